/*
 * Polygon tool: a LineBase whose vertex path is closed and filled by default.
 */
package filters.Tools;

import android.graphics.Bitmap;

public class Polygon extends LineBase {
            
    public Polygon(Bitmap bmp) {        
        super(EffectType.Polygon, bmp);
    }
    
}
