/*
 * Builds the outline for the plain shape effect, sized by the width and height parameters times
 * scl and centered on (x, y). The shape comes from the ShapeData table of the current category.
 * Categories without a table, and any failure, fall back to an axis-aligned rectangle of the same
 * size.
 */
package filters.Shape;

import android.graphics.Bitmap;
import android.graphics.Path;

import filters.Filter;

public class Shape extends ShapeBase {

    public Shape(Filter.EffectType effectType, Bitmap bmp) {
        super(effectType, bmp);
    }

    @Override
    public String [] getCategories() {
        return shapeData.getCategories();
    }

    @Override
    public int getCount() {
        return shapeData.getCount();
    }

    @Override
    public int getShapeCount(int cat) {
        return shapeData.getShapeCount(cat);
    }

    @Override
    public Path getPath(float x, float y, float scl, boolean useImagePoints) {
        float w1 = intPar[0].getValue() * scl;
        float h1 = intPar[12].getValue() * scl;
        // Half sizes put the top-left corner at (x - w, y - h); e.g. width 300, scl 1 and x 500
        // give a left edge of 350.
        float w = w1 / 2, h = h1 / 2;
        Path path = null;

        try {
            int category = getCategory();
            // The shape index is shared by all categories, so it is clamped to the current one.
            int type = Math.min(getShapeType(), getShapeCount(category) - 1);
            // Categories 4 and 5 have names but no shape table, so they get the rectangle below.
            if (category == 4 || category == 5)
                path = null;
            else {
                ShapeType shape = ShapeType.Circles1;
                if (category == 0)
                    shape = ShapeData.SHAPE_BASIC[type];
                else if (category == 1)
                    shape = ShapeData.SHAPE_ARROWS[type];
                else if (category == 2)
                    shape = ShapeData.SHAPE_STARS[type];
                else if (category == 3)
                    shape = ShapeData.SHAPE_CROSSES[type];
                path = ShapeProvider.GetPath(shape, x - w, y - h, w1, h1, flipX(), flipY());
            }
        } catch (Exception exc) {
        }
        if (path == null)
            try {
                path = new Path();
                path.addRect(x - w, y - h, x + w, y + h, Path.Direction.CW);
            } catch (Exception exc) {
            }
        return path;
    }
}
