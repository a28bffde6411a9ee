/*
 * Wraps the source image onto a cone through MapImage's cone mapping and returns the new bitmap.
 * When the transparency flag is off, the cone is drawn over a new bitmap built from the result and
 * the chosen background colour, and the intermediate cone bitmap is recycled.
 */
package filters.D3Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;

public class Cone extends Filter {    
	
	public Cone() {
            super();
            effectType = EffectType.Cone;
            boolPar[0] = new TransparentParameter(true);
            colorPar[0] = new BackColorParameter();
	} 
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {   // new image
            if (bmpSrc == null)
                    return null;
            Bitmap bmpDst = null;
            try {
                    MapImage mapImage = new MapImage(EffectType.MapCone1);
                    bmpDst = mapImage.Apply(bmpSrc);
                    // With transparency on, the mapped bitmap is returned as it is.
                    if (!boolPar[0].value) {
                            int bkColor = colorPar[0].getValue();
                            Bitmap bmp = MyImage.NewImage(bmpDst, bkColor, false);
                            Canvas cb = new Canvas(bmp);
                            cb.drawBitmap(bmpDst, 0, 0, null);
                            bmpDst.recycle();
                            bmpDst = bmp;
                    }
            } catch (Exception e) {
            }
            return bmpDst;
	}
     
}
