/*
 * Splits the image into size-by-size squares, and inside each square every pixel copies the one
 * twice as far from the square's corner, which gives a tiled-glass look. The offset table is then
 * handed to Deform.OffsetFilter.
 */
package filters.Distort;

import android.graphics.Bitmap;
import android.graphics.Point;

import filters.Filter;
import filters.Parameter.IntParameter;

public class Glass extends Filter {

    public Glass() {
        effectType = EffectType.Glass;

        intPar[0] = new IntParameter("Size", "px", 40, 1, 200);
    }

    @Override
    public Bitmap Apply(Bitmap bMap) {

        try {
            int Width = bMap.getWidth();
            int Height = bMap.getHeight();

            int size = intPar[0].getValue();
            int w = Width / size;
            int h = Height / size;

            Point[][] off = new Point[Width][Height];

            // Looping to w and h inclusive covers the partial squares at the right and bottom
            // edges, so every pixel gets a Point; the continue skips positions past the image.
            for (int x = 0; x <= w; x++)
                for (int y = 0; y <= h; y++)
                    for (int x1 = 0; x1 < size; x1++)
                        for (int y1 = 0; y1 < size; y1++) {
                            int x2 = x * size + x1;
                            int y2 = y * size + y1;

                            if (x2 >= Width || y2 >= Height)
                                continue;

                            off[x2][y2] = new Point(0, 0);

                            // With size 40, the pixel at 90 sits 10 into the square at 80, so it
                            // samples 100. If that target is outside the image, its offset stays
                            // 0.
                            if (x2 + x1 >= 0 && x2 + x1 < Width)
                                off[x2][y2].x = x1;
                            if (y2 + y1 >= 0 && y2 + y1 < Height)
                                off[x2][y2].y = y1;
                        }

            return Deform.OffsetFilter(bMap, off);
        } catch (Exception ex) {
            return null;
        }
    }
}
