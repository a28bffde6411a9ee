/*
 * Rotates the image by the angle parameter. An angle of 0 or 360 returns null. Angles of 90, 180
 * and 270 are delegated to RotateFlip. Any other angle is drawn through a Matrix onto a new bitmap
 * filled with the background colour or made transparent. That bitmap is either the source size,
 * which cuts off corners, or the bounding box of the rotated image.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;

//----------------------------------------------------------------------------
public class RotateByAngle extends Filter {

  //--------------------------------------------------------------------------
  public RotateByAngle() {
    effectType = Filter.EffectType.RotateByAngle;
    //-----------------------------------------------------------------------
    intPar[0] = new AngleParameter();

    boolPar[0] = new TransparentParameter(true);
    boolPar[1] = new BoolParameter("Keep canvas size", false);

    colorPar[0] = new BackColorParameter();
  }
  //--------------------------------------------------------------------------
  @Override
  public Bitmap Apply(Bitmap bm) {
    if (bm == null) return null;
    int angle = intPar[0].getValue(); // 0 - 360
    if (angle == 0 || angle == 360) return null;
    Bitmap bmOut = null;
    try {
      if (angle == 90) {
        return new RotateFlip(Filter.EffectType.Rotate90).Apply(bm);
      }
      if (angle == 180) {
        return new RotateFlip(Filter.EffectType.Rotate180).Apply(bm);
      }
      if (angle == 270) {
        return new RotateFlip(Filter.EffectType.Rotate270).Apply(bm);
      }

      int w = bm.getWidth();
      int h = bm.getHeight();

      int w2, h2;
      double radians = angle * Math.PI / 180.0;
      if (boolPar[1].value) {
        w2 = w;
        h2 = h;
      } else {
        // bounding box of the rotated image
        w2 = (int) (Math.abs(w * Math.cos(radians)) + Math.abs(h * Math.sin(radians)));
        h2 = (int) (Math.abs(w * Math.sin(radians)) + Math.abs(h * Math.cos(radians)));
      }
      bmOut = util.MyImage.NewImage(w2, h2, colorPar[0].getValue(), boolPar[0].value);
      Matrix matrix = new Matrix();
      // The image is rotated about the source centre, then shifted by half the size difference so
      // that centre lands at the output centre. The rotation must come before the shift, or it
      // would turn about a moved point.
      matrix.postRotate(angle, w / 2.0f, h / 2.0f);
      matrix.postTranslate((w2 - w) / 2.0f, (h2 - h) / 2.0f);
      Paint paint = new Paint();
      // Anti-aliasing and bitmap filtering smooth the edges and resampling needed at angles other
      // than right angles.
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      new Canvas(bmOut).drawBitmap(bm, matrix, paint);
    } catch (Exception e) {
    }
    return bmOut;
  }

  //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
