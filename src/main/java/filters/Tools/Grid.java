/*
 * Holds grid settings: cell size in pixels (5 to 400), show and snap toggles, and a line colour.
 * It defines no Apply of its own, and randomising changes only the colour.
 */
package filters.Tools;

import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

public class Grid extends Filter {
	public Grid() {
		super();
		effectType = EffectType.Grid;
		intPar[0] = new IntParameter("Size", "px", 50, 5, 400);
		boolPar[0] = new BoolParameter("Show grid", false);
		boolPar[1] = new BoolParameter("Snap to grid", false);
		colorPar[0] = new ColorParameter("Color", Color.rgb(128, 128, 128));
	}

	@Override
	public void RandomValues(boolean all) {
		colorPar[0].setValue(PMS.RandomColor(rand));
	}

}
