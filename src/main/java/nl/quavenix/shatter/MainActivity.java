/*
 * Shows an image in a ToolsView and runs the current Filter on it in a background ApplyTask. The
 * source bitmap lives in Globals, and the filtered copy lives in dstImg. Images arrive from a view
 * intent, the gallery, the camera, a URL download, the crop screen or a file saved at an earlier
 * start. Each loader replaces the source and then calls applyFilter. Parameter edits come back
 * from ParametersActivity through onActivityResult and are kept per effect type in filterMap,
 * which onSaveInstanceState stores for recreation. Saving and sharing first ask FileFormatActivity
 * for a format, then write the result bitmap, or the source if there is no result, to a file.
 */
package nl.quavenix.shatter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import crop.Crop;
import crop.CropUtil;

import filters.Filter;
import filters.Filter.EffectType;
import filters.Stylize.Shatter;
import filters.Tools.Grid;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import util.MyFile;
import util.MyImage;

/**
 * Needed for the unchecked cast of the restored filterMap in onCreate, since getSerializable
 * returns an untyped object.
 */
@SuppressWarnings("unchecked")

public class MainActivity extends AppCompatActivity {
    
    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. The two
     * insert codes reach the image branch there but do not replace the source image.
     */
    private final static int REQUEST_OPEN_IMAGE = 1;
    private final static int REQUEST_TAKE_PHOTO = 2;
    private final static int REQUEST_PARAMETERS = 3;
    private final static int REQUEST_CROP_IMAGE = 4;
    private final static int REQUEST_FILE_FORMAT = 5;
    private final static int REQUEST_INSERT_IMAGE = 6;
    private final static int REQUEST_INSERT_PHOTO = 7;
    private final static int REQUEST_WARHOL_COLORS = 8;
    private final static int REQUEST_OPEN_URL = 9;
    /**
     * Used for OpenActivity, which is launched when no earlier image could be reloaded; its reply
     * picks between the gallery and the camera.
     */
    private final static int REQUEST_OPEN_FIRST_IMAGE = 15;

    // state strings
    private static final String STATE_EFFECTTYPE = "EFFECTTYPE";
    /**
     * Each key is written in onSaveInstanceState and read in onCreate. A key changed on one side
     * only makes the restore throw, and that exception is swallowed, so the defaults would stay.
     */
    private static final String STATE_EFFECTPARAMS = "EFFECTPARAMS";
    private static final String STATE_THRESHOLD = "THRESHOLD";
    private static final String STATE_CONTRAST = "CONTRAST";
    private static final String STATE_ORGIMG_URI = "ORGIMG_URI";
    private static final String STATE_DSTIMG_URI = "DSTIMG_URI";
    private static final String STATE_BUTTONID = "BUTTONID";
    private static final String STATE_PHOTOPATH = "PHOTOPATH";

    /**
     * Holds the pipette fields (colorIndex, colorValue, isPalette) and the display state. The same
     * instance is handed to toolsView in onCreate, so both sides see one state.
     */
    private Program program = new Program();

    /**
     * A "file:" Uri string for the temp file the camera writes to. It is kept in the saved state
     * so the REQUEST_TAKE_PHOTO result can still locate the photo after the activity is recreated.
     */
    private String photoPath;
    /**
     * 8 KiB buffer used for both the input and output streams in downloadUrlToStream.
     */
    private static final int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * Set from the FileFormatActivity reply and reset to the default by each Save, whether it
     * succeeds or fails, so a JPEG choice applies to one save only.
     */
    private Bitmap.CompressFormat compressFormat = MyFile.DEFAULT_COMPRESSFORMAT;
    /**
     * Remembers whether the pending format request came from Save or Share, because both use the
     * same REQUEST_FILE_FORMAT code.
     */
    private boolean isSaveIntent = true;
    private Filter filter = new Shatter();
    /**
     * Set on the UI thread in applyFilter and cleared when ApplyTask finishes. While it is set,
     * applyFilter and randomValues return at once.
     */
    private boolean isBusy = false;
    /**
     * Written by ApplyTask and SaveTask in the background and read in their onPostExecute, so each
     * task reports its own outcome through this one field.
     */
    private boolean success = false;
    /**
     * Threshold and contrast are updated from the filter after each parameter edit; the current
     * value is passed in as the fallback.
     */
    private int threshold = 128;
    private int contrast = 8;
    /**
     * The last parameter string per effect type. Text, speech-bubble, clip-art and shape filters
     * each share one key per family (see saveFilter). The map is cleared when a new image is
     * opened.
     */
    private HashMap<EffectType, String> filterMap = new HashMap<EffectType, String>();

