/*
 * Builds and draws a comic speech bubble: getPath makes the body from the shape type (oval,
 * rounded rectangles of two radii, rectangle, an outline parsed from stored point data, or a fixed
 * 30-point polygon) and unions zero, one or two tails onto it in the style of the category, and
 * drawText fits the text tool's string inside the body. Each tail tip exists twice, in image units
 * (bubblePoint, bubblePoint1, bubblePoint2) and in screen units (the S fields), linked by screen =
 * t + scale * image. setBubblePoint places the first tips, updateBubblePoint and
 * updateScreenPoints keep the two sets in step, and getParameters and setParameters save and
 * restore the image-unit tips with the text settings.
 */
package filters.Shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyPath;
import util.MyText;
import util.Polygon;

/**
 * Bubble width and height come from intPar[0] and intPar[12], multiplied by the caller's scale;
 * intPar[13] sets tail width and boolPar[16] switches between one and two tails.
 */
public class SpeechBubble extends ShapeBase {

    // Outline of the cloud-shaped bubble (shape type 4)
    private String points = "2937|14|3191|50|3419|148|3619|309|3699|378|3754|459|3786|552|3817|646|3839|766|3852|915|3864|1063|3873|1151|3878|1179|3914|1071|3944|986|3967|922|3990|858|4025|808|4072|772|4119|736|4195|719|4302|718|4314|719|4332|720|4358|722|4383|724|4401|726|4412|725|4610|742|4741|855|4805|1065|4814|1112|4819|1143|4819|1158|4819|1210|4811|1258|4793|1303|4775|1348|4753|1389|4726|1424|4699|1460|4668|1496|4634|1532|4599|1569|4560|1610|4515|1655|4740|1692|4916|1726|5044|1759|5172|1792|5285|1851|5384|1937|5542|2074|5621|2256|5621|2483|5621|2592|5597|2696|5547|2793|5420|3038|5183|3160|4835|3160|4729|3160|4638|3150|4560|3130|4660|3247|4731|3349|4773|3433|4815|3519|4835|3634|4835|3779|4828|3860|4788|3933|4715|4000|4642|4066|4551|4115|4441|4146|4417|4156|4382|4160|4338|4160|4246|4160|4181|4128|4141|4063|4102|3998|4049|3879|3983|3707|3970|3794|3930|3921|3863|4088|3723|4373|3565|4537|3389|4579|3176|4617|2975|4637|2788|4637|2447|4637|2145|4576|1883|4456|1813|4422|1758|4377|1718|4323|1679|4268|1651|4211|1635|4151|1619|4090|1607|4005|1597|3893|1587|3782|1581|3715|1579|3693|1532|3840|1472|3946|1400|4008|1328|4071|1227|4102|1098|4102|1012|4088|933|4046|861|3974|789|3903|737|3814|706|3707|701|3688|698|3662|698|3628|698|3536|739|3463|820|3409|900|3354|1008|3300|1143|3246|1035|3256|948|3260|882|3260|482|3260|220|3133|96|2879|32|2732|0|2591|0|2453|0|2204|81|1993|244|1821|334|1720|478|1670|676|1669|735|1670|824|1679|943|1698|879|1514|847|1365|847|1251|847|1134|879|1028|943|935|1005|825|1102|770|1232|769|1252|770|1282|774|1320|783|1367|796|1404|823|1430|864|1456|904|1483|967|1512|1052|1541|1137|1563|1196|1579|1230|1583|1191|1589|1108|1598|980|1607|853|1623|749|1647|669|1670|590|1710|510|1765|430|1863|290|2002|183|2181|109|2360|36|2547|0|2743|0|2792|0|2857|4|2937|14";
    private String types = "033333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333|n163";

    /**
     * Parsed once per instance; this works because field initializers run in declaration order, so
     * points and types are already set here.
     */
    private PathData pathData = new PathData(points, types);

    /**
     * Static and public, so one string is shared by all instances; the constructor copies it into
     * each new text tool as the starting text.
     */
    public static String defaultComicText = "Press\nthe Text\nbutton!";

