/*
 * Changes the canvas dimensions without scaling the picture. Apply creates a bitmap of the
 * requested width and height, filled with the background colour or made transparent according to
 * the flag, and draws the source on it at an offset chosen by one of nine anchor positions. The
 * constructor registers the parameters that Apply reads, and RandomValues keeps the two size
 * values across the base class's randomization. Apply returns null for a null input, when the
 * requested size equals the source size, or when any step throws.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.TransparentParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

//----------------------------------------------------------------------------
public class CanvasSize extends Filter {

  private final int[] percentage = {
    90, 80, 75, 70, 60, 50, 40, 30, 25, 20, 10
  };

  //--------------------------------------------------------------------------
  public CanvasSize() {
    effectType = Filter.EffectType.CanvasSize;
    //-----------------------------------------------------------------------
    intPar[0] = new IntParameter("Width", "px", 100, 0, Globals.MaxSize());
    intPar[1] = new IntParameter("Height", "px", 100, 0, Globals.MaxSize());

    boolPar[0] = new TransparentParameter(false);

    colorPar[0] = new BackColorParameter();

    // Anchor defaults to index 4, Center. The nine names run row by row from the top left,
    // matching the index branches in Apply.
    listPar[0] = new ListParameter(
        "Anchor", 4, new String[] {
          "Top Left", "Top", "Top Right",
          "Left", "Center", "Right",
          "Bottom Left", "Bottom", "Bottom Right"
        }, false);
  }
  //--------------------------------------------------------------------------
  @Override
  public void RandomValues(boolean all) {
    // keep the chosen canvas size when randomizing
    int w = intPar[0].getValue();
    // Width and height are saved before the base randomization and restored afterwards, so only
    // the other parameters change.
    int h = intPar[1].getValue();
    super.RandomValues(all);
    intPar[0].setValue(w);
    intPar[1].setValue(h);
  }
  //--------------------------------------------------------------------------
  @Override
  public Bitmap Apply(Bitmap bm) {
    if (bm == null) return null;
    try {
      int w1 = bm.getWidth();
      int h1 = bm.getHeight();
      int anchor = listPar[0].getValue();
      int w2 = intPar[0].getValue(); // width in pixels
      int h2 = intPar[1].getValue();
      // An offset is negative when the canvas shrinks on that axis, which crops the source on that
      // side. For example, a 200-wide source on a 100-wide canvas with the Right anchor gets x =
      // -100, so only its right half shows.
      if (w2 != w1 || h2 != h1) {
        int x = 0, y = 0;
        if (anchor == 0) { // top left
          x = 0;
          y = 0;
        } else if (anchor == 1) { // top middle
          // Integer division truncates toward zero, so growing from 101 to 200 pixels gives x =
          // 49.
          x = (w2 - w1) / 2;
          y = 0;
        } else if (anchor == 2) { // top right
          x = w2 - w1;
          y = 0;
        } else if (anchor == 3) { // left
          x = 0;
          y = (h2 - h1) / 2;
        } else if (anchor == 4) { // center
          x = (w2 - w1) / 2;
          y = (h2 - h1) / 2;
        } else if (anchor == 5) { // right
          x = w2 - w1;
          y = (h2 - h1) / 2;
        } else if (anchor == 6) { // left bottom
          x = 0;
          y = h2 - h1;
        } else if (anchor == 7) { // middle bottom
          x = (w2 - w1) / 2;
          y = h2 - h1;
        } else if (anchor == 8) { // right bottom
          x = w2 - w1;
          y = h2 - h1;
        }
        int bkColor = colorPar[0].getValue();
        Bitmap bmOut
            = util.MyImage.NewImage(w2, h2, bkColor, boolPar[0].value);
        Canvas canvas = new Canvas(bmOut);
        canvas.drawBitmap(bm, x, y, null);
        return bmOut;
      }
    } catch (Exception e) {
    }
    // Reached when the size is unchanged or an exception was caught.
    return null;
  }

  //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
