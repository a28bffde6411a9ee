package filters.CollageMaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

/**
 * The picture drawn into every cell of a template on a square canvas of Globals.MaxCollageSize().
 * Each cell keeps its own displacement of the picture, stored as a fraction of the collage size so
 * it holds for the screen preview and for the full-size result alike.
 */
public class Collage extends Filter
{
    // Per category (same number of cells), per template: cols, rows, then x, y, w, h of every cell.
    private static final int[][][] SPECS = {
        { {2,1, 0,0,1,1, 1,0,1,1}, {1,2, 0,0,1,1, 0,1,1,1}, {3,1, 0,0,2,1, 2,0,1,1}, {1,3, 0,0,1,2, 0,2,1,1} },
        { {3,1, 0,0,1,1, 1,0,1,1, 2,0,1,1}, {1,3, 0,0,1,1, 0,1,1,1, 0,2,1,1},
          {2,2, 0,0,1,2, 1,0,1,1, 1,1,1,1}, {2,2, 0,0,2,1, 0,1,1,1, 1,1,1,1},
          {2,2, 0,0,1,1, 0,1,1,1, 1,0,1,2}, {2,2, 0,0,1,1, 1,0,1,1, 0,1,2,1} },
        { {2,2, 0,0,1,1, 1,0,1,1, 0,1,1,1, 1,1,1,1}, {4,1, 0,0,1,1, 1,0,1,1, 2,0,1,1, 3,0,1,1},
          {1,4, 0,0,1,1, 0,1,1,1, 0,2,1,1, 0,3,1,1}, {3,3, 0,0,2,3, 2,0,1,1, 2,1,1,1, 2,2,1,1},
          {3,3, 0,0,3,2, 0,2,1,1, 1,2,1,1, 2,2,1,1} },
        { {6,2, 0,0,3,1, 3,0,3,1, 0,1,2,1, 2,1,2,1, 4,1,2,1}, {6,2, 0,0,2,1, 2,0,2,1, 4,0,2,1, 0,1,3,1, 3,1,3,1},
          {2,4, 0,0,1,4, 1,0,1,1, 1,1,1,1, 1,2,1,1, 1,3,1,1} },
        { {3,2, 0,0,1,1, 1,0,1,1, 2,0,1,1, 0,1,1,1, 1,1,1,1, 2,1,1,1},
          {2,3, 0,0,1,1, 1,0,1,1, 0,1,1,1, 1,1,1,1, 0,2,1,1, 1,2,1,1},
          {3,3, 0,0,2,2, 2,0,1,1, 2,1,1,1, 0,2,1,1, 1,2,1,1, 2,2,1,1} },
        { {3,3, 0,0,1,1, 1,0,1,1, 2,0,1,1, 0,1,1,1, 1,1,1,1, 2,1,1,1, 0,2,1,1, 1,2,1,1, 2,2,1,1} }
    };
    /**
     * MAX_CELLS is the largest cell count in SPECS, the 3 x 3 grid; displacement holds one slot
     * per cell.
     */
    private static final int MAX_CELLS = 9;

    /**
     * Built from SPECS in the constructor and indexed as [category][template].
     */
    private final CollageTemplate[][] templates = new CollageTemplate[SPECS.length][];
    /**
     * Stored as fractions of the collage width and height; 0.1 moves the picture a tenth of the
     * side.
     */
    private final PointF[] displacement = new PointF[MAX_CELLS];
    /**
     * The uncommitted drag of curIndex, in the same units; setDisplacement adds it to that cell's
     * slot.
     */
    private final PointF curDisplacement = new PointF();
    /**
     * The size of the rect last passed to setCurIndex, never below 1, used to turn drag pixels
     * into fractions.
     */
    private float curWidth = 1, curHeight = 1;
    private Bitmap background = null;
    /**
     * The colour the cached background was made with. A change of colour or size rebuilds the
     * cache.
     */
    private int backgroundColor = 0;

