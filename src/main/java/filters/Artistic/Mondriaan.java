package filters.Artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import colorspace.MyPaletteList;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import java.util.ArrayList;
import java.util.List;

import util.MyImage;
import util.MyPaint;

/**
 * A composition of black lines dividing a white canvas into rectangles, some of them filled with
 * the three colours; the input image only sets the size.
 */
public class Mondriaan extends Filter {
	/**
	 * The default fill colours, which RandomValues also uses most of the time.
	 */
	private static final int[] PRIMARIES = { Color.rgb(200, 20, 30), Color.rgb(250, 210, 0), Color.rgb(20, 50, 150) };

	public Mondriaan() {
		effectType = EffectType.Mondriaan;
		intPar[0] = new IntParameter("Line Width", "px", 10, 1, 50);
		intPar[1] = new IntParameter("Count", "", 12, 2, 50);
		intPar[2] = new IntParameter("Colored", "%", 30, 0, 100);
		colorPar[0] = new ColorParameter("Color1", PRIMARIES[0]);
		colorPar[1] = new ColorParameter("Color2", PRIMARIES[1]);
		colorPar[2] = new ColorParameter("Color3", PRIMARIES[2]);
	}

	@Override
	public void RandomValues(boolean all) {
		setRandomInt(0, 4, 20);
		setRandomInt(1, 6, 25);
		setRandomInt(2, 20, 50);

		// Mostly the primaries, sometimes three colours of a random palette.
		int[] palette = random(30) ? MyPaletteList.RandomPalette(rand, false) : PRIMARIES;
		// Only the first three palette entries are used.
		for (int i = 0; i < 3; i++)
			colorPar[i].setValue(palette[i]);
	}

	@Override
	public Bitmap Apply(Bitmap bm) {
		try {
			int width = bm.getWidth();
			int height = bm.getHeight();
			List<Rect> rects = new ArrayList<Rect>();
			List<Segment> lines = new ArrayList<Segment>();
			rects.add(new Rect(0, 0, width, height));

			// Each step splits one rectangle, picked with a chance in proportion to its area, by a
			// line across its longer side (sometimes the shorter), somewhere in its middle half.
			for (int n = 1; n < intPar[1].getValue(); n++) {
				// total always equals width * height, because the rectangles tile the canvas.
				long total = 0;
				for (Rect r : rects)
					total += Area(r);
				long pick = (long) (rand.nextDouble() * total);
				int i = 0;
				// A weighted pick: areas are subtracted until pick falls inside one. The size - 1
				// bound sends any remainder to the last rectangle. Example: areas 60 and 40 with
				// pick 75 choose the second.
				while (i < rects.size() - 1 && pick >= Area(rects.get(i)))
					pick -= Area(rects.get(i++));

				Rect r = rects.get(i);
				// The inequality flips the longer-side choice whenever random(20) is true.
				boolean vertical = (r.width() > r.height()) != random(20);
				// A skipped step still uses up one of the Count steps, so fewer rectangles may
				// result.
				int len = vertical ? r.width() : r.height();
				// Parts of at least twice the line width keep some of their colour showing.
				if (len < 8 * intPar[0].getValue())
					continue;
				// pos lies in len/4 .. len/4 + len/2; e.g. len 400 gives 100..300.
				int pos = len / 4 + rand.nextInt(len / 2 + 1);

				if (vertical) {
					int x = r.left + pos;
					lines.add(new Segment(x, r.top, x, r.bottom));
					// The new rectangle takes the far part and r shrinks in place to the near
					// part, so the list keeps tiling the canvas.
					rects.add(new Rect(x, r.top, r.right, r.bottom));
					r.right = x;
				} else {
					int y = r.top + pos;
					lines.add(new Segment(r.left, y, r.right, y));
					rects.add(new Rect(r.left, y, r.right, r.bottom));
					r.bottom = y;
				}
			}

			// No antialiasing, so the picture holds only white, black and the fill colours.
			Bitmap result = MyImage.NewImage(width, height, Color.WHITE, false);
			Canvas canvas = new Canvas(result);
			Paint paint = MyPaint.getPaint(Color.WHITE, false);
			for (Rect r : rects) {
				if (random(intPar[2].getValue())) {
					// Each filled rectangle draws one of the three colours independently.
					paint.setColor(colorPar[rand.nextInt(3)].getValue());
					canvas.drawRect(r, paint);
				}
			}

			// Lines reach half the line width past their ends, into the line they meet.
			paint.setColor(Color.BLACK);
			// Lines are drawn after the fills, so they cover the fill edges.
			float hw = intPar[0].getValue() / 2f;
			for (Segment line : lines)
				canvas.drawRect(line.p1.x - hw, line.p1.y - hw, line.p2.x + hw, line.p2.y + hw, paint);

			return result;
		} catch (Exception e) {
			// Any exception yields null instead of a picture.
			return null;
		}
	}

	private static long Area(Rect r) {
		// Multiplied as long, so large rectangles cannot overflow int.
		return (long) r.width() * r.height();
	}
}
