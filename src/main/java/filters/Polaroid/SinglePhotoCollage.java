/*
 * Places framed "windows" over a copy of the source image, in one of two modes chosen by
 * effectType. SnapshotFocus puts one window at a user-set position and angle, over a full
 * background made by a brush effect. The collage mode puts 1 to 12 windows at shuffled grid slots
 * with random angles over a flat colour, optionally backed by a grayscale copy. Apply fetches the
 * positions, angles and size first. It then fills a rotated rectangle with the source texture and
 * draws a frame over it. An optional shadow follows, and finally the layer is composited over a
 * background. The parameter slots differ by mode, so Apply reads the count and border width from
 * different indices.
 */
package filters.Polaroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import filters.Color.Grayscale;
import filters.Filter;
import filters.Image.DropShadow;
import filters.Parameter.AngleParameter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.TransparentParameter;

import util.MyImage;
import util.MyPaint;
import util.MyPath;

public class SinglePhotoCollage extends Filter
{
	private PolaroidPhoto polaroidPhoto = new PolaroidPhoto();
	private DropShadow dropShadow = new DropShadow();
	private Grayscale grayScale = new Grayscale();

	public SinglePhotoCollage(Bitmap bitmap, EffectType effectType)
	{
		this.effectType = effectType;
		if (effectType == EffectType.SnapshotFocus)
		{
			// SnapshotFocus slots: 0 is the angle, 1 and 2 are the X/Y position as a percentage,
			// and 3 is the border width. The collage mode uses 0 for the count and 1 for the
			// border width.
			intPar[0] = new AngleParameter(-10, -30, 30);
			intPar[1] = new IntParameter("X", "%", 50, 25, 75);
			intPar[2] = new IntParameter("Y", "%", 50, 25, 75);
			intPar[3] = new IntParameter("Border width", "", 6, 1, 12);
		}
		else
		{
			intPar[0] = new IntParameter("Count", "", 8, 1, 12);
			intPar[1] = new IntParameter("Border width", "", 6, 1, 12);
		}
		boolPar[0] = new BoolParameter("Shadow", true);
		boolPar[1] = new TransparentParameter(false);
		boolPar[2] = new BoolParameter("Grayscale", false, effectType == EffectType.SnapshotFocus);
		colorPar[0] = new BackColorParameter(bitmap==null ? Color.rgb(128, 128, 128) : bitmap.getPixel(0, 0));
		// These controls are flagged hidden in SnapshotFocus, where Apply forces transparency and
		// draws a full background instead.
		boolPar[1].hide = colorPar[0].hide = effectType == EffectType.SnapshotFocus;
		// The brush effect defaults to Gaussian blur. Apply uses this value only in SnapshotFocus,
		// through getBrushBitmap.
		listPar[0] = new ListParameter("Effect", getEffectIndex(EffectType.GaussianBlur), brushNames(true), effectType == EffectType.SinglePhotoCollage);
		// Apply draws each frame over a texture-filled rectangle. The frame is built from a plain
		// black bitmap, so the source can only show through where the frame leaves pixels
		// see-through.
		polaroidPhoto.makeTransparent = true;
		dropShadow.intPar[2].setValue(50);
		dropShadow.intPar[3].setValue(20);
		dropShadow.boolPar[1].value = true;
	}

	@Override
	public void RandomValues(boolean all)
	{
		// SnapshotFocus randomizes everything except the position. The collage mode changes no
		// values here when all is set, and defers to the base class when it is clear. Collage
		// angles and positions are randomized on every Apply anyway.
		if (effectType == EffectType.SnapshotFocus)
		{
			// Keep position
			int x = intPar[1].getValue();
			int y = intPar[2].getValue();
			super.RandomValues(all);
			intPar[1].setValue(x);
			intPar[2].setValue(y);
		}
		else if (!all)
			super.RandomValues(all);
	}

	private int[] getAngles(int n)
	{
		// SnapshotFocus fills only A[0], which is enough because Apply uses n=1 in that mode.
		int [] A = new int[n];
		if (effectType==EffectType.SnapshotFocus)
			A[0] = intPar[0].getValue();
		else
		for (int i=0; i<n; i++)
		{
			// nextInt(61) yields 0..60, so each collage angle falls in -30..30 degrees.
			A[i] = rand.nextInt(61) - 30;
		}
		return A;
	}
	
