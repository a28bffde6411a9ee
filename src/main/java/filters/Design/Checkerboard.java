/*
 * Draws a checkerboard of square blocks, or circles, instead of the input image, which only sets
 * the grid size. The block size comes from the image width and the column count. The row count
 * keeps the aspect ratio unless the square option is on.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.MyPaint;

public class Checkerboard extends Filter
{
	public Checkerboard()	//---------------------------------------------
	{
		effectType = EffectType.Checkerboard;

		intPar[0] = new IntParameter("Count", "", 8, 1, 200);
		boolPar[0] = new BoolParameter("Random Colors", false);
		boolPar[1] = new BoolParameter("Circles", false);
		boolPar[2] = new BoolParameter("Square image", false);
		colorPar[0] = new ColorParameter("Color1", Color.BLACK);
		colorPar[1] = new ColorParameter("Color2", Color.WHITE);
	}

	@Override
	public void RandomValues(boolean all)	//--------------------------
	{
		super.RandomValues(all);

		setRandomInt(0, 2, 40);
		boolPar[0].value = random(33);
	}

	@Override
	public Bitmap Apply(Bitmap bm)	//-----------------------------------
	{
		Bitmap bmOut;

		try
		{
			int iw = bm.getWidth();									// image width
			int ih = bm.getHeight();								// image height
			boolean randomColors = boolPar[0].value;
			boolean circles = boolPar[1].value;
			int count = intPar[0].getValue();
			// Example: 800x600 with count 8 gives bsize 100 and 6 rows, so the output is 800x600.
			// With the square option, count and rows both become 8, giving 800x800. Integer
			// division can shrink the output: an 810 width still gives 808.
			int bsize = Math.max(1, iw / count);					// block size
			int bcount_y = Math.max(1, ih * count / iw);			// block count in height
			if(boolPar[2].value)
			{	// square image: same block count in both directions
				count = Math.max(count, bcount_y);
				bcount_y = count;
			}

			int img_width = count * bsize;
			int img_height = bcount_y * bsize;

			bmOut = MyImage.NewImage(img_width, img_height, colorPar[0].getValue(), false);
			Canvas canvas = new Canvas(bmOut);
			Paint paint = MyPaint.getPaint(colorPar[1].getValue(), circles);

			for(int x = 0; x < count; x++)
			{
				for(int y = 0; y < bcount_y; y++)
				{
					if(randomColors)
						paint.setColor(PMS.RandomColor(rand));

					// Without random colors, only odd-parity cells are painted in Color2 over the
					// Color1 background. With random colors, every cell is painted.
					if(randomColors || (x + y) % 2 == 1)
					{	// draw the block
						if(circles)
						{
							if(randomColors)
							{	// if colors changed -- interstices
								// The inset is 1 to 25 percent of the block, computed in integers:
								// bsize 100 with nextInt 9 gives 10 pixels on each side.
								float delta = (rand.nextInt(25) + 1) * bsize / 100;
								canvas.drawOval(new RectF(x * bsize + delta, y * bsize + delta, x * bsize + bsize - delta, y * bsize + bsize - delta), paint);
							}
							else
								canvas.drawOval(new RectF(x * bsize, y * bsize, x * bsize + bsize, y * bsize + bsize), paint);
						}
						else
							canvas.drawRect(x * bsize, y * bsize, x * bsize + bsize, y * bsize + bsize, paint);
					}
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
