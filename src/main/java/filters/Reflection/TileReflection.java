/*
 * Produces a tiled glass look. For each output pixel it takes ten sub-pixel samples, rotates each
 * one into the square grid's axes, pushes it along both axes by a tangent of its position, rotates
 * it back, wraps it around the image edges, and averages the ten source colors. The tangent
 * repeats every Square Size pixels, so the warp forms repeating tiles tilted by the angle.
 * Curvature sets the strength of the push, and its sign has no effect.
 */
package filters.Reflection;

import android.graphics.Bitmap;
import android.graphics.PointF;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.IntParameter;

public class TileReflection extends Filter {

    public TileReflection() {
        effectType = EffectType.TileReflection;
        // The angle is in degrees and is converted to radians below.
        intPar[0] = new AngleParameter(30, -45, 45);
        intPar[1] = new IntParameter("Square Size", "px", 40, 2, 200);
        intPar[2] = new IntParameter("Curvature", 8, -20, 20);
    }

    @Override
    public Bitmap Apply(Bitmap in) {
        try {
            int width = in.getWidth();
            int height = in.getHeight();
            int[] img = new int [width * height];
            int[] out = new int [width * height];
            in.getPixels(img, 0, width, 0, 0, width, height);

            float cx = 0.5f * width;
            float cy = 0.5f * height;
            double angle = Math.PI * intPar[0].getValue() / 180.0;
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            // Tangent period equals the square size, so tan(frequency * p) repeats every Square Size
            // pixels along each rotated axis.
            float frequency = (float) Math.PI / intPar[1].getValue();
            float disFactor = intPar[2].getValue();
            // Squaring removes the sign of Curvature. The default of 8 gives 6.4, and 0 gives no
            // push at all, leaving only rotation and supersampling.
            disFactor = disFactor * disFactor / 10.0f;
            if (disFactor < 0) {
                disFactor = -disFactor;
            }

            final int SAMPLES = 10;
            PointF[] warp = new PointF[SAMPLES];
            PointF zeroPoint = new PointF(0,0);
            // Each sample offset combines the fractional part of 3s/10 with s/10 and is rotated by
            // the angle. For s = 4 this gives fractions (0.2, 0.4), mapped to (0.2cos + 0.4sin,
            // 0.4cos - 0.2sin).
            for (int s = 0; s < SAMPLES; ++s) {
                final double sampleCount = SAMPLES;
                double v1 = (s * 3) / sampleCount;
                double v2 = s / sampleCount;
                double v3 = (int) v1;
                float x = (float) (cos * (v1 - v3) + sin * v2);
                float y = (float) (cos * v2 - sin * (v1 - v3));
                warp[s] = new PointF(x, y);
            }

            for (int y = 0; y < height; ++y) {
                float relY = y - cy;
                for (int x = 0; x < width; ++x) {
                    float relX = x - cx;
                    float rr = 0;
                    float gg = 0;
                    float bb = 0;
                    float aa = 0;

                    for (int i = 0; i < warp.length; ++i) {
                        PointF p = warp[i];
                        float xx = relX + p.x;
                        float yy = relY - p.y;
                        float px = cos * xx + sin * yy;
                        float py = -sin * xx + cos * yy;
                        px += disFactor * (float) Math.tan(frequency * px);
                        py += disFactor * (float) Math.tan(frequency * py);
                        // The inverse rotation maps the pushed point back into image space around
                        // the centre.
                        int sx = (int) (cx + (cos * px - sin * py));
                        int sy = (int) (cy + (sin * px + cos * py));
                        // Java's % can return a negative result. After the first step sx lies in
                        // (-width, width), and the second step brings it into [0, width), even for
                        // the large values that tangent poles produce.
                        sx = (sx + width) % width;
                        if (sx < 0) sx = (sx + width) % width;
                        sy = (sy + height) % height;
                        if (sy < 0) sy = (sy + height) % height;
                        int rgb = img[sy * width + sx];
                        aa += (rgb >> 24) & 0xff;
                        rr += (rgb >> 16)  & 0xff;
                        gg += (rgb >> 8)   & 0xff;
                        bb += (rgb       ) & 0xff;
                    }
                    // All four channels, alpha included, are averaged over the samples and
                    // truncated toward zero.
                    out[y * width + x] = ((int) (aa / warp.length) << 24) | ((int) (rr / warp.length) << 16) | ((int) (gg / warp.length) << 8) | (((int) (bb / warp.length)));
                }
            }

            return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);

        } catch (Exception e) { }
        return null;
    }
}
