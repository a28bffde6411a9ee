/*
 * Supplies clip-art shapes, grouped into categories, to the shape tools. getPathData looks up one
 * category's PathData array, and the category and shape counts are derived from it. getPath parses
 * the selected entry into a Path at a given position and scale. It remembers the last category and
 * shape; when either changes, it resets the width and height parameters and orgRatio from the
 * parsed bounds. GetClipArtData builds the generated category table.
 */
package filters.Shape;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import filters.Filter;

import util.MyPath;

public class ClipArt extends ShapeBase {

    public ClipArt(Filter.EffectType effectType, Bitmap org) {
        super(effectType, org);
    }

    public PathData[] getPathData(int category) {
        // With no data or an out-of-range category, null is returned, so getShapeCount gives 0 and
        // getClipArt gives null.
        if(clipartData==null) return null;
        if(category<0 || category>=clipartData.length) return null;

        return  clipartData[category].pathData;
    }

    @Override
    public String[] getCategories() {
        if (clipartData == null) {
            return new String[0];
        }
        else {
            String[] res = new String[clipartData.length];
            for(int i=0;i<res.length;i++){
                res[i] = clipartData[i].name;
            }
            return res;
        }
    }

    @Override
    public int getCount() {
        if (clipartData == null) {
            return 0;
        }
        else {
            int count = 0;
            for(int i=0;i<clipartData.length;i++){
                if(clipartData[i].count>count) count = clipartData[i].count;
            }
            return count;
        }
    }

    @Override
    public int getShapeCount(int category) {
        PathData[] data = getPathData(category);
        if (data != null) {
            return data.length;
        } else {
            return 0;
        }
    }

    public PathData getClipArt() {
        PathData[] pathData = getPathData(getCategory());
        if (pathData != null) {
            // The shape index is shared by all categories, so it is clamped to the current one.
            return pathData[Math.min(getShapeType(), pathData.length - 1)];
        }
        return null;
    }

    @Override
    public Path getPath(float x, float y, float scale, boolean useImagePoints) {
        Path path = null;
        try {
            PathData pathData = getClipArt();
            if (pathData != null) {
                boolean changed = false;
                // The change flag is passed to ParsePath as well as used below.
                if (curCategory != getCategory() || curShape != getShapeType()) {
                    changed = true;

                    curCategory = getCategory();
                    curShape = getShapeType();
                }

                // Width comes from intPar[0] and height from intPar[12], both multiplied by the
                // display scale.
                float w = intPar[0].getValue() * scale;
                float h = intPar[12].getValue() * scale;

                path = MyPath.ParsePath(pathData, x, y, w, h, flipX(), flipY(), changed);

                // a newly selected shape takes its size from the parsed path bounds
                if (changed) {
                    RectF bounds = MyPath.computeBounds(path);

                    // Dividing by scale stores the size in unscaled units. For example, bounds 300
                    // px wide at scale 1.5 store 200.
                    intPar[0].setValue((int)(bounds.width() / scale));
                    intPar[12].setValue((int)(bounds.height() / scale));
                    orgRatio = bounds.width() / bounds.height();
                }
            }
        } catch (Exception ignored) {
        }
        // After an exception, whatever path was assigned is returned; it is null if parsing
        // failed.
        return path;
    }

    public static ClipArtData[] GetClipArtData() {
        // Placeholder art: category i holds a regular polygon and a star, each with i + 3 corners,
        // as PathData points in hundredths; the first point moves, the last one draws and closes
        // (type 129). Two shapes each, since RandomValues only picks a shape in a category of two
        // or more.
        ClipArtData[] res = new ClipArtData[16];
        for (int i = 0; i < res.length; i++) {
            PathData[] shapes = new PathData[2];
            for (int k = 0; k < shapes.length; k++) {
                // Category 0 gives n = 3 for the polygon (a triangle) and n = 6 for the star, a
                // three-pointed star.
                int n = (i + 3) * (k + 1);
                StringBuilder points = new StringBuilder(), types = new StringBuilder("0");
                for (int j = 0; j < n; j++) {
                    // Angles start at the top and run clockwise around the centre (5000, 5000), so
                    // j = 0 is (5000, 0). Odd star points use the inner radius 2000.
                    double angle = 2 * Math.PI * j / n, radius = (k == 1 && j % 2 == 1) ? 2000 : 5000;
                    points.append(j == 0 ? "" : "|").append(Math.round(5000 + radius * Math.sin(angle)))
                            .append('|').append(Math.round(5000 - radius * Math.cos(angle)));
                    if (j > 0)
                        types.append(j == n - 1 ? "|n129" : "1");
                }
                shapes[k] = new PathData(points.toString(), types.toString());
            }
            // Categories are named by corner count, from "3 corners" to "18 corners".
            res[i] = new ClipArtData((i + 3) + " corners", shapes);
        }
        return res;
    }
}
