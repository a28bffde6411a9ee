/*
 * Draws vector clip-art shapes from the global catalog, picked by category and shape index, in one
 * of four modes fixed by the effect type given to the constructor: a magic pen that stamps the
 * shape along recorded strokes, a scattered non-overlapping background, a checkerboard tile grid,
 * and vertical stripes with shapes in every other stripe. The constructor fills the parameter
 * slots differently per mode, so intPar[0], boolPar and colorPar mean different things in each
 * mode, and Apply dispatches on the same effect type. In pen mode, addPencil and setPencilPoint
 * record strokes into pencilData, draw renders them, and clear discards them.
 */
package filters.Shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import colorspace.ColorUtil;
import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.OpacityParameter;
import filters.Parameter.PreserveTransparencyParameter;
import filters.Parameter.TransparentParameter;
import filters.Tools.PencilData;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.MyPaint;
import util.MyPath;

public class ClipArt2 extends Filter {
    private Paint paint = new Paint();
    protected ClipArtData[] clipartData = Globals.clipartData();
    public int pencilCount = 0;
    /**
     * Fixed room for 100 strokes; pencilCount is how many of the leading slots are in use.
     */
    private PencilData[] pencilData = new PencilData[100];

    public ClipArt2(Bitmap src, EffectType type) {
        effectType = type;
        categoryIndex = 0;

        paint.setAntiAlias(true);

        // The shape index upper bound is the largest shape count over all categories, so an index
        // can exceed the current category's size; getClipArt clamps it when drawing.
        intPar[2] = new IntParameter("Shape", "", 0, 0, getCount(), true);
        listPar[0] = new ListParameter("Category", 5, getCategories(), false);

        if (effectType == EffectType.ToolsMagicPen) {
            // Default pen size is a twenty-fifth of the shorter image side, at least 10, or 32
            // with no source; a 2000x1500 image gives 60.
            intPar[0] = new IntParameter("Size", "", src == null ? 32 : Math.max(10, Math.min(src.getWidth(), src.getHeight()) / 25), 1, 400);
            intPar[1] = new OpacityParameter();
            boolPar[0] = new BoolParameter("Rotate randomly", true);
            boolPar[1] = new BoolParameter("Increase size", false);
            colorPar[0] = new ColorParameter("Color", 0xFFD00000);
        } else if (effectType == EffectType.ClipArtBackground) {
            intPar[0] = new IntParameter("Count", "", 100, 1, 200);
            boolPar[0] = new TransparentParameter(false);
            boolPar[1] = new BoolParameter("Random", true);
            boolPar[2] = new PreserveTransparencyParameter(false);
            colorPar[0] = new ColorParameter("Color", PMS.RandomColor(rand));
            colorPar[1] = new BackColorParameter(Color.WHITE);

        } else if (effectType == EffectType.ClipArt2) {
            intPar[0] = new IntParameter("Count", "", 4, 1, 40);
            boolPar[0] = new BoolParameter("Alternating colors", true);
            boolPar[1] = new BoolParameter("Flip", true);
            colorPar[0] = new ColorParameter("Color1", PMS.RandomColor(rand));
            colorPar[1] = new ColorParameter("Color2", PMS.RandomColor(rand));
        } else if (effectType == EffectType.ValentineStripes) {
            intPar[0] = new IntParameter("Count", "", 10, 2, 100);
            colorPar[0] = new ColorParameter("Color1", 200, 64, 96);
            colorPar[1] = new ColorParameter("Color2", 252, 191, 201);
            boolPar[0] = new BoolParameter("Random", true);
        }

        // Pen and stripe modes keep their constructor defaults instead of starting randomized.
        if (effectType != EffectType.ToolsMagicPen && effectType != EffectType.ValentineStripes)
            RandomValues(true);
    }

    @Override
    public void RandomValues(boolean all) {
        // These values are read before super.RandomValues overwrites them, so the branches below
        // can restore the ones that must survive randomizing.
        int cnt = intPar[0].getValue();
        boolean transparent = boolPar[0] == null ? false : boolPar[0].value;
        boolean preserveAlpha = boolPar[2] == null ? false : boolPar[2].value;

        super.RandomValues(all);

        if (effectType == EffectType.ToolsMagicPen) {
            // Pen mode keeps the user's size and resets opacity to fully opaque.
            intPar[0].setValue(cnt);
            intPar[1].setValue(100);
        } else if (effectType == EffectType.ClipArtBackground) {
            setRandomInt(0, 75, 125);
            boolPar[0].value = transparent;
            boolPar[2].value = preserveAlpha;
        } else if (effectType == EffectType.ClipArt2) {
            setRandomInt(0, 2, 10);
        } else if (effectType == EffectType.ValentineStripes) {
            setRandomInt(0, 4, 20);
        }
        // The category is randomized before the shape index, so the index range below matches the
        // newly chosen category.
        setRandomList(0);
        setRandomInt(2, 0, getShapeCount(getCategory()) - 1);
    }

