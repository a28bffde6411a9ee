/*
 * Renders one of four gradient kinds, chosen by the effect type given at construction. The kinds
 * are a two-colour linear gradient, a two-colour radial gradient, a multi-colour linear gradient
 * from a ten-entry palette, and a colourise mode that recolours each pixel by its luminance
 * through that palette. Apply either draws the gradient into a new bitmap through Draw or sends
 * colourise mode to its own pixel loop. Both paths blend the result over a copy of the source when
 * opacity is below 100. Which parameter slots exist depends on the effect type, and the accessors
 * and Draw read the slots made for that type.
 */
package filters.Tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.OpacityParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class Gradient extends Filter {
	/**
	 * These read slots the constructor creates only for some types: the angle for Gradient and
	 * MCGradient, and the count for the two MC types.
	 */
	public int getAngle() {
		return intPar[1].getValue();
	}
	public void setAngle(int value) {
		intPar[1].setValue(value);
	}
	public int getCount() {
		return intPar[2].getValue();
	}
	public void setCount(int newValue) {
		intPar[2].setValue(newValue);
	}
	/**
	 * Only indexes 0 to 9 are used, and a missing entry is created. Other indexes, and types
	 * without a palette, are ignored.
	 */
	public void setColor(int index, int color) {
		if (colorPalette != null) {
			if (index >= 0 && index < 10) {
				if (colorPalette[index] == null) {
					colorPalette[index] = new ColorParameter(color);
				}
				else {
					colorPalette[index].setValue(color);
				}
			}
		}
	}

	public Gradient(EffectType effectType) {
		super();
		this.effectType = effectType;
		intPar[0] = new OpacityParameter();
		// Slot use differs per type. MC types keep colours in colorPalette and the count in
		// intPar[2]. The two-colour types use colorPar[0] and colorPar[1], with a swap flag in
		// boolPar[0].
		if (effectType == EffectType.MCGradient) {
			intPar[1] = new AngleParameter();
			intPar[2] = new IntParameter("Color Count", "", 10, 2, 10);
			boolPar[0] = new BoolParameter("Alternating", false);
			colorPalette = new ColorParameter[10];
			colorPalette[0] = new ColorParameter(255, 0, 0);
			colorPalette[1] = new ColorParameter(255, 128, 0);
			colorPalette[2] = new ColorParameter(255, 255, 0);
			colorPalette[3] = new ColorParameter(128, 255, 0);
			colorPalette[4] = new ColorParameter(0, 255, 128);
			colorPalette[5] = new ColorParameter(0, 255, 255);
			colorPalette[6] = new ColorParameter(0, 128, 255);
			colorPalette[7] = new ColorParameter(0, 0, 255);
			colorPalette[8] = new ColorParameter(0, 128, 255);
			colorPalette[9] = new ColorParameter(0, 255, 255);
		} else if (effectType == EffectType.MCGradientColorize) {
			intPar[2] = new IntParameter("Color Count", "", 4, 2, 10);
			boolPar[0] = new BoolParameter("Alternating", false);
			colorPalette = new ColorParameter[10];
			colorPalette[0] = new ColorParameter(0, 32, 64);
			colorPalette[1] = new ColorParameter(109, 33, 63);
			colorPalette[2] = new ColorParameter(210, 105, 30);
			colorPalette[3] = new ColorParameter(252, 94, 114);
			colorPalette[4] = new ColorParameter(219, 112, 147);
			colorPalette[5] = new ColorParameter(252, 127, 63);
			colorPalette[6] = new ColorParameter(0, 40, 104);
			colorPalette[7] = new ColorParameter(130, 12, 142);
			colorPalette[8] = new ColorParameter(0, 128, 255);
			colorPalette[9] = new ColorParameter(0, 255, 255);
		} else if (effectType == EffectType.Gradient) {
			intPar[1] = new AngleParameter();
			boolPar[0] = new BoolParameter("Swap Colors", false);
			colorPar[0] = new ColorParameter("Left Color", Color.rgb(0, 128, 255));
			colorPar[1] = new ColorParameter("Right Color", Color.rgb(128, 0, 128));
		} else if (effectType == EffectType.RadialGradient) {
			boolPar[0] = new BoolParameter("Swap colors", false);
			colorPar[0] = new ColorParameter("Center Color", Color.rgb(0, 128, 255));
			colorPar[1] = new ColorParameter("Surround Color", Color.rgb(128, 0, 128));
		}
	}

	@Override
	public void RandomValues(boolean all) {
		// Angles land on multiples of 45 from 0 to 360.
		if (intPar[1] != null) intPar[1].setValue(45 * rand.nextInt(9));
		if (boolPar[0] != null) boolPar[0].value = false;
		for (int i = 0; i < colorPar.length; i++) {
			if (colorPar[i] != null) colorPar[i].setValue(PMS.RandomColor(rand));
		}
		// MC types also redraw the count in intPar[2], the alternating flag and every palette
		// entry.
		if (effectType == EffectType.MCGradient || effectType == EffectType.MCGradientColorize) {
			if (effectType == EffectType.MCGradient) {
				setRandomInt(2, 3, 10);
			}
			else if (effectType == EffectType.MCGradientColorize) {
				setRandomInt(2, 2, 6);
			}
			boolPar[0].value = random(25);
			for (int i = 0; i < colorPalette.length; i++) {
				colorPalette[i].setValue(PMS.RandomColor(rand));
			}
		}
	}

	public void Draw(Canvas c, Rect frame) {
		Paint p;
		Shader s = null;
		try {
			if (effectType == EffectType.MCGradientColorize) return;//Handled by ApplyGradientColorize instead.
			int w = frame.width(), h = frame.height();
			// The gradient reaches r from the centre each way; integer division makes r 350 for an
			// 800 by 600 frame.
			float r = (w + h) / 4;
			float x1, x2, y1, y2;
			double a;
			int colorCount;
			float cx = (float)w / 2, cy = (float)h / 2;
			int color1 = 0, color2 = 0;
			if (effectType == EffectType.Gradient || effectType == EffectType.RadialGradient) {
				color1 = boolPar[0].value ? colorPar[1].getValue() : colorPar[0].getValue();
				color2 = boolPar[0].value ? colorPar[0].getValue() : colorPar[1].getValue();
			}
			if (effectType == EffectType.RadialGradient) {
				s = new RadialGradient(cx, cy, r, color1, color2, Shader.TileMode.CLAMP);
			} else {
				// The endpoints sit at centre ± r along the angle, so 0 degrees runs left to right
				// through the centre and 90 runs top to bottom. CLAMP fills past the ends with the
				// end colours.
				a = intPar[1].getValue() * Math.PI / 180;
				x2 = cx + (float)Math.cos(a) * r;
				y2 = cy + (float)Math.sin(a) * r;
				x1 = cx - (float)Math.cos(a) * r;
				y1 = cy - (float)Math.sin(a) * r;
				if (effectType == EffectType.Gradient) {
					s = new LinearGradient(x1, y1, x2, y2, color1, color2, Shader.TileMode.CLAMP);
				} else { //MC gradient
					colorCount = intPar[2].getValue();
					int[] clrs = getColorPalette(colorCount);
					// Copying from i-2 in ascending order turns the list into c0, c1, c0, c1 and
					// so on, because each source entry was already rewritten.
					if (boolPar[0].value) {
						//alternate colors
						for (int i = 0; i < colorCount; i++) {
							if (i > 1) clrs[i] = clrs[i - 2];
						}
					}
					// Null positions spread the colours evenly along the line.
					s = new LinearGradient(x1, y1, x2, y2, clrs, null, Shader.TileMode.CLAMP);
				}
			}
			p = new Paint();
			p.setShader(s);
			c.drawRect(frame, p);
		} catch (Exception ex) {
		}
	}

	@Override
	public Bitmap Apply(Bitmap bmp) {
		if (bmp == null) return null;
		Bitmap result = null;
		try {
			if (effectType == EffectType.MCGradientColorize) {
				return ApplyGradientColorize(bmp);
			}
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			result = MyImage.NewImage(w, h);
			Draw(new Canvas(result), new Rect(0, 0, w, h));

			// Opacity 50 gives alpha 127, so the gradient is painted at half strength over a clone
			// of the source, and the gradient bitmap is then recycled.
			int opacity = intPar[0].getValue();
			if (opacity < 100) {
				Bitmap bmpKeep = MyImage.Clone(bmp);
				Paint p = new Paint();
				p.setAlpha(255 * opacity / 100);
				new Canvas(bmpKeep).drawBitmap(result, 0, 0, p);
				result.recycle();
				return bmpKeep;
			}
		} catch (Exception ex) {
			// Any failure returns null rather than a partial image.
			return null;
		}
		return result;
	}

	private Bitmap ApplyGradientColorize(Bitmap bmpKeep) { //MC gradient
		int w = bmpKeep.getWidth();
		int h = bmpKeep.getHeight();
		int colorCount = intPar[2].getValue();
		int[] clrs = getColorPalette(colorCount);
		if (boolPar[0].value) {
			//alternate colors
			for (int i = 0; i < colorCount; i++) {
				if (i > 1) clrs[i] = clrs[i - 2];
			}
		}
		//Render the palette as a gradient into a one pixel high strip
		int bmpWidth = Globals.MaxSize();
		Paint sPaint = new Paint();
		sPaint.setShader(new LinearGradient(0, 0, bmpWidth, 0, clrs, null, Shader.TileMode.CLAMP));
		Bitmap bmpColorbar = MyImage.NewImage(bmpWidth, 1);
		Canvas cv = new Canvas(bmpColorbar);
		RectF rect = new RectF(0, 0, bmpWidth, 1);
		cv.drawRect(rect, sPaint);
		int[] intColors = new int[bmpWidth];
		int[] keepPixels, resultPixels;
		int index;
		float keepGray;
		int newColor;
		int px = w * h;
		keepPixels = new int[px];
		resultPixels = new int[px];
		bmpColorbar.getPixels(intColors, 0, bmpWidth, 0, 0, bmpWidth, 1);

		bmpKeep.getPixels(keepPixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				index = y * w + x;
				int KeepPixel = keepPixels[index];
				//Map the luminance to a position in the gradient strip
				keepGray = ((KeepPixel >> 16) & 0xff) * 0.2125f +
						((KeepPixel >> 8) & 0xff) * 0.7154f +
						(KeepPixel & 0xff) * 0.0721f;
				// Luminance 0 maps to the first strip pixel and 255 to the last. With a 1000-wide
				// strip, a gray of 127.5 gives 499.5, which truncates to index 499.
				keepGray = keepGray * (bmpWidth - 1) / 255;
				newColor = intColors[(int)keepGray];
				// The source alpha is kept, and only the colour channels come from the strip.
				resultPixels[index] = (keepPixels[index] & 0xff000000) | (newColor & 0x00ffffff);
			}
		}
		Bitmap result = Bitmap.createBitmap(resultPixels, w, h, Bitmap.Config.ARGB_8888);
		// This is blended the same way as in Apply when opacity is below 100.
		if (intPar[0].getValue() < 100) {
			Bitmap bmpKeep2 = MyImage.Clone(bmpKeep);
			Paint p = new Paint();
			p.setAlpha(255 * intPar[0].getValue() / 100);
			new Canvas(bmpKeep2).drawBitmap(result, 0, 0, p);
			result.recycle();
			return bmpKeep2;
		}
		return result;
	}

	//Sets an eight color palette from dark red to white
	public void FireGradient() {
		// Only entries 0 to 7 are replaced, so entries 8 and 9 keep their earlier colours.
		try {
			intPar[2].setValue(8);
			boolPar[0].value = false;
			colorPalette[0] = new ColorParameter(16, 0, 0);
			colorPalette[1] = new ColorParameter(128, 0, 0);
			colorPalette[2] = new ColorParameter(192, 0, 0);
			colorPalette[3] = new ColorParameter(255, 0, 0);
			colorPalette[4] = new ColorParameter(255, 128, 0);
			colorPalette[5] = new ColorParameter(255, 255, 0);
			colorPalette[6] = new ColorParameter(255, 255, 128);
			colorPalette[7] = new ColorParameter(255, 255, 255);
		} catch (Exception ex) {
		}
	}

}