    /**
     * getShapeCount ignores its argument, so this is always 6.
     */
    public int getCount() {
        return getShapeCount(0);
    }

    /**
     * The category tests follow the order of getCategories: 0 gets a straight tail, 1 and 2 curved
     * tails bowed to opposite sides, 3 a zigzag tail, 4 a trail of ovals and 5 none.
     */
    public boolean isPolygon() {
        return getCategory() == 0;
    }

    public boolean isCurved() {
        return getCategory() == 1 || getCategory() == 2;
    }

    public boolean isJagged() {
        return getCategory() == 3;
    }

    public boolean isCircles() {
        return getCategory() == 4;
    }

    public boolean noTail() {
        return getCategory() == 5;
    }

    /**
     * Both tail modes read the same flag, so exactly one of singleTail and doubleTail is true even
     * when noTail holds; getPath and setBubblePoint test noTail before these.
     */
    public boolean singleTail() {
        return !boolPar[16].value;
    }

    public boolean doubleTail() {
        return boolPar[16].value;
    }

    /**
     * Tips with S are screen positions, the others image positions; pair 0 serves the single tail,
     * pairs 1 and 2 the double tail.
     */
    public PointF bubblePoint = new PointF(0, 0);
    public PointF bubblePointS = new PointF(0, 0);
    public PointF bubblePoint1 = new PointF(0, 0);
    public PointF bubblePointS1 = new PointF(0, 0);
    public PointF bubblePoint2 = new PointF(0, 0);
    public PointF bubblePointS2 = new PointF(0, 0);
    /**
     * Set by setBubblePoint, or by setParameters when saved tips are present; getPath never sets
     * it, so while false it places default screen tips on every call.
     */
    private boolean initialized = false;

    /**
     * Acts only once and never for the no-tail category, returning whether it placed the tips.
     * Example: width 200, height 100, scale 2, centre (500, 300), offset (100, 50) give wS 400, hS
     * 200, single screen tip (400, 500) and image tip ((400 - 100) / 2, (500 - 50) / 2) = (150,
     * 225).
     */
    public boolean setBubblePoint(float x, float y, float tx, float ty, float scaleTotal) {
        if (!initialized && !noTail()) {
            float wS = intPar[0].getValue() * scaleTotal;
            float hS = intPar[12].getValue() * scaleTotal;
            // All three tips are set whatever the tail mode, one scaled height below the centre,
            // so switching modes later finds tips ready.
            bubblePointS = new PointF(x - wS / 4, y + hS);
            bubblePointS1 = new PointF(x - 3 * wS / 8, y + hS);
            bubblePointS2 = new PointF(x + 3 * wS / 8, y + hS);
            // Inverse of updateScreenPoints: subtract the offset, then divide by the scale.
            bubblePoint.x = (bubblePointS.x - tx) / scaleTotal;
            bubblePoint.y = (bubblePointS.y - ty) / scaleTotal;
            bubblePoint1.x = (bubblePointS1.x - tx) / scaleTotal;
            bubblePoint1.y = (bubblePointS1.y - ty) / scaleTotal;
            bubblePoint2.x = (bubblePointS2.x - tx) / scaleTotal;
            bubblePoint2.y = (bubblePointS2.y - ty) / scaleTotal;
            initialized = true;
            return true;
        }
        return false;
    }

    /**
     * Stores the given object itself, not a copy, so later changes to p move the tip; an index
     * other than 0, 1 or 2 does nothing, and the screen tip changes only when updateScreenPoints
     * runs.
     */
    public void updateBubblePoint(PointF p, int index) {
        if (index == 0) {
            bubblePoint = p;
        }
        else if (index == 1) {
            bubblePoint1 = p;
        }
        else if (index == 2) {
            bubblePoint2 = p;
        }
    }

