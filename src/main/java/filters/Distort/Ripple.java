/*
 * Shrinks each pixel's coordinates toward the image origin by a factor that follows a sine of the
 * pixel's distance from the centre, then samples the input there with ClampBilinear.
 */
package filters.Distort;

import filters.Filter;
import filters.Parameter.IntParameter;

import util.MyMath;

public class Ripple extends Filter {

    public Ripple() {
        effectType = EffectType.Ripple;

        intPar[0] = new IntParameter("Amplitude", "", 50, 1, 200);
    }

    @Override
    public int[] Apply(int[] pixels, int Width, int Height) {

        try {
            int[] newImage = new int[Width * Height];

            float centerX = Width / 2f;
            float centerY = Height / 2f;

            float amplitude = intPar[0].getValue() / 10f;

            // create point for every pixel
            for (int y = 0; y < Height; y++) {
                float dy = y - centerY;

                for (int x = 0; x < Width; x++) {
                    // Adding 1 and then clamping up to amplitude keep distance at least 1, so the
                    // division below is never by zero.
                    float distance = MyMath.Pythagoras(x - centerX, dy) + 1;

                    if (distance < amplitude)
                        distance = amplitude;

                    // amount is capped at 1, so pixels move only where the sine is negative. With
                    // Amplitude 50 (5 here), distance 10 gives 14.55/10, which is capped to 1,
                    // while distance 20 gives 16.22/20 ≈ 0.81, so x and y are scaled by 0.81.
                    float amount = Math.min(1, Math.abs((float) (distance + amplitude * Math.sin(distance / amplitude))) / distance);

                    float x1 = x * amount;
                    float y1 = y * amount;
                    if (x1 < 0 || x1 >= Width)
                        x1 = x;
                    if (y1 < 0 || y1 >= Height)
                        y1 = y;

                    // interpolate pixels
                    newImage[x + y * Width] = ClampBilinear(pixels, Width, Height, x1 , y1, pixels[x + y * Width]);
                }
            }

            return newImage;
        } catch (Exception ex) {
            return null;
        }
    }
}
