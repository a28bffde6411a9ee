/*
 * Paints a vector shape onto a bitmap canvas, with an optional gradient fill, stroked outline,
 * drop shadow, concentric outline rings, extruded 3D copy or glow, all driven by indexed parameter
 * slots inherited from Filter. initBaseParams creates the slots, RandomValues fills them with
 * random styles, and draw reads them to decide which painting helpers run and in what order.
 * Subclasses supply the geometry through getPath and any text through drawText; the versions here
 * return null and draw nothing. The ratio argument scales pixel parameters to the target canvas,
 * and Apply always uses 1. setSize and ratioParameters keep the horizontal size intPar[0] and the
 * vertical size intPar[12] in step and toggle the flip flags when a side shrinks below
 * flipMinSize.
 */
package filters.Shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import colorspace.ColorUtil;
import colorspace.PMS;

import filters.Filter;
import filters.Parameter.AngleParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.OpacityParameter;

import util.MyImage;
import util.MyPath;

public class PathBase extends Filter {

	protected Paint fillPaint = new Paint();
	
	public TextTool textTool = null;
	/**
	 * Upper bound for both outline width parameters, the single outline intPar[6] and the ring
	 * width intPar[8].
	 */
	protected final int MAX_STROKE_WIDTH = 200;
	/**
	 * Miter limit set on every stroked paint (single outline, rings and stroked 3D copies), so it
	 * takes effect when Round Corners is off.
	 */
	protected final float MITER_LIMIT = 20;
	/**
	 * Most of these category flags are passed negated as the last constructor argument of their
	 * group's parameters in initBaseParams, and RandomValues forces the matching effect on when
	 * called with all set to false.
	 */
	protected boolean isGeneral = true;
	protected boolean isStyle = false;
	protected boolean isShadow = false;
	protected boolean isOutline = false;
	protected boolean isOutlineTool = false;
	protected boolean isD3Effect = false;
	protected boolean isGlowEffect = false;
	
	/**
	 * Anchor point that Apply passes to getPath and drawText; setPosition stores the given object
	 * itself.
	 */
	protected PointF pos = new PointF(0, 0);

	public void setPosition(PointF pos) {
		this.pos = pos;
	}

	/**
	 * Unit offsets for the eight entries of the Direction list, in the same order: index 0 Top
	 * Left is (-1,-1), 3 Right is (1,0), 4 Bottom Right is (1,1), with y growing downward on the
	 * canvas.
	 */
	int[] xdir = { -1, 0, 1, 1, 1, 0, -1, -1 };
	int[] ydir = { -1, -1, -1, 0, 1, 1, 1, 0 };
	
	/**
	 * Cached from isSpeechBubble in initBaseParams; getAngle and setAngle use it to keep bubbles
	 * unrotated.
	 */
	public boolean bubble = false;
	
	public boolean drawShadow() {
		return boolPar[0].value;
	}

	public void drawShadow(boolean value) {
		boolPar[0].value = value;
	}

	public boolean drawOutline() {
		return boolPar[1].value;
	}

	public void drawOutline(boolean value) {
		boolPar[1].value = value;
	}

	/**
	 * Rings, 3D and glow are all reported off for speech bubbles whatever their stored flag holds.
	 */
	public boolean drawOutlines() {
		return boolPar[3].value && !isSpeechBubble();
	}

	public void drawOutlines(boolean value) {
		boolPar[3].value = value;
	}
	
	public boolean drawD3Effect() {
		return boolPar[5].value && !isSpeechBubble();
	}
	
	public void drawD3Effect(boolean value) {
		boolPar[5].value = value;
	}
	
	public boolean drawGlowEffect() {
		return boolPar[6].value && !isSpeechBubble();
	}
	
	public void drawGlowEffect(boolean value) {
		boolPar[6].value = value;
	}
	
	/**
	 * Bubbles always report angle 0, and setAngle ignores new values for them.
	 */
	public int getAngle() {
		return bubble ? 0 : intPar[1].getValue();
	}
	
	public void setAngle(int angle) {
		if(!bubble)
			intPar[1].setValue(angle);
	}
	
	protected boolean getFill() {
		return boolPar[2].value;
	}
	
