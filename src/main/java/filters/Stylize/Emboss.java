/*
 * Produces a grey emboss image. Each output pixel is a 3x3 weighted sum of neighbour luminance,
 * using cosine weights oriented by the angle parameter. The sum is shifted by 128 and clamped to
 * 0..255. Neighbours outside the image repeat the nearest edge pixel.
 */
package filters.Stylize;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.AngleParameter;

public class Emboss extends Filter 
{
	public Emboss()
	{
		effectType = EffectType.Emboss;
		intPar[0] = new AngleParameter(45);
	}

	private double kernel[][];

	@Override 
	public Bitmap Apply(Bitmap b)
	{
		try
		{
			// Rebuilt on every call so the current angle is used.
			UpdateKernel();

			int w = b.getWidth(), h = b.getHeight();
			int size = w*h;
			int[] inPixels = new int[size];
			int[] outPixels = new int[size];

			b.getPixels(inPixels,0,w,0,0,w, h);

			final int kSize = 3;
			final int r = kSize/2;

			for (int y=0; y<h; y++)
			{
				for (int x=0; x<w; x++)
				{
					double sum = 0;

					for (int ky=0; ky<kSize; ky++)
					{
						int iy = y+ky-r;
						// Clamping the row and column reuses border pixels instead of reading
						// outside the array.
						if (iy<0)
							iy = 0;
						else if (iy>=h)
							iy = h-1;

						for (int kx=0; kx<kSize; kx++)
						{
							int ix = x+kx-r;
							if (ix<0)
								ix = 0;
							else if (ix>=w)
								ix = w-1;

							int rgb = inPixels[iy*w+ix];
							double rk = (rgb>>16)&0xff;
							double gk = (rgb>>8)&0xff;
							double bk = rgb&0xff;

							// luminance of the neighbour pixel
							double Y = rk*0.299+gk*0.587+bk*0.114;

							sum += kernel[ky][kx]*Y;
						}
					}

					// The sum is truncated to an int before the 128 offset is added. Because the
					// kernel weights sum to zero, flat areas come out as mid grey, 128.
					sum = Math.max(0,Math.min(255,(int)sum+128));

					// grey value in all channels, alpha kept from the source
					int i = y * w + x;
					outPixels[i] = ((int)sum&0xff) | (inPixels[i] & 0xff000000);
					outPixels[i] = ((int)sum<<16)|(outPixels[i] & 0xff00ffff);
					outPixels[i] = ((int)sum<<8)|(outPixels[i] & 0xffff00ff);
				}
			}

			return Bitmap.createBitmap(outPixels, w, h, b.getConfig());
		}
		catch(Exception e)
		{
			return null;
		}				
	} 

	private void UpdateKernel()
	{
		if(kernel!=null)
			kernel=null;

		kernel=new double[3][3];

		int deg = intPar[0].getValue();

		// 2*deg*PI/360 is the same as deg*PI/180, a plain degrees-to-radians conversion.
		double angle =2*deg * Math.PI/360;

		// Each weight is the cosine of the angle plus the direction of that neighbour. Opposite
		// neighbours therefore get opposite signs. At 45 degrees the bottom-left weight is 1, the
		// top-right is -1, and the top-left and bottom-right are 0.
		kernel[0][0]=Math.cos(angle+Math.PI/4);
		kernel[0][1]=Math.cos(angle+Math.PI/2);
		kernel[0][2]=Math.cos(angle+3*Math.PI/4);

		kernel[1][0]=Math.cos(angle);
		kernel[1][1]=0;
		kernel[1][2]=Math.cos(angle+Math.PI);

		kernel[2][0]=Math.cos(angle-Math.PI/4);
		kernel[2][1]=Math.cos(angle-Math.PI/2);
		kernel[2][2]=Math.cos(angle-3*Math.PI/4);
	}
}
