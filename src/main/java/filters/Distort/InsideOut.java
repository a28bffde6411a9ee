/*
 * Turns the inscribed circle inside out. A pixel at distance r from the centre samples the point
 * at distance newRadius minus r on the same ray, so the rim shows the centre and the centre shows
 * the rim. Pixels outside the circle become fully transparent, and the result is centred on a
 * square background whose side is the shorter image side.
 */
package filters.Distort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyMath;

public class InsideOut extends Filter {

    public InsideOut() {
        effectType = EffectType.InsideOut;

        boolPar[0] = new TransparentParameter(true);
        colorPar[0] = new BackColorParameter();
    }


    @Override
    public Bitmap Apply(Bitmap bMap) {

        try {
            int Width = bMap.getWidth();
            int Height = bMap.getHeight();

            int[] pixels = new int[Width * Height];
            int[] newImage = new int[Width * Height];
            bMap.getPixels(pixels, 0, Width, 0, 0, Width, Height);

            // When the transparency flag is set, transparent is used instead of the chosen colour.
            int backColor;
            if (boolPar[0].value)
                backColor = Color.TRANSPARENT;
            else
                backColor = colorPar[0].getValue();

            float centerX = Width / 2f;
            float centerY = Height / 2f;
            float newRadius = Math.min(centerX, centerY);

            // calculate point for every pixel
            for (int y = 0; y < Height; y++) {
                float posy = y - centerY;


                for (int x = 0; x < Width; x++) {
                    float posx = x - centerX;
                    float radius = MyMath.Pythagoras(posx, posy);

                    if (radius <= newRadius) {
                        float angle = (float) Math.atan2(posy, posx);

                        float sourceRadius = newRadius - radius;
                        float x1 = (float) (centerX + sourceRadius * Math.cos(angle));
                        float y1 = (float) (centerY + sourceRadius * Math.sin(angle));

                        // ClampBilinear, inherited from Filter, reads the fractional source point;
                        // the pixel's own value is passed as its last argument.
                        newImage[x + y * Width] = ClampBilinear(pixels, Width, Height, x1, y1, pixels[x + y * Width]);

                        // In the outer one-pixel ring, sourceRadius is between 0 and 1, so alpha
                        // is scaled down to soften the circle's edge.
                        if (radius >= newRadius - 1)
                            newImage[x + y * Width] = (int) (((newImage[x + y * Width] >> 24) & 0xff) * sourceRadius) << 24 | (newImage[x + y * Width] & 0x00FFFFFF);
                    } else
                        newImage[x + y * Width] = 0;
                }
            }

            Bitmap section = Bitmap.createBitmap(newImage, Width, Height, Bitmap.Config.ARGB_8888);

            // Both become the shorter side, because Width already holds the minimum when Height is
            // computed.
            Width = Math.min(Width, Height);
            Height = Math.min(Width, Height);

            Bitmap bMapNew = MyImage.NewImage(Width, Height, backColor, false);

            Canvas canvas = new Canvas(bMapNew);

            // The offset is negative on the long axis, which crops it: a 200 by 100 section is
            // drawn at (-50, 0) on a 100 by 100 square, keeping the circle centred.
            canvas.drawBitmap(section, (Width - section.getWidth()) / 2, (Height - section.getHeight()) / 2, null);
            section.recycle();

            return bMapNew;
        } catch (Exception ex) {
            return null;
        }
    }
}
