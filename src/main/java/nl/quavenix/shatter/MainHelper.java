/*
 * Answers two questions for the editor screens: whether a filter should open its parameter dialog,
 * and which one-time tip text belongs to an index. showParametersDialog compares the filter's
 * effect type against a fixed set of types and answers true only on a match. For example, a Resize
 * or GaussianBlur filter returns true, while any type outside the set returns false. getTip2 maps
 * the indexes 0 to 3 to fixed message strings and yields null for every other index.
 */
package nl.quavenix.shatter;

import filters.Filter;
import filters.Filter.EffectType;

public class MainHelper {

    public static EffectType getEffectType(int id)
    {
        return EffectType.YesWeCan;
    }

    public static boolean showParametersDialog(Filter filter)
    {
        // A null filter never opens a dialog.
        if(filter == null)
            return false;

        if(filter.effectType == EffectType.FileNew)
            return true;
        if(filter.effectType == EffectType.Resize)
            return true;
        if(filter.effectType == EffectType.CanvasSize)
            return true;
        if(filter.effectType == EffectType.Grid)
            return true;
        if(filter.effectType == EffectType.RotateByAngle)
            return true;

        if(filter.effectType == EffectType.DropShadow)
            return true;
        if(filter.effectType == EffectType.ImageFill)
            return true;
        if(filter.effectType == EffectType.Effectbrush)
            return true;
        if(filter.effectType == EffectType.RoundCorner)
            return true;

        if(filter.effectType == EffectType.BrightnessContrast)
            return true;
        if(filter.effectType == EffectType.HSLCorrection)
            return true;
        if(filter.effectType == EffectType.RedGreenBlue)
            return true;
        if(filter.effectType == EffectType.CyanMagentaYellowKey)
            return true;
        if(filter.effectType == EffectType.GammaCorrection)
            return true;
        if(filter.effectType == EffectType.Opacity)
            return true;

        if(filter.effectType == EffectType.UnsharpMask)
            return true;
        if(filter.effectType == EffectType.GaussianBlur)
            return true;
        if(filter.effectType == EffectType.MotionBlur)
            return true;
        if(filter.effectType == EffectType.SpinBlur)
            return true;

        if(filter.effectType == EffectType.ZoomBlur)
            return true;
        if(filter.effectType == EffectType.EdgePreservingBlur)
            return true;
        if(filter.effectType == EffectType.SnapshotFocus)
            return true;

        // Any effect type not matched above gets no dialog, so a type that needs parameters must
        // be added to this chain to get one.
        return false;
    }

    public static String getTip(int index) {
        return null;
    }

    /**
     * Each message says it appears only once; this method only supplies the text for an index and
     * keeps no record of what was shown.
     */
    public static String getTip2(int index) {
        String msg = null;
        if (index == 0) {
            msg = "The effect has been applied to the image. Apply any other effect or press a second time on the Apply button to draw the picture on the canvas. Press the Cancel button to remove the picture. This message will only be displayed once.";
        } else if (index == 1) {
            msg = "The image has been copied to the clipboard. Choose Paste to paste the image into the drawing. This message will only be displayed once.";
        } else if (index == 2) {
            msg = "Tap in the image to select the color. This message will only be displayed once.";
        } else if (index == 3) {
            msg = "You are about to flatten your collage. Press the Undo button and naviate to the Collage menu to continue working on your collage. This message will only be displayed once.";
        } else {
            msg = null;
        }

        return msg;
    }
}
