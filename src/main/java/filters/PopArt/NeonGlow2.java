/*
 * Tiles a grid of copies of one scaled thumbnail on a white canvas, running each copy through an
 * UnsharpMask with its own colour from a sixteen-entry palette. The layout works like
 * ColorizeMe's: one shared thumbnail, a gap derived from the spacing percent, and one filtered
 * copy drawn per cell. The declared maximum of 4x4 cells matches the sixteen palette entries,
 * which are indexed without wrap-around.
 */
package filters.PopArt;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import colorspace.PMS;

import filters.Adjust.UnsharpMask;
import filters.AndyWarhol.AndyWarhol;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class NeonGlow2 extends Filter {

  private UnsharpMask unsharpMask = new UnsharpMask(EffectType.NeonGlow);

  public NeonGlow2() {
    effectType = EffectType.NeonGlow2;
    intPar[0] = new IntParameter("Width", "", 2, 1, 4);
    intPar[1] = new IntParameter("Height", "", 2, 1, 4);
    intPar[2] = new IntParameter("Spacing", "%", 3, 0, 10);
    boolPar[0] = new BoolParameter("Square", true);
    colorPalette = new ColorParameter[16];
    for (int i = 0; i < colorPalette.length; i++) {
      // The palette is filled with random PMS colours at construction.
      colorPalette[i] = new ColorParameter(PMS.RandomColor(rand));
    }
  }

  @Override
  public void RandomValues(boolean all) {
    for (int i = 0; i < colorPalette.length; i++)
      colorPalette[i].setValue(PMS.RandomColor(rand));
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
      Bitmap thumb = AndyWarhol.GetScaledBitmap(image, xcount, ycount, spacing, boolPar[0].value);
      int thumbWidth = thumb.getWidth();
      int thumbHeight = thumb.getHeight();
      // Gap size: a 300x300 thumbnail with spacing 3 gives 600 * 3 / 200 = 9 pixels.
      int deltaX = (spacing > 0) ? (thumbWidth + thumbHeight) * spacing / 200 : 0;
      int width = thumbWidth + deltaX;
      int height = thumbHeight + deltaX;
      Bitmap outImage = MyImage.NewImage(xcount * width + deltaX, ycount * height + deltaX, 0xFFFFFFFF, false);
      Canvas canvas = new Canvas(outImage);
      for (int row = 0; row < ycount; row++) {
        for (int col = 0; col < xcount; col++) {
          int index = row * xcount + col;
          // Cells are numbered row by row, so in a 2x2 grid the cell at row 1, column 0 uses entry
          // 2.
          unsharpMask.colorPar[0].setValue(colorPalette[index].getValue());
          Bitmap bitmap = unsharpMask.Apply(thumb);
          canvas.drawBitmap(bitmap, col * width + deltaX, row * height + deltaX, null);
          // Each filtered copy is released once drawn.
          MyImage.DisposeBitmap(bitmap);
        }
      }
      thumb.recycle();
      return outImage;
    } catch (Exception e) {
      // Any failure returns null.
      return null;
    }
  }

}
