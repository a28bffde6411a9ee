/*
 * Blurs along a straight line at a chosen angle: each output pixel is the plain average of the RGB
 * values sampled at up to 2*radius+1 points on a line through it, and it keeps its own alpha.
 */
package filters.Blur;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class MotionBlur extends Filter{

	public MotionBlur(){
		super();
		effectType = Filter.EffectType.MotionBlur;
		
		intPar[0] = new AngleParameter(0, 0, 180);
		intPar[1] = new IntParameter("Radius", "px", 10, 0, 100);
	}
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {
		try {

			int angle= intPar[0].getValue();
			int radius = intPar[1].getValue();
			
			// one may specify radius=0 and then there will be no radius:
			if(radius==0)return MyImage.Clone(bmpSrc);
		
			double angleRad;
			int width = bmpSrc.getWidth();
			int height = bmpSrc.getHeight();
		
			//	this is the source colors buffer
			int[] pixels = new int[width*height];
			int[] pixelsResult = new int[width*height];
		
			int col, row;

			bmpSrc.getPixels(pixels, 0, width, 0, 0, width, height);
		
			int red, green, blue;
			int total;

			// The angle is mirrored before use; angle 0 gives cos -1 and a sine whose offsets
			// truncate to zero, so samples run along the row, while 90 gives a vertical line.
			angleRad = (180-angle) / 180.0 * Math.PI;
			double cosAngle = Math.cos(angleRad);
			double sinAngle = Math.sin(angleRad);
		 
			for(row=0;row<height; row++)
				for(col=0; col<width; col++){
		
					red     = 0;
					green   = 0;
					blue    = 0;
					total   = 0;
				
					for(int i=-radius; i<radius+1; i++){
						
						// The int cast truncates offsets toward zero, so at slanted angles
						// neighbouring values of i can land on the same pixel and count it twice.
						int xs = col + (int)(i * cosAngle);
						int ys = row + (int)(i * sinAngle);
					
						if( (xs>=0) && (xs<width) && (ys>=0) && (ys<height)){
							
							int src = pixels[(ys * width) + xs];
							
							red		+= ((src>>16)&0xff);
							green	+= ((src>>8)&0xff);
							blue	+= (src&0xff);
							
							total++;
						}
					}
		
					if(total == 0){
						pixelsResult[row*width+col] = pixels[row*width+col];
					}else{
						// Averages never exceed 255, so the mask leaves them unchanged; alpha is
						// copied from the source pixel.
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
