package filters.Stylize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.Polygon;

public class Shatter extends Filter
{
	public Shatter()
	{
		effectType = EffectType.Shatter;

		// Cracks radiate from the impact point; rings cross them, so there are cracks * rings shards.
		intPar[0] = new IntParameter("Cracks", "", 12, 4, 40);
		intPar[1] = new IntParameter("Rings", "", 4, 1, 20);
		// Largest shift of a shard, as a percentage of the shorter side.
		intPar[2] = new IntParameter("Distance", "%", 3, 0, 20);
		intPar[3] = new IntParameter("Crack Width", "px", 3, 0, 20);
		boolPar[0] = new BoolParameter("Turn Shards", true);
		boolPar[1] = new BoolParameter("Random Impact Point", true);
		colorPar[0] = new ColorParameter("Cracks", Color.WHITE);
		colorPar[1] = new BackColorParameter(Color.BLACK);
	}

	@Override
	public void RandomValues(boolean all)
	{
		setRandomInt(0, 6, 24);
		setRandomInt(1, 2, 8);
		setRandomInt(2, 1, 8);
		setRandomInt(3, 1, 6);
		boolPar[0].value = random(75);
		boolPar[1].value = random(75);
		colorPar[0].setValue(random(50) ? Color.WHITE : PMS.GetLightColor(rand));
		colorPar[1].setValue(random(50) ? Color.BLACK : PMS.GetDarkColor(rand));
	}

	@Override
	public Bitmap Apply(Bitmap orgBm)
	{
		if (orgBm == null)
			return null;

		try
		{
			int width = orgBm.getWidth();
			int height = orgBm.getHeight();
			int cracks = intPar[0].getValue();
			int rings = intPar[1].getValue();
			// Example: Distance 3 on a 300x200 picture moves a shard by up to 6 px.
			float dist = intPar[2].getValue() * Math.min(width, height) / 100f;
			int crackWidth = intPar[3].getValue();

			// The background shows through the gaps that the moved shards leave.
			Bitmap outBm = MyImage.NewImage(width, height, colorPar[1].getValue(), false);
			Canvas canvas = new Canvas(outBm);

			// The impact point is the centre, or lies somewhere in the middle half of the picture.
			float cx = width / 2f, cy = height / 2f;
			if (boolPar[1].value)
			{
				cx = width * (0.25f + rand.nextFloat() / 2);
				cy = height * (0.25f + rand.nextFloat() / 2);
			}
			// Distance to the farthest corner; the inner rings are spread up to it.
			float reach = (float) Math.hypot(Math.max(cx, width - cx), Math.max(cy, height - cy));

			// Crack directions, evenly spaced with up to a quarter step of jitter, so two neighbours
			// are never more than 135 degrees apart (cracks is at least 4).
			double step = 2 * Math.PI / cracks;
			double start = rand.nextDouble() * step;
			double[] angles = new double[cracks];
			for (int i = 0; i < cracks; i++)
				angles[i] = start + i * step + (rand.nextDouble() - 0.5) * step / 2;

			// pts[i][k] is where ring k crosses crack i; ring 0 is the impact point. The last ring lies
			// far outside the picture, so its chords stay outside even at 135 degrees.
			PointF[][] pts = new PointF[cracks][rings + 1];
			for (int i = 0; i < cracks; i++)
			{
				float dx = (float) Math.cos(angles[i]);
				float dy = (float) Math.sin(angles[i]);
				for (int k = 0; k <= rings; k++)
				{
					float r;
					if (k == 0) r = 0;
					else if (k == rings) r = 3 * (width + height);
					// Rings get wider apart outwards; the jitter of 0.3 ring keeps them in order.
					else r = reach * (float) Math.pow((k + (rand.nextFloat() - 0.5f) * 0.6f) / rings, 1.3);
					pts[i][k] = new PointF(cx + r * dx, cy + r * dy);
				}
			}

			Paint bmPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
			Paint crackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			crackPaint.setStyle(Paint.Style.STROKE);
			crackPaint.setColor(colorPar[0].getValue());
			// The stroke is clipped to the shard, so each side of a crack shows half of it.
			crackPaint.setStrokeWidth(crackWidth);
			crackPaint.setStrokeJoin(Paint.Join.ROUND);

			Matrix matrix = new Matrix();
			for (int i = 0; i < cracks; i++)
			{
				// Wrapping to 0 makes the last column of shards close against the first crack.
				int i2 = (i + 1) % cracks;
				for (int k = 1; k <= rings; k++)
				{
					// The innermost shards are triangles, since both cracks start at the impact point.
					PointF[] shard = k == 1
							? new PointF[] { pts[i][0], pts[i][1], pts[i2][1] }
							: new PointF[] { pts[i][k - 1], pts[i][k], pts[i2][k], pts[i2][k - 1] };
					Path path = Polygon.getPath(shard);

					// The shard moves away from the impact point by up to dist, and turns by up to
					// half a degree per percent of distance around its middle; for the outer shards
					// that is the middle of their visible part, not of the far outer ring.
					double dir = (angles[i] + angles[i2] + (i2 == 0 ? 2 * Math.PI : 0)) / 2;
					float rIn = (float) Math.hypot(pts[i][k - 1].x - cx, pts[i][k - 1].y - cy);
					float rOut = k < rings ? (float) Math.hypot(pts[i][k].x - cx, pts[i][k].y - cy) : Math.max(reach, rIn);
					float px = cx + (rIn + rOut) / 2 * (float) Math.cos(dir);
					float py = cy + (rIn + rOut) / 2 * (float) Math.sin(dir);
					float amount = dist * rand.nextFloat();
					matrix.reset();
					if (boolPar[0].value)
						matrix.setRotate((rand.nextFloat() - 0.5f) * intPar[2].getValue(), px, py);
					// The shift is applied after the turn, so it runs along dir in picture
					// coordinates.
					matrix.postTranslate(amount * (float) Math.cos(dir), amount * (float) Math.sin(dir));

					// Save and restore reset both the matrix and the clip, so each shard starts
					// from the untransformed canvas.
					canvas.save();
					canvas.concat(matrix);
					// The clip is set after concat, so the outline moves and turns together with
					// the copied picture.
					canvas.clipPath(path);
					canvas.drawBitmap(orgBm, 0, 0, bmPaint);
					if (crackWidth > 0)
						canvas.drawPath(path, crackPaint);
					canvas.restore();
				}
			}
			return outBm;
		}
		catch (Exception ex)
		{
			// Any exception gives null, just like a null input.
			return null;
		}
	}
}