    /**
     * Uri of the opened source image. onCreate reopens it when the source bitmap is gone.
     */
    private Uri orgUri = null;
    /**
     * File that a non-temporary save writes to. createFile reuses it, and onCreate tries it before
     * orgUri.
     */
    private Uri dstUri = null;
    private Uri saveUri = null;
    private String urlString = null;
    /**
     * False while onCreate checks whether an image was loaded, so srcImg() does not replace a
     * missing image with the sample too early. It is set true at the end of onCreate and in the
     * openDefaultImage fallback.
     */
    private boolean createDefault = false;

    /**
     * Null until a filter run succeeds. When present it is shown and saved in place of the source,
     * and onDestroy disposes it.
     */
    private Bitmap dstImg = null;              // current bitmap
    /**
     * One flag per tip index. dispatchTip2 shows each tip at most once per activity instance.
     */
    private boolean[] showTip = new boolean[4];

    private ToolsView toolsView = null;
    private ImageButton buttonZoomIn = null;
    private ImageButton buttonZoomOut = null;
    /**
     * Only saved to and restored from the bundle here.
     */
    private int buttonId = -1;
    
    ProgressBar spinner;

    /**
     * Used as the Context for intents built inside the inner and anonymous classes.
     */
    MainActivity self = this;

    /**
     * Reads the source bitmap from the static Globals field, so it survives recreation of the
     * activity. When the field is empty and createDefault is set, it decodes the bundled sample
     * drawable and stores it, so later calls return that same bitmap.
     */
    private Bitmap srcImg() {  // current bitmap

        Bitmap map = Globals.srcImg;
        if (map == null) {
            if (createDefault) {
                map = BitmapFactory.decodeResource(getResources(), R.drawable.sample);
                srcImg(map);
            }
        }
        return map;
    }

    /**
     * Only stores the bitmap. A caller that replaces a bitmap disposes the old one itself, as
     * openImage does.
     */
    private void srcImg(Bitmap map) {
        Globals.srcImg = map;
    }