    /**
     * Adds the tail-width and double-tail parameters at fixed slots of the inherited arrays and
     * gives the bubble its own text tool, which drawText and the parameter methods use.
     */
    public SpeechBubble(Context context, Filter.EffectType type, Bitmap bitmap) {
        super(type, bitmap);
        // Tail width runs 1 to 10, default 3; getPath turns it into half the tail base via min(w,
        // h) * value / 20.
        intPar[13] = new IntParameter("Tail Width", "", 3, 1, 10, type != Filter.EffectType.SpeechBubble);
        boolPar[16] = new BoolParameter("Double Tail", false);
        textTool = new TextTool(context, Filter.EffectType.Text, bitmap, 1);
        textTool.stringPar[0].setValue(defaultComicText);
    }

    /**
     * Only the tips of the current tail mode are refreshed; the other set keeps its old screen
     * values until the mode changes and this runs again.
     */
    public void updateScreenPoints(float tx, float ty, float scaleTotal) {
        if (singleTail()) {
            bubblePointS.x = tx + scaleTotal * bubblePoint.x;
            bubblePointS.y = ty + scaleTotal * bubblePoint.y;
        } else if (doubleTail()) {
            bubblePointS1.x = tx + scaleTotal * bubblePoint1.x;
            bubblePointS1.y = ty + scaleTotal * bubblePoint1.y;
            bubblePointS2.x = tx + scaleTotal * bubblePoint2.x;
            bubblePointS2.y = ty + scaleTotal * bubblePoint2.y;
        }
    }

