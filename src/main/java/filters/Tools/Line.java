/*
 * Line drawing tool: a LineBase set up for straight segments.
 */
package filters.Tools;

import android.graphics.Bitmap;

public class Line extends LineBase {
            
    public Line(Bitmap bmp) {       
        super(EffectType.Line, bmp);        
    }
    
}
