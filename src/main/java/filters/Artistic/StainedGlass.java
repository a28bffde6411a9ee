/*
 * Posterizes the image and samples one color per grid cell at the cell's top-left pixel. It then
 * scans cells row by row and merges each unvisited cell with matching neighbours below and to the
 * right into a rectangle, which it fills and outlines in black. Afterwards it frames the whole
 * image and, when Illuminate is above zero, runs an unsharp mask. Grid values such as cx, cy,
 * blockSize, colors, done and rand come from LegoBase, and Init is called before the loops read
 * them.
 */
package filters.Artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import filters.Adjust.UnsharpMask;
import filters.Color.Posterize;
import filters.Filter;
import filters.Parameter.IntParameter;
import filters.Stylize.Pixelate;

import util.MyImage;
import util.MyPaint;

public class StainedGlass extends LegoBase {
    protected int bmSize = 200;
    
    public StainedGlass(Bitmap image) {
        super();
        effectType = Filter.EffectType.StainedGlass;
        
        // bmSize is the shorter side of the image, or stays 200 without one.
        if (image != null)
            bmSize = Math.min(image.getWidth(), image.getHeight());
        
        // For a 1000x800 image, bmSize is 800, so Size defaults to 32 and ranges from 5 to 800; a
        // null image gives default 20 and maximum 200.
        intPar[0] = new IntParameter("Size", "px", (image == null ? 20 : bmSize / 25), 5, bmSize);
        intPar[1] = new IntParameter("Levels", "", 220, 1, 255);
        intPar[2] = new IntParameter("Illuminate", "%", 25, 0, 100);

        pixelate = new Pixelate(image);
        posterize = new Posterize();
    }
    
    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);
        // After the base randomization, Size is randomized again with the bounds 10 and bmSize /
        // 20.
        setRandomInt(0, 10, bmSize / 20);
    }
    
    @Override
    public Bitmap Apply(Bitmap bmSource) {
        try {
            Bitmap bm = Init(bmSource);

            // Levels drives the posterize step, and the intermediate bm is disposed once the
            // posterized bitmap exists.
            posterize.intPar[0].setValue(intPar[1].getValue());
            Bitmap posterized = posterize.Apply(bm);
            MyImage.DisposeBitmap(bm);

            for (int x = 0; x < cx; x++)
                for (int y = 0; y < cy; y++) {
                    int color = posterized.getPixel(blockSize * x, blockSize * y);
                    // Near-black samples become dark gray 32,32,32, which keeps cell fills
                    // distinct from the black outlines.
                    if (Color.red(color) < 32 && Color.green(color) < 32 && Color.blue(color) < 32)
                        colors[x][y] = Color.rgb(32, 32, 32);
                    else {
                        colors[x][y] = color;
                    }
                }
            
            Canvas c = new Canvas(posterized);
            Paint paint = MyPaint.getPaint(Color.BLACK, false);
            Paint strokePaint = MyPaint.getPaint(Color.BLACK, Paint.Style.STROKE, true);
            // The outline is a tenth of a block, at least 1 pixel; for example, blockSize 32 gives
            // 3.2.
            strokePaint.setStrokeWidth(Math.max(1, blockSize / 10f));
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            for (int y = 0; y < cy; y++)
                for (int x = 0; x < cx; x++) {
                    // Cells already covered by an earlier rectangle are skipped, so each cell is
                    // painted once.
                    if (!done[x][y]) {
                        // topWidth is the rectangle width in cells, returned by GetX with cx / 4
                        // passed in.
                        int topHeight, topWidth = GetX(x, y, cx / 4);
                        int[] heights = new int[topWidth];

                        // Height is either square with the width or random between a quarter and
                        // three quarters of cy; a single row keeps the bound at 1.
                        int height = (rand.nextBoolean() ? topWidth : cy/4 + rand.nextInt(Math.max(1, cy/2)));
                        
                        // For each column, heights counts this row plus following rows that
                        // MatchColors accepts against cell (x, y), stopping at the first mismatch
                        // or after height rows.
                        for (int w = 0; w < topWidth; w++) {
                            heights[w] = 1;
                            for (int h = y + 1; h < y + height; h++)
                                if (MatchColors(x, y, x + w, h))
                                    heights[w]++;
                                else
                                    break;
                        }

                        // Get minimum height
                        topHeight = heights[0];
                        // Taking the shortest column means every cell inside the rectangle matched
                        // in its own column.
                        for (int w = 1; w < topWidth; w++)
                            if (heights[w] < topHeight) topHeight = heights[w];

                        // Mark processed pixels
                        for (int w = 0; w < topWidth; w++)
                            for (int h = 0; h < topHeight; h++)
                                done[x + w][y + h] = true;

                        // Draw filled rect and stroke
                        paint.setColor(colors[x][y]);
                        // Cell units are turned back into pixels by multiplying by blockSize.
                        Rect rect = new Rect(blockSize * x, blockSize * y, blockSize * x + topWidth * blockSize,
                                blockSize * y + topHeight * blockSize);
                        // The fill is drawn first and the stroke second, so the black outline sits
                        // on top of the fill.
                        c.drawRect(rect, paint);
                        c.drawRect(rect, strokePaint);
                    }
                }

            float strokeWidth = strokePaint.getStrokeWidth() / 2;
            // The frame is inset by half the stroke width, so the whole stroke stays inside the
            // bitmap; a stroke of 4 spans from 2 to width - 2.
            c.drawRect(strokeWidth, strokeWidth, posterized.getWidth() + strokeWidth - strokePaint.getStrokeWidth(),
                    posterized.getHeight() + strokeWidth - strokePaint.getStrokeWidth(), strokePaint);
            
            int illuminate = intPar[2].getValue();
            if (illuminate > 0) {
                UnsharpMask unsharpMask = new UnsharpMask(Filter.EffectType.UnsharpMask);
                unsharpMask.intPar[0].setValue(illuminate / 2);
                // For example, Illuminate 25 sets 12 and 60, while 100 sets 50 and 200 because 240
                // is capped.
                unsharpMask.intPar[1].setValue(Math.min(200, illuminate * 12/5));
                Bitmap bmTmp = unsharpMask.Apply(posterized);
                MyImage.DisposeBitmap(posterized);
                posterized = bmTmp;
            }
            
            return posterized;
        } catch (Exception e) {
            // Any exception gives null instead of a bitmap.
            return null;
        }
    }
}
