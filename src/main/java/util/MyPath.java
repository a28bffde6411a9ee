/*
 * Static helpers that build Android Paths from point arrays and reshape existing paths with Matrix
 * transforms. Every transform changes the given Path in place. ParsePath first copies the source
 * path, then sizes it with ScaleTranslate, which scales the path, optionally mirrors it and
 * recentres it on a point.
 */
package util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import filters.Shape.PathData;

public class MyPath {

	/**
	 * Returns a new RectF on each call, so callers may keep or change it freely.
	 */
	public static RectF computeBounds(Path path) {
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		return bounds;
	}
	
	/**
	 * Pivots on the path's own bounds centre, so the shape turns in place. The argument itself is
	 * modified and returned, and a null path passes straight through.
	 */
	public static Path RotatePath (Path path, int degree) {
		if (null == path)
			return null;
		Matrix m = new Matrix();
		RectF  bounds = computeBounds(path);
		m.postRotate (degree, bounds.centerX(), bounds.centerY());
		path.transform(m);
		return path;
	}
	
	public static Path TranslatePath (Path path, float x_delta, float y_delta) {
		if (null == path)
			return null;
		Matrix m = new Matrix();
		m.setTranslate(x_delta, y_delta);
		path.transform(m);
		return path;
	}
	
	/**
	 * Works like the other rotation but pivots on the centre of the given bounds, so several paths
	 * can turn about one shared point. The bounds are dereferenced, so they must not be null.
	 */
	public static Path RotatePath (Path path, RectF bounds, int degree) {
		if (null == path)
			return null;
		Matrix m = new Matrix();
		m.postRotate (degree, bounds.centerX(), bounds.centerY());
		path.transform(m);
		return path;
	}
	
	public static Path GetPath(PointF[] points, boolean close) {
		return GetPath(points, points.length, close);
	}

	/**
	 * Only the first size points are joined, so points needs at least max(1, size) entries. With
	 * close set, the last point links back to the first.
	 */
	public static Path GetPath(PointF[] points, int size, boolean close) {
		Path path = new Path();
		path.setFillType(Path.FillType.WINDING);

		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < size; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		
		if (close) {
			path.close();
		}

		return path;
	}
	
	public static Path ParsePath (PathData path, float x, float y, float width, float height, boolean horizontalFlip, boolean verticalFlip, boolean keepRatio) {
		Path p = null;
		try {
			if (path.getPath() == null) {
				return p;
			}
	
			// The source path is copied, so the transforms below leave the shape's own path
			// unchanged.
			p = new Path(path.getPath());
			try {
				// When the ratio is kept or no height is given, the missing side comes from the
				// bounds: bounds of 50x100 with height 40 give width 20, and bounds of 100x50 with
				// width 80 give height 40. A zero height always takes the width-based branch.
				if (keepRatio || height == 0) {
					RectF rc = MyPath.computeBounds(p);
					if (rc.height() > rc.width() && height != 0) {
						width = rc.width() * height / rc.height();
					} else {
						height = rc.height() * width / rc.width();
					}
					ScaleTranslate(p, x, y, width, height, horizontalFlip, verticalFlip);
				} else {
					ScaleTranslate(p, x, y, width, height, horizontalFlip, verticalFlip);				
				}
		
			} catch (Exception e) {
			}
		} catch (Exception e) {
	
		}
		return p;
	}
	
	public static void ScaleTranslate (Path p, float x, float y, float width, float height, boolean horizontalFlip, boolean verticalFlip) {
		if (p == null) {
			return;
		}
		// scale path
		RectF rc = MyPath.computeBounds(p);
		Matrix m = new Matrix();
		// This scales about the origin, and the path is moved into place afterwards. For example,
		// bounds of 10x20 with width 30 and height 40 give factors 3 and 2.
		m.setScale(width / rc.width(), height / rc.height());
		p.transform(m);
		
		// Mirroring about the origin is enough here, because the translation below recentres the
		// path anyway.
		if (horizontalFlip || verticalFlip) {
			m.reset();
			m.setScale(horizontalFlip ? -1f : 1f, verticalFlip ? -1f : 1f);
			p.transform(m);
		}
		
		// translate path
		m.reset();
		// The bounds are measured again after scaling and flipping, so (x, y) becomes the centre
		// of the final path rather than its top-left corner.
		p.computeBounds(rc, true);
		m.setTranslate(x - rc.centerX(), y - rc.centerY());
		p.transform(m);		
	}
	
	/**
	 * Mirrors the path about its own centre, so its bounds stay where they were.
	 */
	public static void Flip (Path p, boolean horizontalFlip, boolean verticalFlip) {
		if (p == null || (!horizontalFlip && !verticalFlip)) {
			return;
		}
		RectF rc = MyPath.computeBounds(p);
		// translate to origin
		Matrix m = new Matrix();
		m.setTranslate(- rc.centerX(), - rc.centerY());
		p.transform(m);

		m.reset();
		m.setScale(horizontalFlip ? -1f : 1f, verticalFlip ? -1f : 1f);
		p.transform(m);
		
		// translate back
		m.reset();
		m.setTranslate(rc.centerX(), rc.centerY());
		p.transform(m);
	}
}
