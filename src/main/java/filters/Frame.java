package filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.OpacityParameter;
import filters.Shape.ShapeCutout;
import filters.Tools.RoundCorner;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class Frame extends Filter {
	/* Parameters:
	 * 		[0] = Size Horizontal
	 * 		[1] = Size Vertical
	 * 		[2] = Opacity
	 * 
	 * 		[0] = Vertical size equals horizontal size
	 * 
	 * 		[0] = Type ( [0]=Oval, [1]=Rounded, [2]=Heart, [3]=Square ) 
	*/
	
	private RoundCorner roundCorner;
	private ShapeCutout shapeCutout;

	// Creator //

	public Frame() {
		this.effectType = EffectType.Frame;
		this.intPar[0] = new IntParameter("Horizontal", "%", 10, 1, 100);
		this.intPar[1] = new IntParameter("Vertical", "%", 10, 1, 100);
		this.intPar[2] = new OpacityParameter();
		this.boolPar[0] = new BoolParameter("Vertical = Horizontal", true);
		this.listPar[0] = new ListParameter("Shape", 0, new String[] {"Oval", "Rounded", "Heart", "Square" }, false);
		// Set default value for "Corners" for the "Rounded" shape type
		this.roundCorner = new RoundCorner(EffectType.RoundCorner);
		this.roundCorner.intPar[0].setValue(25);
		// Init object for Shape filter
		this.shapeCutout = new ShapeCutout();
	}

	// Methods //
	
	public void RandomValues(boolean all) {
		super.RandomValues(all);
		setRandomInt(0, 5, 15);
		setRandomInt(1, 5, 15);
	}

	public Bitmap Apply(Bitmap bitmap, Filter filter) {
		if (bitmap == null)
			return null;
		
		try {
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			
			int sizeHor = intPar[0].getValue(), sizeVer = intPar[1].getValue();
			// Integer percent of width, e.g. width 1000 at 10% gives 100 pixels on each side.
			int fillHor = (width * sizeHor) / 100;
			// Calculate fill based on % of image width
			int fillVer = (boolPar[0].value ? fillHor : (height * sizeVer) / 100); // width or height
			// Border is added on both sides, so 1000x800 with 10% becomes 1200x1000 when the sides
			// are linked.
			Point targetSize = new Point(width + fillHor * 2, height + fillVer * 2);
			// Limit the max. size of the resulting frame
			int maxSize = Globals.MaxSize();
			// Either side above the global maximum triggers a resize of the whole target size.
			if (targetSize.x > maxSize || targetSize.y > maxSize)
				targetSize = MyImage.GetMaxSize(targetSize.x, targetSize.y);
			// Create the target bitmap
			Bitmap targetBitmap = MyImage.NewImage(targetSize.x, targetSize.y, Color.WHITE, false);
			
			// Apply the filter on the frame instead of the source picture
			if (filter != null) {
				// The filter replaces the white frame bitmap; the old one is disposed right after,
				// so it must not be used again.
				Bitmap bmpColor = filter.Apply(targetBitmap);
				// Dispose old bitmap
				MyImage.DisposeBitmap(targetBitmap);
				// Use the new frame
				targetBitmap = bmpColor;
			}
			
			// Tracks whether the shape step produced a new bitmap that this method owns and must
			// free; the square case draws the caller's bitmap and must not dispose it.
			boolean disposeBitmap = false;
			switch (listPar[0].getValue()) {
				case 0:
					// Create a cutout shape
					shapeCutout.setCategory(0);
					shapeCutout.setShapeType(0);
					bitmap = shapeCutout.Apply(bitmap);
					disposeBitmap = true;
					break;
				case 1:
					bitmap = roundCorner.Apply(bitmap); // Get rounded corners
					disposeBitmap = true;
					break;
				case 2:
					// Create heart cutout shape
					shapeCutout.setCategory(4);
					shapeCutout.setShapeType(0);
					bitmap = shapeCutout.Apply(bitmap);
					disposeBitmap = true;
					break;
				case 3:
					break;
				default:
					disposeBitmap = true;
			}
			
			// Draw picture inside frame
			Canvas canvas = new Canvas(targetBitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			// Set opacity
			if (intPar[2].getValue() < 100)
				paint.setAlpha(intPar[2].getValue() * 255 / 100);
			// Draw the source image on a the new frame bitmap
			Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			int targetWidth = targetBitmap.getWidth(), targetHeight = targetBitmap.getHeight();
			// Offsets of the picture inside the frame (integer division)
			float offsetHor = targetWidth * sizeHor / (sizeHor + 100 + sizeHor);
			float offsetVer = boolPar[0].value ? offsetHor : targetHeight * sizeVer / (sizeVer + 100 + sizeVer);
			// The destination area on the frame, inset by the border on
			// every side.
			RectF targetRect = new RectF(offsetHor, offsetVer, targetWidth - offsetHor, targetHeight - offsetVer);
			canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);
			
			// Dispose temporary bitmap
			if (disposeBitmap)
				MyImage.DisposeBitmap(bitmap);
			return targetBitmap;
		}		
		catch (Exception Ex) { return null; }
	}
}
