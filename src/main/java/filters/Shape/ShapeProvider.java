/*
 * Turns a ShapeType and a bounding box into drawable geometry. GetPath builds an Android Path
 * either directly (ovals, rectangles, a heart parsed by MyPath.ParsePath) or by joining the vertex
 * list from the private GetShape with straight segments, then hands that polygon to MyPath.Flip.
 * GetShape derives each vertex from fractions of the box, places star and block-cross points on
 * ellipses around the box centre, and rotates the list about that centre when Rotate allows it.
 * Rotate also decides whether GetRectangle remeasures a rotated outline into the caller's RectF. A
 * second family of GetPath overloads fits an existing Path into a box by flipping, scaling,
 * centring and rotating a copy. Every member is static and no state is kept between calls.
 */
package filters.Shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import util.MyMath;
import util.MyPath;

public class ShapeProvider
{
    /**
     * Returns false for each listed type and true for all others. Each listed type is built in
     * GetPath from horizontal and vertical edges only: addRect for Rectangle, and the GetShape
     * vertex lists for the spirals, Cross1, Cross4, Cross5, Squares3 and Block1 to Block10.
     */
    public static boolean getAntialias(ShapeType type)
    {
        return type != ShapeType.Rectangle
                && type != ShapeType.Spiral1
                && type != ShapeType.Spiral2
                && type != ShapeType.Spiral3
                && type != ShapeType.Spiral4
                && type != ShapeType.Cross1
                && type != ShapeType.Cross4
                && type != ShapeType.Cross5
                && type != ShapeType.Squares3
                && type != ShapeType.Block1
                && type != ShapeType.Block2
                && type != ShapeType.Block3
                && type != ShapeType.Block4
                && type != ShapeType.Block5
                && type != ShapeType.Block6
                && type != ShapeType.Block7
                && type != ShapeType.Block8
                && type != ShapeType.Block9
                && type != ShapeType.Block10;
    }
    /**
     * Returns false for the eighteen listed types and true for any other type, whether or not
     * GetPath has an outline for it.
     */
    public static boolean IsShape(ShapeType type)
    {
        return type != ShapeType.AcentricCircles
                && type != ShapeType.InsideCircles1
                && type != ShapeType.InsideCircles2
                && type != ShapeType.Pie1
                && type != ShapeType.Pie2
                && type != ShapeType.Rays1
                && type != ShapeType.Rays2
                && type != ShapeType.Rays3
                && type != ShapeType.Rays4
                && type != ShapeType.Circles1
                && type != ShapeType.Circles2
                && type != ShapeType.Circles3
                && type != ShapeType.JamesBond
                && type != ShapeType.InsideSquares
                && type != ShapeType.Squares1
                && type != ShapeType.Squares2
                && type != ShapeType.Stripes1
                && type != ShapeType.Stripes2;
    }
    /**
     * True only for Capsule and RoundedRectangle1 to RoundedRectangle5. These are the same six
     * types that GetRoundedRectangleRadius scales and that GetPath leaves as a null path.
     */
    public static boolean IsRoundedRectangle(ShapeType shapeType)
    {
        return shapeType == ShapeType.Capsule
                || shapeType == ShapeType.RoundedRectangle1
                || shapeType == ShapeType.RoundedRectangle2
                || shapeType == ShapeType.RoundedRectangle3
                || shapeType == ShapeType.RoundedRectangle4
                || shapeType == ShapeType.RoundedRectangle5;
    }
    /**
     * Rect width() and height() are ints, so this overload always works from whole-pixel sizes.
     */
    public static float GetRoundedRectangleRadius(ShapeType shapeType, Rect bounds)
    {
        return GetRoundedRectangleRadius(shapeType, bounds.width(), bounds.height());
    }
    /**
     * Starts from half the shorter side and scales it by k/6, with k running from 6 for Capsule
     * down to 1 for RoundedRectangle5. Example: a 120 by 60 box gives 30. RoundedRectangle2 turns
     * that into 30 * 4 / 6 = 20, Capsule keeps 30, and RoundedRectangle5 gives 5. A type outside
     * the six gets the unscaled half of the shorter side.
     */
    public static float GetRoundedRectangleRadius(ShapeType shapeType, float width, float height)
    {
        float rad = Math.min(width, height) / 2;

        if (shapeType == ShapeType.Capsule) rad = rad * 6 / 6;
        else if (shapeType == ShapeType.RoundedRectangle1) rad = rad * 5 / 6;
        else if (shapeType == ShapeType.RoundedRectangle2) rad = rad * 4 / 6;
        else if (shapeType == ShapeType.RoundedRectangle3) rad = rad * 3 / 6;
        else if (shapeType == ShapeType.RoundedRectangle4) rad = rad * 2 / 6;
        else if (shapeType == ShapeType.RoundedRectangle5) rad = rad * 1 / 6;

        return rad;
    }

    /**
     * Despite the names, top is the x origin paired with width and left is the y origin paired
     * with height, so the box spans x from top to top+width and y from left to left+height.
     * Rectangle, Ellipse and Circles1 ignore both flip flags. Pacman, the rounded rectangles, and
     * any type for which GetShape yields fewer than two points all return null.
     */
    public static Path GetPath(ShapeType shapeType, float top, float left, float width, float height, boolean flipH, boolean flipV)
    {
        Path p = null;

        if (shapeType == ShapeType.Heart)
        {
            // The heart comes from fixed outline data handed to MyPath.ParsePath together with the
            // box centre, the box size, both flip flags and false. MyPath.Flip further down is not
            // applied to this branch.
            p = MyPath.ParsePath(new PathData("3040|5248|2892|5206|2475|4874|1787|4255|1035|3583|553|3062|341|2692|113|2309|0|1937|0|1576|0|1260|86|977|259|727|418|492|640|310|927|179|1189|60|1456|0|1727|0|2356|0|2793|259|3040|777|3288|259|3725|0|4353|0|4625|0|4892|60|5154|179|5441|310|5663|492|5821|727|5994|977|6081|1260|6081|1576|6081|1937|5971|2307|5751|2686|5531|3065|5048|3591|4301|4262|3604|4891|3184|5220|3040|5248", "033333333333333333333333333333333333333333|n163"), top + width / 2f, left + height / 2f, width, height, flipH, flipV, false);
        }
        else if (shapeType == ShapeType.Circles1)
        {
            // Circles1 and Ellipse build the same oval inscribed in the box, so either one becomes
            // an ellipse in a non-square box.
            p = new Path();
            p.addOval(new RectF(top, left, top + width, left + height), Path.Direction.CW);
        }
        else if (shapeType == ShapeType.Rectangle)
        {
            p = new Path();
            p.addRect(top, left, top + width, left + height, Path.Direction.CW);
        }
        else if (shapeType == ShapeType.Ellipse)
        {
            p = new Path();
            p.addOval(new RectF(top, left, top + width, left + height), Path.Direction.CW);
        }
        else if (shapeType != ShapeType.Pacman && !IsRoundedRectangle(shapeType))
        {
            PointF[] shapesPoints = GetShape(shapeType, top, left, width, height, 0);

            // A null list means the type has no case in GetShape. A single point cannot form a
            // segment, so it also gives null.
            if (shapesPoints == null || shapesPoints.length < 2) return null;

            p = new Path();
            // With winding fill, a region is covered when the outline winds around it a non-zero
            // number of times. This decides what is filled for the self-crossing outlines such as
            // SandGlass, Block1, Cross6 and Squares3.
            p.setFillType(Path.FillType.WINDING);
            p.moveTo(shapesPoints[0].x, shapesPoints[0].y);
            // Vertices are joined in list order with straight lineTo segments, the Bezier point
            // lists included.
            for (int i = 1; i < shapesPoints.length; i++)
                p.lineTo(shapesPoints[i].x, shapesPoints[i].y);

            // Only lists of three or more points are closed back to the first vertex. Bezier1's
            // two points stay an open segment from (min x, max y) to (max x, min y).
            if (shapesPoints.length > 2) p.close();

            // MyPath.Flip receives the finished polygon and both flags. This branch is the only
            // one here that calls it.
            MyPath.Flip(p, flipH, flipV);
        }

       return p;
    }

