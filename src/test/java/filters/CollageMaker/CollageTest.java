/*
 * Runs the Collage effect under Robolectric. The first test checks that the cells are filled and
 * the borders stay background. The second checks that dragging in one cell changes only that cell.
 * Flat colours let pixels be compared exactly.
 */
package filters.CollageMaker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import filters.Filter;
import filters.Filter.EffectType;

@RunWith(RobolectricTestRunner.class)
public class CollageTest
{
    // Left half red, right half blue.
    private static Bitmap picture()
    {
        // A picture split at x 50, so a sideways shift of it moves the red/blue edge.
        Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++)
            for (int y = 0; y < 100; y++)
                bm.setPixel(x, y, Color.BLUE);
        return bm;
    }

    @Test
    public void fillsTheCellsAndLeavesTheBorders()
    {
        Bitmap in = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        in.eraseColor(Color.RED);
        // Default template: 2 x 2 grid, border 5, white background.
        Bitmap out = Filter.GetFilter(EffectType.Collage, 0, in).Apply(in);
        // s is used for both axes, so the output is taken as square, with cell centres at a
        // quarter and three quarters of it.
        int s = out.getWidth();
        int[] cells = { s / 4, 3 * s / 4 };
        for (int x : cells)
            for (int y : cells)
            {
                assertEquals(Color.RED, out.getPixel(x, y));
                // A fifth of s from each centre is still inside its cell, so the whole cell is
                // filled and not just its middle.
                assertEquals(Color.RED, out.getPixel(x - s / 5, y - s / 5));
            }
        // The corner, the gaps between the cells and the far corner must show the white
        // background.
        assertEquals(Color.WHITE, out.getPixel(1, 1));
        assertEquals(Color.WHITE, out.getPixel(s / 2, s / 4));
        assertEquals(Color.WHITE, out.getPixel(s / 4, s / 2));
        assertEquals(Color.WHITE, out.getPixel(s - 2, s - 2));
    }

    @Test
    public void dragMovesThePictureInOneCellOnly()
    {
        Collage collage = new Collage();
        Bitmap pic = picture();
        Rect dst = new Rect(10, 20, 210, 220);
        Bitmap before = Bitmap.createBitmap(220, 240, Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(before), pic, dst, true, false);

        // Top-left cell spans about x 15..107; the red/blue edge of its picture sits near x 61.
        collage.setCurIndex(dst, 40, 60);
        assertEquals(0, collage.curIndex);
        collage.setCurDisplacement(30, 0);
        collage.setDisplacement();
        Bitmap after = Bitmap.createBitmap(220, 240, Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(after), pic, dst, true, false);

        // The edge moves from near x 61 to near x 91, so x 75 turns from blue to red.
        assertEquals(Color.BLUE, before.getPixel(75, 60));
        assertEquals(Color.RED, after.getPixel(75, 60));
        int changedElsewhere = 0;
        // Right of x 110 or below y 120 lies outside the top-left cell, so nothing there may
        // change.
        for (int x = 0; x < 220; x++)
            for (int y = 0; y < 240; y++)
                if ((x > 110 || y > 120) && before.getPixel(x, y) != after.getPixel(x, y))
                    changedElsewhere++;
        assertEquals(0, changedElsewhere);
    }
}
