/*
 * Defines the CocaCola variant of the AndyWarhol effect with preset colour sets of three RGB
 * triples each, all taken from the same four colours in different orders.
 */
package filters.AndyWarhol;

public class CocaCola extends AndyWarhol
{
	public CocaCola()
	{
		effectType = EffectType.CocaCola;
		
		// Ten sets are registered below, indices 0 to 9, matching this count.
		paletteCount = 10;
		
		//Coca Cola #1
		setColors(0,				88, 151, 205, 		204, 0, 64,			242, 242, 192 );
		setColors(1,				204, 0, 64,			20, 34, 78,			88, 151, 205 );
		
		//Coca Cola #2
		setColors(2,				88, 151, 205, 		242, 242, 192, 		204, 0, 64);
		setColors(3,				242, 242, 192,		20, 34, 78,			204, 0, 64);
		setColors(4,				20, 34, 78,			242, 242, 192,		88, 151, 205);
		setColors(5,				242, 242, 192,		88, 151, 205, 		20, 34, 78);

		//Coca Cola #3
		setColors(6,				88, 151, 205, 		204, 0, 64, 		20, 34, 78);
		setColors(7,				242, 242, 192,		88, 151, 205, 		204, 0, 64);
		setColors(8,				204, 0, 64,			88, 151, 205, 		242, 242, 192);
		setColors(9,				20, 34, 78,			204, 0, 64, 		242, 242, 192);
	}
}
