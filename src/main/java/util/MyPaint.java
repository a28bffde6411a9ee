package util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Factory methods for Paint objects.
 */
public class MyPaint{
	/*
	 * gets a new paint
	 */
	public static Paint getPaint(int color, boolean antialias){
		return getPaint(color,Paint.Style.FILL,antialias);
	}
	
	/*
	 * gets a new paint
	 */
	public static Paint getPaint(int color,Paint.Style style, boolean antialias){
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(style);
		paint.setAntiAlias(antialias);
		return paint;
	}
	
	/*
	 * gets a new paint with a pattern according to a bitmap
	 */
	public static Paint getTexturePaint(Bitmap patternBitmap){
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		setShader(paint, patternBitmap);
		return paint;
	}
	
	/*
	 * gets a new paint with a pattern according to a bitmap
	 * (shifted to a fixed position)
	 */
	public static Paint getTexturePaint(Bitmap patternBitmap, final float translateX, final float translateY){
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		setShader(paint, patternBitmap, translateX, translateY);
		return paint;
	}
	
	/*
	 * sets a shader according to the pattern bitmap
	 */
	public static void setShader(Paint paint, Bitmap patternBitmap){
		// REPEAT tiles the bitmap in both directions, so any fill area is covered.
		paint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}
	
	/*
	 * sets a shader according to the pattern bitmap,
	 * (shifted to a fixed position)
	 */
	public static void setShader(Paint paint, Bitmap patternBitmap, final float translateX, final float translateY){
		// The local matrix moves the tile origin, so the pattern stays aligned with the given
		// point instead of the canvas origin.
		BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		Matrix matrix = new Matrix();   
		matrix.setTranslate(translateX,translateY);			
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}
}
