/*
 * Thresholds each pixel's gray level into a two-tone value, then blends between a pair of palette
 * colours chosen by which of six vertical bands the column falls in. RandomValues either copies a
 * random palette in order with a random invert flag, or reorders a different random palette with
 * invert off. Apply writes its results into srcPixels in place and returns null.
 */
package filters.PopArt;

import android.graphics.Color;

import colorspace.MyPaletteList;

import filters.Color.Grayscale;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.ThresholdParameter;

public class PopArtGirls extends Filter {

  public PopArtGirls() {
    effectType = EffectType.PopArtGirls;
    intPar[0] = new ThresholdParameter();
    boolPar[0] = new BoolParameter("Invert", false);
    colorPalette = new ColorParameter[5];
    colorPalette[0] = new ColorParameter(88, 54, 26);
    colorPalette[1] = new ColorParameter(206, 139, 84);
    colorPalette[2] = new ColorParameter(108, 65, 31);
    colorPalette[3] = new ColorParameter(242, 226, 211);
    colorPalette[4] = new ColorParameter(59, 36, 18);
  }

  @Override
  public void RandomValues(boolean all) {
    // In one branch the palette is copied in order and invert is random; in the other, invert is
    // off and the entries are reordered.
    if (random(25)) {
      boolPar[0].value = rand.nextBoolean();
      // Five entries are read, so this palette needs five or more.
      int[] colors = MyPaletteList.RandomPalette(rand, false);
      for (int i = 0; i < 5; i++)
        colorPalette[i].setValue(colors[i]);
    } else {
      boolPar[0].value = false;
      int[] colors = MyPaletteList.RandomPalette(rand, true);
      colorPalette[0].setValue(colors[1]);
      colorPalette[1].setValue(colors[3]);
      colorPalette[2].setValue(colors[2]);
      colorPalette[3].setValue(colors[4]);
      colorPalette[4].setValue(colors[0]);
    }
  }

  @Override
  public int[] Apply(int[] srcPixels, int width, int height) {
    try {
      // initialize parameters
      int threshold = intPar[0].getValue();
      boolean invert = boolPar[0].value;
      // column boundaries of the color bands
      int px1 = width * 60 / 444;
      int px2 = width * 114 / 444;
      int px3 = width * 186 / 444;
      int px4 = width * 330 / 444;
      int px5 = width * 390 / 444;
      // get palette 0
      int r0 = (colorPalette[0].getValue() >> 16) & 0xFF;
      int g0 = (colorPalette[0].getValue() >> 8) & 0xFF;
      int b0 = colorPalette[0].getValue() & 0xFF;
      // get palette 1
      int r1 = (colorPalette[1].getValue() >> 16) & 0xFF;
      int g1 = (colorPalette[1].getValue() >> 8) & 0xFF;
      int b1 = colorPalette[1].getValue() & 0xFF;
      // get palette 2
      int r2 = (colorPalette[2].getValue() >> 16) & 0xFF;
      int g2 = (colorPalette[2].getValue() >> 8) & 0xFF;
      int b2 = colorPalette[2].getValue() & 0xFF;
      // get palette 3
      int r3 = (colorPalette[3].getValue() >> 16) & 0xFF;
      int g3 = (colorPalette[3].getValue() >> 8) & 0xFF;
      int b3 = colorPalette[3].getValue() & 0xFF;
      // get palette 4
      int r4 = (colorPalette[4].getValue() >> 16) & 0xFF;
      int g4 = (colorPalette[4].getValue() >> 8) & 0xFF;
      int b4 = colorPalette[4].getValue() & 0xFF;
      // initialize value tables
      float[] rtable = Grayscale.redValues();
      float[] gtable = Grayscale.greenValues();
      float[] btable = Grayscale.blueValues();
      for (int x, c, a, r, g, b, gray, index, row = 0; row < height; row++) {
        for (int col = 0; col < width; col++) {
          index = row * width + col;
          c = srcPixels[index];
          a = (c >> 24) & 0xFF;
          r = (c >> 16) & 0xFF;
          g = (c >> 8) & 0xFF;
          b = c & 0xFF;
          gray = (int) (rtable[r] + gtable[g] + btable[b]);
          // x is either 0 or 255; without invert, a pixel darker than the threshold gets 255 and
          // so takes the first colour of its band's pair.
          x = (invert) ? (gray < threshold ? 0x00 : 0xFF)
              : (gray < threshold ? 0xFF : 0x00);
          // Band colour pairs, first colour then second: 0 and 1, 4 and 2, 0 and 1, 4 and 3, 1 and
          // 0, then 2 and 1.
          if (col <= px1)
            srcPixels[index] = getColor(a, x, r0, g0, b0, r1, g1, b1);
          else if (col <= px2)
            srcPixels[index] = getColor(a, x, r4, g4, b4, r2, g2, b2);
          else if (col <= px3)
            srcPixels[index] = getColor(a, x, r0, g0, b0, r1, g1, b1);
          else if (col <= px4)
            srcPixels[index] = getColor(a, x, r4, g4, b4, r3, g3, b3);
          else if (col <= px5)
            srcPixels[index] = getColor(a, x, r1, g1, b1, r0, g0, b0);
          else
            srcPixels[index] = getColor(a, x, r2, g2, b2, r1, g1, b1);
        }
      }
    } catch (Exception e) {
    }
    // Any exception is swallowed, and pixels already written stay changed.
    return null;
  }

  /**
   * Blends the first and second colours by weights x and 255 - x, then divides by 255: x = 255
   * returns the first colour exactly (255 * 88 / 255 = 88), and x = 0 returns the second. The
   * source alpha is kept unchanged.
   */
  private int getColor(int a, int x, int r1, int g1, int b1, int r2, int g2,
      int b2) {
    int r = x * r1 + (0xFF - x) * r2;
    int g = x * g1 + (0xFF - x) * g2;
    int b = x * b1 + (0xFF - x) * b2;
    return Color.argb(a, r / 0xFF, g / 0xFF, b / 0xFF);
  }

}
