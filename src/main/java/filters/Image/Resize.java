/*
 * Scales the image either by a preset percentage or to a pixel size. With a pixel size, the height
 * is either typed in or derived from the width and the aspect ratio. List index 0 is the blank
 * entry that selects pixel sizes. Higher indexes pick from the percentage table, shifted down by
 * one. The target passes through MyImage.GetMaxSize before MyImage.Resize. Apply returns null when
 * the resulting size equals the source, for a null input, or on exception.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Point;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

//----------------------------------------------------------------------------
public class Resize extends Filter {

  private final int[] percentage = {
      90, 80, 75, 70, 60, 50, 40, 30, 25, 20, 10
  };

  // Constructor ----------------------------------------------------------
  public Resize() {
    effectType = Filter.EffectType.Resize;
    // -----------------------------------------------------------------------
    intPar[0] = new IntParameter("Width", "px", 100, 1, Globals.MaxSize());
    intPar[1] = new IntParameter("Height", "px", 100, 1, Globals.MaxSize());

    boolPar[0] = new BoolParameter("Keep aspect ratio", true);

    listPar[0] = new ListParameter(
        "Percentage", 0, new String[] {
          "",
          "90%", "80%", "75%", "70%", "60%",
          "50%", "40%", "30%", "25%", "20%", "10%"
        }, false);
  }
  // Constructor with 50% preset ------------------------------------------
  public Resize(boolean centerCrop) {
    this();
    // Index 6 is the "50%" entry, read as percentage[5].
    listPar[0].setValue(6); // percentage not blank but 50%
  }
  //--------------------------------------------------------------------------
  @Override
  public void RandomValues(boolean all) {
    // Widths and heights are drawn from 10 to 200 in steps of 10.
    intPar[0].setValue(10 + rand.nextInt(20) * 10);
    intPar[1].setValue(10 + rand.nextInt(20) * 10);
    boolPar[0].value = true;
  }
  //--------------------------------------------------------------------------
  @Override
  public Bitmap Apply(Bitmap bm) {
    if (bm == null) return null;
    try {
      int w = bm.getWidth();
      int h = bm.getHeight();
      int n = listPar[0].getValue();
      Point ptMaxSize;
      if (n > 0) {
        // Index 3 reads percentage[2] = 75, so an 800x600 image targets 600x450.
        ptMaxSize = new Point(percentage[n - 1] * w / 100, percentage[n - 1] * h / 100);
      } else {
        int w2 = intPar[0].getValue(); // width in pixels
        // The derived height uses integer division: width 300 on an 800x600 source gives 300 * 600
        // / 800 = 225.
        ptMaxSize = new Point(w2, boolPar[0].value ? (w2 * h / w) : intPar[1].getValue());
      }
      ptMaxSize = MyImage.GetMaxSize(ptMaxSize.x, ptMaxSize.y);
      if (ptMaxSize.x != w || ptMaxSize.y != h) {
        return MyImage.Resize(bm, ptMaxSize.x, ptMaxSize.y);
      }
    } catch (Exception e) {
    }
    return null;
  }
  //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
