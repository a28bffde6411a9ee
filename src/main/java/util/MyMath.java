/*
 * Static numeric helpers: hypotenuse, clamping, a three-way maximum, in-place array shuffling, and
 * an approximate squared distance from a point to a curve given by two end points and a control
 * point.
 */
package util;

import android.graphics.PointF;

import java.util.Random;

public class MyMath
{
	/*
	 * gives hypotenuse
	 */
	public static float Pythagoras(int x, int y) { return (float)Math.sqrt(x*x + y*y); }
	public static float Pythagoras(float x, float y) { return (float)Math.sqrt(x*x + y*y); }
	public static double Pythagoras(double x, double y) { return Math.sqrt(x*x + y*y); }        		
		
	/*
	 * fixes bounds of the input-values 
	 */
	public static double Clamp(double x, double min, double max) { return x < min ? min : (x > max ? max : x); }
	public static float Clamp(float x, float min, float max) { return x < min ? min : (x > max ? max : x); }
	public static int Clamp(int x, int min, int max) { return x < min ? min : (x > max ? max : x); }	
	/**
	 * Clamps to the 0..255 channel range; the float overload truncates toward zero first, so -0.7
	 * becomes 0 and 255.9 becomes 255.
	 */
	public static int ClampToByte(int x) { return x < 0 ? 0 : (x > 255 ? 255 : x); }
	public static int ClampToByte(float x) { return ClampToByte((int)x); }
		
	/*
	 * gets the maximum value out of all input-values
	 */
	public static float max(float x, float y, float z) { return x > y && x > z ? x : (y > z ? y : z); }
	public static int max(int x, int y, int z) { return x > y && x > z ? x : (y > z ? y : z); }
	
	/*
	 * random shuffle of an array
	 */
	public static void ShuffleArray(int[] array, Random rnd) {		
		// Fisher–Yates shuffle: walking down from the last slot, each slot i swaps with a random
		// slot in 0..i, so every permutation is equally likely when rnd is uniform; arrays of
		// length 0 or 1 are left unchanged.
		for (int i = array.length - 1; i > 0; i--) {
		   int index = rnd.nextInt(i + 1);		   
		   // Simple swap
		   int a = array[index];
		   array[index] = array[i];
		   array[i] = a;
		}
	}	
	
	/*
	 * squared distance from a point to a curve, approximated by recursive subdivision
	 */
	public static float DistanceToLine(final float pointX, final float pointY, 
			final PointF line1, final PointF line2, final PointF controlPoint, final int maxDepth, final int depth) {		
		// Recursion ends after maxDepth+1 subdivisions and returns the squared distance to the
		// last control point.
		if (depth > maxDepth){
			float x = pointX-controlPoint.x;
			float y = pointY-controlPoint.y;
			return x*x + y*y;
		}else{
			final PointF firstMid = new PointF((line1.x+controlPoint.x)/2.0f,(line1.y+controlPoint.y)/2.0f);
			float x1 = pointX-firstMid.x;
			float y1 = pointY-firstMid.y;		
			 
			final PointF secondMid = new PointF((controlPoint.x+line2.x)/2.0f,(controlPoint.y+line2.y)/2.0f);
			float x2 = pointX-secondMid.x;
			float y2 = pointY-secondMid.y;	 
			
			// Descends into the half whose midpoint is nearer; e.g. line1 (0,0), control (2,0),
			// line2 (2,2), point (0,0): firstMid (1,0) scores 1 against 5 for (2,1), so the next
			// call uses (0,0)-(2,0) with control (1,0), and with maxDepth 0 it returns 1.
			if (x1*x1 + y1*y1 < x2*x2 + y2*y2)
				return DistanceToLine(pointX, pointY, line1, controlPoint, firstMid, maxDepth,depth+1);
			else
				return DistanceToLine(pointX, pointY, controlPoint, line2, secondMid, maxDepth,depth+1);
		}
	}	
}
