/*
 * Polyline tool: a LineBase that draws an open, unfilled path through its vertices.
 */
package filters.Tools;

import android.graphics.Bitmap;

public class Polyline extends LineBase {
            
    public Polyline(Bitmap bmp) {        
        super(EffectType.Polyline, bmp);
    }
    
}