	private PointF[] getPositions(int n, int w, int h)
	{
		PointF[] P = new PointF[n];
		if (effectType==EffectType.SnapshotFocus)
			P[0] = new PointF(w * intPar[1].getValue()/100f,  h * intPar[2].getValue()/100f);
		else
		{
			// pre-defined positions
			if (n == 1)
				P[0] = new PointF(0.50f, 0.50f);
			else if (n==2)
			{
				P[0] = new PointF(0.33f, 0.5f);
				P[1] = new PointF(0.66f, 0.5f);
			}
			else if (n==3)
			{
				P[0] = new PointF(0.25f, 0.5f);
				P[1] = new PointF(0.50f, 0.5f);
				P[2] = new PointF(0.75f, 0.5f);
			}
			else if (n==4)
			{
				P[0] = new PointF(0.33f, 0.33f);
				P[1] = new PointF(0.66f, 0.33f);
				P[2] = new PointF(0.33f, 0.66f);
				P[3] = new PointF(0.66f, 0.66f);
			}
			else if (n==5)
			{
				P[0] = new PointF(0.33f, 0.33f);
				P[1] = new PointF(0.66f, 0.33f);
				P[2] = new PointF(0.25f, 0.66f);
				P[3] = new PointF(0.50f, 0.66f);
				P[4] = new PointF(0.75f, 0.66f);
			}
			else if (n==6)
			{
				P[0] = new PointF(0.25f, 0.33f);
				P[1] = new PointF(0.50f, 0.33f);
				P[2] = new PointF(0.75f, 0.33f);
				P[3] = new PointF(0.25f, 0.66f);
				P[4] = new PointF(0.50f, 0.66f);
				P[5] = new PointF(0.75f, 0.66f);
			}
			else if (n==7)
			{
				P[0] = new PointF(0.33f, 0.25f);
				P[1] = new PointF(0.66f, 0.25f);
				
				P[2] = new PointF(0.25f, 0.50f);
				P[3] = new PointF(0.50f, 0.50f);
				P[4] = new PointF(0.75f, 0.50f);

				P[5] = new PointF(0.33f, 0.75f);
				P[6] = new PointF(0.66f, 0.75f);
			}
			else if (n==8)
			{
				P[0] = new PointF(0.33f, 0.25f);
				P[1] = new PointF(0.66f, 0.25f);
				
				P[2] = new PointF(0.25f, 0.50f);
				P[3] = new PointF(0.50f, 0.50f);
				P[4] = new PointF(0.75f, 0.50f);

				P[5] = new PointF(0.25f, 0.75f);
				P[6] = new PointF(0.50f, 0.75f);
				P[7] = new PointF(0.75f, 0.75f);
			}
			else if (n==9)
			{
				P[0] = new PointF(0.25f, 0.25f);
				P[1] = new PointF(0.50f, 0.25f);
				P[2] = new PointF(0.75f, 0.25f);
				
				P[3] = new PointF(0.25f, 0.50f);
				P[4] = new PointF(0.50f, 0.50f);
				P[5] = new PointF(0.75f, 0.50f);

				P[6] = new PointF(0.25f, 0.75f);
				P[7] = new PointF(0.50f, 0.75f);
				P[8] = new PointF(0.75f, 0.75f);
			}
			else if (n==10)
			{
				P[0] = new PointF(0.25f, 0.25f);
				P[1] = new PointF(0.50f, 0.25f);
				P[2] = new PointF(0.75f, 0.25f);
				
				P[3] = new PointF(0.20f, 0.50f);
				P[4] = new PointF(0.40f, 0.50f);
				P[5] = new PointF(0.60f, 0.50f);
				P[6] = new PointF(0.80f, 0.50f);

				P[7] = new PointF(0.25f, 0.75f);
				P[8] = new PointF(0.50f, 0.75f);
				P[9] = new PointF(0.75f, 0.75f);
			}
			else if (n==11)
			{
				P[0] = new PointF(0.25f, 0.25f);
				P[1] = new PointF(0.50f, 0.25f);
				P[2] = new PointF(0.75f, 0.25f);
				
				P[3] = new PointF(0.20f, 0.50f);
				P[4] = new PointF(0.40f, 0.50f);
				P[5] = new PointF(0.60f, 0.50f);
				P[6] = new PointF(0.80f, 0.50f);

				P[7] = new PointF(0.20f, 0.75f);
				P[8] = new PointF(0.40f, 0.75f);
				P[9] = new PointF(0.60f, 0.75f);
				P[10] = new PointF(0.80f, 0.75f);
			}
			else if (n==12)
			{
				P[0] = new PointF(0.20f, 0.25f);
				P[1] = new PointF(0.40f, 0.25f);
				P[2] = new PointF(0.60f, 0.25f);
				P[3] = new PointF(0.80f, 0.25f);
				
				P[4] = new PointF(0.20f, 0.50f);
				P[5] = new PointF(0.40f, 0.50f);
				P[6] = new PointF(0.60f, 0.50f);
				P[7] = new PointF(0.80f, 0.50f);

				P[8] = new PointF(0.20f, 0.75f);
				P[9] = new PointF(0.40f, 0.75f);
				P[10] = new PointF(0.60f, 0.75f);
				P[11] = new PointF(0.80f, 0.75f);
			}

			// Shuffle
			for(int i = 0; i < n-1; i++)
			{
				int j = i + rand.nextInt(n-i);
				PointF x = P[i]; P[i] = P[j]; P[j] = x;
			}
			
			// Small random displacement
			for (int i=0; i<n; i++)
				P[i]= new PointF(P[i].x + (rand.nextInt(9)-4)/100.0f, P[i].y + (rand.nextInt(9)-4)/100.0f);
			
			// Now we have relative coordinates, map from 0 to 1, to pixel coordinates
			if (w>=h)
				for (int i = 0; i<n; i++)
					P[i] = new PointF(w * P[i].x, h * P[i].y);
			else
				for (int i = 0; i<n; i++)
					P[i] = new PointF(w * P[i].y, h * P[i].x);
		}
		return P;
	}
	
