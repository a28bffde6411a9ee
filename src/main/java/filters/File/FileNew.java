/*
 * Creates a blank image filled with a chosen colour, optionally transparent, at either a custom
 * size or one picked from a preset list; the incoming bitmap is ignored.
 */
package filters.File;

import android.graphics.Bitmap;
import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.TransparentParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class FileNew extends Filter {
	public FileNew() {
		effectType = EffectType.FileNew;
		intPar[0] = new IntParameter("Horizontal", "px", 1600, 1, Globals.MaxSize());
		intPar[1] = new IntParameter("Vertical", "px", 1200, 1, Globals.MaxSize());
		boolPar[0] = new TransparentParameter(false);
		colorPar[0] = new ColorParameter("Color", Color.WHITE);
		listPar[0] = new ListParameter("Preset", 0, new String[] { "", "32 \u00D7 32",
				"64 \u00D7 64", "100 \u00D7 100", "640 \u00D7 480", "480 \u00D7 640",
				"800 \u00D7 600", "600 \u00D7 800", "1024 \u00D7 768", "768 \u00D7 1024",
				"1600 \u00D7 1200", "1200 \u00D7 1600" }, false);
	}

	@Override
	public void RandomValues(boolean all) {
		// Randomises only the colour and keeps the result opaque; the sizes stay as they are.
		boolPar[0].value = false;
		colorPar[0].setValue(PMS.RandomColor(rand));
	}

	/**
	 * Entry i of these arrays matches preset list index i + 1, because index 0, the empty entry,
	 * means the custom width and height are used.
	 */
	private final int[] presetWidths = new int[] { 32, 64, 100, 640, 480, 800, 600, 1024, 768,
			1600, 1200 };
	private final int[] presetHeights = new int[] { 32, 64, 100, 480, 640, 600, 800, 768, 1024,
			1200, 1600 };

	@Override
	public Bitmap Apply(Bitmap argb_image_) {
		// create new image of specified color
		int selection = listPar[0].getValue();
		// For example, selection 4, "640 × 480", reads presetWidths[3] = 640 and presetHeights[3]
		// = 480.
		int width = selection == 0 ? intPar[0].getValue() : presetWidths[selection - 1];
		int height = selection == 0 ? intPar[1].getValue() : presetHeights[selection - 1];
		return MyImage.NewImage(width, height, colorPar[0].getValue(), boolPar[0].value);
	}
}
