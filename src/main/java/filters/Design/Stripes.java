/*
 * Builds a new image of solid parallel stripes that cycle through the first few palette colours,
 * taking only the size from the input. RandomValues randomises through the base class, then limits
 * the stripe count and the number of colours in the cycle.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class Stripes extends Filter {
  public Stripes() {
    effectType = EffectType.Stripes;
    intPar[0] = new IntParameter("Count", "", 12, 1, 100);
    intPar[1] = new IntParameter("Colors", "", 6, 1, 10);
    boolPar[0] = new BoolParameter("Horizontal", false);
    colorPalette = new ColorParameter[10];
    colorPalette[0] = new ColorParameter(255, 0, 0);
    colorPalette[1] = new ColorParameter(255, 128, 0);
    colorPalette[2] = new ColorParameter(128, 64, 0);
    colorPalette[3] = new ColorParameter(255, 255, 0);
    colorPalette[4] = new ColorParameter(0, 164, 0);
    colorPalette[5] = new ColorParameter(128, 255, 0);
    colorPalette[6] = new ColorParameter(PMS.RandomColor(rand));
    colorPalette[7] = new ColorParameter(PMS.RandomColor(rand));
    colorPalette[8] = new ColorParameter(PMS.RandomColor(rand));
    colorPalette[9] = new ColorParameter(PMS.RandomColor(rand));
  }

  public void RandomValues(boolean all) {
    super.RandomValues(all);
    setRandomInt(0, 12, 60);
    setRandomInt(1, 2, 6);
  }

  public Bitmap Apply(Bitmap bmpInput) {
    try {
      int width = bmpInput.getWidth();
      int height = bmpInput.getHeight();
      int count = intPar[0].getValue();
      int colors = intPar[1].getValue();
      boolean horizontal = boolPar[0].value;

      // Stripes have a whole-pixel thickness, so the output is trimmed to count times that
      // thickness. Width 1000 and count 12 give 83-pixel stripes and a 996-pixel-wide result,
      // while a count above the dimension forces 1-pixel stripes and a wider result.
      int dim = Math.max(1, horizontal ? height / count : width / count);
      int i, x = 0;
      Bitmap bmpOutput;
      if (horizontal) {
        bmpOutput = MyImage.NewImage(width, count * dim, -1, false);
      } else {
        bmpOutput = MyImage.NewImage(count * dim, height, -1, false);
      }
      width = bmpOutput.getWidth();
      height = bmpOutput.getHeight();
      Canvas canvas = new Canvas(bmpOutput);
      Paint p = new Paint();
      // Anti-aliasing is off so neighbouring stripes meet without blended edge pixels.
      p.setAntiAlias(false);
      for (int c = 0; c < count; c++) {
        // The palette index runs from 0 to colors-1 and wraps, so colors 3 and count 7 give
        // entries 0, 1, 2, 0, 1, 2, 0. Colors never exceeds the palette's ten slots.
        p.setColor(colorPalette[x].getValue());
        x++;
        if (x == colors) {
          x = 0;
        }
        if (horizontal) {
          i = c * dim;
          canvas.drawRect(0, i, width, i + dim, p);
        } else {
          i = c * dim;
          canvas.drawRect(i, 0, i + dim, height, p);
        }
      }
      return bmpOutput;
    } catch (Exception ex) {
      return null;
    }
  }
}
