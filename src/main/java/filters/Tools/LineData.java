/*
 * Stores one straight segment in image coordinates plus its screen copy, snapping it to vertical
 * or horizontal when the ends differ by under 10 in x or y.
 */
package filters.Tools;

import android.graphics.PointF;

public class LineData {
    public float startX, startY;
    public float startSX, startSY;
    public float stopX, stopY;
    public float stopSX, stopSY;    
    
    /**
     * setIndex names the end that keeps its coordinate: with 1 the snapped x or y comes from a,
     * otherwise from b; a (100,50), b (106,200) with 1 gives stop (100,200). The x test wins when
     * both differ by under 10.
     */
    public void setLine(float aX, float aY, float bX, float bY, int setIndex) {
        float dx = Math.abs(aX - bX);
        float dy = Math.abs(aY - bY);
        
        if (dx < 10) {
            startX = setIndex == 1 ? aX : bX;
            startY = aY;
            
            stopX = setIndex != 1 ? bX : aX;
            stopY = bY;
        } else if (dy < 10) {
            startX = aX;
            startY = setIndex == 1 ? aY : bY;
            
            stopX = bX;
            stopY = setIndex != 1 ? bY : aY;
        } else {
            startX = aX;
            startY = aY;
            stopX = bX;
            stopY = bY;
        }
    }
    
    public void setLine(PointF pt, int setIndex) {
        if (setIndex == 0)
            setLine(pt.x, pt.y, stopX, stopY, setIndex);
        else if (setIndex == 1)
            setLine(startX, startY, pt.x, pt.y, setIndex);
    }
    
    public void updateScreenPoints(float xOffset, float yOffset, float sizeRatio) {
        startSX = startX * sizeRatio + xOffset;
        startSY = startY * sizeRatio + yOffset;

        stopSX = xOffset + stopX * sizeRatio;
        stopSY = yOffset + stopY * sizeRatio;        
    }  
    
    public PointF getCenterPoint() {
        return new PointF((stopSX + startSX) / 2, (stopSY + startSY) / 2);
    }
    
    public void moveLine(float dx, float dy) {
        startX += dx;
        startY += dy;
        
        stopX += dx;
        stopY += dy;        
    }
}
