/*
 * Inverts the image through a circle of radius min(cx, cy). Each output pixel averages ten
 * subpixel samples; each sample's offset from the centre is scaled, wrapped into the image and
 * read with bilinear weights. Amount blends between identity at 0 and full inversion at 100. Only
 * the colour channels are resampled, and alpha comes from the pixel's own input.
 */
package filters.Distort;

import android.graphics.PointF;

import filters.Filter;
import filters.Parameter.IntParameter;

public class PolarInversion extends Filter {

    public PolarInversion() {
        effectType = EffectType.PolarInversion;

        intPar[0] = new IntParameter("Amount", "", 100, -200, 200);
    }

    @Override
    public int[] Apply(int[] pixels, int Width, int Height) {

        try {
            final int samples = 10;

            int[] newImage = new int[Width * Height];

            float cx = Width / 2f;
            float cy = Height / 2f;

            float maxRadius = Math.min(cx, cy);

            float maxRadius2 = maxRadius * maxRadius;

            float amount = intPar[0].getValue() / 100f;

            PointF[] coords = new PointF[samples];

            // create offset data
            for (int i = 0; i < samples; i++)
                coords[i] = new PointF((float) (i * 3 / 10.0 - (int) (i * 3 / 10.0)), (float) (i / 10.0));

            for (int y = 0; y < Height; y++) {
                float dy = y - cy;

                for (int x = 0; x < Width; x++) {
                    float dx = x - cx;

                    float r1 = 0;
                    float g1 = 0;
                    float b1 = 0;

                    // loop through offset table
                    for (int i = 0; i < samples; i++) {
                        float x1 = dx + coords[i].x;
                        float y1 = dy - coords[i].y;

                        // With amount 1 and maxRadius 50, a sample 25 from the centre gets factor
                        // 2500/625 = 4 and reads from distance 100. One at 100 gets 0.25 and reads
                        // from 25. A sample exactly on the circle stays put.
                        float factor = (1 - amount) + maxRadius2 / (x1 * x1 + y1 * y1) * amount;
                        x1 *= factor;
                        y1 *= factor;

                        // get positions
                        int srcX = ((int) (x1 + cx)) % Width;
                        int srcY = ((int) (y1 + cy)) % Height;
                        // Java's % keeps the sign of the dividend, so negative results are shifted
                        // up: -3 in a width of 100 becomes 97, which wraps the source around the
                        // edges.
                        if (srcX < 0) srcX += Width;
                        if (srcY < 0) srcY += Height;

                        float fx = x1 - (float) Math.floor(x1);
                        float fy = y1 - (float) Math.floor(y1);
                        float fx1 = 1 - fx;
                        float fy1 = 1 - fy;

                        float r, g, b, r2 = 0, g2 = 0, b2 = 0, r3 = 0, g3 = 0, b3 = 0, r4 = 0, g4 = 0, b4 = 0;
                        float w1, w2, w3, w4;

                        // combine 4 bins into single
                        w1 = fx1 * fy1;
                        // w1 first holds the top-left weight, and then grows into the sum of the
                        // weights actually used. Neighbours past the right or bottom edge are
                        // skipped, and dividing by that sum renormalises the rest.
                        r = ((pixels[srcX + srcY * Width] >> 16) & 0xff) * w1;
                        g = ((pixels[srcX + srcY * Width] >> 8) & 0xff) * w1;
                        b = (pixels[srcX + srcY * Width] & 0xff) * w1;

                        if (srcX < Width - 1) {
                            w2 = fx * fy1;
                            r2 = ((pixels[srcX + 1 + srcY * Width] >> 16) & 0xff) * w2;
                            g2 = ((pixels[srcX + 1 + srcY * Width] >> 8) & 0xff) * w2;
                            b2 = (pixels[srcX + 1 + srcY * Width] & 0xff) * w2;
                            w1 += w2;
                        }

                        if (srcY < Height - 1) {
                            w3 = fx1 * fy;
                            r3 = ((pixels[srcX + (srcY + 1) * Width] >> 16) & 0xff) * w3;
                            g3 = ((pixels[srcX + (srcY + 1) * Width] >> 8) & 0xff) * w3;
                            b3 = (pixels[srcX + (srcY + 1) * Width] & 0xff) * w3;
                            w1 += w3;
                        }

                        if (srcX < Width - 1 && srcY < Height - 1) {
                            w4 = fx * fy;
                            r4 = ((pixels[srcX + 1 + (srcY + 1) * Width] >> 16) & 0xff) * w4;
                            g4 = ((pixels[srcX + 1 + (srcY + 1) * Width] >> 8) & 0xff) * w4;
                            b4 = (pixels[srcX + 1 + (srcY + 1) * Width] & 0xff) * w4;
                            w1 += w4;
                        }

                        r1 += (r + r2 + r3 + r4) / w1;
                        g1 += (g + g2 + g3 + g4) / w1;
                        b1 += (b + b2 + b3 + b4) / w1;
                    }

                    // anti-aliasing
                    r1 /= samples;
                    g1 /= samples;
                    b1 /= samples;

                    // Shifting right and then left by 24 keeps only the input pixel's alpha byte.
                    // Each averaged channel is truncated to int and masked into place.
                    newImage[x + y * Width] = (pixels[x + y * Width] >> 24) << 24 | (int) r1 << 16 & 0x00ff0000 | (int) g1 << 8 & 0x0000ff00 | (int) b1 & 0x000000ff;
                }
            }

            return newImage;
        } catch (Exception ex) {
            return null;
        }
    }
}
