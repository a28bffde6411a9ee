/*
 * Edits the settings of one image filter and hands them back to the calling activity. The caller
 * passes an effect type and a comma-separated parameter string; the activity builds the filter,
 * loads the string into it and shows its visible parameters as rows of seek bars, checkboxes,
 * color buttons, spinners and one text box, plus an optional color palette and shape preview.
 * setParameters records in intTable, boolTable and colorTable which filter slot each row shows,
 * with -1 marking unused rows; SetValues, updatePathListView and onOkClicked depend on those
 * tables. OK returns the edited parameter string, while the pipette and Warhol color buttons
 * return a marker value under PARAMETERS instead, so the caller can handle those actions.
 * colorIndex carries the color being edited across a round trip to ColorPickerActivity.
 */
package nl.quavenix.shatter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import filters.Filter;
import filters.Filter.EffectType;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.StringParameter;
import filters.Shape.ClipArt;
import filters.Shape.Shape;
import filters.Shape.ShapeBase;
import filters.Shape.SpeechBubble;

/**
 * Each row kind has a fixed number of layout slots (MAX_INT, MAX_BOOL, MAX_COLOR, MAX_LIST,
 * MAX_STRING); filter parameters beyond those counts are never shown or written back.
 */
public class ParametersActivity extends Activity {
		
	/**
	 * Request codes that let onActivityResult tell a color-button edit apart from a palette edit.
	 */
	private static final int REQUEST_COLOR = 1;
	private static final int REQUEST_COLORPICKER = 2;

   	private TextView textViewName;
   	
   	/**
   	 * Null until setParameters builds the filter; onResetClicked replaces it with a fresh
   	 * instance.
   	 */
   	private Filter filter = null;
   	/**
   	 * The raw string from the intent extras, loaded into the filter once after it is built.
   	 */
   	private String parameters = "";
   	
   	/**
   	 * Holds a row index after onColorClicked, a palette index after a palette tap, and a filter
   	 * color-parameter index when passed to handlePipette; -1 means nothing selected.
   	 */
   	private int colorIndex = -1;
   	
	/**
	 * Lets the anonymous palette listener pass the activity to the Intent constructor.
	 */
	ParametersActivity self = this;

	
	// ** integer parameters (intPar)
	
	private final int MAX_INT = 4;
	
	// indices of the intPars in filter which are actually shown.
	private int[] intTable = new int[MAX_INT];
	
	// utility variables which are used in the seek bar change listeners.
	private String[] name = new String[MAX_INT];
	private String[] unit = new String[MAX_INT];
	/**
	 * Seek bars start at 0, so progress is stored as value minus min; for example min -50, max 50
	 * and value 10 give range 100 and progress 60, and the label shows -50 + 60 = 10.
	 */
	private int[] min = new int[MAX_INT];
	
	private TextView[] textViewInt = new TextView[MAX_INT];
	/**
	 * Slot k is bound to the layout's seekbar(k+1); each slot gets its own listener that reads
	 * name[k], unit[k] and min[k].
	 */
	private ButtonSeekBar[] seekBarInt = new ButtonSeekBar[MAX_INT]; 
	private Spinner[] spinnerInt = new Spinner[MAX_INT];
	
	
	// ** boolean parameters (boolPar)
	
	private final int MAX_BOOL = 5;
	
	/**
	 * Filter boolPar slot shown in each checkbox row, or -1 when the row is unused; loops that
	 * read it stop at the first -1.
	 */
	private int[] boolTable = new int[MAX_BOOL];
	
	private CheckBox[] checkBoxBool = new CheckBox[MAX_BOOL];

	
	// ** color palette (Warhol)
	
	private ColorPaletteView colorPalette = null;
	
	
	// ** color parameters (colorPar)
	
	private final int MAX_COLOR = 5;
	
	/**
	 * Filter colorPar slot shown in each color row, or -1 when unused; onPipetteClicked uses it to
	 * turn a row into a parameter index.
	 */
	private int[] colorTable = new int[MAX_COLOR];
	
	private TextView[] textViewColor = new TextView[MAX_COLOR];
	private Button[] buttonColor = new Button[MAX_COLOR];

	
	// ** list parameters (listPar)
	
	private final int MAX_LIST = 2;
	
	private TextView[] textViewList = new TextView[MAX_LIST];
	/**
	 * List rows are not remapped: spinner i always shows filter.listPar[i].
	 */
	private Spinner[] spinnerList = new Spinner[MAX_LIST];
	
	
	// ** string parameters (stringPar)
	
