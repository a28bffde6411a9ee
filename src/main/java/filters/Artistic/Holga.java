/*
 * Gives a photo a toy-camera look by chaining reusable child filters. The Holga1 type overlays two
 * RGB-shifted copies, the second offset sideways. The other type darkens one channel, raises
 * contrast, and overlays a hue-flipped copy of itself at the same offset. An optional hue rotation
 * and a vignette follow. Each intermediate bitmap is recycled once its successor exists, and the
 * source is never recycled.
 */
package filters.Artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.Adjust.BrightnessContrast;
import filters.Adjust.HSLCorrection;
import filters.Adjust.RedGreenBlue;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

public class Holga extends Filter {
	/**
	 * These child filters are kept across calls and fully reconfigured inside Apply each time.
	 */
	private RedGreenBlue redGreenBlue = new RedGreenBlue();
	private BrightnessContrast brightnessContrast = new BrightnessContrast();
	private HSLCorrection hslCorrection = new HSLCorrection();
	private Vignette vignette = new Vignette();

	public Holga(EffectType effectType) {
		super();
		this.effectType = effectType;
		intPar[0] = new IntParameter("Shift", "%", 8, 0, 100); 
		intPar[1] = new IntParameter("Hue", "", 0, -180, 180); 
		boolPar[0] = new BoolParameter("Vignette", true);
	}

	@Override
	public void RandomValues(boolean all) {
		super.RandomValues(all);
		setRandomInt(0, 5, 15);
		boolPar[0].value = true;
	}

	@Override
	public Bitmap Apply(Bitmap source_bmp) {
		try {
			Bitmap temp_bmp;
			int width = source_bmp.getWidth();
			if (effectType == EffectType.Holga1) {
				redGreenBlue.intPar[0].setValue(0);
				redGreenBlue.intPar[1].setValue(0);
				redGreenBlue.intPar[2].setValue(-50);
				redGreenBlue.boolPar[0].value = false;
				temp_bmp = redGreenBlue.Apply(source_bmp);
				redGreenBlue.intPar[0].setValue(-50);
				redGreenBlue.intPar[1].setValue(0);
				redGreenBlue.intPar[2].setValue(25);
				redGreenBlue.boolPar[0].value = true;
				Bitmap temp = redGreenBlue.Apply(source_bmp);
				// The shift is a percentage of width. For example, Shift 8 on a 500-pixel-wide
				// image moves the overlay 40 pixels right.
				new Canvas(temp_bmp).drawBitmap(temp, (float)intPar[0].getValue() * width / 100, 0, null);
				temp.recycle();
			} else {
				redGreenBlue.intPar[0].setValue(-100);
				redGreenBlue.intPar[1].setValue(0);
				redGreenBlue.intPar[2].setValue(0);
				redGreenBlue.boolPar[0].value = false;
				temp_bmp = redGreenBlue.Apply(source_bmp);
				brightnessContrast.intPar[0].setValue(30);
				brightnessContrast.intPar[1].setValue(140);
				Bitmap bmp2 = brightnessContrast.Apply(temp_bmp);
				temp_bmp.recycle();
				hslCorrection.intPar[0].setValue(180);
				hslCorrection.boolPar[0].value = true;
				Bitmap temp = hslCorrection.Apply(bmp2);
				new Canvas(bmp2).drawBitmap(temp, (float)intPar[0].getValue() * width / 100, 0, null);
				temp.recycle();
				temp_bmp = bmp2;
			}
			if (intPar[1].getValue() != 0)
			{
				// hslCorrection was configured for the hue flip above, so its value and flag are
				// set again here before it is reused.
				hslCorrection.intPar[0].setValue(intPar[1].getValue());
				hslCorrection.boolPar[0].value = false;
				Bitmap bmp2 = hslCorrection.Apply(temp_bmp); 
				temp_bmp.recycle();
				temp_bmp = bmp2;
			}
			if (boolPar[0].value) {
				vignette.intPar[1].setValue(100);
				Bitmap bmp2 = vignette.Apply(temp_bmp);
				temp_bmp.recycle();
				temp_bmp = bmp2;
			}
			return temp_bmp;
		} catch (Exception e) {
			// Any failure, including a null source that throws at getWidth, yields null.
			return null;
		}
	}
}