    @Override
    public int getCategory() {
        return listPar[0].getValue();
    }

    @Override
    public void setCategory(int value) {
        listPar[0].setValue(value);
    }


    @Override
    public int getShapeType() {
        return intPar[2].getValue();
    }

    @Override
    public void setShapeType(int value) {
        intPar[2].setValue(value);
    }

    /**
     * Returns null when the catalog is missing or the category is out of range, which callers
     * treat as nothing to draw.
     */
    public PathData[] getPathData(int category) {
        if (clipartData == null || category < 0 || category >= clipartData.length)
            return null;

        return clipartData[category].pathData;
    }

    public String[] getCategories() {
        if (clipartData == null)
            return new String[0];

        String[] s = new String[clipartData.length];
        for (int i = 0; i < s.length; i++)
            s[i] = clipartData[i].name;
        return s;
    }

    /**
     * Largest shape count over all categories, or 0 with no catalog; used as the shape slider's
     * maximum.
     */
    public int getCount() {
        if (clipartData == null)
            return 0;

        int max = 0;
        for (int i = 0; i < clipartData.length; i++) {
            if (clipartData[i].count > max)
                max = clipartData[i].count;
        }
        return max;
    }

    public int getShapeCount(int category) {
        PathData[] path = getPathData(category);
        return path != null ? path.length : 0;
    }

    /**
     * Non-random lookup takes the stored shape type, or the category's last shape when the type
     * lies past the end of the current category.
     */
    public PathData getClipArt(boolean random) {
        PathData[] path = getPathData(getCategory());
        if (path != null) {
            if (random)
                return path[rand.nextInt(path.length)];
            return path[Math.min(getShapeType(), path.length - 1)];
        }
        return null;
    }

    /**
     * Once all 100 slots are used the call does nothing, so later points go on extending the last
     * stroke.
     */
    public void addPencil() {
        if (pencilCount < pencilData.length) {
            pencilData[pencilCount] = new PencilData();
            pencilCount++;
        }
    }

    /**
     * Passes the view offset and scale to each recorded stroke; draw reads the strokes' pointsS
     * when drawAll is false.
     */
    public void updateScreenPoints(float tx, float ty, float scale) {
        if (pencilCount > 0) {
            for (int i = 0; i < pencilCount; i++) {
                pencilData[i].updateScreenPoints(tx, ty, scale);
            }
        }
    }

    public void clear() {
        pencilCount = 0;
        // A fresh array replaces the old one, so no stale stroke survives in slots a later
        // addPencil reuses.
        pencilData = new PencilData[100];
    }

    public void setPencilPoint(PointF p) {
        // Lazily opens the first stroke so points can be added without an explicit addPencil.
        if (pencilCount == 0) {
            addPencil();
        }
        int size = intPar[0].getValue();
        boolean growSize = boolPar[1].value;
        float size0 = size;
        // With growth on, the size is multiplied by 1.05 once per point already in the stroke;
        // size 20 after 3 points gives about 23.15.
        if (growSize) {
            for (int i = 0; i < pencilData[pencilCount - 1].count; i++)
                size0 *= 1.05f;
        }
        // Each point gets a random angle from 0 to 359 and one and a half times the (grown) size,
        // so about 34.7 in the example above.
        pencilData[pencilCount - 1].setPoint(p.x, p.y, rand.nextInt(360), size0 * 3.0f / 2.0f);
    }

    @Override
    public Bitmap Apply(Bitmap src) {
        // Any effect type other than these four yields null.
        if (effectType == EffectType.ToolsMagicPen)
            return ApplyMagicPen(src);
        else if (effectType == EffectType.ClipArtBackground)
            return ApplyClipArtBackground(src);
        else if (effectType == EffectType.ClipArt2)
            return ApplyClipArt2(src);
        else if (effectType == EffectType.ValentineStripes)
            return ApplyValentineStripes(src);
        return null;
    }