	private final int MAX_STRING = 1;
	
	/**
	 * Only string slot 0 has a layout row.
	 */
	private EditText[] editTextString = new EditText[MAX_STRING];
	

	// ** ClipArt magic pen
	
	private PathListView pathListView = null;
	/**
	 * True unless the filter is clip art, a speech bubble or a shape; only then does
	 * updatePathListView copy the row colors into the preview shape.
	 */
	private boolean blackPictures = true;
	/**
	 * setParameters creates at most one of clipArt, shape and speechBubble; the others stay null,
	 * and readers take the first non-null in that order.
	 */
	private ClipArt clipArt = null;
	private Shape shape = null;
	private SpeechBubble speechBubble = null;
	
	// *********************************************************************************************
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initializeVariables, because every findViewById there
        // looks up this layout, and the views must exist before setParameters fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters);
        initializeVariables();
		setParameters();
    }

	/** Initializes the variables that will actually store parameter values and objects for UI.
	 * 
	 */
	private void initializeVariables() {
    	textViewName = (TextView)findViewById(R.id.textviewname);

    	// integer parameters.
    	textViewInt[0] = (TextView)findViewById(R.id.textviewint1);
    	textViewInt[1] = (TextView)findViewById(R.id.textviewint2);
    	textViewInt[2] = (TextView)findViewById(R.id.textviewint3);
    	textViewInt[3] = (TextView)findViewById(R.id.textviewint4);
    	
    	seekBarInt[0] = (ButtonSeekBar)findViewById(R.id.seekbar1);
    	seekBarInt[1] = (ButtonSeekBar)findViewById(R.id.seekbar2);
    	seekBarInt[2] = (ButtonSeekBar)findViewById(R.id.seekbar3);
    	seekBarInt[3] = (ButtonSeekBar)findViewById(R.id.seekbar4);
    	
    	
    	// color palette (Warhol)
    	colorPalette = (ColorPaletteView)findViewById(R.id.colorpalette1);
    	
    	// color parameters.
    	textViewColor[0] = (TextView)findViewById(R.id.textviewcolor1);
    	textViewColor[1] = (TextView)findViewById(R.id.textviewcolor2);
    	textViewColor[2] = (TextView)findViewById(R.id.textviewcolor3);
    	textViewColor[3] = (TextView)findViewById(R.id.textviewcolor4);
    	textViewColor[4] = (TextView)findViewById(R.id.textviewcolor5);
    	
    	buttonColor[0] = (Button)findViewById(R.id.buttoncolor1);
    	buttonColor[1] = (Button)findViewById(R.id.buttoncolor2);
    	buttonColor[2] = (Button)findViewById(R.id.buttoncolor3);
    	buttonColor[3] = (Button)findViewById(R.id.buttoncolor4);
    	buttonColor[4] = (Button)findViewById(R.id.buttoncolor5);
    	
    	
    	// boolean parameters.
    	
       	checkBoxBool[0] = (CheckBox)findViewById(R.id.checkboxbool1);
    	checkBoxBool[1] = (CheckBox)findViewById(R.id.checkboxbool2);
    	checkBoxBool[2] = (CheckBox)findViewById(R.id.checkboxbool3);
    	checkBoxBool[3] = (CheckBox)findViewById(R.id.checkboxbool4);
       	checkBoxBool[4] = (CheckBox)findViewById(R.id.checkboxbool5);
  	

    	// list parameters.
    	
    	textViewList[0] = (TextView)findViewById(R.id.textviewlist1);
    	textViewList[1] = (TextView)findViewById(R.id.textviewlist2);

    	spinnerList[0] = (Spinner)findViewById(R.id.spinner1);
    	spinnerList[1] = (Spinner)findViewById(R.id.spinner2);

    	// string parameters.
    	
    	editTextString[0] = (EditText)findViewById(R.id.edittextstring1);
    	 
    	// Shape option.

    	pathListView = (PathListView)findViewById(R.id.PathListView1);
	}
	
	/** Synchronizes the filter object with the UI, i.e. initializes the UI with the values of the Filter.
	 * 
	 */
	private void setParameters() {
		// Any exception in the setup below cancels the activity through the catch at the end.
		try {
			// Get the effect type.
			Bundle extras = getIntent().getExtras();
			// Without extras nothing is built: filter stays null, all rows keep their layout
			// defaults, and OK returns RESULT_CANCELED.
			if (extras != null) {
				EffectType effectType = (EffectType)extras.getSerializable("EFFECT_TYPE");
				parameters = extras.getString("PARAMETERS");

				// get information from parameters.
	   			String[] arr = parameters.split(",");
	   			// Example: for a string such as "a,3,..." the second field is 3, so the filter is
	   			// built with extraInfo 3.
	   			int extraInfo = 0;
	   			// The second comma-separated field of the parameter string picks the filter
	   			// variant. If there are fewer than two fields it falls back to 0. A non-numeric
	   			// field throws, and the catch below cancels the screen.
	   			if (arr.length >= 2) extraInfo = Integer.parseInt(arr[1]);
				
				getFilter(effectType, extraInfo);	
				if (filter == null) return;
				
				// The fresh filter holds its defaults; loading the passed string overwrites them
				// with the caller's current values before the rows are filled.
				filter.setParameters(parameters);
				
				// update the name.
				textViewName.setText(filter.getName());
				
   				// show the color palette menu option for the Warhol effects
				if (!filter.isWarholFilter()) {
					// The tip button is shown only for non-Warhol filters that have a tip; Warhol
					// filters show the colors button instead.
					findViewById(R.id.buttoncolors).setVisibility(View.GONE);
					findViewById(R.id.buttonfiltertip).setVisibility(filter.hasTip() ? View.VISIBLE : View.GONE);
				} else {
					findViewById(R.id.buttoncolors).setVisibility(View.VISIBLE);
					findViewById(R.id.buttonfiltertip).setVisibility(View.GONE);
				}
				
				// **** set pathListView.
				if (filter.categoryIndex >= 0 && pathListView != null) {
					if (filter.effectType == EffectType.Collage) {
						// Collage gets the preview with no ShapeBase, so updatePathListView never
						// copies colors for it.
						pathListView.init();
		   			} else {
		   				
		   				if (filter.isClipArt() || filter.isSpeechBubble() || filter.isShape()) {
		   					blackPictures = false;
		   				} else {
		   					blackPictures = true;
		   				}
		   				
		   				// Shapes and the shape cutout both preview through a Shape1 shape.
		   				if (filter.isShape() || filter.effectType == EffectType.ShapeCutout) {
		   					shape = new Shape(EffectType.Shape1, null);
		   				} else {
		   					if (filter.isSpeechBubble()) {
		   						speechBubble = new SpeechBubble(this, EffectType.SpeechBubble, null);
		   					} else {
		   						// These four effect types preview with ClipArt1; every other
		   						// effect type previews with its own type.
		   						clipArt = new ClipArt(
	   						   			(effectType == EffectType.ToolsMagicPen || effectType == EffectType.ClipArtBackground || 
	   						   			 effectType == EffectType.ClipArt2 || effectType == EffectType.ValentineStripes) 
	   								   ? EffectType.ClipArt1 : effectType, null);
		   					}
		   				}
		   				
		   				// Picks the first non-null of clipArt, shape and speechBubble, the same
		   				// order updatePathListView uses.
		   				ShapeBase s = clipArt;
		   				if (s == null) {
		   					s = shape;
		   					if (s == null) {
		   						s = speechBubble;
		   					}
		   				}
		   				pathListView.init(s, blackPictures);
		   			}
		   			// Category and shape type are set before the first refresh so the preview
		   			// starts on the filter's current choice. The refresh comes once the colour
		   			// buttons and checkboxes it reads have their values.
		   			pathListView.category = filter.getCategory();
		   			pathListView.shapeType = filter.getShapeType();
				} else {
					findViewById(R.id.linearlayoutpathlist1).setVisibility(View.GONE);
				}
				
				// **** set colorPalette (Warhol)
				if (colorPalette != null) {
					// The palette is shown only when the filter has at least one palette color and
					// does not ask to hide it.
					if (filter.colorPalette == null || filter.colorPalette.length <= 0 || filter.hidePalette) {
						colorPalette.setVisibility(View.GONE);
					} else {
						colorPalette.setColors(filter.getColorPalette(-1));
						colorPalette.setVisibility(View.VISIBLE);
						colorPalette.setOnColorChangedEventListener(new ColorPaletteView.OnColorChangedEventListener() {
						    @Override
						    public void onEvent(int index) {
						    	// A palette entry whose color is 0 opens no picker.
						    	int color = colorPalette.getColor(index);
						        if (color != 0) {
						        	// The palette index is kept so onActivityResult knows which
						        	// entry to recolor or to report for the pipette.
						        	colorIndex = index;
						            Intent intent = new Intent(self, ColorPickerActivity.class);
						            intent.putExtra("COLOR", color);
						            intent.putExtra("HIDE_PIPETTE", false);
						            startActivityForResult(intent, REQUEST_COLORPICKER);
						        }
						    }
						});
					}
				}
					
				// **** set colorPar. **************************
				int counter = -1;
				// Scans all ten filter color slots and fills rows in order, skipping null or
				// hidden slots. Example: if only slots 1 and 3 are visible, colorTable becomes {1,
				// 3, -1, -1, -1} and rows 3 to 5 are hidden.
				for (int i = 0; i < 10; i++) {
					ColorParameter cpar = filter.colorPar[i];
					if (cpar == null || cpar.hide) continue;
					
					// Once all rows are used, counter equals MAX_COLOR, so the hiding loop below
					// does nothing and colorTable keeps no -1 entry.
					if (++counter >= MAX_COLOR) break;
					colorTable[counter] = i;	
					textViewColor[counter].setText(cpar.getName());	

					// setBackgroundColor gives the button a ColorDrawable background, and the
					// other methods read the color back from that drawable.
					buttonColor[counter].setBackgroundColor(cpar.getValue());
				}
				
				// hide remaining views.
				for (int i = counter + 1; i < MAX_COLOR; i++) {
					// Marks the row unused so later loops over colorTable stop here.
					colorTable[i] = -1;
					if (i == 0) {
						findViewById(R.id.linearlayoutcolorpar1).setVisibility(View.GONE);
					} else if (i == 1) {
						findViewById(R.id.linearlayoutcolorpar2).setVisibility(View.GONE);
					} else if (i == 2) {
						findViewById(R.id.linearlayoutcolorpar3).setVisibility(View.GONE);
					} else if (i == 3) {
						findViewById(R.id.linearlayoutcolorpar4).setVisibility(View.GONE);
					} else if (i == 4) {
						findViewById(R.id.linearlayoutcolorpar5).setVisibility(View.GONE);
					}
				}
				
				// **** set boolPar. **************************
				counter = -1;
				// Same mapping as for colors, over twenty boolPar slots and five checkbox rows.
				for (int i = 0; i < 20; i++) {
					BoolParameter bpar = filter.boolPar[i]; 
					if (bpar == null || bpar.hide) continue;
					
					if (++counter >= MAX_BOOL) break;
					boolTable[counter] = i;		
					checkBoxBool[counter].setText(bpar.getName());
					checkBoxBool[counter].setChecked(bpar.value);
				}
				
				// hide remaining views.
				for (int i = counter + 1; i < MAX_BOOL; i++) {
					boolTable[i] = -1;
					if (i == 0) {
						findViewById(R.id.linearlayoutboolpar1).setVisibility(View.GONE);
					} else if (i == 1) {
						findViewById(R.id.linearlayoutboolpar2).setVisibility(View.GONE);
					} else if (i == 2) {
						findViewById(R.id.linearlayoutboolpar3).setVisibility(View.GONE);
					} else if (i == 3) {
						findViewById(R.id.linearlayoutboolpar4).setVisibility(View.GONE);
					} else if (i == 4) {
						findViewById(R.id.linearlayoutboolpar5).setVisibility(View.GONE);
					}
				}
				// Placed after the color and checkbox rows are filled, because the preview reads
				// color rows 1 and 2 and the first checkbox.
				updatePathListView();
				
				// **** set listPar. **************************
				for (int i = 0; i < MAX_LIST; i++) {
  					ListParameter lpar = filter.listPar[i]; 

  					// A missing or hidden list parameter hides its row, but its spinner stays in
  					// spinnerList, and later loops skip it through the same null and hide checks.
  					if (lpar == null || lpar.hide) {
  						if (i == 0) {
  							findViewById(R.id.linearlayoutlistpar1).setVisibility(View.GONE);
  						} else if (i == 1) {
  							findViewById(R.id.linearlayoutlistpar2).setVisibility(View.GONE);
  						}
  					} else {
  						// Set the value
  						SpinnerHelper.PopulateSpinner(this, spinnerList[i], lpar.getValue(), 
  													  lpar.values, lpar.isFont);
  						textViewList[i].setText(lpar.getName());
  						
  						// **** set listener for the path spinner (if available)
						if (i == filter.categoryIndex && pathListView != null) {
							// Only the category spinner gets a listener; choosing a category
							// redraws the preview and scrolls the strip to the item that
							// getPosition reports.
							spinnerList[i].setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int index,
										long id) {
									pathListView.selectedCategory = index;
									// For speech bubbles a category choice also becomes the chosen
									// category itself; for the other shapes only the highlighted
									// category changes.
									if (filter.isSpeechBubble()) pathListView.category = index;
									updatePathListView();
									HorizontalScrollView hscrl = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
									hscrl.scrollTo(pathListView.getPosition(), 0);
									
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
						}
  					}
				}
				
				// **** set stringPar. **************************
				for (int i = 0; i < MAX_STRING; i++) {
  					StringParameter spar = filter.stringPar[i]; 

  					if (spar == null || spar.hide) {
						findViewById(R.id.linearlayoutstringpar1).setVisibility(View.GONE);
  					} else {
  						// replace the default comic string with empty string.
  						String str = filter.stringPar[i].getValue();
  						// The filter's default comic text shows as an empty box rather than as
  						// prefilled text.
  						if (str.equals(SpeechBubble.defaultComicText)) str = "";
  						editTextString[i].setText(str);
  					}
				}
				
				// **** set intPar. **************************
				counter = -1;
				// Same mapping over twenty intPar slots and four seek bar rows; each row caches
				// its name, unit and min for its listener.
				for (int i = 0; i < 20; i++) {
					IntParameter ipar = filter.intPar[i]; 
					if (ipar == null || ipar.hide) continue;
					
					if (++counter >= MAX_INT) break;
					intTable[counter] = i;
					name[counter] = ipar.getName();
					unit[counter] = ipar.getUnit();
					min[counter] = ipar.getMin();
					int value = ipar.getValue();
					textViewInt[counter].setText(name[counter] + ": " + value + unit[counter]);
					
					// Example: min 5 and max 30 give a seek bar range of 0 to 25, and a value of
					// 12 becomes progress 7.
					seekBarInt[counter].setMax(ipar.getMax() - min[counter]);
					seekBarInt[counter].setProgress(value - min[counter]);

					// Each listener is tied to a fixed row number and reads the cached arrays when
					// it fires, so values refreshed by SetValues take effect without new
					// listeners.
					if (counter == 0) {
						seekBarInt[counter].setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								textViewInt[0].setText(name[0] + ": " + (min[0] + progress) + unit[0]);							
							}
		
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) { }
		
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) { }
						});
					} else if (counter == 1) {
						seekBarInt[counter].setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								textViewInt[1].setText(name[1] + ": " + (min[1] + progress) + unit[1]);							
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) { }

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) { }
						});
					} else if (counter == 2) {
						seekBarInt[counter].setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								textViewInt[2].setText(name[2] + ": " + (min[2] + progress) + unit[2]);							
							}
		
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) { }
		
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) { }
		
						});
		
					} else if (counter == 3) {
						seekBarInt[counter].setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								textViewInt[3].setText(name[3] + ": " + (min[3] + progress) + unit[3]);							
							}
		
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) { }
		
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) { }
						});
					}
				}
				
				// hide remaining views.
				for (int i = counter + 1; i < MAX_INT; i++) {
					// Marks the row unused; setting this to -1 is what lets SetValues and
					// onOkClicked find the end of the used rows.
					intTable[i] = -1;
					if (i == 0) {
						findViewById(R.id.linearlayoutintpar1).setVisibility(View.GONE);
					} else if (i == 1) {
						findViewById(R.id.linearlayoutintpar2).setVisibility(View.GONE);
					} else if (i == 2) {
						findViewById(R.id.linearlayoutintpar3).setVisibility(View.GONE);
					} else if (i == 3) {
						findViewById(R.id.linearlayoutintpar4).setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e) {
			// A half-initialised screen would write its rows into the wrong parameters on OK.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
	
	/** Synchronizes the UI with the parameters that may have been changed with the Random and Reset button,
	 *  i.e. initializes the UI with the values of the Filter.
	 */
	private void SetValues() {
		try {
			// Refreshes only the rows that setParameters created, and reuses its tables; no row is
			// shown, hidden or relabeled here, except the integer labels.
			if (filter == null) return;
			
			// Random and Reset can change the category and shape type, so the preview is moved to
			// them again.
			if (filter.categoryIndex >= 0 && pathListView != null) {
				pathListView.category = filter.getCategory();
				pathListView.shapeType = filter.getShapeType();
			}
			
			// **** set colorPalette (Warhol)
			if (colorPalette != null && filter.colorPalette != null && filter.colorPalette.length > 0 && !filter.hidePalette) {
				colorPalette.setColors(filter.getColorPalette(-1));
				colorPalette.invalidate();
			}
			
			// **** set colorPar. **************************
			for (int i = 0; i < MAX_COLOR && colorTable[i] != -1; i++) {
				// colorTable[i] is a filter slot, and buttonColor[i] is the row that shows it.
				ColorParameter cpar = filter.colorPar[colorTable[i]];
				if (cpar == null || buttonColor[i] == null) continue;
				buttonColor[i].setBackgroundColor(cpar.getValue());
			}
			
			// **** set boolPar. **************************
			for (int i = 0; i < MAX_BOOL && boolTable[i] != -1; i++) {
				BoolParameter bpar = filter.boolPar[boolTable[i]]; 
				if (bpar == null || checkBoxBool[i] == null) continue;
				checkBoxBool[i].setChecked(bpar.value);
			}

			// **** set stringPar. **************************					
			for (int i = 0; i < MAX_STRING; i++) {
				StringParameter spar = filter.stringPar[i]; 
				if (spar == null || editTextString[i] == null) continue;
				String str = filter.stringPar[i].getValue();
				if (str.equals(SpeechBubble.defaultComicText)) str = "";
				editTextString[i].setText(str);
			}
				
			// **** set intPar. **************************
			for (int i = 0; i < MAX_INT && intTable[i] != -1; i++) {
				// The cached name, unit and min are refreshed so the row listeners show the new
				// parameter's text.
				IntParameter ipar = filter.intPar[intTable[i]]; 
				if (ipar == null || textViewInt[i] == null || seekBarInt[i] == null) continue;

				name[i] = ipar.getName();
				unit[i] = ipar.getUnit();
				min[i] = ipar.getMin();
				int value = ipar.getValue();
				textViewInt[i].setText(name[i] + ": " + value + unit[i]);
				// Only the progress is set; the seek bar keeps the range set in setParameters.
				seekBarInt[i].setProgress(value - min[i]);
			}

			// **** set listPar. **************************
			for (int i = 0; i < MAX_LIST; i++) {
				// Setting the category spinner may run its listener, which redraws and scrolls the
				// preview.
				ListParameter lpar = filter.listPar[i];
				if (lpar == null || lpar.hide || spinnerList[i] == null) continue;
			
				// Set the value
				spinnerList[i].setSelection(lpar.getValue());
			}
			
			// Redraws the preview with the refreshed colors and checkbox. Any exception in this
			// method is discarded, so the rows may be only partly refreshed.
			updatePathListView();
			
		}catch(Exception e) {
		}
	}

	/** Updates the PathListView.
	 * 
	 */
	private void updatePathListView() {
		// Does nothing for filters without a category spinner or when the preview view is missing.
		if (filter.categoryIndex>= 0 && pathListView != null) {
			if (filter.effectType != EffectType.Collage && !blackPictures) {
				// Same first-non-null order as in setParameters.
				ShapeBase s = clipArt;
				if (s == null) {
					s = shape;
					if (s == null) {
						s = speechBubble;
					}
				}
				if (s == null) return;
				// Copies color rows 1 and 2 into the preview shape's first two color parameters,
				// so the preview follows color edits that are not yet applied to the filter.
				s.colorPar[0].setValue(((ColorDrawable)buttonColor[0].getBackground()).getColor());
				s.colorPar[1].setValue(((ColorDrawable)buttonColor[1].getBackground()).getColor());
				// The first checkbox row drives the preview shape's boolPar[14].
				s.boolPar[14].value = checkBoxBool[0].isChecked();
			}
			pathListView.invalidate();
		}
	}
	
	/** Randomizes the parameters of this filter and invalidates the UI.
	 * 
	 * @param v
	 */
	public void onRandomClicked(View v) {
		if (filter != null) {
			// The filter's own values are randomized, and SetValues copies them into the rows;
			// nothing reaches the caller until OK.
			filter.RandomValues(false);
			SetValues();
		}
	}

	/** Retrieves the filter with its initial parameters and invalidates the UI.
	 * 
	 * @param v
	 */
	public void onResetClicked(View v) {
		if (filter != null) {
			// Builds a new filter from the same effect type and extraInfo without loading the
			// passed string, so rows show its defaults. The row tables from setParameters are
			// kept, which relies on the new filter exposing the same visible slots.
			getFilter(filter.effectType, filter.extraInfo);
			SetValues();
		}
	}
	
	
	/** Gets the Filter object matching with the provided effect type and extra info.
	 * 
	 * @param effectType
	 * @param extraInfo
	 */
	private void getFilter(EffectType effectType, int extraInfo) {
		// The last argument to Filter.GetFilter is always null here.
		this.filter = Filter.GetFilter(this, effectType, extraInfo, null);
	}

	/** Asks the calling activity to perform the pipette operation for the clicked color parameter.
	 * 
	 */
	public void onPipetteClicked(View view) {
		int id = view.getId();
		// Reset first, so an unknown view leaves no stale index and triggers nothing.
		colorIndex = -1;
		// Pipette buttons report the filter's color-parameter index, not the row index; an unused
		// row maps to -1 and does nothing.
		if (id == R.id.buttonpipette1) {
			colorIndex = colorTable[0];
		} else if (id == R.id.buttonpipette2) {
			colorIndex = colorTable[1];
		} else if (id == R.id.buttonpipette3) {
			colorIndex = colorTable[2];
		} else if (id == R.id.buttonpipette4) {
			colorIndex = colorTable[3];
		} else if (id == R.id.buttonpipette5) {
			colorIndex = colorTable[4];
		}
    	if (colorIndex >= 0) {
    		handlePipette(false);
    	}
	}
	
	/** Launches the ColorPickerActivity for a new color.
	 * 
	 */
	public void onColorClicked(View view) {
		int id = view.getId();
		// Here colorIndex becomes the row index 0 to 4; the label and the button of a row act the
		// same.
		colorIndex = -1;
		if (id == R.id.textviewcolor1 || id == R.id.buttoncolor1) {
			colorIndex = 0;
		} else if (id == R.id.textviewcolor2 || id == R.id.buttoncolor2) {
			colorIndex = 1;
		} else if (id == R.id.textviewcolor3 || id == R.id.buttoncolor3) {
			colorIndex = 2;
		} else if (id == R.id.textviewcolor4 || id == R.id.buttoncolor4) {
			colorIndex = 3;
		} else if (id == R.id.textviewcolor5 || id == R.id.buttoncolor5) {
			colorIndex = 4;
		}
    	if (colorIndex >= 0 && buttonColor[colorIndex] != null) {
	        Intent intent = new Intent(this, ColorPickerActivity.class);
	        // The picker opens on the row's current color, read back from the ColorDrawable that
	        // setBackgroundColor set.
	        intent.putExtra("COLOR", ((ColorDrawable)buttonColor[colorIndex].getBackground()).getColor());
            startActivityForResult(intent, REQUEST_COLOR);
    	}
	}	

	/** Retrieves the new color from the ColorPickerActivity and updates the pertaining button color.
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
	        if (resultCode == Activity.RESULT_OK && data != null){
	        	// The picker reports through PIPETTE whether the user chose the pipette instead of
	        	// a color.
	        	String pipette = data.getStringExtra("PIPETTE");
	        	if (requestCode == REQUEST_COLOR) {
	        		// colorIndex is still the row index set by onColorClicked.
	        		if (colorIndex < 0 || colorIndex >= buttonColor.length) return;
	        		// For a color row the pipette reply is returned with IS_PALETTE false.
	        		if (pipette.equals("YES")) {
	        			// The caller takes the filter's parameter index, as from the pipette buttons.
	        			colorIndex = colorTable[colorIndex];
	        			handlePipette(false);
	        			return;
	        		}
	        		// If the reply carries no COLOR, the button keeps its current color. The
	        		// filter itself changes only when OK is pressed.
	        		int newcolor = data.getIntExtra("COLOR", ((ColorDrawable)buttonColor[colorIndex].getBackground()).getColor());
	        		buttonColor[colorIndex].setBackgroundColor(newcolor);
					
	        	} else if (requestCode == REQUEST_COLORPICKER) {
	        		// For the palette, colorIndex is the palette entry index chosen in the palette
	        		// listener.
	        		if (colorPalette == null) return;
	        		if (pipette.equals("YES")) {
	        			// The palette pipette reply reports the palette index with IS_PALETTE
	        			// true.
	        			handlePipette(true);
	        			return;
	        		}
	        		
	        		// The new color goes only into the palette view; onOkClicked later copies the
	        		// whole palette into the filter.
	        		int newcolor = data.getIntExtra("COLOR", colorPalette.getColor(colorIndex));
	        		colorPalette.setColor(colorIndex, newcolor);
	        		colorPalette.invalidate();
	    		} 
			}
		} catch(Exception e) {}
	}

	/** Returns a pipette request for the current color index to the calling activity and closes this one.
	 * 
	 */
	private void handlePipette(boolean isPalette) {
		// Closes this screen with RESULT_OK; the filter's edits are not included, only the marker
		// and the color index.
		Intent intent = new Intent();
		// The marker takes the place where onOkClicked puts the parameter string, so the caller
		// must check for it first.
		intent.putExtra("PARAMETERS", "PIPETTE");
		// A filter color-parameter index when IS_PALETTE is false, or a palette entry index when
		// true.
		intent.putExtra("COLOR_INDEX", colorIndex);
		intent.putExtra("IS_PALETTE", isPalette);
		setResult(Activity.RESULT_OK, intent);
		finish();		
	}
	
	/** Tells the calling activity that the "Warhol Colors" option is clicked.
	 * 
	 */
	public void onColorsClicked(View view) {
		Intent intent = new Intent();
		// Another marker in place of a parameter string; the current edits are not returned.
		intent.putExtra("PARAMETERS", "WARHOL_COLORS");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/** Shows the information tip of the filter.
	 * 
	 */
	public void onTipClicked(View view) {
		if (filter != null && filter.hasTip()) {
			displayInfoBox(this.getResources(), filter.getName(), filter.tip, null);
		}
	}
	
    /** Displays the provided title and message in simple styled info box.
     * Set icon to null to use the standard info icon.
     * 
     * @param res
     * @param title
     * @param message
     * @param icon
     */
    public void displayInfoBox(Resources res, String title, String message, Drawable icon)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // A null icon falls back to the app's info_icon drawable.
        if (icon == null) builder.setIcon(res.getDrawable(R.drawable.info_icon));
        else builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK button's listener does nothing; pressing the positive button closes the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }});
        AlertDialog alert = builder.create();
        alert.show();
    }

	public void onCancelClicked(View view) {
		// Nothing is written back to the filter or returned.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public void onOkClicked(View view) {
		try {
			// A missing filter, such as when the intent had no extras, ends with RESULT_CANCELED
			// rather than an empty result.
			if (filter == null) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				// The category and shape type come from the preview strip, not from the category
				// spinner, which the list loop below skips.
				if (filter.categoryIndex >= 0 && pathListView != null) {
					filter.setCategory(pathListView.category);
					filter.setShapeType(pathListView.shapeType);
				}

				if (colorPalette != null && filter.colorPalette != null && filter.colorPalette.length > 0 && !filter.hidePalette) {
					filter.setColorPalette(colorPalette.getColors());						
				}

				// colorTable []
				for (int i = 0; i < MAX_COLOR && colorTable[i] != -1; i++) {
					// Writes each used row back into the filter slot it shows, the reverse of the
					// mapping built in setParameters.
					ColorParameter cpar = filter.colorPar[colorTable[i]];
					if (cpar == null || cpar.hide || buttonColor[i] == null) continue;
					cpar.setValue(((ColorDrawable)buttonColor[i].getBackground()).getColor());
				}
				
				// boolTable []
				for (int i = 0; i < MAX_BOOL && boolTable[i] != -1; i++) {
					BoolParameter bpar = filter.boolPar[boolTable[i]]; 
					if (bpar == null || bpar.hide || checkBoxBool[i] == null) continue;
					bpar.value = checkBoxBool[i].isChecked();
				}
				
				// string parameters
				for (int i = 0; i < MAX_STRING; i++) {
					StringParameter spar = filter.stringPar[i];
					if (spar == null || spar.hide || editTextString[i] == null) continue;
					spar.setValue(editTextString[i].getText().toString());
				}
				
				// integer parameters.
				for (int i = 0; i < MAX_INT && intTable[i] != -1; i++) {
					IntParameter ipar = filter.intPar[intTable[i]]; 
					if (ipar == null || ipar.hide || seekBarInt[i] == null) continue;
					// Example: with min 5 and progress 20 the parameter is set to 25.
					ipar.setValue(min[i] + seekBarInt[i].getProgress());
				}

				// list parameters
				for (int i = 0; i < MAX_LIST; i++) {
					// The category spinner is skipped when the preview exists, so its position
					// does not overwrite the category set above.
					if (i == filter.categoryIndex && pathListView != null) continue;
					ListParameter lpar = filter.listPar[i];
					if (lpar == null || lpar.hide || spinnerList[i] == null) continue;
					lpar.setValue(spinnerList[i].getSelectedItemPosition());
				}

				Intent intent = new Intent();
				// The edited filter is serialized again, and this string is what the caller
				// receives on OK.
				intent.putExtra("PARAMETERS", filter.getParameters());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} catch(Exception e) {
			// Any failure while writing back ends with RESULT_CANCELED, so the caller never gets a
			// partial string.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
}
