/*
 * Turns an image into a shaded, map-like relief. Apply blurs and posterizes the source, then
 * shades it with a 3 x 3 directional kernel that UpdateAngle builds from the angle parameter. It
 * then picks one of five band colors by the brightness of each posterized pixel and scales that
 * color by the shading value. GetIntensity supplies the brightness the kernel works on, and alpha
 * is kept from the posterized image.
 */
package filters.Stylize;

import android.graphics.Bitmap;

import filters.Blur.GaussianBlur;
import filters.Color.Posterize;
import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

/**
 * Relief Map effect
 */
public class ReliefMap extends Filter {
    /**
     * This is the kernel width. The loops in Apply depend on it being 3, since their offsets run
     * from -1 to 1.
     */
    private int size = 3;

    public ReliefMap() {
        effectType = EffectType.ReliefMap;

        intPar[0] = new IntParameter("Levels", "", 180, 0, 255);
        intPar[1] = new IntParameter("Blur", "", 5, 5, 100);
        intPar[2] = new AngleParameter(45);
        colorPar[0] = new ColorParameter("Sea", 58, 207, 224);
        colorPar[1] = new ColorParameter("Hill", 117, 215, 106);
        colorPar[2] = new ColorParameter("Plain", 55, 160, 44);
        colorPar[3] = new ColorParameter("Rock", 179, 120, 32);
        colorPar[4] = new ColorParameter("Snow", 247, 247, 247);
    }

    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);

        setRandomInt(0, 150, 200);
        setRandomInt(1, 5, 20);
        // The angle stays at 45 degrees even when the other values are randomized.
        intPar[2].setValue(45);
    }

    public void UpdateAngle() {
        double angle = intPar[2].getValue() * 2.0 * Math.PI / 360.0;

        // Each weight is the cosine of the angle plus the direction of that neighbor, so opposite
        // neighbors get opposite signs and all nine weights sum to zero. At 45 degrees the
        // top-right weight is cos(pi) = -1, the bottom-left is cos(0) = 1, and the other two
        // corners are 0.
        kernel[0][0] = (float) Math.cos((angle + Math.PI / 4));
        kernel[0][1] = (float) Math.cos((angle + Math.PI / 2));
        kernel[0][2] = (float) Math.cos((angle + 3 * Math.PI / 4));
        kernel[1][0] = (float) Math.cos(angle);
        kernel[1][1] = 0;
        kernel[1][2] = (float) Math.cos(angle + Math.PI);
        kernel[2][0] = (float) Math.cos((angle - Math.PI / 4));
        kernel[2][1] = (float) Math.cos((angle - Math.PI / 2));
        kernel[2][2] = (float) Math.cos((angle - 3 * Math.PI / 4));
    }

    /**
     * UpdateAngle fills this kernel, and Apply calls UpdateAngle first, so setting the angle
     * parameter before Apply is enough.
     */
    public float[][] kernel = new float[3][3];

    @Override
    public Bitmap Apply(Bitmap sourceBitmap) {
        Bitmap bmResult = null;

        try {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            UpdateAngle();

            // The blur smooths the source before Posterize reduces its levels. The blurred copy is
            // needed only as that input, so it is recycled right after.
            Bitmap bmBlur = new GaussianBlur(intPar[1].getValue()).Apply(sourceBitmap);
            Bitmap bmPost = new Posterize(intPar[0].getValue()).Apply(bmBlur);
            bmBlur.recycle();
            int px;

            int[] pixels = new int[width * height];
            int[] resultData = new int[width * height];

            bmPost.getPixels(pixels, 0, width, 0, 0, width, height);

            int seaR = colorPar[0].R(), seaG = colorPar[0].G(), seaB = colorPar[0].B();
            int hillR = colorPar[1].R(), hillG = colorPar[1].G(), hillB = colorPar[1].B();
            int plainR = colorPar[2].R(), plainG = colorPar[2].G(), plainB = colorPar[2].B();
            int rockR = colorPar[3].R(), rockG = colorPar[3].G(), rockB = colorPar[3].B();
            int snowR = colorPar[4].R(), snowG = colorPar[4].G(), snowB = colorPar[4].B();

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    float sum = 0f;
                    for (int ky = 0; ky < size; ky++) {
                        int ofsy = ky - 1;
                        // At an edge the offset moves one step inward, so a missing neighbor is
                        // replaced by the pixel in the center row or column.
                        if (y + ofsy < 0) ofsy++;
                        if (y + ofsy > height - 1) ofsy--;
                        for (int kx = 0; kx < size; kx++) {
                            int ofsx = kx - 1;
                            if (x + ofsx < 0) ofsx++;
                            if (x + ofsx > width - 1) ofsx--;

                            px = pixels[(y + ofsy) * width + x + ofsx];

                            sum += kernel[ky][kx] * 255f * GetIntensity(px);
                        }
                    }

                    // On a flat area the weights cancel, so sum is 0 and val is 128. Slopes facing
                    // the light go above 128 and shaded ones go below, clamped to 0..255.
                    int val = (int) sum + 128;
                    if (val > 255) val = 255;
                    if (val < 0) val = 0;

                    int cd = y * width + x;
                    px = pixels[cd];

                    // The luma weights 2125, 7154 and 721 add up to 10000, so h runs from 0 to
                    // 2,550,000 and each limit is a brightness times 10000. Only pure black counts
                    // as sea; below 50 is hill, below 120 plain, below 185 rock, and anything
                    // brighter snow.
                    int h = (px >> 16 & 0xFF) * 2125 + (px >> 8 & 0xFF) * 7154 + (px & 0xFF) * 721;

                    int rn, gn, bn;

                    if (h < 1) {            // sea
                        // val / 128 scales the band color, so flat ground keeps it exactly. For
                        // the hill red of 117, a val of 160 gives 160 * 117 / 128 = 146, and
                        // results are capped at 255.
                        rn = Math.min(255, val * seaR / 128);
                        gn = Math.min(255, val * seaG / 128);
                        bn = Math.min(255, val * seaB / 128);
                        // From here val carries the red channel, which the packing below reads.
                        val = rn;
                    } else if (h < 500000) {    // hill
                        rn = Math.min(255, val * hillR / 128);
                        gn = Math.min(255, val * hillG / 128);
                        bn = Math.min(255, val * hillB / 128);
                        val = rn;
                    } else if (h < 1200000) {    // plain
                        rn = Math.min(255, val * plainR / 128);
                        gn = Math.min(255, val * plainG / 128);
                        bn = Math.min(255, val * plainB / 128);
                        val = rn;
                    } else if (h < 1850000) {    // rock
                        rn = Math.min(255, val * rockR / 128);
                        gn = Math.min(255, val * rockG / 128);
                        bn = Math.min(255, val * rockB / 128);
                        val = rn;
                    } else if (h < 2560000) {    // snow
                        rn = Math.min(255, val * snowR / 128);
                        gn = Math.min(255, val * snowG / 128);
                        bn = Math.min(255, val * snowB / 128);
                        val = rn;
                    } else {
                        gn = val;
                        bn = val;
                    }

                    // Alpha is taken from the posterized pixel.
                    resultData[cd] = (px & 0xFF000000) | (val << 16 & 0xFF0000) | (gn << 8 & 0xFF00) | (bn & 0xFF);
                }
            }

            bmPost.recycle();

            bmResult = Bitmap.createBitmap(resultData, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }

        return bmResult;
    }

    private float GetIntensity(int px) {
        // The weights 0.299, 0.587 and 0.114 sum to 1, so the result lies in 0..1, and Apply
        // multiplies it by 255.
        return (0.114f * (px & 0xFF) + 0.587f * ((px >> 8) & 0xFF) + 0.299f * ((px >> 16) & 0xFF)) / 255f;
    }
}
