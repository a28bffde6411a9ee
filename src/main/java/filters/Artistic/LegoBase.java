/*
 * Provides the grid bookkeeping for block-based filters. Init pixelates the source into blockSize
 * squares and allocates per-cell colors and done flags. GetX and MatchColors then compare cells
 * within that grid. Init must run before either of them, and a subclass must assign pixelate
 * before calling Init.
 */
package filters.Artistic;

import android.graphics.Bitmap;

import filters.Color.Posterize;
import filters.Filter;
import filters.Stylize.Pixelate;

public class LegoBase extends Filter {
	protected Pixelate pixelate;
	protected Posterize posterize;
	protected int cx = 0;
	protected int cy = 0;
	protected int[][] colors = null;
	protected boolean[][] done = null;
	// block size
	protected int blockSize;
	
	/**
	 * The grid counts round up, so a partial edge block gets its own cell. For example, width 105
	 * with blockSize 10 gives cx 11. A blockSize of 0 throws.
	 */
	protected Bitmap Init(Bitmap source) {
		blockSize = intPar[0].getValue();
		pixelate.intPar[0].setValue(blockSize);
		Bitmap result = (Bitmap)pixelate.Apply(source);
		int width = result.getWidth();
		int height = result.getHeight();
		cx = width / blockSize;
		cy = height / blockSize;
		if (width % blockSize > 0)
			cx++;
		if (height % blockSize > 0)
			cy++;
		colors = new int[cx][cy];
		done = new boolean[cx][cy];
		for (int x = 0; x < cx; x++)
			for (int y = 0; y < cy; y++)
				done[x][y] = false;
		return result;
	}
	   
	/**
	 * GetX counts the starting cell plus the run of matching cells to its right, stopping at the
	 * first mismatch, so the result is between 1 and maxX. For example, x = 2 with maxX = 3 checks
	 * only cells 3 and 4.
	 */
	protected int GetX(int x, int y, int maxX) {
		int width = 1;
		for (int x2 = x + 1; x2 < x + maxX; x2++)
			if (MatchColors(x,y,x2,y))
				width++;
			else
				break;
		return width;
	}
	   
	protected boolean MatchColors(int x, int y, int x2, int y2) {
		// MatchColors treats any coordinate outside the grid, or a second cell already marked
		// done, as no match. Only the second cell's done flag is checked.
		if (x < 0 || x >= cx || y < 0 || y >= cy || x2 < 0 || x2 >= cx || y2 < 0 || y2 >= cy || done[x2][y2])
			return false;
		return colors[x][y] == colors[x2][y2];
	}


}
