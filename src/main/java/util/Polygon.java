/*
 * Builds closed polygon paths from vertex arrays and draws them on a Canvas, either outlined or
 * filled, using a fresh anti-aliased Paint in the given color.
 */
package util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class Polygon {


	// get path of polygon
	public static Path getPath(PointF[] vertices) {
		Path path = new Path();
		getPath(path, vertices);
		return path;
	}

	// get path of polygon
	public static void getPath(Path path, PointF[] vertices) {
		// Appends to the given path instead of resetting it. A null path or an empty array leaves
		// everything unchanged, and the outline always closes back to the first vertex.
		if (path != null && vertices.length > 0) {
			path.moveTo(vertices[0].x, vertices[0].y);
			for (int i = 1; i < vertices.length; i++) {
				path.lineTo(vertices[i].x, vertices[i].y);
			}
			path.close();
		}
	}

	// draw outline
	public static void DrawPolygon(Canvas c, PointF[] vertices, int color) {
		Draw (c, vertices, color, Paint.Style.STROKE);
	}

	// draw filled polygon
	public static void FillPolygon(Canvas c, PointF[] vertices, int color) {
		Draw (c, vertices, color, Paint.Style.FILL);
	}

	// draw polygon
	public static void Draw(Canvas c, PointF[] vertices, Paint paint) {
		Path path = getPath(vertices); 
		c.drawPath(path, paint);
	}

	// draw polygon
	private static void Draw(Canvas c, PointF[] vertices, int color, Paint.Style s) {
		// A new Paint is made on each call, so no paint state carries over between draws.
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(s);
		paint.setAntiAlias(true);
		Draw(c, vertices, paint);
	}

}
