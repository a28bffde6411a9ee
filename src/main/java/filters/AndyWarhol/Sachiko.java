/*
 * Paints flat coloured polygons sized to the image, then lays a one-colour silhouette of the
 * source over them. Each pixel whose weighted gray value falls below the threshold is blended
 * toward the foreground colour by the opacity percent, while brighter pixels keep the polygon
 * colour. The constructor's type picks both the default four-colour palette and the polygon layout
 * DrawPolygons draws. RandomValues refills the foreground and palette from one random palette.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Color.Grayscale;
import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.OpacityParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;
import util.Polygon;

public class Sachiko extends Filter
{
	public Sachiko(EffectType type)
	{
		super();
		
		effectType = type;
		
		intPar[0] = new ThresholdParameter();
		intPar[1] = new OpacityParameter(80);

		colorPar[0] = new ColorParameter("Foreground", 0xff000000);
			
		colorPalette = new ColorParameter[4];
		if(effectType == EffectType.Sachiko1)
		{
			//Sachiko #1
			colorPalette[0] = new ColorParameter(255,128,176);
			colorPalette[1] = new ColorParameter(255,160,144);
			colorPalette[2] = new ColorParameter(255,128,0);
			colorPalette[3] = new ColorParameter(10,140,160);
		}
		else
		{
			//Sachiko #2
			colorPalette[0] = new ColorParameter(150,128,192);
			colorPalette[1] = new ColorParameter(255,0,96);
			colorPalette[2] = new ColorParameter(255,228,64);
			colorPalette[3] = new ColorParameter(192,64,64);
		}
	}
	
	@Override
	public void RandomValues(boolean all) 
	{
		// Opacity is reset to 80 each time. The palette must hold at least five entries: slots 0
		// to 3 take entries 1 to 4, and entry 0 goes to the foreground three times in four.
		intPar[1].setValue(80);
		int[] list = MyPaletteList.RandomPalette(rand, true);
		if(random(75))
			colorPar[0].setValue(list[0]);
		else
			colorPar[0].setValue(PMS.GetDarkGrayColor(rand));
		for (int i = 0; i < colorPalette.length; i++)
			if (colorPalette[i] != null)
				colorPalette[i].setValue(list[i + 1]);
	}
	
	@Override
	public Bitmap Apply(Bitmap source) 
	{
		if(source == null)
			return null;

		Bitmap image = null;
		try 
		{
			// The clone only provides a bitmap of the right size, since DrawPolygons erases it;
			// the gray test reads the untouched source.
			image = MyImage.Clone(source);

			//Draw the background polygons
			DrawPolygons(image);

			int w = source.getWidth();
			int h = source.getHeight();
			int size = w * h;
			int[] pixSource = new int[size];
			source.getPixels(pixSource, 0, w, 0, 0, w, h);

			int[] pixDest = new int[size];
			image.getPixels(pixDest, 0, w, 0,0, w, h);

			int threshold = intPar[0].getValue();
			int percent = intPar[1].getValue();
			int invPercent = 100 - percent;
			int fillR = colorPar[0].R();
			int fillG = colorPar[0].G();
			int fillB = colorPar[0].B();

			float[] r = Grayscale.redValues();
			float[] g = Grayscale.greenValues();
			float[] b = Grayscale.blueValues();

			for (int i = 0; i < size; i++) 
			{
				int pix = pixSource[i];
				// Gray is the sum of three per-channel lookup tables, each indexed by a 0..255
				// channel value.
				int grayValue = (int)(r[(pix >> 16) & 0xFF] + g[(pix >> 8) & 0xFF] + b[pix & 0xFF]);

				if (grayValue < threshold) 
				{
					int rValue, gValue, bValue;
					if (percent < 100) 
					{
						// Blends in percent: with percent 80, fillR 0 and a background red of 255,
						// (0*80 + 20*255)/100 = 51.
						rValue = fillR * percent + invPercent * ((pixDest[i] >> 16) & 0xFF);
						gValue = fillG * percent + invPercent * ((pixDest[i] >> 8) & 0xFF);
						bValue = fillB * percent + invPercent * (pixDest[i] & 0xFF);

						rValue /= 100;
						gValue /= 100;
						bValue /= 100;
					}
					else 
					{
						rValue = fillR;
						gValue = fillG;
						bValue = fillB;
					}

					// Alpha comes from the source pixel, and each channel is masked to 8 bits
					// before packing.
					pixDest[i] = (pix & 0xFF000000) | ((rValue << 16) & 0xFF0000) | ((gValue << 8) & 0xFF00) | (bValue & 0xFF);
				}
			}

			image.setPixels(pixDest, 0, w, 0, 0, w, h);
		}
		catch (Exception ex) 
		{
		}

		return image;
	}

	/**
	 * Erases the bitmap to palette colour 3, then fills three quadrilaterals in order, so later
	 * ones cover earlier ones where they overlap. Corners are scaled from reference sizes (680 by
	 * 906 for Sachiko1, 692 by 922 otherwise) with integer maths that multiplies before dividing:
	 * for w 1360, 1360*358/680 = 716. Corners at -1 push edges just past the border.
	 */
	private void DrawPolygons(Bitmap image) 
	{
		int w = image.getWidth();
		int h = image.getHeight();
		image.eraseColor(colorPalette[3].getValue());

		Canvas c = new Canvas(image);

		if (effectType == EffectType.Sachiko1) 
		{
			PointF[] points = new PointF[] { new PointF(-1, -1), new PointF(w * 358 / 680, -1),
					new PointF(w * 406 / 680, h), new PointF( -1, h) };
			Polygon.FillPolygon(c, points, colorPalette[2].getValue());

			points = new PointF[] { new PointF( -1, -1),
					new PointF( w * 408 / 680, -1),
					new PointF( w * 446 / 680, h * 494 / 906),
					new PointF( -1, h * 526 / 906) };
			Polygon.FillPolygon(c, points, colorPalette[0].getValue());

			points = new PointF[] { new PointF( w * 406 / 680, -1),
					new PointF( w, -1),
					new PointF( w, h * 456 / 906),
					new PointF( w * 392 / 680, h * 444 / 906) };

			Polygon.FillPolygon(c, points, colorPalette[1].getValue());
		}
		else 
		{
			PointF[] points = new PointF[] { new PointF( -1, -1), new PointF( w * 242 / 692, -1),
					new PointF( w * 336 / 692, h),
					new PointF( -1, h) };
			Polygon.FillPolygon(c, points, colorPalette[2].getValue());

			points = new PointF[] { new PointF( w * 321 / 692, -1),
					new PointF( w, -1),
					new PointF( w, h * 565 / 922),
					new PointF( w * 321 / 692, h * 535 / 922) };

			Polygon.FillPolygon(c, points, colorPalette[1].getValue());

			points = new PointF[] { new PointF( -1, -1),
					new PointF( w * 322 / 692, -1),
					new PointF( w * 322 / 692, h * 560 / 922),
					new PointF( -1, h * 560 / 922) };

			Polygon.FillPolygon(c, points, colorPalette[0].getValue());
		}
	}	
}
