/*
 * Cuts the largest centred square of the image into a count-by-count grid of tiles and optionally
 * bevels each one. It lays them on a square canvas, with optional background-coloured spacing,
 * then scrambles them by a random walk of the empty slot. Each step draws a neighbouring tile into
 * the empty slot and swaps the two in the tile array, so the array mirrors the canvas.
 */
package filters.Stylize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import filters.D3Effects.BevelEdges;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.MyPaint;

public class SlidingPuzzle extends Filter
{
	/**
	 * Reused for every tile; its bevel width is reset from the tile size on each call before tiles
	 * are cut.
	 */
	BevelEdges bevelEdges;
	
    public SlidingPuzzle(Bitmap orgBm)
    {
        this.effectType = EffectType.SlidingPuzzle;
        
		intPar[0] = new IntParameter("Count", "", 4, 2, 100);
		intPar[1] = new IntParameter("Slides", "", 10, 1, 1000);
		boolPar[0] = new BoolParameter("Flat", false);
		boolPar[1] = new BoolParameter("Space between tiles", true);
		colorPar[0] = new BackColorParameter(Color.rgb(32, 32, 32));
		
		bevelEdges = new BevelEdges(orgBm);
    }
    
	@Override
    public void RandomValues(boolean all)
    {
        setRandomInt(0, 2, 20);
        // One slide per tile, e.g. count 5 gives 25 moves.
        intPar[1].setValue(intPar[0].getValue() * intPar[0].getValue());
        boolPar[0].value = rand.nextBoolean();
        boolPar[1].value = rand.nextBoolean();
        colorPar[0].setValue(Color.rgb(32, 32, 32));
    }

	@Override
    public Bitmap Apply(Bitmap orgBm)
    {
		try
		{
			int width = orgBm.getWidth();
			int height = orgBm.getHeight();
			int cnt = intPar[0].getValue(); 
			// Example: 1000x800 with count 4 gives tileSize min(250,200)=200 and an 800-wide
			// square, so x0=100 and y0=0. A count larger than either side gives 0, and an
			// unchanged copy is returned.
			int tileSize = Math.min(width / cnt, height / cnt);
			if (tileSize == 0) return MyImage.Clone(orgBm);
			int x0 = 0, y0 = 0;
			if (width != cnt * tileSize || height != cnt * tileSize)
			{
				int w = cnt * tileSize;
				x0 = (width - w) / 2;
				y0 = (height - w) / 2;
			}
	        int space = 0;
			int tileStep = tileSize;
			Bitmap outBm;
	        if (boolPar[1].value)
	        {
	        	// With tileSize 200, space is 5, tileStep 205 and the output 4*200+3*5=815 pixels
	        	// square.
	        	space = Math.max(1, tileSize / 40);
	        	tileStep = tileSize + space;
	        	width = cnt * tileSize + (cnt - 1) * space;
	        	outBm = MyImage.NewImage(width, width, colorPar[0].getValue(), false);
	        }
	        else
	        {
	        	width = cnt * tileSize;
	        	outBm = MyImage.NewImage(width, width, colorPar[0].getValue(), false);
	        }
	        
	        Canvas canvas = new Canvas(outBm);
	        Paint spPaint = MyPaint.getPaint(colorPar[0].getValue(), false);
	        
	        bevelEdges.intPar[0].setValue(Math.max(2, tileSize / 25));
	        
	        Bitmap[][] tiles = new Bitmap[cnt][cnt];
	        
	        for (int tileI = 0; tileI < cnt; tileI++)
	        {
	        	for (int tileJ = 0; tileJ < cnt; tileJ++)
	        	{
	        		// tileI runs along x and tileJ along y, so tiles[i][j] is column i, row j.
	        		Bitmap tile = MyImage.Clone(orgBm, x0 + tileI * tileSize, y0 + tileJ * tileSize, tileSize, tileSize);
	        		
	        		if (boolPar[0].value)
	        			tiles[tileI][tileJ] = tile;
	        		else
	        		{
		        		// The bevelled copy takes the tile's place and the plain cut is freed at
		        		// once.
		        		tiles[tileI][tileJ] = bevelEdges.Apply(tile);
	        			MyImage.DisposeBitmap(tile);
	        		}
	        		
	        		canvas.drawBitmap(tiles[tileI][tileJ], tileI * tileStep, tileJ * tileStep, null);
	        	}
			}
	        // The walk starts at the bottom-right slot, whose tile stays drawn until another tile
	        // is moved over it.
	        int i0 = cnt - 1, j0 = cnt - 1;
	        int oi = -1, oj = -1;
	        for (int s = 0; s < intPar[1].getValue(); s++)
	        {
	    		int i1 = -1, j1 = -1;
    			// The -1 start forces a pick; picks off the grid or back onto the slot just
    			// vacated are redrawn. With count at least 2 every slot has two or more
    			// neighbours, so a valid pick exists.
    			while ((i1 == i0 && j1 == j0) || (i1 == oi && j1 == oj) || i1 < 0 || i1 >= cnt || j1 < 0 || j1 >= cnt)
    			{
    				switch (rand.nextInt(4))
    				{
    				case 0: // up
    					i1 = i0;
    					j1 = j0 - 1;
    					break;
    				case 1: // down
    					i1 = i0;
    					j1 = j0 + 1;
    					break;
    				case 2: // left
    					i1 = i0 - 1;
    					j1 = j0;
    					break;
    				case 3: // right
    					i1 = i0 + 1;
    					j1 = j0;
    					break;
    				}
    			}
    			
				// Only the moved tile is redrawn; its old slot keeps stale pixels until a later
				// step or the final rectangle covers them.
				canvas.drawBitmap(tiles[i1][j1], i0 * tileStep, j0 * tileStep, null);
				Bitmap swap = tiles[i1][j1];
				tiles[i1][j1] = tiles[i0][j0];
				tiles[i0][j0] = swap;
				
				oi = i0;
				oj = j0;
				i0 = i1;
				j0 = j1;
	        }
	        
	        // The array still holds every tile made above, including the one in the empty slot.
	        for (int i = 0; i < cnt; i++)
	        	for (int j = 0; j < cnt; j++)
		        {
	        		MyImage.DisposeBitmap(tiles[i][j]);
		        }

	        x0 = i0 * tileStep; 
	        y0 = j0 * tileStep; 
	        // Covers tileSize only; the spacing already has the background colour.
	        canvas.drawRect(x0, y0, x0 + tileSize, y0 + tileSize, spPaint);
			return outBm;
		}
		catch (Exception ex)
		{
			// Any failure yields null.
			return null;
		}
    }
}
