/*
 * Produces a wet-floor reflection. The picture is first capped so that twice its height fits the
 * global size limit. It is drawn in the top half of a canvas twice as tall. A vertically flipped
 * copy goes in the lower half, with its alpha fading from the seam downward. The lower half is
 * filled with the chosen color first, unless Transparent is set. Size sets what share of the
 * reflection's height stays visible, and Opacity sets its starting alpha. Any exception yields
 * null instead of an image.
 */
package filters.Reflection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import filters.Filter;
import filters.Image.RotateFlip;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.OpacityParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.Rectangle;

//***************************************************************************
public class WetFloorReflection extends Filter
{
	/**
	 * Flips vertically, so row 0 of the reflection is the source's bottom row and sits against the
	 * seam.
	 */
	private RotateFlip rotateFlip = new RotateFlip(EffectType.FlipVertical);

	//***********************************************************************
	public WetFloorReflection()
	{
		effectType = EffectType.WetFloorReflection;
		
		intPar[0] = new IntParameter("Size", "%", 95, 0, 100);
		intPar[1] = new OpacityParameter(90);
		boolPar[0] = new BoolParameter("Transparent", false);
		colorPar[0] = new ColorParameter("Color", Color.WHITE);
	}

	//***********************************************************************
	@Override
	public void RandomValues(boolean all)
	{
		super.RandomValues(all);
		
		setRandomInt(0, 50, 100);
		setRandomInt(1, 75, 100);

		if (random(20))
			colorPar[0].setValue(Color.WHITE);
		else if (rand.nextInt(80) < 20)
			colorPar[0].setValue(Color.rgb(0, 96, 128));
		else if (rand.nextInt(60) < 20)
			colorPar[0].setValue(Color.DKGRAY);
	}

	//***********************************************************************
	@Override
	public Bitmap Apply(Bitmap bitmap)
	{
		try
		{
			int b=0, r=0, a=0, g=0, alpha=0, n=0;
			Bitmap resized = null, bmpResult = null, reflection = null;
			
			// get bitmap parameters
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// resize image if necessary
			if (2 * height > Globals.MaxSize())
			{
				// Halves the limit so the doubled-height result fits, and the width keeps the
				// aspect ratio; with a limit of 2000, for example, a 1200×1500 image becomes
				// 800×1000.
				height = Globals.MaxSize() / 2;
				width = width * height / bitmap.getHeight();

				resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			
			// get reflection
			if (resized != null)
				reflection = rotateFlip.Apply(resized);
			else
				reflection = rotateFlip.Apply(bitmap);

			// make reflection fade out
			int pixels[];
			pixels = new int[width * height];
			reflection.getPixels(pixels, 0, width, 0, 0, width, height);

			// Rows from n down are fully transparent, so a Size of 0 hides the whole reflection.
			n = intPar[0].getValue() * height / 100;
			float opacity = intPar[1].getValue();
			float alphaFactor;
			
			for (int i = 0; i < height; i++)
			{
				// Fades linearly from the opacity at the seam to zero at row n; for height 200,
				// Size 95 and Opacity 90, n is 190 and row 95 gets a factor of 0.45, so alpha 255
				// becomes 114 after truncation.
				alphaFactor = (1.0f - (float) i / n) * opacity / 100.0f;
				for (int j = 0; j < width; j++)
				{
					int idx = i * width + j;
					r = (pixels[idx] >> 16) & 0xff;
					g = (pixels[idx] >> 8) & 0xff;
					b = (pixels[idx]) & 0xff;
					alpha = (pixels[idx] >> 24) & 0xff;

					if (i < n)
						alpha *= alphaFactor;
					else
						alpha = 0;

					a = alpha & 0xFF;
					pixels[idx] = (a << 24) | (r << 16) | (g << 8) | b;
				}
			}
			
			reflection.setPixels(pixels, 0, width, 0, 0, width, height);

			// combine image and reflection
			bmpResult = MyImage.NewImage(width, height * 2);
			Canvas canvas = new Canvas(bmpResult);
			
			if (resized != null)
				canvas.drawBitmap(resized, 0, 0, null);
			else
				canvas.drawBitmap(bitmap, 0, 0, null);
			
			// Without Transparent the fill color shows through the faded reflection; with it, the
			// lower half starts empty.
			if (!boolPar[0].value) Rectangle.FillRectangle(canvas, 0, height, width, height, colorPar[0].getValue());
			canvas.drawBitmap(reflection, 0, height, null);

			// Only the scaled copy made here is recycled; the caller's bitmap is left alone.
			if (resized != null) resized.recycle();

			reflection.recycle();

			return bmpResult;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