    /**
     * Returns the vertex list for shapeType inside the box x in [top, top+width], y in [left,
     * left+height], or null for a type without a case. Most vertices are fixed fractions of the
     * box. Stars and block crosses instead alternate points on an inner ellipse and an outer one
     * around the box centre. When Rotate(shapeType, rotation) holds, every point is then turned in
     * place about the centre by rotation degrees.
     */
    private static PointF[] GetShape(ShapeType shapeType, float top, float left, float width, float height, double rotation)
    {
        PointF[] shapesPoints=null;
        // Shared fractions of the box. D3 and D4 are a third and a quarter, 3D4 and 2D3 are three
        // quarters and two thirds, and width2 and height2 are the halves that also serve as the
        // outer radii of the star cases. For width 120 these are 60, 40, 30, 90 and 80.
        float width2 = width / 2f;
        float widthD3 = width / 3f;
        float widthD4 = width / 4f;
        float width3D4 = width - widthD4;
        float height2 = height / 2f;
        float heightD3 = height / 3f;
        float heightD4 = height / 4f;
        float height3D4 = height - heightD4;
        float width2D3 = widthD3 * 2;
        float height2D3 = heightD3 * 2;

        switch (shapeType)
        {
            // Lasso and Text fall back to the plain box outline, listed from (min x, min y) to
            // (max x, min y), (max x, max y) and (min x, max y).
            case Lasso:
            case Text:
            case Rectangle:
                shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width,left+height),
                new PointF(top,left+height)};
                break;
            case Ellipse:
            {
                // One vertex per degree, 360 in all, on the ellipse inscribed in the box. Angle 0
                // is the middle of the max-x edge, and angles are converted from degrees to
                // radians before cos and sin.
                int count = 360;
                shapesPoints = new PointF[count];
                for (int i = 0; i < count; i++)
                {
                    float angle = (float)(Math.PI * i / 180);
                    shapesPoints[i] = new PointF(top + width2 + (width2 * (float)Math.cos(angle)), left + height2 + (height2 * (float)Math.sin(angle)));
                }
            }
            break;
            case Lightning:
                // Seven points for a bolt shape. The top edge spans 2/5 to 8/10 of the width, the
                // zig-zag steps sit at 2/5 and 1/2 of the height, and the lower tip meets the
                // bottom edge at 1/5 of the width.
                shapesPoints = new PointF[]{
                new PointF(top + width * 2/5f,left),
                new PointF(top + width * 8/10f,left),
                new PointF(top + width2,left + height * 2/5f),
                new PointF(top + width * 7/10f,left + height * 2/5f),
                new PointF(top + width / 5f,left + height),
                new PointF(top + width * 2/5f,left + height2),
                new PointF(top + width / 5f,left + height2)};
                break;
            case Bin: // 48x48 grid
            {
                // a and b are one grid unit, so 48 * a equals width. The handle spans units 17 to
                // 30 at the top, the lid spans 4 to 43 between rows 3 and 10, and the body spans 8
                // to 39, narrowing to 10 to 37 along the bottom edge.
                float a = width / 48f, b = height / 48f;
                shapesPoints = new PointF[]{
                new PointF(top + 4*a,left + 3*b),
                new PointF(top + 14*a,left + 3*b),
                new PointF(top + 17*a,left),
                new PointF(top + 30*a,left),
                new PointF(top + 33*a,left + 3*b),
                new PointF(top + 43*a,left + 3*b),
                new PointF(top + 43*a,left + 10*b),
                new PointF(top + 39*a,left + 10*b),
                new PointF(top + 39*a,left + 46*b),
                new PointF(top + 37*a,left + height),
                new PointF(top + 10*a,left + height),
                new PointF(top + 8*a,left + 46*b),
                new PointF(top + 8*a,left + 10*b),
                new PointF(top + 4*a,left + 10*b)};
            }
            break;

