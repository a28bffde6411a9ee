/*
 * Shades a band along the four borders of a packed ARGB pixel array, working in place, so the
 * image looks raised. The constructor sizes the band from the bitmap. Apply uses the Round flag to
 * choose between two shading laws: a flat bevel whose top and right bands get larger gain factors
 * than the bottom and left ones, or a rounded bevel that darkens every side toward the border. Top
 * and bottom bands are tested before the side bands, so each corner square is split along its
 * diagonal.
 */
package filters.D3Effects;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyMath;

public class BevelEdges extends Filter {    
	public BevelEdges(Bitmap imgBmp) {
		super();
		effectType = EffectType.BevelEdges;
        	// The default band width is a twentieth of the shorter side, for example 30 for an
        	// 800x600 bitmap, or 30 px when no bitmap is given.
        	intPar[0] = new IntParameter("Size", "px", imgBmp == null ? 30 : Math.min(imgBmp.getWidth(), imgBmp.getHeight()) / 20, 1, 500);    
		intPar[1] = new IntParameter("Strength", "%", 50, 0, 100);    
		boolPar[0] = new BoolParameter("Round", false);    
	}
  	
	@Override
	public void RandomValues(boolean all) {
		// Random values keep the size within 10..200 px and the strength within 25..75%.
		setRandomInt(0, 10, 200);
		setRandomInt(1, 25, 75);
		boolPar[0].value = random(33);
	}    
	
	@Override
	public int[] Apply(int[] pixels, int w, int h) {
		try {
			int j, x, y;
			float g;
			double d1;
			// The band is capped at three eighths of the shorter side so opposite bands never
			// meet; for example w=100, h=80 caps size at 30.
			int size = Math.min(intPar[0].getValue(), Math.min(3 * w / 8, 3 * h / 8));
			int prct = intPar[1].getValue();
			int a, r, b, g0, z;
			
			if (!boolPar[0].value) {   // edges
				// f1 runs from 0 to 2 with strength; at 50% f1=1, which gives factors of 1.3 for
				// the top, 1.1 right, 0.9 left and 0.7 bottom.
				float f1 = prct * 2f / 100, f2 = 1 - 0.1f * f1, f4 = 1 + 0.1f * f1, f3 = 1 + 0.3f * f1, f5 = 1 - 0.3f * f1;
				for (y = 0; y < h; y++) {
					for (x = 0; x < w; x++) {
						j = y * w + x;
						z = pixels[j];
						a = (z >> 24) & 0xff;
						r = (z >> 16) & 0xff;
						g0 = (z >> 8) & 0xff;
						b = z & 0xff;
						// The tests y<x and y<w-x keep the top band inside the triangle above both
						// corner diagonals, so it meets each side band on a diagonal.
						if (y < size && y < x && y < w - x) {
							// Gain rises linearly from two thirds of the factor at the border to
							// the full factor at depth size; with size 30 and 50% strength, row 0
							// gets about 0.87 and row 29 about 1.29.
							g = (float) (y + 2 * size) / (3 * size) * f3;
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						} else if (y > h - 1 - size && y > h - x && y > x + h - w) {
							g = (float) (h - y + 2 * size) / (3 * size) * f5;
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						} else if (x < size) {
							g = (float) (x + 2 * size) / (3 * size) * f2;
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						} else if (x > w - size - 1) {
							g = (float) (w - x + 2 * size) / (3 * size) * f4;
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						}
						// Alpha is rebuilt from its own bits, so only the colour channels change.
						pixels[j] = ((a << 24) & 0xff000000) | ((r << 16) & 0x00ff0000) | ((g0 << 8) & 0x0000ff00) | (b & 0x000000ff);
					}
				}				
			} else {
    				for (y = 0; y < h; y++) {
					for (x = 0; x < w; x++) {
						j = y * w + x;
						z = pixels[j];
						r = (z >> 16) & 0xff;
						g0 = (z >> 8) & 0xff;
						b = z & 0xff;
						if (y < size && y < x && y < w - x) {
							d1 = Math.PI / 2 * y / size;
							// Gain is 8/(8+prct) at the border and reaches 1 at depth size; at 50%
							// the outer row keeps only 8/58 of its colour, about 14%.
							g = (8f + prct * (float) Math.sin(d1)) / (8 + prct);
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						} else if (y > h - 1 - size && y > h - x && y > x + h - w) {
							d1 = Math.PI / 2 * (h - y) / size;
							g = (8f + prct * (float) Math.sin(d1)) / (8f + prct);
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						} else if (x < size) {
							d1 = Math.PI / 2 * x / size;
							g = (8f + prct * (float) Math.sin(d1)) / (8f + prct);
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						} else if (x > w - size - 1) {
							d1 = Math.PI / 2 * (w - x) / size;
							g = (8f + prct * (float) Math.sin(d1)) / (8f + prct);
							r = MyMath.ClampToByte(r * g);
							g0 = MyMath.ClampToByte(g0 * g);
							b = MyMath.ClampToByte(b * g);
						}
						pixels[j] = (z & 0xff000000) | ((r << 16) & 0x00ff0000) | ((g0 << 8) & 0x0000ff00) | (b & 0x000000ff);
					}
				}				
			}
		} catch (Exception e) {
		}
		
		// Results are written into the pixels array itself, and null is returned.
		return null;
	}
      
}
