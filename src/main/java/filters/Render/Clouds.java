package filters.Render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.OpacityParameter;
import filters.Tools.Gradient;

import util.MyImage;

//***************************************************************************
public class Clouds extends Filter
{
	//***********************************************************************
	public Clouds(EffectType effectType)
	{
		this.effectType = effectType;

		// Scale is the size of the coarsest noise cell in percent of the longer image side;
		// Detail is the number of noise octaves added on top of it.
		intPar[0] = new IntParameter("Scale", "%", 50, 1, 100);
		intPar[1] = new IntParameter("Detail", "", 6, 1, 10);

		if (effectType == EffectType.Fire)
		{
			intPar[2] = new IntParameter("Height", "%", 70, 10, 100);
			intPar[3] = new OpacityParameter();
		}
		else
		{
			intPar[2] = new OpacityParameter();
			colorPar[0] = new ColorParameter("Cloud Color", Color.WHITE);
			colorPar[1] = new ColorParameter("Sky Color", Color.rgb(40, 100, 200));
		}
	}

	//***********************************************************************
	@Override
	public void RandomValues(boolean all)
	{
		setRandomInt(0, 20, 80);
		setRandomInt(1, 4, 8);

		if (effectType == EffectType.Fire)
		{
			setRandomInt(2, 40, 100);
		}
		else
		{
			colorPar[0].setValue(rand.nextBoolean() ? Color.WHITE : PMS.GetLightColor(rand));
			colorPar[1].setValue(PMS.GetDarkColor(rand));
		}
	}

	//***********************************************************************
	@Override
	public Bitmap Apply(Bitmap bitmap)
	{
		try
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Example: a 400x300 picture at Scale 50 gives 400 * 50 / 100 = 200 px cells.
			float scale = Math.max(width, height) * intPar[0].getValue() / 100f;
			int[] pixels = new int[width * height];
			Bitmap layer;
			int opacity;

			// Fire cells are half as wide as they are tall (scale / 2 by scale), which stretches
			// the noise upwards into flame shapes.
			if (effectType == EffectType.Fire)
			{
				// Flames: noise stretched upwards, fading out towards the top of the flame height.
				float[] noise = Noise(width, height, scale / 2, scale, intPar[1].getValue());
				float flame = intPar[2].getValue() / 100f;

				// Example with Height 70: the bottom row has base 1, the middle row 1 - 0.5 / 0.7
				// ≈ 0.29, and rows above 70% of the height get 0 and stay black. Math.max(1,
				// height - 1) keeps a one-row picture from dividing by zero.
				for (int y = 0; y < height; y++)
				{
					// 1 at the bottom row, 0 at the top of the flames
					float base = Math.max(0, 1 - (1 - (float) y / Math.max(1, height - 1)) / flame);
					for (int x = 0; x < width; x++)
					{
						// Squaring base steepens the fade. The noise factor spans 0.2..1.8, so
						// where base is 1, any noise above 0.5 clips to full white.
						float v = base * base * (0.2f + 1.6f * noise[y * width + x]);
						int gray = (int) (255 * Math.min(1, v));
						pixels[y * width + x] = 0xff000000 | (gray << 16) | (gray << 8) | gray;
					}
				}

				// The gray heat map is coloured by its luminance with the fire palette.
				Bitmap heat = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
				Gradient gradient = new Gradient(EffectType.MCGradientColorize);
				gradient.FireGradient();
				layer = gradient.Apply(heat);
				heat.recycle();
				opacity = intPar[3].getValue();
			}
			else
			{
				float[] noise = Noise(width, height, scale, scale, intPar[1].getValue());
				int c1 = colorPar[0].getValue(), c2 = colorPar[1].getValue();

				// Noise 0 gives the sky colour and 1 the cloud colour. Color.rgb makes every pixel
				// opaque.
				for (int i = 0; i < pixels.length; i++)
					pixels[i] = Color.rgb(Mix(Color.red(c2), Color.red(c1), noise[i]),
							Mix(Color.green(c2), Color.green(c1), noise[i]), Mix(Color.blue(c2), Color.blue(c1), noise[i]));
				layer = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
				opacity = intPar[2].getValue();
			}

			// At full opacity the texture replaces the picture, and the input bitmap is never
			// copied.
			if (opacity >= 100)
				return layer;

			// Below full opacity the texture is drawn over a copy of the picture.
			Bitmap result = MyImage.Clone(bitmap);
			Paint paint = new Paint();
			// Example: opacity 50 gives alpha 255 * 50 / 100 = 127.
			paint.setAlpha(255 * opacity / 100);
			new Canvas(result).drawBitmap(layer, 0, 0, paint);
			layer.recycle();
			return result;
		}
		catch (Exception e)
		{
			// A null bitmap or any other exception ends the filter with null instead of a picture.
			return null;
		}
	}

	//***********************************************************************
	// Fractal value noise: octaves of smoothly interpolated random lattices, each with half the
	// cell size and half the weight of the one before. The sum is stretched to 0..1.
	private float[] Noise(int width, int height, float cellX, float cellY, int octaves)
	{
		float[] noise = new float[width * height];
		float amplitude = 1;

		for (int o = 0; o < octaves; o++, amplitude /= 2, cellX /= 2, cellY /= 2)
		{
			// Cells never shrink below 1 px. Scale 200 with 6 octaves gives 200, 100, 50, 25, 12.5
			// and 6.25 px.
			float cx = Math.max(1, cellX), cy = Math.max(1, cellY);
			// The + 2 keeps k + 1 and k + gw inside the grid. Example: width 400 and cx 200 give
			// gw 4, and x = 399 reads columns 1 and 2.
			int gw = (int) (width / cx) + 2;
			int gh = (int) (height / cy) + 2;
			float[] grid = new float[gw * gh];
			for (int i = 0; i < grid.length; i++)
				grid[i] = rand.nextFloat();

			for (int y = 0; y < height; y++)
			{
				float fy = y / cy;
				int iy = (int) fy;
				// Easing the fraction avoids visible creases along the cell edges.
				float ty = Smooth(fy - iy);
				for (int x = 0; x < width; x++)
				{
					float fx = x / cx;
					int k = iy * gw + (int) fx;
					float tx = Smooth(fx - (int) fx);
					float top = grid[k] + (grid[k + 1] - grid[k]) * tx;
					float bottom = grid[k + gw] + (grid[k + gw + 1] - grid[k + gw]) * tx;
					// This blends the two rows bilinearly. Each octave adds at most amplitude, so
					// the sum stays below 2.
					noise[y * width + x] += amplitude * (top + (bottom - top) * ty);
				}
			}
		}

		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (float v : noise)
		{
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// When all values are equal (for example a 1x1 picture), the floor avoids a division by
		// zero and every value becomes 0.
		float range = Math.max(max - min, 1e-6f);
		for (int i = 0; i < noise.length; i++)
			noise[i] = (noise[i] - min) / range;

		return noise;
	}

	//***********************************************************************
	private static float Smooth(float t)
	{
		// Maps 0..1 onto 0..1 with zero slope at both ends. Smooth(0.5) = 0.5.
		return t * t * (3 - 2 * t);
	}

	//***********************************************************************
	private static int Mix(int from, int to, float v)
	{
		// Truncates the result: from 40 to 255 at v = 0.5 gives 147.
		return (int) (from + (to - from) * v);
	}
}
