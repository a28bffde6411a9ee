/*
 * Covers an image with one color. A set transparent flag or full opacity returns a new image from
 * MyImage.NewImage with that color; otherwise a clone of the source gets a full-size rectangle
 * painted over it at the chosen opacity.
 */
package filters.Tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.OpacityParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.Rectangle;

public class ImageFill extends Filter {
        
    public ImageFill() {
        effectType = EffectType.ImageFill;
        
        intPar[0] = new OpacityParameter();
        boolPar[0] = new TransparentParameter(false);
        colorPar[0] = new ColorParameter("Color", Color.WHITE);
    }

    @Override
    public void RandomValues(boolean all) {
        boolPar[0].value = false;
        colorPar[0].setValue(PMS.RandomColor(rand));
    }
    
    @Override
    public Bitmap Apply(Bitmap bmp) {
        int op = intPar[0].getValue();
        
        if (boolPar[0].value || op == 100)
            return MyImage.NewImage(bmp, colorPar[0].getValue(), boolPar[0].value);
        else {
            Bitmap temp = MyImage.Clone(bmp);
            
            if (op > 0) {
                Canvas canvas = new Canvas(temp);
                // Opacity percent maps to alpha as 255 * op / 100, so 40 gives 102; at 0 this step
                // is skipped and the clone is returned unchanged.
                Rectangle.FillRectangle(canvas, 0, 0, temp.getWidth(), temp.getHeight(), colorPar[0].getValue(), 255 * op / 100);
            }
            
            return temp;
        }
    }
    
}
