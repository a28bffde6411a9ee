/*
 * Rotates pixels inside the inscribed circle around the centre. The angle falls off with the
 * square of the distance, so the centre turns most and the rim not at all. Each pixel then samples
 * the input at its rotated position.
 */
package filters.Distort;

import filters.Filter;
import filters.Parameter.AngleParameter;

import util.MyMath;

public class Swirl extends Filter {

    public Swirl() {
        effectType = EffectType.Swirl;

        intPar[0] = new AngleParameter(90);
    }

    @Override
    public int[] Apply(int[] pixels, int Width, int Height) {
        try {
            int[] newImage = new int[Width * Height];

            float cx = Width / 2f;
            float cy = Height / 2f;

            float maxRadius = Math.min(cx, cy);

            // The angle parameter, in degrees, becomes radians: 90 gives π/2.
            float alpha = intPar[0].getValue() * 2 * (float) Math.PI / 360;

            // create offset data
            for (int x = 0; x < Width; x++) {
                float dx = x - cx;

                for (int y = 0; y < Height; y++) {
                    float dy = y - cy;

                    float radius = MyMath.Pythagoras(dx, dy);
                    float theta = (float) Math.atan2(dy, dx);
                    float amount = 1f - (radius / maxRadius);

                    float x1 = x;
                    float y1 = y;

                    if (amount > 0) {
                        // At half the radius amount is 0.5, so a 90-degree setting turns the pixel
                        // by a quarter of that, 22.5 degrees. At or past maxRadius amount is not
                        // positive, and the pixel keeps its own position.
                        theta += alpha * amount * amount;
                        x1 = (float) Math.cos(theta) * radius + cx;
                        y1 = cy + radius * (float) Math.sin(theta);
                    }

                    x1 = Math.max(0, Math.min(Width - 1, x1));
                    y1 = Math.max(0, Math.min(Height - 1, y1));

                    newImage[x + y * Width] = ClampBilinear(pixels, Width, Height, x1, y1, pixels[x + y * Width]);
                }
            }

            return newImage;
        } catch (Exception ex) {
            return null;
        }
    }
}
