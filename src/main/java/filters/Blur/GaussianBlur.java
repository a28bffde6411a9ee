/*
 * Blurs with the separable kernel of Correlation2, either at full resolution or, for larger
 * images, on a downscaled copy that is then stretched back to full size with filtered drawing.
 */
package filters.Blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import filters.Filter;
import filters.Image.Resize;
import filters.Parameter.IntParameter;

import util.MyImage;

public class GaussianBlur extends Correlation2{
	
	private Resize resize;
	private boolean exact = false;
	
	public GaussianBlur(){
		this(false, 10);
	}
	public GaussianBlur(int radius){
		this(false, radius);
	}
	public GaussianBlur(boolean fullres, int radius){
		super();
		effectType = EffectType.GaussianBlur; 
		resize = new Resize();
		exact = fullres;
		intPar[0] = new IntParameter("Radius", "px", radius, 1, 200);
		resize.listPar[0].setValue(6);
	}
	
	@Override
	public Bitmap Apply(Bitmap bmpSrc) {
		
		int radius = intPar[0].getValue();
		int w = bmpSrc.getWidth();
		int h = bmpSrc.getHeight();

		// Full resolution runs when exact is set, when either side is under 64 pixels, or when the
		// radius reaches half a side; the kernel then gets radius*2+1 taps, for example 21 for
		// radius 10.
		if(exact || w<64 || h<64 || radius>=w/2 || radius>=h/2){

			UpdateKernel(radius*2+1);
			
			return super.Apply(bmpSrc);
			
		}else{
			
			// On the small copy the kernel is built from the radius alone, for example 9 taps for
			// radius 10, because the even value drops by one.
			UpdateKernel(radius);
			// downscale first...
			Bitmap smallSize = resize.Apply(bmpSrc);
			// ... then blur the smaller version
			Bitmap smallBlur = super.Apply(smallSize);
			
			smallSize.recycle();
			// ... then scale the blurred version back to the original size
			Bitmap result = MyImage.NewImage(w, h);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			canvas.drawBitmap(smallBlur, 
							new Rect(0,0,smallBlur.getWidth(),smallBlur.getHeight()),
							new Rect(0,0,w,h), paint);
			// .. and recycle the blurred version
			
			smallBlur.recycle();
			
			return result;

		}
		
	}

}
