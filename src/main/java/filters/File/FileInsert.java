/*
 * Holds a picture placed over the photo: orgImg is the committed bitmap and curImg the working
 * one, with commit copying working to committed and revert copying the other way. setBitmapRect
 * must run before the size methods, because curImgSize and curImgOrgSize start as null and only it
 * creates them. draw renders curImg with the opacity, angle and flip parameters, either centred on
 * pos in image pixels, as Apply does, or into displayRect, which setDisplayRect places on screen.
 */
package filters.File;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.OpacityParameter;

import util.MyImage;

public class FileInsert extends Filter {
	protected PointF pos;
	private Paint paint;
	private Bitmap orgImg, curImg;
	public PointF curImgSize, curImgOrgSize;
	public RectF displayRect;
	public int stickerId;
	public boolean canCommit, hasCommited;
	private boolean canFlipX, canFlipY;
	/**
	 * A width or height below this toggles a flip while shrinking; scaleParameters rescales it to
	 * the photo.
	 */
	private int flipMinSize;

	public FileInsert(EffectType effectType) {
		canCommit = hasCommited = false;
		pos = new PointF(0, 0);
		curImgSize = curImgOrgSize = null;
		displayRect = null;
		paint = new Paint();
		orgImg = curImg = null;
		stickerId = -1;
		canFlipX = canFlipY = true;
		flipMinSize = 40;
		this.effectType = effectType;
		intPar[0] = new OpacityParameter();
		intPar[1] = new AngleParameter();
		intPar[2] = new IntParameter("Width", "px", 400, 1, MyImage.MaxSelectionSize(), true);
		intPar[3] = new IntParameter("Height", "px", 400, 1, MyImage.MaxSelectionSize(), true);
		boolPar[0] = new BoolParameter("Flip Horizontal", false);
		boolPar[1] = new BoolParameter("Flip Vertical", false);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		tip = "Search the Internet for more pictures (preferably in PNG format with transparent background). Save the pictures to the Download folder of your device. Go to the File menu and choose Insert. Navigate to the Download folder and open a picture. You can scale and rotate your picture and move it into position. Navigate through the effect menus and apply any effect to your picture.";
	}

	public Bitmap getCurImg() {
		return curImg;
	}

	public void setCurImg(Bitmap img) {
		curImg = img;
	}

	public Bitmap getOrgImg() {
		return orgImg;
	}

	public void setOrgImg(Bitmap img) {
		orgImg = img;
	}

	public void dispose() {
		orgImg = MyImage.DisposeBitmap(orgImg);
		curImg = MyImage.DisposeBitmap(curImg);
	}

	public void commit() {
		MyImage.DisposeBitmap(orgImg);
		orgImg = MyImage.Clone(curImg);
		canCommit = false;
		hasCommited = true;
	}

	public void revert() {
		MyImage.DisposeBitmap(curImg);
		curImg = MyImage.Clone(orgImg);
		canCommit = false;
		hasCommited = false;
	}

	public void setPosition(PointF pos) {
		this.pos = pos;
	}

	// Angle methods.
	public int getAngle() {
		return intPar[1].getValue();
	}

	public void setAngle(int angle) {
		intPar[1].setValue(angle);
	}

	// Size methods.
	public int getSize() {
		return ((int) curImgSize.x);
	}

	/**
	 * Keeps the aspect ratio: from 400 × 300, a new size of 200 gives 200 × 150. Neither side goes
	 * below 1.
	 */
	public void setSize(int newsize) {
		float oldSize = curImgSize.x;
		curImgSize.x = Math.max(1, newsize);
		curImgSize.y = Math.max(1, newsize * curImgSize.y / oldSize);
	}

	protected boolean flipX() {
		return boolPar[0].value;
	}

	protected boolean flipY() {
		return boolPar[1].value;
	}

	public void setSize(double factx, double facty) {
		// Works on a fresh PointF, so the object previously held by the public field is not
		// changed in place.
		curImgSize = new PointF(curImgSize.x, curImgSize.y);
		curImgSize.x = (float) Math.max(1, factx * curImgSize.x);
		curImgSize.y = (float) Math.max(1, facty * curImgSize.y);
		// if relative size is the same (to a tolerance) as the original, maintain aspect
		// ratio
		float relsize = curImgSize.x / curImgSize.y, orgrelsize = curImgOrgSize.x
				/ curImgOrgSize.y;
		// Snaps back to the original aspect when within 0.1 of it: an original of 400 × 300 (1.33)
		// scaled to 440 × 345 (1.28) becomes 440 × 330.
		if (relsize >= orgrelsize - 0.1f && relsize <= orgrelsize + 0.1f)
			curImgSize.y = Math.max(1, curImgSize.x * curImgOrgSize.y / curImgOrgSize.x);
		// flip
		if (canFlipX && curImgSize.x < flipMinSize) {
			boolPar[0].value = !boolPar[0].value;
			canFlipX = false;
		} else if (curImgSize.x >= flipMinSize)
			canFlipX = true;
		if (canFlipY && curImgSize.y < flipMinSize) {
			boolPar[1].value = !boolPar[1].value;
			canFlipY = false;
		} else if (curImgSize.y >= flipMinSize)
			canFlipY = true;
	}

