/*
 * Cuts the input into a grid of square cells, frames each cell with PolaroidPhoto, and lays the
 * framed photos out on a new image, with gaps between them and an optional small rotation.
 * computeSize must run before any drawing, because it fills the shared fields (cell size, margins,
 * grid counts, output size) that Apply and drawPolaroid read. In sparse mode some cells are left
 * empty and their photos are redrawn at random spots. A final DropShadow pass can follow, and any
 * exception makes Apply return null.
 */
package filters.Polaroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import filters.Filter;
import filters.Image.DropShadow;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.TransparentParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class BigPicture extends Filter {

	private PolaroidPhoto polaroidPhoto = new PolaroidPhoto( );
	private DropShadow dropShadow = new DropShadow();	
	/**
	 * This is the layout footprint of one framed photo, used for spacing; the bitmap that
	 * PolaroidPhoto returns may differ slightly in size.
	 */
	private int photoWidth, photoHeight;
	private int newWidth, newHeight;
	/**
	 * margin also serves as the gap between photos (space) and as the value handed to DropShadow;
	 * offset is the padding around the whole grid.
	 */
	private int margin, offset, space;
	private int columnCount, rowCount;
	/**
	 * extraWidth and extraHeight are the pixels left over after whole cells; up to that many
	 * leading columns or rows get one extra pixel.
	 */
	private int cellSize, extraWidth, extraHeight;


	public BigPicture( Bitmap bm) {
		this.effectType = EffectType.BigPicture;

		intPar[0] = new IntParameter("Count", "", 6, 1, 20);
		intPar[1] = new IntParameter("Border width","", 6, 1, 12);
		boolPar[0] = new BoolParameter("Shadow", true);
		boolPar[1] = new TransparentParameter(false);
		boolPar[2] = new BoolParameter("Rotate", true);
		boolPar[3] = new BoolParameter("Remove randomly some photos", false);
		// The background defaults to the input's top-left pixel, or to mid gray when there is no
		// bitmap.
		colorPar[0] = new BackColorParameter( bm == null ? Color.rgb(128,128,128) : bm.getPixel( 0, 0));

		// These settings of the embedded DropShadow are made once; Apply overwrites its int
		// indices 0 and 1, boolPar[0] and its color on every shadowed run.
		dropShadow.intPar[2].setValue(50);
		dropShadow.intPar[3].setValue(20);
		dropShadow.boolPar[1].value = true;
	}
	
	/**
	 * After the base randomization, rotation is forced on and the background becomes a gray with
	 * each channel in 64..255.
	 */
	@Override
	public void RandomValues( boolean wide) {
		super.RandomValues(wide);
		boolPar[2].value = true;
		int gray = 64 + (rand.nextInt(192));
		colorPar[0].setValue( Color.rgb(gray,gray,gray));
	}

	@Override
	public Bitmap Apply(Bitmap bitmapIn) {
		
		try {

			int width = bitmapIn.getWidth();
			int height = bitmapIn.getHeight();
			
			// Copies this filter's border width into the shared PolaroidPhoto before any cell is
			// framed.
			polaroidPhoto.intPar[0].setValue(intPar[1].getValue());

			boolean shadow = boolPar[0].value;
			boolean transparent = boolPar[1].value;
			boolean rotate = boolPar[2].value;
			boolean sparse = boolPar[3].value;
			
			/* halve the input if the output would exceed the maximum size */
			computeSize( width, height);
			
			Bitmap bitmap = bitmapIn;
            boolean recycle = false;
            // When either output side would exceed Globals.MaxSize(), the layout is recomputed
            // from a half-size copy; that copy belongs to this method and is disposed at the end.
            int maxSize = Globals.MaxSize();
            if (newWidth > maxSize || newHeight > maxSize) {
				bitmap = MyImage.HalfSize( bitmapIn);
	        	recycle = true;
				// recalc size
				computeSize( bitmap.getWidth(), bitmap.getHeight());
			}
 			
			Bitmap bitmapOut = MyImage.NewImage( newWidth, newHeight, colorPar[0].getValue(), shadow || transparent);
			
			int [] columnWidth = new int[ columnCount];
			int [] rowHeight = new int[ rowCount];
			int [] left = new int[ columnCount];
			int [] top = new int[ rowCount];

			// Example: a width of 100 with a cellSize of 16 gives 6 columns and 4 spare pixels, so
			// the widths are 17, 17, 17, 17, 16, 16, which sum to 100.
			for (int i = 0; i < columnCount; ++i) {
				columnWidth[i] = i < extraWidth ? cellSize + 1 : cellSize;
				// left and top are running sums of the cell sizes, giving each cell's source
				// offset in the input.
				left[i] = i == 0 ? 0 : left[i-1] + columnWidth[i-1];
			}
			for (int j = 0; j < rowCount; ++j) {
				rowHeight[j] = j < extraHeight ? cellSize + 1 : cellSize;
				top[j] = j == 0 ? 0 : top[j-1] + rowHeight[j-1];
			}

			Canvas canvas = new Canvas( bitmapOut);
			Paint paint = new Paint();
			if (rotate) {
				/* enable anti aliasing and bitmap filtering */
		        paint.setAntiAlias( true);
		        paint.setFilterBitmap( true);
			}
			
			/* random list of removed photos */
			int maxHoles = 100;
			// At most 100 holes: break only leaves the row loop, so each later column hits the cap
			// check again and adds nothing.
			Point [] holes = new Point[ maxHoles];
			int holeCount = 0;

			if (sparse) { // create list of removed photo positions
				for (int i = 0; i < columnCount; ++i) {
					for (int j = 0; j < rowCount; ++j) {
						if (holeCount == maxHoles) {
							break;
						}
						/* don't remove photos at the top or left edge */
						if (i > 0 && j > 0 && random(10)) {	
							holes[holeCount++] = new Point(i, j);
						}
					}
				}
				// If no cell was picked, one random cell is forced to be a hole; unlike the main
				// pass, this fallback can land on the top row or the left column.
				if (holeCount == 0) {
					int i = rand.nextInt( columnCount);
					int j = rand.nextInt( rowCount);
					holes[holeCount++] = new Point( i, j);
				}
			}
									
			// Grid photos are drawn first and flying ones after, so the flying photos paint over
			// the grid.
			for (int i = 0; i < columnCount; ++i) {
				for (int j = 0; j < rowCount; ++j) {
					boolean hole = false;
					for (int k=0; k < holeCount; ++k) {
						if (i == holes[k].x && j == holes[k].y) {
							hole = true;
							break;
						}
					}
					if ( ! hole) {
						drawPolaroid( bitmap, canvas, paint, i, j, left, top, 
								columnWidth, rowHeight, rotate, false);
					}
				}
			}
			// draw missing polaroids as 'flying circus'
			for (int k=0; k < holeCount; ++k) {
				drawPolaroid( bitmap, canvas, paint, holes[k].x, holes[k].y, left, top, 
						columnWidth, rowHeight, rotate, true);
			}
			
			Bitmap bitmapReturn = bitmapOut;

			// margin and the background color are passed to DropShadow on every run, because
			// computeSize may have changed margin since the last call.
			if (shadow) {
				dropShadow.intPar[0].setValue( margin);
				dropShadow.intPar[1].setValue( margin);
				dropShadow.boolPar[0].value = transparent;
				dropShadow.colorPar[0].setValue( colorPar[0].getValue());
				bitmapReturn = dropShadow.Apply( bitmapOut);
				// bitmapOut is freed only here, where DropShadow's result has replaced it;
				// otherwise it is the image returned.
				bitmapOut.recycle();
			}

			if (recycle) {
	        	MyImage.DisposeBitmap(bitmap);
			}
			
			return bitmapReturn;
			
		} catch (Exception e) {
		}
		// An image narrower than Count makes cellSize 0, so a division in computeSize throws and
		// Apply ends up here with null.
		return null;
	}

	/**
	 * Example: a 600x400 input with Count 6 and Border width 6 gives cellSize 100, margin 5,
	 * border 3, a photo of 110x120, a grid of 6x4, offset 26 and an output of 737x547.
	 */
	private void computeSize( int width, int height) {
		
		int count = intPar[0].getValue();
		cellSize = width / count;
		margin =  Math.max( 1, ((cellSize + cellSize) / 40));
		int borderWidth = intPar[1].getValue();
		int border = (borderWidth + 1) / 2;
		photoWidth = cellSize + margin * 2;
		photoHeight = cellSize + margin + (margin * border);
		// Rows use the same cellSize, which keeps the cells square; leftover height is spread the
		// same way as leftover width.
		columnCount = width / cellSize;
		rowCount = height / cellSize;
		extraWidth = width % cellSize;
		extraHeight = height % cellSize;
		space = margin;
		offset = (cellSize / 4) + 1; /* margin around photos */
		newWidth = (offset * 2) + (photoWidth * columnCount) + (space * (columnCount - 1));
		newHeight = (offset * 2) + (photoHeight * rowCount) + (space * (rowCount - 1));
	}
	
	/**
	 * Frames one source cell and draws it at its grid slot or, for a flying photo, at a random
	 * spot, or skips it.
	 */
	private void drawPolaroid( Bitmap bitmap, Canvas canvas, Paint paint, int column, int row, 
			int [] left, int [] top, int [] width, int [] height, 
			boolean rotate, boolean flying) {
		Bitmap photo = null;
		try {
			// Copies the cell's pixels using the running offsets and the per-cell sizes.
			Bitmap part = MyImage.Clone( bitmap, left[column], top[row], width[column], height[row]);
			photo = polaroidPhoto.Apply( part);
			part.recycle();
			
			// Each slot advances by one footprint plus one gap; with offset 26, photoWidth 110 and
			// space 5, column 2 starts at x = 256.
			int prevX = offset + column * (photoWidth + space);
			int prevY = offset + row * (photoHeight + space);
			int x = prevX;
			int y = prevY;
			
			if (flying) { // draw missing photos randomly
				/* randomly skip some of the flying polaroids */
				if (random(33)) {
					photo.recycle();
					return;
				}
				// The random range covers every slot start except the last column or row. With a
				// single column or row the bound is 0, so nextInt throws, and the catch below
				// handles it.
				x = offset + rand.nextInt( (columnCount - 1) * (photoWidth + space) );
				y = offset + rand.nextInt( (rowCount - 1) * (photoHeight + space) );
			}
			
			if (rotate) {
				canvas.save();
				// The angle is in -10..10 degrees; for flying photos a += a + a triples it, to
				// -30..30.
				int a = (rand.nextInt(21) - 10);
				if (flying) {	// skew flying polaroids more
					a += a + a;
				}
				// The rotation pivots on the photo's nominal center, and save/restore keeps it
				// from affecting later draws.
				canvas.rotate( a, x + photoWidth / 2, y + photoHeight / 2);	
			}
			canvas.drawBitmap( photo, x, y, paint);
			if (rotate) {
				canvas.restore();
			}
			
			photo.recycle();
		} catch (Exception e) {
			// On failure the photo is disposed and this cell is left undrawn.
			MyImage.DisposeBitmap( photo);
		}
	}

}