    /** The cell being dragged, or -1 for none. */
    public int curIndex = -1;

    public Collage()
    {
        effectType = EffectType.Collage;

        String[] names = new String[SPECS.length];
        int max = 0;
        for (int c = 0; c < SPECS.length; c++)
        {
            templates[c] = new CollageTemplate[SPECS[c].length];
            for (int t = 0; t < SPECS[c].length; t++)
                templates[c][t] = createTemplate(SPECS[c][t]);
            // Each category is named after the cell count of its first template, e.g. "4 Photos"
            // for category 2.
            names[c] = templates[c][0].count + " Photos";
            // max is the length of the longest category, so Template ranges over 0..5.
            max = Math.max(max, SPECS[c].length);
        }
        for (int i = 0; i < MAX_CELLS; i++)
            displacement[i] = new PointF();

        intPar[0] = new IntParameter("Border", "", 5, 0, 20);
        intPar[1] = new IntParameter("Template", "", 0, 0, max - 1, true);
        colorPar[0] = new BackColorParameter();
        // Starts on the 2 x 2 grid.
        listPar[0] = new ListParameter("Category", 2, names, false);
        categoryIndex = 0;
    }

    private static CollageTemplate createTemplate(int[] spec)
    {
        // Example: {2,1, 0,0,1,1, 1,0,1,1} gives 2 cells on a 2 x 1 grid.
        int count = (spec.length - 2) / 4;
        Point[] pos = new Point[count];
        Point[] size = new Point[count];
        for (int i = 0; i < count; i++)
        {
            pos[i] = new Point(spec[2 + i * 4], spec[3 + i * 4]);
            size[i] = new Point(spec[4 + i * 4], spec[5 + i * 4]);
        }
        return new CollageTemplate(count, spec[0], spec[1], pos, size);
    }

    @Override
    public int getCategory()
    {
        return listPar[0].getValue();
    }
    @Override
    public void setCategory(int value)
    {
        listPar[0].setValue(value);
    }
    @Override
    public int getShapeType()
    {
        return intPar[1].getValue();
    }
    @Override
    public void setShapeType(int value)
    {
        intPar[1].setValue(value);
    }

    public int getTemplateCount()
    {
        return templates[getCategory()].length;
    }

    public int getMaxTemplateCount()
    {
        // Template's max is one less than the longest category, so this returns that category's
        // length.
        return intPar[1].getMax() + 1;
    }

    // The template index is shared by all categories, so it is clamped to the current one.
    private CollageTemplate getTemplate()
    {
        CollageTemplate[] list = templates[getCategory()];
        // Example: the 9-cell category has one template, so it is always used there.
        return list[Math.min(getShapeType(), list.length - 1)];
    }

    @Override
    public void RandomValues(boolean all)
    {
        super.RandomValues(all);
        // Replaces whatever template index super.RandomValues left with one that is valid for the
        // current category.
        setShapeType(rand.nextInt(getTemplateCount()));
    }

    /**
     * The empty collage canvas in the background colour.
     */
    public Bitmap getBackground()
    {
        int size = Globals.MaxCollageSize();
        // The cached bitmap is returned as is. Callers that draw on it must copy it first, as
        // Apply does.
        if (background == null || background.getWidth() != size || backgroundColor != colorPar[0].getValue())
        {
            backgroundColor = colorPar[0].getValue();
            background = MyImage.NewImage(size, size, backgroundColor, false);
        }
        return background;
    }

    @Override
    public Bitmap Apply(Bitmap im)
    {
        if (im == null) return null;
        // Copied so that drawing leaves the cached background unchanged.
        Bitmap result = getBackground().copy(Bitmap.Config.ARGB_8888, true);
        // No background fill is needed, because the copy already holds the background colour.
        draw(new Canvas(result), im, new Rect(0, 0, result.getWidth(), result.getHeight()), false, false);
        return result;
    }

