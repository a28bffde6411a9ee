package filters.Blur;

import android.graphics.Bitmap;

import filters.Filter;

/**
 * Separable blur base: subclasses fill factors, div and size through UpdateKernel before calling
 * Apply, ApplyX or ApplyY.
 */
public abstract class Correlation2 extends Filter{
	
	protected int[] factors;
	protected int div;
	protected int size;
	
	@Override
	public Bitmap Apply(Bitmap bmpSource) {
		try{
			// Horizontal pass first, then vertical on its output; the intermediate bitmap is
			// recycled once the second pass exists.
			Bitmap bmpResult1 = ApplyX(bmpSource);
			if(bmpResult1!=null){
				Bitmap bmpResult2 = ApplyY(bmpResult1);
				bmpResult1.recycle();
				return bmpResult2;
			}
		}catch(Exception e){}
		return null;
	}
		
	/** Rebuilds the symmetric kernel for the given radius.
	 * The kernel size is odd and at least 3; the spread is computed
	 * from the requested radius. */
	protected void UpdateKernel(int radius){
		try{
			int requestedRadius = radius;
			// An even radius drops by one so the kernel has a single center tap, e.g. 10 becomes
			// 9.
			if(radius%2==0)
				radius -= 1;
			if(radius<3)
				radius = 3;
			factors = new int[radius];
			
			size = radius; // kernel size odd and 3 or higher
			int halfRadius = radius/2;
			
			// Spread uses the radius before rounding, so 10 and 9 give different weights even
			// though both have size 9.
			double sigma = requestedRadius*2*requestedRadius;
			
			// The center weight is exp(half^2*100/sigma), which makes the edge taps come out near
			// 1. Example: radius 9 gives half 4, sigma 162, center exp(9.88) about 19500.
			double expValue = (halfRadius*halfRadius*100.0)/(sigma);
			double multiplier = Math.exp(expValue); 
			factors[halfRadius] = (int)multiplier; 
			// this is the center element in the kernel
			div = factors[halfRadius]; // divisor starts with the center element
					
			for(int i=1;i<=halfRadius;i++){
				expValue = (-(i*i)*100.0)/(sigma);
				// this makes sure that the lowest possible factor in the kernel is 1
				int factor = Math.max(1, (int)(multiplier*Math.exp(expValue)));
				// also factors should be symmetrical
				factors[halfRadius-i] = factor;
				factors[halfRadius+i] = factor;
				// div is kept as the full kernel sum; the passes below divide by the sum of taps
				// actually inside the image instead.
				div+=factor*2; // both symmetric factors
			}
		}catch(Exception e){}
	}

	/** Applies blur in x direction. */
	public Bitmap ApplyX(Bitmap bmpSource){
		
		int width = bmpSource.getWidth();
		int height = bmpSource.getHeight();
		
		int[] pixels = new int[width*height];
		int[] pixelsResult = new int[width*height];
		
		bmpSource.getPixels(pixels, 0, width, 0, 0, width, height);
		
		int offset = size/2; // size is always odd !

		// Clamping the offset limits the taps; they are still read around the kernel's center,
		// size/2, so the weights stay symmetric on narrow images.
		if(offset>(width/2)) // limit the kernel reach to half the width
			offset=width/2;
		
		for(int row=0;row<height;row++)
			for(int column=0;column<width;column++){
				int total = 0;
				double alpha = 0;
				double red = 0;
				double green = 0;
				double blue = 0;
				
				for(int i=-offset;i<=offset;i++){
					// Taps past the border are skipped, not mirrored, and total only counts those
					// used, so edge pixels stay normalized.
					if((column+i>=0) && (column+i<width)){
						int weight = factors[size/2+i];
						int color = pixels[(row*width)+column+i];
						
						alpha += ((color>>24)&0xff)*weight;
						red += ((color>>16)&0xff)*weight;
						green += ((color>>8)&0xff)*weight;
						blue += (color&0xff)*weight;
						total += weight;
					}
				}
				
				if(total!=0){ // avoid dividing by zero
					alpha /= total;
					red /= total;
					green /= total;
					blue /= total;
				}
				
				// saturation check
				alpha = Math.max(0, Math.min(255, alpha));
				red   = Math.max(0, Math.min(255, red));
				green = Math.max(0, Math.min(255, green));
				blue  = Math.max(0, Math.min(255, blue));
				
				// Repacks as A,R,G,B from high to low byte; the mask clears the low byte before
				// red is ORed in.
				int totalColor = (int)alpha; totalColor = (totalColor<<8)&0xffffff00;
				totalColor |= ((int)red);    totalColor = (totalColor)<<8;
				totalColor |= ((int)green);  totalColor = (totalColor)<<8;
				totalColor |= ((int)blue);
				
				pixelsResult[(row*width)+column] = totalColor;
			}
		
		return Bitmap.createBitmap(pixelsResult, width, height, Bitmap.Config.ARGB_8888);
		
	}// ApplyX
	
	/** Applies blur in y direction. */
	public Bitmap ApplyY(Bitmap bmpSource){
		
		int width = bmpSource.getWidth();
		int height = bmpSource.getHeight();
		
		int[] pixels = new int[width*height];
		int[] pixelsResult = new int[width*height];
		
		bmpSource.getPixels(pixels, 0, width, 0, 0, width, height);
		
		int offset = size/2; // size is always odd !

		// Same clamp as ApplyX but against the height.
		if(offset>(height/2)) // limit the kernel reach to half the height
			offset=height/2;
		
		for(int row=0;row<height;row++)
			for(int column=0;column<width;column++){
				double alpha = 0;
				double red = 0;
				double green = 0;
				double blue = 0;
				int total = 0;
				
				for(int i=-offset;i<=offset;i++){
					if((row+i>=0)&&(row+i<height)){
						int weight = factors[size/2+i];
						total+=weight;
						int color = pixels[((row+i)*width)+column];
						
						alpha += ((color>>24)&0xff)*weight;
						red += ((color>>16)&0xff)*weight;
						green += ((color>>8)&0xff)*weight;
						blue += (color&0xff)*weight;
						
					}
				}
								
				if(total!=0){
					alpha /= total;
					red /= total;
					green /= total;
					blue /= total;
				}
				
				/* make sure color aren't out of limits */
				alpha = Math.max(0, Math.min(255, alpha));
				red   = Math.max(0, Math.min(255, red));
				green = Math.max(0, Math.min(255, green));
				blue  = Math.max(0, Math.min(255, blue));
				
				/* pack channels into ARGB */
				int totalColor = (int)alpha; totalColor = (totalColor<<8)&0xffffff00;
				totalColor |= ((int)red);    totalColor = (totalColor)<<8;
				totalColor |= ((int)green);  totalColor = (totalColor)<<8;
				totalColor |= ((int)blue);
				
				pixelsResult[(row*width)+column] = totalColor;
			}
		
		// Mutable, like the downscaled path of GaussianBlur: callers such as DropShadow draw on it.
		Bitmap bmpResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmpResult.setPixels(pixelsResult, 0, width, 0, 0, width, height);
		return bmpResult;
		
	}// ApplyY

}// Correlation2
