package filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.MyPaint;

public class Selection extends Filter {
	
	public RectF displayRect = null;
	protected PointF pos = new PointF(0, 0);
	// Ratios: 1:1, 3:2, 2:3, 4:3, 3:4, 5:3, 3:5, 5:4, 4:5, 16:9, 9:16, 2:1, 1:2
	private final float[] ratio = new float[] {1, 1.5f, 0.6666667f, 1.3333334f, 0.75f, 1.6666666f, 0.60f, 1.25f, 0.80f, 1.7777778f, 0.5625f, 2, 0.5f};
	// Picture width and height ratio
	private float aspectRatio = 1.0f;
	// Remember previous ROI
	private Rect prevDstRect = null;

	public Selection() {
		this.effectType = EffectType.Selection;
		this.intPar[0] = new IntParameter("Width", "px", 400, 1, Globals.MaxSize());
		this.intPar[1] = new IntParameter("Height", "px", 400, 1, Globals.MaxSize());
		this.boolPar[0] = new BoolParameter("Oval", false);
		this.listPar[0] = new ListParameter("Ratio", 0, new String[] {"No fixed ratio", "Original picture", "1 : 1", "3 : 2", "2 : 3", "4 : 3", "3 : 4", "5 : 3", "3 : 5",
				"5 : 4", "4 : 5", "16 : 9", "9 : 16", "2 : 1", "1 : 2"}, false);
		// Tip
		this.tip = "Use the selection tool to make selections. If you select a part of the picture all adjustments and effects will be applied only to the selected area. Choose Image > Crop to crop the selected area or use Copy and Paste to copy your selection and paste it.";
	}
	
	public void setPosition(PointF newPosition) {
		pos = newPosition;
	}
	
	/**
	 * Set second side length based on ratio (updates second parameter).
	 * @param side2Backup Length of the second side to use when no fixed ratio is selected.
	 */
	private void setRatio(int side2Backup) {
		// Get desired ratio
		int ratioID = listPar[0].getValue(); // 0=no fixed, 1=original, 2=1:1, 3=3:2, ... 14=1:2
		int side1 = intPar[0].getValue();
		// List entry 1 uses the picture's width/height ratio, set by setBitmapRect.
		if (ratioID == 1)
			// Use aspect ratio of the picture
			intPar[1].setValue((int)(side1 / aspectRatio));
		else {				
			// Ratios is an array of 13 entries
			ratioID -= 2; // Now 0=1:1, 1=3:2, 2=2:3, ... 12=1:2
			// Entry 0 (no fixed ratio) becomes -2 and falls through to the backup height.
			if (ratioID >= 0 && ratioID < ratio.length)
				intPar[1].setValue((int)(side1 / ratio[ratioID]));
			else
				// Use current (or previous) value stored
				intPar[1].setValue(side2Backup);
		}
	}
	
	/**
	 * Get the size of the *horizontal* length.
	 * @return Horizontal size of the selection rectangle.
	 */
	public int getSize() {
		return intPar[0].getValue();
	}
	
	/**
	 * Set the size of the horizontal side. The vertical side will be reduced according to the ratio.
	 * @param side1 Length of the horizontal side of the selection rectangle.
	 */
	public void setSize(int side1) {
		// First, backup the ratio of the current sides, then update the sides
		float ratio = (float)intPar[1].getValue() / (float)intPar[0].getValue();
		intPar[0].setValue(side1);
		// Restore the ratio using the current ratio and the backup ratio
		setRatio((int)(side1 * ratio));
	}
	
	/**
	 * Set the width and height with a scale factor.
	 * @param xScale Scale factor to apply on the width.
	 * @param yScale Scale factor to apply on the height.
	 */
	public void setSize(double xScale, double yScale) {
		intPar[0].setValue((int)(xScale * intPar[0].getValue()));
		// The y scale only applies when no fixed ratio is selected; otherwise height follows the
		// new width.
		setRatio((int)(yScale * intPar[1].getValue()));
	}
	
