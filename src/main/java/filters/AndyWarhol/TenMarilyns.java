/*
 * Sets up a ten-palette variant of AndyWarhol by giving it fixed parameters and ten built-in
 * four-color palettes.
 */
package filters.AndyWarhol;

public class TenMarilyns extends AndyWarhol {
	
	public TenMarilyns() {
		super();
		effectType = EffectType.TenMarilyns;
		intPar[0].setValue(5);
		intPar[1].setValue(2);
		// The count of 10 matches the ten setColors calls below (indices 0 to 9).
		paletteCount = 10;
		// Each call gives a palette index followed by four RGB triples. Palette 0, for example,
		// starts with (0, 120, 192).
		setColors(0,     0, 120, 192,    200, 0,   0,   255, 234, 210,    200, 0,   0);
		setColors(1,     0,  20,   0,     64, 212, 212, 255, 224,   0,    255, 218, 224);
		setColors(2,     16, 16, 16,      20,  50,  40,  90, 120, 130,     138, 158, 166);
		setColors(3,   200,   0,   0,      0, 184,   0, 255, 200,   0,      0, 120,  66);
		setColors(4,     0,  84, 120,    80, 140, 140, 100, 160,  140,    48, 140, 174);
		setColors(5,     0,   0,   0,   220,  50,  60,  96,  52,   52,    62,  88,  74);
		setColors(6,   100, 110,  40,   228, 192, 192, 212, 136,  44,   140, 188, 212);
		setColors(7,     0,  180, 210,    0, 160, 210, 255, 180, 0,      255, 224, 224);
		setColors(8,   40,  100,  80,     0, 120, 180, 130, 220, 220,   240,  30,  90);
		setColors(9,   60,  30,   40,   200,  30, 130, 255, 224,  0,    240, 170, 160);
	}

}
