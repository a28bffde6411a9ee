/*
 * Draws a diagonal pattern of dots on a canvas the size of the input. Dots sit on every odd-parity
 * cell of a square grid. The block size comes from the width and the count, and the dot diameter
 * is a percentage of it. Invert swaps which of the two colors is the dot and which the background.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ForeColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.PreserveTransparencyParameter;

import util.MyImage;
import util.MyPaint;

public class Dots extends Filter
{
	public Dots()	//---------------------------------------------
	{
		effectType = EffectType.Dots;

		intPar[0] = new IntParameter("Count", "", 10, 1, 100);
		intPar[1] = new IntParameter("Size", "%", 60, 1, 100);
		boolPar[0] = new BoolParameter("Invert", false);
		boolPar[1] = new PreserveTransparencyParameter(false);

		colorPar[0] = new ForeColorParameter(234, 22, 46);
		colorPar[1] = new BackColorParameter(255, 224, 64);
	}

	@Override
	public void RandomValues(boolean all)	//--------------------------
	{
		// The preserve-transparency flag is saved before super.RandomValues and restored after it,
		// so the random pass leaves it as it was.
		boolean pr = (boolPar[1] == null ? false : boolPar[1].value);
		super.RandomValues(all);

		setRandomInt(0, 5, 30);
		setRandomInt(1, 40, 90);
		boolPar[0].value = random(25);
		boolPar[1].value = pr;
	}

	@Override
	public Bitmap Apply(Bitmap bm)	//-----------------------------------
	{
		Bitmap bmOut;

		try
		{
			int iw = bm.getWidth();									// image width
			int ih = bm.getHeight();								// image height
			int bcount = intPar[0].getValue() * 2;
			// Example: width 800 and count 10 give 20 blocks of 40 pixels. At size 60 the dot is
			// 40*80/100 = 32, so the inset is 4. At size 100 the dot is 48, so the inset is -4 and
			// neighboring dots overlap.
			float bsize = Math.max(1, iw / bcount);					// block size
			float interstice = (float)(bsize - Math.max(1, bsize * (intPar[1].getValue() + 20) / 100)) / 2;

			// The grid has 1.5 times as many columns as fit the width: 30 columns of 40 pixels
			// span 1200. Rows follow the aspect ratio, so 600 high gives 22. Cells past the edge
			// fall outside the bitmap.
			int bcount_w = bcount * 3 / 2;
			int bcount_h = Math.max(1, bcount_w * ih / iw);

			bmOut = MyImage.NewImage(iw, ih, (boolPar[0].value ? colorPar[0] : colorPar[1]).getValue(), false);
			Canvas canvas = new Canvas(bmOut);
			Paint paint = MyPaint.getPaint((boolPar[0].value ? colorPar[1] : colorPar[0]).getValue(), true);

			for(int x = 0; x < bcount_w; x++)
			{
				for(int y = 0; y < bcount_h; y++)
				{
					if((x + y) % 2 == 1)
					{
						canvas.drawOval(new RectF(x * bsize + interstice, y * bsize + interstice, x * bsize + bsize - interstice, y * bsize + bsize - interstice), paint);
					}
				}
			}

			// When set, the input's alpha is copied onto the output with copyAlpha.
			if(boolPar[1].value)
				copyAlpha(bm, bmOut);
		}
		catch(Exception e)
		{
			// A null input or any drawing failure returns null.
			bmOut = null;
		}
		return bmOut;
	}
}
