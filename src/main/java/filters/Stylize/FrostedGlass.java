/*
 * Gives a frosted-glass look by replacing each pixel, in place, with a randomly chosen neighbour
 * up to the radius away on each axis.
 */
package filters.Stylize;

import filters.Filter;
import filters.Parameter.IntParameter;

public class FrostedGlass extends Filter 
{
	public FrostedGlass()
	{
		effectType = EffectType.FrostedGlass;
		intPar[0] = new IntParameter("Radius", "px", 8, 1, 32);		
	}
		
	@Override 
	public int[] Apply(int[] outPixels, int width, int height)
	{
		try
		{		
			int r=intPar[0].getValue();
			// There are r2 possible offsets per axis. For r = 8, nextInt(17) - 8 gives -8 to 8.
			int r2=1+r*2;

			// replace each pixel with a random neighbour within the radius
			for(int i=0; i<width; i++)
			{
				for(int j=0; j<height; j++)
				{
					int x= i + rand.nextInt(r2) -r;
					int y= j + rand.nextInt(r2) -r;

					// If the chosen neighbour falls outside the image, the pixel keeps its value.
					if(x<0 || y<0 || x>= width || y>= height)
						continue;

					// Writes go into the same array, so a later pixel can copy a value that has
					// already been moved.
					outPixels[j*width + i ]= outPixels[y*width + x];
				}
			}		
		}
		catch(Exception e)
		{		
		}	

		return null;
	} 
}
