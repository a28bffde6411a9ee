/*
 * Draws a blurred, offset silhouette of the image behind it. Apply copies the source and rewrites
 * each pixel to carry only the shape. With the transparent flag it becomes black with scaled
 * alpha; otherwise it keeps the alpha and takes a darkened background colour. That copy is drawn
 * on a canvas, either the source size or enlarged by the offset plus twice the blur radius. The
 * canvas is blurred by the GaussianBlur held in a field, and the original is drawn on top.
 * RandomValues randomizes the offsets, radius, strength, transparency and background colour.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import colorspace.PMS;

import filters.Blur.GaussianBlur;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

//----------------------------------------------------------------------------
public class DropShadow extends Filter {

  /**
   * Reused by each Apply call, and its radius is set just before blurring.
   */
  private GaussianBlur gaussianBlur;

  //--------------------------------------------------------------------------
  public DropShadow() {
    gaussianBlur = new GaussianBlur();
    effectType = Filter.EffectType.DropShadow;
    //-----------------------------------------------------------------------
    intPar[0] = new IntParameter("dx", "px", 12, -100, 100);
    intPar[1] = new IntParameter("dy", "px", 16, -100, 100);
    intPar[2] = new IntParameter("Radius", "px", 30, 1, 200);
    intPar[3] = new IntParameter("Strength", "%", 40, 1, 100);

    boolPar[0] = new TransparentParameter(false);
    boolPar[1] = new BoolParameter("Keep canvas size", (false));

    colorPar[0] = new BackColorParameter();
  }
  //--------------------------------------------------------------------------
  @Override
  public void RandomValues(boolean all) {
    setRandomInt(0, -20, 20);
    setRandomInt(1, -20, 20);
    setRandomInt(2, 10, 80);
    setRandomInt(3, 20, 80);
    boolPar[0].value = random(25);
    colorPar[0].setValue(PMS.RandomColor(rand));
  }
  //--------------------------------------------------------------------------
  @Override
  public Bitmap Apply(Bitmap bm) {
    if (bm == null) return null;
    try {
      boolean changed = false;
      int w = bm.getWidth();
      int h = bm.getHeight();
      int dx = intPar[0].getValue();
      int dy = intPar[1].getValue();
      int radius = intPar[2].getValue();
      int percent = intPar[3].getValue();
      boolean transparent = boolPar[0].value;
      boolean keepCanvas = boolPar[1].value;
      int bkColor = colorPar[0].getValue();
      Bitmap newBM = null;
      // The enlarged canvas needs the absolute offset plus twice the radius on each axis. If that
      // exceeds the maximum, the source is halved and `changed` records that this bitmap must be
      // disposed of here.
      if (!keepCanvas) {
        // halve the image when the enlarged canvas would exceed the maximum size
        int maxSize = Globals.MaxSize();
        int w2 = w + Math.abs(dx);
        int h2 = h + Math.abs(dy);
        if(w2+radius*2>maxSize || h2+radius*2>maxSize){
          bm = MyImage.HalfSize(bm);
          w = bm.getWidth();
          h = bm.getHeight();
          changed = true;
        }
      }
      float factor;
      if (transparent) {
        // Strength 40 gives 0.9, so full alpha 255 becomes 229.
        factor = (50 + percent) / 100.0f;
      } else {
        // Strength 40 gives 60 / 50 = 1.2, then 1.2 * 64 / 255 ≈ 0.30, so a background channel of
        // 200 becomes 60.
        factor = (100 - percent) / 50.0f;
        factor = 64 * factor / 255.0f;
      }
      // Only the clone is rewritten, because the unchanged source is drawn over the shadow at the
      // end.
      newBM = util.MyImage.Clone(bm);
      int[] pixels = new int[w * h];
      newBM.getPixels(pixels, 0, w, 0, 0, w, h);
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          int p1 = x + y * w; // (x, y)
          int a = (pixels[p1] >> 24) & 0xff;
          if (transparent) {
            a = (int) Math.min(a * factor, 255.0f);
            // The colour channels are left at zero, so only the scaled alpha remains.
            pixels[p1] = (a << 24) & 0xff000000;
          } else {
            int ai = (a << 24) & 0xff000000;
            int ri = (int) (factor * ((bkColor >> 16) & 0xff));
            ri = (ri << 16) & 0xff0000;
            int gi = (int) (factor * ((bkColor >> 8) & 0xff));
            gi = (gi << 8) & 0xff00;
            int bi = (int) (factor * ((bkColor) & 0xff)) & 0xff;
            pixels[p1] = ai | ri | gi | bi;
          }
        }
      }
      newBM.setPixels(pixels, 0, w, 0, 0, w, h);
      gaussianBlur.intPar[0].setValue(radius);
      if (keepCanvas) {
        Bitmap bmNew = MyImage.NewImage(bm, bkColor, transparent);
        Canvas canvasOut = new Canvas(bmNew);
        // On the source-sized canvas the shadow is shifted by (dx, dy), and anything pushed past
        // the edge is cut off. The original is then drawn at the origin on the blurred result.
        canvasOut.drawBitmap(newBM, dx, dy, null);
        newBM = gaussianBlur.Apply(bmNew);
        bmNew.recycle();
        canvasOut = new Canvas(newBM);
        canvasOut.drawBitmap(bm, 0.0f, 0.0f, null);
      } else {
        int absDx = Math.abs(dx);
        int absDy = Math.abs(dy);
        // Example: 100x100 source, dx 12, dy 16, radius 30. This gives wExtra 72 and hExtra 76, a
        // 172x176 canvas, the shadow at (42, 46) and the original at (30, 30). Both are centred
        // and sit 12 and 16 pixels apart.
        int wExtra = absDx + 2 * radius;
        int hExtra = absDy + 2 * radius;
        int x = wExtra / 2;
        int y = hExtra / 2;
        int wTotal = w + wExtra;
        int hTotal = h + hExtra;
        Bitmap bmNew = MyImage.NewImage(wTotal, hTotal, bkColor, transparent);
        Canvas canvasOut = new Canvas(bmNew);
        canvasOut.drawBitmap(newBM, x + dx / 2, y + dy / 2, null);
        newBM = gaussianBlur.Apply(bmNew);
        bmNew.recycle();
        canvasOut = new Canvas(newBM);
        canvasOut.drawBitmap(bm, x - dx / 2, y - dy / 2, null);
        if (changed) MyImage.DisposeBitmap(bm);
      }
      return newBM;
    } catch (Exception e) {
    }
    return null;
  }
  //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
