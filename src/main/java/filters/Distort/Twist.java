/*
 * Produces a swirl distortion: each pixel inside the circle inscribed in the image is rebuilt from
 * five sub-pixel samples whose positions are rotated about the image centre. The rotation is
 * strongest at the centre and fades to none at the circle's edge, and the single angle parameter
 * sets its strength; pixels further out are copied unchanged.
 */
package filters.Distort;

import android.graphics.Bitmap;
import android.graphics.PointF;

import filters.Filter;
import filters.Parameter.AngleParameter;

import util.MyMath;

public class Twist extends Filter {
	public Twist() {
		effectType = EffectType.Twist;
		intPar[0] = new AngleParameter(20, -100, 100);
	}

	public Twist(int angle) {
		this();
		intPar[0].setValue(angle);
	}

	@Override
	public void RandomValues(boolean all) {
		// Randomises only the twist strength, drawing it within -50..50.
		setRandomInt(0, -50, 50);
	}

	/**
	 * Each pixel is taken from a position rotated around the center of the image. The rotation
	 * grows towards the center and depends on the parameter "Twist Angle"; pixels outside the
	 * radius are kept.
	 */
	@Override
	public Bitmap Apply(Bitmap argb_image_) {
		try {
			// get image size
			int photo_width_ = argb_image_.getWidth(), photo_height_ = argb_image_.getHeight();

			float half_width_ = photo_width_ / 2.0f, half_height_ = photo_height_ / 2.0f;

			float radius_ = Math.min(half_width_, half_height_);

			// Signed square of the parameter, so small values give fine control: 20 gives 400 and
			// -20 gives -400, which after the division by 100 below is 4 radians of rotation at
			// the centre.
			float twist_angle_ = (float) (intPar[0].getValue() * intPar[0].getValue()
					* Math.signum(intPar[0].getValue()));

			// supersampling
			int nr_of_samples = 5;
			PointF[] sample_offsets_ = new PointF[nr_of_samples];
			for (int n = 0; n < nr_of_samples; n++) {
				// The fractional offsets form a staggered grid inside the pixel: n = 0..4 gives x
				// 0, 0.4, 0.8, 0.2, 0.6 (after the wrap-around on the next line) against y 0, 0.2,
				// 0.4, 0.6, 0.8.
				PointF offset_ = new PointF(2.0f * n / nr_of_samples, 1.0f * n / nr_of_samples);
				offset_.x -= (int) offset_.x;
				sample_offsets_[n] = offset_;
			}

			int[] src_pix_ = new int[photo_width_ * photo_height_];
			int[] dst_pix_ = new int[photo_width_ * photo_height_];
			argb_image_.getPixels(src_pix_, 0, photo_width_, 0, 0, photo_width_, photo_height_);

			for (int y = 0; y < photo_height_; y++) {
				float dy_ = y - half_height_;
				for (int x = 0; x < photo_width_; x++) {
					float dx_ = x - half_width_;
					int pos_ = x + photo_width_ * y;
					int orgColor = src_pix_[pos_], red_ = 0, green_ = 0, blue_ = 0, alpha_ = 0;

					// The one-pixel margin still averages the samples at the circle's edge, where
					// the factor is zero, instead of copying them.
					if (dx_ * dx_ + dy_ * dy_ > (1 + radius_) * (1 + radius_)) {
						dst_pix_[pos_] = orgColor;
						continue;
					}

					// supersampling
					int nr_of_samples_ = 0;
					for (int s = 0; s < nr_of_samples; s++) {
						// source position
						PointF delta_ = sample_offsets_[s];
						float sx_ = delta_.x + dx_;
						float sy_ = delta_.y + dy_;
						double distance_ = MyMath.Pythagoras(sx_, sy_);
						double angle_ = Math.atan2(sy_, sx_);

						double factor_ = 1.0 - distance_ / radius_;
						if (factor_ < 0.0)
							factor_ = 0.0;
						// Cubing makes the twist fall off quickly: at half the radius the factor
						// is 0.125, so a 4-radian centre twist becomes 0.5 radians there.
						factor_ = factor_ * factor_ * factor_;
						angle_ += factor_ * twist_angle_ / 100.0f;
						sx_ = (float) (distance_ * Math.cos(angle_)) + half_width_;
						sy_ = (float) (distance_ * Math.sin(angle_)) + half_height_;
						int nx_ = (int) (sx_), ny_ = (int) (sy_);
						// Samples rotated past the right or bottom edge are dropped from the
						// average.
						if (nx_ >= photo_width_ || ny_ >= photo_height_)
							continue;
						int colorv_ = src_pix_[nx_ + ny_ * photo_width_];
						alpha_ += (colorv_ >> 24) & 0xFF;
						red_ += (colorv_ >> 16) & 0xFF;
						green_ += (colorv_ >> 8) & 0xFF;
						blue_ += colorv_ & 0xFF;
						nr_of_samples_++;
					}
					// If every sample was dropped, the original colour is kept.
					if (nr_of_samples_ == 0)
						dst_pix_[pos_] = orgColor;
					else
						dst_pix_[pos_] = (alpha_ / nr_of_samples_ << 24) & 0xFF000000
								| (red_ / nr_of_samples_ << 16) & 0x00FF0000
								| (green_ / nr_of_samples_ << 8) & 0x0000FF00
								| (blue_ / nr_of_samples_) & 0x000000FF;
				}
			}
			return Bitmap.createBitmap(dst_pix_, photo_width_, photo_height_,
					Bitmap.Config.ARGB_8888);
		} catch (Exception ex) {
			return null;
		}
	}
}
