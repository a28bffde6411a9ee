/*
 * Fills the pixel array with a bilinear blend of four corner colours, then reports the opacity to
 * the caller. Each row first mixes the top and bottom colours down the left and right edges. Each
 * pixel then mixes those two edge colours across the row. Randomising picks either four random
 * colours or a dark and light pattern on the diagonals.
 */
package filters.Tools;

import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.OpacityParameter;

public class FourColorGradient extends Filter {
	public FourColorGradient() {
		super();
		effectType = EffectType.FourColorGradient;
		intPar[0] = new OpacityParameter();
		colorPar[1] = new ColorParameter("Top Left", Color.rgb(255, 255, 0));
		colorPar[2] = new ColorParameter("Top Right", Color.rgb(255, 0, 0));
		colorPar[3] = new ColorParameter("Bottom Left", Color.rgb(0, 255, 255));
		colorPar[4] = new ColorParameter("Bottom Right", Color.rgb(0, 0, 255));
		if (effectType == EffectType.GrammyArt) {
			colorPar[0] = new ColorParameter("Backcolor", Color.WHITE);
		}
	}

	@Override
	public void RandomValues(boolean all) {
		// Half the time all four corners are random. Otherwise the top left and bottom right share
		// a kind, dark in one branch and non-dark in the other, with the other diagonal opposite.
		if (rand.nextBoolean()) {
			colorPar[1].setValue(PMS.RandomColor(rand));
			colorPar[2].setValue(PMS.RandomColor(rand));
			colorPar[3].setValue(PMS.RandomColor(rand));
			colorPar[4].setValue(PMS.RandomColor(rand));
		}
		else if (rand.nextBoolean()) {
			colorPar[1].setValue(PMS.GetDarkColor(rand));
			colorPar[2].setValue(PMS.GetNonDarkColor(rand));
			colorPar[3].setValue(PMS.GetNonDarkColor(rand));
			colorPar[4].setValue(PMS.GetDarkColor(rand));
		}
		else {
			colorPar[1].setValue(PMS.GetNonDarkColor(rand));
			colorPar[2].setValue(PMS.GetDarkColor(rand));
			colorPar[3].setValue(PMS.GetDarkColor(rand));
			colorPar[4].setValue(PMS.GetNonDarkColor(rand));
		}
	}

	@Override
	public int[] Apply(int[] pixels, int width, int height) {
		try {
			float leftR, leftG, leftB, rightR, rightG, rightB;
			float r1, g1, b1, r2, g2, b2, r3, g3, b3, r4, g4, b4;
			int iR, iG, iB, backR = 0, backG = 0, backB = 0;
			int index;
			// Without a Backcolor parameter the background channels stay 0. They are read only on
			// the GrammyArt branch, and only when opacity is negative.
			if (colorPar[0] != null) {
				backR = colorPar[0].R();
				backG = colorPar[0].G();
				backB = colorPar[0].B();
			}
			r1 = colorPar[1].R();
			g1 = colorPar[1].G();
			b1 = colorPar[1].B();
			r2 = colorPar[2].R();
			g2 = colorPar[2].G();
			b2 = colorPar[2].B();
			r3 = colorPar[3].R();
			g3 = colorPar[3].G();
			b3 = colorPar[3].B();
			r4 = colorPar[4].R();
			g4 = colorPar[4].G();
			b4 = colorPar[4].B();

			for (int y = 0; y < height; y++) {
				// A one-pixel-high image keeps lastRow at 1, so its single row takes the top
				// colours instead of dividing by zero.
				float lastRow = Math.max(1, height - 1);
				float fromBottom = lastRow - y;
				// interpolate the left and right edge colors vertically
				leftR = (r1 * fromBottom + r3 * y) / lastRow;
				leftG = (g1 * fromBottom + g3 * y) / lastRow;
				leftB = (b1 * fromBottom + b3 * y) / lastRow;
				rightR = (r2 * fromBottom + r4 * y) / lastRow;
				rightG = (g2 * fromBottom + g4 * y) / lastRow;
				rightB = (b2 * fromBottom + b4 * y) / lastRow;
				for (int x = 0; x < width; x++) {
					// This is the same guard as lastRow, applied across the width; at x equal to
					// lastColumn the pixel takes the right edge colour exactly.
					float lastColumn = Math.max(1, width - 1);
					float fromRight = lastColumn - x;
					index = y * width + x;
					if (effectType == EffectType.GrammyArt) {
						int opacity = intPar[0].getValue();
						iR = (int)(opacity >= 0 ? Math.min(255, (leftR * fromRight + x * rightR) / lastColumn) : backR);
						iG = (int)(opacity >= 0 ? Math.min(255, (leftG * fromRight + x * rightG) / lastColumn) : backG);
						iB = (int)(opacity >= 0 ? Math.min(255, (leftB * fromRight + x * rightB) / lastColumn) : backB);
						pixels[index] = 0xff000000 | ((iR << 16) & 0xff0000) | ((iG << 8) & 0xff00) | iB & 0xff;
					}
					else {
						// Math.min caps each channel at 255 before the int cast, and the masks
						// then pack an opaque ARGB value.
						iR = (int)Math.min(255, (leftR * fromRight + rightR * x) / lastColumn);
						iG = (int)Math.min(255, (leftG * fromRight + rightG * x) / lastColumn);
						iB = (int)Math.min(255, (leftB * fromRight + rightB * x) / lastColumn);
						pixels[index] = 0xff000000 | ((iR << 16) & 0xff0000) | ((iG << 8) & 0xff00) | iB & 0xff;
					}
				}
			}
		} catch (Exception ex) {
		}

		// The image is filled whatever the opacity. An opacity below 100 is returned as a
		// one-element array; otherwise null is returned.
		if (intPar[0].getValue() < 100) {
			return new int[] {intPar[0].getValue()};
		}
		return null;
	}
}
