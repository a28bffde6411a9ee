/*
 * Uses a grayscale copy of the image to decide, pixel by pixel, whether to show a brightened
 * version of the image or a four-color gradient. It grays the pixels, saves that copy, brightens
 * the pixels, and renders the gradient into its own buffer. Each pixel whose inverted gray is
 * under Threshold takes the gradient, and a 16-step band above the threshold blends the two. The
 * filter's four color parameters mirror gradient colors 1 to 4 and are copied into the gradient
 * before each render.
 */
package filters.Artistic;

import filters.Adjust.HSLLinear;
import filters.Color.Grayscale;
import filters.Filter;
import filters.Parameter.IntParameter;
import filters.Tools.FourColorGradient;

public class UrbanInk extends Filter {
    private Grayscale grayscale = new Grayscale();
    private HSLLinear hslLinear = new HSLLinear();
    private FourColorGradient fourColorGradient = new FourColorGradient();

    public UrbanInk() {
        super();
        effectType = EffectType.UrbanInk;
        intPar[0] = new IntParameter("Threshold", 100, 0, 255);
        intPar[1] = new IntParameter("Brightness", 40, 0, 100);
        colorPar[0] = fourColorGradient.colorPar[1].Clone();
        colorPar[1] = fourColorGradient.colorPar[2].Clone();
        colorPar[2] = fourColorGradient.colorPar[3].Clone();
        colorPar[3] = fourColorGradient.colorPar[4].Clone();
    }

    @Override
    public void RandomValues(boolean all) {
        // The gradient is randomized first and its colors are then copied back, so both sets stay
        // in step.
        fourColorGradient.RandomValues(all);
        colorPar[0].copyColor(fourColorGradient.colorPar[1]);
        colorPar[1].copyColor(fourColorGradient.colorPar[2]);
        colorPar[2].copyColor(fourColorGradient.colorPar[3]);
        colorPar[3].copyColor(fourColorGradient.colorPar[4]);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int threshold = intPar[0].getValue();

            // Grayscale
            grayscale.boolPar[0].value = true;
            // Grayscale works in place; grayPixels keeps that gray copy before brightness changes the
            // pixels.
            grayscale.Apply(pixels, width, height);
            int[] grayPixels = copyPix(pixels);

            // Brightness 0..100 maps to 0.5..1.0; the default of 40 gives 0.7.
            hslLinear.setBrightness((intPar[1].getValue() + 100) / 200f);
            hslLinear.Apply(pixels, width, height);

            // This is a zero-filled buffer that the gradient renders into, separate from the image
            // pixels.
            int[] gradientPix = new int[width * height];
            // The user's colors are pushed into the gradient on every call, because they can
            // change between calls.
            fourColorGradient.colorPar[1].copyColor(colorPar[0]);
            fourColorGradient.colorPar[2].copyColor(colorPar[1]);
            fourColorGradient.colorPar[3].copyColor(colorPar[2]);
            fourColorGradient.colorPar[4].copyColor(colorPar[3]);
            fourColorGradient.Apply(gradientPix, width, height);

            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    int index = y * width + x;
                    int val = pixels[index];
                    int r = (val >> 16) & 0xFF;
                    int g = (val >> 8) & 0xFF;
                    int b = val & 0xFF;
                    
                    val = gradientPix[index];
                    int r1 = (val >> 16) & 0xFF;
                    int g1 = (val >> 8) & 0xFF;
                    int b1 = val & 0xFF;

                    // bright is 255 minus the gray blue byte; gray 200 gives 55, which is below
                    // the default threshold of 100, so a light pixel takes the gradient.
                    int bright = 255 - (grayPixels[index] & 0xFF);
                    if (bright < threshold) {
                        r = r1;
                        g = g1;
                        b = b1;
                    } else if (bright < threshold + 16) {
                        bright -= threshold;
                        r = (r * bright + r1 * (16 - bright)) / 16;
                        g = (g * bright + g1 * (16 - bright)) / 16;
                        b = (b * bright + b1 * (16 - bright)) / 16;
                    }

                    // Alpha comes from the pixel, and the result stays in pixels rather than in
                    // the returned value.
                    pixels[index] = (pixels[index] & 0xFF000000) | ((r << 16) & 0xFF0000) | ((g << 8) & 0xFF00) | (b & 0xFF);
                }
        }
        catch (Exception e) {}
        return null;
    }
}
