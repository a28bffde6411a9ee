/*
 * Renders two offset threshold silhouettes of the source over a flat background colour. The first,
 * in colour 2, sits at the origin; the second, in colour 1, is shifted diagonally by an amount set
 * by the Shift parameter and drawn at about 90% opacity. Both passes use one Threshold whose level
 * and invert flag come from this filter's parameters.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import colorspace.PMS;

import filters.Color.Threshold;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;

public class Guns extends Filter 
{
	public Guns()
	{
		super();
		
		effectType = EffectType.Guns;
		
		//Integer Parameter
		intPar[0] = new ThresholdParameter();
		intPar[1] = new IntParameter("Shift", "", 50, 0, 100);
		
		//Bool Parameter
		boolPar[0] = new BoolParameter("Invert", false);
		
		//Color Parameters
		colorPar[0] = new BackColorParameter(160, 32, 16);
		colorPar[1] = new ColorParameter("", 28, 22, 18);
		colorPar[2] = new ColorParameter("", 218, 218, 232);
	}

	@Override
	public void RandomValues(boolean all) 
	{
		colorPar[0].setValue(PMS.GetLightColor(rand));
		colorPar[1].setValue(PMS.GetDarkColor(rand));
		colorPar[2].setValue(PMS.RandomColor(rand));
	}
	
	@Override
	public Bitmap Apply(Bitmap source)
	{
		if(source == null)
			return null;

		Bitmap image = null;
		try
		{
			image = MyImage.Clone(source);
			
			image.eraseColor(colorPar[0].getValue());
			Canvas c = new Canvas(image);
			
			int minDim = Math.min(image.getWidth(), image.getHeight());
			// Shift 0 gives offset 0. With minDim 1000, Shift 50 gives 1000/51 - 1000/101 = 19 - 9
			// = 10 px, and Shift 100 gives 1000 - 9 = 991 px. Within 0..100 the divisor stays at
			// least 1.
			int offset = minDim / (101 - intPar[1].getValue()) - minDim / 101;
	
			Threshold t = new Threshold();
			t.intPar[0].setValue(intPar[0].getValue());
			t.boolPar[0].value = boolPar[0].value;
			t.boolPar[1].value = true;
			
			t.colorPar[0].setValue(colorPar[2].getValue());
			Bitmap img = t.Apply(source);
			c.drawBitmap(img, 0, 0, null);
			img.recycle();
			
			t.colorPar[0].setValue(colorPar[1].getValue());
			img = t.Apply(source);
			Paint p = new Paint();
			// An alpha of 229 out of 255 is about 90% opacity, so the first copy shows faintly
			// through the second.
			p.setAlpha(229);
			c.drawBitmap(img, offset, offset, p);
			img.recycle();
		}
		catch(Exception ex)
		{
		}

		// After a failure the caller still gets whatever was drawn so far, or null if cloning
		// failed.
		return image;
	}

}