	private Paint.Join getStrokeJoin() {
		return boolPar[11].value ? Paint.Join.ROUND : Paint.Join.MITER;
	}
	
	/**
	 * Outline width in canvas pixels, e.g. 10 at ratio 0.5 gives 5.
	 */
	private float getStrokeWidth(float ratio) {
		return intPar[6].getValue() * ratio;
	}
	
	/**
	 * Must run before any getter in this class, since they all index these slots; getSize reads
	 * intPar[0], so that slot has to exist already. Bubbles start with white and light grey
	 * colours, the outline on and the outline rings off.
	 */
	protected void initBaseParams() {
		
		bubble = isSpeechBubble();
		
		int size = getSize();
		
		intPar[1] = new AngleParameter(!isGeneral || bubble);
		boolPar[14] = new BoolParameter("Gradient", true, !isGeneral);
		
		colorPar[0] = new ColorParameter("Color1",
				bubble ? Color.WHITE : 0xFFE73228, !isGeneral);
		colorPar[1] = new ColorParameter("Color2",
				bubble ? Color.rgb(224, 224, 224) : Color.rgb(0, 96, 200), !isGeneral);

		// Default outline width follows the shape size, e.g. size 600 gives 10.
		intPar[6] = new IntParameter("Outline Width", "px", size / 60, 1, MAX_STROKE_WIDTH, !isOutline);
		boolPar[1] = new BoolParameter("Outline", (bubble), !isOutline);
		boolPar[2] = new BoolParameter("Fill", true, !isOutline);
		
		boolPar[15] = new BoolParameter("Dashed", false, !isOutline);                                                                    //15
		
		colorPar[2] = new ColorParameter("Outline Color",
				Color.BLACK, !isOutline);

		intPar[2] = new OpacityParameter(50, !isShadow); 
		intPar[3] = new IntParameter("Radius", "px", 15, 1,	100, !isShadow);
		intPar[4] = new IntParameter("dx", "px", 12, -100, 100, !isShadow);
		intPar[5] = new IntParameter("dy", "px", 16, -100, 100,	!isShadow);
		boolPar[0] = new BoolParameter("Shadow", true, !isShadow);

		intPar[7] = new IntParameter("Count", "", 2, 0, 8, !isOutlineTool);
		intPar[8] = new IntParameter("Outline Width", "", 15, 1,
				MAX_STROKE_WIDTH, !isOutlineTool);

		boolPar[3] = new BoolParameter("Outline Effect", !bubble,
				!isOutlineTool);
		boolPar[4] = new BoolParameter("Alternating Colors", false,
				!isOutlineTool);
		boolPar[11] = new BoolParameter("Round Corners", true,
				!isOutlineTool && !isOutline); //11

		// Ring colours used by drawOutLines: entries 0 and 1 are white and black, the rest random;
		// eight entries match the Count maximum of 8.
		colorPalette = new ColorParameter[8];
		colorPalette[0] = new ColorParameter(Color.WHITE);
		colorPalette[1] = new ColorParameter(Color.BLACK);
		for (int i = 2; i < colorPalette.length; i++)
			colorPalette[i] = new ColorParameter(PMS.RandomColor(rand));
		hidePalette = !isOutlineTool;

		intPar[9] = new IntParameter("3D Size", "", 12, 1, 200, !isD3Effect);
		// Default direction index 4 is Bottom Right.
		listPar[1] = new ListParameter("Direction", 4, new String[] { "Top Left", "Top", "Top Right", "Right",
				"Bottom Right", "Bottom", "Bottom Left", "Left" }, !isD3Effect);
		boolPar[5] = new BoolParameter("3D Effect", false, !isD3Effect);
		colorPar[3] = new ColorParameter("3D Color", 0xFF5A2A00, !isD3Effect);
		
		boolPar[6] = new BoolParameter("Glow Effect", false, !isGlowEffect);
		intPar[10] = new IntParameter("Glow Size", "", 40, 1, 100, !isGlowEffect);
		colorPar[4] = new ColorParameter("Glow Color", 0xFF00C0FF, !isGlowEffect);
	}

