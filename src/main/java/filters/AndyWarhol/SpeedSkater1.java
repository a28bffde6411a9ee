/*
 * Renders a poster-style frame around the input on a larger white-backed canvas. It fills a
 * slanted quadrilateral with one palette color, then paints two two-tone threshold copies of the
 * input as textures: one into a second tilted quadrilateral and one into a band rotated by -12
 * degrees. The margin fields are shared state that computeSize sets, so Apply calls it before any
 * drawing and again after halving the input. The Invert flag swaps the color order of each
 * threshold pair.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Color.Threshold;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.ThresholdParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.MyPaint;
import util.MyPath;
import util.Polygon;

public class SpeedSkater1 extends Filter {
	/**
	 * Margins and output size are written by computeSize and are only valid for the most recent
	 * size passed to it.
	 */
	private int sideMargin;
	private int topMargin;
	private int bottomMargin;
	private int newWidth;
	private int newHeight;
	
	public SpeedSkater1() {
		super();
		effectType = EffectType.SpeedSkater1;
		intPar[0] = new ThresholdParameter();
		boolPar[0] = new BoolParameter("Invert", false);
		colorPalette = new ColorParameter[6]; 
		colorPalette[0] = new ColorParameter(32,32,40);
		colorPalette[1] = new ColorParameter(240,90,64);
		colorPalette[2] = new ColorParameter(55,86,180);
		colorPalette[3] = new ColorParameter(55,80,140);
		colorPalette[4] = new ColorParameter(255,224,64);
		colorPalette[5] = new ColorParameter(Color.WHITE);
	}

	@Override
	public void RandomValues(boolean all) {
		// The flag and the five color slots are re-rolled. Slot 0 gets a dark color and slot 4 a
		// light one when the PMS branch is taken. Slot 5, the background, is always reset to
		// white.
		boolPar[0].value = random(20);
		if (random(25)) {
			colorPalette[0].setValue(PMS.GetDarkColor(rand));
			colorPalette[1].setValue(PMS.RandomColor(rand));
			colorPalette[2].setValue(PMS.RandomColor(rand));
			colorPalette[3].setValue(PMS.RandomColor(rand));
			colorPalette[4].setValue(PMS.GetLightColor(rand));
		} else {
			// The palette slots are not used in order: entry 3 becomes color 1, and entries 1 and
			// 2 become colors 2 and 3.
			int[] colors = MyPaletteList.RandomPalette(rand, true);
			colorPalette[0].setValue(colors[0]);
			colorPalette[1].setValue(colors[3]);
			colorPalette[2].setValue(colors[1]);
			colorPalette[3].setValue(colors[2]);
			colorPalette[4].setValue(colors[4]);
		}
		colorPalette[5].setValue(Color.WHITE);
	}

	@Override
	public Bitmap Apply(Bitmap source) {
		Bitmap result = null;
		if (source == null)
			return null;
		try {
			int source_width = source.getWidth();
			int source_height = source.getHeight();
			int backcolor = colorPalette[5].getValue();
			boolean invert = boolPar[0].value;
			
			computeSize(source_width, source_height);
			Bitmap input;
			boolean half = false;
			int max_size = Globals.MaxSize();
			// When the padded output would exceed Globals.MaxSize, the input is halved and the
			// margins are recomputed from the smaller size. The halved bitmap is disposed of at
			// the end, but the caller's source is not.
			if (newWidth > max_size || newHeight > max_size) {
				half = true;
				input = MyImage.HalfSize(source);
				computeSize(input.getWidth(), input.getHeight());
			}
			else
				input = source;
			result = MyImage.NewImage(newWidth, newHeight, backcolor, false);
			Canvas canvas = new Canvas(result);
			int width = result.getWidth();
			int height = result.getHeight();
			
			// background
			Threshold threshold = new Threshold();
			threshold.intPar[0].setValue(intPar[0].getValue());
			
			PointF[] corners = new PointF[4];
			corners[0] = new PointF(sideMargin, topMargin);
			corners[1] = new PointF(width - sideMargin, topMargin / 2);
			corners[2] = new PointF(width - sideMargin, height - bottomMargin - topMargin / 2);
			corners[3] = new PointF(sideMargin, height - bottomMargin);
			// The plain quadrilateral is drawn first, so the textured polygon and the band painted
			// afterwards cover parts of it.
			Polygon.FillPolygon(canvas, corners, colorPalette[2].getValue());
			
			threshold.colorPar[0].setValue(colorPalette[invert ? 3 : 4].getValue());
			threshold.colorPar[1].setValue(colorPalette[invert ? 4 : 3].getValue());
			Bitmap image = threshold.Apply(input);
			Bitmap texture = MyImage.NewImage(result, backcolor, false);
			// The offset (sideMargin, topMargin/2) is exactly half the padding that computeSize
			// adds, so the threshold copy sits centred in the result-sized texture.
			new Canvas(texture).drawBitmap(image, sideMargin, topMargin/2, null);
			image.recycle();
			// poly 
			corners[0] = new PointF(topMargin, topMargin / 2);
			corners[1] = new PointF(width - sideMargin, topMargin);
			corners[2] = new PointF(width - sideMargin, height - bottomMargin / 2 - sideMargin);
			corners[3] = new PointF(sideMargin * 2, height - bottomMargin + sideMargin);
			canvas.drawPath(MyPath.GetPath(corners, true), MyPaint.getTexturePaint(texture));
			texture.recycle();
			// text
			threshold.colorPar[0].setValue(colorPalette[invert ? 1 : 0].getValue());
			threshold.colorPar[1].setValue(colorPalette[invert ? 0 : 1].getValue());
			image = threshold.Apply(input);
			texture = MyImage.NewImage(result, backcolor, false);
			new Canvas(texture).drawBitmap(image, sideMargin, topMargin/2, null);
			image.recycle();
			Path path = new Path();
			path.addRect(0, -height * 2 / 3, width, 0, Path.Direction.CW);
			Matrix matrix = new Matrix();
			matrix.postRotate(-12);
			path.transform(matrix);
			// The anchor is 2/5 of the way along the textured polygon's bottom edge, from
			// corners[3] towards corners[2]. Both tx and ty use that same fraction.
			float tx = sideMargin * 2 + 2 * (width - sideMargin - sideMargin * 2) / 5;
			float ty = height - bottomMargin + sideMargin + 2 * (height - bottomMargin/2 - sideMargin - (height - bottomMargin + sideMargin)) / 5;
			// The rectangle's bottom-left corner was at the origin before rotation, so after
			// translating, the band rises from the anchor point.
			MyPath.TranslatePath(path, tx, ty);
			canvas.drawPath(path, MyPaint.getTexturePaint(texture));
			texture.recycle();
			if (half)
				MyImage.DisposeBitmap(input);
		} catch (Exception e) {
			// If drawing fails, whatever has been drawn into result so far is returned.
			return result;
		}
		return result;
	}

	private void computeSize(int width, int height) {
		// Example: width 215 gives sideMargin 10 and topMargin (int)(25.29) = 25. That makes
		// newWidth 235, and newHeight = height + 12 + 12, because each half of topMargin is
		// truncated separately.
		sideMargin = (int) (10F * width / 215F);  
		topMargin = (int) (30F * width / 255F);
		bottomMargin = topMargin;
		newWidth = width + sideMargin * 2; 
		newHeight = height + topMargin / 2 + topMargin / 2;
	}
	
	

}
