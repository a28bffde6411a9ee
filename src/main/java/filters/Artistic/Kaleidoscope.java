/*
 * Draws a kaleidoscope-like disc. A Rays pattern in two palette colors forms the background, a
 * frame in the back color goes around it, and a filled circle in the third palette color sits in
 * the middle. A two-tone threshold of the source is then painted as a texture into a slightly
 * smaller concentric circle, leaving a ring of the third color visible. The Rays and Threshold
 * instances are kept across calls and reconfigured at the start of each Apply.
 */
package filters.Artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import colorspace.MyPaletteList;

import filters.Color.Threshold;
import filters.Design.Rays;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.ForeColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;
import util.MyMath;
import util.MyPaint;

public class Kaleidoscope extends Filter {
	private Rays rays;
	private Threshold threshold;
	
	public Kaleidoscope() {
		super();
		effectType = EffectType.Kaleidoscope30;
		intPar[0] = new ThresholdParameter();
		intPar[1] = new IntParameter("Count", "", 50, 1, 100);
		colorPar[0] = new ForeColorParameter(Color.RED);
		colorPar[1] = new BackColorParameter(Color.WHITE);
		colorPalette = new ColorParameter[3];
		colorPalette[0] = new ColorParameter(0xFF0E3614);
		colorPalette[1] = new ColorParameter(0xFF5A845A);
		colorPalette[2] = new ColorParameter(0xFFFFB474);
		rays = new Rays();
		threshold = new Threshold();
	}
	
	@Override
	public void RandomValues(boolean all) {
		super.RandomValues(all);
		// Count (index 1) is re-rolled with bounds 20 and 60. All colors are then taken from one
		// random palette, and each of two slots has a random(25) choice between alternatives.
		setRandomInt(1, 20, 60);
		int[] colors = MyPaletteList.RandomPalette(rand, true);
		colorPar[0].setValue(colors[0]);
		colorPar[1].setValue(random(25) ? Color.WHITE : colors[4]);
		colorPalette[0].setValue(colors[1]);
		colorPalette[1].setValue(colors[2]);
		colorPalette[2].setValue(random(25) ? colors[2] : colors[3]);
	}

	@Override
	public Bitmap Apply(Bitmap source) {
		float radius;
		try {
			int width = source.getWidth();
			int height = source.getHeight();
			rays.intPar[0].setValue(intPar[1].getValue());
			rays.colorPar[0].setValue(colorPalette[0].getValue());
			rays.colorPar[1].setValue(colorPalette[1].getValue());
			threshold.intPar[0].setValue(intPar[0].getValue());
			threshold.colorPar[0].setValue(colorPar[0].getValue());
			threshold.colorPar[1].setValue(colorPar[1].getValue());
		    Bitmap result = rays.Apply(source);
		    Canvas gfx = new Canvas(result);
		    // kader
		    Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorPar[1].getValue());
			paint.setAntiAlias(false);
			// Example: a 1000x600 image gives max(1, 20, 12) = 20. The floor of 1 keeps the frame
			// visible on images smaller than 50 pixels.
			int margin = MyMath.max(1, width / 50, height / 50);
		    gfx.drawRect(0, 0, width, margin, paint);
		    gfx.drawRect(0, height - margin, width, height, paint);
		    gfx.drawRect(0, 0, margin, height, paint);
		    gfx.drawRect(width - margin, 0, width, height, paint);
		    paint.setColor(colorPalette[2].getValue());
		    paint.setAntiAlias(true);
		    // With 1000x600, the radius is min(400, 240) = 240. The textured circle uses 240 - 10
		    // = 230, so a 10-pixel ring of the third color stays visible.
		    radius = Math.min(width * 0.4F, height * 0.4F);
		    gfx.drawCircle(width/2, height/2, radius, paint);
		    // screen
		    Bitmap image = threshold.Apply(source);
		    Paint texture = MyPaint.getTexturePaint(image);
		    gfx.drawCircle(width/2, height/2, radius - margin/2, texture);
		    MyImage.DisposeBitmap(image);
		    return result;
		} catch (Exception e) {
			// Any failure, including a null source, returns null.
			return null;
		}
	}

}
