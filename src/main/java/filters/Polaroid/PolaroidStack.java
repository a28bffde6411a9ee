/*
 * Frames the input photo and draws several rotated copies of the frame on a square background,
 * with an optional drop shadow. Apply forwards the border width to polaroidPhoto, and computeSize
 * fills the shared size fields that Apply then reads. The canvas is big enough to hold a rotated
 * frame. If that canvas would exceed Globals.MaxSize(), the source is halved once and the sizes
 * are recomputed. Any exception makes Apply return null.
 */
package filters.Polaroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import filters.Filter;
import filters.Image.DropShadow;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class PolaroidStack extends Filter
{
	private PolaroidPhoto polaroidPhoto = new PolaroidPhoto();
	private DropShadow dropShadow = new DropShadow();
	private int shortSide, margin, polaroidWidth, polaroidHeight, newWidth, newHeight;

	public PolaroidStack(Bitmap bitmap)
	{
		effectType = EffectType.PolaroidStack;
		intPar[0] = new IntParameter("Count", "", 3, 1, 10);
		intPar[1] = new IntParameter("Border width", "", 6, 1, 12);
		boolPar[0] = new BoolParameter("Shadow", true);
		boolPar[1] = new TransparentParameter(false);
		// The default background is the source's top-left pixel, or mid-gray when no bitmap is
		// given.
		colorPar[0] = new BackColorParameter(bitmap==null ? Color.rgb(128, 128, 128) : bitmap.getPixel(0, 0));
		dropShadow.intPar[2].setValue(50);
		dropShadow.intPar[3].setValue(20);
		dropShadow.boolPar[1].value = true;
	}

	@Override
	public void RandomValues(boolean all)
	{
		super.RandomValues(all);
		// b is in 64..255, so the random background is a gray that is never close to black.
		int b = rand.nextInt(192) + 64;
		colorPar[0].setValue(Color.rgb(b, b, b));
	}

	@Override
	public Bitmap Apply(Bitmap bm)
	{
		try
		{
			int width = bm.getWidth();
			int height = bm.getHeight();
			// Must be set before polaroidPhoto.Apply runs, so the frame uses this filter's border
			// width.
			polaroidPhoto.intPar[0].setValue(intPar[1].getValue());
			int n = intPar[0].getValue();
			boolean shadow = boolPar[0].value;
			boolean transparent = boolPar[1].value;
			computeSize(width, height);

			Bitmap bmTemp = null;
			Bitmap bmOut = null;
			Canvas canvas = null;

			boolean optimized = false;
			int maxSize = Globals.MaxSize();
			// computeSize must run again after halving, because every later size and offset comes
			// from the shared fields.
			if (newWidth > maxSize || newHeight > maxSize)
			{
				// halve the size of the image
				bm = MyImage.HalfSize(bm);
				// recompute all variables
				computeSize(bm.getWidth(), bm.getHeight());
				optimized = true;
			}


			// -- Create the final bitmap  --
			bmOut = MyImage.NewImage(newWidth, newHeight, colorPar[0].getValue(), shadow || transparent);
			canvas = new Canvas(bmOut);

		    Paint paint = new Paint(); 
		    paint.setAntiAlias(true); 
		    paint.setFilterBitmap(true);
		    
		    bmTemp = polaroidPhoto.Apply(bm);
			// These offsets centre the frame on the square canvas, which is also the rotation
			// pivot.
			int x0 = (newWidth - bmTemp.getWidth())/2;
			int y0 = (newHeight - bmTemp.getHeight())/2;

			// Each copy is rotated a bit further; the last one gets an extra rotation
			for (int i=0; i< n; i++)
			{
				canvas.save();
				// The angle steps by 8 degrees per copy, and the last copy gets 16 extra. With n=3
				// the angles are -24, -16 and 8, so the top copy tilts the other way; with n=1 the
				// only copy is at 8.
				canvas.rotate(-8*n +8*i + (i==n-1 ? 16 : 0), newWidth/2, newHeight/2);
				canvas.drawBitmap(bmTemp, x0, y0, paint);
				canvas.restore();
			}

			bmTemp.recycle();
			bmTemp = null;
			
			if (shadow)
			{
				// The shadow offset is half the frame margin, so it scales with the image.
				dropShadow.intPar[0].setValue(margin/2);
				dropShadow.intPar[1].setValue(margin/2);
				dropShadow.boolPar[0].value = transparent;
				dropShadow.colorPar[0].setValue(colorPar[0].getValue());
				bmTemp = dropShadow.Apply(bmOut);
				// The shadowed copy replaces the output, so the old bitmap is freed here.
				bmOut.recycle();
				bmOut = bmTemp;
				bmTemp = null;
			}
			
			// Dispose temporary image
			if (optimized)
				MyImage.DisposeBitmap(bm);

			return bmOut;
		} catch (Exception e) { return null; }
	}

	private void computeSize(int width, int height)
	{
		shortSide = Math.min(width, height);
		// The margin is one twentieth of the short side, with a minimum of 1. For example, a short
		// side of 1000 gives a margin of 50.
		margin = Math.max(1, (shortSide + shortSide) / 40);
		int n = intPar[1].getValue();
		// Halves the border setting, rounding up: 6 gives 3 and 1 gives 1. The bottom strip of the
		// frame is this many margins tall.
		n = (n + 1)/ 2;
		polaroidWidth = shortSide + margin + margin;
		polaroidHeight = shortSide + margin + margin * n;
		// The square side is the frame's diagonal plus 10%, so the frame fits at any angle. For a
		// short side of 1000 with border 6: the frame is 1100x1200, the diagonal is about 1627.9,
		// and the side is 1790.
		newWidth = newHeight = (int) (Math.sqrt(polaroidWidth * polaroidWidth + polaroidHeight * polaroidHeight) * 11 / 10);
	}
	
}
