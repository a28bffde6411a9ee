/*
 * Describes a collage layout as a grid of cols by rows cells, where each of count tiles has a cell
 * position in pos and a span in cells in size; getRectangle turns a tile into pixel bounds inside
 * a w by h area with a border, and getIndex hit-tests a point by checking the tiles in index
 * order.
 */
package filters.CollageMaker;

import android.graphics.Point;
import android.graphics.RectF;

public class CollageTemplate
{
    public int count = 0;
    public int cols = 0;
    public int rows = 0;

    Point pos[] = null;
    Point size[] = null;

    public CollageTemplate(int count, int cols, int rows, Point pos[], Point size[])
    {
        this.count = count;
        this.cols = cols;
        this.rows = rows;
        this.pos = pos;
        this.size = size;
    }

    public int getIndex(float x, float y, float w, float h, int border)
    {
        for (int i = 0; i < count; i++)
        {
            RectF r = getRectangle(i, w, h, border);

            if (r.contains(x, y))
                return i;
        }

        // No tile contains the point; if tiles overlap, the lowest index that contains it wins.
        return -1;
    }

    public RectF getRectangle(int index, float w, float h, int border)
    {
        // The gap scales with the sum of the sides, e.g. w=800, h=600, border=4 gives
        // b=1400*4/400=14; trimming b from the sides and then insetting only the left and top
        // edges by b leaves a gap of b between tiles and at every outer edge.
        float b = (w + h) * border / 400;

        if (b > 0)
            h = h - b;

        if (b > 0)
            w = w - b;

        float ww = w / cols;
        float hh = h / rows;

        float x1 = pos[index].x * ww;
        float y1 = pos[index].y * hh;
        float x2 = x1 + ww * size[index].x;
        float y2 = y1 + hh * size[index].y;

        return new RectF(x1 + b, y1 + b, x2, y2);
    }

}
