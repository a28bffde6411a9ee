/*
 * Stores up to 1000 points of a freehand stroke or polyline in image coordinates, with screen
 * copies in pointsS and per-point angles. Points can be appended, spaced by a minimum distance,
 * replaced, inserted or deleted; updateScreenPoints must run before getCenterPoint, which reads
 * the screen copies.
 */
package filters.Tools;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import util.MyMath;
import util.MyPath;

public class PencilData {
    public int count = 0;
    public PointF[] points = new PointF[1000];
    public PointF[] pointsS = new PointF[1000];
    public int[] angles = new int[1000];
    
    /**
     * Drops points once 1000 are stored.
     */
    public void setPoint(float x, float y) {
        if (count >= points.length)
            return;
        
        points[count] = new PointF(x, y);
        count++;
    }
    
    // Adds the point only if it lies at least drawSize away from the previous one
    public void setPoint(float x, float y, int angle, float drawSize) {
        if (count >= points.length)
            return;
        
        boolean blAdd = true;
        
        if (count > 0) {
            float dx = points[count-1].x - x;
            float dy = points[count-1].y - y;
 
            // Compares squared distances; with drawSize 5, a step from (0,0) to (3,4) gives 25 >=
            // 25 and is kept.
            blAdd = dx * dx + dy * dy >= drawSize * drawSize;
        }
        
        if (blAdd) {
            points[count] = new PointF(x, y);
            angles[count] = angle;
            count++;
        }
    }
    
    /**
     * Replaces the last point, or adds the first one when empty.
     */
    public void updatePoint(float x, float y) {
        if (count > 0)
            count--;
        
        points[count] = new PointF(x, y);
        count++;
    }
    
    /**
     * i must be below the array size; the point is copied into a new PointF.
     */
    public void updatePoint(PointF pt, int i) {
        points[i] = new PointF(pt.x, pt.y);
    }
    
    /**
     * Picks the point nearest by squared distance, ignoring any farther than 1000 units; for an
     * interior point it asks MyMath.DistanceToLine which neighbouring segment is closer and moves
     * to i+1 when the following one is. Returns -1 for fewer than two points or when the result is
     * the last point.
     */
    public int getNearestPoint(float x, float y) {
        if (count < 2)
            return -1;
        
        float dx, dy, smallest = 1000000, dist;
        int index = -1, i;
        
        for (i = 0; i < count; i++) {
            dx = points[i].x - x;
            dy = points[i].y - y;
            
            dist = dx * dx + dy * dy;
            if (dist < smallest) {
                smallest = dist;
                index = i;
                
                if (i > 0 && i < count - 1) {
                    PointF pt1 = new PointF(x, y);
                    
                    PointF pt2a = points[i], pt2b = points[i-1];
                    PointF anglePt = new PointF((points[i].x + points[i-1].x) / 2, (points[i].y + points[i-1].y) / 2);
                    float dist1 = MyMath.DistanceToLine(pt1.x, pt1.y, pt2a, pt2b, anglePt, 8, 1);
                    
                    pt2a = points[i]; pt2b = points[i+1];
                    anglePt = new PointF((points[i].x + points[i+1].x) / 2, (points[i].y + points[i+1].y) / 2);
                    float dist2 = MyMath.DistanceToLine(pt1.x, pt1.y, pt2a, pt2b, anglePt, 8, 1);
                    
                    if (dist2 < dist1)
                        index = i+1;
                    else
                        index = i;
                }
            }                
        }
        
        if (index == count - 1)
            index = -1;
                
        return index;
    }
    
    public void insertPolyline(PointF pt, int i) {
        if (count >= points.length)
            return;
        
        // Shifts points from i one slot right and stores pt itself, not a copy; a full array
        // leaves the polyline unchanged.
        for (int k = count; k > i; k--)
            points[k] = points[k - 1];
        
        points[i] = pt;
        count++;
    }
    
    /**
     * Out-of-range indexes are ignored; later points and their screen copies move left by one.
     */
    public void deletePolyline(int i) {
        if (i < 0 || i >= count)
            return;
        
        for (int k = i; k < count - 1; k++) {
            points[k] = points[k+1];
            pointsS[k] = pointsS[k+1];
        }
        
        count--;
    }
    
    public void updateScreenPoints(float xOffset, float yOffset, float sizeRatio) {
        for (int i = 0; i < count; i++)
            pointsS[i] = new PointF(points[i].x * sizeRatio + xOffset, points[i].y * sizeRatio + yOffset);
    }
    
    /**
     * Center of the bounding box of the screen-space path.
     */
    public PointF getCenterPoint() {
        Path path = MyPath.GetPath(pointsS, count, true);
        RectF rect = MyPath.computeBounds(path);
        
        return new PointF(rect.centerX(), rect.centerY());
    }
    
    public void movePolyline(float dx, float dy) {
        for (int i = 0; i < count; i++) {
            points[i].x += dx;
            points[i].y += dy;
        }
    }
}
