/*
 * Crops an image to a rounded rectangle or, for the other effect type, an inscribed circle,
 * drawing through a bitmap texture paint onto a new same-size image whose background is a chosen
 * color or transparent.
 */
package filters.Tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyPaint;

public class RoundCorner extends Filter {
            
    public RoundCorner(EffectType eff) {
        effectType = eff;        
                        
        // Only the RoundCorner type has a radius; the circle shape needs none.
        if (effectType == EffectType.RoundCorner)
            intPar[0] = new IntParameter("Radius", "%", 50, 1, 100);
        
        boolPar[0] = new TransparentParameter(true);
        colorPar[0] = new BackColorParameter();        
    }    
         
    @Override
    public Bitmap Apply(Bitmap bmp) {
        try {
            if (bmp == null)
                return null;
            
            int w = bmp.getWidth(), h = bmp.getHeight();
            
            Paint localPaint = MyPaint.getTexturePaint(bmp);
            localPaint.setFilterBitmap(true);
            
            Bitmap output = MyImage.NewImage(w, h, colorPar[0].getValue(), boolPar[0].value);
            
            Canvas canvas = new Canvas(output);   

            if (effectType == EffectType.RoundCorner) {
                int percentage = intPar[0].getValue();
                // At 100 percent the radius is half the shorter side; a 400x300 image at 50 gives
                // 300 * 50 / 200 = 75.
                float value = Math.min(w, h) * percentage / 200f;

                RectF rect = new RectF(0, 0, w, h);
                canvas.drawRoundRect(rect, value, value, localPaint);
            } else {
                // The circle is centered with a diameter equal to the shorter side.
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, localPaint);
            }
            
            return output;
        }
        catch (Exception e) { return null; }        
    }
    
}