	/**
	 * Randomizes the style. mode, from 0 to 9, picks which effects are turned on: 3, 4 and 5 force
	 * an outline; 6 and 9 outline rings; 5, 7 and 9 the 3D effect; 8 the glow. When all is
	 * false, the flag of this tool's own category is forced on.
	 */
	@Override
	public void RandomValues(boolean all) {

		boolean isBubble = isSpeechBubble();
		// Local flag that hides the field of the same name; for text with extraInfo 1 it tones the
		// style down with fewer modes, less gradient, always filled and never dashed.
		boolean isShadow = isText() && extraInfo == 1;
		
		int size = getSize();
		
		if (isBubble) {
			if(!all) boolPar[16].value = random(33);
			textTool.RandomValues(all);
		}

		int mode = rand.nextInt(10);
		// Modes 8 and 9 are always replaced by a value from 0 to 4 here, and lower modes only when
		// random(50) holds.
		if(isShadow && (mode > 7 || random(50)))
			mode = rand.nextInt(5);
		
		if (all || isGeneral) {
			colorPar[0].setValue(PMS.RandomColor(rand));
			colorPar[1].setValue(PMS.RandomColor(rand));
			boolPar[14].value = isShadow ? random(33) : rand.nextBoolean();
		}
		
		// Bubbles always get an outline, and the outline tool does too when all is false.
		boolPar[1].value = isBubble || (!all && isOutline);
		if (mode == 3 || mode == 4 || mode == 5)
			boolPar[1].value = true;
		if (boolPar[1].value) {
			// Width depends on the kind: for size 800, text gets 20, bubbles 10 and other shapes
			// 16.
			intPar[6].setValue(isText() ? size / 40 : isBubble ? size / 80 : size / 50); // px
			boolPar[2].value = isShadow == false && !isBubble ? random(75)
					: true;
			boolPar[15].value = isShadow ? false : random(20);
			// A dashed outline turns the gradient off and narrows the width by a quarter, e.g. 16
			// becomes 12.
			if (boolPar[15].value) {
				boolPar[14].value = false;
				intPar[6].setValue(intPar[6].getValue() * 3 / 4);
			}

			// Bubble schemes keep body and text contrasting: the default white body reinitialises
			// the text, a dark body gets a white outline and light text, a light body a dark
			// outline and dark text.
			if (isBubble) {
				if (random(33)) {
					colorPar[0].setValue(Color.WHITE);
					colorPar[1].setValue(PMS.GetLightColor(rand));
					colorPar[2].setValue(Color.BLACK);

					textTool.initBubbleText(false);
				} else {
					// change text color
					if (random(50)) {
						colorPar[0].setValue(PMS.GetDarkColor(rand));
						colorPar[1].setValue(PMS.GetDarkColor(rand));
						colorPar[2].setValue(Color.WHITE);
						textTool.colorPar[0].setValue(PMS.GetLightColor(rand));
					} else {
						colorPar[0].setValue(PMS.GetLightColor(rand));
						colorPar[1].setValue(PMS.RandomColor(rand));
						colorPar[2].setValue(PMS.GetDarkColor(rand));
						textTool.colorPar[0].setValue(PMS.GetDarkColor(rand));
					}
				}
			} else {
				colorPar[0].setValue(PMS.RandomColor(rand));
				colorPar[1].setValue(PMS.RandomColor(rand));
				colorPar[2].setValue(PMS.RandomColor(rand));
			}
		}

		boolPar[0].value = (!all && this.isShadow) ? true : rand.nextBoolean();
		if (boolPar[0].value) {
			setRandomInt(2, 30, 60); // opacity
			setRandomInt(3, 1, 10); // radius
			// Shadow offset follows the size, e.g. size 1200 gives dx 30 and dy 40.
			intPar[4].setValue(size / 40); // dx
			intPar[5].setValue(size / 30); // dy
		}
		
		// Ring width range starts at size/50 (at least 1) and reaches up to size/15 above it; e.g.
		// size 750 gives a minimum of 15 and a maximum between 15 and 65.
		boolPar[3].value = (!all && isOutlineTool) || mode == 6 || mode == 9;
		if (boolPar[3].value && !isBubble) {
			setRandomInt(7, 2, 5);
			int minSize = Math.max(1, size / 50);
			int maxSize = minSize + rand.nextInt(size / 15 + 1);
			setRandomInt(8, minSize, maxSize);
			boolPar[4].value = random(33);
			boolPar[11].value = true;
			for (int i = 0; i < colorPalette.length; i++)
				colorPalette[i].setValue(PMS.RandomColor(rand));
			// With alternating colours the rings use palette entries 0 and 1, so the body takes
			// entry 1.
			if (boolPar[4].value)
				colorPar[0].setValue(colorPalette[1].getValue());
		}

		boolPar[5].value = (!all && isD3Effect) || mode == 5 || mode == 7 || mode == 9;
		if (boolPar[5].value && !isBubble) {
			int minSize = Math.max(1, size / 40);
			int maxSize = minSize + rand.nextInt(size / 20 + 1);
			setRandomInt(9, minSize, maxSize);
			setRandomList(1);
			// Mode 5 also forced the outline, so the extrusion takes the outline colour; otherwise
			// the 3D colour is dark or half of each body channel, e.g. (200,100,50) gives
			// (100,50,25).
			if(mode == 5)
				colorPar[3].setValue(colorPar[2].getValue());
			else {
				colorPar[0].setValue(PMS.RandomColor(rand));
				if (random(25))
					colorPar[3].setValue(PMS.GetDarkColor(rand));
				else
					colorPar[3].setValue(Color.rgb(colorPar[0].R() / 2, colorPar[0].G() / 2, colorPar[0].B() / 2));
			}
		}
		
		boolPar[6].value = (!all && isGlowEffect) || mode == 8;
		if (boolPar[6].value && !isBubble) {
			int minSize = Math.max(1, size / 50);
			int maxSize = minSize + rand.nextInt(size / 10 + 1);
			setRandomInt(10, minSize, maxSize);
			if (random(33)) {
				colorPar[0].setValue(Color.WHITE);
				colorPar[4].setValue(PMS.GetDarkColor(rand));
			} else {
				colorPar[0].setValue(PMS.RandomColor(rand));
				colorPar[4].setValue(PMS.RandomColor(rand));
			}
			// draw paints only the glow while it is on, and these other effects are cleared here.
			drawShadow(false);
			drawOutline(false);
			drawOutlines(false);
			drawD3Effect(false);
		}
		
	}

