/*
 * Surrounds the image with a solid frame of the chosen colour. The horizontal margin appears left
 * and right and the vertical margin top and bottom. The vertical margin is forced equal to the
 * horizontal one when the link flag is set. If the framed size exceeds Globals.MaxSize,
 * MyImage.GetMaxSize supplies a reduced size, and image and margins are scaled together; otherwise
 * the image is copied at (dx, dy). RandomValues picks margins from 10 to 200 in steps of 10, links
 * them, and picks a random colour.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

//----------------------------------------------------------------------------
public class OutsideFrame extends Filter {

  //--------------------------------------------------------------------------
  public OutsideFrame() {
    effectType = Filter.EffectType.OutsideFrame;
    //-----------------------------------------------------------------------
    intPar[0] = new IntParameter("Horizontal", "px", 50, 0, 400);
    intPar[1] = new IntParameter("Vertical", "px", 50, 0, 400);

    boolPar[0] = new BoolParameter("Vertical = Horizontal", true);

    colorPar[0] = new ColorParameter("Color", 0xffffffff);
  }
  //--------------------------------------------------------------------------
  @Override
  public void RandomValues(boolean all) {
    // nextInt(20) yields 0 to 19, so margins range from 10 to 200.
    intPar[0].setValue(10 + rand.nextInt(20) * 10);
    intPar[1].setValue(10 + rand.nextInt(20) * 10);
    boolPar[0].value = true;
    colorPar[0].setValue(PMS.RandomColor(rand));
  }
  //--------------------------------------------------------------------------
  @Override
  public Bitmap Apply(Bitmap bm) {
    if (bm == null) return null;
    try {
      int w1 = bm.getWidth();
      int h1 = bm.getHeight();

      int dx = intPar[0].getValue();
      int dy = boolPar[0].value?dx:intPar[1].getValue();
      Point pt = new Point(w1 + 2 * dx, h1 + 2 * dy);
      int maxSize = Globals.MaxSize();
      boolean halfSize = (pt.x > maxSize || pt.y > maxSize);
      if(halfSize){
        pt=MyImage.GetMaxSize(pt.x, pt.y);
      }
      int colorFrame = colorPar[0].getValue();
      // The frame colour fills the whole bitmap, and false requests an opaque one, so the image is
      // later drawn over it.
      Bitmap newBM = MyImage.NewImage(pt.x, pt.y, colorFrame, false);
      Canvas canvasNew = new Canvas(newBM);

      if (halfSize) {
        // draw the image scaled down to fit the reduced frame
        Paint paint = new Paint();
        // Filtering smooths the downscaled image.
        paint.setFilterBitmap(true);
        // The width ratio scales both axes. For example, a 4000x3000 image with 50-pixel margins
        // is framed 4100 wide. If that is reduced to 2050, the factor is 0.5 and the image lands
        // at (25, 25) to (2025, 1525).
        float factor = (float) pt.x / (w1 + 2 * dx);
        Rect rect = new Rect(0, 0, w1, h1);
        RectF rectf = new RectF(
            factor * dx,
            factor * dy,
            factor * (w1 + dx),
            factor * (h1 + dy)
        );
        canvasNew.drawBitmap(bm, rect, rectf, paint);
      } else {
        canvasNew.drawBitmap(bm, dx, dy, null);
      }
      return newBM;
    } catch (Exception e) {
    }
    return null;
  }
  //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
