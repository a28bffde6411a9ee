/*
 * Renders one water drop at the centre of the image. A square region of the source, sized as a
 * percentage of the shorter side, is sphere-mapped and given an optional translucent white
 * highlight. It is then twisted by a random angle, trimmed, cut to a circle and given a drop
 * shadow before being drawn back over that region. ApplyDrop and GetDropImage are public so that
 * the multi-drop filter can place many drops. The three helper filters are fields whose parameters
 * are rewritten on every drop, so all drops from one instance share that state.
 */
package filters.Render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import filters.D3Effects.MapImage;
import filters.Distort.Twist;
import filters.Filter;
import filters.Image.DropShadow;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Tools.RoundCorner;

import util.MyImage;

public class WaterDrop extends Filter {

    private MapImage mapImage = new MapImage(EffectType.MapSphere);
    private DropShadow dropShadow = new DropShadow();
    private Twist twist = new Twist();

    public WaterDrop() {
        effectType = EffectType.WaterDrop;

        intPar[0] = new IntParameter("Size","%",40,1,100);
        intPar[1] = new IntParameter("Shadow strength", "%", 10, 0, 100);
        boolPar[0] = new BoolParameter("Add highlight", true);

        dropShadow.boolPar[0].value = true;
        mapImage.isWaterDrop = true;
    }

    @Override
    public Bitmap Apply(Bitmap org) {
        try {
            int x = 0;
            int y = 0;
            int w = org.getWidth();
            int h = org.getHeight();

            Bitmap bmp = MyImage.Clone(org);
            Canvas canvas = new Canvas(bmp);

            // The drop side is a percentage of the shorter side. For example, Size 40 on an
            // 800x600 image gives d = 240, which is centred at x = 280, y = 180.
            int d = intPar[0].getValue() * Math.min(w, h) / 100;
            x = (w - d) / 2;
            y = (h - d) / 2;

            x = Math.max(0, x);
            y = Math.max(0, y);

            ApplyDrop(canvas, org, x, y, w, h, d);

            return bmp;
        } catch (Exception ex) {
            return null;
        }
    }

    public void ApplyDrop(Canvas canvas, Bitmap org, int x, int y, int w, int h, int d) {
        try {
            Bitmap drop = GetDropImage(org, x, y, w, h, d);

            if (drop != null) {
                int rw, rh;
                // Clips the region at the right and bottom edges. For example, x = 700, d = 240
                // and w = 800 give rw = 100.
                rw = (x + d > w)? w - x : d;
                rh = (y + d > h) ? h - y : d;

                // The finished drop's size differs from the region after trimming and shadowing,
                // so it is centred within the clipped region; the offset can be negative.
                x += (rw - drop.getWidth()) / 2;
                y += (rh - drop.getHeight()) / 2;

                canvas.drawBitmap(drop, x, y, null);
                drop.recycle();
            }
        } catch (Exception ex) {
        }
    }

    public Bitmap GetDropImage(Bitmap org, int x, int y, int w, int h, int d) {
        int rw, rh;
        rw = (x + d > w) ? w - x : d;
        rh = (y + d > h) ? h - y : d;

        // Regions smaller than 8 px are skipped, so the later 3 px trim on each side still leaves
        // at least 2 px.
        if (rw < 8 || rh < 8) return null;

        Bitmap bmp;
        Bitmap bmp2 = null;
        // on failure each stage returns the last successfully produced image
        try {
            bmp = MyImage.Clone(org, x, y, rw, rh);

            bmp2 = mapImage.Apply(bmp);
            bmp.recycle();
            if (boolPar[0].value) {
                float a, b, m;
                // getWidth() / 6 is integer division. A 240 px drop gives m = 40, b in [32, 51]
                // and a highlight of radius b/2 centred at (7b/4, 7b/4): with b = 40 that is
                // radius 20 at (70, 70), toward the upper left.
                m = bmp2.getWidth() / 6;
                b = m + 2 - (m / 4) + rand.nextInt(Math.max(1, (int) (m / 2)));
                a = b / 2;
                Paint p = new Paint();
                p.setStyle(Paint.Style.FILL);
                p.setAntiAlias(true);
                // The highlight alpha lies in [64, 191].
                int alpha = rand.nextInt(128) + 64;
                p.setColor(Color.argb(alpha, 255, 255, 255));
                p.setAlpha(alpha);

                Canvas canvas = new Canvas(bmp2);
                float c = 7f*b/4f;
                canvas.drawCircle(c, c, a, p);
            }

            // The twist amount is 4 to 15 in either direction.
            int r = rand.nextInt(12) + 4;
            if (rand.nextBoolean()) r = -r;

            twist.intPar[0].setValue(r);

            bmp = twist.Apply(bmp2);
            bmp2.recycle();
        } catch (Exception ex) {
            return bmp2;
        }
        // From here bmp2 holds the twisted image, which the next catch returns.
        bmp2 = bmp;

        try {
            bmp = MyImage.Clone(bmp2,3,3,bmp2.getWidth()-6,bmp2.getHeight()-6);

            RoundCorner roundCorner = new RoundCorner(EffectType.Circle);
            bmp2 = roundCorner.Apply(bmp);
        } catch (Exception ex) {
            return bmp2;
        }

        try {
            // The trimmed clone is recycled only after the circle cut has produced its
            // replacement.
            bmp.recycle();
            bmp = bmp2;

            int r2;
            // The shadow settings scale with the drop. A 234 px drop gives r2 = 15 for the first
            // two parameters, and d = 240 gives 45 for the third; the fourth takes this filter's
            // Shadow strength.
            r2 = (int)Math.max(1,bmp.getWidth()/15f);
            dropShadow.intPar[0].setValue(r2);
            dropShadow.intPar[1].setValue(r2);
            dropShadow.intPar[2].setValue(5 + d/6);

            dropShadow.intPar[3].setValue(intPar[1].getValue());

            bmp2 = dropShadow.Apply(bmp);

            bmp.recycle();
            bmp = bmp2;

            return bmp;
        } catch (Exception ex) {
            return bmp;
        }
    }


}
