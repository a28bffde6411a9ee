/*
 * Draws a grid of pointy-topped hexagons over a new bitmap filled with palette colour 0,
 * optionally fills chosen cells, and then strokes the grid lines. Apply takes the cell width from
 * the image width and Count, and derives the side length from it. GetPoints writes one hexagon's
 * six corners into a shared scratch array that every fill and outline call reuses. The Style
 * setting chooses the fill pattern in Apply, and the stroke colours and widths in the style-keyed
 * DrawLines, which passes each stroke pass to the paint-keyed DrawLines to trace the grid.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import colorspace.MyPaletteList;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyPaint;
import util.Polygon;

public class Honeycomb extends Filter {
	public Honeycomb() {
		effectType = EffectType.Honeycomb;
		
		intPar[0] = new IntParameter("Count", "", 6, 1, 100);
		intPar[1] = new IntParameter("Border width", "%", 25, 1, 100);
		boolPar[0] = new TransparentParameter(false);
		
		colorPalette = new ColorParameter[5];
		colorPalette[0] = new ColorParameter(162, 162, 172);
		colorPalette[1] = new ColorParameter(255, 255, 255);
		colorPalette[2] = new ColorParameter(174, 122, 90);
		colorPalette[3] = new ColorParameter(132, 33, 55);
		colorPalette[4] = new ColorParameter(44, 123, 223);

		listPar[0] = new ListParameter("Style", 0, "Style", 8);
	}
	
	
	@Override
	public void RandomValues(boolean all) {
		// Does not call the base RandomValues; it sets count, border width, a palette and a random
		// style, and always turns transparency off.
		setRandomInt(0, 2, 20);
		setRandomInt(1, 10, 40);
		boolPar[0].value = false;
		int[] palette = MyPaletteList.RandomPalette(rand, true);
		for (int i = 0; i < colorPalette.length; i++) {
			if (colorPalette[i] != null) {
				colorPalette[i].setValue(palette[i]);
			}
		}
		setRandomList(0);	}

	
	@Override
	public Bitmap Apply(Bitmap source) {
		try {
			int width = source.getWidth();
			int height = source.getHeight();

			int k = intPar[0].getValue();
			// h is the hexagon's flat-to-flat width and s its side, since a pointy-top hexagon of
			// side s is s·√3 wide: width 600 with Count 6 gives h = 100 and s ≈ 57.7.
			float h = Math.max(1, (float)width / k);
			float s = h / (float)Math.sqrt(3.0);
			
			Bitmap result = MyImage.NewImage(width, height, colorPalette[0].getValue(), boolPar[0].value);
			Canvas canvas = new Canvas(result);

			Paint paint = MyPaint.getPaint(colorPalette[0].getValue(), true);
			PointF[] points = new PointF[6];
			for (int i = 0; i < 6; i++) {
				points[i] = new PointF(0, 0);
			}
			// A hexagon is 2s tall and the offset row starts 1.5s lower, so each 3s step of the y
			// loops covers two rows.
			float S = s/2;
			float H = h/2;
			
			int style = listPar[0].getValue();
			// A transparent result, or styles 0 to 2, gets no fills, only the outlines.
			if (boolPar[0].value || style == 0 || style == 1 || style == 2) {
				// no filled cells, only the outlines below
			}
			else if (style == 3 || style == 4) {
				paint.setColor(colorPalette[1].getValue());
				// Only every third column is filled: the hexagon at (x, y) and the offset-row
				// hexagon at x + 2h - H = (c + 1)h, 1.5s lower, giving a period-three pattern.
				for (int c = 0; c < k + 1; c++) {
					float x = c * h - H;
					for (float y = -S; y - S < height; y+=3*s) {
						if (c % 3 == 0) {
							GetPoints(points, x, y, h, H, s, S);
							Polygon.Draw(canvas, points, paint);
							GetPoints(points, x + h*2 - H, y + s + S, h, H, s, S);
							Polygon.Draw(canvas, points, paint);
						}
					}
				}
			}
			else if (style == 5 || style == 6) {
				for (int c = 0; c < k + 1; c++) {
					float x = c * h - H;
					for (float y = -S; y - S < height; y += 3*s) {
						if (c % 3 == 0) {
							paint.setColor(colorPalette[1].getValue());
							GetPoints(points, x, y, h, H, s, S);
							Polygon.Draw(canvas, points, paint);
							float yy = y + s + S;
							GetPoints(points, x + h*2 - H, yy, h, H, s, S);
							Polygon.Draw(canvas, points, paint);
							
							// Adds colour 2 on the next column along: x + h in the upper row and x
							// + 3h - H = (c + 2)h in the offset row.
							paint.setColor(colorPalette[2].getValue());
							GetPoints(points, x + h, y, h, H, s, S);
							Polygon.Draw(canvas, points, paint);
							GetPoints(points, x + h*3 - H, yy, h, H, s, S);
							Polygon.Draw(canvas, points, paint);
						}
					}
				}
			}
			else {
				for (int c = 0; c < k + 1; c++) {
					float x = c * h - H;
					for (float y = -S; y - S < height; y += 3*s) {
						// Every hexagon takes a random colour from palette entries 1 to 4; entry
						// 0, the background, is never picked.
						paint.setColor(colorPalette[rand.nextInt(colorPalette.length - 1) + 1].getValue());
						GetPoints(points, x, y, h, H, s, S);
						Polygon.Draw(canvas, points, paint);
		
						paint.setColor(colorPalette[rand.nextInt(colorPalette.length - 1) + 1].getValue());
						GetPoints(points, x + H, y + s + S, h, H, s, S);
						Polygon.Draw(canvas, points, paint);
					}
				}
			}
			
			DrawLines(canvas, points, style, k, height, h, H, s, S);

			return result;
		} catch (Exception e) {
			// Any exception leads to a null result.
			e.getMessage();
		}
		return null;
	}

	/**
	 * Fills points clockwise from the upper-left corner (x, y): top vertex, upper-right,
	 * lower-right, bottom vertex, lower-left. The shape spans x..x+h and y-S..y+s+S.
	 */
	private void GetPoints(PointF[] points, float x, float y, float h, float H, float s, float S) {
		points[0].x = x;
		points[0].y = y;
		
		points[1].x = x + H;
		points[1].y = y - S;
		
		points[2].x = x + h;
		points[2].y = y;
		
		points[3].x = x + h;
		points[3].y = y + s;
		
		points[4].x = x + H;
		points[4].y = y + s + S;
		
		points[5].x = x;
		points[5].y = y + s;
	}

	/**
	 * Scales the caller's stroke width by Border width / 25 so the default 25 keeps it, clamps it
	 * to 1..h, and restores it afterwards so the next pass starts from its own width; stroke 10
	 * with Border 50 gives 20.
	 */
	private void DrawLines(Canvas canvas, Paint paint, PointF[] points, int k, int height, float h, float H, float s, float S) {
		float strokeWidth = paint.getStrokeWidth();
		int borderWidth = intPar[1].getValue();
		float width = strokeWidth * borderWidth / 25;
		paint.setStrokeWidth(Math.max(1, Math.min(h, width)));
		for (int c = 0; c < k + 1; c++) {
			float x = c * h - h/2;
			// Only upper-row hexagons are traced; the vertical line down from each bottom vertex
			// is the shared edge of the two offset-row hexagons below, so together they draw the
			// whole grid.
			for (float y = -S; y - S < height; y += 3*s) {
				GetPoints(points, x, y, h, H, s, S);
				Polygon.Draw(canvas, points, paint);
				canvas.drawLine(points[4].x, points[4].y, points[4].x, points[4].y + s, paint);
			}
		}
		paint.setStrokeWidth(strokeWidth);
	}

	private void DrawLines(Canvas canvas, PointF[] points, int style, int k, int height, float h, float H, float s, float S) {
		Paint paint = MyPaint.getPaint(colorPalette[1].getValue(), Paint.Style.STROKE, true);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeJoin(Paint.Join.MITER);
		
		// Four strokes, widest first, each narrower one running down the middle of the last;
		// widths are 60, 50, 22 and 12 sixtieths of h·60/155. Style 1 skips the first and last
		// passes.
		if (style == 0 || style == 1) {
			float strokeWidth = h * 60/155;
			for (int c = 0; c < 4; c++) {
				if (c == 0) {
					paint.setColor(colorPalette[1].getValue());
				}
				else if (c == 1) {
					paint.setColor(colorPalette[2].getValue());
				}
				else if (c == 2) {
					paint.setColor(colorPalette[1].getValue());
				}
				else if (c == 3) {
					paint.setColor(colorPalette[3].getValue());
				}
				
				if (c == 0) {
					paint.setStrokeWidth(strokeWidth);
				}
				else if (c == 1) {
					paint.setStrokeWidth(strokeWidth * 50/60);
				}
				else if (c == 2) {
					paint.setStrokeWidth(strokeWidth * 22/60);
				}
				else if (c == 3) {
					paint.setStrokeWidth(strokeWidth * 12/60);
				}
				
				if ((style != 1) || (c != 0 && c != 3)) {
					DrawLines(canvas, paint, points, k, height, h, H, s, S);
				}
			}
		}
		else if (style == 2) {
			paint.setColor(colorPalette[1].getValue());
			paint.setStrokeWidth(h/10);
			DrawLines(canvas, paint, points, k, height, h, H, s, S);
		}
		else if (style == 3) {
			paint.setColor(colorPalette[2].getValue());
			paint.setStrokeWidth(h/10);
			DrawLines(canvas, paint, points, k, height, h, H, s, S);
		}
		else if (style == 5) {
			paint.setColor(colorPalette[3].getValue());
			paint.setStrokeWidth(h/10);
			DrawLines(canvas, paint, points, k, height, h, H, s, S);
		}
		else {
			// Styles 4, 6, 7 and any other value draw the outline in the background colour at
			// h/10.
			paint.setColor(colorPalette[0].getValue());
			paint.setStrokeWidth(h/10);
			DrawLines(canvas, paint, points, k, height, h, H, s, S);
		}
	}
}
