/*
 * Blends each pixel with a Gaussian-blurred copy to produce either an unsharp-mask sharpen or an
 * additive glow, depending on the effect type passed in. The plain sharpen subtracts the blur from
 * an amplified original in channels that differ by at least Threshold. Glow and NeonGlow add the
 * blur instead, and NeonGlow first inverts and tints the source with the chosen colour. The result
 * is a new ARGB_8888 bitmap whose alpha comes from the source or from an optional second bitmap.
 */
package filters.Adjust;

import android.graphics.Bitmap;

import colorspace.PMS;

import filters.Blur.GaussianBlur;
import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

/**
 * UnsharpMask
 * Glow
 * Neon Glow
 */
public class UnsharpMask extends Filter {

    /**
     * Glow and NeonGlow get Strength, a wider default Radius and a colour. Any other type gets
     * Amount, Radius and Threshold and no colour parameter.
     */
    public UnsharpMask(EffectType effectType) {
        this.effectType = effectType;

        if (effectType == EffectType.Glow || effectType == EffectType.NeonGlow) {
            intPar[0] = new IntParameter("Strength", "", 20, 0, 100);
            intPar[1] = new IntParameter("Radius", "px", 80, 5, 100, true);
            intPar[2] = new IntParameter("Threshold", "", 0, 0, 100, true);
            // The colour is hidden for Glow, which ignores it, and shown for NeonGlow, which tints
            // with it.
            colorPar[0] = new ColorParameter("Color", 0xFF8A2BE2, effectType == EffectType.Glow);
        } else {
            intPar[0] = new IntParameter("Amount", "", 20, 0, 100);
            intPar[1] = new IntParameter("Radius", "px", 30, 1, 100);
            intPar[2] = new IntParameter("Threshold", "", 0, 0, 100);
        }
    }

    @Override
    public void RandomValues(boolean all) {
        // Random values keep Threshold at 0, and they change the colour only where a colour
        // parameter exists, which is for Glow and NeonGlow.
        setRandomInt(0, 10, 50);
        setRandomInt(1, 10, 60);
        intPar[2].setValue(0);

        if (colorPar[0] != null) {
            colorPar[0].setValue(PMS.RandomColor(rand));
        }
    }

    private void FilterNeonGlow(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int nr = colorPar[0].R();
            int ng = colorPar[0].G();
            int nb = colorPar[0].B();

            int color, r, g, b;

            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    int i = y * width + x;
                    color = pixels[i];
                    // Each channel is inverted and then scaled by the tint channel: red 55 with a
                    // tint red of 100 gives 200*100/255 = 78.
                    r = (255 - (color >> 16 & 0xFF)) * nr / 255;
                    g = (255 - (color >> 8 & 0xFF)) * ng / 255;
                    b = (255 - (color & 0xFF)) * nb / 255;
                    pixels[i] = color & 0xFF000000 |
                            (r << 16) & 0x00FF0000 |
                            (g << 8) & 0x0000FF00 |
                            b & 0x000000FF;
                }

            // Writes back into the bitmap passed in, which is why Apply hands this method a clone.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
        }
    }

    @Override
    public Bitmap Apply(Bitmap bitmap) {
        return Apply(bitmap, null);
    }

    /**
     * When filtered is non-null, its per-pixel alpha replaces the source alpha in the output. It
     * is read with getPixel at every coordinate, so it must be at least the source's size.
     */
    public Bitmap Apply(Bitmap bitmap, Bitmap filtered) {
        Bitmap result = null;

        try {
            int amount = intPar[0].getValue();
            int radius = intPar[1].getValue();
            int threshold = intPar[2].getValue();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int[] pixels = new int[width * height];
            int[] blurredPixels = new int[width * height];

            // NeonGlow blurs an inverted and tinted copy, and pixels then holds that copy rather than
            // the original.
            if (effectType == EffectType.NeonGlow) {
                Bitmap tinted = MyImage.Clone(bitmap);
                FilterNeonGlow(tinted);
                Bitmap blurred = new GaussianBlur(radius).Apply(tinted);
                // Both temporary bitmaps are disposed once their pixels have been copied out, so
                // only the arrays carry on into the blend.
                tinted.getPixels(pixels, 0, width, 0, 0, width, height);
                MyImage.DisposeBitmap(tinted);
                blurred.getPixels(blurredPixels, 0, width, 0, 0, width, height);
                MyImage.DisposeBitmap(blurred);
            } else {
                Bitmap blurred = new GaussianBlur(radius).Apply(bitmap);
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                blurred.getPixels(blurredPixels, 0, width, 0, 0, width, height);
                MyImage.DisposeBitmap(blurred);
            }

            int[] resultPixels = new int[width * height];
            int i, color1, color2, r1, g1, b1, r2, g2, b2;

            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    i = y * width + x;
                    color1 = pixels[i];
                    r1 = (color1 >> 16) & 0xFF;
                    g1 = (color1 >> 8) & 0xFF;
                    b1 = color1 & 0xFF;

                    color2 = blurredPixels[i];
                    r2 = (color2 >> 16) & 0xFF;
                    g2 = (color2 >> 8) & 0xFF;
                    b2 = color2 & 0xFF;

                    if (effectType == EffectType.Glow || effectType == EffectType.NeonGlow) {
                        // Glow formula: with Strength 20, original 100 and blur 200, the result is
                        // (100*120+200*20)/100 = 160, clamped to 0..255.
                        r1 = Math.max(0, Math.min(255, (r1 * (amount + 100) + r2 * amount) / 100));
                        g1 = Math.max(0, Math.min(255, (g1 * (amount + 100) + g2 * amount) / 100));
                        b1 = Math.max(0, Math.min(255, (b1 * (amount + 100) + b2 * amount) / 100));
                    } else {
                        // Sharpen formula over a divisor of 10: Amount 8, original 120 and blur
                        // 100 give (120*18-100*8)/10 = 136. Channels that differ by less than
                        // Threshold keep their original value.
                        if (Math.abs(r1 - r2) >= threshold)
                            r1 = Math.max(0, Math.min(255, (r1 * (amount + 10) - r2 * amount) / 10));
                        if (Math.abs(g1 - g2) >= threshold)
                            g1 = Math.max(0, Math.min(255, (g1 * (amount + 10) - g2 * amount) / 10));
                        if (Math.abs(b1 - b2) >= threshold)
                            b1 = Math.max(0, Math.min(255, (b1 * (amount + 10) - b2 * amount) / 10));
                    }

                    if (filtered != null)
                        resultPixels[i] = filtered.getPixel(x, y) & 0xFF000000 |
                                (r1 << 16) & 0x00FF0000 |
                                (g1 << 8) & 0x0000FF00 |
                                b1 & 0x000000FF;
                    else
                        resultPixels[i] = color1 & 0xFF000000 |
                                (r1 << 16) & 0x00FF0000 |
                                (g1 << 8) & 0x0000FF00 |
                                b1 & 0x000000FF;
                }

            // If any exception is thrown, the catch leaves result null, so callers can receive
            // null.
            result = Bitmap.createBitmap(resultPixels, width, height, Bitmap.Config.ARGB_8888);

        } catch (Exception e) {
        }

        return result;
    }


}
