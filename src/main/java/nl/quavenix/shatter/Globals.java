/*
 * Keeps process-wide shared objects in static fields so every screen reaches the same collage,
 * clip-art table, font list, size limits and bitmap slots. Each getter builds its value on the
 * first call and returns that same instance afterwards, so changes made through a returned object
 * are seen by all later callers. The two size limits are chosen once from the maximum heap the
 * runtime reports. The three bitmap fields are plain public slots with no getter; callers assign
 * and read them directly, and they stay null until set.
 */
package nl.quavenix.shatter;

import android.graphics.Bitmap;

import filters.CollageMaker.Collage;
import filters.Shape.ClipArt;
import filters.Shape.ClipArtData;
import filters.Shape.FontInfo;

import java.util.ArrayList;
import java.util.List;

public class Globals {

    private static Collage _collage = null;
    private static ClipArtData[] _clipartData = null;

    private static List<FontInfo> _fonts = null;
	/**
	 * Zero means the limit has not been computed yet; MaxSize replaces it on its first call, and
	 * MaxCollageSize does the same for _maxCollageSize.
	 */
	private static int _maxSize = 0;
    private static int _maxCollageSize = 0;

	public static Bitmap srcImg = null;
    public static Bitmap cropImg = null;
    public static Bitmap croppedImg = null;

    public static Collage collage() {
        if(_collage == null){
            _collage = new Collage();
        }
        return _collage;
    }

    public static ClipArtData[] clipartData() {
        if(_clipartData == null)
        {
            _clipartData = ClipArt.GetClipArtData();
        }
        return _clipartData;
    }

	public static  List<FontInfo> fonts()
	{
		// Built once; entries keep this order, so a position in the returned list always refers to
		// the same entry. The first four pass only a display name, while later entries add file
		// names, one file each except two that list four.
		if(_fonts == null)
		{
			_fonts = new ArrayList<FontInfo>();
			_fonts.add(new FontInfo("Default"));
			_fonts.add(new FontInfo("Monospace"));
			_fonts.add(new FontInfo("Sans Serif"));
			_fonts.add(new FontInfo("Serif"));
			_fonts.add(new FontInfo("Alex Brush","AlexBrush.ttf"));
            _fonts.add(new FontInfo("Badaboom",  "BADABB__.TTF"));
			_fonts.add(new FontInfo("Bebas Neue","BebasNeue.otf"));
            _fonts.add(new FontInfo("CarbonType",  "carbon.ttf"));
			_fonts.add(new FontInfo("Caviar Dreams","CaviarDreams.ttf","CaviarDreams_Bold.ttf","CaviarDreams_Italic.ttf","CaviarDreams_Bold_Italic.ttf"));
            _fonts.add(new FontInfo("Chunk Five","Chunkfive.otf"));
            _fonts.add(new FontInfo("Comic",  "Laffayette_Comic_Pro.ttf"));
            _fonts.add(new FontInfo("Dancing Script OT", "DancingScript-Regular.otf"));
            _fonts.add(new FontInfo("Edo",  "edo.ttf"));
            _fonts.add(new FontInfo("Foo",  "foo.ttf"));
            _fonts.add(new FontInfo("Helsinki", "helsinki.ttf"));
            _fonts.add(new FontInfo("Impact", "impact.ttf"));
			_fonts.add(new FontInfo("Komika Axis","KOMIKAX_.ttf"));
			_fonts.add(new FontInfo("Luckiest Guy", "LuckiestGuy.ttf"));
			_fonts.add(new FontInfo("Minecrafter Alt","Minecrafter.Alt.ttf"));
            _fonts.add(new FontInfo("Minecrafter Reg","Minecrafter.Reg.ttf"));
            _fonts.add(new FontInfo("Pacifico","Pacifico.ttf"));
            _fonts.add(new FontInfo("Quicksand",  "Quicksand.otf","Quicksand_Bold.otf","Quicksand_Italic.otf","Quicksand_Bold_Italic.otf"));
            _fonts.add(new FontInfo("Redressed", "Redressed.ttf"));
			_fonts.add(new FontInfo("Sabo","Sabo_Filled.otf"));
            _fonts.add(new FontInfo("Spicy Rice","SpicyRice-Regular.otf"));
			_fonts.add(new FontInfo("Stencil", "STENCIL.TTF"));
			_fonts.add(new FontInfo("Streetwear", "Streetwear.otf"));
            _fonts.add(new FontInfo("Varela Round", "VarelaRound-Regular.otf"));
            _fonts.add(new FontInfo("Veggieburger", "VeggiMed.otf"));
        }

        return _fonts;
	}

	public static int MaxSize()
    {
        if(_maxSize == 0)
        {
            // Set before the try so that 1200 stays in place if reading the heap limit throws.
            _maxSize = 1200;
            try {
                long maxMemory = Runtime.getRuntime().maxMemory();
                // 1048576 is 1024 times 1024, so this is whole megabytes, truncated: a 300 MB heap
                // gives 300, which falls in the 512 band and yields 2400, while 96.5 MB truncates
                // to 96 and yields 800.
                long maxMB = maxMemory / 1048576L;
                if (maxMB <= 96L)
                    _maxSize = 800;
                else if (maxMB <= 192L)
                    _maxSize = 1200;
                else if (maxMB <= 256L)
                    _maxSize = 1200;
                else if (maxMB <= 512L)
                    _maxSize = 2400;
                else
                    _maxSize = 3200;
            }catch(Exception e){
            }
        }

        return _maxSize;
    }

    public static int MaxCollageSize() {
        if (_maxCollageSize == 0) {
            // Uses the same heap bands as MaxSize but with smaller limits: a 300 MB heap gives
            // 1200 here against 2400 there, and a 1 GB heap gives 1600.
            _maxCollageSize = 1200;
            try {
                long maxMemory = Runtime.getRuntime().maxMemory();
                long maxMB = maxMemory / 1048576L;
                if (maxMB <= 96L)
                    _maxCollageSize = 600;
                else if (maxMB <= 192L)
                    _maxCollageSize = 800;
                else if (maxMB <= 256L)
                    _maxCollageSize = 800;
                else if (maxMB <= 512L)
                    _maxCollageSize = 1200;
                else
                    _maxCollageSize = 1600;
            } catch (Exception e) {
            }
        }
        return _maxCollageSize;
    }

}
