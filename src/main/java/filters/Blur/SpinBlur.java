/*
 * Blurs along circles around the image center: each pixel averages RGB samples taken at its own
 * distance from the center, at angles stepped one degree at a time up to radius degrees either
 * side, and keeps its own alpha. It extends Correlation2 but uses none of its kernel.
 */
package filters.Blur;

import android.graphics.Bitmap;
import android.graphics.Point;

import filters.Filter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.MyMath;

public class SpinBlur extends Correlation2{

	public SpinBlur(){
		super();
		effectType = EffectType.SpinBlur;
		
		intPar[0] = new IntParameter("Radius", "px", 10, 0, 100);
	}
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {
		try {
			
			int radius = intPar[0].getValue();
			
			if(radius==0)return MyImage.Clone(bmpSrc);
		
			double angle;
			
			int width = bmpSrc.getWidth();
			int height = bmpSrc.getHeight();
		
			int[] pixels = new int[width*height];
			int[] pixelsResult = new int[width*height];
		
			int col, row;
		
			bmpSrc.getPixels(pixels, 0, width, 0, 0, width, height);
		
			Point center = new Point();
			center.x = width/2;
			center.y = height/2;
		
			int red, green, blue;
			int total;
			double distance;
		
			for(row=0;row<height; row++)
				for(col=0; col<width; col++){
		
					total	= 0;
					red	    = 0;
					green	= 0;
					blue	= 0;
		
					// angle, distance
					angle = Math.atan2(row-center.y, col-center.x);
					// angle comes from atan2 of the offsets from the center, which sits at
					// (width/2, height/2) after integer division.
					distance = MyMath.Pythagoras(col-center.x, row-center.y);
				
				
					for(int i=-radius; i<radius+1; i++){
		
						// The col and row terms cancel, so each sample is the center plus the
						// rotated offset; the constant equals π/180, so radius 10 gives 21 samples
						// spanning 20 degrees, and pixels farther out get samples spread farther
						// apart.
						int xs = center.x + col + (int)( distance * Math.cos(angle + i * 0.017453292519943295)) - col;
						int ys = center.y + row + (int)( distance * Math.sin(angle + i * 0.017453292519943295)) - row;
					
						if((xs>=0)&&(xs<width)&&(ys>=0)&&(ys<height)){
							int src = pixels[(ys * width) + xs];
							
							red		+=(src>>16)&0xff;
							green	+=(src>>8)&0xff;
							blue	+=src&0xff;
						
							total++;
						}
					}
				
					if(total==0){
						pixelsResult[row*width+col] = pixels[row*width+col];
					}else{
						pixelsResult[row*width+col] = ((pixels[row*width+col] >> 24) & 0xff) << 24
													| (255 & (red/total)) << 16
													| (255 & (green/total)) << 8
													| (255 & (blue/total));
					}
				}
			
		
		return Bitmap.createBitmap(pixelsResult, width, height, Bitmap.Config.ARGB_8888);
		
		} catch (Exception e) { return null; }
	}

}
