/*
 * Builds a displaced copy of an image from a per-pixel offset table, which other effects such as
 * Glass fill in.
 */
package filters.Distort;

import android.graphics.Bitmap;
import android.graphics.Point;

public class Deform {

    /**
     * Offset filter for other effects
     */
    public static Bitmap OffsetFilter(Bitmap bMap, Point[][] offset) {
        int Width = bMap.getWidth();
        int Height = bMap.getHeight();
        int[] pixels = new int[Width * Height];
        int[] newImage = new int[Width * Height];
        bMap.getPixels(pixels, 0, Width, 0, 0, Width, Height);

        for (int y = 0; y < Height; y++)
            for (int x = 0; x < Width; x++) {
                // offset is indexed [x][y] and needs a Point for every pixel. An entry whose
                // target lands outside the image leaves that pixel unchanged.
                int deltaX = offset[x][y].x;
                int deltaY = offset[x][y].y;

                if (x + deltaX >= 0 && x + deltaX < Width && deltaY + y >= 0 && deltaY + y < Height)
                    newImage[x + y * Width] = pixels[x + deltaX + (y + deltaY) * Width];
                else
                    newImage[x + y * Width] = pixels[x + y * Width];
            }

        return Bitmap.createBitmap(newImage, Width, Height, Bitmap.Config.ARGB_8888);
    }
}
