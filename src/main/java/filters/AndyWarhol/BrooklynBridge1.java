/*
 * Builds a two-panel poster: a background with a tilted bar on top and pink and blue blocks below,
 * then a dark thresholded crop drawn over the top panel and a mirrored thresholded crop over the
 * bottom. colorPalette roles are 0 dark ink, 1 background, 2 second ink and blocks, 3 bar, 4 blue
 * block. A single Threshold instance is reconfigured before each of its two Apply calls, so its
 * parameters must be set in that order.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import colorspace.PMS;

import filters.Color.Threshold;
import filters.Filter;
import filters.Image.RotateFlip;
import filters.Parameter.ColorParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;

public class BrooklynBridge1 extends BrooklynBridge {

    Threshold threshold = new Threshold();

    public BrooklynBridge1() {
        effectType = Filter.EffectType.BrooklynBridge1;
        intPar[0] = new ThresholdParameter();
        colorPalette = new ColorParameter[5];
        colorPalette[0] = new ColorParameter(0,0,128);
        colorPalette[1] = new ColorParameter(192,0,0);
        colorPalette[2] = new ColorParameter(255,0,128);
        colorPalette[3] = new ColorParameter(255,255,96); //yellow
        colorPalette[4] = new ColorParameter(0,128,255);
        threshold.boolPar[1].value=true;
    }

    @Override
    public void RandomValues(boolean all) {
        // All five are randomized first, then 0 and 3 are overwritten so the ink is dark and the
        // bar light.
        for(int i=0; i<colorPalette.length; i++) {
            colorPalette[i].setValue(PMS.RandomColor(rand));
        }
        colorPalette[0].setValue(PMS.GetDarkColor(rand));
        colorPalette[3].setValue(PMS.GetLightColor(rand));
    }

    @Override
    public Bitmap Apply(Bitmap bitmap) {
        try {
            Bitmap input;

            // The halved copy, when made, is used for every later step and disposed at the end.
            if(doScale(bitmap)) input = MyImage.HalfSize(bitmap);
            else input = bitmap;

            Rect r=cropRect(input);
            int width = r.width();
            int height = r.height();

            // Twice the crop height, one panel above the other.
            Bitmap result = MyImage.NewImage(width, 2*height, colorPalette[1].getValue(), false);

            Bitmap bmp1 = MyImage.NewImage(width, height, colorPalette[1].getValue(), false);
            Bitmap bmp2 = MyImage.NewImage(width, height, colorPalette[1].getValue(), false);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorPalette[3].getValue()); // yellow
            paint.setAntiAlias(true);
            Canvas g = new Canvas(bmp1);
            // Shapes use a 270-unit grid scaled to the panel; the origin moves to the bottom-left
            // plus an 18/270 margin and rotates -86 degrees, so the rectangle's x extent runs
            // upward as a slightly tilted bar.
            g.translate((18 * width / 270), 2 * height / 2);
            g.rotate(-86.0f);
            g.drawRect(new Rect(0, 0, 117 * 2 * height / 270, 242 * width / 270), paint);

            // Two rectangles in the second ink, tilted +4 and -86 degrees from the same margin
            // point, before the blue block covers the middle.
            g = new Canvas(bmp2);
            paint.setColor(colorPalette[2].getValue());
            g.translate((18 * width / 270), 0);
            g.rotate(4.0f);
            g.drawRect(new Rect(0, 0, 242 * width / 270, 2 * height), paint);

            g = new Canvas(bmp2);
            g.translate((18 * width / 270), 0);
            g.rotate(-86);
            g.drawRect(new Rect(0, 0, 2 * height, 242 * width / 270), paint);

            g = new Canvas(bmp2);
            paint.setAntiAlias(false);
            paint.setColor(colorPalette[4].getValue()); // blue
            // Blue block spans 18/270 to 228/270 of the width and the full panel height plus one
            // pixel.
            g.drawRect(new Rect(18 *width/270, 0, (18 * width / 270) + (210 * width / 270), 2 * height/2 + 1), paint);

            // Top panel at 0, bottom panel at the top panel's height.
            g=new Canvas(result);
            g.drawBitmap(bmp1, 0, 0, null);
            g.drawBitmap(bmp2, 0, bmp1.getHeight(), null);

            MyImage.DisposeBitmap(bmp1);
            MyImage.DisposeBitmap(bmp2);


            // First pass: threshold in the dark ink, cropped to r, for the top panel.
            threshold.intPar[0].setValue(intPar[0].getValue());
            threshold.boolPar[0].value=false;
            threshold.colorPar[0].setValue(colorPalette[0].getValue());
            Bitmap thresholded = threshold.Apply(input);
            Bitmap bmp_dark = MyImage.Clone(thresholded, r);
            MyImage.DisposeBitmap(thresholded)
            ;
            // Second pass in the second ink; this crop is mirrored and placed in the bottom panel.
            threshold.boolPar[0].value=false;
            threshold.colorPar[0].setValue(colorPalette[2].getValue());
            thresholded = threshold.Apply(input);
            Bitmap bmp_unmirrored = MyImage.Clone(thresholded, r);
            MyImage.DisposeBitmap(thresholded);

            Bitmap bmp_light =  new RotateFlip(EffectType.FlipHorizontal).Apply(bmp_unmirrored);
            MyImage.DisposeBitmap(bmp_unmirrored);

            g.drawBitmap(bmp_dark, 0, 0, paint);
            MyImage.DisposeBitmap(bmp_dark);
            g.drawBitmap(bmp_light, 0, bmp_light.getHeight(), paint);
            MyImage.DisposeBitmap(bmp_light);

            // Only the halved copy is disposed; the caller's bitmap is left alone.
            if(input != bitmap) MyImage.DisposeBitmap(input);

            return result;
        }
        catch (Exception e)
        {
            // Any exception yields null.
            return null;
        }
    }

}
