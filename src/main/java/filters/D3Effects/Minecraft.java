/*
 * Turns the input into a blocky look by cutting the largest centered square from the image,
 * pixelating it with an owned Pixelate filter and handing the result to an owned Cube filter.
 * Apply copies this filter's face, transparency and background settings into the cube on every
 * call, so the two stay in step. The crop side is trimmed down to a whole multiple of the block
 * size, so every pixelated block has the same size.
 */
package filters.D3Effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;
import filters.Stylize.Pixelate;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class Minecraft extends Filter
{
	private Pixelate pixelate;
	private Cube cube;

	public Minecraft()	//---------------------------------------------
	{
		pixelate = new Pixelate(null);
		cube = new Cube();

		effectType = EffectType.Minecraft;

		intPar[0] = new IntParameter("Blocks", "", 16, 2, 100);

		boolPar[0] = new BoolParameter("Same image on each face", false);
		boolPar[1] = new TransparentParameter(true);

		colorPar[0] = new BackColorParameter(Color.BLACK);

		// These two Pixelate flags are set once here, and Apply only changes the pixelate block
		// size afterwards.
		pixelate.boolPar[0].value = false;
		pixelate.boolPar[1].value = false;
	}

	//----------------------------------------------------------------------
	@Override
	public void RandomValues(boolean all)
	{
		super.RandomValues(all);

		// Gives a block count of 4 to 32 in steps of 4.
		intPar[0].setValue(rand.nextInt(8) * 4 + 4);

		boolPar[1].value = true;	// transparent
	}

	@Override
	public Bitmap Apply(Bitmap bm)	//-----------------------------------
	{
		if(bm == null) return null;

		Bitmap bmOut = null;
		try
		{
			int iw = bm.getWidth();						// image width
			int ih = bm.getHeight();					// image height
			int count = intPar[0].getValue();

			cube.boolPar[0].value = boolPar[0].value;
			cube.boolPar[1].value = boolPar[1].value;
			cube.colorPar[0].setValue(colorPar[0].getValue());

			// Example: a 1000x800 image with 16 blocks and separate faces doubles the count to 32,
			// so pixSize is 25, size stays 800, xStart is 100 and yStart is 0.
			int size = Math.min(iw, ih);
			if(boolPar[0].value && size * 2 > Globals.MaxSize()) // result 2 times bigger
				size = Globals.MaxSize() / 2;
			if(!boolPar[0].value) count *= 2;
			int pixSize = size / count;
			size = pixSize * count;

			int xStart = (iw - size) / 2;
			int yStart = (ih - size) / 2;

			// If the image is smaller than the block count, pixSize and size are 0, nothing is
			// built and null is returned.
			if(size > 0)
			{
				Bitmap bmTemp = MyImage.Clone(bm, xStart, yStart, size, size);
				if(bmTemp != null)
				{
					pixelate.intPar[0].setValue(pixSize, true);

					Bitmap bmPixelated = pixelate.Apply(bmTemp);
					if(bmPixelated != null)
					{
						bmTemp.recycle();
						bmOut = cube.Apply(bmPixelated);
						bmPixelated.recycle();
					}
				}
			}
		}
		catch(Exception e)
		{	}
		return bmOut;
	}
}
