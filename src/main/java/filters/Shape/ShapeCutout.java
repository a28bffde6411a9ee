/*
 * Filter that cuts a chosen shape out of the source image. The outline is fitted to the whole
 * image, filled through a paint built from the source, and drawn on a new bitmap of the same size
 * whose background is a chosen color or transparent. Shape selection works as in Shape, through
 * the ShapeData tables, a category list and one shape index clamped per category. Categories
 * without a table give the source passed through MyImage.Clone.
 */
package filters.Shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyPaint;

public class ShapeCutout extends Filter {
    private ShapeData shapeData = new ShapeData();

    public ShapeCutout() {
        effectType = EffectType.ShapeCutout;

        int shapeType = 0;
        // getCount uses shapeData, which is set at its declaration before this constructor body
        // runs; the bound is the largest table size.
        intPar[0] = new IntParameter("Shape", "", shapeType, 0, getCount(), true);
        boolPar[0] = new TransparentParameter(true);
        boolPar[1] = new BoolParameter("Flip Horizontal", false);
        boolPar[2] = new BoolParameter("Flip Vertical", false);
        colorPar[0] = new BackColorParameter();

        listPar[0] = new ListParameter("Category", 4, getCategories(), false);
        categoryIndex = 0;
    }
    public String [] getCategories() {
        return shapeData.getCategories();
    }
    public int getCount() {
        return shapeData.getCount();
    }
    public int getShapeCount(int cat) { return shapeData.getShapeCount(cat); }
    @Override
    public int getCategory() {
        return listPar[0].getValue();
    }
    @Override
    public void setCategory(int value) {
        listPar[0].setValue(value);
    }
    @Override
    public int getShapeType() {
        return intPar[0].getValue();
    }
    @Override
    public void setShapeType(int value) {
        intPar[0].setValue(value);
    }
    @Override
    public void RandomValues(boolean all) {
        colorPar[0].setValue(PMS.RandomColor(rand));

        setRandomList(0);
        // The upper bound uses the category just drawn, so the shape index fits its table.
        setRandomInt(0, 0, getShapeCount(getCategory()) - 1);
    }

    @Override
    public Bitmap Apply(Bitmap source) {
        if (source == null)
            return null;
        try {
            int width = source.getWidth(), height = source.getHeight();
            Path path = getPath(source);
            // A null path comes from categories 4 and 5 or from a failure while building it.
            if (path == null)
                return MyImage.Clone(source);
            // MyPaint.getTexturePaint supplies the fill for the path; setFilterBitmap turns on
            // bilinear filtering when the paint's bitmap is sampled.
            Paint paint = MyPaint.getTexturePaint(source);
            paint.setFilterBitmap(true);

            Bitmap bmp = MyImage.NewImage(width, height, colorPar[0].getValue(), boolPar[0].value);
            Canvas canvas = new Canvas(bmp);
            canvas.drawPath(path, paint);
            return bmp;
        } catch (Exception exc) {
            // Any failure while drawing yields null, as a null source does.
            return null;
        }
    }
    private Path getPath(Bitmap source) {
        float width = source.getWidth(), height = source.getHeight();
        float w = width / 2, h = height / 2;
        Path path = null;

        try {
            boolean flipX = boolPar[1].value;
            boolean flipY = boolPar[2].value;
            int category = getCategory();
            // The shape index is shared by all categories, so it is clamped to the current one.
            int type = Math.min(getShapeType(), getShapeCount(category) - 1);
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
                // w - w and h - h are both zero, so the shape box starts at (0, 0) and spans the
                // whole image.
                path = ShapeProvider.GetPath(shape, w - w, h - h, width, height, flipX, flipY);
            }
        } catch (Exception exc) {
        }

        return path;
    }
}