    // -------------------------------------------------------
    // Activity events
    // -------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, restores state or opens a viewed image, then picks a source image and
        // starts the first filter run. Zoom buttons and the grid are set before the image is
        // shown.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // toolsView shares program with the activity. A single tap opens the parameters screen,
        // which first copies any colour picked with the pipette into the filter.
        toolsView = (ToolsView) findViewById(R.id.ToolsViewMain);
        toolsView.program = program;
        toolsView.setSingleTapListener(new ToolsView.OnToolsViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                dispatchParametersIntent();
            }
        });

        // The open-picture and action-up callbacks do nothing here.
        toolsView.setOpenPictureListener(new ToolsView.OnToolsViewOpenPictureListener() {
            @Override
            public void onOpenPictureConfirmed() {
            }
        });
        toolsView.setActionUpListener(new ToolsView.OnToolsViewActionUpListener() {
            @Override
            public void onActionUpConfirmed() {
            }
        });

        buttonZoomIn = (ImageButton) findViewById(R.id.ButtonZoomIn);
        buttonZoomOut = (ImageButton) findViewById(R.id.ButtonZoomOut);
        
        spinner = (ProgressBar)findViewById(R.id.progress);
        spinner.setVisibility(View.GONE);

        // All tips start enabled, so each can be shown once.
        for (int i = 0; i < showTip.length; i++)
            showTip[i] = true;

        try
            {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // A first start by an ACTION_VIEW intent with an image type opens that image, read
            // from EXTRA_STREAM or else from the intent's data; a recreated activity restores its
            // saved state instead. Any exception in either branch is swallowed and the defaults
            // stay in place.
            if (savedInstanceState == null && Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Uri uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri == null)
                        uri = intent.getData();
                    if (uri != null) {
                        srcImg(openBitmap(uri));
                        orgUri = uri;
                        dstUri = null;
                    }
                }
            }
            else if (savedInstanceState != null) { // restore state
                // The parameters saved under the saved effect type are loaded into the current
                // filter object. threshold, contrast and the Uris are restored so the code below
                // can reopen the image.
                EffectType effectType = (EffectType) savedInstanceState.get(STATE_EFFECTTYPE);
                filterMap = (HashMap<EffectType, String>) savedInstanceState.getSerializable(STATE_EFFECTPARAMS);
                filter.setParameters(filterMap.get(effectType));
                threshold = savedInstanceState.getInt(STATE_THRESHOLD);
                contrast = savedInstanceState.getInt(STATE_CONTRAST);
                orgUri = (Uri) savedInstanceState.getParcelable(STATE_ORGIMG_URI);
                dstUri = (Uri) savedInstanceState.getParcelable(STATE_DSTIMG_URI);
                buttonId = savedInstanceState.getInt(STATE_BUTTONID);
                photoPath = savedInstanceState.getString(STATE_PHOTOPATH);
            }
        }
        catch(Exception ex) {
            //
        }

        try {
            // at first run the source image is null (open last destination image or open last source image or open default image)  
            if (srcImg() == null && dstUri != null)
                openImage(dstUri);
            // The saved result is preferred. When only the original opens, dstUri is cleared so a
            // later save creates a new file instead of overwriting the old result.
            if (srcImg() == null && orgUri != null) {
                openImage(orgUri);
                dstUri = null;
            }

            setButtons();
            // Passing null loads the grid settings that were stored in filterMap, which were
            // restored above.
            setGridProperties(null);

            // When nothing could be loaded, openDefaultImage sets createDefault and launches
            // OpenActivity. srcImg() then returns the sample drawable, so the view shows that
            // image until the user picks one.
            if (srcImg() == null) {
                openDefaultImage();   // use of Bitmap decoder!
                setImageBitmap(srcImg(), true);
            }
            else
                setImageBitmap(srcImg(), true);

            // Filters whichever source was chosen; the result replaces the view in
            // ApplyTask.onPostExecute.
            applyFilter();
        }
        catch(Exception ex) {
            //
        }

        // From now on, a missing source falls back to the sample image.
        createDefault = true;
    }

    /**
     * Tries to reload "image.png" from MyFile.getFile as an ARGB_8888 bitmap. A file that fails to
     * decode is deleted, so the next start does not try it again. If no bitmap results, it clears
     * both Uris, enables the sample fallback and launches OpenActivity, whose reply is handled
     * under REQUEST_OPEN_FIRST_IMAGE.
     */
    private void openDefaultImage() {

        boolean opened = false;
        Bitmap map = null;

        try {
            File file = MyFile.getFile("image.png", Bitmap.CompressFormat.PNG);
            if (file != null) {
                InputStream stream = new FileInputStream(file);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                map = BitmapFactory.decodeStream(stream, null, opts);
                stream.close();
                if (map == null)
                    file.delete();
                else {
                    srcImg(map);
                    dstImg = null;
                    opened = true;
                }
            }
        }
        catch (Exception ex) {
            //
        }

        if (!opened || srcImg() == null)  { // problem to open last image, start new one!

            orgUri = null;
            dstUri = null;
            createDefault = true;

            dispatchOpenFirstImageIntent();
        }
    }
    
    /**
     * With resetscale, the zoom returns to 100 and the new bitmap is shown at full scale.
     * Otherwise the current zoom is kept.
     */
    private void setImageBitmap(Bitmap bitmap, boolean resetscale) {
        toolsView.setBitmap(bitmap);
        if (resetscale)
            toolsView.setScale(100);
        setButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the result bitmap is disposed; the source stays in Globals for the next instance.
        MyImage.DisposeBitmap(dstImg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is killed and restarted.
        // The bundle is passed to onCreate also if the screen is rotated!

        outState.putSerializable(STATE_EFFECTTYPE, filter == null ? EffectType.None : filter.effectType);
        // The whole map is stored, so the last parameters of every effect come back after
        // rotation, not only those of the current effect.
        outState.putSerializable(STATE_EFFECTPARAMS, filterMap);
        outState.putInt(STATE_THRESHOLD, threshold);
        outState.putInt(STATE_CONTRAST, contrast);
        outState.putParcelable(STATE_ORGIMG_URI, orgUri);
        outState.putParcelable(STATE_DSTIMG_URI, dstUri);
        outState.putInt(STATE_BUTTONID, buttonId);
        outState.putString(STATE_PHOTOPATH, photoPath);

        super.onSaveInstanceState(outState);
    }

    // -------------------------------------------------------
    // Options menu
    // -------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Gallery, camera, URL, share, save and about return true here. Random and crop fall through
     * to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_gallery) {
            dispatchOpenPictureIntent();  // open image file
            return true;
        }

        if (id == R.id.action_camera) {
            dispatchTakePictureIntent(REQUEST_TAKE_PHOTO);
            return true;
        }

        if (id == R.id.action_open_url) {
            // The returned URL is handled under REQUEST_OPEN_URL, which starts DownloadTask.
            startActivityForResult(new Intent(self, OpenFromUrlActivity.class), REQUEST_OPEN_URL);
            return true;
        }

        if (id == R.id.action_random) {
            randomValues();
        }
        else if (id == R.id.action_crop) {
            Crop();
        }
        else if (id == R.id.action_share) // save to local file and share
        {
            // Share and save both ask for a file format first; isSaveIntent decides which one runs
            // when the reply arrives.
            dispatchFileFormatIntent(false);
            return true;
        }
        else if (id == R.id.action_save) {
            dispatchFileFormatIntent(true);
            return true;
        }
        else if (id == R.id.action_about) {
            Resources r = getResources();
            displayInfoBox(r, r.getString(R.string.app_name) + " " + r.getString(R.string.app_versionname),
                           r.getString(R.string.dialog_message_settings),
                           r.getDrawable(R.drawable.app_icon));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignored while a filter run is busy, and skipped for the effect brush. The randomized
     * parameters are stored in filterMap before the run, so they survive recreation.
     */
    private void randomValues() {

        if (isBusy) return;

        if (filter == null) {
            displayInfoBox(getResources(), getString(R.string.error_select_effect));
        }
        else if (filter.effectType != EffectType.Effectbrush) {
            filter.RandomValues(true);
            saveFilter();
            applyFilter();
        }
    }

    /**
     * Clears the pipette state before opening the parameters screen. A tap on the view instead
     * goes straight to dispatchParametersIntent, so a picked colour is applied there first.
     */
    public void onSettingsClicked(View v) {
        program.resetPipette();
        dispatchParametersIntent();
    }

    // -------------------------------------------------------
    // Crop
    // -------------------------------------------------------

    public void Crop() {
        // The source image is passed through Globals.cropImg, and the crop result comes back
        // through Globals.croppedImg under REQUEST_CROP_IMAGE.
        try {
            Globals.cropImg = srcImg();
            Crop.of(null, null).start(self, REQUEST_CROP_IMAGE);
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null crop result leaves the source image unchanged and starts no filter run.
     */
    private void setCroppedImg(Bitmap bm) {
        if (bm != null) {
            srcImg(bm);
            applyFilter();
        }
    }

    // -------------------------------------------------------
    // Buttons methods
    // -------------------------------------------------------

    public void onZoomOutClicked(View v) {
        // Any exception while zooming is shown as a toast instead of ending the activity.
        try {
            toolsView.zoom(75);
            toolsView.invalidate();
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
        }
    }

    public void onZoomInClicked(View v) {
        try {
            toolsView.zoom(125);
            toolsView.invalidate();
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
        }
    }

    // -------------------------------------------------------
    // Intents
    // -------------------------------------------------------

    private void dispatchParametersIntent() {

        // Does nothing when there is no filter or the filter has no parameters.
        if (filter == null || !filter.hasParameters())
            return;

        // A pending pipette pick is written into the palette entry (with a bounds check) or into
        // the colour parameter at that index. A colour value of 0 counts as no pick.
        if (program.colorIndex != -1 && program.colorValue != 0) {
            int i = program.colorIndex;
            if (program.isPalette) {
                if (filter.colorPalette != null && i < filter.colorPalette.length) {
                    filter.colorPalette[i].setValue(program.colorValue);
                }
            }
            else if (filter.colorPar[i] != null) {
                filter.colorPar[i].setValue(program.colorValue);
            }
        }

        // Cleared so that the same pick is not applied again the next time the screen opens.
        program.resetPipette();

        // The effect type and the serialized parameter string go to the parameters screen. Its
        // reply is handled under REQUEST_PARAMETERS.
        Intent intent = new Intent(self, ParametersActivity.class);
        intent.putExtra("EFFECT_TYPE", filter.effectType);
        intent.putExtra("PARAMETERS", filter.getParameters());
        startActivityForResult(intent, REQUEST_PARAMETERS);
    }

    private void dispatchOpenPictureIntent() {
        dispatchOpenPictureIntent(REQUEST_OPEN_IMAGE);
    }

    /**
     * ACTION_PICK for any image type, pointed at the public Pictures directory. The chosen image
     * comes back as the result intent's data Uri.
     */
    private void dispatchOpenPictureIntent(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK); // open menu APPS that allows file requests
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        intent.setDataAndType(Uri.parse(path), "image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * OpenActivity replies with an ACTION extra: 1 opens the gallery and 2 opens the camera.
     */
    private void dispatchOpenFirstImageIntent() {
        Intent intent = new Intent(self, OpenActivity.class);
        startActivityForResult(intent, REQUEST_OPEN_FIRST_IMAGE);
    }

    /**
     * Creates a temp JPEG file first and passes it as EXTRA_OUTPUT. onActivityResult later reads
     * the photo from photoPath, not from the result data. If no camera app resolves or the file
     * cannot be created, nothing starts and no message appears.
     */
    private void dispatchTakePictureIntent(int requestCode) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = MyFile.createTempFile(Bitmap.CompressFormat.JPEG);
                photoPath = "file:" + photoFile.getAbsolutePath();  // remember where the camera stores the photo
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    private void dispatchFileFormatIntent(boolean save) {

        isSaveIntent = save;

        Intent intent = new Intent(self, FileFormatActivity.class);
        startActivityForResult(intent, REQUEST_FILE_FORMAT);
    }

    /**
     * Shows tip i only the first time; the flag is cleared before the dialog opens.
     */
    private void dispatchTip2(int i) {
        if (showTip[i]) {
            showTip[i] = false;
            displayInfoBox(getResources(), MainHelper.getTip2(i));
        }
    }

    /**
     * Appends the exception message to the generic error text when an exception is given.
     */
    private void displayError(Exception e) {
        String s = getString(R.string.error_unexpected);
        if (e != null)
            s = s + " " + e.getMessage();
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * With local set, returns a new MyFile file and leaves dstUri alone. With local clear and no
     * dstUri, the new file is also remembered as dstUri. With local clear and a known dstUri, that
     * path is reused and the old file deleted, so repeated saves overwrite one file.
     */
    private File createFile(boolean local, String prefix, Bitmap.CompressFormat format) throws IOException {
        File file;

        if (local || dstUri == null) {
            file = MyFile.getFile(prefix, format);
            if (!local)
                dstUri = Uri.fromFile(file);
        } else { // use same location
            file = new File(dstUri.getPath());
            if (file.exists())
                file.delete();
        }
        return file;
    }

    /**
     * Writes the result, or the source if there is no result, to a local file and offers it
     * through an ACTION_SEND chooser. If no Uri comes back, a toast appears.
     */
    private void Share() {

        try {
            
            // Read before Save, which resets compressFormat, so the MIME type matches the format
            // that was actually written.
            Bitmap.CompressFormat format = compressFormat;
            Bitmap map = dstImg == null ? srcImg() : dstImg;
            
            saveUri = Save(map, true);  // call Save() and give it back a Uri
            if (saveUri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                String type = "image/" + MyFile.getSuffix(format);
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, saveUri);
                startActivity(Intent.createChooser(intent, null));  // dialog to choose the receiving app
            }
            else {
                Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            displayError(ex);
        }
    }

    /**
     * Shows the spinner and writes the file in SaveTask; the spinner is hidden in its
     * onPostExecute.
     */
    private void Save() {
        try {
            spinner.setVisibility(View.VISIBLE);
            SaveTask task = new SaveTask();
            task.execute("");
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compresses the bitmap into the file from createFile, asks the media scanner to index it and
     * returns its file: Uri. On failure it shows the error and returns null. Either way the format
     * goes back to the default and the stream is closed.
     */
    private Uri Save(Bitmap bitmap, boolean temp) {

        OutputStream stream = null;
        File file;
        Uri uri = null;

        try {

            // Installs a VM policy with no detections, so handing file: Uris to other apps, as
            // Share does, is not reported by StrictMode.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            file = createFile(temp, "", compressFormat);

            stream = new FileOutputStream(file);
            // Quality 100 gives maximum JPEG quality; PNG is lossless and ignores the value.
            bitmap.compress(compressFormat, 100, stream);

            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                       Uri.fromFile(file));
            sendBroadcast(intent);

            compressFormat = MyFile.DEFAULT_COMPRESSFORMAT;

            uri = Uri.fromFile(file);
        }
        catch (Exception ex) {
            displayError(ex);
            compressFormat = MyFile.DEFAULT_COMPRESSFORMAT;
        }
        finally {
            CropUtil.closeSilently(stream);
        }
        return uri;
    }

    // -------------------------------------------------------
    // Intent results
    // -------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only RESULT_OK replies are handled. Any exception, such as a null intent in the URL
        // branch, is shown through displayError.
        try {
            super.onActivityResult(requestCode, resultCode, intent);

            if (resultCode == RESULT_OK) {

                // Only a "jpg" extra, in any letter case, selects JPEG; any other value keeps the
                // default. Save or Share then runs according to isSaveIntent.
                if (requestCode == REQUEST_FILE_FORMAT) {
                    compressFormat = MyFile.DEFAULT_COMPRESSFORMAT;
                    if (intent != null) {
                        String type = intent.getStringExtra("COMPRESSFORMAT");
                        if (type != null)
                            if (type.equalsIgnoreCase("jpg"))
                                compressFormat = Bitmap.CompressFormat.JPEG;
                        if (isSaveIntent)
                            Save();
                        else
                            Share();
                    }
                }
                else if (requestCode == REQUEST_OPEN_FIRST_IMAGE) {
                    if (intent != null) {
                        int action = intent.getIntExtra("ACTION", 0);
                        if (action == 1)
                            dispatchOpenPictureIntent();
                        else if (action == 2)
                            dispatchTakePictureIntent(REQUEST_TAKE_PHOTO);
                    }
                }
                else if (requestCode == REQUEST_OPEN_URL) {
                    // The spinner stays visible until DownloadTask.onPostExecute, which opens the
                    // downloaded file.
                    urlString = intent.getStringExtra("URL");
                    spinner.setVisibility(View.VISIBLE);
                    new DownloadTask().execute(urlString);
                }
                else if (requestCode == REQUEST_CROP_IMAGE) {
                    setCroppedImg(Globals.croppedImg);
                }
                else if (requestCode == REQUEST_PARAMETERS || requestCode == REQUEST_WARHOL_COLORS) {
                    if (intent != null && filter != null) {

                        // The reply holds either a parameter string or one of two marker strings.
                        // "WARHOL_COLORS" opens the colour screen, whose reply comes back through
                        // this branch; "PIPETTE" records which colour slot the next pick fills.
                        String parameters = intent.getStringExtra("PARAMETERS");

                        if (requestCode == REQUEST_PARAMETERS && parameters.equals("WARHOL_COLORS")) {
                            if (filter.isWarholFilter()) {
                                Intent intent2 = new Intent(self, WarholColorsActivity.class);
                                intent2.putExtra("EFFECT_TYPE", filter.effectType);
                                intent2.putExtra("PARAMETERS", filter.getParameters());

                                startActivityForResult(intent2, REQUEST_WARHOL_COLORS);
                            }
                        }
                        else if (parameters.equals("PIPETTE")) {
                            int i = intent.getIntExtra("COLOR_INDEX", -1);
                            program.colorIndex = i;
                            program.isPalette = intent.getBooleanExtra("IS_PALETTE", false);
                            // Tip 2 appears the first time a colour slot is chosen for the
                            // pipette.
                            if (i != -1)
                                dispatchTip2(2);
                        }
                        else {
                            // Real parameters are applied, threshold and contrast are refreshed,
                            // the parameters are stored per effect, and the filter reruns.
                            filter.setParameters(parameters);
                            threshold = filter.getThresholdParameter(threshold);
                            contrast = filter.getContrastParameter(contrast);
                            saveFilter();
                            applyFilter();
                        }
                    }
                }
                else if (requestCode == REQUEST_OPEN_IMAGE || requestCode == REQUEST_INSERT_IMAGE ||
                        requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_INSERT_PHOTO) {
                    
                    // A gallery reply carries the image Uri as its data. A camera reply uses the
                    // photoPath recorded before the camera started.
                    Uri uri = null;
                    
                    if (requestCode == REQUEST_OPEN_IMAGE || requestCode == REQUEST_INSERT_IMAGE)
                        uri = intent.getData();  //// path format:"content://media/external/images/..."
                    else if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_INSERT_PHOTO)
                        uri = Uri.parse(photoPath);
                    
                    if (uri != null) {

                        if (requestCode != REQUEST_INSERT_IMAGE && requestCode != REQUEST_INSERT_PHOTO) {

                            // Only after the image opens is orgUri replaced, the old saved result
                            // file deleted and every stored effect parameter dropped. A failed
                            // open keeps all of this as it was.
                            if (openImage(uri)) {
                                orgUri = uri;
                                MyFile.deleteFile(dstUri);
                                filterMap.clear();
                                applyFilter();
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex) {
            displayError(ex);
        }
    }

    /**
     * Copies the response body byte by byte through 8 KiB buffers and returns false on an I/O
     * error. Closing the buffered output stream also closes the stream that was passed in.
     */
    private boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);

            int b;
            while((b = in.read()) != -1)
                out.write(b);

            return true;
        }
        catch (IOException e) {
            // DownloadTask calls this on its worker thread, so the toast is posted to the UI thread.
            runOnUiThread(() -> Toast.makeText(this, "Error in download Bitmap - " + e, Toast.LENGTH_LONG).show());
            return false;
        }
        finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            }
            catch (final IOException e) {}
        }
    }

    /**
     * Resolves the Uri to a file, reads only its bounds, then decodes it, using a sample size when
     * either side exceeds Globals.MaxSize(). The EXIF rotation is then applied. Any exception
     * shows a toast and returns null.
     */
    private Bitmap openBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {

            // get the physical file path to it from its Uri

            File file = CropUtil.getFromMediaUri(this, getContentResolver(), uri);
            String filePath = file.getAbsolutePath();

            // get the bitmap dimensions

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int width = options.outWidth;
            int height = options.outHeight;

            // and then read the bitmap with the appropriate sample size
            options.inJustDecodeBounds = false;
            int max = Globals.MaxSize();

            Bitmap bmp;

            if (width <= max && height <= max) {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } else {
                // sampling is to save memory only
                int fittedWidth = MyImage.GetMaxSize(width, height).x;
                // Sample sizes from 3 to 16 are rounded up to 4, 8 or 16, and the minimum is 2.
                // For example, a width of 3000 with a fitted width of 1000 gives 3, which is
                // rounded up to 4. A width of 1500 gives 1, which is raised to 2.
                int sample = Math.max(2, width / fittedWidth);

                if (sample > 2 && sample <= 4) sample = 4;
                else if (sample > 4 && sample <= 8) sample = 8;
                else if (sample > 8 && sample <= 16) sample = 16;

                options.inSampleSize = sample;
                bmp = BitmapFactory.decodeFile(filePath, options);
            }

            if (bmp != null) {
                // if the Bitmap was rotated, adjust it to the correct orientation
                int degrees = CropUtil.getExifRotation(file);
                if (degrees != 0) {
                    Matrix m = new Matrix();
                    m.setRotate(degrees);
                    // A filtered rotated copy replaces the decoded bitmap, which is recycled at
                    // once to free its memory.
                    bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                    bmp.recycle();
                } else
                    bitmap = bmp;
            }
        }
        catch (Exception ex) {
            Toast.makeText(this, this.getString(R.string.unable_to_open_image), Toast.LENGTH_LONG).show();
        }
        return bitmap;
    }

    /**
     * The old source bitmap is disposed only after the new one has decoded, so a failed open
     * leaves the current image in place.
     */
    private boolean openImage(Uri uri) {

        try {
            Bitmap map = openBitmap(uri);
            if (map != null) {
                MyImage.DisposeBitmap(srcImg());
                srcImg(map);
                return true;
            }
        }
        catch(Exception ex) {
            Toast.makeText(this, this.getString(R.string.unable_to_open_image), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    // saved image

    private void SetImage() {
        // Keeps the current zoom. The result bitmap is shown when there is one, otherwise the
        // source.
        SetImage(false);
    }

    private void SetImage(boolean scale) {
        try {

            if (dstImg != null)
                setImageBitmap(dstImg, scale);
            else
                setImageBitmap(srcImg(), scale);
            setButtons();
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A call made while a run is busy is dropped, not queued. Exceptions thrown before execute
     * show a toast.
     */
    private void applyFilter() {
        try {
            if (isBusy) return;
            isBusy = true;
            spinner.setVisibility(View.VISIBLE);
           
            ApplyTask task = new ApplyTask();
            task.execute("");
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.error_unexpected, Toast.LENGTH_LONG).show();
        }
    }

    private void saveFilter() {
        saveFilter(filter);
    }

    /**
     * Text, speech-bubble, clip-art and shape filters are stored under one key per family (Text,
     * SpeechBubble, ClipArt1, Shape1). Every other filter uses its own effect type.
     */
    private void saveFilter(Filter filter) {

        if (filter == null) return;

        if (filter.isText())
            filterMap.put(EffectType.Text, filter.getParameters());
        else if (filter.isSpeechBubble())
            filterMap.put(EffectType.SpeechBubble, filter.getParameters());
        else if (filter.isClipArt())
            filterMap.put(EffectType.ClipArt1, filter.getParameters());
        else if (filter.isShape())
            filterMap.put(EffectType.Shape1, filter.getParameters());
        else
            filterMap.put(filter.effectType, filter.getParameters());
    }

    /**
     * Null loads the stored grid parameters. A string is applied and stored under Grid. The
     * boolean parameters 0 and 1, integer 0 and colour 0 set showing, snapping, size in pixels and
     * colour.
     */
    private void setGridProperties(String parSaved) {

        Grid grid = new Grid();

        if (parSaved == null)
            grid.setParameters(filterMap.get(EffectType.Grid));
        else {
            grid.setParameters(parSaved);
            saveFilter(grid);
        }

        toolsView.showGrid = grid.boolPar[0].value;
        toolsView.snapToGrid = grid.boolPar[1].value;
        toolsView.gridSizePixels = grid.intPar[0].getValue();
        toolsView.gridColor = grid.colorPar[0].getValue();
        toolsView.invalidate();
    }

    private void setButtons() {

        boolean visible = false;
        if (program.state == STATE.COLLAGE || program.state == STATE.EFFECT_APPLIED ||
            program.state == STATE.EFFECT_APPLIED_SELECTION || program.state == STATE.INSERTED_IMAGE) {
            visible = true;
        }
        
        // The zoom buttons are hidden only in the collage state.
        buttonZoomIn.setVisibility(program.state == STATE.COLLAGE ? View.GONE : View.VISIBLE);
        buttonZoomOut.setVisibility(program.state == STATE.COLLAGE ? View.GONE : View.VISIBLE);
        
        toolsView.invalidate();
    }

    public void displayInfoBox(Resources res, String msg) {
        String appName = res.getString(R.string.app_name);
        displayInfoBox(res, appName, msg, null);
    }

    /**
     * Uses the info icon when no icon is given. OK only closes the dialog; the purchase button
     * opens the store page through dispatchProIntent.
     */
    public void displayInfoBox(Resources res, String title, String msg, Drawable icon) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if (icon == null)
            dialog.setIcon(res.getDrawable(R.drawable.info_icon));
        else
            dialog.setIcon(icon);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setNegativeButton(res.getString(R.string.purchase), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dispatchProIntent();  // open market
            }
        });
        dialog.create().show();
    }

    private void dispatchProIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.upgrade"));
        startActivity(intent);
    }

    // AsyncTask

    private class ApplyTask extends AsyncTask<String, Void, String> {
        /**
         * Filters the source off the UI thread, then swaps the view to the new result on the UI
         * thread.
         */
        private Bitmap previous = null;       // the result on screen until onPostExecute

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) { // params is a list of parameters but in this case There is no real data to load.
            try {
                // These fields are shared with the UI thread without synchronisation. The busy
                // flag is set by applyFilter on the UI thread, so a second call made just after
                // execute() is dropped.
                success = false;
                
                // A null result means no new image; success stays false and dstImg keeps the
                // previous result.
                Bitmap map = filter.Apply(srcImg());
                if (map != null) {
                    // The previous result bitmap is disposed only after a new result exists, so a
                    // failed run leaves the last image on screen, and only in onPostExecute, since
                    // the view may draw it until then.
                    previous = dstImg;
                    dstImg = map;
                    success = true;
                }
            }
            catch (Exception ex) {
                isBusy = false;
            }
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... v) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // In the collage and inserted-image states the view is only redrawn. Otherwise the
                // program state follows the outcome, and a success shows the new result with the
                // zoom kept.
                if (program.state == STATE.COLLAGE || program.state == STATE.INSERTED_IMAGE)
                    toolsView.invalidate();
                else {
                    program.setDefaultState(success);
                    if (success) SetImage();
                }
            }
            catch (Exception ex) {
            }
            // Runs after the view has switched to the new bitmap; when no new result was made,
            // previous is null.
            MyImage.DisposeBitmap(previous);

            isBusy = false;
            
            spinner.setVisibility(View.GONE);
        }
    }
    
    // Downloads the picture at the URL into a file, which is then opened like a gallery picture.
    private class DownloadTask extends AsyncTask<String, Void, File> {

        /**
         * Downloads into a new temp file with the default format's suffix and returns null on any
         * failure; the stream is always closed.
         */
        @Override
        protected File doInBackground(String... param) {
            OutputStream stream = null;
            try {
                File file = MyFile.createTempFile(MyFile.DEFAULT_COMPRESSFORMAT);
                stream = new FileOutputStream(file);
                if (downloadUrlToStream(param[0], stream))
                    return file;
            }
            catch (Exception ex) {
            }
            finally {
                CropUtil.closeSilently(stream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            spinner.setVisibility(View.GONE);
            if (file != null)
                onActivityResult(REQUEST_OPEN_IMAGE, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
    }

    /**
     * Writes the current image in the background and shows where it went once it finishes.
     */
    private class SaveTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... param) { // params is a list of parameters but in this case There is no real data to load.
           
            try  {

                Bitmap bitmap = dstImg == null ? srcImg() : dstImg;
                
                // With temp set, createFile makes a new file each time and dstUri is left
                // unchanged.
                saveUri = Save(bitmap, true);
                success = saveUri != null;
            }
            catch (Exception ex) {
                success = false;
            }
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... v) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                
                spinner.setVisibility(View.GONE);  
                
                if (success) {
                    String path = saveUri.toString().replace("file://","").replace(Environment.getExternalStorageDirectory().toString(), "Device storage").replace("%20", " ");
                    Resources r = getResources();
                    displayInfoBox(r, "Your image is saved as " + path);
                }
            }
            catch (Exception ex) {
                
            }
        }
    }

}
