/*
 * Draws a grid of circles or squares on a new background image sized from the input, scanning
 * cells column by column. Each cell not yet claimed starts a dot of random size, which shrinks
 * until its square block of cells overlaps no claimed cell. A boolean occupancy grid shared by
 * both passes records the claimed cells. Dot colours come at random from a five-entry palette,
 * which RandomValues replaces along with the sizes, flags and background. Any exception yields
 * null.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.PreserveTransparencyParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyPaint;

public class RandomSizedDots extends Filter {
  public RandomSizedDots() {
    effectType = EffectType.RandomSizedDots;
    intPar[0] = new IntParameter("Count", "", 50, 1, 200);
    intPar[1] = new IntParameter("Maximum size", "", 5, 1, 20);
    boolPar[0] = new TransparentParameter(false);
    boolPar[1] = new BoolParameter("Squares", false);
    boolPar[2] = new PreserveTransparencyParameter(false);
    colorPar[0] = new BackColorParameter(107, 48, 33);
    colorPalette = new ColorParameter[5];
    colorPalette[0] = new ColorParameter(0, 178, 160);
    colorPalette[1] = new ColorParameter(252, 7, 79);
    colorPalette[2] = new ColorParameter(249, 224, 140);
    colorPalette[3] = new ColorParameter(0, 128, 128);
    colorPalette[4] = new ColorParameter(0, 0, 0);
  }

  public void RandomValues(boolean all) {
    setRandomInt(0, 10, 80);
    setRandomInt(1, 1, 10);
    boolPar[0].value = random(10);
    boolPar[1].value = random(25);
    colorPar[0].setValue(PMS.RandomColor(rand));
    // Palette entries are copied by index into each non-null slot.
    int[] color = MyPaletteList.RandomPalette(rand, true);
    for (int i = 0; i < colorPalette.length; i++) {
      if (colorPalette[i] != null) {
        colorPalette[i].setValue(color[i]);
      }
    }
  }

  public Bitmap Apply(Bitmap bmpInput) {
    try {
      int width = bmpInput.getWidth();
      int height = bmpInput.getHeight();
      int count = intPar[0].getValue();
      boolean squares = boolPar[1].value;

      // Cells are square, sized from the width and at least one pixel: width 1000 and count 50
      // give 20-pixel cells. The row count follows the aspect ratio by integer division, so height
      // 600 gives 30 rows.
      float cellSize = Math.max(1, width / (float) count);
      float border = cellSize / 4f;
      int lines = Math.max(1, (count * height) / width);

      Bitmap bmpOutput = MyImage.NewImage(bmpInput, colorPar[0].getValue(), boolPar[0].value);
      Canvas canvas = new Canvas(bmpOutput);

      Paint p = MyPaint.getPaint(colorPalette[0].getValue(), !squares);

      // Dots are inset from their cell block: with 20-pixel cells a circle loses 5 pixels of side
      // and starts 2.5 in, while a square loses 10 and starts 5 in.
      float delta = squares ? (2f * border) : border;
      float delta2 = delta / 2f;

    boolean[][] used = new boolean[count][lines];

    // Large dots
    for (int i = 0; i < count; i++) {
      for (int j = 0; j < lines; j++) {
        if (!used[i][j]) {
          int maxSize = intPar[1].getValue();
          float r;
          // Odd maxima give half-cell sizes here: maxSize 5 yields 2.5, 3.5 or 4.5 cells. The
          // other branch gives a whole size from 1 to maxSize.
          if (maxSize > 1 && random(25)) {
            r = (maxSize / 2f) + rand.nextInt(maxSize / 2 + 1);
          } else {
            r = rand.nextInt(maxSize) + 1;
          }
          // Clamping keeps the block inside the grid so the overlap scan never indexes past it.
          if (i + r > count) {
            r = count - i;
          }
          if (j + r > lines) {
            r = lines - j;
          }
          boolean changed = true;
          // A fractional r such as 2.5 tests three cells per side, and 1.5 can shrink to 0.5,
          // which covers only the starting cell.
          while (r > 1f && changed) {
            changed = false;
            for (int x = i; x < i + r; x++) {
              for (int y = j; y < (j + r); y++) {
                if (used[x][y]) {
                  changed = true;
                  break;
                }
              }
            }
            if (changed) {
              r--;
            }
          }
          p.setColor(colorPalette[rand.nextInt(colorPalette.length)].getValue());
          float x1 = i * cellSize + delta2;
          float y1 = j * cellSize + delta2;
          float side = r * cellSize - delta;
          if (squares) {
            canvas.drawRect(new RectF(x1, y1, x1 + side, y1 + side), p);
          } else {
            canvas.drawOval(new RectF(x1, y1, x1 + side, y1 + side), p);
          }

          // Marks the covered cells, rounding a fractional r up; the starting cell is always
          // included because r stays above zero.
          for (int x = i; x < i + r; x++) {
            for (int y = j; y < j + r; y++) {
              if (x >= 0 && x < count && y >= 0 && y < lines) {
                used[x][y] = true;
              }
            }
          }
        }
      }
    }

    // Small dots
    for (int i = 0; i < count; i++) {
      for (int j = 0; j < lines; j++) {
        if (!used[i][j]) {
          p.setColor(colorPalette[rand.nextInt(colorPalette.length)].getValue());
          float x1 = i * cellSize + delta2;
          float y1 = j * cellSize + delta2;
          float side = cellSize - delta;
          if (squares) {
            canvas.drawRect(new RectF(x1, y1, x1 + side, y1 + side), p);
          } else {
            canvas.drawOval(new RectF(x1, y1, x1 + side, y1 + side), p);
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
      // Any failure while building the image reaches the caller as a null result.
      return null;
    }
  }
}
