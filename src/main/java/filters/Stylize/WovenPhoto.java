/*
 * Makes the photo look cut into horizontal and vertical strips woven over and under each other.
 * Pitch and strip width come from the strip counts and the size percentage. The holes between
 * strips are filled with the background colour first. Then, at alternating crossings, either the
 * vertical or the horizontal strip piece is redrawn from the original over a blurred shadow,
 * giving the over-under look. The three shadow bitmaps are built once per call.
 */
package filters.Stylize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import colorspace.PMS;

import filters.Blur.GaussianBlur;
import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.IntParameter;

import util.MyImage;
import util.Rectangle;

public class WovenPhoto extends Filter
{
    public WovenPhoto()
    {
        effectType = EffectType.WovenPhoto;
        
        intPar[0] = new IntParameter("Horizontal", 5, 2, 100);
        intPar[1] = new IntParameter("Vertical", 5, 2, 100);
        intPar[2] = new IntParameter("Size", "%", 66, 5, 100);
        colorPar[0] = new BackColorParameter(Color.BLACK);
    }
    
    @Override
    public void RandomValues(boolean all)
    {
        super.RandomValues(all);
        
        setRandomInt(0, 5, 25);
        // The vertical count copies the horizontal one.
        intPar[1].setValue(intPar[0].getValue());
        // Strips narrow as the count grows: count 10 gives a size of 40 to 79 percent.
        intPar[2].setValue(rand.nextInt(40) + 50 - intPar[0].getValue());
        // When random(33) holds, a dark PMS colour is used; otherwise white or black with equal
        // chance.
        colorPar[0].setValue(
                random(33) ? PMS.GetDarkColor(rand) : (rand.nextBoolean() ? Color.WHITE : Color.BLACK));
    }

    @Override
    public Bitmap Apply(Bitmap orgBm)
    {
        int width = orgBm.getWidth();
        int height = orgBm.getHeight();
        Bitmap outBm = MyImage.Clone(orgBm);
        try
        {
            int bColor = colorPar[0].getValue();
            
            // Each strip and each gap is one cell, so each axis has two cells per strip.
            int cellsX = intPar[0].getValue() * 2;
            int cellsY = intPar[1].getValue() * 2;
            
            // The +1 makes count times pitch reach the image edge. Example: width 1000, count 5,
            // size 66 gives pitchX 201, sSizeX 132, gapX 69.
            int pitchX = width / intPar[0].getValue() + 1;
            int sSizeX = Math.max(1, intPar[2].getValue() * pitchX / 100);
            int gapX = pitchX - sSizeX;
            
            int pitchY = height / intPar[1].getValue() + 1;
            int sSizeY = Math.max(1, intPar[2].getValue() * pitchY / 100);
            int gapY = pitchY - sSizeY;
            
            // The shadow margin is half the wider strip clamped to 20..50, so 50 in the example.
            int s = Math.max(20, Math.min(50, Math.max(sSizeX, sSizeY) / 2));
            
            Bitmap shadowH = GetShadowBitmap(sSizeX, sSizeY, s, true);
            Bitmap shadowV = GetShadowBitmap(sSizeX, sSizeY, s, false);
            // Sized for a vertical strip's gap segment, one gap tall.
            Bitmap shadowS = GetShadowBitmap(sSizeX, gapY, s, true);
            
            Canvas canvas = new Canvas(outBm);
            
            for (int x = 0; x < cellsX; x++)
            {
                for (int y = 0; y <= cellsY; y++)
                {
                    // Odd x and odd y mark the holes between strips; for x=1, x2 is sSizeX, just
                    // right of the first strip. The last hole on each axis stretches to the image
                    // edge.
                    if (x % 2 == 1 && y % 2 == 1)
                    {
                        int x2 = (x - 1) * pitchX / 2 + sSizeX;
                        int y2 = (y - 1) * pitchY / 2 + sSizeY;
                        int wi = x == cellsX - 1 ? width - x2 : gapX;
                        int hi = y == cellsY - 1 ? height - y2 : gapY;
                        Rectangle.FillRectangle(canvas, x2, y2, wi, hi, bColor);
                    }
                }
            }
            
            for (int x = 0; x <= cellsX; x++)
            {
                for (int y = 0; y <= cellsY; y++)
                {
                    // At these crossings the vertical strip lies on top. Its shadows are drawn
                    // first, then original pixels for the gap above, the crossing square and the
                    // gap below, so the strip covers the filled holes.
                    if (x % 2 == 0 && y % 2 == 0 && ((x % 4 == 0 && y % 4 == 2) || (x % 4 == 2 && y % 4 == 0)))
                    {
                        // x*pitchX/2 is the left edge of strip x/2, e.g. x=4 gives 402.
                        int x2 = x * pitchX / 2;
                        int y2 = y * pitchY / 2;
                        if (y > 0)
                            canvas.drawBitmap(shadowS, x2 - s, y2 - gapY - s, null);
                        canvas.drawBitmap(shadowH, x2 - s, y2 - s, null);
                        canvas.drawBitmap(shadowS, x2 - s, y2 + sSizeY - s, null);
                        
                        if (y > 0)
                            canvas.drawBitmap(orgBm, getRect(x2, y2 - gapY, sSizeX, gapY), getRect(x2, y2 - gapY, sSizeX, gapY), null);
                        canvas.drawBitmap(orgBm, getRect(x2, y2, sSizeX, sSizeY), getRect(x2, y2, sSizeX, sSizeY), null);
                        
                        // The lower gap segment is clipped to the image and skipped when it would
                        // have no height.
                        int wi = width - x2;
                        int hi = height - y2 - sSizeY;
                        if (sSizeX > 0 && hi > 0)
                        {
                            wi = Math.min(wi, sSizeX);
                            hi = Math.min(hi, gapY);
                            canvas.drawBitmap(orgBm, getRect(x2, y2 + sSizeY, wi, hi), getRect(x2, y2 + sSizeY, wi, hi), null);
                        }
                    }
                }
            }
            
            for (int x = 0; x <= cellsX; x++)
            {
                for (int y = 0; y <= cellsY; y++)
                {
                    // These are the other even crossings, so the two sets alternate like a
                    // checkerboard; here the horizontal strip is drawn on top.
                    if ((x % 2 == 0 && (x % 4 == 0 && y % 4 == 0)) || (x % 4 == 2 && y % 4 == 2))
                    {
                        // A crossing that fails is skipped, leaving the others drawn.
                        try
                        {
                            int x2 = x * pitchX / 2;
                            int y2 = y * pitchY / 2;
                            canvas.drawBitmap(shadowV, x2 - s, y2 - s, null);
                            
                            // widen the strip into the gaps, at most half a gap per side
                            int d = Math.min(s, gapX / 2);
                            canvas.drawBitmap(orgBm, getRect(x2 - d, y2, sSizeX + 2 * d, sSizeY), getRect(x2 - d, y2, sSizeX + 2 * d, sSizeY), null);
                        }
                        catch(Exception ex)
                        {
                        }
                    }
                }
            }
            
            shadowS.recycle();
            shadowV.recycle();
            shadowH.recycle();
            
            copyAlpha(orgBm, outBm);
            return outBm;
        }
        catch (Exception ex)
        {
            // On failure the partly drawn copy is returned.
            return outBm;
        }
    }
    
