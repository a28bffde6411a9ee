/*
 * Renders a square poster with concentric rings around a central disc, a thin frame, and the
 * thresholded source drawn inside the disc through a texture paint. Rings alternate between the
 * fore and back colours or cycle through a random palette. getNewSize sets the diameter, ring gap
 * and output size fields that Apply reads. If the size exceeds Globals.MaxSize, the image is
 * halved and the sizes are recomputed. With Random colors on, Apply overwrites both colour
 * parameters from the palette, and they keep those values afterward.
 */
package filters.PopArt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Color.Threshold;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ForeColorParameter;
import filters.Parameter.ThresholdParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.MyPaint;

public class Martini extends Filter {

  private Threshold threshold;
  /**
   * These fields are set by getNewSize and must be computed before anything in Apply uses them.
   */
  private float diameter, ringGap;
  int size;

  public Martini() {
    effectType = EffectType.Martini;
    intPar[0] = new ThresholdParameter();
    boolPar[0] = new BoolParameter("Random colors", false);
    colorPar[0] = new ForeColorParameter(0xFF000000);
    colorPar[1] = new BackColorParameter(0xFFFFFFFF);
    threshold = new Threshold();
  }

  @Override
  public void RandomValues(boolean all) {
    boolPar[0].value = rand.nextBoolean();
    colorPar[0].setValue((random(25)) ? 0xFF000000 : PMS.GetDarkColor(rand));
    colorPar[1].setValue((random(25)) ? -1 : PMS.GetNonDarkColor(rand));
  }

  private void getNewSize(float width, float height) {
    // A 1000x800 image gives diameter 720, ring gap 22.5 and size 720 + 405 = 1125.
    diameter = 9f * Math.min(width, height) / 10f;
    ringGap = diameter / 32f;
    size = (int) (diameter + ringGap * 18);
  }

  @Override
  public Bitmap Apply(Bitmap image) {
    Bitmap backImage;
    boolean releaseImage = false;
    try {
      // Create background
      getNewSize(image.getWidth(), image.getHeight());
      if (size > Globals.MaxSize()) {
        backImage = MyImage.HalfSize(image);
        getNewSize(backImage.getWidth(), backImage.getHeight());
        // Marks backImage as a halved copy that this method owns, so only that copy is disposed
        // after thresholding and the caller's input is left alone.
        releaseImage = true;
      } else {
        backImage = image;
      }
      int[] palette = null;
      if (boolPar[0].value) {
        palette = MyPaletteList.RandomPalette(rand, true);
        colorPar[0].setValue(palette[0]);
        // The first palette entry becomes the foreground and the last becomes the background;
        // entries from index 1 colour the rings.
        colorPar[1].setValue(palette[palette.length - 1]);
      }
      Bitmap outImage = MyImage.NewImage(size, size, colorPar[1].getValue(), false);
      Canvas canvas = new Canvas(outImage);
      Paint forePaint = MyPaint.getPaint(colorPar[0].getValue(), true);
      Paint backPaint = MyPaint.getPaint(colorPar[1].getValue(), true);
      // Half the diagonal of the square, with size / 2 in integer division: size 1125 gives 562 *
      // 1.414 = 794.8, and count = (int)(794.8 / 22.5 + 1) = 36.
      double dist = size / 2 * Math.sqrt(2);
      int count = (int) (dist / ringGap + 1);
      float r;
      // Circles are drawn from the largest inward, so each smaller circle covers the middle of the
      // last one and leaves a ring ringGap wide.
      for (int index = count; index >= 0; index--) {
        r = diameter / 2 + index * ringGap;
        if (boolPar[0].value && palette != null) {
          // Cycles through entries 1 to length - 1 and never uses entry 0: with five entries,
          // index 6 gives 1 + 6 % 4 = 3.
          forePaint.setColor(palette[1 + index % (palette.length - 1)]);
          canvas.drawCircle(size / 2, size / 2, r, forePaint);
        } else {
          // Even indices use the back colour and odd ones the fore colour, so the innermost
          // circle, index 0, is in the back colour.
          canvas.drawCircle(size / 2, size / 2, r, (index % 2 == 0) ? backPaint : forePaint);
        }
      }
      // Frame outImage
      canvas.drawRect(0, 0, size, ringGap, forePaint);
      canvas.drawRect(0, size - ringGap, size, size, forePaint);
      canvas.drawRect(0, 0, ringGap, size, forePaint);
      canvas.drawRect(size - ringGap, 0, size, size, forePaint);
      // Build main circle
      threshold.intPar[0].setValue(intPar[0].getValue());
      threshold.colorPar[0].setValue(colorPar[0].getValue());
      threshold.colorPar[1].setValue(colorPar[1].getValue());
      Bitmap texture = threshold.Apply(backImage);
      if (releaseImage) {
        MyImage.DisposeBitmap(backImage);
      }
      // These offsets centre the texture in the square output.
      int dx = (size - texture.getWidth()) / 2;
      int dy = (size - texture.getHeight()) / 2;
      backPaint = MyPaint.getTexturePaint(texture, dx, dy);
      // The disc has the same radius as the index 0 circle, so the texture covers exactly that
      // circle.
      canvas.drawCircle(size / 2, size / 2, diameter / 2, backPaint);
      MyImage.DisposeBitmap(texture);
      return outImage;
    } catch (Exception e) {
      return null;
    }
  }

}
