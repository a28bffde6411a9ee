/*
 * Builds a two-panel image: a background with one large tilted rectangle, a dark thresholded crop
 * on top, and a mirrored crop in the light ink below, drawn at 80% opacity and trimmed at the
 * sides. colorPalette roles are 0 dark ink, 1 background, 2 light ink, 3 rectangle. The shared
 * Threshold instance is reconfigured before each of its two Apply calls.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Color.Threshold;
import filters.Filter;
import filters.Image.RotateFlip;
import filters.Parameter.ColorParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;

public class BrooklynBridge2 extends BrooklynBridge {

    Threshold threshold = new Threshold();
    public BrooklynBridge2() {
        effectType = Filter.EffectType.BrooklynBridge2;
        intPar[0] = new ThresholdParameter();
        colorPalette = new ColorParameter[4];
        colorPalette[0] = new ColorParameter(0,0,0);
        colorPalette[1] = new ColorParameter(192,32,32);
        colorPalette[2] = new ColorParameter(255,200,0); //orange
        colorPalette[3] = new ColorParameter(16,32,128); //blue
        threshold.boolPar[1].value=true;
    }

    @Override
    public void RandomValues(boolean all) {
        // Either independent dark, random and light picks, or entries 0, 2, 4 and 1 of a stored
        // palette, which must then hold at least five colors.
        if(random(25)) {
            colorPalette[0].setValue(PMS.GetDarkColor(rand));
            colorPalette[1].setValue(PMS.RandomColor(rand));
            colorPalette[2].setValue(PMS.GetLightColor(rand));
            colorPalette[3].setValue(PMS.RandomColor(rand));
        }
        else {
            int[] colors = MyPaletteList.RandomPalette(rand, true);
            colorPalette[0].setValue(colors[0]);
            colorPalette[1].setValue(colors[2]);
            colorPalette[2].setValue(colors[4]);
            colorPalette[3].setValue(colors[1]);
        }
    }


    @Override
    public Bitmap Apply(Bitmap bitmap) {
        try
        {
            Bitmap input;
            boolean scaled;
            if(doScale(bitmap)) {
                input = MyImage.HalfSize(bitmap);
                scaled=true;
            }
            else {
                input = bitmap;
                scaled=false;
            }

            Rect r=cropRect(input);

            int width=r.width();
            // Height doubled so two crops stack.
            int height=2*r.height();

            int w = width;
            int h = height;

            Bitmap result = MyImage.NewImage(w, h, colorPalette[1].getValue(), false);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorPalette[3].getValue());
            paint.setAntiAlias(true);
            Canvas g=new Canvas(result);
            // save/restore keeps the rotation to the rectangle only; the later bitmap draws are
            // unrotated.
            g.save();
            // Shifting up-left by a fifth of the width and a quarter of the height before a
            // 6-degree tilt leaves background showing along some edges.
            g.translate(-(width / 5), -(height / 4));
            g.rotate(6);
            g.drawRect(new Rect(0, 0, w, h), paint);
            g.restore();

            threshold.intPar[0].setValue(intPar[0].getValue());
            threshold.boolPar[0].value=false;
            threshold.colorPar[0].setValue(colorPalette[0].getValue());
            Bitmap thresholded = threshold.Apply(input);
            Bitmap bmp_dark = MyImage.Clone(thresholded, r);
            MyImage.DisposeBitmap(thresholded);

            // This pass sets boolPar[0] true, unlike the first; each Apply reads the parameters in
            // force at call time.
            threshold.boolPar[0].value=true;
            threshold.colorPar[0].setValue(colorPalette[2].getValue()); //orange
            thresholded = threshold.Apply(input);
            Bitmap bmp_unmirrored = MyImage.Clone(thresholded, r);
            MyImage.DisposeBitmap(thresholded);

            Bitmap bmp_light = new RotateFlip(EffectType.FlipHorizontal).Apply(bmp_unmirrored);
            MyImage.DisposeBitmap(bmp_unmirrored);

            g.drawBitmap(bmp_dark, 0,0, paint);
            MyImage.DisposeBitmap(bmp_dark);

            // 204 is 80% of 255; the paint's alpha is applied to the bitmap drawn with it.
            paint.setAlpha(204);
            // Trims the sides: for a 900-pixel-wide crop, x = 60 and source and destination both
            // span 60..780, dropping 60 pixels on the left and 120 on the right, one panel height
            // down.
            int x = 2*bmp_light.getWidth()/30;
            w = bmp_light.getWidth()+x;
            g.drawBitmap(bmp_light, new Rect(x, 0, w-3*x, bmp_light.getHeight()), new Rect(x, bmp_light.getHeight(), w-3*x, 2*bmp_light.getHeight()), paint); //src and dest rectangle
            MyImage.DisposeBitmap(bmp_light);

            // Only the halved copy is disposed; the caller's bitmap is kept.
            if(scaled)
                MyImage.DisposeBitmap(input);

            return result;
        }
        catch (Exception e)
        {
            // failure is reported as a null result
        }
        // Reached only when an exception was caught.
        return null;
    }

}