	private int getSize(int n, int w, int h)
	{
		int max = Math.max(w, h);
		int min = Math.min(w, h);
		// s starts as the short side and is overwritten by the switch for counts 1..12.
		int s = Math.min(max, min);
		
		if (effectType == EffectType.SnapshotFocus)
			return Math.max(1, min * 6/10); 
		else
		{
			// The divisors match the rows and columns of the grid in getPositions. For example, 5
			// windows on a 1200x800 image give min(400, 400) = 400, which the final step reduces
			// to 360.
			switch (n)
			{
			case 1: s = Math.min(max/2, min);
				break;
			case 2: s = Math.min(max/2, min);
				break;
			case 3: s = Math.min(max/3, min);
				break;
			case 4: s = Math.min(max/2, min/2);
				break;
			case 5: s = Math.min(max/3, min/2);
				break;
			case 6: s = Math.min(max/3, min/2);
				break;
			case 7: s = Math.min(max/3, min/3);
				break;
			case 8: s = Math.min(max/3, min/3);
				break;
			case 9: s = Math.min(max/3, min/3);
				break;
			case 10: s = Math.min(max/4, min/3);
				break;
			case 11: s = Math.min(max/4, min/3);
				break;
			case 12: s = Math.min(max/4, min/3);
				break;
				
			}
		}
		// Shrinking by 10% leaves gaps between neighbours; the result is never below 1.
		return Math.max(1, s * 9/10);
	}
	
