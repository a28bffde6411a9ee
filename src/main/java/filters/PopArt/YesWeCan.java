/*
 * Turns a bitmap into a four-tone poster. Apply optionally runs a contrast pass through
 * AndroidGammaCorrection, optionally surrounds the picture with a frame in the fourth palette
 * color, maps every pixel to one of the four palette colors with a two-of-three-channels darkness
 * test, and optionally appends a caption bar below in the chosen font. The constructor builds the
 * parameters and the font list from Globals.fonts(), and RandomValues reshuffles the font and
 * palette that Apply later reads. Any exception inside Apply makes it return null.
 */
package filters.PopArt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import colorspace.MyPaletteList;

import filters.Adjust.AndroidGammaCorrection;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.StringParameter;
import filters.Shape.FontInfo;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.MyPaint;
import util.MyText;

public class YesWeCan extends Filter {
    /**
     * A single instance is reused, and Apply overwrites its intPar[0] on each call, so its
     * contrast setting carries over between calls.
     */
    private AndroidGammaCorrection androidGammaCorrection = new  AndroidGammaCorrection();
    private Context context = null;
    /**
     * Font indices below four pick these built-in faces in bold, and higher indices are looked up
     * in Globals.fonts().
     */
    private Typeface[] typeFaces = {Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.SERIF};

    public YesWeCan (Context ctx) {
        context = ctx;
        effectType = EffectType.YesWeCan;
        intPar[0] = new IntParameter("Contrast", "", 100, 10, 400);
        boolPar[0] = new BoolParameter("Border", true);
        boolPar[1] = new BoolParameter("Draw Text", true);
        stringPar[0] = new StringParameter("Text", "SAMPLE TEXT");
        colorPalette = new ColorParameter[4];
	    colorPalette[0] = new ColorParameter("Dark Blue",  Color.rgb(0, 50, 77));
        colorPalette[1] = new ColorParameter("Red",        Color.rgb(215, 26, 33));
        colorPalette[2] = new ColorParameter("Light Blue", Color.rgb(124, 164, 174));
        colorPalette[3] = new ColorParameter("White",      Color.rgb(252, 228, 168));
        // The list is filled in Globals.fonts() order, so a list index chosen here is the same
        // index Apply passes to Globals.fonts().get().
        int len = Globals.fonts().size();
        String[] fontList = new String[len];
        for (int i = 0; i < fontList.length; ++i) {
            FontInfo fi = Globals.fonts().get(i);
            fontList[i] = fi.name;
        }
        listPar[0] = new ListParameter("Font", 2, fontList, false);
        listPar[0].isFont = true;
    }

    @Override
    public void RandomValues(boolean all) {
        setRandomList(0);
        int[] p = MyPaletteList.RandomPalette(rand, true);
        colorPalette[0].setValue(p[0]);
        colorPalette[1].setValue(p[1]);
        colorPalette[2].setValue(p[2]);
        colorPalette[3].setValue(rand.nextBoolean() ? p[3] : (rand.nextBoolean() ? p[4] : Color.WHITE));
    }

    @Override
    public Bitmap Apply(Bitmap in) {
        int width, height;
        try {
            width  = in.getWidth();
            height = in.getHeight();
            int[] img = new int [width * height];

            // Pass 1) Apply contrast
            if (intPar[0].getValue() != 100) {
                androidGammaCorrection.intPar[0].setValue(intPar[0].getValue());
                Bitmap tmp = androidGammaCorrection.Apply(in);
                tmp.getPixels(img, 0, width, 0, 0, width, height);
                // The temporary bitmap can be recycled at once because its pixels are already
                // copied into img.
                tmp.recycle();
            } else {
                in.getPixels(img, 0, width, 0, 0, width, height);
            }

            int border = 0;
            // Without a border, out is the same array as img. Each pixel is read at the same index
            // it is later written to, so writing in place is harmless.
            int[] out = img;
            if (boolPar[0].value) {
                // Pass 2) Extend image with a border
                border = (46 * Math.min(width, height)) / 1348;
                int newSize = (width + 2 * border) * (height + 2 * border);
                out = new int[newSize];
                int white = colorPalette[3].getValue();
                // The whole enlarged buffer starts in the light color. Pass 3 overwrites the
                // interior, so only the frame keeps this color.
                for (int i = 0; i < out.length; ++i) {
                    out[i] = white;
                }
            }

            // Pass 3) Apply Pop Art effect
            final int minThreshold = 80;
            final int midThreshold = 120;
            final int maxThreshold = 160;

            final int RDark  = colorPalette[0].R();
            final int GDark  = colorPalette[0].G();
            final int BDark  = colorPalette[0].B();
            final int RNorm1 = colorPalette[1].R();
            final int GNorm1 = colorPalette[1].G();
            final int BNorm1 = colorPalette[1].B();
            final int RNorm2 = colorPalette[2].R();
            final int GNorm2 = colorPalette[2].G();
            final int BNorm2 = colorPalette[2].B();
            final int RLight = colorPalette[3].R();
            final int GLight = colorPalette[3].G();
            final int BLight = colorPalette[3].B();
            final int everyLight = 2;
            // stepLight sets how many rows each hatch band is tall. For example, a height of 1200
            // gives 1200/500 + 1 = 3, so bands of 3 rows alternate.
            final int stepLight = height / (250 * everyLight) + 1;

            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    int rgb = img[y * width + x];
                    int  r = (rgb >>    16) & 0xff;
                    int  g = (rgb >>     8) & 0xff;
                    int  b = (rgb       ) & 0xff;
                    int newR;
                    int newG;
                    int newB;

                    // A pixel whose channels fall between 160 and 200 becomes light blue on even
                    // bands and light on odd ones. For example, (170,150,190) has all three
                    // channels under 200 but only one under 160, which produces horizontal
                    // hatching in mid-light areas.
                    if (Darker(minThreshold, r, g, b)) {
                        newR = RDark;
                        newG = GDark;
                        newB = BDark;
                    } else if (Darker(midThreshold, r, g, b)) {
                        newR = RNorm1;
                        newG = GNorm1;
                        newB = BNorm1;
                    } else if (Darker(maxThreshold, r, g, b) || (Darker(maxThreshold + (maxThreshold - midThreshold), r, g, b) &&
                                                             (((y / stepLight) % everyLight) == 0))) {
                        newR = RNorm2;
                        newG = GNorm2;
                        newB = BNorm2;
                    } else {
                        newR = RLight;
                        newG = GLight;
                        newB = BLight;
                    }
                    // The source alpha is kept. The pixel is shifted by the border on both axes,
                    // and the row stride is the enlarged width.
                    out[(y + border) * (width + 2 * border) + (x + border)] = (rgb & 0xff000000) | ((newR << 16) & 0xff0000) | ((newG << 8) & 0xff00) | (newB & 0xff);
                }
            }

