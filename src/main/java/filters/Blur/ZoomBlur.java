/*
 * Blurs along lines through the image center: each pixel averages RGB samples taken in steps along
 * the direction from the center through it, keeping its own alpha, and the number of steps grows
 * with the pixel's distance from the center.
 */
package filters.Blur;

import android.graphics.Bitmap;
import android.graphics.Point;

import filters.Filter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.MyMath;

public class ZoomBlur extends Filter{

	public ZoomBlur(){
		super();
		effectType = EffectType.ZoomBlur;
		
		intPar[0] = new IntParameter("Radius", "px", 50, 0, 100);
	}
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {
		try {
		
			int radius = intPar[0].getValue();
			
			if(radius==0)return MyImage.Clone(bmpSrc);
			
			int width = bmpSrc.getWidth();
			int height = bmpSrc.getHeight();
		
			int[] pixels = new int[width*height];
			int[] pixelsResult = new int[width*height];
		
			int color;
			int red;
			int green;
			int blue;
			int total;
		
			bmpSrc.getPixels(pixels, 0, width, 0, 0, width, height);
		
			// maxDistance uses the half sizes, the same magnitudes as the offset of pixel (0,0)
			// from the center.
			double maxDistance = MyMath.Pythagoras(width/2, height/2);
			Point center = new Point();
			center.x = width/2;
			center.y = height/2;
		
			for(int row=0;row<height;row++)
				for(int column=0;column<width;column++){
					red     = 0;
					green   = 0;
					blue    = 0;
					total   = 0;
					int stepMax;
					double distance;
					double stepX;
					double stepY;
					
					int xc = column - center.x;
					int yc = row - center.y;
					distance = MyMath.Pythagoras(xc, yc);
					// The center pixel is copied as it is, which also keeps the division by
					// distance below from dividing by zero.
					if(distance==0){
						pixelsResult[row*width+column] = pixels[row*width+column];
						continue;
					}
					// unit step along the direction away from the center
					stepX = xc/distance;
					stepY = yc/distance;
					
					// stepMax scales radius by relative distance: with radius 50, a pixel at
					// maxDistance takes 50 steps each way (101 samples) and one at half that
					// distance takes 25; near the center it can be 0, leaving only the pixel
					// itself.
					stepMax = (int)(distance*radius/maxDistance);
					
					for(int i=-stepMax; i<stepMax+1;i++){
						int xs = (int)(column + i * stepX); 
						int ys = (int)(row    + i * stepY);
						
						if( (xs>=0) && (xs<width) && (ys>=0) && (ys<height) ){
							color = pixels[xs+(ys*width)];
							red   += (color>>16)&0xff;
							green += (color>>8)&0xff;
							blue  += color&0xff;
							total++;
						}
						
					}
					
					if(total==0){
						pixelsResult[row*width+column] = pixels[row*width+column];
					}else{
						pixelsResult[row*width+column] = ((pixels[row*width+column] >> 24) & 0xff) << 24
													| (255 & (red/total)) << 16
													| (255 & (green/total)) << 8
													| (255 & (blue/total));
					}
					
				}
		
		
		return Bitmap.createBitmap(pixelsResult, width, height, Bitmap.Config.ARGB_8888);
		
		} catch (Exception e) { return null; }
	}
	
}
