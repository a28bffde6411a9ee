/*
 * Describes a font family by display name and up to four asset file paths, one per style, and
 * loads each style's Typeface from the app assets on first request, caching it in a field for
 * later calls. getTypeFace chooses the most specific style that has a file and falls back step by
 * step, ending at the platform default.
 */
package filters.Shape;

import android.content.Context;
import android.graphics.Typeface;

public class FontInfo {
    public String name = "";
    private String regfile = "";
    private String boldfile = "";
    private String italicfile = "";
    private String bolditalicfile = "";

    private Typeface regTypeFace = null;
    private Typeface boldTypeFace = null;
    private Typeface italicTypeFace = null;
    private Typeface bolditalicTypeFace = null;

    public FontInfo(String theName) {
        name = theName;
    }

    public FontInfo(String theName, String theRegularFont) {
        name = theName;
        regfile = theRegularFont;
    }

    public FontInfo(String theName, String theRegularFont, String theBoldFont, String theItalicFont, String theBoldItalicFont) {
        name = theName;
        regfile = theRegularFont;
        boldfile = theBoldFont;
        italicfile = theItalicFont;
        bolditalicfile = theBoldItalicFont;
    }

    /**
     * Order tried: bold-italic only when both are requested, then bold, then italic, then regular,
     * then Typeface.DEFAULT; a style counts as available when its path is non-empty. Asking for
     * bold and italic with only a bold file gives the bold face. A load failure in the first block
     * skips its remaining styled attempts but still reaches the regular attempt, which has its own
     * try so a failure there still ends at the default.
     */
    public Typeface getTypeFace(Context context, boolean bold, boolean italic) {
        Typeface typeface = null;
        try {
            if (bold && italic && bolditalicfile.length() > 0) {
                if (bolditalicTypeFace == null)
                    bolditalicTypeFace = Typeface.createFromAsset(context.getAssets(), bolditalicfile);
                typeface = bolditalicTypeFace;
            }

            if (typeface == null) {
                if (bold && boldfile.length() > 0) {
                    if (boldTypeFace == null)
                        boldTypeFace = Typeface.createFromAsset(context.getAssets(), boldfile);
                    typeface = boldTypeFace;
                }
            }

            if (typeface == null) {
                if (italic && italicfile.length() > 0) {
                    if (italicTypeFace == null)
                        italicTypeFace = Typeface.createFromAsset(context.getAssets(), italicfile);
                    typeface = italicTypeFace;
                }
            }
        } catch (Exception e) {
        }
        try {
            if (typeface == null && regfile.length() > 0) {
                if (regTypeFace == null)
                    regTypeFace = Typeface.createFromAsset(context.getAssets(), regfile);
                typeface = regTypeFace;
            }
        } catch (Exception e) {
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }
}
