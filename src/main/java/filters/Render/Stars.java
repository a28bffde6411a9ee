/*
 * Draws a random star field onto a flat background color or, when Transparent is set, onto a copy
 * of the input. The star count scales with image area and Density. Small stars are single jittered
 * pixels. Larger ones are shaded crosses rendered in their own patch and blurred into a glow
 * tinted to the star color; the glow is drawn first, then the crisp star. The shared blur filter
 * is reset for each star, and any exception returns null.
 */
package filters.Render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import filters.Blur.GaussianBlur;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;

//***************************************************************************
public class Stars extends Filter
{
	private GaussianBlur gaussianBlur = new GaussianBlur(5);

	//***********************************************************************
	public Stars()
	{
		effectType = EffectType.Stars;
		
		intPar[0] = new IntParameter("Size", "", 20, 1, 50);
		intPar[1] = new IntParameter("Density", "", 30, 0, 100);
		boolPar[0] = new TransparentParameter(false);
		colorPar[0] = new BackColorParameter(Color.rgb(0, 4, 16));
		colorPar[1] = new ColorParameter("Star Color", Color.WHITE);
	}
	
	//***********************************************************************
	@Override
	public void RandomValues(boolean all)
	{
		setRandomInt(0, 10, 30);		
		setRandomInt(1, 5, 40);
		
		colorPar[0].setValue(Color.rgb(0, 4, 16));
		colorPar[1].setValue(Color.WHITE);
	}
	
	//***********************************************************************
	@Override
	public Bitmap Apply(Bitmap bitmap)
	{
		try
		{
			Bitmap bmpResult = null;

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			int n = intPar[0].getValue();
			
			// set star color
			int col = colorPar[1].getValue();
			int r1 = (col >> 16) & 0xFF;
			int g1 = (col >> 8) & 0xFF;
			int b1 = col & 0xFF;

			// create result bitmap
			if (boolPar[0].value)
				bmpResult = MyImage.Clone(bitmap);
			else
				bmpResult = MyImage.NewImage(bitmapWidth, bitmapHeight, colorPar[0].getValue(), false);
			
			Canvas canvas = new Canvas(bmpResult);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			// The glow takes only the alpha of the blurred star, in the star color.
			Paint glowPaint = new Paint();
			glowPaint.setColorFilter(new PorterDuffColorFilter(col, PorterDuff.Mode.SRC_IN));

			// determine number of stars
			int numberOfStars = (int) ((long) intPar[1].getValue() * bitmapWidth * bitmapHeight / 100000);

			// The count is Density per 100000 pixels, computed in long so large images don't
			// overflow int; Density 30 on 1920×1080 gives 622 stars.
			for (int i = 0; i < numberOfStars; i++)
			{
				int x = rand.nextInt(bitmapWidth);
				int y = rand.nextInt(bitmapHeight);
				
				// Size starts at 2 to n+1. Half the time it is redrawn as 2 to n/2+2; otherwise,
				// one time in 25, it becomes n to 2n-1. This gives mostly small stars and rare
				// large ones.
				int size = rand.nextInt(n) + 2;
				
				if (rand.nextInt(2) == 0)
					size = 2 + rand.nextInt(n / 2 + 1);
				else if (rand.nextInt(25) == 0)
					size = n + rand.nextInt(n);

				if (size < 4)
				{
					// The jitter is floored at zero, so a dark star color stays a valid color.
					paint.setColor(Color.argb(192 + rand.nextInt(64), Math.max(0, r1 - rand.nextInt(8)), Math.max(0, g1 - rand.nextInt(8)), b1));
					canvas.drawRect(x, y, x + 1, y + 1, paint);
				}
				else
				{
					double halfSize = size / 2.0;
					
					// The patch is a transparent layer at the star position, clipped to the image
					// edge, so only the star is blurred and drawn. The star is drawn offset by
					// 2*size so the blur has room to spread.
					Bitmap bmpStar = MyImage.NewImage(Math.min(size * 5, bitmapWidth - x), Math.min(size * 5, bitmapHeight - y));
					Canvas cc = new Canvas(bmpStar);
					
					for (int j = 0; j < size; j++)
					{
						for (int k = 0; k < size; k++)
						{
							double x1 = halfSize - j;
							double y1 = halfSize - k;
							
							double distance = Math.sqrt(x1 * x1 + y1 * y1);
							
							if (distance <= halfSize)
							{
								// Brightness falls off from the center and falls faster along the
								// diagonals, giving a four-pointed shape; for size 10, a pixel 2
								// off center on one axis gets 0.36 after squaring, and one 2 off
								// on both axes only about 0.13.
								double alphaFactor = (1.0 - Math.abs(x1 * y1 / halfSize/ halfSize)) * (halfSize - distance) / halfSize;
								alphaFactor *= alphaFactor;
								
								// Stars larger than n square the factor once more, so their points
								// are thinner.
								if (size > n)
									paint.setColor(Color.argb((int)(alphaFactor * alphaFactor * Math.min(255,  224 + rand.nextInt(32))),
																	Math.max(0, r1 - rand.nextInt(4)), Math.max(0, g1 - rand.nextInt(4)), b1));
								else
									paint.setColor(Color.argb((int)(alphaFactor * Math.min(255, 224 + rand.nextInt(32))), 
																	Math.max(0, r1 - rand.nextInt(8)), Math.max(0, g1 - rand.nextInt(8)), b1));

								cc.drawRect(size * 2 + j, size * 2 + k, size * 2 + j + 1, size * 2 + k + 1, paint);
							}
						}
					}
					
					// The blur value grows with size, ranging from size+5 to 2·size+4.
					gaussianBlur.intPar[0].setValue(5 + size + rand.nextInt(size));
					Bitmap tmpStar = gaussianBlur.Apply(bmpStar);
					
					// The glow goes under the sharp star, so the star stays crisp on top.
					canvas.drawBitmap(tmpStar, x, y, glowPaint);
					canvas.drawBitmap(bmpStar, x, y, null);
					
					tmpStar.recycle();
					bmpStar.recycle();
				}
			}
			
			return bmpResult;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
