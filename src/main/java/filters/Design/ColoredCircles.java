package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.PreserveTransparencyParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyMath;
import util.MyPaint;

public class ColoredCircles extends Filter
{
	public ColoredCircles(EffectType etype)	//---------------------------------------------
	{
		effectType = etype;

		intPar[0] = new IntParameter("Count", "", 150, 1, 300);

		boolPar[0] = new TransparentParameter(false);
		boolPar[1] = new BoolParameter("Squares", false, etype == EffectType.RetroPopCircles1);
		boolPar[2] = new PreserveTransparencyParameter(false);

		colorPar[0] = new BackColorParameter(Color.WHITE);

		colorPalette = new ColorParameter[5];
		if(etype == EffectType.ColoredCircles)
		{
			colorPalette[0] = new ColorParameter(0, 114, 153);
			colorPalette[1] = new ColorParameter(186, 216, 10);
			colorPalette[2] = new ColorParameter(255, 128, 0);
			colorPalette[3] = new ColorParameter(153, 0, 0);
			colorPalette[4] = new ColorParameter(255, 255, 128);
		}
		else
		{
			colorPalette[0] = new ColorParameter(107, 74, 74);
			colorPalette[1] = new ColorParameter(107, 201, 219);
			colorPalette[2] = new ColorParameter(221, 89, 0);
			colorPalette[3] = new ColorParameter(186, 182, 110);
			colorPalette[4] = new ColorParameter(128, 0, 0);
		}
	}

	@Override
	public void RandomValues(boolean all)	//--------------------------
	{
		setRandomInt(0, 100, 200);

		boolPar[1].value = random(33);	// squares

		colorPar[0].setValue(PMS.RandomColor(rand));

		int[] colors = MyPaletteList.RandomPalette(rand, true);
		for(int i = 0; i < colorPalette.length; i++)
			if(colorPalette[i] != null)
				colorPalette[i].setValue(colors[i]);
	}

	@Override
	public Bitmap Apply(Bitmap bm)	//-----------------------------------
	{
		Bitmap bmOut;

		try
		{
			int iw = bm.getWidth();									// image width
			int ih = bm.getHeight();								// image height

			bmOut = MyImage.Clone(bm);
			// Squares are only honoured for the ColoredCircles type.
			boolean squares = effectType == EffectType.ColoredCircles && boolPar[1].value;

			if(!boolPar[0].value)
			{	// fill with background color
				// Without transparency the copy of the input is overwritten; otherwise shapes are
				// drawn over the image.
				bmOut.eraseColor(colorPar[0].getValue());
			}
			Canvas canvas = new Canvas(bmOut);

			Paint paint = MyPaint.getPaint(colorPalette[0].getValue(), !squares);

			int cnt = intPar[0].getValue();
			Rect[] rArray = new Rect[cnt];

			// The smallest circle is at least 8 pixels across; maxSize is at least 1 so nextInt
			// never gets 0.
			int minSize = Math.max(8, Math.min(iw, ih) / 40);					// minimum possible circle size
			int maxSize = Math.max(1, Math.min(iw, ih) / 4);					// range of random size added to minSize

			// Slot 0 holds the background colour and the palette follows, so each shape has six
			// rings.
			int[] colors = new int[colorPalette.length + 1];
			colors[0] = colorPar[0].getValue();
			for(int i = 1; i < colors.length; i++)
				colors[i] = colorPalette[i - 1].getValue();

			// Stops after cnt shapes are placed or after cnt*100 tries, so a crowded image cannot
			// loop forever.
			for(int countr = 0, i = 0; i < cnt * 100 && countr != cnt; i++)
			{
				// generate a random size circle
				int circleSize = minSize + rand.nextInt(maxSize);
				int radius = circleSize / 2;

				// Centres may fall anywhere in the image, so shapes can be cut off at the edges.
				int x1 = rand.nextInt(iw) - radius;		// x start circle
				int y1 = rand.nextInt(ih) - radius;		// y start circle

				int interstice = circleSize / 20;
				// The rectangle is padded by 5% of the size, which keeps a gap between shapes.
				Rect curRect = new Rect(x1	 - interstice,
										y1 - interstice,
										x1 + circleSize + interstice,
										y1 + circleSize + interstice);

				// make sure the circle we have generated does not overlap with others
				boolean doNotDraw = false;
				for(int j = 0; j < countr; j++)
					if(Rect.intersects(rArray[j], curRect))
					{
						doNotDraw = true;
						break;
					}

				if(!doNotDraw)				// plot circle
				{
					if(effectType == EffectType.ColoredCircles)
						drawShape1(canvas, paint, squares, colors, x1, y1, circleSize, radius);
					else
						drawShape2(canvas, paint, squares, colors, x1, y1, circleSize, radius);

					rArray[countr++] = curRect;
				}
			}

			if(boolPar[2].value)
				copyAlpha(bm, bmOut);
		}
		catch(Exception e)
		{
			bmOut = null;
		}
		return bmOut;
	}

