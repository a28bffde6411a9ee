/*
 * Wraps the image onto a sphere through MapImage with the sphere mapping and an optional shadow.
 * When the transparent option is off, the mapped result is drawn over a new image filled with the
 * background color, and the mapped bitmap is recycled.
 */
package filters.D3Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;

public class Sphere extends Filter
{
	public Sphere()	//---------------------------------------------
	{
		effectType = EffectType.Sphere;

		boolPar[0] = new TransparentParameter(true);
		boolPar[1] = new BoolParameter("Shadow", true);
		colorPar[0] = new BackColorParameter();
	}

	@Override
	public Bitmap Apply(Bitmap bm)	//-----------------------------------
	{
		if(bm == null) return null;

		Bitmap bmOut = null;
		try
		{
			MapImage mapImage = new MapImage(EffectType.MapSphere);
			mapImage.shadow = boolPar[1].value;

			bmOut = mapImage.Apply(bm);
			// Builds a new image from bmOut and the background color, draws the mapped result over
			// it, then swaps it in.
			if(!boolPar[0].value)
			{
				Bitmap bmTemp = MyImage.NewImage(bmOut, colorPar[0].getValue(), false);
				Canvas canvas = new Canvas(bmTemp);
				canvas.drawBitmap(bmOut, 0, 0, null);
				bmOut.recycle();
				bmOut = bmTemp;
			}
		}
		catch(Exception e)
		{	}
		return bmOut;
	}
}
