/*
 * A skeleton filter with one int, one bool and one colour parameter. Its Bitmap Apply unpacks
 * every pixel into its channels and repacks them unchanged into a new ARGB_8888 bitmap. Apply2
 * instead draws the source at the origin onto a same-sized new image built from the colour and
 * bool parameters. The int-array Apply rebuilds each pixel in place from its own channels.
 */
package filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class FilterTemplate extends Filter {

	public FilterTemplate() {
		this.effectType = EffectType.None;
		this.intPar[0] = new IntParameter("Int", "", 50, 0, 100);
		this.boolPar[0] = new BoolParameter("Bool", true);
		this.colorPar[0] = new ColorParameter("Color", 0xff000000);
	}
	
	public void RandomValues(boolean all) {
		super.RandomValues(all);
	};

	public Bitmap Apply(Bitmap bitmap) {
		try {
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			int[] srcPixels = new int[width * height];
			int[] tgtPixels = new int[width * height];

			// A stride of width fills srcPixels row by row, so pixel (x, y) sits at index x +
			// width * y.
			bitmap.getPixels(srcPixels, 0, width, 0, 0, width, height);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int i = x + width * y;
					// Alpha is masked in place rather than shifted down, so it can be ORed
					// straight back; e.g. 0x80FF0000 gives alpha 0x80000000 and red 255.
					int alpha = srcPixels[i] & 0xFF000000;
					//     RR						GG						BB
					int red =   (srcPixels[i] >> 16) & 0xFF;
					int green = (srcPixels[i] >>  8) & 0xFF;
					int blue =  (srcPixels[i])       & 0xFF;

					// Copy the channels unchanged
					tgtPixels[i] = alpha | (red << 16 & 0xFF0000) | (green << 8 & 0x00FF00) | (blue & 0x0000FF);
				}
			}

			return Bitmap.createBitmap(tgtPixels, width, height, Bitmap.Config.ARGB_8888);
		}

		catch (Exception e) {
			// Any exception, such as one from a null bitmap, makes the result null.
			return null;
		}
	}
	
	public Bitmap Apply2(Bitmap bitmap) {
		try {
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			
			// The colour parameter fills the new image and the bool parameter goes in as
			// NewImage's last flag.
			Bitmap targetBitmap = MyImage.NewImage(width, height, colorPar[0].getValue(), boolPar[0].value);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			Canvas canvas = new Canvas(targetBitmap);
			canvas.drawBitmap(bitmap, 0, 0, paint);

			return targetBitmap;
		}
		catch (Exception ex) { return null; }
	}
	
	@Override
	public int[] Apply(int[] pix, int width, int height) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = x + width * y;
				try {
					//         AA                         RR                        GG						BB
					pix[i] = (((pix[i] >> 24) & 0xFF) << 24 & 0xFF000000) | (((pix[i] >> 16) & 0xFF) << 16 & 0xFF0000) | (((pix[i] >>  8) & 0xFF) << 8 & 0x00FF00) | (pix[i] & 0xFF & 0x0000FF);
				}
				catch (Exception ex) { return null; }
			}
		}
		return null;
	}

}