    // useImagePoints selects the stored tail points instead of the screen ones
    public Path getPath(float x1, float y1, float scaleTotal, boolean useImagePoints) {

        // Stays null only if getShapeType throws, since the catch below returns whatever was
        // built.
        Path path = null;

        // The box is centred on (x1, y1) and every tail is anchored at that centre, so tail bases
        // lie inside the body and the union hides them.
        float w = intPar[0].getValue() * scaleTotal;
        float h = intPar[12].getValue() * scaleTotal;
        float left = x1 - w / 2;
        float top = y1 - h / 2;
        RectF rect = new RectF(left, top, left + w, top + h);
        try {
            int bubbleType = getShapeType();

            path = new Path();
            path.setFillType(Path.FillType.WINDING);
            if (bubbleType == 0) {
                path.addOval(rect, Path.Direction.CW);
            } else if (bubbleType == 1 || bubbleType == 2) {
                // Type 1 uses half the shorter side, making the short ends fully round; type 2
                // uses an eighth. Example: 300 by 200 gives radius 100 or 25.
                float r = Math.min(w, h) / ((bubbleType == 1) ? 2 : 8);
                path.addRoundRect(rect, r, r, Path.Direction.CW);
            } else if (bubbleType == 3) {
                path.addRect(rect, Path.Direction.CW);
            } else if (bubbleType == 4) {
                // The parsed outline replaces the empty path made above, fitted to w by h around
                // the centre.
                path = MyPath.ParsePath(pathData, x1, y1, w, h, false, false, false);
            } else if (bubbleType == 5) {

                PointF[] pts = new PointF[] {
                        new PointF(30, 0), new PointF(70, 28), new PointF(80, 0), new PointF(102, 30), new PointF(117, 0),
                        new PointF(127, 36), new PointF(150, 0), new PointF(150, 40), new PointF(188, 27), new PointF(164, 70),
                        new PointF(200, 80), new PointF(172, 104), new PointF(190, 125), new PointF(165, 130), new PointF(190, 180),
                        new PointF(146, 157), new PointF(148, 190), new PointF(122, 164), new PointF(105, 184), new PointF(88, 165),
                        new PointF(52, 200), new PointF(56, 160), new PointF(35, 168), new PointF(40, 142), new PointF(10, 140),
                        new PointF(35, 110), new PointF(0, 88), new PointF(34, 72), new PointF(20, 44), new PointF(44, 44)
                };
                int count = pts.length;
                // Corners sit on a 200 by 200 grid. Example: a 400 by 200 box at left 0, top 0
                // maps corner (200, 80) to (400, 80).
                float wS = w / 200f;
                float hS = h / 200f;
                for (int i = 0; i < count; i++) {
                    pts[i].x = pts[i].x * wS + left;
                    pts[i].y = pts[i].y * hS + top;
                }
                Polygon.getPath(path, pts);
            }

            // The no-tail category returns the bare body, skipping the default tip placement
            // below.
            if (noTail()) {
                return path;
            }

            // Fraction of the way from the tip back to the centre where curved and jagged tails
            // put their middle control point; before initialization 0.30 is used.
            float curveSize = 0.35f;
            if (!initialized) {
                if (singleTail()) {
                    bubblePointS = (bubbleType == 4)
                            ? new PointF(x1, y1 + h)
                            : new PointF(x1 - w / 4, y1 + h);
                } else if (doubleTail()) {
                    bubblePointS1 = new PointF(x1 - 3 * w / 8, y1 + h);
                    bubblePointS2 = new PointF(x1 + 3 * w / 8, y1 + h);
                }
                curveSize = 0.30f;
            }

            // Half of the tail base width, at least 1. Example: shorter side 200 and tail width 3
            // give 200 * 3 / 20 = 30.
            float tailW = Math.max(1, Math.min(w, h) * intPar[13].getValue() / 20);

            // Double tails start w / dW either side of the centre: w / 8, or w / 10 for type 4, so
            // 50 or 40 for a width of 400.
            int dW = (bubbleType == 4) ? 10 : 8;

            if (isPolygon()) {
                if (singleTail()) {
                    PointF p = (useImagePoints) ? bubblePoint : bubblePointS;
                    addTail(path, p, x1, y1, tailW);
                }
                else if (doubleTail()) {
                    PointF p1 = (useImagePoints) ? bubblePoint1 : bubblePointS1;
                    PointF p2 = (useImagePoints) ? bubblePoint2 : bubblePointS2;
                    addTail(path, p1, x1 - w / dW, y1, tailW);
                    addTail(path, p2, x1 + w / dW, y1, tailW);
                }
            } else if (isCurved()) {
                if (singleTail()) {
                    PointF p = (useImagePoints) ? bubblePoint : bubblePointS;
                    addCurvedTail(path, p, x1, y1, tailW, curveSize);
                }
                else if (doubleTail()) {
                    PointF p1 = (useImagePoints) ? bubblePoint1 : bubblePointS1;
                    PointF p2 = (useImagePoints) ? bubblePoint2 : bubblePointS2;
                    addCurvedTail(path, p1, x1 - w / dW, y1, tailW, curveSize);
                    addCurvedTail(path, p2, x1 + w / dW, y1, tailW, curveSize);
                }
            } else if (isJagged()){
                if (singleTail()) {
                    PointF p = (useImagePoints) ? bubblePoint : bubblePointS;
                    addJaggedTail(path, p, x1, y1, tailW, 0, curveSize);
                }
                else if (doubleTail()) {
                    PointF p1 = (useImagePoints) ? bubblePoint1 : bubblePointS1;
                    PointF p2 = (useImagePoints) ? bubblePoint2 : bubblePointS2;
                    addJaggedTail(path, p1, x1 - w / dW, y1, tailW, 0, curveSize);
                    // Direction 1 gives the second tail the opposite zigzag turn.
                    addJaggedTail(path, p2, x1 + w / dW, y1, tailW, 1, curveSize);
                }
            } else if (isCircles()){
                // The oval trail uses the setting plus one, so width 3 and shorter side 200 give
                // 40 instead of 30.
                tailW = Math.max(1, Math.min(w, h) * (intPar[13].getValue() + 1) / 20);
                if (singleTail()) {
                    PointF p = (useImagePoints) ? bubblePoint : bubblePointS;
                    addCircles(path, p, x1, y1, tailW);
                }
                else if (doubleTail()) {
                    PointF p1 = (useImagePoints) ? bubblePoint1 : bubblePointS1;
                    PointF p2 = (useImagePoints) ? bubblePoint2 : bubblePointS2;
                    addCircles(path, p1, x1 - w / dW, y1, tailW);
                    addCircles(path, p2, x1 + w / dW, y1, tailW);
                }
            }
        } catch(Exception ignored) {}
        // Any exception in the body is dropped and the path built so far is returned.
        return path;
    }

