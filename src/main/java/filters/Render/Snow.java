/*
 * Scatters snow over an image. Black noise is made at 1/Size resolution and enlarged, so flakes
 * grow with Size. It is thresholded into a black-and-white mask at the Density level, blurred, and
 * used to blend the chosen snow color over each source pixel. The mask's red channel is the snow
 * weight, and the source alpha is kept. Any exception returns null.
 */
package filters.Render;

import android.graphics.Bitmap;
import android.graphics.Color;

import filters.Adjust.AddNoise;
import filters.Blur.GaussianBlur;
import filters.Color.Threshold;
import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.MyMath;

//***************************************************************************
public class Snow extends Filter
{
	//***********************************************************************
	public Snow()
	{
		effectType = EffectType.Snow;
		
		intPar[0] = new IntParameter("Size", "", 2, 1, 10);
		intPar[1] = new IntParameter("Density", "", 6, 1, 20);

		colorPar[0] = new ColorParameter("Color", Color.WHITE);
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

			int size = intPar[0].getValue();

			// create noise "image"
			Bitmap bmpNoise;
				
			// Size 1 builds the noise at full size; larger sizes shrink it by integer division,
			// and the enlargement below restores the exact source size so the pixel arrays line
			// up.
			if (size == 1)
				bmpNoise = MyImage.NewImage(bitmap, Color.BLACK, false);
			else
				bmpNoise = MyImage.NewImage(bitmapWidth / size, bitmapHeight / size, Color.BLACK, false);
	
			AddNoise addNoise = new AddNoise();
			addNoise.intPar[0].setValue(75);
			Bitmap noise = addNoise.Apply(bmpNoise);
			
			bmpNoise.recycle();
			
			// Scaled-down noise is stretched back so that every source pixel has a mask pixel.
			if (noise.getWidth() != bitmapWidth || noise.getHeight() != bitmapHeight)
			{
				Bitmap tmp = MyImage.Resize(noise, bitmapWidth, bitmapHeight);
	
				noise.recycle();
				noise = tmp;
			}
			
			Threshold threshold = new Threshold(intPar[1].getValue());
			threshold.colorPar[0].setValue(Color.WHITE);
			threshold.colorPar[1].setValue(Color.BLACK);
			Bitmap tmp = threshold.Apply(noise);
			
			noise.recycle();

			// The blur grows with Size, so larger flakes get softer edges.
			GaussianBlur gaussianBlur = new GaussianBlur(size + 1);
			Bitmap blurred = gaussianBlur.Apply(tmp);

			tmp.recycle();

			// prepare pixel arrays
			int pixels[], noisePixels[], newPixels[];

			// initialize pixel arrays
			pixels = new int[bitmapWidth * bitmapHeight];
			noisePixels = new int[bitmapWidth * bitmapHeight];
			newPixels = new int[bitmapWidth * bitmapHeight];
			
			// get bitmap pixels and noise pixels
			bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
			blurred.getPixels(noisePixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
			
			int col = colorPar[0].getValue();
			int r1 = (col >> 16) & 0xFF;
			int g1 = (col >> 8) & 0xFF;
			int b1 = col & 0xFF;

			int p0, a0, r0, g0, b0, p2, alpha, r2, g2, b2;

			// do it			
			for (int i = 0; i < bitmapHeight; i++)
			{
				for (int j = 0; j < bitmapWidth; j++)
				{
					int idx = i * bitmapWidth + j;

					// get bitmap pixel components
					p0 = pixels[idx];
					a0 = p0 & 0xFF000000;
					r0 = (p0 >> 16) & 0xFF;
					g0 = (p0 >> 8) & 0xFF;
					b0 = p0 & 0xFF;
					
					// get noise pixel components
					p2 = noisePixels[idx];
					r2 = (p2 >> 16) & 0xFF;
					
					alpha = r2;
					
					// A mask red of 255 gives pure snow color and 0 leaves the source; red 64, for
					// example, gives alpha 191, so a source red of 100 under white snow becomes
					// (191·100 + 64·255)/255 = 138.
					alpha = 255 - alpha;
					
					// blend pixel
					r2 = MyMath.ClampToByte((alpha * r0 + (255 - alpha) * r1) / 255);
					g2 = MyMath.ClampToByte((alpha * g0 + (255 - alpha) * g1) / 255);
					b2 = MyMath.ClampToByte((alpha * b0 + (255 - alpha) * b1) / 255);
					
					newPixels[idx] = (a0 & 0xFF000000) | (r2 << 16) | (g2 << 8) | b2;
				}
			}
			
			blurred.recycle();
			
			bmpResult = Bitmap.createBitmap(newPixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			
			return bmpResult;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
