/*
 * Splits the image into square blocks and draws each as a raised box. The front face is shifted
 * away from the centre, and two darker side faces join it to the block's grid position. Pixelate
 * supplies both the background and a colour per block. Apply visits blocks ring by ring from the
 * edges inwards, so inner boxes are drawn over outer ones.
 */
package filters.Stylize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import colorspace.ColorSpaceConverter;
import colorspace.HSL;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.Polygon;

public class Extrude extends Filter
{
	Paint paint=new Paint();
	Pixelate pixelate;

	public Extrude(Bitmap bitmap)
	{
		effectType = EffectType.Extrude;

		// The block size is a thirtieth of the shorter side, but at least 5 px. A 600x900 image
		// gives 20 px; with no bitmap it is 40 px.
		int size = bitmap!=null ? Math.max(5, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 30) : 40;
		intPar[0] = new IntParameter("Size", "px", size, 1, 200);
		intPar[1] = new IntParameter("Depth", "%", 25, 0, 100);
	
		boolPar[0] = new BoolParameter("Random Depth", false);
		boolPar[1] = new BoolParameter("Solid Front Faces", true);
	
		pixelate= new Pixelate(bitmap);

		paint.setStyle(Paint.Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Only size and depth are randomised, whatever the value of all.
	 */
	public void RandomValues(boolean all)
	{
		setRandomInt(0, 10, 80);
		setRandomInt(1, 10, 50);
	}
		
	@Override 
	public Bitmap Apply(Bitmap bitmap)
	{			
		if(bitmap==null)
			return null;

		Bitmap bm=null;
		try
		{		
			int size =intPar[0].getValue();
			int depth=intPar[1].getValue();

			// The background and the map are made at the same block size used for drawing, so
			// dots holds one colour per block.
			pixelate.intPar[0].setValue(size);

			if(boolPar[1].value)
				bm=pixelate.Apply(bitmap);
			else
				bm=MyImage.Clone(bitmap);

			// dots is indexed [column][row], matching x = i*size and y = j*size in DrawBlock.
			int[][] dots= pixelate.GetMap(bitmap);

			int w=dots.length;
			int h=dots[0].length;
			int maxSize=Math.max(w,h);

			// wM and hM are the halves rounded up, and they bound how many rings are visited.
			int wM=w%2==0 ? w/2 : w/2+1;
			int hM=h%2==0 ? h/2 : h/2+1;

			int wMid=w/2;
			int hMid=h/2;

			Canvas canvas=new Canvas(bm);

			// draw from the outer rings towards the middle
			for(int i=0; i< maxSize; i++)
			{
				if(i<=wM)
				{
					// k runs up to h - i, which equals h on the outer ring. DrawBlock's bounds
					// check drops those out-of-range indices.
					for(int k=i; k <= h-i; k++)
					{
						DrawBlock(bitmap, canvas, dots, size, depth, i, k, wMid, hMid, w, h);

						int w2=w-i;
						if(w2>i)DrawBlock(bitmap, canvas, dots, size, depth, w2, k, wMid, hMid, w, h);
					}
				}
				if(i<=hM)
				{
					for(int k=i; k <= w-i; k++)
					{
						DrawBlock(bitmap, canvas, dots, size, depth, k, i, wMid, hMid, w, h);

						int h2=h-i;
						if(h2>i)DrawBlock(bitmap, canvas, dots, size, depth, k, h2, wMid, hMid, w, h);
					}
				}
			}						

			return 		bm;
		}
		catch(Exception e)
		{		
			// On failure the partly drawn bitmap is returned, or null if it was never created.
			return bm;
		}		
	} 

	private void DrawBlock(Bitmap b, Canvas canvas, int[][] dots, int size, int depth, int i, int j, int wMid,int hMid,int w,int h)
	{		
		try
		{
			if(i>=dots.length || j>=dots[0].length)
				return ;

			int color=dots[i][j];
			HSL hsl=ColorSpaceConverter.RGB2HSL(color);

			float x=i*size;
			float y=j*size;
			float x2,y2;

			try
			{
				// The centre block stays in place and gets no side faces.
				if(i==wMid && j==hMid)
				{
					x2=x; y2=y;
				}
				else
				{
					float sizeZ=(2*depth);

					if(boolPar[0].value)
						sizeZ*= (rand.nextInt(80+1)+20)/100f;
					else
						sizeZ*=hsl.getL();

					float w2=wMid-i;
					// The shift grows with the square of the distance from the centre and points
					// outward. For example, with w = 40, wMid = 20, i = 10 and sizeZ = 50, the
					// shift is 50*100/40 = 125 px to the left.
					x2=x-sizeZ*w2*w2*Math.signum(w2)/w;

					float h2=hMid-j;
					y2=y-sizeZ*h2*h2*Math.signum(h2)/h;
				}
			}
			catch (Exception e) 
			{ 
				x2=x; y2=y;
			}

			// side faces, darker shades of the block colour
			if(i!=wMid || j!=hMid)
			{
				try
				{
					HSL hslD=new HSL(hsl.getH(), hsl.getS(), hsl.getL()*0.9f);
					HSL hslD2=new HSL(hsl.getH(), hsl.getS(), hsl.getL()*0.7f);

					int colorD1, colorD2;	

					colorD1 = ColorSpaceConverter.HSL2RGB(hslD);
					colorD2 = ColorSpaceConverter.HSL2RGB(hslD2);

					PointF[] points=new PointF[4];

					// m picks the block edge facing the centre. Blocks left of centre use their
					// right edge, so the face spans from the original edge to the shifted one.
					int m=(i<wMid) ? size : 0;

					points[0]=new PointF(x+m,y);
					points[1]=new PointF(x+m,y+size);
					points[2]=new PointF(x2+m,y2+size);
					points[3]=new PointF(x2+m,y2);

					paint.setColor(colorD1);
					Polygon.Draw(canvas, points, paint);

					m=(j<hMid) ? size : 0;

					points[0]=new PointF(x,y+m);
					points[1]=new PointF(x+size,y+m);
					points[2]=new PointF(x2+size,y2+m);
					points[3]=new PointF(x2,y2+m);

					paint.setColor(colorD2);
					Polygon.Draw(canvas, points, paint);
				}
				catch (Exception e) {  }	
			}
		
			// The front face is drawn last so it covers its own side faces.
			RectF dst = new RectF(x2,y2,x2+size,y2+size);

			if(boolPar[1].value)
			{
				paint.setColor(color);
				canvas.drawRect(dst, paint);
			}
			else
			{
				Rect src=new Rect((int)x,(int)y,(int)x+size,(int)y+size);
				// Without solid faces, the front shows the original pixels of that block, moved to
				// the shifted spot.
				canvas.drawBitmap(b, src, dst, null);
			}
		}
		catch (Exception e) 
		{
		}
	
	}
}
