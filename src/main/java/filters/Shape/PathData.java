/*
 * Turns two compact pipe-separated strings into an Android Path, parsed on the first getPath call
 * and cached after that. The point string holds x and y values scaled by 100, taken in pairs as
 * points. The type string holds one drawing code per point, either as a run of single digits or as
 * an 'n'-prefixed multi-digit number. Codes 0 and 1 move and draw lines, 3 starts a cubic curve
 * over three points, and the higher codes close the figure.
 */
package filters.Shape;

import android.graphics.Path;
import android.graphics.PointF;

public class PathData {
    /**
     * Stays null when parsing throws, so each later getPath call parses again and returns null
     * again.
     */
    private Path path = null;
    private String pointString;
    private String typeString;

    public PathData (String pointString, String typeString) {
        this.pointString = pointString;
        this.typeString =typeString;
    }

    public Path getPath() {
        if (path == null)
            parsePath();
        return path;
    }

    private void parsePath() {
        try {
            String [] arr = pointString.split("\\|");
            // An odd trailing value is dropped, e.g. "10|20|30" gives the single point (0.1, 0.2).
            int pointCount = arr.length / 2;
            PointF[] points = new PointF[pointCount];
            for (int i = 0; i < pointCount; i++) {
                String xs = arr[i * 2], ys = arr[i*2 + 1];
                points[i] = new PointF(Float.parseFloat(xs) / 100f, Float.parseFloat(ys) / 100f);
            }

            arr = typeString.split("\\|");
            int typeCount = 0;
            // This first pass only sizes the array: "n129" counts as one code and "011" counts as
            // three.
            for (int j = 0; j < arr.length; j++) {
                String s = arr[j];
                if (s.charAt(0) == 'n')
                    typeCount++;
                else
                    typeCount += s.length();
            }
            int [] types = new int[typeCount];
            int index = 0;
            for (int j = 0; j < arr.length; j++) {
                String s = arr[j];
                if (s.charAt(0) == 'n') {
                    String sub = s.substring(1, s.length());
                    types[index] = Integer.parseInt(sub);
                    index++;
                } else {
                    for (int i = 0; i < s.length(); i++) {
                        String sub = s.substring(i, i + 1);
                        types[index] = Integer.parseInt(sub);
                        index++;
                    }
                }
            }
            path = getPath(points, types);
            // The inputs are released once the path is built; path is no longer null, so parsing
            // never runs again.
            pointString = null;
            typeString = null;
        } catch (Exception ex) {
        }
    }
    private Path getPath(PointF [] points, int [] types) {
        Path path = new Path();
        int n = points.length;
        for (int i = 0; i < n; i++) {
            int type = types[i];
            if (type == 0)
                path.moveTo(points[i].x, points[i].y);
            else if (type == 1)
                path.lineTo(points[i].x, points[i].y);
            else if (type == 3 && i + 2 < n) {  // cubic curve
                // The curve uses points i, i+1 and i+2, and the loop resumes after the end point;
                // the end point's own code may also close the figure.
                int j = i + 2;
                path.cubicTo(points[i].x, points[i].y, points[i+1].x, points[i+1].y, points[j].x, points[j].y);
                i = j;
                if (types[i] == 131 || types[i] == 163)    // 163 == 128 + 32 + 2 + 1
                    path.close();
            }
            else if (type == 129 || type == 161) {  // close path + draw to first point
                path.lineTo(points[i].x, points[i].y);
                path.close();
            }
            else if (type == 131 || type == 163)
                path.close();
        }
        // The path is closed on return even when its codes never asked for a close.
        path.close();

        return path;
    }
}
