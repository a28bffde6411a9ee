/*
 * Builds a mosaic of small sphere- or cube-mapped tiles over a background made from the source
 * image. A landscape source is first turned upright, so the tiling always runs on a portrait
 * frame, and the result is turned back at the end. The list parameter picks the background: a
 * translucent color wash, a fresh image, the untouched copy, or a blue vertical gradient. Tiles
 * are cut from the upright source, passed through MapImage, and drawn from the smallest size to
 * the largest, so larger tiles end up on top.
 */
package filters.Stylize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import colorspace.PMS;

import filters.D3Effects.Cube;
import filters.D3Effects.MapImage;
import filters.Filter;
import filters.Image.RotateFlip;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.OpacityParameter;

import util.MyImage;
import util.MyPaint;

/**
 * Galatea effect
 */
public class Galatea extends Filter {
    private Cube cube = new Cube();

    public Galatea() {
        effectType = EffectType.Galatea;

        // Opacity in percent for the color wash; the default of 40 gives an alpha of 255 * 40 /
        // 100 = 102 in Apply.
        intPar[0] = new OpacityParameter(40);
        boolPar[0] = new BoolParameter("Cubes", false);
        colorPar[0] = new BackColorParameter(0xFF0080FF);
        // The index order matters because Apply switches on it: 0 color, 1 transparent, 2 image, 3
        // gradient.
        listPar[0] = new ListParameter("Background", 3, new String[]{"Color", "Transparent", "Image", "Dali Style"}, false);
        cube.boolPar[0].value = true;
    }

    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);

        boolPar[0].value = random(95);
        colorPar[0].setValue(rand.nextBoolean() ? Color.WHITE : PMS.GetDarkColor(rand));
    }

    @Override
    public Bitmap Apply(Bitmap sourceBitmap) {
        if (sourceBitmap == null)
            return null;

        Bitmap bmResult = null;

        try {
            Bitmap bmSource = sourceBitmap;
            int width = bmSource.getWidth();
            int height = bmSource.getHeight();

            // Turning a landscape source by 90 degrees keeps width no larger than height for the
            // tile layout below; rotate records that the result must be turned back by 270
            // degrees.
            boolean rotate = width > height;

            if (rotate) {
                bmSource = new RotateFlip(EffectType.Rotate90).Apply(sourceBitmap);
                width = bmSource.getWidth();
                height = bmSource.getHeight();
            }

            int bgType = listPar[0].getValue();
            // Only the transparent choice starts from a fresh image; every other choice draws onto
            // a copy of the upright source.
            if (bgType == 1)
                bmResult = MyImage.NewImage(width, height);
            else
                bmResult = MyImage.Clone(bmSource);

            Canvas canvas = new Canvas(bmResult);

            switch (bgType) {
                case 0: // Color
                    if (intPar[0].getValue() > 0) {
                        Paint paint = MyPaint.getPaint(colorPar[0].getValue(), false);
                        paint.setAlpha(255 * intPar[0].getValue() / 100);
                        canvas.drawRect(new Rect(0, 0, width, height), paint);
                    }
                    break;
                case 1: // Transparent
                    break;
                case 2: // Image
                    break;
                case 3: // Dali style
                    // The gradient runs from top to bottom at the horizontal center, CLAMP holds
                    // the end colors, and alpha 192 lets the source show through.
                    LinearGradient gradient = new LinearGradient(width / 2, 0,
                            width / 2, height,
                            Color.argb(192, 0x00, 0x20, 0x80),
                            Color.argb(192, 0x63, 0xB8, 0xFF),
                            Shader.TileMode.CLAMP);

                    Paint paint = new Paint();
                    paint.setShader(gradient);
                    canvas.drawRect(new Rect(0, 0, width, height), paint);
                    break;
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            MapImage map = new MapImage(boolPar[0].value ? EffectType.MapCube1 : EffectType.MapSphere);

            // After the rotation, width is at most height. A 1000 x 1000 image passes 1000 > 833
            // and gets min(8, 6000 / 1000) = 6 columns; 500 x 1000 fails the test and gets 5.
            int columns = width > height * 5 / 6 ? Math.min(8, width * 6 / height) : 5;
            // s is the largest tile size: with max = 1 the tile size below is s * 2 / 2 = s, while
            // max = 12 gives 2s / 13.
            int s = Math.min(width, height) / 5;
            // Counting max down draws the smaller tiles first, so each pass of larger tiles covers
            // the passes before it.
            for (int max = 12; max >= 1; max--) {
                for (int x = 0; x < columns; x++) {
                    for (int pos = 0; pos < 100; pos++) {
                        // the first rows are only filled with the smaller tile sizes
                        if (pos < 3 && max > 8)
                            continue;

                        // The row limit uses s rather than the tile size, so the passes with small
                        // tiles stop after the same number of rows as the largest pass.
                        if (pos * s > height)
                            break;

                        int ls = s * 2 / (max + 1);
                        // ofs centers the columns horizontally and also serves as the top margin;
                        // it is 0 when the columns are wider than the image.
                        int ofs = Math.max(0, (width - columns * ls) / 2);

                        int xp = ofs + x * ls;
                        int yp = ofs + pos * ls;

                        // The crop origin is clamped to width - ls and height - ls, so a tile near
                        // the edge still takes a full ls x ls square from inside the image.
                        Bitmap bmp = MyImage.Clone(bmSource, Math.min(width - ls, xp), Math.min(height - ls, yp), ls, ls);
                        Bitmap mapped = map.Apply(bmp);
                        bmp.recycle();

                        // The mapped tile can differ in size from ls, so it is centered in its
                        // cell; rows from the fourth on are also shifted left by s / 3.
                        int d = xp - (pos < 3 ? 0 : s / 3) + (ls - mapped.getWidth()) / 2;
                        canvas.drawBitmap(mapped, d, yp + (ls - mapped.getHeight()) / 2, paint);
                        MyImage.DisposeBitmap(mapped);
                    }
                }
            }

            // Both the upright copy and the upright result are disposed here, because only the
            // turned-back image is returned.
            if (rotate) {
                MyImage.DisposeBitmap(bmSource);
                Bitmap bmRotated = new RotateFlip(EffectType.Rotate270).Apply(bmResult);
                MyImage.DisposeBitmap(bmResult);
                bmResult = bmRotated;
            }

            // This runs after the turn back, so sourceBitmap and bmResult have the same
            // orientation again.
            copyAlpha(sourceBitmap, bmResult);
        } catch (Exception e) {
            return bmResult;
        }

        return bmResult;
    }
}
