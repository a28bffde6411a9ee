/*
 * Renders a sand texture from a base color, jittering hue, saturation and lightness at random for
 * each pixel. For a coarser grain it generates the texture small, enlarges it, blurs it and
 * sharpens it. The Sands of Time variant then shades the sand with an emboss of the source. At
 * each pixel it shows either the source or the sand, depending on whether the pixel's gray level
 * reaches Coverage. The effect type chosen in the constructor decides whether boolPar[0] means
 * Invert or Preserve Transparency, so every use of it also checks the type.
 */
package filters.Render;

import android.graphics.Bitmap;
import android.graphics.Color;

import colorspace.ColorSpaceConverter;
import colorspace.HSL;

import filters.Adjust.UnsharpMask;
import filters.Blur.GaussianBlur;
import filters.Color.Grayscale;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.PreserveTransparencyParameter;
import filters.Stylize.Emboss;

import util.MyImage;

//***************************************************************************
public class Sand extends Filter
{
	private GaussianBlur gaussianBlur = new GaussianBlur();
	private UnsharpMask unsharpMask = new UnsharpMask(EffectType.UnsharpMask);

	//***********************************************************************
	public Sand(EffectType effectType)
	{
		this.effectType = effectType;

		// Only Sands of Time has Coverage and Relief, and Apply reads them only for that type.
		if (effectType == EffectType.SandsOfTime)
		{
			intPar[0] = new IntParameter("Scale", "", 1, 1, 5);
			intPar[1] = new IntParameter("Coverage", "", 160, 0, 255);
			intPar[2] = new IntParameter("Relief", "", 60, 0, 100);
			boolPar[0] = new BoolParameter("Invert", false);
			colorPar[0] = new ColorParameter("Sand Color", Color.rgb(204, 180, 140));
		}
		else
		{
			intPar[0] = new IntParameter("Scale", "", 1, 1, 5);
			boolPar[0] = new PreserveTransparencyParameter();
			colorPar[0] = new ColorParameter("Sand Color", Color.rgb(204, 180, 140));
		}
	}

	//***********************************************************************
	@Override
	public void RandomValues(boolean all)
	{
		super.RandomValues(all);
		
		setRandomInt(0, 1, 3);
		
		colorPar[0].setValue(Color.rgb(204, 180, 140));
	}