	/**
	 * Returns a shuffled order of colour indices; the background colour never comes first, so the
	 * outer ring stands out from the background.
	 */
	private int[] getOrder(int[] colors)
	{
		int cnt = colors.length;
		int[] order = new int[cnt];
		for(int i = 0; i < cnt; i++) order[i] = i;

		MyMath.ShuffleArray(order, rand);

		// keep the background color out of the first position -- move it to the second
		if(order[0] == 0)
		{
			// colors always has six entries here, so index 1 exists.
			order[0] = order[1];
			order[1] = 0;
		}

		return order;
	}
	
	private void drawShape1(Canvas canvas, Paint paint, boolean squares,
							int[] colors, float x1, float y1, float circleSize, float radius)
	{
		try
		{
			// count of colors and step for adding new circle. Actually amount of circles equally of count of colors. Include a background color.
			int cnt = colors.length;
			// Each ring is step smaller than the one before; the last ring keeps a radius of one
			// step.
			float step = radius / cnt;

			int[] order = getOrder(colors);

			// sometimes repeat a color in a pair
			if(random(20))
				order[1] = order[2];
			else
				if(random(20))
					order[2] = order[3];
				else
					if(random(20))
						order[3] = order[4];

			if(squares)
			{
				// draw squares
				for(int i = 0; i < cnt; i++)
				{
					paint.setColor(colors[order[i]]);
					float delta = step * i;
					canvas.drawRect(x1 + delta, y1 + delta, x1 + circleSize - delta, y1 + circleSize - delta, paint);
				}
			}
			else
			{
				// draw circles
				for(int i = 0; i < cnt; i++)
				{
					paint.setColor(colors[order[i]]);
					// Circles share one centre, which is x1 + radius.
					canvas.drawCircle(x1 + radius, y1 + radius, radius - step * i, paint);
				}
			}
		}
		catch(Exception e)
		{	}
	}
	
	private void drawShape2(Canvas canvas, Paint paint, boolean squares,
							int[] colors, float x1, float y1, float circleSize, float radius)
	{
		try
		{
			// count of colors and step for adding new circle. Actually amount of circles equally of count of colors. Include a background color.
			int cnt = colors.length;
			float step = radius / cnt;

			int[] order = getOrder(colors);

			// The angle is an integer read as radians, not degrees, so the offsets vary without a
			// fixed pattern.
			double angle = rand.nextInt(360);
			float dxs = (step / 2) * (float)Math.cos(angle);
			float dys = (step / 2) * (float)Math.sin(angle);
			// draw circles

			for(int i = 0; i < cnt; i++)
			{
				paint.setColor(colors[order[i]]);
				// Each smaller ring moves half a step further along the same direction, so the
				// rings look off-centre.
				canvas.drawCircle(x1 + radius + dxs * i, y1 + radius + dys * i, radius - step * i, paint);
			}
		}
		catch(Exception e)
		{	}
	}
}
