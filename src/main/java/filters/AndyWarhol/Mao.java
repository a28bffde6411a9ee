/*
 * Defines the Mao variant of the AndyWarhol effect: six preset sets of four RGB triples, each
 * starting with black. It also sets the first two inherited integer parameters to 3 and 2.
 */
package filters.AndyWarhol;

public class Mao extends AndyWarhol
{
	public Mao()
	{
		effectType = EffectType.Mao;
	
		//Parameters
		intPar[0].setValue(3);
		intPar[1].setValue(2);
		
		paletteCount = 6;

		//Mao Variations
		setColors(0,				0, 0, 0,	98, 110, 108,	116,164,62,	240,110,100 );
		setColors(1,				0, 0, 0,	250,180,56,		248,182,148, 184,190,206 );
		setColors(2,				0, 0, 0,	56, 74,146,		106,156,192, 58,90,58 );
		setColors(3,				0, 0, 0,	220,138,70,		222,150,36, 212,72,60 );
		setColors(4,				0, 0, 0,	200,70,90,		174,168,188,218,160,60 );
		setColors(5,				0, 0, 0,	114,138,74,		250,248,200,236,58,44 );
	}

}
