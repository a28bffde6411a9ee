/*
 * Paints concentric circles around the image center on a background-colored canvas of the input's
 * size. It draws from the largest radius down to the smallest, so each smaller circle covers the
 * middle of the one before. The constructor calls RandomValues, so the fill and color defaults are
 * replaced at once. The count is left unchanged.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ForeColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.MyPaint;

public class Circles extends Filter
{
	public Circles()	//---------------------------------------------
	{
		effectType = EffectType.Circles;

		intPar[0] = new IntParameter("Count", "", 10, 2, 100);
		boolPar[0] = new BoolParameter("Fill", true);
		boolPar[1] = new BoolParameter("Random colors", false);

		colorPar[0] = new ForeColorParameter(Color.BLACK);
		colorPar[1] = new BackColorParameter(Color.WHITE);

		RandomValues(true);
	}

	@Override
	public void RandomValues(boolean all)	//--------------------------
	{
		// Unlike the other filters, this does not call super.RandomValues and does not touch the
		// count.
		boolPar[0].value = random(75);
		boolPar[1].value = random(25);

		colorPar[0].setValue(random(75) ? PMS.RandomColor(rand) : PMS.GetDarkColor(rand));
		colorPar[1].setValue(random(75) ? PMS.RandomColor(rand) : PMS.GetNonDarkColor(rand));
	}

	@Override
	public Bitmap Apply(Bitmap bm)	//-----------------------------------
	{
		Bitmap bmOut;

		try
		{
			int iw = bm.getWidth();									// image width
			int ih = bm.getHeight();								// image height
			boolean fill = boolPar[0].value;
			boolean randomColors = boolPar[1].value;
			// With fill on, the span is half the diagonal, so the outer circle reaches the
			// corners. With fill off, it is half the shorter side, using integer division. An
			// 800x600 image gives 500 or 300.
			float span = fill ? (float)Math.sqrt(iw * iw + ih * ih) / 2 : Math.min(iw, ih) / 2;

			bmOut = MyImage.NewImage(iw, ih, colorPar[1].getValue(), false);
			Canvas canvas = new Canvas(bmOut);
			Paint paint1 = MyPaint.getPaint(colorPar[0].getValue(), true);	// this paint will change
			Paint paint2 = MyPaint.getPaint(colorPar[1].getValue(), true);

			int total = intPar[0].getValue();
			float step = span / total;
			// Example: total 10 and span 500 give a step of 50. Radius 500 uses the foreground
			// color, 450 the background, and so on, alternating down to 50, which gets the
			// background.
			for(int count = total; count > 0; count--)
			{
				float radius = count * step;
				if(randomColors)
				{
					paint1.setColor(PMS.RandomColor(rand));
					canvas.drawCircle(iw / 2, ih / 2, radius, paint1);
				}
				else
				{
					canvas.drawCircle(iw / 2, ih / 2, radius, count % 2 == 0 ? paint1 : paint2);
				}
			}
		}
		catch(Exception e)
		{
			// A null input or any drawing failure returns null.
			bmOut = null;
		}
		return bmOut;
	}
}
