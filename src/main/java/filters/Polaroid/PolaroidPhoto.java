/*
 * Frames an image as an instant photo: equal margins on the top and sides, and a deeper bottom
 * strip filled with a gradient from white to a gray set by Whiteness. Optional steps run first: a
 * square clone via MyImage.Clone and, for Vintage, a Vignette then a Sepia pass, followed by a
 * second sepia over the finished frame. makeTransparent turns off the square and vintage steps and
 * the picture itself, handing the photo area to MyImage.MakeTransparent. Each intermediate bitmap
 * is disposed once a later step has replaced it.
 */
package filters.Polaroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import filters.Artistic.Vignette;
import filters.Color.Sepia;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class PolaroidPhoto extends Filter {

	private Vignette vignette = new Vignette(); 
	private Sepia sepia = new Sepia();
	/**
	 * This public switch is read on every Apply; while it is true, the input is never painted into
	 * the frame.
	 */
	public boolean makeTransparent = false;

	public PolaroidPhoto() {
		effectType = EffectType.PolaroidPhoto;
		intPar[0] = new IntParameter("Border width", "", 8, 1, 20);
		intPar[1] = new IntParameter("Whiteness", "%", 75, 0, 100);
		boolPar[0] = new BoolParameter("Square", true) ;
		boolPar[1] = new BoolParameter("Vintage", false) ;
	}

	@Override
	public void RandomValues( boolean wide) {
		setRandomInt(0, 6, 10);
		setRandomInt(1, 60, 100);
		boolPar[0].value = true;
		boolPar[1].value = rand.nextBoolean();
	}

	@Override
	public Bitmap Apply(Bitmap bitmapIn) {
		
		try {

			int width = bitmapIn.getWidth();
			int height = bitmapIn.getHeight();
			
			Bitmap bitmapIns = null;
			// Squaring is skipped when the input is already square.
			boolean square = boolPar[0].value && width != height && ! makeTransparent;
			if (square) {
				bitmapIns = MyImage.Clone( bitmapIn, true);
				// From here on the clone's width is used for both sides.
				width = bitmapIns.getWidth();
				height = width;
			}
			
			boolean vintage = boolPar[1].value && ! makeTransparent;
			if (vintage) {
				// The shared Sepia instance has its first parameter set to 50 here and reset to 25
				// for the final pass, so it must be set before each use.
				sepia.intPar[0].setValue(50);
				Bitmap bitmapVoor = vignette.Apply(bitmapIns == null ? bitmapIn : bitmapIns);
				Bitmap bitmapNa = sepia.Apply(bitmapVoor);
				MyImage.DisposeBitmap(bitmapVoor);
				MyImage.DisposeBitmap(bitmapIns);
				bitmapIns = bitmapNa;
			}
			
			// Example: a 400x300 picture with Border width 8 gives margin 17, bottomMargins 4,
			// yStart 317 and an output of 434x385; Whiteness 75 becomes gray 191.
			int margin = Math.max( 1, ((width + height) / 40));
			int bottomMargins = (intPar[0].getValue() + 1) / 2;
			int whiteness = intPar[1].getValue() * 255 / 100;
			
			int yStart = height + margin;
			int newWidth = width + (margin * 2);
			int newHeight = yStart + (bottomMargins * margin);
			Bitmap bitmapOut = MyImage.NewImage( newWidth, newHeight, Color.WHITE, false);
			if (makeTransparent) {
				MyImage.MakeTransparent( bitmapOut, margin, margin, width, height);
			}
			// The sizes are re-read from the created bitmap, so the gradient and the strip match
			// its actual dimensions.
			newWidth = bitmapOut.getWidth();
			newHeight = bitmapOut.getHeight();			
			
			Canvas canvas = new Canvas( bitmapOut);
			Paint paint = new Paint();

	        // shader and gradient for (semi) white bottom
	        Shader shader = new LinearGradient( /* from top center */ newWidth / 2, yStart, 
	        			/* to bottom center */ newWidth / 2, newHeight, 
	        			Color.WHITE, Color.rgb(whiteness, whiteness, whiteness), 
	        			Shader.TileMode.CLAMP);
	        paint.setShader( shader);
	        // The gradient runs down the bottom strip, from white at yStart to the Whiteness gray
	        // at the bottom edge.
	        canvas.drawRect( new Rect( 0, yStart, newWidth, newHeight), paint);
			
			if ( ! makeTransparent) {
				// The picture is drawn at (margin, margin), unscaled and with no Paint.
				canvas.drawBitmap( bitmapIns == null ? bitmapIn : bitmapIns, margin, margin, null);
			}

			MyImage.DisposeBitmap(bitmapIns);
			
			Bitmap bitmapReturn = bitmapOut;
			
			// This second pass tones the whole frame, border included.
			if (vintage) {
				sepia.intPar[0].setValue(25);
				bitmapReturn = sepia.Apply( bitmapOut);
				MyImage.DisposeBitmap(bitmapOut);
			}
			
			return bitmapReturn;
		} catch (Exception e) {
		}
		return null;
	}

}
