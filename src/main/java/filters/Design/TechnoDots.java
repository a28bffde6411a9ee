/*
 * Draws a checkerboard of dots in the foreground colour on a flat background, each scaled by its
 * distance from the image centre. Dots shrink outward, or grow outward when inverted. The input
 * supplies only the size unless its alpha is copied back, and failures return null.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ForeColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.PreserveTransparencyParameter;

import util.MyImage;
import util.MyPaint;

public class TechnoDots extends Filter {
  public TechnoDots() {
    effectType = EffectType.TechnoDots;
    intPar[0] = new IntParameter("Count", "", 21, 5, 100);
    intPar[1] = new IntParameter("Size", "", 20, 1, 100);
    boolPar[0] = new BoolParameter("Squares", false);
    boolPar[1] = new BoolParameter("Invert", false);
    boolPar[2] = new PreserveTransparencyParameter(false);
    colorPar[0] = new ForeColorParameter(255, 255, 255);
    colorPar[1] = new BackColorParameter(0, 113, 179);
  }

  public void RandomValues(boolean all) {
    // Saved before the base call and restored afterwards so the preserve-transparency choice is
    // kept.
    boolean preserveTransparency = boolPar[2] == null ? false : boolPar[2].value;
    super.RandomValues(all);
    setRandomInt(0, 10, 40);
    setRandomInt(1, 1, 60);
    boolPar[2].value = preserveTransparency;
  }

  public Bitmap Apply(Bitmap bmpInput) {
    try {
      int width = bmpInput.getWidth();
      int height = bmpInput.getHeight();
      int count = 2 * intPar[0].getValue();
      // Cell size uses twice Count by integer division while there are three times Count columns,
      // so the grid spans about one and a half times the image. Width 840 and Count 21 give
      // 20-pixel cells and 63 columns, and cells past the right and bottom edges fall off the
      // canvas.
      float size = Math.max(1, width / count);
      int columns = (3 * (count / 2));
      int rows = Math.max(1, (columns * height) / width);
      boolean squares = boolPar[0].value;
      boolean invert = boolPar[1].value;
      Bitmap bmpOutput = MyImage.NewImage(width, height, colorPar[1].getValue(), false);
      Canvas canvas = new Canvas(bmpOutput);
      Paint p = MyPaint.getPaint(colorPar[0].getValue(), true);
      float x0 = width / 2;
      float y0 = height / 2;
      float halfDiagonal = (float) Math.sqrt(x0 * x0 + y0 * y0);
      for (int i = 0; i < columns; i++) {
        for (int j = 0; j < rows; j++) {
          if ((i + j) % 2 == 1) {
            float x = i * size - x0;
            float y = j * size - y0;
            // Distance runs from the cell's top-left corner to the centre. The halfDiagonal is the
            // centre-to-corner distance, where the plain scale reaches zero.
            float r = (float) Math.sqrt(x * x + y * y);
            // Size 20 gives 130% of the cell, which is 26 pixels for 20-pixel cells.
            float dotSize = ((intPar[1].getValue() * 1.5f + 100) * size) / 100f;
            if (invert) {
              dotSize *= (r / halfDiagonal);
            } else {
              dotSize *= (1f - r / halfDiagonal);
            }
            // Non-positive sizes draw nothing: this happens past the half-diagonal when not
            // inverted, or at the exact centre when inverted.
            if (dotSize > 0) {
              float x1 = i * size + (size - dotSize) / 2f;
              float y1 = j * size + (size - dotSize) / 2f;
              float x2 = i * size + size - (size - dotSize) / 2f;
              float y2 = j * size + size - (size - dotSize) / 2f;
              if (squares) {
                canvas.drawRect(new RectF(x1, y1, x2, y2), p);
              } else {
                canvas.drawOval(new RectF(x1, y1, x2, y2), p);
              }
            }
          }
        }
      }

      // Preserve alpha channel
      if (boolPar[2].value) {
        copyAlpha(bmpInput, bmpOutput);
      }

      return bmpOutput;
    } catch (Exception ex) {
      return null;
    }
  }
}
