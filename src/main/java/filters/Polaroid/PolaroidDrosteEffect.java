/*
 * Draws smaller and smaller framed copies of the whole input onto a copy of it, each centered and
 * rotated a little more than the one before. Each step shrinks the previous size by the Shrink
 * percent, rescales the original to that size, frames it with PolaroidPhoto and draws it. The loop
 * stops after Count steps, or once a side reaches 1 pixel or less.
 */
package filters.Polaroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class PolaroidDrosteEffect extends Filter {
	
	private PolaroidPhoto polaroidPhoto = new PolaroidPhoto( );

	public PolaroidDrosteEffect() {
		this.effectType = EffectType.PolaroidDrosteEffect;
		intPar[0] = new IntParameter("Count", "", 2, 1, 10);
		intPar[1] = new IntParameter("Shrink", "%", 60, 10, 100);
		intPar[2] = new IntParameter("Border width","", 6, 1, 12);
		boolPar[0] = new BoolParameter("Square", false);
	}

	@Override
	public void RandomValues( boolean wide) {
		setRandomInt(0, 2, 5);
		setRandomInt(1, 50, 80);
		setRandomInt(2, 1, 8);
		boolPar[0].value = rand.nextBoolean();
	}

	@Override
	public Bitmap Apply(Bitmap bitmapIn) {
		
		try {
			int w = bitmapIn.getWidth();
			int h = bitmapIn.getHeight();
			// The border width is pushed into the shared PolaroidPhoto before the loop.
			polaroidPhoto.intPar[0].setValue(intPar[2].getValue());
			
			int count = intPar[0].getValue();
			int shrink = intPar[1].getValue();
			
			// The Square option is handed to MyImage.Clone, which produces the canvas that the
			// copies are drawn on.
			Bitmap bitmapOut = MyImage.Clone( bitmapIn, boolPar[0].value);
			Canvas canvas = new Canvas( bitmapOut);
			Paint paint = new Paint();
	        paint.setAntiAlias( true);
	        paint.setFilterBitmap( true);
			
			for (int i = 0; i < count; ++i) {
				// Shrinking compounds: 1000 px at 60% gives 600, then 360, then 216.
				w = w * shrink / 100;
				h = h * shrink / 100;
				// Stops before createScaledBitmap is asked for a size of 1 pixel or less.
				if ( w <= 1 || h <= 1) {
					break;
				}
				// Each step scales the original input rather than the previous copy, so scaling
				// errors do not build up.
				Bitmap resized = Bitmap.createScaledBitmap( bitmapIn, w, h, true);
				Bitmap bitmapIns = polaroidPhoto.Apply( resized);
				resized.recycle();
				int x = (bitmapOut.getWidth() - bitmapIns.getWidth()) / 2;
				int y = (bitmapOut.getHeight() - bitmapIns.getHeight()) / 2;
				canvas.save();
				// The angle grows by 8 degrees per step (8, 16, 24, ...) and pivots on the
				// output's center.
				canvas.rotate( i * 8 + 8, bitmapOut.getWidth() / 2, bitmapOut.getHeight() / 2);
				canvas.drawBitmap( bitmapIns, x, y, paint);
				canvas.restore();
				bitmapIns.recycle();
			}

			return bitmapOut;
		} catch (Exception e) {
		}
		// Any exception, including a null result from PolaroidPhoto, yields null.
		return null;
	}

}
