/*
 * Paints evenly spaced pie-shaped rays in the first colour, fanning out from the image centre.
 * They are drawn over the input itself, a flat second-colour background or a radial gradient
 * between the two colours. RandomValues narrows the base randomisation: it limits the count and
 * turns off transparency and rounding. Failures return null.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.PreserveTransparencyParameter;
import filters.Parameter.TransparentParameter;
import filters.Tools.Gradient;

import util.MyImage;

public class Rays extends Filter {
  public Rays() {
    effectType = EffectType.Rays;
    intPar[0] = new IntParameter("Count", "", 30, 1, 100);
    boolPar[0] = new TransparentParameter(false);
    boolPar[1] = new BoolParameter("Round", false);
    boolPar[2] = new BoolParameter("Gradient", false);
    boolPar[3] = new PreserveTransparencyParameter(false);
    colorPar[0] = new ColorParameter("Color1", 0, 64, 128);
    colorPar[1] = new ColorParameter("Color2", 64, 192, 255);
  }

  public void RandomValues(boolean all) {
    // Read before the base call so the preserve-transparency choice can be written back unchanged
    // at the end.
    boolean preserveTransparency = boolPar[3] == null ? false : boolPar[3].value;
    super.RandomValues(all);
    setRandomInt(0, 2, 50);
    boolPar[0].value = false;
    boolPar[1].value = false;
    boolPar[3].value = preserveTransparency;
  }

  public Bitmap Apply(Bitmap bmpInput) {
    try {
      int width = bmpInput.getWidth();
      int height = bmpInput.getHeight();
      int count = intPar[0].getValue();
      boolean transparent = boolPar[0].value;
      boolean round = boolPar[1].value;

      Bitmap bmpOutput;

      if (transparent || !boolPar[2].value) {
        if (transparent) {
          bmpOutput = MyImage.Clone(bmpInput);
        } else {
          bmpOutput = MyImage.NewImage(width, height, colorPar[1].getValue(), false);
        }
      } else {
        // The gradient takes the two colours in reverse order, second colour first.
        Gradient g = new Gradient(EffectType.RadialGradient);
        g.colorPar[0].setValue(colorPar[1].getValue());
        g.colorPar[1].setValue(colorPar[0].getValue());
        bmpOutput = g.Apply(bmpInput);
      }

      Paint p = new Paint();
      p.setStyle(Paint.Style.FILL);
      p.setAntiAlias(true);
      p.setColor(colorPar[0].getValue());
      RectF rect;
      if (round) {
        rect = new RectF(0, 0, width, height);
      } else {
        // These bounds are twice the image and centred on it, so the oval's edge lies past the
        // corners and every ray reaches the border. Round mode uses the image bounds, which gives
        // an inscribed ellipse.
        rect = new RectF(-width / 2, -height / 2, width * 3 / 2, height * 3 / 2);
      }
      // Rays start every 360/count degrees and each spans half that slot, so rays and gaps are
      // equally wide: count 30 gives 6-degree rays every 12 degrees.
      float step1 = 360f / count;
      float step = (180f / count);
      Canvas canvas = new Canvas(bmpOutput);

      // Draw the ray wedges
      for (int i = 0; i < count; i++) {
        canvas.drawArc(rect, i * step1, step, true, p);
      }

      // Preserve alpha channel
      if (boolPar[3].value) {
        copyAlpha(bmpInput, bmpOutput);
      }

      return bmpOutput;
    } catch (Exception ex) {
      return null;
    }
  }
}