    public Bitmap ApplyClipArtBackground(Bitmap src) {
        try {
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap dst = MyImage.Clone(src);

            boolean makeTransparent = boolPar[0].value;
            boolean random = boolPar[1].value;

            // In transparent mode the copy of the source stays as the background instead of being
            // filled with the back color.
            if (!makeTransparent)
                dst.eraseColor(colorPar[1].getValue());

            PathData clipArt = getClipArt(random);

            Canvas canvas = new Canvas(dst);
            paint.setColor(colorPar[0].getValue());
            int cnt = intPar[0].getValue();
            Rect[] boxes = new Rect[cnt];
            int i = 0;

            // Shape sizes range from minSize up to minSize plus maxSize minus one; an 800x600
            // image gives minSize 15, maxSize 150, so sizes 15 to 164.
            int minSize = Math.max(8, Math.min(w, h) / 40);
            int maxSize = Math.min(w, h) / 4;
            maxSize = Math.max(1, maxSize);

            Path path = null;
            int size;
            // Up to 50 random attempts per requested shape; crowded images can end with fewer than
            // cnt shapes.
            for (int k = 0; k < cnt * 50; k++) {
                if (i == cnt)
                    break;
                int x = rand.nextInt(w);
                int y = rand.nextInt(h);
                size = rand.nextInt(maxSize) + minSize;
                int width = size;
                int height = size;
                // With a fixed shape the path is parsed up front to get its real height for the
                // overlap test; in random mode the box is assumed square because the shape is only
                // chosen after a free spot is found.
                if (!random) {
                    path = MyPath.ParsePath(clipArt, x, y, size, size, false, false, true);
                    height = (int) MyPath.computeBounds(path).height();
                }
                width /= 2;
                height /= 2;
                // keep a 10% margin between shapes
                int factor = 11;
                // Size 40 gives a candidate box of 22 each side of the centre while the stored box
                // below keeps 20, so neighbours end up at least a 10% gap apart.
                Rect candidate = new Rect(x - width * factor / 10, y - height * factor / 10, x + width * factor / 10, y + height * factor / 10);
                boolean intersects = false;
                for (int j = 0; j < i; j++) {
                    if (Rect.intersects(boxes[j], candidate)) {
                        intersects = true;
                        break;
                    }
                }
                if (!intersects) {
                    // A new random shape is taken for every placed item; when the category is
                    // empty the path stays null and only the box is recorded.
                    if (clipArt != null && random) {
                        clipArt = getClipArt(true);
                        path = MyPath.ParsePath(clipArt, x, y, size, size, false, false, false);
                    }
                    if (path != null)
                        canvas.drawPath(path, paint);
                    boxes[i++] = new Rect(x - width, y - height, x + width, y + height);
                }
            }

            {
                boolean preserveAlpha = boolPar[2].value;
                if (preserveAlpha) {
                    // Copies the source alpha back so transparent regions of the input stay
                    // transparent.
                    copyAlpha(src, dst);
                }
            }
            return dst;
        } catch (Exception e) {
        }

        // Any exception while drawing makes the method return null.
        return null;
    }

    public Bitmap ApplyClipArt2(Bitmap src) {
        Bitmap dst = null;
        try {
            int w = src.getWidth();
            int h = src.getHeight();
            PathData clipArt = getClipArt(false);

            if (clipArt != null) {
                int count = intPar[0].getValue();
                boolean alternate = boolPar[0].value;
                boolean flip = boolPar[1].value;

                // Cells are squares sized so that count fit along the shorter side, with a 10%
                // border around each shape; a 1000x600 image with count 4 gives 150px cells, 135px
                // shapes, a 6x4 grid and a 900x600 result cropped to whole cells.
                float size = Math.max(1, Math.min(w, h) / count);
                float size2 = size / 2;
                float border = size / 10;

                int w2 = (int) Math.max(1, w / size);
                int h2 = (int) Math.max(1, h / size);

                Bitmap image = MyImage.NewImage((int) (w2 * size), (int) (h2 * size), colorPar[1].getValue(), false);
                Canvas canvas = new Canvas(image);

                paint.setColor(colorPar[0].getValue());
                Paint paint2 = null;
                // The second paint is a copy of the first with the second color, so the two share
                // every setting except color.
                if (alternate) {
                    paint2 = new Paint(paint);
                    paint2.setColor(colorPar[1].getValue());
                }

                Path path;
                for (int i = 0; i < w2; i++) {
                    for (int j = 0; j < h2; j++) {
                        float cx = i * size + size2;
                        float cy = j * size + size2;
                        float sz = size - border;

                        // Flipping mirrors the shape horizontally in every cell whose row plus
                        // column is odd, giving a checkerboard of orientations.
                        boolean horizontal = (flip && (i + j) % 2 == 1);
                        path = MyPath.ParsePath(clipArt, cx, cy, sz, sz, horizontal, false, false);

                        if (alternate) {
                            float x1 = i * size;
                            float y1 = j * size;
                            float x2 = x1 + size;
                            float y2 = y1 + size;
                            // Cell and shape colors swap on alternate cells: odd cells get a
                            // first-color square with a second-color shape, even cells the
                            // reverse.
                            canvas.drawRect(x1, y1, x2, y2, ((i + j) % 2 == 1) ? paint : paint2);
                            canvas.drawPath(path, ((i + j) % 2 == 1) ? paint2 : paint);
                        } else
                            canvas.drawPath(path, paint);
                    }
                }
                dst = image;
            }
        } catch (Exception e) {

        }

        // Null when the category has no shape or any step throws.
        return dst;
    }