    /**
     * Draws the picture into every cell of the current template inside dst, scaled to cover the
     * cell and moved by the cell's displacement. drawBackground fills dst with the background
     * colour first; markCurrent outlines the current cell.
     */
    public void draw(Canvas canvas, Bitmap bitmap, Rect dst, boolean drawBackground, boolean markCurrent)
    {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (drawBackground)
        {
            paint.setColor(colorPar[0].getValue());
            canvas.drawRect(dst, paint);
        }
        if (bitmap == null) return;

        CollageTemplate template = getTemplate();
        float w = dst.width(), h = dst.height();
        for (int i = 0; i < template.count; i++)
        {
            RectF cell = template.getRectangle(i, w, h, intPar[0].getValue());
            cell.offset(dst.left, dst.top);
            // Displacements are scaled by the drawn size, so the same offset holds in the preview
            // and in the full result.
            float dx = displacement[i].x, dy = displacement[i].y;
            if (i == curIndex)
            {
                dx += curDisplacement.x;
                dy += curDisplacement.y;
            }
            // Cover scaling: the larger ratio fills the cell and the clip cuts off the overflow.
            // Example: a 400 x 200 picture in a 100 x 100 cell gets scale 0.5 and is drawn 200 x
            // 100.
            float scale = Math.max(cell.width() / bitmap.getWidth(), cell.height() / bitmap.getHeight());
            float left = cell.centerX() - bitmap.getWidth() * scale / 2 + dx * w;
            float top = cell.centerY() - bitmap.getHeight() * scale / 2 + dy * h;

            // save and restore keep each clip confined to its own cell.
            canvas.save();
            canvas.clipRect(cell);
            canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale,
                    top + bitmap.getHeight() * scale), paint);
            canvas.restore();
        }

        // curIndex may be left over from a template with more cells, hence the bound check.
        if (markCurrent && curIndex >= 0 && curIndex < template.count)
        {
            RectF cell = template.getRectangle(curIndex, w, h, intPar[0].getValue());
            cell.offset(dst.left, dst.top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(0xff33b5e5);
            canvas.drawRect(cell, paint);
        }
    }

    /**
     * Thumbnail of the current template: the cells in the paint's colour (light grey when null)
     * on a dark frame.
     */
    public void draw(Canvas canvas, RectF rect, Paint paint)
    {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xff404040);
        canvas.drawRect(rect, p);
        p.setColor(paint == null ? Color.LTGRAY : paint.getColor());

        CollageTemplate template = getTemplate();
        for (int i = 0; i < template.count; i++)
        {
            RectF cell = template.getRectangle(i, rect.width(), rect.height(), intPar[0].getValue());
            cell.offset(rect.left, rect.top);
            canvas.drawRect(cell, p);
        }
    }

    /**
     * Picks the cell under the touch (x, y) in the collage drawn at dst, or -1 for none.
     */
    public void setCurIndex(Rect dst, float x, float y)
    {
        // Kept at least 1 so that setCurDisplacement never divides by zero.
        curWidth = Math.max(1, dst.width());
        curHeight = Math.max(1, dst.height());
        curDisplacement.set(0, 0);
        // The touch is made relative to dst before the cell is looked up.
        curIndex = getTemplate().getIndex(x - dst.left, y - dst.top, dst.width(), dst.height(), intPar[0].getValue());
    }

    /**
     * Live drag of the current cell's picture, in pixels of the rect given to setCurIndex.
     */
    public void setCurDisplacement(float dx, float dy)
    {
        // Example: a 50-pixel drag in a 500-pixel-wide rect stores 0.1.
        curDisplacement.set(dx / curWidth, dy / curHeight);
    }

    /**
     * Commits the live drag to the current cell.
     */
    public void setDisplacement()
    {
        // With no cell picked the drag is discarded; either way the live offset is cleared.
        if (curIndex >= 0)
            displacement[curIndex].offset(curDisplacement.x, curDisplacement.y);
        curDisplacement.set(0, 0);
    }
}
