/*
 * Renders the source onto a cube through MapImage's cube mapping. An option feeds the mapping a
 * 2x2 tiling of one square crop, so every face shows the same picture. When the transparency flag
 * is off, the result is drawn over a new bitmap in the background colour, as in the cone effect,
 * and the intermediate is recycled.
 */
package filters.D3Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.TransparentParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class Cube extends Filter {    
	
	public Cube() {
            super();
            effectType = EffectType.Cube;
            boolPar[0] = new BoolParameter("Same image on each face", false);
            boolPar[1] = new TransparentParameter(true);
            colorPar[0] = new BackColorParameter();
	} 
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {   // new image
            if (bmpSrc == null)
                    return null;
            Bitmap bmpDst = null;
            try {
                int wImg = bmpSrc.getWidth();
                int hImg = bmpSrc.getHeight();
                MapImage mapImage = new MapImage(EffectType.MapCube1);
                if (boolPar[0].value) {
                    // Each tile is the centred square of the shorter side, shrunk so that two
                    // tiles side by side fit within Globals.MaxSize(); for example 800x600 gives
                    // 600, or 500 if the limit is 1000.
                    int size = Math.min(wImg, hImg);
                    if (size * 2 > Globals.MaxSize())
                        size = Globals.MaxSize() / 2;
                    Bitmap bmp = MyImage.Clone(bmpSrc, (wImg - size) / 2, (hImg - size) / 2, size, size);
                    // The cube mapping reads its faces from different regions of its square input,
                    // and the 2x2 sheet puts the same crop in each quadrant.
                    Bitmap tiles = MyImage.NewImage(2 * size, 2 * size);
                    Canvas cb = new Canvas(tiles);
                    cb.drawBitmap(bmp, 0, 0, null);
                    cb.drawBitmap(bmp, size, 0, null);
                    cb.drawBitmap(bmp, 0, size, null);
                    cb.drawBitmap(bmp, size, size, null);
                    bmp.recycle();
                    bmpDst = mapImage.Apply(tiles);
                    tiles.recycle();
                } else
                    bmpDst = mapImage.Apply(bmpSrc);
                if (!boolPar[1].value) {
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