	/**
	 * Set the bounding rect so we know the ratio later.
	 */
	public void setBitmapRect(Bitmap bitmap, boolean updateSize) {
		if (bitmap == null)
			return;
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// Stored for ratio entry 1; a zero-height bitmap would give an infinite ratio.
		aspectRatio = (float)width / (float)height;
		if (updateSize) {
			// Set the the default selection to the thumbnail of 50%
			Rect bound = MyImage.CreateThumbnail(bitmap, 0, 0, (width * 50) / 100, (height * 50) / 100, false);
			intPar[0].setValue(bound.width());
			setRatio(bound.height());
		}
		else
			// No thumbnail, so get the user-defined ratio instead
			setRatio(intPar[1].getValue());
	}
	
	/**
	 * Set the postion of the display rectangle for showing the ROI on-screen.
	 * @param x Horizontal position of the rect (already scaled).
	 * @param y Vertical position of the rect (already scaled).
	 * @param scale Scale value of the bitmap on-screen.
	 */
	public void setDisplayRect(float x, float y, float scale) {
		float scaledWidth = scale * intPar[0].getValue(), scaledHeight = scale * intPar[1].getValue();
		// Display rect has scale always already applied
		displayRect = new RectF(x - scaledWidth / 2, y - scaledHeight / 2, x + scaledWidth / 2, y + scaledHeight / 2);
	}
	
	/**
	 * Get the rectangle bounds that represent the selected area on the picture.
	 * @return Rectangle with ROI bounds.
	 */
	private Rect getDstRect() {
		int width = intPar[0].getValue(), height = intPar[1].getValue();
		// Centred on pos using integer halves, so an odd size loses one pixel, e.g. width 401
		// spans 400.
		return new Rect((int)(pos.x - width / 2), (int)(pos.y - height / 2),
						(int)(pos.x + width / 2), (int)(pos.y + height / 2));
	}
	
	/**
	 * Has the position or size of the ROI changed?
	 * @return True if position or size of the ROI has changed, otherwise false.
	 */
	public boolean hasChanged() {
		// Before the first applied selection there is no previous rect, so this always reports no
		// change.
		if (prevDstRect != null) {
			Rect dstRect = getDstRect();
			if (prevDstRect.left != dstRect.left || prevDstRect.top != dstRect.top
					|| prevDstRect.width() != dstRect.width() || prevDstRect.height() != dstRect.height())
				return true;
		}
		return false;
	}
	
	/**
	 * Apply the frame and/or filter on the ROI section of the source image
	 * and paste the result on a copy of the source image.
	 * @param bitmap Source bitmap.
	 * @param frame The frame to apply on the ROI, or null.
	 * @param filter The filter to apply just to the ROI section of the source image.
	 * @return Image with original pixels, frame and/or filter applied. Must dispose when finished.
	 */
	public Bitmap applySelection(Bitmap bitmap, Frame frame, Filter filter) {
		try {
			// Create output bitmap as a copy of the source
			Bitmap result = MyImage.Clone(bitmap);
			// Calculate ROI based on dest. bitmap, clamp if needed
			Rect dstRect = getDstRect();
			// Null means the selection lies entirely outside the picture; the result is then a
			// plain copy.
			Rect ROIRect = MyImage.Intersection(bitmap, dstRect);
			if (ROIRect != null) {
				// Get ROI pixels using rect
				Bitmap roiBitmap = MyImage.Clone(bitmap, dstRect);
				Bitmap showBitmap;
				if (frame != null)
					// Show the selection with the frame-filter applied
					showBitmap = frame.Apply(roiBitmap, filter);
				else
					// Show the selection with just the filter applied
					showBitmap = filter.Apply(roiBitmap);
				MyImage.DisposeBitmap(roiBitmap);
				// Paste ROI on source
				Canvas canvas = new Canvas(result);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				// Set oval or keep square shape
				if (boolPar[0].value)
					// Disposes the previous bitmap
					showBitmap = getOval(showBitmap, ROIRect, dstRect);
				Rect sAppliedRect = new Rect(0, 0, showBitmap.getWidth(), showBitmap.getHeight());
				// Stretched into the clamped rect, so a selection partly outside the picture is
				// fitted to its visible part.
				canvas.drawBitmap(showBitmap, sAppliedRect, ROIRect, paint);
				MyImage.DisposeBitmap(showBitmap);
				
				// Remember last ROI
				prevDstRect = dstRect;
			}
			return result;
		}
		catch (Exception e) { return null; }
	}
	