    /**
     * A triangle with its tip at p and its base centred on (x1, y1), at right angles to the line
     * from centre to tip.
     */
    private void addTail(Path path, PointF p, float x1, float y1, float tailW) {
        double a = Math.atan2(p.y - y1, p.x - x1);
        // Base corners are centre ± (-dx, dy), perpendicular to the direction (cos a, sin a).
        // Example: a tip straight below the centre gives a = 90°, dx = tailW, dy = 0, so corners
        // (x1 - tailW, y1) and (x1 + tailW, y1).
        float dx = tailW * (float)Math.sin(a);
        float dy = tailW * (float)Math.cos(a);
        Path tail = Polygon.getPath(new PointF[] {
                new PointF(x1 - dx, y1 + dy),
                p,
                new PointF(x1 + dx, y1 - dy)
        });
        // The union merges tail and body into one outline, so no seam is drawn where they overlap.
        path.op(tail, Path.Op.UNION);
    }

    /**
     * Two quadratic curves, base corner to tip and tip to the other corner, share one control
     * point, so the tail bows to one side.
     */
    private void addCurvedTail(Path path, PointF p, float x1, float y1, float tailW, float curveSize) {
        double a = Math.atan2(p.y - y1, p.x - x1);
        float dx = tailW * (float) Math.sin(a);
        float dy = tailW * (float) Math.cos(a);
        // Example: centre (0, 0), tip (0, 100) and curveSize 0.35 give c = (0, 65).
        PointF c = new PointF(p.x + curveSize * (x1 - p.x), p.y + curveSize * (y1 - p.y));
        // Category 1 flips the sign of the sideways shift, so categories 1 and 2 bow to opposite
        // sides by 1.75 tail half-widths.
        float dcx = getCategory() == 1 ? -1.75f * dx : 1.75f * dx;
        float dcy = getCategory() == 1 ? -1.75f * dy : 1.75f * dy;
        Path tail = new Path();
        tail.moveTo(x1 - dx, y1 + dy);
        tail.quadTo(c.x - dcx, c.y + dcy, p.x, p.y);
        tail.quadTo(c.x - dcx, c.y + dcy, x1 + dx, y1 - dy);
        tail.close();
        path.op(tail, Path.Op.UNION);
    }

    /**
     * A seven-point polygon from one base corner through two kinks to the tip and back through two
     * kinks to the other base corner.
     */
    private void addJaggedTail(Path path, PointF p, float x1, float y1, float tailW, int direction, float curveSize) {
        double a = Math.atan2(p.y - y1, p.x - x1);
        float dx = tailW * (float) Math.sin(a);
        float dy = tailW * (float) Math.cos(a);
        PointF c = new PointF(p.x + curveSize * (x1 - p.x), p.y + curveSize * (y1 - p.y));
        // Kink offsets are a ninth of the centre-to-tip distance for c1 and c2 and half that for
        // c3 and c4; a distance of 90 gives 10 and 5.
        float l = (float)Math.sqrt((p.x - x1) * (p.x - x1) + (p.y - y1) * (p.y - y1)) / 9;
        // ±20 degrees tilts the two kink pairs in opposite senses around c; direction 1 swaps the
        // sign and the order of the kinks.
        double d = (direction == 0 ? 20 : -20) * Math.PI / 180;
        float dcx1 = l * (float)Math.sin(a + d);
        float dcy1 = l * (float)Math.cos(a + d);
        float dcx2 = l / 2 * (float)Math.sin(a - d);
        float dcy2 = l / 2 * (float)Math.cos(a - d);
        PointF c1 = new PointF(c.x - dcx1, c.y + dcy1);
        PointF c2 = new PointF(c.x + dcx1, c.y - dcy1);
        PointF c3 = new PointF(c.x - dcx2, c.y + dcy2);
        PointF c4 = new PointF(c.x + dcx2, c.y - dcy2);
        PointF[] pts = (direction == 0)
                ? new PointF[] {
                new PointF(x1 - dx, y1 + dy),
                c4,
                c1,
                p,
                c3,
                c2,
                new PointF(x1 + dx, y1 - dy)
        }
                : new PointF[] {
                new PointF(x1 - dx, y1 + dy),
                c1,
                c4,
                p,
                c2,
                c3,
                new PointF(x1 + dx, y1 - dy)
        };
        Path tail = Polygon.getPath(pts);
        path.op(tail, Path.Op.UNION);
    }

