/*
 * Adds a rippled water reflection. When Distance exceeds 50, the image is stacked above its
 * vertical flip (made by RotateFlip) on a taller canvas, and it is scaled down first if that
 * canvas would exceed Globals.MaxSize(). Otherwise a clone is used, and the reflection replaces
 * its lower part. Below the water line, each pixel then samples the row mirrored about that line,
 * shifted sideways by a sine ripple, and is faded toward the water color or toward transparency.
 */
package filters.Reflection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import filters.Filter;
import filters.Image.RotateFlip;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class WaterReflection extends Filter {

    /**
     * A single flipper is kept and reused for every call.
     */
    private RotateFlip rotateFlip = new RotateFlip (EffectType.FlipVertical);

    public WaterReflection()  {
        effectType = EffectType.WaterReflection;
        intPar[0] = new IntParameter("Distance", "%", 90, 0, 100);
        intPar[1] = new IntParameter("Frequency", 10, 1, 100);
        intPar[2] = new IntParameter("Duration", 100, 1, 200);
        intPar[3] = new IntParameter("Distort", 20, -100, 100);
        boolPar[0] = new BoolParameter("Transparent", false);
        colorPar[0] = new ColorParameter("Color", Color.rgb(0, 96, 128));
    }

    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);
        setRandomInt(0, 50, 100);
        setRandomInt(1, 5, 20);
        setRandomInt(2, 100, 150);
        setRandomInt(3, -40, 40);
        // Green is drawn from 64 to 128 and blue from 96 to 160, so the water stays in blue-green
        // tones.
        colorPar[0].setValue(Color.rgb(0, rand.nextInt(65)+64 , rand.nextInt(65)+96));
    }

    @Override
    public Bitmap Apply(Bitmap in) {
        Bitmap result = null;
        try {
            int width = in.getWidth();
            int height = in.getHeight();
            int percent = intPar[0].getValue();
            boolean transparent = boolPar[0].value;
            int R = colorPar[0].R();
            int G = colorPar[0].G();
            int B = colorPar[0].B();

            if (percent > 50) {
                // For example, a height of 600 at 90 percent gives 600*2*89/100 = 1068 rows. At 51
                // percent it gives exactly 600, so the flipped copy lands fully below the canvas.
                int newHeight = height * 2 * (percent - 1) / 100;

                Bitmap small = null;
                if (newHeight > Globals.MaxSize()) {
                    // The allowed height is turned back into a source height by inverting the
                    // formula above, and the width is scaled by the same ratio to keep the aspect
                    // ratio.
                    height = MyImage.GetMaxSize(width, newHeight).y;
                    height = height * 100 / 2 / (percent - 1);
                    width = width * height / in.getHeight();
                    small = Bitmap.createScaledBitmap(in, width, height, true);
                }
                int finalHeight = height * 2 * (percent - 1) / 100;
                // The two draws below cover the whole canvas whenever the percentage is above 51,
                // because the canvas is shorter than twice the image.
                result = MyImage.NewImage(width, finalHeight, Color.WHITE, false);
                Bitmap flipped = rotateFlip.Apply(small == null ? in : small);
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(small == null ? in : small, 0, 0, null);
                canvas.drawBitmap(flipped, 0, height, null);
                flipped.recycle();
                if (small != null ) {
                    small.recycle();
                }
                // From here on, width and height describe the working bitmap, not the input.
                width  = result.getWidth();
                height = result.getHeight();
            } else {
                result = MyImage.Clone(in);
            }
            int[] img = new int [width * height];
            int[] out = new int [width * height];
            result.getPixels(img, 0, width, 0, 0, width, height);
            // Above 50 percent the water line sits at half the stacked canvas. In the example
            // above that is row 534 of 1068, which is above the seam at row 600.
            int linePercent = percent > 50 ? 50 : percent;
            // The default Distort of 20 gives a sideways ripple amplitude of 22 pixels.
            int distort = intPar[3].getValue() + 2;
            int duration = intPar[2].getValue();
            double p = distort;
            // The fade factor vv is (ss*waterLine - y)/waterLine. With the default Duration of
            // 100, ss is 2, so vv falls from 1 at the water line to 0 at twice the water line.
            double ss = duration / 50.0;
            double hh = height;
            double waterLine = hh * linePercent / 100.0;
            int numberOfWaves = intPar[1].getValue();
            // Integer division: wave height in whole pixels
            double waveHeight = height / numberOfWaves;
            double q = 50;
            double dd = width;
            double rr = dd * q / 100.0;

            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    double b = y;
                    if (b > waterLine) {
                        // Below the water line: sample with a sine distortion and fade
                        b = (b - waterLine) * waveHeight / waterLine;
                        // b becomes zero when waveHeight is zero, which happens when the height is
                        // smaller than Frequency. The tiny value avoids dividing by zero.
                        if (b == 0) {
                            b = 0.00001;
                        }
                        float dx = (float) (p * Math.sin((x + rr) / b));
                        // sin(0) is 0, so dy always equals dx.
                        float dy = (float) (dx + b * Math.sin(0));
                        float nx = 0;
                        // Reflecting about the water line gives 2*waterLine - y. For example, with
                        // the line at 300, row 350 samples row 250 plus the ripple, and
                        // out-of-range rows wrap once by the height.
                        float ny = (float) (2 * waterLine - y + dy);
                        if (ny < 0) ny += height;
                        if (ny >= height) ny -= height;
                        nx = x + dx;
                        // At the left and right edges the ripple offset is applied in the opposite
                        // direction instead of leaving the image.
                        if (nx < 0) nx = x - dx;
                        if (nx >= width) nx = x - dx;
                        int rgb = ClampBilinear(img, width, height, nx, ny, img[y * width + x]);
                        int alpha = (rgb >> 24) & 0xff;
                        double vv = (ss * waterLine - y) / waterLine;
                        if (!transparent) {
                            // The reflected color's share is vv times its alpha, clamped to
                            // 0..255. For example, vv 0.5 with alpha 255 gives a half-and-half
                            // blend with the water color, and the output is fully opaque.
                            double weight = Math.min(255.0, Math.max(0.0, vv * alpha));
                            b = weight / 255.0;
                            vv = 1.0 - b;
                            int rr1 = (int) (b * ((rgb >> 16) & 0xff) + vv * R);
                            int gg1 = (int) (b * ((rgb >> 8) & 0xff) + vv * G);
                            int bb1 = (int) (b * (rgb & 0xff) + vv * B);
                            out[y * width + x] = 0xff000000 | ((rr1 << 16) & 0xff0000) | ((gg1 << 8) & 0xff00) | (bb1 & 0xff);
                        } else {
                            // In transparent mode the color is kept and only the alpha fades,
                            // using the same clamped vv*alpha.
                            out[y * width + x] = (rgb & 0x00ffffff) | ((int) Math.min(255, Math.max(0, vv * alpha)) << 24);
                        }
                    } else {
                        out[y * width + x] = img[y * width + x];
                    }
                }
            }
            // Only the working bitmap is recycled, and the caller's input stays valid.
            result.recycle();
            return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {}
        return null;
    }
}