    public Bitmap ApplyValentineStripes(Bitmap src) {
        try {
            int w = src.getWidth();
            int h = src.getHeight();

            int count = intPar[0].getValue();

            // Stripes are a whole number of pixels wide, so the result is count times that width
            // and may be narrower than the source; width 1000 with count 10 gives 100px stripes.
            int stripeW = Math.max(1, w / count);
            float stripeW2 = stripeW / 2;
            float stripeW4 = stripeW / 4.0f;
            Bitmap dst = MyImage.NewImage(count * stripeW, h, colorPar[0].getValue(), false);
            h = dst.getHeight();

            Canvas canvas = new Canvas(dst);
            Paint paint1 = MyPaint.getPaint(colorPar[0].getValue(), true);
            Paint paint2 = MyPaint.getPaint(colorPar[1].getValue(), false);

            boolean random = boolPar[0].value;
            int off = 0;

            PathData clipArt = getClipArt(random);
            Path path = null;
            for (int i = 0; i < count; i++) {
                if (i % 2 == 1) {
                    int x1 = i * stripeW;
                    canvas.drawRect(x1, 0, x1 + stripeW, h, paint2);
                    // Shapes sit every two stripe widths down the stripe centre; off alternates
                    // the start between one and two stripe widths, so with 100px stripes the first
                    // patterned stripe has shapes at 100, 300, 500 and the next at 200, 400, 600.
                    for (float y = (off % 2 == 0 ? 0 : stripeW) + stripeW; y < h; y += stripeW + stripeW) {
                        if (clipArt != null) {
                            // Shapes are three quarters of the stripe width, 75px for 100px
                            // stripes; in random mode the next shape is picked after each one is
                            // parsed.
                            path = MyPath.ParsePath(clipArt, x1 + stripeW2, y, stripeW - stripeW4, 0, false, false, true);
                            if (random) {
                                clipArt = getClipArt(true);
                            }
                        }
                        if (path != null)
                            canvas.drawPath(path, paint1);
                    }

                    // Counts patterned stripes only, so the stagger alternates between successive
                    // odd stripes.
                    off++;
                } else {
                    int x2 = i * stripeW;
                    canvas.drawRect(x2, 0, x2 + stripeW, h, paint1);
                }
            }

            return dst;
        } catch (Exception e) {
            return null;
        }
    }

 public Bitmap ApplyMagicPen(Bitmap src) {
        try {
            Bitmap dst = MyImage.Clone(src);
            Canvas canvas = new Canvas(dst);
            // Strokes are drawn at scale 1 from their image-space points, straight onto a copy of
            // the source.
            draw(canvas, true, 1);

            return dst;
        } catch (Exception e) {

        }
        return null;
    }
        public void draw (Canvas canvas,boolean drawAll, float scale){
            try {
                if (pencilCount == 0)
                    return;
                // Opacity runs 0 to 100 and is mapped to alpha op*255/100, so 50 gives 127; at 100
                // the color is used unchanged.
                int op = intPar[1].getValue();

                boolean rotate = boolPar[0].value;
                boolean grow = boolPar[1].value;

                if (op == 100)
                    paint.setColor(colorPar[0].getValue());
                else
                    paint.setColor(ColorUtil.getColor(op * 255 / 100, colorPar[0].getValue()));

                PathData clipArt = getClipArt(false);
                if (clipArt != null) {
                    for (int i = 0; i < pencilCount; i++) {
                        int count = pencilData[i].count;
                        PointF[] pt = drawAll ? pencilData[i].points : pencilData[i].pointsS;
                        int size = intPar[0].getValue();
                        float size0 = size * scale;

                        // The shape is parsed once around the origin and moved to each point with
                        // canvas transforms instead of being reparsed per stamp.
                        Path p = MyPath.ParsePath(clipArt, 0, 0, size0, 0, false, false, true);
                        for (int j = 0; j < count; j++) {
                            float ang = pencilData[i].angles[j];
                            float x = pt[j].x;
                            float y = pt[j].y;
                            if (rotate)
                                canvas.rotate(ang, x, y);
                            canvas.translate(x, y);
                            canvas.drawPath(p, paint);
                            canvas.translate(-x, -y);
                            if (rotate)
                                canvas.rotate(-ang, x, y);
                            // Growth multiplies the size by 1.05 per stamp and reparses the path,
                            // matching the growth applied in setPencilPoint.
                            if (grow) {
                                size0 *= 1.05f;
                                p = MyPath.ParsePath(clipArt, 0, 0, size0, 0, false, false, true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

}