	@Override
	public Bitmap Apply(Bitmap bm)
	{
		// Any exception during rendering makes Apply return null.
		try
		{
			int width = bm.getWidth();
			int height = bm.getHeight();
			// The border width is read from intPar[3] in SnapshotFocus and from intPar[1]
			// otherwise.
			polaroidPhoto.intPar[0].setValue(effectType == EffectType.SnapshotFocus ? intPar[3].getValue(): intPar[1].getValue());
			int n = effectType == EffectType.SnapshotFocus ? 1 : intPar[0].getValue();
			boolean shadow = boolPar[0].value;
			boolean transparent = effectType == EffectType.SnapshotFocus ? true : boolPar[1].value;
			// SnapshotFocus always counts as transparent and grayscale, so the output gets alpha
			// and the background block below runs.
			boolean grayscale = effectType == EffectType.SnapshotFocus ? true : boolPar[2].value;

			Bitmap bmTemp = null;
			Bitmap bmOut = null;
			Canvas canvas = null;

			// Create the final bitmap, which can be the same size as the input image
			bmOut = MyImage.NewImage(width, height, colorPar[0].getValue(), effectType == EffectType.SnapshotFocus || shadow || transparent || grayscale);
			
			PointF[] P = getPositions(n, width, height);
			int[] A = getAngles(n);
			int size = getSize(n, width, height);

			// Create a texture with the source image
			Bitmap texture = MyImage.NewImage(width, height, Color.BLACK, true);
			Canvas can = new Canvas(texture);
			can.drawBitmap(bm, 0, 0, null);
			Paint texPaint = MyPaint.getTexturePaint(texture); 
			
			// Create a canvas for the final bitmap
			canvas = new Canvas(bmOut);

		    Paint polPaint = new Paint(); 
		    polPaint.setAntiAlias(true); 
		    polPaint.setFilterBitmap(true);
		    
		    // Create bitmap for the small Polaroid picture
		    bmTemp = MyImage.NewImage(size, size, Color.BLACK, false);
		    // Add the polaroid border around the image
		    Bitmap polaroid = polaroidPhoto.Apply(bmTemp);
		    bmTemp.recycle();
		    bmTemp = polaroid;
			int w = bmTemp.getWidth();
			int h = bmTemp.getHeight();

			// Draw the polaroid pictures
			for (int i=0; i< n; i++)
			{
				// Round to float for position and int for size to have perfect center positions
				float x = P[i].x - w/2;
				float y = P[i].y - h/2;
				
				// Draw a rotated rectangle of the given size with the texture
				Path path = new Path();
				// The rectangle is inset 1 pixel at top-left and 2 at bottom-right so the texture
				// stays inside the frame's outer edge. It is rotated by the same angle as the
				// frame.
				path.addRect(x+1, y+1, x+w-2, y+h-2, Path.Direction.CW);
				MyPath.RotatePath(path, A[i]);
				canvas.drawPath(path, texPaint);

				// Now rotate the image and draw the bitmap on it
				canvas.save();
				canvas.rotate(A[i], P[i].x, P[i].y);
				canvas.drawBitmap(bmTemp, x, y, polPaint);
				canvas.restore();
			}

			bmTemp.recycle();
			bmTemp = null;
			// The texture is only needed by texPaint inside the loop, so it can be freed here.
			texture.recycle();
			
			if (shadow)
			{
				// Uses the same margin rule as the frame, a twentieth of the side with a minimum
				// of 1. For example, size 360 gives m=18 and a shadow offset of 9.
				int m = Math.max(1, (size + size) / 40);
				dropShadow.intPar[0].setValue(m/2);
				dropShadow.intPar[1].setValue(m/2);
				// A transparent shadow is used whenever the layer will later sit over a background
				// or keep its alpha.
				dropShadow.boolPar[0].value = effectType == EffectType.SnapshotFocus || grayscale || transparent;
				dropShadow.colorPar[0].setValue(colorPar[0].getValue());
				bmTemp = dropShadow.Apply(bmOut);
				bmOut.recycle();
				bmOut = bmTemp;
				bmTemp = null;
			}
			
			// Full-sized background behind the snapshots
			if (effectType == EffectType.SnapshotFocus || grayscale)
			{
				// If the background bitmap is null, the cut-out layer is returned without a
				// background. The brush result is cloned, since some effects return it immutable.
				bmTemp = effectType == EffectType.SnapshotFocus ? 
						MyImage.Clone(getBrushBitmap(listPar[0].getValue(), bm)) :
						grayScale.Apply(bm);
				if (bmTemp != null)
				{
					// The windows layer is the same size as the input, so drawing it at 0,0 lines
					// it up with the background.
					Canvas canvas2 = new Canvas(bmTemp);
					canvas2.drawBitmap(bmOut, 0, 0, null);
					bmOut.recycle();
					bmOut = bmTemp;
					bmTemp = null;
				}
			}
			
			// Returns the windows layer, alone or composited over its background.
			return bmOut;
		} catch (Exception e) { return null; }
	}
	
}
