/*
 * Holds a line segment as two endpoint Points. The second constructor keeps the given Point
 * references without copying them.
 */
package filters.Artistic;

import android.graphics.Point;

public class Segment {
	public Point p1;
	public Point p2;

	public Segment(int x1, int y1, int x2, int y2) {
		p1 = new Point(x1, y1);
		p2 = new Point(x2, y2);
	}
	
	public Segment(Point p1, Point p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

}
