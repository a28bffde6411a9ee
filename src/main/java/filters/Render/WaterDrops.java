/*
 * Scatters many water drops at random positions over a copy of the image, drawing each one with
 * WaterDrop.ApplyDrop. A list of placed boxes rejects positions that would collide with an earlier
 * drop. With Round set, drops go straight onto the copy. Otherwise they are drawn on a blank
 * layer, which is distorted by Curls and then drawn over the copy. The highlight flag is passed to
 * the shared WaterDrop on each Apply.
 */
package filters.Render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import filters.Distort.Curls;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class WaterDrops extends Filter {

    private WaterDrop waterDrop = new WaterDrop();
    private Curls curls = new Curls();

    public WaterDrops() {
        effectType = EffectType.WaterDrops;

        intPar[0] = new IntParameter("Size","%",20,1,100);
        intPar[1] = new IntParameter("Density", "%", 50, 1, 100);
        boolPar[0] = new BoolParameter("Add highlight", true);
        boolPar[1] = new BoolParameter("Round", true);

        curls.intPar[0].setValue(4);
        curls.intPar[1].setValue(8);
    }

    @Override
    public void RandomValues(boolean all) {
        setRandomInt(0, 10, 25);
        setRandomInt(1, 50, 100);

        boolPar[0].value = true;
        boolPar[1].value = rand.nextBoolean();
    }

    @Override
    public Bitmap Apply(Bitmap org) {
        try {
            int w = org.getWidth();
            int h = org.getHeight();

            waterDrop.boolPar[0].value = boolPar[0].value;

            Bitmap bmp = MyImage.Clone(org);
            Bitmap bmp2 = null;
            if (boolPar[1].value) {
                bmp2 = null;
            }
            else {
                bmp2 = MyImage.NewImage(w, h);
            }
            Canvas canvas = new Canvas(bmp2 == null ? bmp : bmp2);

            // Size 20 on an 800x600 image gives d = 20 + 120 = 140. Since d is at least 21, d / 2
            // is at least 10 and rand.nextInt(d / 2) gets a positive bound.
            int d = 20 + intPar[0].getValue() * Math.min(w, h) / 100;
            // Density 50 allows up to 100 drops, found within at most 10000 random tries; the loop
            // ends early once all are placed.
            int dc = intPar[1].getValue() * 2;
            Rect[] rects = new Rect[dc];

            int placed = 0;

            for (int i = 0; i < dc * 100; i++) {
                if (placed == dc) break;

                int x = rand.nextInt(w);
                int y = rand.nextInt(h);

                // The drop side falls in [d/2, d - 1], with a floor of 20.
                int s = d / 2 + rand.nextInt(d / 2);
                s = (s < 20)? 20 : s;

                // The collision box covers only 80% of the drop side from its corner, so
                // neighbouring drops may overlap slightly.
                Rect rect = new Rect(x, y, x + s * 8 / 10, y + s * 8 / 10);

                boolean ok = true;
                for (int j = 0; j < placed; j++) {
                    if (Rect.intersects(rects[j], rect)) {
                        ok = false;
                        break;
                    }
                }

                if (ok) {
                    waterDrop.ApplyDrop(canvas, org, x, y, w, h, s);

                    // The box is recorded even when ApplyDrop drew nothing, for example for a
                    // region under 8 px at the image edge.
                    rects[placed] = new Rect(x, y, x + s * 8 / 10, y + s * 8 / 10);

                    placed++;
                }
            }

            // Only the non-round path has a separate layer to curl and composite.
            if (bmp2 != null) {
                Bitmap bmp3 = curls.Apply(bmp2);
                bmp2.recycle();

                Canvas c2 = new Canvas(bmp);
                c2.drawBitmap(bmp3, 0f, 0f, null);

                bmp3.recycle();
            }

            return bmp;
        } catch (Exception ex) {
            return null;
        }
    }
}
