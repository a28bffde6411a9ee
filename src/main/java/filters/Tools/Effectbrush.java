package filters.Tools;

import android.graphics.Bitmap;

/**
 * Paint tool that applies a chosen effect through LineBase.
 */
public class Effectbrush extends LineBase {
    public Effectbrush(Bitmap bmp, EffectType etParent) {
        super(EffectType.Effectbrush, bmp);
        // Under Color Accent, grayscale is switched on and selected so the painted area loses its
        // colour.
        if (etParent == EffectType.ColorAccent) {
            // Make grayscale the default active effect
            // if parent effect is Color Accent
            boolPar[3].value = true;
            listPar[1].setValue(getEffectIndex(EffectType.Grayscale));
        }
    }
}