	public void setDisplayRect(float dispx, float dispy, float factor) {
		float dispwidth = factor * curImgSize.x, dispheight = factor * curImgSize.y;
		// The rectangle is centred on dispx, dispy, with the picture size scaled by factor.
		displayRect = new RectF(dispx - dispwidth / 2.0f, dispy - dispheight / 2.0f, dispx
				+ dispwidth / 2.0f, dispy + dispheight / 2.0f);
	}

	public void setBitmapRect(Bitmap image_) {
		if (image_ != null && curImg != null) {
			// Stickers are bounded by half the photo's dimensions and other inserts by 80%. The
			// resulting rect also becomes curImgOrgSize, which the aspect snapping uses.
			int percent_size = effectType == EffectType.Sticker ? 50 : 80;
			Rect r = MyImage.CreateThumbnail(curImg, 0, 0, image_.getWidth() * percent_size / 100,
					image_.getHeight() * percent_size / 100, false);
			curImgSize = new PointF(r.width(), r.height());
			curImgOrgSize = new PointF(curImgSize.x, curImgSize.y);
		}
	}

	@Override
	public Bitmap Apply(Bitmap argb_image_) {
		try {
			Bitmap copy = MyImage.Clone(argb_image_);
			Canvas canvas = new Canvas(copy);
			draw(canvas, true);
			return copy;
		} catch (Exception ex) {
			return null;
		}
	}

	public void draw(Canvas canvas, boolean use_pos) {
		try {
			Bitmap image_ = curImg;
			if (image_ == null)
				return;
			// alpha correction
			int opacity_ = intPar[0].getValue();
			// Percent opacity maps to alpha: 100 is set to 255 directly, while 50 gives 255 * 50 /
			// 100 = 127.
			if (opacity_ == 100)
				paint.setAlpha(255);
			else
				paint.setAlpha(255 * opacity_ / 100);

			Rect src_rect_ = new Rect(0, 0, image_.getWidth(), image_.getHeight());
			Rect dst_rect_;
			if (use_pos)
				dst_rect_ = new Rect((int) (pos.x - curImgSize.x / 2.0f),
						(int) (pos.y - curImgSize.y / 2.0f), (int) (pos.x + curImgSize.x / 2.0f),
						(int) (pos.y + curImgSize.y / 2.0f));
			else
				dst_rect_ = new Rect((int) displayRect.left, (int) displayRect.top,
						(int) displayRect.right, (int) displayRect.bottom);

			// compute angle_
			int angle_ = getAngle();
			// save and restore stop the scale and rotation from affecting later drawing on the
			// same canvas.
			canvas.save();
			if (flipX() || flipY()) {
				// A negative scale mirrors coordinates through the origin, so dst_rect_ is
				// mirrored too so that it lands on the same spot: a left of 10 with width 20
				// becomes -30..-10, which the scale maps back to 10..30.
				canvas.scale(flipX() ? -1 : 1, flipY() ? -1 : 1);
				Rect copy_ = new Rect(dst_rect_);
				if (flipX()) {
					dst_rect_.left = -copy_.left - copy_.width();
					dst_rect_.right = -copy_.left;
					// A mirror reverses the direction of rotation, so the angle is negated for
					// each flipped axis; flipping both axes restores it.
					angle_ = -angle_;
				}
				if (flipY()) {
					dst_rect_.top = -copy_.top - copy_.height();
					dst_rect_.bottom = -copy_.top;
					angle_ = -angle_;
				}
			}
			if (angle_ != 0 && angle_ != 360)
				canvas.rotate(angle_, dst_rect_.centerX(), dst_rect_.centerY());
			canvas.drawBitmap(image_, src_rect_, dst_rect_, paint);
			canvas.restore();
		} catch (Exception ex) {
		}
	}

	@Override
	public void scaleParameters(int photo_width_, int photo_height_) {
		// The minimum flip size is 4% of the mean side and at least 1: a 1600 × 1200 photo gives
		// 1400 * 40 / 1000 = 56.
		flipMinSize = Math.max(1, (photo_width_ + photo_height_) / 2 * 40 / 1000);
	}
}
