/*
 * Builds a poster image: a Rays background in two palette colours, a frame in the back colour, a
 * filled disc in a third palette colour, and inside that disc the thresholded source drawn through
 * a texture paint. The constructor sets defaults, and RandomValues picks them from a random
 * palette. Apply copies the parameters into the two helper filters before running each one on the
 * input. The helpers are fields reused by every call, so their parameters are overwritten on each
 * run.
 */
package filters.PopArt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import colorspace.MyPaletteList;

import filters.Color.Threshold;
import filters.Design.Rays;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.ForeColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;
import util.MyMath;
import util.MyPaint;

public class CocaCola2 extends Filter {

  private Rays rays;
  private Threshold threshold;

  public CocaCola2() {
    effectType = EffectType.CocaCola2;
    intPar[0] = new ThresholdParameter();
    // Count is passed on to the rays filter's first int parameter in Apply.
    intPar[1] = new IntParameter("Count", "", 50, 1, 100);
    colorPar[0] = new ForeColorParameter(0xFFFF0000);
    colorPar[1] = new BackColorParameter(0xFFFFFFFF);
    colorPalette = new ColorParameter[3];
    colorPalette[0] = new ColorParameter(0xFF0E3614);
    colorPalette[1] = new ColorParameter(0xFF5A845A);
    colorPalette[2] = new ColorParameter(0xFFFFB474);
    rays = new Rays();
    threshold = new Threshold();
  }

  @Override
  public void RandomValues(boolean all) {
    super.RandomValues(all);
    setRandomInt(1, 20, 60);
    // Indices up to 4 are read below, so this palette needs five or more entries.
    int[] colors = MyPaletteList.RandomPalette(rand, true);
    colorPar[0].setValue(colors[0]);
    // A value of -1 is 0xFFFFFFFF, so this branch sets the back colour to opaque white.
    if (random(25))
      colorPar[1].setValue(-1);
    else
      colorPar[1].setValue(colors[4]);
    colorPalette[0].setValue(colors[1]);
    colorPalette[1].setValue(colors[2]);
    // This branch gives the disc the same colour as the second ray colour.
    if (random(25))
      colorPalette[2].setValue(colors[2]);
    else
      colorPalette[2].setValue(colors[3]);
  }

  @Override
  public Bitmap Apply(Bitmap image) {
    try {
      int width = image.getWidth();
      int height = image.getHeight();
      // Create background
      rays.intPar[0].setValue(intPar[1].getValue());
      rays.colorPar[0].setValue(colorPalette[0].getValue());
      rays.colorPar[1].setValue(colorPalette[1].getValue());
      threshold.intPar[0].setValue(intPar[0].getValue());
      threshold.colorPar[0].setValue(colorPar[0].getValue());
      threshold.colorPar[1].setValue(colorPar[1].getValue());
      // The rays result is the bitmap that is drawn on and returned; the input image is only read.
      Bitmap backImage = rays.Apply(image);
      // Draw border and circle on the background
      Canvas canvas = new Canvas(backImage);
      Paint paint = MyPaint.getPaint(colorPar[1].getValue(), false);
      // Border thickness: for a 1000x600 image this is max(1, 20, 12) = 20 pixels.
      int strip = MyMath.max(1, width / 50, height / 50);
      // The four rectangles draw a frame of that thickness along the top, bottom, left and right
      // edges.
      canvas.drawRect(0, 0, width, strip, paint);
      canvas.drawRect(0, height - strip, width, height, paint);
      canvas.drawRect(0, 0, strip, height, paint);
      canvas.drawRect(width - strip, 0, width, height, paint);
      paint.setColor(colorPalette[2].getValue());
      paint.setAntiAlias(true);
      // The radius is 40% of the shorter side, so a 1000x600 image gets 240.
      float radius = Math.min(width * 0.4f, height * 0.4f);
      canvas.drawCircle(width / 2, height / 2, radius, paint);
      Bitmap texture = threshold.Apply(image);
      paint = MyPaint.getTexturePaint(texture);
      // Shrinking the radius leaves a ring of the disc colour around the texture; strip / 2 is
      // integer division, so 20 gives 230 and 1 gives no ring.
      radius -= strip / 2;
      canvas.drawCircle(width / 2, height / 2, radius, paint);
      // The canvas has already drawn the texture, so it can be released here.
      MyImage.DisposeBitmap(texture);
      return backImage;
    } catch (Exception e) {
      return null;
    }
  }

}
