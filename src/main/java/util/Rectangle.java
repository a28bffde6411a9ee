/*
 * Draws outlined or filled rectangles on a Canvas from a Rect, a RectF, or x, y, width and height
 * values. Every overload routes to one of two private helpers, which build a fresh
 * non-anti-aliased Paint with a color, a style and an optional alpha.
 */
package util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Rectangle {

	public static void DrawRectangle(Canvas canvas, Rect r, int color) {
		Draw(canvas, r, color, Paint.Style.STROKE, 255);
	}	

	public static void DrawRectangle(Canvas canvas, RectF rc, int color) {
		Draw(canvas, rc, color, Paint.Style.STROKE, 255);
	}

	public static void DrawRectangle(Canvas canvas, Rect rc, int color, int alpha) {
		Draw(canvas, rc, color, Paint.Style.STROKE, alpha);
	}

	public static void FillRectangle(Canvas canvas, Rect r, int color) {
		Draw(canvas, r, color, Paint.Style.FILL, 255);
	}	

	public static void FillRectangle(Canvas canvas, RectF rc, int color) {
		Draw(canvas, rc, color, Paint.Style.FILL, 255);
	}

	public static void FillRectangle(Canvas canvas, Rect rc, int color, int alpha) {
		Draw(canvas, rc, color, Paint.Style.FILL, alpha);
	}

	public static void FillRectangle(Canvas canvas, RectF rc, int color, int alpha) {
		Draw(canvas, rc, color, Paint.Style.FILL, alpha);
	}

	public static void FillRectangle(Canvas canvas, int x, int y, int width, int height, int color) {
		// The size is turned into edges: x 10, y 20, width 30 and height 40 give Rect(10, 20, 40,
		// 60).
		Draw(canvas, new Rect(x, y, x + width, y + height), color, Paint.Style.FILL, 255);
	}
	
	public static void FillRectangle(Canvas canvas, int x, int y, int width, int height, int color, int alpha) {
		Draw(canvas, new Rect(x, y, x + width, y + height), color, Paint.Style.FILL, alpha);
	}

	
	private static void Draw(Canvas c, RectF r, int color, Paint.Style style, int alpha) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(style);
		// With anti-aliasing off, edges are drawn hard without blended border pixels.
		paint.setAntiAlias(false);
		
		// setAlpha replaces the alpha byte of color, so it runs only below 255. At 255 the color's
		// own alpha is kept, and a translucent color still draws translucent.
		if (alpha < 255) {
			paint.setAlpha(alpha);
		}

		c.drawRect(r, paint);
	}
	
	/**
	 * Uses the same steps as the RectF helper, for integer rectangles.
	 */
	private static void Draw(Canvas c, Rect r, int color, Paint.Style style, int alpha) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(style);
		paint.setAntiAlias(false);
		
		if (alpha < 255) {
			paint.setAlpha(alpha);
		}

		c.drawRect(r, paint);
	}
}