            int newWidth  = width  + 2 * border;
            int newHeight = height + 2 * border;
            Bitmap result = Bitmap.createBitmap(out, newWidth, newHeight, Bitmap.Config.ARGB_8888);

            // Pass 4) Draw Text
            if (boolPar[1].value) {
                Rect bounds = new Rect();
                Paint textPaint = MyPaint.getPaint(colorPalette[2].getValue(), true);
                String text = stringPar[0].getValue();
                Typeface tf = null;

                // Any exception during font lookup is swallowed, leaving tf null so that the
                // fallback below applies.
                try {
                    int index = listPar[0].getValue();
                    if (index < typeFaces.length) {
                        tf = Typeface.create(typeFaces[index], Typeface.BOLD);
                        textPaint.setTypeface(tf);
                    } else {
                        // Use a specific font from a wide range of available fonts
                        tf = Globals.fonts().get(index).getTypeFace(context, true, false);
                        textPaint.setTypeface(tf);
                    }
                } catch (Exception e) {}
                try {
                    // The fallback is bold SANS_SERIF. If this whole block fails, the picture is
                    // returned without a caption.
                    if (tf == null) {
                        tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                    }
                    textPaint.setTypeface(tf);

                    // The text size is fitted to 7/8 of the unbordered width (at least 20) and to
                    // half the unbordered height.
                    int maxTextWidth = width - width / 8;
                    int maxTextHeight = height / 2;
                    textPaint.setTextSize(MyText.getTextSizeSingleLine(textPaint, text, Math.max(20, maxTextWidth), maxTextHeight));
                    textPaint.getTextBounds(text, 0, text.length(), bounds);
                    // The bar is 1.5 times the text height. The canvas grows by that much, and the
                    // new area is filled with the fourth palette color.
                    int barHeight = bounds.height() * 3 / 2;
                    Bitmap newImage = MyImage.NewImage(newWidth, newHeight + barHeight, colorPalette[3].getValue(), false);
                    Canvas canvas = new Canvas(newImage);
                    canvas.drawBitmap(result, 0, 0, null);
                    // The bar starts at the top of the bottom frame, spans only the picture's
                    // width, and is drawn in the dark color.
                    int top = height + border;
                    canvas.drawRect(border, top, width + border, top + barHeight,
                            MyPaint.getPaint(colorPalette[0].getValue(), false));
                    // The text is centered horizontally on the full width. The baseline centers
                    // the bounds vertically, so text 40 pixels high gets a 60-pixel bar and its
                    // baseline sits at top+50.
                    canvas.drawText(text, (newWidth - bounds.width()) / 2, top + barHeight - (barHeight - bounds.height()) / 2, textPaint);
                    MyImage.DisposeBitmap(result);
                    result = newImage;
                } catch (Exception e) {
                }
            }

            return result;

        } catch (Exception e) { }
        return null;
    }

    /**
     * True when at least two of the three channels are below threshold.
     */
    private boolean Darker(int threshold, int r, int g, int b) {
        return  (r < threshold && g < threshold) || (r < threshold && b < threshold) || (g < threshold && b < threshold);
    }

}
