/*
 * Blurs an image with the symmetric kernel from Correlation2 while keeping edges: each channel of
 * a pixel is averaged only over neighbours whose value in that channel lies within the threshold
 * of the pixel's own. Apply runs the thresholded ApplyX pass, rotates the result with RotateFlip,
 * runs ApplyX again on the rotated rows, then rotates back, so one horizontal routine serves both
 * directions. UpdateKernel must run before either pass, since both read factors and size.
 */
package filters.Blur;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Image.RotateFlip;
import filters.Parameter.IntParameter;

import util.MyImage;

public class EdgePreservingBlur extends Correlation2{

	public EdgePreservingBlur(){
		super();
		effectType = EffectType.EdgePreservingBlur;
		
		intPar[0] = new IntParameter("Radius", "px", 20, 5, 200);
		intPar[1] = new IntParameter("Threshold", "", 10, 0, 100);
	}
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {
		try {
			
			// Radius becomes the kernel through UpdateKernel; for example 20 is even, so the
			// kernel gets 19 taps reaching 9 pixels each way.
			int radius = intPar[0].getValue();
			
			if(radius==0)return MyImage.Clone(bmpSrc);
		
			// first update the kernel according to the radius
			UpdateKernel(radius);
			
			Bitmap temp1, temp2;
		
			temp1 = ApplyX(bmpSrc);
			if(temp1==null)return null;

			RotateFlip rf = new RotateFlip(Filter.EffectType.Rotate90);
			
			temp2 = rf.Apply(temp1);
			// Each intermediate bitmap is recycled as soon as the next exists, before the null
			// check, so a failed step still frees it.
			temp1.recycle();
			if(temp2==null)return null;
			
			temp1 = ApplyX(temp2);
			temp2.recycle();
			if(temp1==null)return null;
			
			rf = new RotateFlip(Filter.EffectType.Rotate270);

			Bitmap result = rf.Apply(temp1);
			temp1.recycle();
			
			return result;
			
		} catch (Exception e) { return null; }
	}

	@Override
	public Bitmap ApplyX(Bitmap bmpSrc) {
		
		int width = bmpSrc.getWidth();
		int height = bmpSrc.getHeight();
		
		int[] pixels = new int[width*height];
		int[] pixelsResult = new int[width*height];
		
		int color;
		int alpha1;
		int alpha;
		int red1;
		int red;
		int green1;
		int green;
		int blue1;
		int blue;
		
		bmpSrc.getPixels(pixels, 0, width, 0, 0, width, height);
		
		// A tap counts when it differs from the center by at most threshold, so the center always
		// counts and a threshold of 0 leaves the image as it is.
		int threshold = intPar[1].getValue();
		int offset = size/2;
		
		if(offset>(width/2)) // limit the kernel reach to half the width
			offset=width/2;
		
		for(int row=0;row<height;row++)
			for(int column=0;column<width;column++){
				
				color = pixels[(row*width)+column];
				alpha = (color>>24)&0xff;
				red = (color>>16)&0xff;
				green = (color>>8)&0xff;
				blue = color&0xff;
				
				// sum of the weights used for every channel
				int totalA = 0, totalR = 0, totalG = 0, totalB = 0;
				double a = 0.0, r = 0.0, g = 0.0, b = 0.0; // weighted channel sums
				
				for(int i=-offset;i<=offset;i++){
					if((column+i>=0)&&(column+i<width)){
						
						color = pixels[(row*width)+column+i];
						
						alpha1 = (color>>24)&0xff;
						red1 = (color>>16)&0xff;
						green1 = (color>>8)&0xff;
						blue1 = color&0xff;
						
						int weight = factors[size/2+i];
						
						// Each channel keeps its own weight total, so a tap may count for red but
						// not for blue; with threshold 10 and a center red of 100, a neighbour red
						// of 105 is averaged in while 120 is left out.
						if(Math.abs(alpha1-alpha)<=threshold){
							a += alpha1 * weight;
							totalA += weight;
						}
					
						if(Math.abs(red1-red)<=threshold){
							r += red1 * weight;
							totalR += weight;
						}
						if(Math.abs(green1-green)<=threshold){
							g += green1 * weight;
							totalG += weight;
						}
						if(Math.abs(blue1-blue)<=threshold){
							b += blue1 * weight;
							totalB += weight;
						}
					}
				}
				
				if(totalA!=0)
					a /= totalA;
				if(totalR!=0)
					r /= totalR;
				if(totalG!=0)
					g /= totalG;
				if(totalB!=0)
					b /= totalB;
				
				a = Math.max(0, Math.min(255, a));
				r = Math.max(0, Math.min(255, r));
				g = Math.max(0, Math.min(255, g));
				b = Math.max(0, Math.min(255, b));
				
				// Channels are packed back as ARGB one byte per shift; after clamping, each fits
				// in eight bits.
				color = ((int)a) << 8;
				color = (color |((int)r)) << 8;
				color = (color |((int)g)) << 8;
				color = (color |((int)b));
				
				pixelsResult[(row*width)+column] = color;
			}
		
		
		
		return Bitmap.createBitmap(pixelsResult, width, height, Bitmap.Config.ARGB_8888);
	}

	
}
