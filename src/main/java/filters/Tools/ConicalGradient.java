/*
 * Paints a conical gradient around a centre point given as percentages of the image size, and it
 * overwrites every pixel of the passed array. Each pixel's angle around the centre, offset by the
 * start angle, picks a segment. The colour then blends between the two colour parameters across
 * that segment, with alternate segments reversed.
 */
package filters.Tools;

import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

public class ConicalGradient extends Filter {
	public ConicalGradient() {
		super();
		effectType = EffectType.ConicalGradient;
		intPar[0] = new IntParameter("X", "%", 50, 0, 100);
		intPar[1] = new IntParameter("Y", "%", 50, 0, 100);
		intPar[2] = new IntParameter("Start Angle", "", 90, 0, 360);
		intPar[3] = new IntParameter("Repeats", "", 1, 0, 100);
		colorPar[0] = new ColorParameter("Color1", Color.WHITE);
		colorPar[1] = new ColorParameter("Color2", Color.BLACK);
	}

	@Override
	public void RandomValues(boolean all) {
		// The start angle is reset to 90, and the repeat count ends as 2 or a value from 0 to 20.
		intPar[2].setValue(90);
		if (random(50)) intPar[3].setValue(1);
		if (random(25)) intPar[3].setValue(2);
		else intPar[3].setValue(rand.nextInt(21));
		colorPar[0].setValue(PMS.GetDarkColor(rand));
		colorPar[1].setValue(PMS.GetNonDarkColor(rand));
	}

	@Override
	public int[] Apply(int[] pixels, int width, int height) {
		int[] resultArray = null;
		try {
			final float centerX = (float)width * intPar[0].getValue() / 100;
			final float centerY = (float)height * intPar[1].getValue() / 100;
			// Repeats 0 gives one full-circle segment, and n above 0 gives 2n segments; for
			// example, Repeats 3 becomes 4, then 3, then 6.
			int repeat = intPar[3].getValue() + 1;
			if (repeat > 1) {
				repeat--;
				repeat *= 2;
			}
			double twoPI = Math.PI * 2d;
			// For example, 90 degrees becomes about 1.5718 radians.
			final double startAngle = intPar[2].getValue() * twoPI / 360 + 0.001;
			final double segmentAngle = twoPI / repeat;
			double angle;
			int index;
			float r1 = colorPar[0].R();
			float g1 = colorPar[0].G();
			float b1 = colorPar[0].B();
			float r2 = colorPar[1].R();
			float g2 = colorPar[1].G();
			float b2 = colorPar[1].B();
			int iR, iG, iB, colorIndex;
			// atan2(dx, dy) measures from the downward y axis. The angle is wrapped into 0..2π,
			// and colorIndex is taken before the angle is cut down to its offset inside the
			// segment.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// rotate
					angle = Math.atan2(x - centerX, y - centerY) - startAngle;
					// normalize the angle to 0..2*PI
					while (angle < 0) angle += twoPI;
					while (angle > twoPI) angle -= twoPI;
					// find segment
					colorIndex = (int)(angle / segmentAngle);
					while (angle > segmentAngle) angle -= segmentAngle;

					// Even segments run Color1 to Color2 and odd ones run back, so neighbours meet
					// on one colour. An offset of exactly 0 takes the second branch and gives
					// Color2.
					if (colorIndex % 2 == 0 && angle > 0) {
						iR = (int)((r1 * (segmentAngle - angle) + r2 * angle) / segmentAngle);
						iG = (int)((g1 * (segmentAngle - angle) + g2 * angle) / segmentAngle);
						iB = (int)((b1 * (segmentAngle - angle) + b2 * angle) / segmentAngle);
					}
					else {
						iR = (int)((r2 * (segmentAngle - angle) + r1 * angle) / segmentAngle);
						iG = (int)((g2 * (segmentAngle - angle) + g1 * angle) / segmentAngle);
						iB = (int)((b2 * (segmentAngle - angle) + b1 * angle) / segmentAngle);
					}
					index = y * width + x;
					int color = 0xff000000 | (iR << 16) & 0x00ff0000 | (iG << 8) & 0x0000ff00 | (iB) & 0x000000ff;
					pixels[index] = color;
				}
			}
		} catch (Exception ex) {
		}
		// Pixels are written in place, and resultArray is never assigned, so null is returned.
		return resultArray;
	}
}