    /**
     * Ovals are placed from the tip toward the centre, each larger than the last, and each is
     * unioned into the body.
     */
    private void addCircles(Path path, PointF p, float x1, float y1, float tailW) {
        float dx = x1 - p.x;
        float dy = y1 - p.y;
        float d = (float)Math.sqrt(dx * dx + dy * dy);
        // Number of base steps along the line, at least 1. Example: distance 200 and tailW 40 give
        // steps 4, so dx0 and dy0 are a quarter of the span.
        float steps = Math.max(2, d / tailW) - 1;
        float dx0 = dx / steps;
        float dy0 = dy / steps;
        float x0 = p.x, y0 = p.y;
        int n = 0;
        // The first oval's radius is a quarter of tailW and grows toward tailW as n rises.
        float f = tailW / 4;
        // Stops once the next centre is at least the full distance from the tip; a tip on the
        // centre (d = 0) adds no ovals.
        while ((x0 - p.x) * (x0 - p.x) + (y0 - p.y) * (y0 - p.y) < d * d) {
            // Continuing the example with f = 10: radii 10, 17.5, 25 and 32.5 with centres at 0,
            // 30, 73.75 and 136.25 from the tip; the next move reaches 217.5 and ends the loop.
            float r = f + ((tailW - f) * n / steps);
            // Half-axes are 8/10 of r across and 7/10 down, never below 2.
            float rOval1 = Math.max(2, 8 * r / 10);
            float rOval2 = Math.max(2, 7 * r / 10);
            RectF ovalRect = new RectF(x0 - rOval1, y0 - rOval2, x0 + rOval1, y0 + rOval2);
            Path oval = new Path();
            oval.addOval(ovalRect, Path.Direction.CW);
            path.op(oval, Path.Op.UNION);
            // Each move is proportional to r, so gaps grow with the ovals; the first move is 2.4
            // instead of 2 times the step.
            x0 += (n == 0 ? 2.4f : 2) * dx0 * r / tailW;
            y0 += (n == 0 ? 2.4f : 2) * dy0 * r / tailW;
            n++;
        }
    }

