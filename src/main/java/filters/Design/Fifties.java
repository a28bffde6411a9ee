/*
 * Paints a repeating mid-century pattern of arches and circles in five palette colours onto a new
 * bitmap filled with palette colour 0. Apply works out a square cell size from the image width and
 * Count. The Style setting then picks one of four tiling loops, each built from the private
 * DrawCircle overloads, which stamp either a circle plus a rectangle or a plain circle. With
 * Seamless tile set, the output is a width-sized square holding exactly Count by Count cells;
 * otherwise an extra row covers the partial remainder at the bottom.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import colorspace.MyPaletteList;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;

import util.MyImage;
import util.MyPaint;

public class Fifties extends Filter {
	public Fifties() {
		effectType = EffectType.Fifties;
		// Count is the number of cells across the image width; Apply divides the width by it.
		intPar[0] = new IntParameter("Count", "", 4, 1, 20); 
		boolPar[0] = new BoolParameter("Seamless tile", false);
		
		colorPalette = new ColorParameter[5];
		colorPalette[0] = new ColorParameter(0xff481800);
		colorPalette[1] = new ColorParameter(0xff0194be);
		colorPalette[2] = new ColorParameter(0xffe2d397);
		colorPalette[3] = new ColorParameter(0xff0fc3e8);
		colorPalette[4] = new ColorParameter(0xffe7dec0);

		listPar[0] = new ListParameter("Style", 0, "Style", 7);
	}
	
	@Override
	public void RandomValues(boolean all) {
		super.RandomValues(all);
		
		setRandomInt(0, 1, 10);
		
		boolPar[0].value = random(10);
		
		// Copies the leading palette colours into the non-null slots, so the random palette must
		// hold at least five entries or the indexing throws.
		int[] palette = MyPaletteList.RandomPalette(rand, true);
		for (int i = 0; i < colorPalette.length; i++) {
			if (colorPalette[i] != null) {
				colorPalette[i].setValue(palette[i]);
			}
		}
	}

	@Override
	public Bitmap Apply(Bitmap source) {
		try {
			int width = source.getWidth();
			int height = source.getHeight();

			int k = intPar[0].getValue();
			// Cell edge in pixels, never below 1: width 800 with Count 4 gives a = 200.
			float a = Math.max(1, (float) width / k);
			
			Bitmap result;
			int rows;
			if (boolPar[0].value) {
				result = MyImage.NewImage(width, width, colorPalette[0].getValue(), false);
				rows = k;
			}
			else {
				// Without tiling, enough rows to reach the bottom plus one for the partial row:
				// height 600 with a = 200 gives 600/200 + 1 = 4 rows.
				rows = (int) Math.max(1, (float) height / a) + 1;
				result = MyImage.NewImage(source, colorPalette[0].getValue(), false);
			}
			Canvas canvas = new Canvas(result);

			Paint paint0 = MyPaint.getPaint(colorPalette[0].getValue(), true);
			Paint paint1 = MyPaint.getPaint(colorPalette[1].getValue(), true);
			Paint paint2 = MyPaint.getPaint(colorPalette[2].getValue(), true);
			Paint paint3 = MyPaint.getPaint(colorPalette[3].getValue(), true);
			Paint paint4 = MyPaint.getPaint(colorPalette[4].getValue(), true);
			
			int style = listPar[0].getValue();

			// h is half a cell and d an eighth; with a = 200 they are 100 and 25, so the five arch
			// offsets c*d for c = 0..4 stay within h.
			float h = a/2;
			float d = a/8;
			if (style == 2 || style == 3) {
				for (int y = 0; y < rows; y++) {
					for (int x = 0; x < k; x++) {
						float X = x * a;
						float Y = y * a;

						// Upper band: five arches each shifted d further right, drawn from the
						// rightmost inwards so each later, further-left arch covers the one before
						// and paint0 ends on top.
						DrawCircle(canvas, paint1, X, Y, h, d, 4, 1);
						DrawCircle(canvas, paint2, X, Y, h, d, 3, 1);
						DrawCircle(canvas, paint3, X, Y, h, d, 2, 1);
						DrawCircle(canvas, paint4, X, Y, h, d, 1, 1);
						DrawCircle(canvas, paint0, X, Y, h, d, 0, 1);

						// Lower band repeats this half a cell down, drawn left to right with the
						// stripe at offset 2d, so the rightmost paint0 arch ends on top.
						float Yh = Y + h;
						DrawCircle(canvas, paint4, X, Yh, h, d, 0, 2);
						DrawCircle(canvas, paint3, X, Yh, h, d, 1, 2);
						DrawCircle(canvas, paint2, X, Yh, h, d, 2, 2);
						DrawCircle(canvas, paint1, X, Yh, h, d, 3, 2);
						DrawCircle(canvas, paint0, X, Yh, h, d, 4, 2);
						
						if (style == 2) {
							// hh is 8/9 of h and dd centres that circle in the cell's upper-left
							// quadrant: with h = 100, hh is about 88.9 and dd about 5.6; the
							// lower-right quadrant then repeats the nested circles with the
							// colours reversed.
							float hh = h * 8/9;
							float dd = (h - hh) / 2;
							float dx = X + dd, dy = Y + dd;
							DrawCircle(canvas, paint1, dx, dy, hh);
							float r20_1 = hh * 7/40, r20_2 = hh * 13/20;
							DrawCircle(canvas, paint2, dx + r20_1, dy + r20_1, r20_2);
							float r20_3 = hh * 6/20, r20_4 = hh * 8/20;
							DrawCircle(canvas, paint3, dx + r20_3, dy + r20_3, r20_4);
							float r20_5 = hh * 4/20;
							DrawCircle(canvas, paint4, dx + r20_4, dy + r20_4, r20_5);
							
							dx += h;
							dy += h;
							
							DrawCircle(canvas, paint4, dx, dy, hh);
							DrawCircle(canvas, paint3, dx + r20_1, dy + r20_1, r20_2);
							DrawCircle(canvas, paint2, dx + r20_3, dy + r20_3, r20_4);
							DrawCircle(canvas, paint1, dx + r20_4, dy + r20_4, r20_5);
						}
					}
				}
			}
			else if (style == 4) {
				Paint[] paints = {paint0, paint1, paint2, paint3, paint4};
				for (int y = 0; y < rows; y++) {
					float Y = y * a;
					
					// Each row first walks leftwards from the right edge in steps of d until x
					// passes -h, cycling through the five paints, with n counting the circles.
					float x = width;
					
					int mid = -1;
					int n = 0;
					for (; x >= -h; n++, x -= d) {
						if (x >= -1 && x <= 1 && mid == -1) {
							mid = n % 5;
						}
						DrawCircle(canvas, paints[n % 5], x, Y, h, d, 0, 1);
					}
					Y += h;
					// The for-update ran once more after the last draw, so n goes back to that
					// circle's index; m then starts at 4 - n%5 so the return walk opens with
					// paints[n%5], e.g. n = 12 gives paints 2, 1, 0, 4, ...
					n--;
					// walk back to the right, continuing the colour sequence in reverse
					for (int m = 4 - n % 5; x <= width; m++, x += d) {
						DrawCircle(canvas, paints[4 - (m % 5)], x, Y, h, d, 0, 2);
					}
				}
			}
			else if (style == 5 || style == 6) {
				for (int y = -1; y < rows; y++) {
					for (int x = -1; x < k; x++) {
						// Background pair for every cell, including index -1: a circle of diameter
						// s placed at X + h + (a - s)/2 is centred on the cell's lower-right
						// corner (X + a, Y + a), so index -1 centres circles on the top and left
						// edges.
						float s = 96 * a / 100;
						float X = x * a;
						float Y = y * a;

						float D = (a - s)/2;
						DrawCircle(canvas, paint1, X + h + D, Y + h + D, s);
						s = 45 * a / 60;
						D = (a - s)/2;
						DrawCircle(canvas, paint2, X + h + D, Y + h + D, s);
						
						// Foreground motif only for real cells, with sizes and offsets in 122nds
						// of a cell; the second set (offset 66, diameter 56) ends exactly at the
						// cell's far corner, and styles 5 and 6 differ only in that set's colours.
						if (y >= 0 && x >= 0) {
							s = 84 * a / 122;
							DrawCircle(canvas, paint4, X, Y, s);
							D = 8 * a / 122;
							s = 58 * a / 122;
							DrawCircle(canvas, paint1, X + D, Y + D, s);
							s = 36 * a / 122;
							D = 14 * a / 122;
							DrawCircle(canvas, paint2, X + D, Y + D, s);
							s = 22 * a / 122;
							D = 18 * a / 122;
							DrawCircle(canvas, paint0, X + D, Y + D, s);
							
							s = 56 * a / 122;
							D = 66 * a / 122;
							DrawCircle(canvas, style == 5 ? paint4 : paint3, X + D, Y + D, s);
							s = 36 * a / 122;
							D = 80 * a / 122;
							DrawCircle(canvas, style == 5 ? paint1 : paint0, X + D, Y + D, s);
							s = 22 * a / 122;
							D = 90 * a / 122;
							DrawCircle(canvas, style == 5 ? paint0 : paint4, X + D, Y + D, s);
						}
					}
				}
			}
			else {
				// Brick layout: full motifs on the grid plus a second motif shifted half a cell
				// left and down; x runs to k and y starts at -1 so the shifted motifs also fill
				// the right edge and top strip.
				for (int y = -1; y < rows; y++) {
					for (int x = 0; x < k + 1 ; x++) {
						if (y >= 0 && x < k) {
							DrawCircle(canvas, paint0, paint1, paint2, paint3, x * a,	y * a, a);
						}
						// Style 0 swaps paint1 and paint3 on the shifted motifs; style 1 and any
						// other value keep the order.
						if (style == 0) {
							DrawCircle(canvas, paint0, paint3, paint2, paint1, x * a - h,	y * a + h, a);
						}
						else {
							DrawCircle(canvas, paint0, paint1, paint2, paint3, x * a - h,	y * a + h, a);
						}
					}
				}
			}
			
			return result;
		} catch (Exception e) {
		}
		// Any exception ends here with null instead of a bitmap.
		return null;
	}

	/**
	 * Circle of diameter s whose bounding square has its top-left corner at (X, Y).
	 */
	private void DrawCircle(Canvas canvas, Paint paint, float X, float Y, float s) {
		float D = s / 2;
		canvas.drawCircle(X + D, Y + D, D, paint);
	}

	/**
	 * Stacks nine arches of shrinking width, alternating paint0 with the given colours, so each
	 * arch cuts a band out of the last and leaves nested coloured rings; the insets are
	 * percentages of s.
	 */
	private void DrawCircle(Canvas canvas, Paint paint0, 
			Paint paint1, Paint paint2, Paint paint3, float X, float Y, float s) {
		DrawCircle(canvas, paint0, X, Y, s, 0);
		DrawCircle(canvas, paint1, X, Y, s, 8);
		DrawCircle(canvas, paint0, X, Y, s, 30);
		DrawCircle(canvas, paint2, X, Y, s, 35);
		DrawCircle(canvas, paint0, X, Y, s, 45);
		DrawCircle(canvas, paint2, X, Y, s, 50);
		DrawCircle(canvas, paint0, X, Y, s, 66);
		DrawCircle(canvas, paint3, X, Y, s, 70);
		DrawCircle(canvas, paint0, X, Y, s, 78);
	}

	/**
	 * Inset is D percent of s, split evenly on both sides; the arch is a circle of radius dd over
	 * a rectangle reaching s below its centre. With s = 200 and D = 30: inset 60, dd 70, circle
	 * centred at (X+100, Y+100), rectangle X+30..X+170 by Y+100..Y+300.
	 */
	private void DrawCircle(Canvas canvas, Paint paint, float X, float Y, float s, float D) {
		float inset = D * s / 100;
		float halfInset = inset / 2;
		float dd = (s - inset) / 2;
		float x = X + halfInset;
		float y = Y + halfInset + dd;
		canvas.drawCircle(x + dd, y, dd, paint);
		float archWidth = s - inset;
		canvas.drawRect(x, y, x + archWidth, y + s, paint);
	}

	/**
	 * Circle of diameter s whose left edge sits c*d right of X, plus a stripe d wide starting d2*d
	 * right of that edge; y starts half a pixel up and the stripe is one pixel longer, so shapes
	 * stacked s apart overlap slightly.
	 */
	private void DrawCircle(Canvas canvas, Paint paint, float X, float Y, float s, float d, int c, int d2) {
		float x = X + c * d;
		float y = Y - 0.5f;
		float h = s / 2;
		canvas.drawCircle(x + h, y + h, h, paint);
		x += d2 * d;
		canvas.drawRect(x, y, x + d, y + s + 1, paint);
	}
}