	/**
	 * Get bitmap area that falls into the ROI bounds. If ROI is outside of the picture, don't give back a result.
	 * @param bitmap Source bitmap.
	 * @return Cropped result or null. Must dispose when finished.
	 */
	public Bitmap cropToSelection(Bitmap bitmap) {
		try {
			// Calculate ROI based on dest. bitmap, clamp if needed
			Rect dstRect = getDstRect();
			Rect ROIRect = MyImage.Intersection(bitmap, dstRect);
			if (ROIRect != null) {
				// Get ROI pixels using rect
				Bitmap showBitmap = MyImage.Clone(bitmap, dstRect);
				// Trim the area to an oval if set. This creates a new bitmap
				// and disposes the cloned one
				return (!boolPar[0].value || showBitmap == null) ? showBitmap : getOval(showBitmap, ROIRect, dstRect);
			}
		}
		catch (Exception e) {}
		return null;
	}
	
	/**
	 * Get bitmap area that is trimmed to form an oval.
	 * @param bitmap Source bitmap.
	 * @param ovalRect Final size the of oval.
	 * @param dstRect Area that originates from the source bitmap.
	 * @return A bitmap in the shape of an oval with clamped size. Disposes the source bitmap after use.
	 */
	private Bitmap getOval(Bitmap bitmap, Rect ovalRect, Rect dstRect) {
		// Create output bitmap
		Bitmap ovalBitmap = MyImage.NewImage(ovalRect.width(), ovalRect.height(), Color.WHITE, true);
		Canvas canvas = new Canvas(ovalBitmap);
		Paint paint;
		// Do we have to clamp the ROI section?
		if (ovalRect.left != dstRect.left || ovalRect.top != dstRect.top || ovalRect.width() != dstRect.width() || ovalRect.height() != dstRect.height()) {
			// Clamp ROI side of the surrounding rect of the oval shape and copy the transparent pixels to a new bitmap
			Bitmap surroundingBitmap = MyImage.NewImage(dstRect.width(), dstRect.height(), Color.WHITE, true);
			// Draw clamped ROI onto new bitmap
			Canvas canvas2 = new Canvas(surroundingBitmap);
			// Offset of the clamped area inside the full selection; both values are zero or
			// positive.
			int x = ovalRect.left - dstRect.left, y = ovalRect.top - dstRect.top;
			canvas2.drawBitmap(bitmap, x, y, null);
			MyImage.DisposeBitmap(bitmap);
			// Fill oval region with the ROI bitmap including transparent pixels
			paint = MyPaint.getTexturePaint(surroundingBitmap);
			// Shifting by the clamp offset draws only the part of the full oval that falls inside
			// the clamped output.
			canvas.translate(-x, -y);
			canvas.drawOval(new RectF(0, 0, dstRect.width(), dstRect.height()), paint);
			// Dispose source
			MyImage.DisposeBitmap(surroundingBitmap);
		}
		else {
			// ROI side of the bitmap and oval are exactly the same, so just fill the whole oval
			paint = MyPaint.getTexturePaint(bitmap);
			canvas.drawOval(new RectF(0, 0, ovalBitmap.getWidth(), ovalBitmap.getHeight()), paint);
			// Disposing source area for trim operation
			MyImage.DisposeBitmap(bitmap);
		}
		return ovalBitmap;
	}
}
