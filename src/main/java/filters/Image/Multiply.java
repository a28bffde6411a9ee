/*
 * Tiles the image in a grid of cols by rows copies. AndyWarhol.GetScaledBitmap supplies the tile
 * bitmap. Each cell is widened by a gap derived from the spacing percent. All tiles are drawn on a
 * new bitmap filled with the background colour or left transparent. Apply returns null when both
 * counts are 1, for a null input, or on any exception.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.AndyWarhol.AndyWarhol;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;

//----------------------------------------------------------------------------
public class Multiply extends Filter {

  //--------------------------------------------------------------------------
  public Multiply() {
    effectType = Filter.EffectType.Multiply;
    //-----------------------------------------------------------------------
    intPar[0] = new IntParameter("Width", "", 3, 1, 20);
    intPar[1] = new IntParameter("Height", "", 3, 1, 20);
    intPar[2] = new IntParameter("Spacing", "%", 0, 0, 10);

    boolPar[0] = new BoolParameter("Square", false);
    boolPar[1] = new TransparentParameter(true);

    colorPar[0] = new BackColorParameter();
  }
  //--------------------------------------------------------------------------
  @Override
  public Bitmap Apply(Bitmap bm) {
    if (bm == null) return null;
    try {
      int cols = intPar[0].getValue();
      int rows = intPar[1].getValue();
      if (cols > 1 || rows > 1) {
        int spacing = intPar[2].getValue();
        bm = AndyWarhol.GetScaledBitmap(
            bm, cols, rows, spacing, boolPar[0].value);
        int w = bm.getWidth();
        int h = bm.getHeight();
        // The gap is the spacing percent of the mean tile side. A 300x200 tile with spacing 4
        // gives (500 * 4) / 200 = 10 pixels.
        int dx = (spacing > 0) ? (w + h) * spacing / 200 : 0;
        int dy = dx;
        w += dx;
        h += dy;
        // Each cell includes one trailing gap and one leading gap is added, so every tile is
        // surrounded. Three columns of 310 plus 10 gives 940.
        int w2 = dx + cols * w;
        int h2 = dy + rows * h;
        int colorBack = colorPar[0].getValue();
        Bitmap bmNew = MyImage.NewImage(
            w2, h2, colorBack, boolPar[1].value);
        Canvas canvas = new Canvas(bmNew);

        for (int y = 0; y < rows; y++) {
          for (int x = 0; x < cols; x++) {
            canvas.drawBitmap(bm, dx + x * w, dy + y * h, null);
          }
        }
        // The tile is recycled after all copies are drawn, and nothing reads it afterwards.
        bm.recycle();
        return bmNew;
      }
    } catch (Exception e) {
    }
    return null;
  }
  //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
