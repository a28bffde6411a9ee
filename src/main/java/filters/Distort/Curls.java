/*
 * Cuts the image into a grid of tiles, passes each tile through a Twist built from the angle
 * parameter, and draws it back at the same spot on a new image of the same size. Count sets the
 * number of columns, and the number of rows is chosen so rows are about as tall as columns are
 * wide. Any exception makes Apply return null.
 */
package filters.Distort;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class Curls extends Filter {

    public Curls() {
        effectType = EffectType.Curls;

        intPar[0] = new IntParameter("Count", "", 4, 1, 100);
        intPar[1] = new AngleParameter(25, -100, 100);
    }

    @Override
    public void RandomValues(boolean all) {
        // The all flag is ignored; random picks use bounds 2 to 10 for Count and -50 to 50 for the
        // angle, narrower than the parameters' own limits.
        setRandomInt(0, 2, 10);
        setRandomInt(1, -50, 50);
    }


    @Override
    public Bitmap Apply(Bitmap bMap) {
        try {

            int Width = bMap.getWidth();
            int Height = bMap.getHeight();

            Twist twist = new Twist(intPar[1].getValue());

            int objects = intPar[0].getValue();
            int spacing = Width / objects;
            // Rows reuse the column spacing, with at least one row: Height 7 with spacing 2 gives
            // 3 rows, which the split below turns into heights 3, 2, 2 at offsets 0, 3, 5.
            int objectsH = Math.max(1, Height / spacing);

            int[] objectWidth = new int[objects];
            int[] objectHeight = new int[objectsH];
            int[] offsetX = new int[objects];
            int[] offsetY = new int[objectsH];


            // X, Y
            if (objects == 1) {
                objectWidth[0] = Width;
                offsetX[0] = 0;
            } else {
                // Leftover pixels go one each to the first columns: Width 10 with Count 4 gives
                // spacing 2 and plus 2, so widths 3, 3, 2, 2 at offsets 0, 3, 6, 8.
                int plus = Width % objects;

                for (int i = 0; i < objects; i++) {
                    objectWidth[i] = (i < plus) ? spacing + 1 : spacing;
                    offsetX[i] = (i == 0) ? 0 : offsetX[i - 1] + objectWidth[i - 1];
                }
            }

            if (objectsH == 1) {
                objectHeight[0] = Height;
                offsetY[0] = 0;
            } else {
                int spacingH = Height / objectsH;
                int plusH = Height % objectsH;

                for (int i = 0; i < objectsH; i++) {
                    objectHeight[i] = (i < plusH) ? spacingH + 1 : spacingH;
                    offsetY[i] = (i == 0) ? 0 : offsetY[i - 1] + objectHeight[i - 1];
                }
            }


            Bitmap bMapNew = MyImage.NewImage(Width, Height);

            Canvas canvas = new Canvas(bMapNew);

            for (int i = 0; i < objects; i++)
                for (int j = 0; j < objectsH; j++) {
                    Bitmap section = MyImage.Clone(bMap, offsetX[i], offsetY[j], objectWidth[i], objectHeight[j]);
                    Bitmap twisted = twist.Apply(section);
                    section.recycle();
                    canvas.drawBitmap(twisted, offsetX[i], offsetY[j], null);
                    // By now the canvas has copied the tile's pixels into bMapNew, so the twisted
                    // tile can be released before the next one is made.
                    twisted.recycle();
                }
            return bMapNew;
        } catch (Exception ex) {
            return null;
        }
    }
}