	//***********************************************************************
	@Override
	public Bitmap Apply(Bitmap bitmap)
	{
		Bitmap result = null;
		Bitmap sand = null;

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		
		int scale = intPar[0].getValue();

		// At scale 1 the grain is per pixel. Otherwise a blank white image at 1/scale size is
		// filled, so a 1000×600 image at scale 3 gets 333×200 grain, which the enlargement
		// stretches to about 3×3 pixels per grain.
		if (scale == 1)
		{
			result = ApplySand(bitmap);
		}
		else
		{
			// create scaled-down bitmap
			Bitmap scaledBitmap = MyImage.NewImage(Math.max(1, bitmapWidth / scale), Math.max(1, bitmapHeight / scale), Color.WHITE, false);
		
			// apply sand
			Bitmap tmp = ApplySand(scaledBitmap);
		
			scaledBitmap.recycle();
			
			// resize to original size
			sand = MyImage.Resize(tmp, bitmapWidth, bitmapHeight);
			
			tmp.recycle();

			// smooth out bump
			gaussianBlur.intPar[0].setValue(5);
			Bitmap tmp2 = gaussianBlur.Apply(sand);

			// The unsharp mask that follows gets the source bitmap only for plain Sand with
			// Preserve Transparency on, and null otherwise.
			sand.recycle();
			
			// unsharp mask
			result = unsharpMask.Apply(tmp2, boolPar[0].value && effectType != EffectType.SandsOfTime ? bitmap : null);
			
			tmp2.recycle();
		}
		
		// sands of time
		if (effectType == EffectType.SandsOfTime)
		{
			int alpha;
			int coverage = intPar[1].getValue();

			int pixels[], thruPixels[], embossPixels[], newPixels[];

			int p0, r0, g0, b0;
			int p1, r1, g1, b1;
			int r2, g2, b2;
			
			HSL color;

			Emboss emboss = new Emboss();
			Bitmap tmpEmboss = emboss.Apply(bitmap);

			// get bitmap properties
			int width = result.getWidth();
			int height = result.getHeight();

			// get pixels
			pixels = new int[width * height];
			thruPixels = new int[width * height];
			embossPixels = new int[width * height];
			newPixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			result.getPixels(thruPixels, 0, width, 0, 0, width, height);
			tmpEmboss.getPixels(embossPixels, 0, width, 0, 0, width, height);

			int relief = intPar[2].getValue();
			boolean invert = boolPar[0].value;

			float[] redMap = Grayscale.redValues();
			float[] greenMap = Grayscale.greenValues();
			float[] blueMap = Grayscale.blueValues();

			// do it
			for (int i = 0; i < height; i++)
			{
				for (int j = 0; j < width; j++)
				{
					int idx = i * width + j;

					// apply relief to the sand pixel
					color = ColorSpaceConverter.RGB2HSL(thruPixels[idx]);
					// Relief mixes full lightness with lightness scaled by the emboss value, then
					// divides by 75 rather than 100; with relief 60, emboss 0 gives 0.53 L and
					// emboss 255 gives 1.33 L.
					color.setL((color.getL() * (100 - relief) + color.getL() * relief * (embossPixels[idx] & 0xff) / 255.0f) / 75.0f);

					newPixels[idx] = ColorSpaceConverter.HSL2RGB(color);

					p0 = pixels[idx];
					r0 = (p0 >> 16) & 0xff;
					g0 = (p0 >> 8) & 0xff;
					b0 = p0 & 0xff;

					p1 = newPixels[idx];
					r1 = (p1 >> 16) & 0xff;
					g1 = (p1 >> 8) & 0xff;
					b1 = p1 & 0xff;

					// Takes the source pixel's gray level from the Grayscale weight tables. At or
					// above Coverage the source is kept (alpha 255), below it the sand shows, and
					// Invert swaps the two.
					alpha = (int) (redMap[r0] + greenMap[g0] + blueMap[b0]);
					if (alpha < coverage)
						alpha = 0;
					else
						alpha = 255;

					if (invert)
						alpha = 255 - alpha;
					
					// Alpha is only 0 or 255, so this blend picks one of the two colors outright.
					r2 = (alpha * r0 + (255 - alpha) * r1) / 255 & 0xff;
					g2 = (alpha * g0 + (255 - alpha) * g1) / 255 & 0xff;
					b2 = (alpha * b0 + (255 - alpha) * b1) / 255 & 0xff;
					
					// Keeps the source's alpha, so its transparent areas stay transparent.
					newPixels[idx] = (p0 & 0xFF000000) | (r2 << 16) | (g2 << 8) | b2;
				}
			}
			
			tmpEmboss.recycle();
			
			// create bitmap from pixels
			result.recycle();

			result = Bitmap.createBitmap(newPixels, width, height,
					Bitmap.Config.ARGB_8888);
		}

		return result;
	}

	//***********************************************************************
	private Bitmap ApplySand(Bitmap bitmap)
	{
		// get bitmap parameters
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// initialize new pixel data
		int newPixels[];
		newPixels = new int[width * height];

		// prepare color set
		int n, j;
		HSL color = ColorSpaceConverter.RGB2HSL(colorPar[0].getValue());
		HSL newColor = new HSL();
		
		for (int i = 0; i < height; i++)
		{
			for (int k = 0; k < width; k++)
			{
				// new color
				newColor.setH(color.getH() - 5 + rand.nextInt(11));
				// Hue moves by -5 to +5 and saturation by -6 to +6 percentage points around the
				// base color.
				newColor.setS((color.getS() * 100 - 6 + rand.nextInt(13)) / 100.0f);

				// Lightness jitter: 1% of pixels brighten and 1% darken by up to half of L in
				// points (under 30 for L 0.6), 48% move -5 to +3 points, and the other 50% move
				// -11 to +7.
				n = rand.nextInt(200);
				if (n < 2)
				{
					newColor.setL((color.getL() * 100 + rand.nextInt(Math.max(1, (int) (color.getL()*50)))) / 100.0f);
				}
				else if (n < 4)
				{
					newColor.setL((color.getL() * 100 - rand.nextInt(Math.max(1, (int) (color.getL()*50)))) / 100.0f);					
				}
				else if (n < 100)
				{
					newColor.setL((color.getL() * 100 - 5 + rand.nextInt(9)) / 100.0f);
				}
				else
				{
					newColor.setL((color.getL() * 100 - 11 + rand.nextInt(19)) / 100.0f);					
				}

				j = i * width + k;
				
				// With Preserve Transparency on plain Sand, each pixel takes the alpha of the
				// input pixel.
				if (boolPar[0].value && effectType != EffectType.SandsOfTime)
					newPixels[j] = ColorSpaceConverter.HSL2RGB(newColor, (bitmap.getPixel(k, i) >> 24) & 0xff);
				else
					newPixels[j] = ColorSpaceConverter.HSL2RGB(newColor);
			}
		}
		
		// create new bitmap
		Bitmap bmpResult = Bitmap.createBitmap(newPixels, width, height, Bitmap.Config.ARGB_8888);

		return bmpResult;
	}
}