        case Spiral1:
        {
            // Square spiral on a 5 by 5 grid with bands one fifth thick. The outline starts at the
            // inner end (2/5, 2/5), runs right to the edge, goes round the whole border, then
            // winds back inward and closes at its start.
            float x1 = top + width * 2 / 5f, y1 = left + 2 * height / 5f;
            shapesPoints = new PointF[]{
                new PointF(x1,y1),
                new PointF(top+width,y1),
                new PointF(top+width,left+height),
                new PointF(top,left+height),
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width,left + height / 5f),
                new PointF(top + width / 5f,left + height / 5f),
                new PointF(top + width / 5f,left + 4 * height / 5f),
                new PointF(top + width * 4 / 5f,left + 4 * height / 5f),
                new PointF(top + width * 4 / 5f,left + 3 * height / 5f),
                new PointF(x1,left + 3 * height / 5f)};
        }
        break;

        case Spiral2:
        {
            // The same construction on a 7 by 7 grid. The x and y values are sevenths of the box,
            // which gives one more turn than Spiral1.
            float x2 = top + width * 2 / 7f, y2 = left + 2 * height / 7f;
            float x5 = top + width * 5 / 7f, y5 = left + height * 5 / 7f;
            float x1 = top + width / 7f, x4 = top + width * 4 / 7f, x6 = top + width * 6 / 7f;
            float y1 = left + height / 7f, y3 = left + 3 * height / 7f, y4 = left + 4 * height / 7f, y6 = left + height * 6 / 7f;
            shapesPoints = new PointF[]{
                new PointF(x2,y2),
                new PointF(x5,y2),
                new PointF(x5,y5),
                new PointF(top,y5),
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width,left+height),
                new PointF(top,left+height),
                new PointF(top,y6),
                new PointF(x6,y6),
                new PointF(x6,y1),
                new PointF(x1,y1),
                new PointF(x1,y4),
                new PointF(x4,y4),
                new PointF(x4,y3),
                new PointF(x2,y3)};
        }
        break;

        case Spiral3:
        {
            // The same construction on a 9 by 9 grid with ninths of the box. The x5 position is
            // not needed by this outline.
            float x1 = top + width / 9f, x2 = top + width * 2 / 9f, x3 = top + width * 3 / 9f, x4 = top + width * 4 / 9f,
                x6 = top + width * 6 / 9f, x7 = top + width * 7 / 9f, x8 = top + width * 8 / 9f;
            float y1 = left + height / 9f, y2 = left + 2 * height / 9f, y3 = left + 3 * height / 9f, y4 = left + 4 * height / 9f,
                y5 = left + height * 5 / 9f, y6 = left + height * 6 / 9f, y7 = left + height * 7 / 9f, y8 = left + height * 8 / 9f;
            shapesPoints = new PointF[]{
                new PointF(x4,y4),
                new PointF(x7,y4),
                new PointF(x7,y7),
                new PointF(x2,y7),
                new PointF(x2,y2),
                new PointF(top+width,y2),
                new PointF(top+width,left+height),
                new PointF(top,left+height),
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width,y1),
                new PointF(x1,y1),
                new PointF(x1,y8),
                new PointF(x8,y8),
                new PointF(x8,y3),
                new PointF(x3,y3),
                new PointF(x3,y6),
                new PointF(x6,y6),
                new PointF(x6,y5),
                new PointF(x4,y5)};
        }
        break;

        case Spiral4:
        {
            // The same construction on an 11 by 11 grid with elevenths of the box, which gives the
            // most turns of the four spirals.
            float x1 = top + width / 11f, x2 = top + width * 2 / 11f, x3 = top + width * 3 / 11f, x4 = top + width * 4 / 11f,
                x6 = top + width * 6 / 11f, x7 = top + width * 7 / 11f, x8 = top + width * 8 / 11f, x9 = top + width * 9 / 11f,
                x10 = top + 10 * width / 11f;
            float y1 = left + height / 11f, y2 = left + 2 * height / 11f, y3 = left + 3 * height / 11f, y4 = left + 4 * height / 11f,
                y5 = left + height * 5 / 11f, y6 = left + height * 6 / 11f, y7 = left + height * 7 / 11f, y8 = left + height * 8 / 11f,
                y9 = left + 9 * height / 11f, y10 = left + 10 * height / 11f;
            shapesPoints = new PointF[]{
                new PointF(x4,y4),
                new PointF(x7,y4),
                new PointF(x7,y7),
                new PointF(x2,y7),
                new PointF(x2,y2),
                new PointF(x9,y2),
                new PointF(x9,y9),
                new PointF(top,y9),
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width,left+height),
                new PointF(top,left+height),
                new PointF(top,y10),
                new PointF(x10,y10),
                new PointF(x10,y1),
                new PointF(x1,y1),
                new PointF(x1,y8),
                new PointF(x8,y8),
                new PointF(x8,y3),
                new PointF(x3,y3),
                new PointF(x3,y6),
                new PointF(x6,y6),
                new PointF(x6,y5),
                new PointF(x4,y5)
                };
        }
        break;

        case Cross1:
        {
            // Plus sign whose arms fill the middle third of the box in each direction, traced as
            // twelve corners starting at the top arm's left edge.
            shapesPoints = new PointF[]{
                new PointF(top+widthD3,left),
                new PointF(top+widthD3 * 2,left),
                new PointF(top+widthD3 * 2,left+heightD3),
                new PointF(top+width,left+heightD3),
                new PointF(top+width,left + heightD3 * 2),
                new PointF(top+widthD3 * 2,left + heightD3 * 2),
                new PointF(top+widthD3 * 2,left + height),
                new PointF(top+widthD3,left+height),
                new PointF(top+widthD3,left + heightD3 * 2),
                new PointF(top,left + heightD3 * 2),
                new PointF(top,left + heightD3),
                new PointF(top+widthD3,left + heightD3)};
        }
        break;

        case Cross2:
		{
			// Plus sign with arms a quarter of the box wide (3/8 to 5/8) and pointed ends. Each
			// arm's side corners stop an eighth (tipX or tipY) short of the edge, and the tip sits
			// on the edge midpoint. Width 80 gives x1 = 30, x2 = 50 and tipX = 10.
			float x1 = top + width * 3 / 8f, x2 = top + width * 5 / 8f, right = top + width;
			float y1 = left + 3 * height / 8f, y2 = left + height * 5 / 8f, bottom = left + height;
			float tipX = width / 8f, tipY = height / 8f;
			shapesPoints = new PointF[]{
			new PointF(x1,left + tipY),
			new PointF(top+width2,left),
			new PointF(x2,left + tipY),
			new PointF(x2,y1),
			new PointF(right - tipX,y1),
			new PointF(right,left + height2),
			new PointF(right - tipX,y2),
			new PointF(x2,y2),
			new PointF(x2,bottom - tipY),
			new PointF(top+width2,bottom),
			new PointF(x1,bottom - tipY),
			new PointF(x1,y2),
			new PointF(top + tipX,y2),
			new PointF(top,left + height2),
			new PointF(top + tipX,y1),
			new PointF(x1,y1)};
		}
		break;

        case Cross3:
        {
            // Four flared arms whose ends cover the middle half of each box edge. The arms are
            // pinched together between the ends to points a sixteenth of the box from the centre.
            // For a 100 by 100 box the inner corners sit at 50 ± 6.25 on each axis.
            shapesPoints = new PointF[]{
                new PointF(top+widthD4,left),
                new PointF(top+width3D4,left),
                new PointF(top+width2 + width/16, left+height2 - height / 16),
                new PointF(top+width,left+heightD4),
                new PointF(top+width,left+height3D4),
                new PointF(top+width2+width/16, left+height2+height/16),
                new PointF(top+width3D4,left + height),
                new PointF(top+widthD4,left+height),
                new PointF(top+width2-width/16, left+height2+height/16),
                new PointF(top,left+height3D4),
                new PointF(top,left+heightD4),
                new PointF(top+width2-width/16, left+height2-height/16)};
        }
        break;

        case Cross4:
        case Cross5:
        {
            // Both types use sevenths of the box. The first list is Cross5, 28 points: arms one
            // seventh wide (x3 to x4, y3 to y4), each ending in a bar three sevenths wide (x2 to
            // x5) and one seventh deep.
            float x1 = top + width / 7f, x2 = top + width * 2 / 7f, x3 = top + width * 3 / 7f, x4 = top + width * 4 / 7f,
                x5 = top + width * 5 / 7f, x6 = top + width * 6 / 7f, right = top + width;
            float y1 = left + height / 7f, y2 = left + 2 * height / 7f, y3 = left + 3 * height / 7f, y4 = left + 4 * height / 7f,
                y5 = left + height * 5 / 7f, y6 = left + height * 6 / 7f, bottom = left + height;
            shapesPoints = new PointF[]{
                new PointF(x2,left),
                new PointF(x5,left),
                new PointF(x5,y1),
                new PointF(x4,y1),
                new PointF(x4,y3),
                new PointF(x6,y3),
                new PointF(x6,y2),
                new PointF(right,y2),
                new PointF(right,y5),
                new PointF(x6,y5),
                new PointF(x6,y4),
                new PointF(x4,y4),
                new PointF(x4,y6),
                new PointF(x5,y6),
                new PointF(x5,bottom),
                new PointF(x2,bottom),
                new PointF(x2,y6),
                new PointF(x3,y6),
                new PointF(x3,y4),
                new PointF(x1,y4),
                new PointF(x1,y5),
                new PointF(top,y5),
                new PointF(top,y2),
                new PointF(x1,y2),
                new PointF(x1,y3),
                new PointF(x3,y3),
                new PointF(x3,y1),
                new PointF(x2,y1)};

                // Cross4 replaces the list just built with its own 36-point outline on the same
                // grid. A centre block spanning x2 to x5 and y2 to y5 joins each end bar through a
                // one-seventh neck.
                if (shapeType == ShapeType.Cross4)
                    shapesPoints = new PointF[]{
                    new PointF(x2,left),
                    new PointF(x5,left),
                    new PointF(x5,y1),
                    new PointF(x4,y1),
                    new PointF(x4,y2),
                    new PointF(x5,y2),
                    new PointF(x5,y3),
                    new PointF(x6,y3),
                    new PointF(x6,y2),
                    new PointF(right,y2),
                    new PointF(right,y5),
                    new PointF(x6,y5),
                    new PointF(x6,y4),
                    new PointF(x5,y4),
                    new PointF(x5,y5),
                    new PointF(x4,y5),
                    new PointF(x4,y6),
                    new PointF(x5,y6),
                    new PointF(x5,bottom),
                    new PointF(x2,bottom),
                    new PointF(x2,y6),
                    new PointF(x3,y6),
                    new PointF(x3,y5),
                    new PointF(x2,y5),
                    new PointF(x2,y4),
                    new PointF(x1,y4),
                    new PointF(x1,y5),
                    new PointF(top,y5),
                    new PointF(top,y2),
                    new PointF(x1,y2),
                    new PointF(x1,y3),
                    new PointF(x2,y3),
                    new PointF(x2,y2),
                    new PointF(x3,y2),
                    new PointF(x3,y1),
                    new PointF(x2,y1)};
        }
        break;

        case BlockCross6_1:
        case BlockCross6_2:
        case BlockCross8_1:
        case BlockCross8_2:
        case BlockCross16_1:
        case BlockCross16_2:
        case BlockCross24_1:
        case BlockCross24_2:
        case BlockCross32_1:
        case BlockCross32_2:
        {
            // count is the number of arms, and rx, ry set the hub size. BlockCross8_1 has no
            // branch of its own and takes the final else: 8 arms with a quarter-size hub.
            int count;
            float rx, ry;
            if (shapeType == ShapeType.BlockCross6_1) { count = 6; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.BlockCross6_2) { count = 6; rx = width / 5f; ry = height / 5f; }
            else if (shapeType == ShapeType.BlockCross8_2) { count = 8; rx = width / 5f; ry = height / 5f; }
            else if (shapeType == ShapeType.BlockCross16_1) { count = 16; rx = widthD3; ry = heightD3; }
            else if (shapeType == ShapeType.BlockCross16_2) { count = 16; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.BlockCross24_1) { count = 24; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.BlockCross24_2) { count = 24; rx = width / 8f; ry = height / 8f; }
            else if (shapeType == ShapeType.BlockCross32_1) { count = 32; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.BlockCross32_2) { count = 32; rx = width / 8f; ry = height / 8f; }
            else { count = 8; rx = widthD4; ry = heightD4; }

            // each arm: one point on the inner circle, then two outer corners spread symmetrically around the arm's axis
            shapesPoints = new PointF[count * 3];
            float n = count;
            // step is half the angle between neighbouring arms.
            float step = (float)Math.PI / n;
            // armLength is the room between the hub and the nearer box edge. inner takes the
            // smaller radius, so the hub stays circular even in a non-square box.
            float armLength = Math.min(width2 - rx, height2 - ry);
            float inner = Math.min(rx, ry);
            // In an arm's own frame, with its axis at angle 0, a hub point sits at (cos(step) *
            // inner, sin(step) * inner). Adding armLength along the axis gives the outer corner
            // (ax, ay), which keeps both sides of the arm parallel to its axis.
            float ax = (float)Math.cos(step) * inner + armLength;
            float ay = (float)Math.sin(step) * inner;
            // outer and spread give that corner in polar form, and acos(ax / outer) makes outer *
            // cos(spread) equal ax. Example, BlockCross8_1 in a 100 by 100 box: inner = 25,
            // armLength = 25, step = 22.5 degrees, ax = 48.10, ay = 9.57, outer = 49.04 and spread
            // = 11.25 degrees. Each arm is about 19.1 wide, and its tips stay inside the 50
            // half-width.
            float outer = MyMath.Pythagoras(ax, ay);
            float spread = (float)Math.acos(ax / outer);
            float cx = top + width2, cy = left + height2;
            // Each arm adds three points: its hub point at angle, then the outer corners at mid -
            // spread and mid + spread, where mid is the arm's axis. The next arm's hub point at
            // angle + 2 * step closes the far side, and the last arm closes back to index 0.
            for (int i = 0; i < count; i++)
            {
                float angle = i * 2 * (float)Math.PI / n;
                float mid = angle + step;
                shapesPoints[i * 3] = new PointF((float)Math.cos(angle) * inner + cx, (float)Math.sin(angle) * inner + cy);
                shapesPoints[i * 3 + 1] = new PointF((float)Math.cos(mid - spread) * outer + cx, (float)Math.sin(mid - spread) * outer + cy);
                shapesPoints[i * 3 + 2] = new PointF(cx + (float)Math.cos(mid + spread) * outer, cy + (float)Math.sin(mid + spread) * outer);
            }
        }
        break;

        case Hexagon:
        {
            // d = 2 * cos(30°) ≈ 1.732, and e is how far the flat top and bottom edges are inset
            // from each side. Width 100 gives width / d ≈ 57.74 and e ≈ 21.13, so the top edge
            // runs from 21.13 to 78.87. The side vertices sit at mid-height on the box edges.
            double d = Math.cos(Math.PI / 6) * 2;
            float e = (width - (float)(width / d)) / 2f;
            shapesPoints = new PointF[]{
                new PointF(top+e,left),
                new PointF(top+width-e,left),
                new PointF(top+width,left+height2),
                new PointF(top+width-e,left+height),
                new PointF(top+e,left+height),
                new PointF(top,left+height2)};
        }
        break;

        // Each of the four right triangles keeps three box corners and drops one. Top drops (min
        // x, max y), Bottom drops (max x, min y), Left drops (max x, max y) and Right drops (min
        // x, min y).
        case RightTriangleTop:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width,left+height)};
            break;

        case RightTriangleBottom:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left+height),
                new PointF(top,left+height)};
            break;

        case RightTriangleLeft:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top,left+height)};
            break;

        case RightTriangleRight:
            shapesPoints = new PointF[]{
                new PointF(top+width,left),
                new PointF(top+width,left+height),
                new PointF(top,left+height)};
            break;

        // The corners come in Z order, so the second edge and the closing edge cross at the box
        // centre. This gives two triangles, one on the min-y edge and one on the max-y edge, that
        // meet at a point.
        case SandGlass:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top,left+height),
                new PointF(top+width,left+height)};
            break;

        // Isosceles triangles with one full box edge as base and the midpoint of the opposite edge
        // as apex. The base lies on the min-y edge for TriangleTop, the max-y edge for
        // TriangleBottom, the min-x edge for TriangleLeft and the max-x edge for TriangleRight.
        case TriangleTop:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width2,left+height)};
            break;

        case TriangleBottom:
            shapesPoints = new PointF[]{
                new PointF(top,left+height),
                new PointF(top+width2,left),
                new PointF(top+width,left+height)};
            break;

        case TriangleLeft:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left+height2),
                new PointF(top,left+height)};
            break;

        case TriangleRight:
            shapesPoints = new PointF[]{
                new PointF(top+width,left),
                new PointF(top+width,left+height),
                new PointF(top,left+height2)};
            break;

        // For ArrowLeft and ArrowRight the head takes half the width and reaches the full height.
        // The shaft covers the middle half of the height, from heightD4 to height3D4.
        case ArrowLeft:
            shapesPoints = new PointF[]{
                new PointF(top+width,left+heightD4),
                new PointF(top+width2,left+heightD4),
                new PointF(top+width2,left),
                new PointF(top,left+height2),
                new PointF(top+width2,left+height),
                new PointF(top+width2,left+height3D4),
                new PointF(top+width,left+height3D4)};
            break;

        case ArrowRight:
            shapesPoints = new PointF[]{
                new PointF(top,left+heightD4),
                new PointF(top+width2,left+heightD4),
                new PointF(top+width2,left),
                new PointF(top+width,left+height2),
                new PointF(top+width2,left+height),
                new PointF(top+width2,left+height3D4),
                new PointF(top,left+height3D4)};
            break;

        case ArrowUp:
            // ArrowUp and ArrowDown turn the same layout a quarter turn. The head takes half the
            // height and the shaft covers the middle half of the width.
            shapesPoints = new PointF[]{
                new PointF(top+widthD4,left+height),
                new PointF(top+widthD4,left+height2),
                new PointF(top + 0,left+height2),
                new PointF(top+width2,left + 0),
                new PointF(top+width,left+height2),
                new PointF(top+width3D4,left+height2),
                new PointF(top+width3D4,left+height)};
                break;

        case ArrowDown:
            shapesPoints = new PointF[]{
                new PointF(top+width3D4,left),
                new PointF(top+width3D4,left+height2),
                new PointF(top+width,left+height2),
                new PointF(top+width2,left+height),
                new PointF(top+0,left+height2),
                new PointF(top+widthD4,left+height2),
                new PointF(top+widthD4,left)};
            break;

        case ArrowRightLeft:
            // Double-headed arrow with a head a quarter of the width at each end and a shaft
            // covering the middle half of the height. ArrowUpDown below is the same outline on the
            // other axis.
            shapesPoints = new PointF[]{
                new PointF(top + 0,left+height2),
                new PointF(top+widthD4,left + 0),
                new PointF(top+widthD4,left+heightD4),
                new PointF(top+width3D4,left+heightD4),
                new PointF(top+width3D4,left + 0),
                new PointF(top+width,left+height2),
                new PointF(top+width3D4,left + height),
                new PointF(top+width3D4,left+height3D4),
                new PointF(top+widthD4,left+height3D4),
                new PointF(top+widthD4,left+height)};
            break;

        case ArrowUpDown:
            shapesPoints = new PointF[]{
                new PointF(top+width2,left + 0),
                new PointF(top+width,left+heightD4),
                new PointF(top+width3D4,left+heightD4),
                new PointF(top+width3D4,left+height3D4),
                new PointF(top+width,left+height3D4),
                new PointF(top+width2,left+height),
                new PointF(top + 0,left+height3D4),
                new PointF(top+widthD4,left+height3D4),
                new PointF(top+widthD4,left+heightD4),
                new PointF(top + 0,left+heightD4)
            };
            break;

        case ArrowQuad:
        {
            // wk and hk name fractions of width and height, so wk15 is 1/5, wk310 is 3/10 and so
            // on. The four heads reach the edge midpoints, each head is 2/5 across (3/10 to 7/10),
            // and each shaft is 1/5 across (2/5 to 3/5).
            float wk15 = top + width / 5f, wk25 = top + width * 2 / 5f, wk35 = top + width * 3 / 5f, wk45 = top + width * 4 / 5f,
                wk310 = top + width * 3 / 10f, wk710 = top + width * 7 / 10f;
            float hk15 = left + height / 5f, hk25 = left + 2 * height / 5f, hk35 = left + 3 * height / 5f, hk45 = left + 4 * height / 5f,
                hk310 = left + 3 * height / 10f, hk710 = left + height * 7 / 10f;
            shapesPoints = new PointF[]{
                new PointF(top+width2,left + 0),
                new PointF(wk710,hk15),
                new PointF(wk35,hk15),
                new PointF(wk35,hk25),
                new PointF(wk45,hk25),
                new PointF(wk45,hk310),
                new PointF(top+width,left + height2),
                new PointF(wk45,hk710),
                new PointF(wk45,hk35),
                new PointF(wk35,hk35),
                new PointF(wk35,hk45),
                new PointF(wk710,hk45),
                new PointF(top+width2,left+height),
                new PointF(wk310,hk45),
                new PointF(wk25,hk45),
                new PointF(wk25,hk35),
                new PointF(wk15,hk35),
                new PointF(wk15,hk710),
                new PointF(top+0,left+height2),
                new PointF(wk15,hk310),
                new PointF(wk15,hk25),
                new PointF(wk25,hk25),
                new PointF(wk25,hk15),
                new PointF(wk310,hk15)
            };
        }
        break;


        case ArrowNotched:
            // ArrowRight's outline with an extra vertex at (width/4, height/2) that cuts a notch
            // into the tail.
            shapesPoints = new PointF[]{
                new PointF(top,left+heightD4),
                new PointF(top+width2,left+heightD4),
                new PointF(top+width2,left),
                new PointF(top+width,left+height2),
                new PointF(top+width2,left+height),
                new PointF(top+width2,left+height3D4),
                new PointF(top,left+height3D4),
                new PointF(top+widthD4,left+height2)};
            break;

        case ArrowPentagon:
            // A flat tail with a point starting three quarters across the box. ArrowChevron adds
            // the same quarter-width notch to the tail.
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width3D4,left),
                new PointF(top+width,left+height2),
                new PointF(top+width3D4,left+height),
                new PointF(top,left+height)};
            break;

        case ArrowChevron:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width3D4,left),
                new PointF(top+width,left+height2),
                new PointF(top+width3D4,left+height),
                new PointF(top,left+height),
                new PointF(top+widthD4,left+height2)};
            break;

        case Banner1:
            // Box with V notches cut into both short sides, a quarter of the width deep. Banner2
            // cuts them only an eighth deep.
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width3D4,left+height2),
                new PointF(top+width,left+height),
                new PointF(top,left+height),
                new PointF(top+widthD4,left+height2)};
            break;

        case Banner2:
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width,left),
                new PointF(top+width*7/8f,left+height2),
                new PointF(top+width,left+height),
                new PointF(top,left+height),
                new PointF(top+width / 8f,left+height2)};
            break;

        case Block1:
            // Block1 traces the min-x/min-y and max-x/max-y quarter squares in one loop whose
            // middle edges cross at the centre. Block2 is the box without its (max x, min y)
            // quarter.
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+width2,left),new PointF(top+width2,left+height), new PointF(top+width,left+height),new PointF(top+width,left+height2),new PointF(top,left+height2) };
            break;
        case Block2:
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+width2,left),new PointF(top+width2,left+height2), new PointF(top+width,left+height2),new PointF(top+width,left+height),new PointF(top,left+height) };
            break;
        case Block3:
            // L shapes with a vertical strip one third (Block3) or one quarter (Block4) wide,
            // standing on a bottom strip one third or one quarter high.
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+widthD3,left),new PointF(top+widthD3, left+height2D3),
                    new PointF(top+width,left+height2D3), new PointF(top+width,left+height),new PointF(top,left+height) };
            break;
        case Block4:
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+widthD4,left),new PointF(top+widthD4,left+height3D4), new PointF(top+width,left+height3D4),new PointF(top+width,left+height),new PointF(top,left+height) };
            break;
        case Block5:
            // T shapes: a full-width bar one third high with a middle-third stem. The stem stops
            // at two thirds of the height in Block5 and reaches the max-y edge in Block6.
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+width,left),new PointF(top+width,left+heightD3), 
                    new PointF(top+width2D3,left+heightD3),
                    new PointF(top+width2D3,left+height2D3),
                    new PointF(top+widthD3,left+height2D3),
                    new PointF(top+widthD3,left+heightD3),
                    new PointF(top,left+heightD3) };
            break;
        case Block6:
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+width,left),new PointF(top+width,left+heightD3), 
                    new PointF(top+width2D3,left+heightD3),
                    new PointF(top+width2D3,left+height),
                    new PointF(top+widthD3,left+height),
                    new PointF(top+widthD3,left+heightD3),
                    new PointF(top,left+heightD3) };
            break;
        case Block7:
            // Block7 steps down in thirds into an L. Block8 is a three-step stair from the min-x
            // edge to the max-y edge.
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+widthD3,left),
                    new PointF(top+widthD3,left+height2D3),
                    new PointF(top+width2D3,left+height2D3),
                    new PointF(top+width2D3,left+height),
                    new PointF(top,left+height) };
            break;
        case Block8:
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+widthD3,left),new PointF(top+widthD3,left+heightD3), 
                    new PointF(top+width2D3,left+heightD3),
                    new PointF(top+width2D3,left+height),
                    new PointF(top+widthD3,left+height),
                    new PointF(top+widthD3,left+height2D3),
                    new PointF(top,left+height2D3) };
            break;
        case Block9:
            // Block9 is the box with its middle third cut out from the max-y edge up to one third
            // of the height. Block10 uses both the min-y and the max-y middle-third cut-outs.
            shapesPoints = new PointF[]{new PointF(top,left),new PointF(top+width,left),new PointF(top+width,left+height), 
                    new PointF(top+width2D3,left+height),
                    new PointF(top+width2D3,left+heightD3),
                    new PointF(top+widthD3,left+heightD3),
                    new PointF(top+widthD3,left+height),
                    new PointF(top,left+height) };
            break;
        case Block10:
            shapesPoints = new PointF[]{new PointF(top,left),
                new PointF(top+widthD3,left),
                new PointF(top+widthD3,left+heightD3), 
                new PointF(top+width2D3,left+heightD3),
                new PointF(top+width2D3,left),
                new PointF(top+width,left),
                new PointF(top+width,left+height),
                new PointF(top+width2D3,left+height),
                new PointF(top+width2D3,left+height2D3),
                new PointF(top+widthD3,left+height2D3),
                new PointF(top+widthD3,left+height),
                new PointF(top,left+height) };
        break;
        case Dart:
        {
            // An arrowhead pointing toward +x. g = width / 8 insets the back corners, the tip sits
            // at width - g, and the back notch reaches in to g + width / 4 at mid-height.
            float g = width / 8f;
            shapesPoints = new PointF[]{
                new PointF(top+g,left),
                new PointF(top+width-g,left+height2),
                new PointF(top+g,left+height),
                new PointF(top + g + widthD4,left+height2)};
        }
        break;

        case Cross6:
            // Self-crossing outline. Quarter-to-three-quarter segments on each box edge are joined
            // by four diagonals that cross inside the box.
            shapesPoints = new PointF[]{
                new PointF(top+widthD4,left),
                new PointF(top+width3D4,left),
                new PointF(top,left+height3D4),
                new PointF(top,left+heightD4),
                new PointF(top+width3D4,left+height),
                new PointF(top+widthD4,left+height),
                new PointF(top+width,left+heightD4),
                new PointF(top+width,left+height3D4)
            };
            break;

        case Cross7:
        {
            // Four triangles share the centre. Each starts at an edge midpoint, runs along half of
            // that edge to a corner, and returns to mid, giving a pinwheel of blades.
            PointF mid = new PointF(top+width2,left+height2);
            shapesPoints = new PointF[]{
                new PointF(top+width2,left),
                new PointF(top+width,left),
                mid,
                new PointF(top+width,left+height2),
                new PointF(top+width,left+height),
                mid,
                new PointF(top+width2,left+height),
                new PointF(top,left+height),
                mid,
                new PointF(top,left+height2),
                new PointF(top,left),
                mid
            };
        }
        break;

        case Cross8:
        {
            // Four blades share the centre as in Cross7, but each blade is a quadrilateral. It
            // runs along a quarter of the edge, turns a quarter inward, and returns to mid.
            PointF mid = new PointF(top+width2,left+height2);
            shapesPoints = new PointF[]{
                new PointF(top+width2,left),
                new PointF(top+width3D4,left),
                new PointF(top+width3D4,left+heightD4),
                mid,
                new PointF(top+width,left+height2),
                new PointF(top+width,left+height3D4),
                new PointF(top+width3D4,left+height3D4),
                mid,
                new PointF(top+width2,left+height),
                new PointF(top+widthD4,left+height),
                new PointF(top+widthD4,left+height3D4),
                mid,
                new PointF(top,left+height2),
                new PointF(top,left+heightD4),
                new PointF(top+widthD4,left+heightD4),
                mid
            };
        }
        break;

        case Crown1:
            // Crown with a flat base on the max-y edge, outer points at one third of the height, a
            // middle point an eighth from the min-y edge, and two valleys at half height. Crown2
            // narrows the base to run from a quarter to three quarters of the width.
            shapesPoints = new PointF[]{
                new PointF(top,left+height),
                new PointF(top,left+heightD3),
                new PointF(top+widthD4,left+height2),
                new PointF(top+width2,left+height/8f),
                new PointF(top+width3D4,left+height2),
                new PointF(top+width,left+heightD3),
                new PointF(top+width,left+height)};
            break;

        case Crown2:
            shapesPoints = new PointF[]{
                new PointF(top+widthD4,left+height),
                new PointF(top,left+heightD3),
                new PointF(top+widthD4,left+height2),
                new PointF(top+width2,left+height/8f),
                new PointF(top+width3D4,left+height2),
                new PointF(top+width,left+heightD3),
                new PointF(top+width-widthD4,left+height)};
            break;

        case XFactor:
            // Box outline with a V notch cut into each side. The min-y and max-y notches reach a
            // fifth into the box at mid-width, and the side notches reach a quarter in at
            // mid-height.
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+width*2/5f,left),
                new PointF(top+width2,left+height/5f),
                new PointF(top+width*3/5f,left),
                new PointF(top+width,left),
                new PointF(top+width3D4,left+height2),
                new PointF(top+width,left+height),
                new PointF(top+width*3/5f,left+height),
                new PointF(top+width2,left+4*height/5f),
                new PointF(top+width*2/5f,left+height),
                new PointF(top,left+height),
                new PointF(top+widthD4,left+height2)};
            break;

        case Squares3:
            // Twelve points running along lines a quarter of the box in from each edge. The loop
            // crosses itself, and the winding fill set in GetPath decides which areas end up
            // covered.
            shapesPoints = new PointF[]{
                new PointF(top,left),
                new PointF(top+widthD4,left),
                new PointF(top+widthD4,left+height),
                new PointF(top,left+height),
                new PointF(top,left+height3D4),
                new PointF(top+width,left+height3D4),
                new PointF(top+width,left+height),
                new PointF(top+width3D4,left+height),
                new PointF(top+width3D4,left),
                new PointF(top+width,left),
                new PointF(top+width,left+heightD4),
                new PointF(top,left+heightD4)};
            break;

        case Rhombus:
            // Rhombus joins the four edge midpoints. The Kite below puts its side vertices at a
            // quarter of the height instead.
            shapesPoints = new PointF[]{
                new PointF(top,left+height2),
                new PointF(top+width2,left),
                new PointF(top+width,left+height2),
                new PointF(top+width2,left+height)};
            break;

        case Kite:
            shapesPoints = new PointF[]{
                new PointF(top+width2,left),
                new PointF(top+width,left+heightD4),
                new PointF(top+width2,left+height),
                new PointF(top,left+heightD4)};
            break;

        case Pentagon:
        {
            // Vertices lie on the ellipse with radii width2 and height2, at 18° above and 54°
            // below the horizontal. The (int) casts drop the fractional part of each offset.
            // Example, 100 by 100 box: upperX 47.55 becomes 47, upperY 15.45 becomes 15, lowerX
            // 29.39 becomes 29 and lowerY 40.45 becomes 40. The points are (50,0), (97,35),
            // (79,90), (21,90) and (3,35).
            double upperAngle = Math.PI / 10;
            double lowerAngle = Math.PI * 3 / 10;
            float upperX = (int)(Math.cos(upperAngle) * width2);
            float upperY = (int)(Math.sin(upperAngle) * height2);
            float lowerX = (int)(width2 * Math.cos(lowerAngle)); 
            float lowerY = (int)(height2 * Math.sin(lowerAngle));

            shapesPoints = new PointF[]{
                new PointF(top+width2,left),
                new PointF(top+width2+upperX,left+height2-upperY),
                new PointF(top+width2+lowerX,left+height2+lowerY),
                new PointF(top+width2-lowerX,left+height2+lowerY),
                new PointF(top+width2-upperX,left+height2-upperY)
            };
        }
        break;

        case Octagon:
        {
            // l and m are the corner cuts that make every side equal in a square box. Width 100
            // gives 100 / (√2 + 1) ≈ 41.42 and l ≈ 29.29, so the top edge runs from 29.29 to 70.71
            // (length 41.42). Each diagonal is also 29.29 * √2 ≈ 41.42 long.
            float l = (float)((width - width / (Math.sqrt(2) + 1)) / 2);
            float m = (float)((height - height / (Math.sqrt(2) + 1)) / 2);
            shapesPoints = new PointF[]{
                new PointF(top + l, left),
                new PointF(top + width - l, left),
                new PointF(top + width, left + m),
                new PointF(top + width, left + height - m),

                new PointF(top + width - l, left + height),
                new PointF(top + l, left + height),
                new PointF(top, left + height - m),
                new PointF(top, left + m)
            };
        }
        break;

        case Star6:
            // Six-pointed star from fixed fractions. Tips sit at the two mid-edge points and the
            // four corners of the quarter-height band, and inner vertices sit at thirds and sixths
            // of the width.
            shapesPoints = new PointF[]{
                new PointF(top+width2,left),
                new PointF(top+2f * widthD3,left + heightD4),
                new PointF(top+width,left+heightD4),
                new PointF(top+width*5/6f,left+height2),
                new PointF(top+width,left+height3D4),
                new PointF(top+2f * widthD3,left+height3D4),
                new PointF(top+width2,left + height),
                new PointF(top+widthD3,left+height3D4),
                new PointF(top,left+height3D4),
                new PointF(top+width/6f,left+height2),
                new PointF(top,left+heightD4),
                new PointF(top+widthD3,left+heightD4)};
            break;

        case Star5_1:
        {
            // w and h are radii chosen so that the side tips, at w * cos(18°), land exactly on the
            // box edges. The centre sits h below the min-y edge, and the inner vertices are pulled
            // toward it by the factor psi. Example, 100 by 100 box: w = h ≈ 52.57, sideY ≈ 16.25,
            // footX ≈ 30.90 and psi ≈ 2.618. This puts the centre at y ≈ 52.57, the first inner
            // vertex at (61.80, 36.32) and the bottom inner vertex at (50, 72.65).
            float w = width / ((float)Math.cos(Math.PI / 10) * 2f);
            float h = height / ((float)Math.cos(Math.PI / 10) * 2f);
            float sideY = (float)Math.sin(Math.PI / 10) * h;
            float footX = w * (float)Math.sin(Math.PI / 5);
            float psi = ((float)Math.sqrt(5) + 1f) / 2f + 1f; // golden ratio + 1
            float cx = top + width2, cy = left + h;
            shapesPoints = new PointF[]{
                new PointF(cx,left),
                new PointF(cx + footX / psi,cy - sideY),
                new PointF(top+width,cy - sideY),
                new PointF(cx + width2 / psi,cy + sideY / psi),
                new PointF(cx + footX,left+height),
                new PointF(cx,cy + h / psi),
                new PointF(cx - footX,left+height),
                new PointF(cx - width2 / psi,cy + sideY / psi),
                new PointF(top,cy - sideY),
                new PointF(cx - footX / psi,cy - sideY)
            };
        }
        break;

        case Star6_Alternating:
        case Star8_Alternating:
        case Star16_Alternating:
        case Star24_Alternating:
        case Star32_Alternating:
        {
            int count;
            float rx = widthD4, ry = heightD4;
            // count sets the number of tips and rx, ry the inner ellipse. Star8_Alternating keeps
            // the quarter-size default set in the declaration above.
            if (shapeType == ShapeType.Star6_Alternating) { count = 6; rx = width / 6f; ry = height / 6f; }
            else if (shapeType == ShapeType.Star8_Alternating) count = 8;
            else if (shapeType == ShapeType.Star16_Alternating) { count = 16; rx = width / 8f; ry = height / 8f; }
            else if (shapeType == ShapeType.Star24_Alternating) { count = 24; rx = width / 8f; ry = height / 8f; }
            else if (shapeType == ShapeType.Star32_Alternating) { count = 32; rx = width / 8f; ry = height / 8f; }
            else { count = 4; rx = width / 6f; ry = height / 6f; }

            shapesPoints = new PointF[count * 2];
            float n = count;
            float cx = top + width2, cy = left + height2;
            for (int i = 0; i < count; i++)
            {
                // Example, Star8_Alternating in a 100 by 100 box: rx = 25 and the tips are 45
                // degrees apart. Even tips reach 50 from the centre, and odd tips reach (50 - 25)
                // / 2 + 25 = 37.5.
                float angle = i * 2 * (float)Math.PI / n;
                float mid = angle + (float)Math.PI / n;
                // every second tip only reaches halfway between the inner and the outer radius
                float outerX = i % 2 == 0 ? width2 : (width2 - rx) / 2f + rx;
                float outerY = i % 2 == 0 ? height2 : ry + (height2 - ry) / 2f;
                // Inner points use separate x and y radii, so the inner outline stretches into an
                // ellipse in a non-square box. Each tip sits halfway in angle between two inner
                // points.
                shapesPoints[i * 2] = new PointF((float)Math.cos(angle) * rx + cx, (float)Math.sin(angle) * ry + cy);
                shapesPoints[i * 2 + 1] = new PointF(cx + outerX * (float)Math.cos(mid), cy + outerY * (float)Math.sin(mid));
            }
        }
        break;

        case Star3_1:
        case Star3_2:
        case Star4_1:
        case Star4_2:
        case Star5_2:
        case Star7_1:
        case Star7_2:
        case Star8:
        case Star16_1:
        case Star16_2:
        case Star24_1:
        case Star24_2:
        case Star32_1:
        case Star32_2:
        {
            int count;
            float rx, ry;
            // count sets the number of tips and rx, ry the inner ellipse as a fraction of the box.
            // A larger inner radius, such as Star24_1 at 3/8 or Star32_1 at 2/5, leaves shorter
            // tips.
            if (shapeType == ShapeType.Star3_1) { count = 3; rx = width / 6f; ry = height / 6f; }
            else if (shapeType == ShapeType.Star3_2) { count = 3; rx = width / 8f; ry = height / 8f; }
            else if (shapeType == ShapeType.Star4_1) { count = 4; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.Star4_2) { count = 4; rx = width / 6f; ry = height / 6f; }
            else if (shapeType == ShapeType.Star5_2) { count = 5; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.Star7_1) { count = 7; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.Star7_2) { count = 7; rx = width / 5f; ry = height / 5f; }
            else if (shapeType == ShapeType.Star8) { count = 8; rx = widthD4; ry = heightD4; }
            else if (shapeType == ShapeType.Star16_1) { count = 16; rx = widthD3; ry = heightD3; }
            else if (shapeType == ShapeType.Star16_2) { count = 16; rx = width / 8f; ry = height / 8f; }
            else if (shapeType == ShapeType.Star24_1) { count = 24; rx = width * 3 / 8f; ry = height * 3 / 8f; }
            else if (shapeType == ShapeType.Star24_2) { count = 24; rx = width / 8f; ry = height / 8f; }
            else if (shapeType == ShapeType.Star32_1) { count = 32; rx = width * 2 / 5f; ry = height * 2 / 5f; }
            else if (shapeType == ShapeType.Star32_2) { count = 32; rx = width / 8f; ry = height / 8f; }
            else { count = 3; rx = width / 6f; ry = height / 6f; }

            // alternating points on the inner ellipse (rx, ry) and the outer ellipse (width2, height2)
            shapesPoints = new PointF[count * 2];
            float n = count;
            float cx = top + width2, cy = left + height2;
            for (int i = 0; i < count; i++)
            {
                // Inner point i sits at i * 360 / count degrees and its tip half a gap later.
                // Angle 0 points toward +x. Example, Star5_2 in a 100 by 100 box: the inner points
                // are 25 from the centre at 0, 72, 144 and so on degrees, and the tips are 50 out
                // at 36, 108 and so on degrees.
                float angle = i * 2 * (float)Math.PI / n;
                float mid = angle + (float)Math.PI / n;
                shapesPoints[i * 2] = new PointF((float)Math.cos(angle) * rx + cx, (float)Math.sin(angle) * ry + cy);
                shapesPoints[i * 2 + 1] = new PointF(cx + (float)Math.cos(mid) * width2, cy + height2 * (float)Math.sin(mid));
            }
        }
        break;

            case Bezier1:
                // Bezier1 to Bezier8 are point chains of 2 to 8 entries starting from the box's
                // (min x, max y) corner, except Bezier8, which starts on the min-x edge a quarter
                // of the height down. GetPath joins them with straight segments.
                shapesPoints = new PointF[]{ new PointF(top, left + height), new PointF(top + width, left)};
                break;
            case Bezier2:
                shapesPoints = new PointF[]{ new PointF(top, left + height), new PointF(top+width2, left+height), new PointF(top+width2, left), new PointF(top + width, left)};
                break;
            case Bezier3:
                shapesPoints = new PointF[]{ new PointF(top, left + height), new PointF(top, left+height2), new PointF(top+width2, left), new PointF(top + width, left)};
                break;
            case Bezier4:
                shapesPoints = new PointF[]{ new PointF(top, left + height), new PointF(top, left), new PointF(top + width, left), new PointF(top + width, left+height)};
                break;
            case Bezier5:
                shapesPoints = new PointF[]{ new PointF(top, left + height), new PointF(top, left+height2), new PointF(top+width2, left), new PointF(top + width, left), new PointF(top + width, left+height)};
                break;
            case Bezier6:
                shapesPoints = new PointF[]{ new PointF(top, left + height), new PointF(top, left+height2), new PointF(top, left), new PointF(top + width, left), new PointF(top + width, left+height2), new PointF(top + width, left+height)};
                break;
            case Bezier7:
                shapesPoints = new PointF[]{ 
                    new PointF(top, left + height),
                    new PointF(top + width * 3/8f, left+height * 3/4f),
                    new PointF(top + widthD4, left),
                    new PointF(top + width2, left),
                    new PointF(top + width3D4, left),
                    new PointF(top + width * 5/8f, left + height * 3/4f),                          
                    new PointF(top + width, left+height)
                    };
                break;
            case Bezier8:
                shapesPoints = new PointF[]{ 
                    new PointF(top, left + heightD4),
                    new PointF(top + widthD4, left),
                    new PointF(top + width3D4, left + height * 3/8f),
                    new PointF(top + width, left + height /8f),
                    new PointF(top + width, left + height * 6/8f),
                    new PointF(top + width3D4, left + height),
                    new PointF(top + widthD4, left + height * 5/8f),
                    new PointF(top, left + height * 7/8f)
                };
            break;

            default:
                break;
                
    }

        if (Rotate(shapeType, rotation)){
            // Turns each point about the box centre: its angle from the centre (atan2) gets
            // rotation degrees added, its distance d is kept, and the point is rewritten in place.
            // Example: with rotation 90, a point 10 to the +x side of the centre moves to (cx, cy
            // + 10).
            PointF center = new PointF(top + width / 2f, left + height / 2f);
            for (int i=0; i<shapesPoints.length; i++)
            {
                float a = (float)(Math.PI * rotation / 180 + Math.atan2(shapesPoints[i].y - center.y, shapesPoints[i].x - center.x));
                double d = Math.sqrt((shapesPoints[i].x - center.x) * (shapesPoints[i].x - center.x) + (shapesPoints[i].y - center.y) * (shapesPoints[i].y - center.y));
                shapesPoints[i].x = (float)(center.x + d * Math.cos(a));
                shapesPoints[i].y = (float)(center.y + d * Math.sin(a));
            }
        }
        return shapesPoints;
    }

    /**
     * && binds tighter than ||, so the parenthesised part is true for any type outside the six
     * listed, and for any angle other than 180. Rhombus at 180 gives false, Rhombus at 90 gives
     * true and Heart at 180 gives true. Exactly 0 and 360 give false for every type, while -360
     * and 720 still give true.
     */
    public static boolean Rotate(ShapeType shapeType, double rotation) {
        // shapes that look the same after a half turn need no rotation at 180 degrees
        return rotation != 0 && rotation != 360 && (shapeType != ShapeType.Rectangle && shapeType != ShapeType.Cross1 &&  shapeType != ShapeType.Rhombus && shapeType != ShapeType.Octagon && shapeType != ShapeType.Star4_1 && shapeType != ShapeType.Star4_2 || rotation != 180);
    }
    /**
     * When Rotate(shapeType, totalRotation) holds, scans the points for their smallest and largest
     * x and y. The resulting box is written into bounds only if its width or height differs from
     * the current one; otherwise bounds comes back as it was. The caller's RectF is changed in
     * place and also returned. shapesPoints[0] seeds the scan, so at least one point is needed
     * whenever rotation applies.
     */
    public static RectF GetRectangle(ShapeType shapeType, float totalRotation, PointF[] shapesPoints, RectF bounds)
    {
        if (Rotate(shapeType, totalRotation))
        {
            float minX = shapesPoints[0].x, minY = shapesPoints[0].y, maxX = shapesPoints[0].x, maxY = shapesPoints[0].y;
            for (int i = 1; i < shapesPoints.length; i++)
            {
                if (shapesPoints[i].x < minX) minX = shapesPoints[i].x;
                if (shapesPoints[i].y < minY) minY = shapesPoints[i].y;
                if (shapesPoints[i].x > maxX) maxX = shapesPoints[i].x;
                if (shapesPoints[i].y > maxY) maxY = shapesPoints[i].y;
            }
            if (maxX - minX != bounds.width() || maxY - minY != bounds.height()) bounds.set(minX, minY, maxX, maxY);
        }
        return bounds;
    }

    /**
     * Takes the x origin from rect.left and the y origin from rect.top, with no flips and uniform
     * scaling.
     */
    public static Path GetPath(Path p, Rect rect, double rotation)
    {
        return GetPath(p, rect.left, rect.top, rect.width(), rect.height(), rotation, false, false, false);
    }
    public static Path GetPath(Path p, float left, float top, float width, float height, double rotation)
    {
        return GetPath(p, left, top, width, height, rotation, false, false, false);
    }
    /**
     * Fits a copy of p into the box with x from left and y from top. The steps run in a fixed
     * order: optional flip, scale, centre, then rotation about the box centre by rotation degrees.
     * new Path(p) makes the copy, so the caller's path is never transformed.
     */
    public static Path GetPath(Path p, float left, float top, float width, float height, double rotation, boolean flipH, boolean flipV, boolean distort) {

        p = new Path(p);
        // An exception from any step ends the sequence and is swallowed. The copy is still
        // returned with whatever transforms ran before it.
        try {
            // bounds is measured once, before flipping. A flip keeps width and height unchanged,
            // so the scale step can still use these sizes.
            RectF bounds = new RectF(); p.computeBounds(bounds, true); Matrix matrix = new Matrix();
            if (flipH || flipV)
            {
                // Mirrors about the origin, then shifts back by the bounds size. A path whose
                // bounds start at 0 therefore stays in place: an x range of 0 to 40 becomes -40 to
                // 0, then 0 to 40 again.
                matrix.setScale(flipH ? -1 : 1, flipV ? -1 : 1);
                matrix.postTranslate(flipH ? bounds.width() : 0, flipV ? bounds.height() : 0);
                p.transform(matrix);
                matrix.reset();
            }
            // distort stretches each axis independently, while the other branch takes the smaller
            // ratio to keep proportions. Example: a 200 by 100 path in a 100 by 100 box scales by
            // min(0.5, 1) = 0.5 to become 100 by 50. Zero-size bounds make these float divisions
            // infinite or NaN rather than throwing.
            if (distort) matrix.setScale(width / bounds.width(), height / bounds.height());
            else
            {
                float scale = Math.min(width / bounds.width(), height / bounds.height());
                matrix.setScale(scale, scale);
            }
            p.transform(matrix);
            matrix.reset();
            // Bounds are measured again after scaling, and the leftover space is split evenly. In
            // the example above the y offset is top + (100 - 50) / 2 = top + 25. No term for
            // bounds.left or bounds.top is subtracted, so the result is centred only when the
            // scaled path's bounds begin at the origin.
            p.computeBounds(bounds, true);
            matrix.setTranslate(left + (width - bounds.width()) / 2f, top + (height - bounds.height()) / 2f);
            p.transform(matrix);
            if (rotation != 0)
            {
                matrix.reset();
                // Moves the box centre to the origin, turns by rotation degrees (Matrix.postRotate
                // takes degrees), then moves it back, so the path spins in place inside its box.
                matrix.setTranslate(-left - width / 2f, -top - height / 2f);
                matrix.postRotate((float)rotation);
                matrix.postTranslate(left + width / 2f, top + height / 2f);
                p.transform(matrix);
            }
        } catch (Exception ex) {}

        return p;
    }


}