	@Override
	public Bitmap Apply(Bitmap source) {

		try {
			
			// Works on a copy of the source; any exception makes Apply return null instead of a
			// partly drawn bitmap.
			Bitmap result = MyImage.Clone(source);
			
			Canvas canvas = new Canvas(result);
			Path path = getPath(pos.x, pos.y, 1, true);
			draw(canvas, path, 1);
			
			drawText(canvas, pos.x, pos.y, 1);
			
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Width-to-height ratio that setSize(scaleX, scaleY) snaps back to; 0 turns the snapping off.
	 */
	protected float orgRatio = 0;

	public void drawText(Canvas canvas, float x, float y, float ratio) {
	}

	public Path getPath(float x, float y, float ratio, boolean useImagePoints) {
		return null;
	}

	public void draw(Canvas canvas, float x, float y, float ratio) {
		try {
			// Asks for the path with useImagePoints false, unlike Apply, and drops any failure
			// silently.
			Path path = getPath(x, y, ratio, false);
			draw(canvas, path, ratio);
		} catch (Exception e) { 
		}
	}

	public void draw(Canvas canvas, Path path, float ratio) {

		try {
			
			// Rotation by getAngle comes first, so every layer below is painted on the rotated
			// path.
			MyPath.RotatePath(path, this.getAngle());
			
			this.fillPaint.setColor(colorPar[0].getValue());
			this.fillPaint.setAntiAlias(true);
			
			// Glow excludes every other layer, including the plain fill.
			if (this.drawGlowEffect()) {
				drawGlowEffect(canvas, path, ratio);
				return;
			}
			
			// Rings or the extrusion are painted first so that the body and outline land on top;
			// rings win when both are on.
			if (this.drawOutlines())
				drawOutLines(canvas, path, ratio);
			else if (this.drawD3Effect())
				drawD3Effect(canvas, path, ratio);

			// The body is filled unless the shape is outline-only, that is, outline on and Fill
			// off.
			if (!this.drawOutline() || getFill()) {
				drawPath(canvas, path, ratio);
			}

			// With rings active the single outline is skipped, since the rings replace it.
			if (this.drawOutline() && !this.drawOutlines()) {
				drawOutLine(canvas, path, ratio);
			}

		} catch (Exception ex) {
		}
	}

	protected Shader getShader(RectF rect) {
		// Vertical gradient from Color1 at the top edge to Color2 at the bottom edge of the
		// bounds, with end colours held beyond them.
		return new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom,
				colorPar[0].getValue(), colorPar[1].getValue(), Shader.TileMode.CLAMP);
	}

	private void drawPath(Canvas canvas, Path path, float ratio) {
		try {
			
			Paint paint = new Paint(this.fillPaint);

			// Rings, 3D and glow attach their own shadows, so the body shadow is used only without
			// them.
			boolean shadow = this.drawShadow() && !this.drawOutlines()
					&& !this.drawD3Effect() && !this.drawGlowEffect();
			
			Paint shadowPaint = null;
			
			// With a gradient, the shadow goes on a separate solid copy painted under the gradient
			// fill; otherwise it goes on the fill paint itself.
			if (boolPar[14].value) {
				
				if(shadow) {
					shadowPaint = new Paint(this.fillPaint);
					shadowPaint.setColor(colorPar[0].getValue());
				}
				
				RectF rect = new RectF();
				path.computeBounds(rect, true);
				paint.setShader(this.getShader(rect));
			}

			if (shadow)
				this.setShadow(shadowPaint != null ? shadowPaint : paint, ratio);
			if(shadowPaint != null)
				canvas.drawPath(path, shadowPaint);
			canvas.drawPath(path, paint);
			
		} catch (Exception ex) { 
		}
	}

	private void drawOutLine(Canvas canvas, Path path, float ratio) {
		try {
			
			Paint paint = new Paint(this.fillPaint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(getStrokeJoin());
			paint.setStrokeMiter(MITER_LIMIT);
			
			float strokeWidth = getStrokeWidth(ratio);
			paint.setStrokeWidth(strokeWidth);
			
			// A dashed outline first strokes a solid band twice as wide in Color1, then dashes in
			// the outline colour at normal width; at width 8 the band is 16 and the dashes are 16
			// on, 12 off.
			if (boolPar[15].value) {
				
				float strokeDash1 = strokeWidth * 2;
				float strokeDash2 = strokeWidth * 1.5f;
						
				paint.setStrokeWidth(strokeDash1);
				paint.setColor(colorPar[0].getValue());
				canvas.drawPath(path, paint);
				
				paint.setStrokeWidth(strokeWidth);
				paint.setPathEffect(new DashPathEffect(new float[] { strokeDash1, strokeDash2 }, 0));
			} else {
				paint.setPathEffect(null);				
			}
			paint.setColor(colorPar[2].getValue());

			// Shadow goes on the stroke only for an outline-only shape with no other effect, as
			// drawPath then adds none.
			if (!getFill() && !this.drawOutlines() && !this.drawD3Effect()
					&& !this.drawGlowEffect())
				this.setShadow(paint, ratio);
			
			canvas.drawPath(path, paint);
			
		} catch (Exception ex) { 
		}
	}

	private void drawOutLines(Canvas canvas, Path path, float ratio) {
		try {
			
			// Count 0 draws no rings and, with them, no shadow or extrusion.
			int count = intPar[7].getValue();
			if(count == 0)
				return;
			
			int width = intPar[8].getValue();

			boolean showGradient = boolPar[4].value; 
			
			Paint paint = new Paint(this.fillPaint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(getStrokeJoin());
			paint.setStrokeMiter(MITER_LIMIT);
			
			// Rings are drawn widest first so narrower ones sit on top; ring i is (i + 1) times
			// the width, e.g. count 3 and width 15 give strokes of 45, 30 and 15 at ratio 1.
			for (int i = count - 1; i >= 0; i--) {
				
				int strokeWidth = Math.max(1, (i + 1) * width);

				paint.setStrokeWidth(strokeWidth * ratio);
				// Only the outermost ring carries the extrusion or the shadow; the 3D helper
				// clears the shadow layer on this paint afterwards.
				if (i == count - 1) {
					if (this.drawD3Effect()) {
						paint.setColor(colorPar[3].getValue());
						this.drawD3Effect(canvas, path, paint, ratio);
					} else
						this.setShadow(paint, ratio);
				} else {
					paint.clearShadowLayer();
				}

				// Alternating mode cycles palette entries 0 and 1; otherwise ring i takes palette
				// entry i.
				paint.setColor(showGradient ? colorPalette[i % 2].getValue() : colorPalette[i].getValue());
				canvas.drawPath(path, paint);
			}
			
		} catch (Exception ex) { 
		}
	}

	// draw 3d effect
	private void drawD3Effect(Canvas canvas, Path path, float ratio) {
		// When the outline is on, the copies are also stroked at outline width so they reach the
		// outline's outer edge; otherwise they are filled only.
		try {
			
			if(intPar[9].getValue() == 0)
				return;
			
			Paint paint = new Paint(this.fillPaint);
			paint.setColor(colorPar[3].getValue());
			
			if(this.drawOutline()) {
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setStrokeJoin(getStrokeJoin());
				paint.setStrokeMiter(MITER_LIMIT);
				paint.setStrokeWidth(getStrokeWidth(ratio));
			} else
				paint.setStyle(Paint.Style.FILL);
			
			this.drawD3Effect(canvas, path, paint, ratio);
			
		} catch (Exception ex) { 
		}
	}

	private void drawD3Effect(Canvas canvas, Path path, Paint paint, float ratio) {
		try {
			
			// Extrusion depth in whole pixels after scaling; a depth that truncates to 0 draws
			// nothing.
			int length = (int)(intPar[9].getValue() * ratio);
			if(length == 0) return;
			
			int tx = xdir[listPar[1].getValue()];
			int ty = ydir[listPar[1].getValue()];
			// The farthest copy sits length - 1 steps along the chosen direction and is the only
			// one drawn with the shadow.
			int dx = tx * (length - 1);
			int dy = ty * (length - 1);

			Path myPath = new Path(path);
			Matrix matrix = new Matrix();
			matrix.setTranslate(dx, dy);
			myPath.transform(matrix);

			this.setShadow(paint, ratio);
			canvas.drawPath(myPath, paint);

			// Moves the copy back to the original position before stepping outward one pixel at a
			// time.
			matrix.setTranslate(-dx, -dy);
			myPath.transform(matrix);

			paint.clearShadowLayer();

			matrix.reset();
			matrix.setTranslate(tx, ty);
			// Draws length - 1 copies at offsets 1 through length - 1; e.g. length 4 toward Right
			// gives x offsets 1, 2 and 3, the last repainting the shadowed copy without shadow.
			for (int i = 0; i < length - 1; i++) {
				myPath.transform(matrix);
				canvas.drawPath(myPath, paint);
			}
			
		} catch (Exception ex) { 
		}
	}

	// draw glow effect
	private void drawGlowEffect(Canvas canvas, Path path, float ratio) {
		try {
			
			Paint paint = new Paint(this.fillPaint);
			// Glow is a zero-offset shadow around the solid fill, with its radius truncated to
			// whole pixels.
			paint.setShadowLayer((int) (ratio * intPar[10].getValue()), 0, 0, colorPar[4].getValue());

			canvas.drawPath(path, paint);
			
		} catch (Exception ex) {
		}
	}
	
	// draw shadow
	private void setShadow(Paint paint, float ratio) {
		// Opacity is a percentage turned into alpha, e.g. 50 gives 50 * 255 / 100 = 127; the
		// radius intPar[3] is used unscaled while the offsets scale with ratio.
		if (this.drawShadow()) {
			if (intPar[2].getValue() == 100)
				paint.setShadowLayer(intPar[3].getValue(), getShadowX(ratio), getShadowY(ratio), Color.BLACK);
			else
				paint.setShadowLayer(intPar[3].getValue(), getShadowX(ratio), getShadowY(ratio), ColorUtil.getColor(
						intPar[2].getValue() * 255 / 100, Color.BLACK));
		} else
			paint.clearShadowLayer();
	}

	/**
	 * Both offsets are 0 while the shadow is off.
	 */
	public float getShadowX(float ratio) {
		return (boolPar[0].value ? (intPar[4].getValue() * ratio) : 0);
	}

	public float getShadowY(float ratio) {
		return (boolPar[0].value ? (intPar[5].getValue() * ratio) : 0);
	}

	public int getSize() {
		return intPar[0].getValue();
	}

	public void setSize(int size) {
		if (intPar[12] == null)
			intPar[0].setValue(size);
		else {
			// Keeps the second dimension proportional, e.g. 200 by 100 resized to 300 gives 300 by
			// 150.
			float ratio = (float) intPar[12].getValue() / intPar[0].getValue();
			intPar[0].setValue(size);
			intPar[12].setValue((int) (ratio * size));
		}
	}

	protected boolean flipX() {
		return boolPar[12] == null ? false : boolPar[12].value;
	}

	protected boolean flipY() {
		return boolPar[13] == null ? false : boolPar[13].value;
	}

	private boolean canFlipX = true;
	private boolean canFlipY = true;

	/**
	 * Scales both sides, then snaps toward orgRatio, squares the shape when both sides are nearly
	 * equal, and toggles the flip flags when a side shrinks below flipMinSize.
	 */
	public void setSize(double scaleX, double scaleY) {
		
		if (intPar[12] == null)
			return;

		intPar[0].setValue((int) (scaleX * intPar[0].getValue()));
		intPar[12].setValue((int) (scaleY * intPar[12].getValue()));

		if (orgRatio > 0 && intPar[12] != null) {
			float r = (float) intPar[0].getValue() / intPar[12].getValue();
			// Within 0.1 of the original ratio the height is recomputed from the width, e.g.
			// orgRatio 2 with 410 by 200 (ratio 2.05) gives a height of 205.
			if (r >= orgRatio - 0.1f && r <= orgRatio + 0.1f) {
				intPar[12].setValue((int) (intPar[0].getValue() / orgRatio));
			}
		}

		// check ratio between width and height
		if (Math.abs(intPar[0].getValue() - intPar[12].getValue()) <= (flipMinSize * 3) / 2) {
			intPar[0].setValue((intPar[0].getValue() + intPar[12].getValue()) / 2);
			intPar[12].setValue(intPar[0].getValue());
		}
		
		// check flipX
		if (canFlipX && intPar[0].getValue() < flipMinSize) {
			boolPar[12].value = !boolPar[12].value;
			canFlipX = false;
		} else if (intPar[0].getValue() >= flipMinSize)
			canFlipX = true;

		// check flipY
		if (canFlipY && intPar[12].getValue() < flipMinSize) {
			boolPar[13].value = !boolPar[13].value;
			canFlipY = false;
		} else if (intPar[12].getValue() >= flipMinSize)
			canFlipY = true;		
	}

	/**
	 * Minimum side length for the checks in setSize, 40 until ratioParameters recomputes it.
	 */
	private int flipMinSize = 40;

	/**
	 * Rescales size-like parameters when the reference size (the mean of width and height)
	 * changes. Angle, opacity, count, index 11 and the tail width are skipped because they do not
	 * measure pixels.
	 * flipMinSize is 4% of that mean, with a minimum of 1. For example, 1000x600 gives 32.
	 */
	public void ratioParameters(int width, int height) {
		
		int meanSize = (width + height)/2;

		// use for drawing path
		flipMinSize = Math.max(1, meanSize * 40 / 1000);

		if (meanSize != parameterScale) {
			
			// Scales each kept parameter by the change in mean size, e.g. 500 to 1000 gives 2, so
			// a size of 60 becomes 120, truncated to an int.
			float scale = (float) meanSize / parameterScale;
			parameterScale = meanSize;

			for (int i = 0; i < intPar.length; i++) {
				
				// angle, opacity, count, index 11 and tail width are not scaled
				if (i == 1 || i == 2 || i == 7 || i == 11 || i == 13)
					continue;
				
				if(intPar[i] != null)
					intPar[i].setValue((int) (intPar[i].getValue() * scale));
			}
		}
	}	
	
	protected int curCategory = -1; // current category
	protected int curShape = -1;	
}
