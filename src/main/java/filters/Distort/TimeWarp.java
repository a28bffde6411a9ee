/*
 * Moves each pixel's source out along its ray from the centre to the square root of its distance
 * times Factor, so the middle of the image is enlarged. The result is sampled with ClampBilinear.
 */
package filters.Distort;

import android.graphics.Point;

import filters.Filter;
import filters.Parameter.IntParameter;

import util.MyMath;

public class TimeWarp extends Filter {

    public TimeWarp() {
        effectType = EffectType.TimeWarp;

        intPar[0] = new IntParameter("Factor", "", 25, 0, 100);
    }

    @Override
    public void RandomValues(boolean all) {
        // all is ignored; random picks use bounds 10 and 50, narrower than Factor's own 0 to 100.
        setRandomInt(0, 10, 50);
    }


    @Override
    public int[] Apply(int[] pixels, int Width, int Height) {


        try {
            int[] newImage = new int[Width * Height];

            int factor = intPar[0].getValue();
            Point center = new Point();
            center.x = Width / 2;
            center.y = Height / 2;

            // create point for every pixel
            for (int x = 0; x < Width; x++)
                for (int y = 0; y < Height; y++) {
                    double angle = Math.atan2((y - center.y), (x - center.x));
                    double rootDistance = Math.sqrt(MyMath.Pythagoras(x - center.x, y - center.y));

                    // With Factor 25, a pixel where Pythagoras gives 16 reads from distance 4 × 25
                    // = 100, and Factor 0 makes every pixel read the centre. A coordinate that
                    // falls out of range is set to 0, not to the pixel's own.
                    float x1 = (float) (center.x + rootDistance * factor * Math.cos(angle));
                    if (x1 < 0 || x1 >= Width)
                        x1 = 0;

                    float y1 = (float) (center.y + rootDistance * factor * Math.sin(angle));
                    if (y1 < 0 || y1 >= Height)
                        y1 = 0;

                    // interpolate between pixels
                    newImage[x + y * Width] = ClampBilinear(pixels, Width, Height, x1, y1, pixels[x + y * Width]);
                }

            return newImage;
        } catch (Exception ex) {
            return null;
        }
    }
}
