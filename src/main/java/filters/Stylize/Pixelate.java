/*
 * Reduces an image to a grid of flat color cells, drawn as squares or dots, with optional grid
 * lines. GetMap shrinks the source with bitmap filtering to one pixel per cell and returns the
 * colors as an [x][y] array. Apply then paints each entry as a size x size square or a circle on a
 * new background image. A size of 1 skips all of this and returns a copy.
 */
package filters.Stylize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;

/**
 * Pixelate effect
 */
public class Pixelate extends Filter {

    public Pixelate(Bitmap b) {
        effectType = EffectType.Pixelate;

        // The default cell size is one twentieth of the shorter side, at least 5, or 40 when there
        // is no bitmap; an 800 x 600 image gives 30.
        intPar[0] = new IntParameter("Size", "px", b == null ? 40 : Math.max(5, Math.min(b.getWidth(), b.getHeight()) / 20), 1, 400);
        boolPar[0] = new BoolParameter("Grid", false);
        boolPar[1] = new BoolParameter("Dots", false);
        boolPar[2] = new TransparentParameter(true);
        colorPar[0] = new BackColorParameter(0, 0, 0);
    }

    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);

        setRandomInt(0, 10, 100);
        boolPar[0].value = false;
        boolPar[2].value = false;

        colorPar[0].setValue(PMS.GetDarkColor(rand));
    }

    @Override
    public Bitmap Apply(Bitmap sourceBitmap) {
        if (sourceBitmap == null)
            return null;

        Bitmap bmResult = null;

        try {
            int size = intPar[0].getValue();
            boolean grid = boolPar[0].value;
            boolean dots = boolPar[1].value;

            if (size == 1)
                return MyImage.Clone(sourceBitmap);

            int[][] map = GetMap(sourceBitmap);
            int maxX = map.length;
            int maxY = map[0].length;

            bmResult = MyImage.NewImage(sourceBitmap, colorPar[0].getValue(), boolPar[2].value);
            Canvas canvas = new Canvas(bmResult);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            if (dots)
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // The dot radius is half the cell less a margin of size / 20, at least 1. For size 40
            // that is h = 20, m = 2 and a radius of 18, which leaves a gap between dots.
            float m = Math.max(1, size / 20f);
            float h = size / 2f;
            float d = h - m;

            for (int x = 0; x < maxX; x++) {
                for (int y = 0; y < maxY; y++) {
                    paint.setColor(map[x][y]);

                    if (dots)
                        canvas.drawCircle(x * size + h, y * size + h, d, paint);
                    else {
                        // Cells in the last row or column can reach past the image edge, where the
                        // canvas clips them.
                        canvas.drawRect(x * size, y * size, x * size + size, y * size + size, paint);

                        if (grid) {
                            // The grid line color comes from the top-left pixel of the mirrored
                            // cell in the source. xi * size and yi * size stay inside the image
                            // because the map has ceil(width / size) columns and ceil(height /
                            // size) rows.
                            int xi = maxX - 1 - x;
                            int yi = maxY - 1 - y;

                            if (xi < 0 || yi < 0)
                                continue;

                            paint.setColor(sourceBitmap.getPixel(xi * size, yi * size));

                            // Only the top and left edges of each cell are drawn; the neighboring
                            // cells supply the others.
                            canvas.drawLine(x * size, y * size, (x + 1) * size, y * size, paint);
                            canvas.drawLine(x * size, y * size, x * size, (y + 1) * size, paint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return bmResult;
    }

    public int[][] GetMap(Bitmap bmp) {
        int size = intPar[0].getValue();
        int maxX = bmp.getWidth();
        int maxY = bmp.getHeight();

        int[][] map;

        // With size 1 every pixel is copied, turning the row-major array from getPixels into the
        // [x][y] layout.
        if (size == 1) {
            map = new int[maxX][maxY];
            int[] bmpdata = new int[maxX * maxY];
            bmp.getPixels(bmpdata, 0, maxX, 0, 0, maxX, maxY);
            for (int x = 0; x < maxX; x++)
                for (int y = 0; y < maxY; y++)
                    map[x][y] = bmpdata[y * maxX + x];
        } else {
            // The cell counts round up, so a partial strip at the right or bottom gets its own
            // cell; 1000 x 750 with size 40 gives 25 x 19.
            int nMaxX = maxX / size;
            int nMaxY = maxY / size;
            if (maxX % size > 0) nMaxX++;
            if (maxY % size > 0) nMaxY++;

            map = new int[nMaxX][nMaxY];

            // Drawing the whole source into the small bitmap with FILTER_BITMAP_FLAG lets the
            // scaler blend neighboring pixels, so each cell gets a filtered color rather than a
            // single sample.
            Bitmap bmp2 = Bitmap.createBitmap(nMaxX, nMaxY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp2);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Rect r1 = new Rect(0, 0, maxX, maxY);
            Rect r2 = new Rect(0, 0, nMaxX, nMaxY);
            canvas.drawBitmap(bmp, r1, r2, paint);

            int[] bmpdata = new int[nMaxX * nMaxY];
            bmp2.getPixels(bmpdata, 0, nMaxX, 0, 0, nMaxX, nMaxY);
            for (int x = 0; x < nMaxX; x++)
                for (int y = 0; y < nMaxY; y++)
                    map[x][y] = bmpdata[y * nMaxX + x];
        }

        return map;
    }
}
