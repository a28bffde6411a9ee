/*
 * Turns a photo into a grid of flat poster-colored copies, one tile per included palette, with
 * each pixel's gray value mapped to one of 3 or 4 palette colors. Apply first shrinks the source
 * with GetScaledBitmap so the whole grid, gaps included, fits Globals.MaxSize(). ApplyWarhol then
 * builds one recolored bitmap per included palette, and Apply tiles them row by row onto a white
 * canvas. The colors table, include flags and colorCount are shared state; RandomValues,
 * RandomColors and the protected setColors write them, and getParameters/setParameters serialize
 * them in a fixed order.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import colorspace.ColorUtil;
import colorspace.MyPaletteList;

import filters.Color.Grayscale;
import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ContrastParameter;
import filters.Parameter.IntParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public abstract class AndyWarhol  extends Filter {
    public static final int MAX_COLORS = 4;
    public static final int MAX_PALETTES = 10;

    /**
     * Indexed [palette][band]; band 0 is used for the darkest gray range and band colorCount-1 for
     * the lightest.
     */
    protected int[][] colors = new int[MAX_PALETTES][MAX_COLORS];
    /**
     * Picks which palettes get a tile; ApplyWarhol switches on palette 0 when no flag below
     * paletteCount is set.
     */
    public boolean[] include = new boolean[MAX_PALETTES];
    /**
     * Loops in RandomValues and ApplyWarhol stop here, so palettes at or above paletteCount are
     * never randomized or drawn by them.
     */
    public int paletteCount = 9;    //default
    public int colorCount = 3; // default

    public AndyWarhol() {
        // Width and Height are tile counts across and down; Spacing is a percentage of tile width
        // plus height, halved, used as the gap.
        intPar[0] = new IntParameter("Width", "", 3, 1, MAX_PALETTES);
        intPar[1] = new IntParameter("Height", "", 3, 1, MAX_PALETTES);
        intPar[2] = new IntParameter("Spacing", "%", 0, 0, MAX_PALETTES);
        intPar[3] = new ContrastParameter();
        boolPar[0] = new BoolParameter("Square", false);
        for(int i=0;i<MAX_PALETTES;i++) include[i]=true;
    }

    @Override
    public String getParameters() {
        // Order is base parameters, then all 40 colors palette by palette, then the 10 include
        // flags; setParameters reads them back in exactly this order.
        String params = super.getParameters();
        for(int i=0;i<MAX_PALETTES;i++)
            for(int j=0;j<MAX_COLORS;j++)
                params += colors[i][j] + ",";
        for(int i=0;i<MAX_PALETTES;i++)
            params += include[i] + ",";

        return params;
    }

    @Override
    public int setParameters(String Params) {
        // Null or empty input leaves all state unchanged; pos is the index in the split string
        // just past the base parameters. Input with too few fields throws out of this method, and
        // the return value is 0 in every case.
        if((Params != null) && (Params.length()!=0)) {
            int pos = super.setParameters(Params);

            String[] str = Params.split(",");

            for(int i=0;i<MAX_PALETTES;i++)
                for(int j=0;j<MAX_COLORS;j++){
                    colors[i][j] = Integer.parseInt(str[pos]); pos++;
                }
            for(int i=0;i<MAX_PALETTES;i++){
                include[i] = Boolean.parseBoolean(str[pos]); pos++;
            }
        }
        return 0;
    }

    @Override
    public void RandomValues(boolean all) {
        intPar[2].setValue(random(25) ? 3 : 0); //spacing 75% chance 0

        int count = 0;
        // With roll in 0..99: 76..99 includes all paletteCount palettes, 51..75 three, 26..50 two,
        // 0..25 one.
        int roll=rand.nextInt(100);
        if(roll>75) count = paletteCount;
        else if(roll>50) count = 3;
        else if(roll>25) count = 2;
        else count = 1;

        for(int i=0; i<MAX_PALETTES; i++) {
            include[i]=false;
            if(i<count) include[i]=true;
        }
        // Monochrome sets are only possible when three or fewer palettes are shown.
        boolean monochrome = (count<=3) && random(25);
        // Excluded palettes are re-randomized too, so switching an include flag on later shows
        // fresh colors.
        for(int i=0;i<paletteCount; i++) {
            RandomColors(i, monochrome);
        }

    }

    public void RandomColors(int palette, boolean monochrome) {
        int[] picked;
        if(monochrome)
            picked = ColorUtil.MonochromeColors(colorCount, rand);
        else
            picked = MyPaletteList.RandomPalette(rand, true);

        // Monochrome and the Marilyn types copy the picked colors in order; otherwise picked[2]
        // and picked[3] are swapped at random, so a picked palette needs at least four entries
        // even when colorCount is 3.
        if(monochrome || (effectType==EffectType.Marilyn) || (effectType==EffectType.TenMarilyns)) {
            for (int i = 0; i < colorCount; i++) {
                colors[palette][i] = picked[i]; //monochrome!
            }
        } else {
            boolean alt = rand.nextBoolean();
            colors[palette][0] = (effectType==EffectType.Mao) || (effectType==EffectType.Mercedes) ? Color.BLACK : picked[0]; //if possible black text
            colors[palette][1] = picked[1];
            colors[palette][2] = alt ? picked[2] : picked[3];
            if(colorCount > 3)
                colors[palette][3] = alt ? picked[3] : picked[2];
        }
    }

    /**
     * Returns a bitmap the caller owns for one tile: optionally center-cropped to a square, then
     * shrunk if the full grid would exceed the maximum size. Example: 1000x1000 tiles, 3x3 grid,
     * spacing 3 gives space_size (2000*3)/200 = 30 and maxWidth 3000+30+90 = 3120.
     */
    public static Bitmap GetScaledBitmap(Bitmap bmp, int width, int height, int spacing, Boolean square) {
        if (bmp == null) return null;

        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap result =null;

        if((square) && (w!=h)) {
            int dimension = Math.min(w, h);
            // Square crop keeps the centered dimension x dimension area.
            result = Bitmap.createBitmap(bmp, (bmp.getWidth() - dimension)/2, (bmp.getHeight() - dimension)/2, dimension, dimension);
            w = h = dimension;
        }
        int maxSize = Globals.MaxSize();
        int maxWidth;
        int maxHeight;

        if(spacing>0) { //if spacing any combination of horizontal and vertical spacing sizes must fit, so longer spacing gets a larger portion of the reduced size
            int space_size = ((w+h) * spacing) / 200;
            maxWidth=w*width+space_size+(space_size*width);
            maxHeight=h*height+space_size+(space_size*height);
        }
        else {
            maxWidth=w*width;
            maxHeight=h*height;
        }
        if((maxWidth>maxSize) || (maxHeight>maxSize)) {
            // When the grid is too large, the fitted grid size p is split into tiles; with
            // spacing, the gap is recomputed from the new tile size and its width+1 gaps are
            // subtracted before dividing.
            Point p = MyImage.GetMaxSize(maxWidth, maxHeight);
            int tile_w = p.x/width;
            int tile_h = p.y/height;
            if(spacing>0) {
                int space_size = ((tile_w + tile_h) * spacing) / 200;
                tile_w = (p.x-(width * space_size) - space_size) / width;
                tile_h = (p.y-(height * space_size) - space_size) / height;
            }
            Bitmap bmp_new = Bitmap.createScaledBitmap((result !=null) ? result : bmp, tile_w, tile_h, true);

            // The square crop is an intermediate copy and is released once the scaled copy exists.
            if(result !=null) result.recycle();
            result = bmp_new;
        }

        // Without crop or scaling the source is cloned, so Apply can always recycle what it gets
        // back.
        if(result ==null) result = MyImage.Clone(bmp);

        return result;
    }

    @Override
    public Bitmap Apply(Bitmap bitmap) {
        if(bitmap==null) return null;

        try {
            int width = intPar[0].getValue();
            int height = intPar[1].getValue();
            int spacing = intPar[2].getValue();

            Bitmap bmp = GetScaledBitmap(bitmap, width, height, spacing, boolPar[0].value);

            int w = bmp.getWidth();    //bmp is the new scaled Bimap, which was set to the new width
            int h = bmp.getHeight();   //when scaled, if width or height is bigger than available AND must draw spacing on it!
            // Gap recomputed from the scaled tile with the same formula as GetScaledBitmap, so it
            // matches the room that was reserved; e.g. a 1000x1000 tile at spacing 3 gives 30 and
            // a 3x3 canvas of 1030*3+30 = 3120 pixels.
            int space_w = (spacing>0) ? ((w+h) * spacing) / 200 : 0;
            int space_h = (spacing>0) ? ((w+h) * spacing) / 200 : 0;
            Bitmap bmp_result = MyImage.NewImage((w + space_w) * width + space_w, (h + space_h) * height + space_h, Color.WHITE, false);

            // One bitmap per included palette; tiles cycle through them in reading order.
            Bitmap[] bitmaps = ApplyWarhol(bmp, width, height);

            Canvas canvas = new Canvas(bmp_result);

            int pos = 0;
            int last_pos =-1;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Example with two palettes on a 2-wide grid: row 0 starts with 0, and row 1
                    // would also start with 0, so pos steps back to 1, giving a checkerboard
                    // instead of two solid columns.
                    if(width%bitmaps.length==0 && x==0 && pos==last_pos) { //if the number of different pictures matches the width, they would alllways meet on the edge. Therefore prevent that.
                        pos--;
                        if(pos<0) pos+=bitmaps.length;
                    }
                    canvas.drawBitmap(bitmaps[pos], space_w + (w + space_w) * x, space_h + (h + space_h) * y, null);
                    // Remembers which bitmap began the current row for the check above.
                    if(x==0) last_pos = pos;
                    pos++;
                    if (pos == bitmaps.length) pos = 0;
                }
            }

            // The scaled tile is only a source for ApplyWarhol's copies and is no longer needed.
            bmp.recycle();
            return bmp_result;
        }
        catch (Exception e)
        {
            // Any exception thrown while building or drawing discards the partial result.
            return null;
        }
    }

    /**
     * Builds one recolored bitmap per included palette, all sharing the same band per pixel; on a
     * failure midway the array may hold null entries.
     */
    private Bitmap[] ApplyWarhol(Bitmap bitmap, int xcount, int ycount) {
        if(bitmap == null) return null;

        int c =0;
        for(int i = 0; i<paletteCount; i++) {
            if(include[i])
                c++;
        }
        // The fallback is written into include, so it persists in later runs and in getParameters.
        if(c==0) {
            include[0]=true;
            c++;
        }
        // color_idx maps a tile slot to its palette row in colors.
        int[] color_idx = new int[c];
        c = 0;
        for(int i = 0; i<paletteCount; i++) {
            if(include[i]) {
                color_idx[c]=i;
                c++;
            }
        }

        Bitmap[] bitmaps = new Bitmap[c];
        // get image size
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // The clone's pixel buffer src doubles as the output for the first palette; each
            // src[k] is read before pixels[0][k] overwrites it, so in-place writing is safe.
            bitmaps[0]=MyImage.Clone(bitmap);

            int[][] pixels = new int[c][w * h];
            int[] src = pixels[0];

            bitmaps[0].getPixels(src, 0, w, 0, 0, w, h);

            int contrast = intPar[3].getValue();
            float[] redWeight = Grayscale.redValues();
            float[] greenWeight = Grayscale.greenValues();
            float[] blueWeight = Grayscale.blueValues();

            int lev, pos;
            if(colorCount==3) {  //Tri_Level
                // At contrast 8 the cut points are 100 and 150; each contrast step shifts them by
                // 6 and 10, e.g. contrast 10 gives 112 and 170.
                lev=contrast - 8;
                int level_start = 100 + 6 * lev;
                int level_mid = 150 + 10 * lev;

                for (int k = 0; k < src.length; k++) {
                    int pixel = src[k];
                    // Gray value as the sum of per-channel weight tables indexed by the 0..255
                    // channel value; alpha is ignored.
                    int g = (int) (redWeight[((pixel >> 16) & 0xff)] + greenWeight[((pixel >> 8) & 0xff)] + blueWeight[(pixel & 0xff)]);

                    pos = g < level_start ? 0 : g < level_mid ? 1 : 2;
                    for (int p=0; p < c; p++)
                        pixels[p][k] = colors[color_idx[p]][pos];
                }
            }
            else {  //4 levels
                // At contrast 8 the three cut points are 60, 100 and 140, moving by 6, 8 and 10
                // per contrast step.
                lev=contrast - 8;
                int level_1 = 60 + 6 * lev;
                int level_2 = 100 + 8 * lev;
                int level_3 = 140 + 10 * lev;

                for (int k = 0; k < src.length; k++) {
                    int pixel = src[k];
                    int g = (int) (redWeight[((pixel >> 16) & 0xff)] + greenWeight[((pixel >> 8) & 0xff)] + blueWeight[(pixel & 0xff)]);

                    pos = g < level_1 ? 0 : g < level_2 ? 1 : g < level_3 ? 2 : 3;
                    for (int p=0; p < c; p++)
                        pixels[p][k] = colors[color_idx[p]][pos];
                }
            }
            // Writes the first palette's result back into the clone.
            bitmaps[0].setPixels(src, 0, w, 0, 0, w, h);

            // Remaining palettes get new bitmaps from their pixel arrays with the source's config.
            for(int i =1; i<c; i++)
                bitmaps[i]=Bitmap.createBitmap(pixels[i], w, h, bitmap.getConfig());

        } catch (Exception e) {
            // return whatever bitmaps were created
        }

        return bitmaps;
    }

    /**
     * Returns a new array with only the first colorCount entries of that palette.
     */
    public int[] getColors(int palette){
        int[] retcolors = new int[colorCount];
        for(int i=0;i<colorCount;i++)
            retcolors[i]=colors[palette][i];
        return retcolors;
    }
    public void setColor(int palette, int colorindex, int color){
        colors[palette][colorindex]=color;
    }
    /**
     * Also sets colorCount, which switches ApplyWarhol between 3 and 4 bands for every palette.
     */
    protected void setColors(int palette, int r1,int g1,int b1,int r2,int g2,int b2,int r3,int g3,int b3) {
        colors[palette][0] = ColorUtil.getColor(r1,g1,b1);
        colors[palette][1] = ColorUtil.getColor(r2,g2,b2);
        colors[palette][2] = ColorUtil.getColor(r3,g3,b3);
        colorCount=3;
    }
    protected void setColors(int palette, int r1,int g1,int b1,int r2,int g2,int b2,int r3,int g3,int b3, int r4,int g4,int b4) {
        colors[palette][0] = ColorUtil.getColor(r1,g1,b1);
        colors[palette][1] = ColorUtil.getColor(r2,g2,b2);
        colors[palette][2] = ColorUtil.getColor(r3,g3,b3);
        colors[palette][3] = ColorUtil.getColor(r4,g4,b4);
        colorCount=4;
    }

}
