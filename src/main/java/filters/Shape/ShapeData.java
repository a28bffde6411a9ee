/*
 * Holds the four shape tables for the Basic, Arrows, Stars and Crosses categories and answers size
 * queries about them. Category indices 0 to 3 map to these tables in that order. The category list
 * also names Hearts and Various, which have no table and report zero shapes. Some shapes, such as
 * Star6 and Cross1, appear in more than one table.
 */
package filters.Shape;

public class ShapeData {
    public static final ShapeType[] SHAPE_BASIC = {
            ShapeType.Circles1, ShapeType.Rectangle, ShapeType.TriangleBottom, ShapeType.RightTriangleBottom,
            ShapeType.Rhombus, ShapeType.Pentagon, ShapeType.Hexagon, ShapeType.Octagon,
            ShapeType.ArrowRight, ShapeType.Cross1, ShapeType.BlockCross6_1, ShapeType.Star5_1, ShapeType.Star6,
            ShapeType.Heart, ShapeType.Kite, ShapeType.Lightning, ShapeType.SandGlass,
            ShapeType.Banner2, ShapeType.XFactor
    };
    public static final ShapeType[] SHAPE_ARROWS = { // Arrow
            ShapeType.ArrowLeft, ShapeType.ArrowRight, ShapeType.ArrowUp, ShapeType.ArrowDown,
            ShapeType.ArrowRightLeft, ShapeType.ArrowUpDown, ShapeType.ArrowQuad,
            ShapeType.ArrowNotched, ShapeType.ArrowPentagon, ShapeType.ArrowChevron, ShapeType.Dart
    };
    public static final ShapeType[] SHAPE_STARS = {
            ShapeType.Star3_1, ShapeType.Star3_2, ShapeType.Star4_1, ShapeType.Star4_2, ShapeType.Star5_1,
            ShapeType.Star5_2, ShapeType.Star6,
            ShapeType.Star6_Alternating, ShapeType.Star7_1, ShapeType.Star7_2, ShapeType.Star8,
            ShapeType.Star8_Alternating, ShapeType.Star16_1, ShapeType.Star16_2,
            ShapeType.Star16_Alternating, ShapeType.Star24_1, ShapeType.Star24_2, ShapeType.Star24_Alternating,
            ShapeType.Star32_1, ShapeType.Star32_2, ShapeType.Star32_Alternating
    };
    public static final ShapeType[] SHAPE_CROSSES = {
            ShapeType.Cross1, ShapeType.Cross2, ShapeType.Cross3, ShapeType.Cross4, ShapeType.Cross5,
            ShapeType.Cross6, ShapeType.Cross7,
            ShapeType.Cross8, ShapeType.BlockCross6_1, ShapeType.BlockCross6_2, ShapeType.BlockCross8_1,
            ShapeType.BlockCross8_2, ShapeType.BlockCross16_1,
            ShapeType.BlockCross16_2, ShapeType.BlockCross24_1, ShapeType.BlockCross24_2, ShapeType.BlockCross32_1,
            ShapeType.BlockCross32_2
    };

    /**
     * Largest table size over all four, used as the upper bound of the shared shape index; with
     * these tables SHAPE_STARS wins with 21 entries against 19, 11 and 18.
     */
    public int getCount() {
        int sz = 0;
        if (SHAPE_BASIC.length > 0) sz = SHAPE_BASIC.length;
        if (SHAPE_ARROWS.length > sz) sz = SHAPE_ARROWS.length;
        if (SHAPE_STARS.length > sz) sz = SHAPE_STARS.length;
        if (SHAPE_CROSSES.length > sz) sz = SHAPE_CROSSES.length;
        return sz;
    }
    /**
     * Any index outside 0 to 3, including 4, 5 and negatives, gives 0.
     */
    public int getShapeCount(int cat) {
        if (cat == 0)
            return SHAPE_BASIC.length;
        else if (cat == 1)
            return SHAPE_ARROWS.length;
        else if (cat == 2)
            return SHAPE_STARS.length;
        else if (cat == 3)
            return SHAPE_CROSSES.length;
        else
            return 0;
    }
    /**
     * The array literal makes a new array on each call, so a caller changing it affects no other
     * caller; indices 0 to 3 line up with the tables.
     */
    public String [] getCategories() {
        String [] s = {"Basic", "Arrows", "Stars", "Crosses", "Hearts", "Various" };
        return s;
    }
}
