/*
 * Builds an op-art image by rendering a checkerboard in the two chosen colours and passing it
 * through the Sphere filter, with Color2 as the sphere's colour. When Draw background is on, a
 * second checkerboard is rendered and the sphere output is painted over it. Each intermediate
 * bitmap is recycled once it has been drawn from.
 */
package filters.Design;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import filters.D3Effects.Sphere;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

public class OpArt extends Filter {
	public OpArt() {
		effectType = EffectType.OpArt;
		intPar[0] = new IntParameter("Count", "", 20, 1, 200); 

		boolPar[0] = new BoolParameter("Draw background", true);
		colorPar[0] = new ColorParameter("Color1", 0xff000000);
		colorPar[1] = new ColorParameter("Color2", 0xffffffff);
	}

	@Override
	public void RandomValues(boolean all) {
		super.RandomValues(all);
		setRandomInt(0, 4, 40);
	}

	@Override
	public Bitmap Apply(Bitmap source) {
		try {
			Checkerboard checkerboard = new Checkerboard();
			checkerboard.intPar[0].setValue(intPar[0].getValue());
			checkerboard.boolPar[0].value = false;
			checkerboard.colorPar[0].setValue(colorPar[0].getValue());
			checkerboard.colorPar[1].setValue(colorPar[1].getValue());
			Bitmap bitmap = checkerboard.Apply(source);
			
			Sphere sphere = new Sphere();
			sphere.boolPar[0].value = boolPar[0].value;
			sphere.boolPar[1].value = false;
			sphere.colorPar[0].setValue(colorPar[1].getValue());
			Bitmap result = sphere.Apply(bitmap);
			bitmap.recycle();
			
			if (boolPar[0].value) {
				// The same configured checkerboard is reused, now given the sphere output as its
				// source.
				bitmap = checkerboard.Apply(result);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(result, 0, 0, null);
				result.recycle();
				result = bitmap;
			}
			
			return result;
		} catch (Exception e) {
		}
		return null;
	}
}