    /**
     * Same box getPath uses for the body, centred on (x, y).
     */
    public RectF getTextArea(float x, float y, float scale) {
        float w = intPar[0].getValue() * scale;
        float h = intPar[12].getValue() * scale;
        float left = x - w / 2;
        float top = y - h / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    public void drawText(Canvas canvas, float x, float y, float scale) {
        String text = textTool.stringPar[0].getValue();
        if (text.trim().length() <= 0)
            return;

        // Fitted at scale 1 and at least 8 units per side; the scale is applied only when drawing.
        RectF textArea = getTextArea(x, y, 1);
        if (textArea.width() < 8 || textArea.height() < 8)
            return;

        // String.split drops trailing empty strings, so a final newline adds no line; inner blank
        // lines stay, are skipped below, yet still take their spacing.
        String[] lines = text.split("\n");
        int lineCount = Math.max(1, lines.length);
        Paint paint = textTool.getPaint();
        int bubbleType = getShapeType();
        // The fitting box shrinks by body type: 90% for the oval, 90% by 80% for a one-line type 4
        // body and 75% for a multi-line one, 75% for type 5, the full box otherwise.
        float fontSize = (bubbleType == 0)
                ? MyText.getTextSize(paint, text, 9 * textArea.width() / 10, 9 * textArea.height() / 10)
                : (bubbleType == 4)
                ? lineCount == 1
                ? MyText.getTextSize(paint, text, 9 * textArea.width() / 10, 8 * textArea.height() / 10)
                : MyText.getTextSize(paint, text, 75 * textArea.width() / 100, 75 * textArea.height() / 100)
                : (bubbleType == 5)
                ? MyText.getTextSize(paint, text, 75 * textArea.width() / 100, 75 * textArea.height() / 100)
                : MyText.getTextSize(paint, text, textArea.width(), textArea.height());
        // The fitted size is cut to 75%, never below 8, and written back into the text tool's size
        // parameter. Example: a fitted 40 becomes 30.
        fontSize = Math.max(8, 75 * fontSize / 100);
        textTool.intPar[0].setValue((int) fontSize);
        paint.setTextSize(fontSize);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        if (lineCount == 1) {
            textTool.draw(canvas, x - textBounds.width() * scale / 2, y + textBounds.height() * scale / 2, scale);
        } else {
            // Line step is the full text's measured height times 5/4 in integer arithmetic: 20
            // gives 25, 21 gives 26.
            float lineInc = textBounds.height() * 5 / 4;
            // Half the block height; each baseline sits lineInc * i - totalHeight + 0.8 * lineInc
            // from y. Example: three lines at 25 give offsets -17.5, 7.5 and 32.5 before scaling.
            float totalHeight = lineCount * lineInc / 2;
            float width = 0;
            // With boolPar[10] false every line starts at one left edge set by the widest line;
            // otherwise each line is centred on its own width.
            boolean singleAlign = !textTool.boolPar[10].value;
            if (singleAlign) {
                for (int i = 0; i < lineCount; i++) {
                    paint.getTextBounds(lines[i], 0, lines[i].length(), textBounds);
                    if (textBounds.width() > width)
                        width = textBounds.width();
                }
            }
            for (int i = 0; i < lineCount; i++) {
                // Each line is drawn by putting it into the shared text tool for a moment. The
                // full text is put back after the loop so that saving and the next call see it.
                // A blank line is skipped, since the text tool shows empty text as "Text".
                if (lines[i].length() == 0)
                    continue;
                textTool.stringPar[0].setValue(lines[i]);
                if (singleAlign) {
                    textTool.draw(canvas, x - width * scale / 2, y + (lineInc * i - totalHeight + 4 * lineInc / 5) * scale, scale);
                }
                else {
                    paint.getTextBounds(lines[i], 0, lines[i].length(), textBounds);
                    textTool.draw(canvas, x - textBounds.width() * scale / 2, y + (lineInc * i - totalHeight + 4 * lineInc / 5) * scale, scale);
                }
            }
            textTool.stringPar[0].setValue(text);
        }
    }

    /**
     * Tips and text settings are appended only once initialized, each coordinate cut to an int
     * toward zero, so fractions of an image unit are lost.
     */
    public String getParameters() {
        String parameters = super.getParameters();
        if (initialized) {
            parameters += (int)bubblePoint.x + ",";
            parameters += (int)bubblePoint.y + ",";
            parameters += (int)bubblePoint1.x + ",";
            parameters += (int)bubblePoint1.y + ",";
            parameters += (int)bubblePoint2.x + ",";
            parameters += (int)bubblePoint2.y + ",";
            parameters += textTool.getParameters();
        }
        return parameters;
    }

    /**
     * Always returns 0. Non-integer or missing tip fields throw from Integer.parseInt or the array
     * access.
     */
    public int setParameters(String parameters) {
        if (parameters == null || parameters.length() == 0)
            return 0;
        // n is the index of the first field the base class did not read.
        int n = super.setParameters(parameters);
        String[] p = parameters.split(",");
        // With no fields left the tips count as unset, so getPath goes back to placing default
        // tips.
        if (n >= p.length)
            initialized = false;
        else {
            bubblePoint = new PointF(Integer.parseInt(p[n]), Integer.parseInt(p[n + 1]));
            bubblePoint1 = new PointF(Integer.parseInt(p[n + 2]), Integer.parseInt(p[n + 3]));
            bubblePoint2 = new PointF(Integer.parseInt(p[n + 4]), Integer.parseInt(p[n + 5]));
            textTool.setParameters(p, n + 6);
            initialized = true;
        }
        return 0;
    }

    public String[] getCategories() {
        return new String[]{ "Talk", "Curved1",  "Curved2",  "Jagged" , "Circles" , "No tail"  };
    }

    /**
     * The same count for every category, matching the six category names.
     */
    public int getShapeCount(int category) {
        return 6;
    }
}
