/*
 * Defines the Mercedes variant of the AndyWarhol effect: preset sets of three RGB triples, each
 * starting with black. It sets the first two integer parameters to 2 and 4 and turns the first
 * boolean parameter off.
 */
package filters.AndyWarhol;

public class Mercedes extends AndyWarhol
{
	public Mercedes()
	{
		effectType = EffectType.Mercedes;
	
		//Parameters
		intPar[0].setValue(2);
		intPar[1].setValue(4);
		boolPar[0].value = false;
		
		// Eight sets are registered below, indices 0 to 7.
		paletteCount = 8;

		//Mercedes #1
		setColors(0,				0, 0, 0,		248, 60, 30,	160, 200, 175  );
		setColors(1,				0, 0, 0,		240, 20, 20,	248, 210, 10  );
		setColors(2,				0, 0, 0,		240, 20, 20,	248, 92, 134  );
		setColors(3,				0, 0, 0,		240, 30, 36,	255, 140, 120  );
		
		//Mercedes #2
		setColors(4,				0, 0, 0,		244, 132, 50,	58, 56, 132  );
		setColors(5,				0, 0, 0,		240, 30, 36,	230, 188, 200  );
		setColors(6,				0, 0, 0,		248, 92, 134,	240, 44, 86  );
		setColors(7,				0, 0, 0,		242, 68, 120,	242, 54, 28  );

	}

}
