/*
 * Pencil tool: a LineBase set up for freehand strokes that can be filled.
 */
package filters.Tools;

import android.graphics.Bitmap;

public class Pencil extends LineBase {
    
    public Pencil(Bitmap bmp) {
        super(EffectType.Pencil, bmp);        
    }
    
}
