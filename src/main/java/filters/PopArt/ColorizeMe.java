/*
 * Tiles a grid of copies of one scaled thumbnail on a white canvas, each copy tinted by the
 * Colorize filter with its own palette colour, with optional gaps between cells.
 * AndyWarhol.GetScaledBitmap makes the single thumbnail that all cells share. Apply then runs
 * colorize once per cell and draws the result at its grid position. The palette has twenty entries
 * and the declared grid limit is ten by ten, so cell colours wrap around with a modulo.
 */
package filters.PopArt;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.AndyWarhol.AndyWarhol;
import filters.Color.Colorize;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class ColorizeMe extends Filter {

  private Colorize colorize = new Colorize();

  public ColorizeMe() {
    effectType = EffectType.ColorizeMe;
    intPar[0] = new IntParameter("Width", "", 4, 1, 10);
    intPar[1] = new IntParameter("Height", "", 4, 1, 10);
    intPar[2] = new IntParameter("Spacing", "%", 0, 0, 10);
    intPar[3] = new IntParameter("Opacity", "%", 90, 0, 100);
    boolPar[0] = new BoolParameter("Square", false);
    colorPalette = new ColorParameter[20];
    for (int i = 0; i < colorPalette.length; i++)
      colorPalette[i] = new ColorParameter();
    // Calling RandomValues here fills the palette at construction instead of leaving the default
    // colours.
    RandomValues(false);
  }

  @Override
  public void RandomValues(boolean all) {
    // A start index from 0 to 2 is passed to getBrightColor and then increased for each entry; the
    // all flag is not used.
    int index = rand.nextInt(3);
    for (int i = 0; i < colorPalette.length; i++)
      colorPalette[i].setValue(colorize.getBrightColor(rand, index++));
  }

  @Override
  public Bitmap Apply(Bitmap image) {
    if (image == null)
      return null;
    try {
      // Initialize parameters
      int xcount = intPar[0].getValue();
      int ycount = intPar[1].getValue();
      int spacing = intPar[2].getValue();
      Bitmap outImage;
      Bitmap thumb = AndyWarhol.GetScaledBitmap(image, xcount, ycount,
          spacing, boolPar[0].value);
      int thumbWidth = thumb.getWidth();
      int thumbHeight = thumb.getHeight();
      int deltaX = (spacing > 0) ?
          (thumbWidth + thumbHeight) * spacing / 200 : 0;
      int width = thumbWidth + deltaX;
      int height = thumbHeight + deltaX;
      // Each cell plus its leading gap, plus one trailing gap: 4 columns of 206 give 4 * 206 + 6 =
      // 830 pixels.
      outImage = MyImage.NewImage(xcount * width + deltaX, ycount * height + deltaX, 0xFFFFFFFF, false);
      // Opacity is passed to the colorize filter's first int parameter.
      colorize.intPar[0].setValue(intPar[3].getValue());
      Canvas canvas = new Canvas(outImage);
      int index;
      for (int col, row = 0; row < ycount; row++)
        for (col = 0; col < xcount; col++) {
          index = row * xcount + col;
          // In a 10x10 grid, cell 25 wraps to palette entry 5.
          colorize.colorPar[0].setValue(colorPalette[index % colorPalette.length].getValue());
          Bitmap bitmap = colorize.Apply(thumb);
          canvas.drawBitmap(bitmap, col * width + deltaX, row * height
              + deltaX, null);
          // Each tinted copy is released once drawn.
          MyImage.DisposeBitmap(bitmap);
        }
      // The shared thumbnail is recycled only after all cells are drawn.
      thumb.recycle();
      return outImage;
    } catch (Exception e) {
      return null;
    }
  }
}