    /**
     * Builds a blurred black rectangle the size of a strip piece plus 3 pixels on each side inside
     * a margin. It then clears two opposite margin bands, so the shadow spills out on only two
     * sides.
     */
    private Bitmap GetShadowBitmap(int sSizeX, int sSizeY, int s, boolean isHorizontal)
    {
        // After doubling, s is both margins together; s/2 is one side, matching the caller's x2 -
        // s offset.
        s *= 2;
        Bitmap shadowBitmap = MyImage.NewImage(sSizeX + s, sSizeY + s);
        Canvas cs = new Canvas(shadowBitmap);
        // The rectangle starts 3 pixels before the strip edge, which sits at s/2.
        int d = s / 2 - 3;
        Rectangle.FillRectangle(cs, d, d, sSizeX + 6, sSizeY + 6, Color.BLACK);
        // The blur radius grows with the piece size, capped at 100.
        Bitmap blurBitmap = new GaussianBlur(true, Math.min(100, (sSizeX + sSizeY) / 8 + 5)).Apply(shadowBitmap);
        shadowBitmap.recycle();
        // Horizontal clears the top and bottom bands, leaving shadow left and right; otherwise the
        // left and right bands are cleared.
        if (isHorizontal)
        {
            MyImage.MakeTransparent(blurBitmap, 0, 0, blurBitmap.getWidth(), s / 2);
            MyImage.MakeTransparent(blurBitmap, 0, blurBitmap.getHeight() - s / 2, blurBitmap.getWidth(), s / 2);
        }
        else
        {
            MyImage.MakeTransparent(blurBitmap, 0, 0, s / 2, blurBitmap.getHeight());
            MyImage.MakeTransparent(blurBitmap, blurBitmap.getWidth() - s / 2, 0, s / 2, blurBitmap.getHeight());
        }
        return blurBitmap;
    }
}
