/*
 * Defines the SelfPortrait2 variant of the AndyWarhol effect: nine preset sets, indices 0 to 8, of
 * three RGB triples each. Every set opens with a dark red, and the other two colours vary.
 */
package filters.AndyWarhol;

public class SelfPortrait2 extends AndyWarhol
{
	public SelfPortrait2()
	{
		effectType = EffectType.SelfPortrait2;
	
		//Self Portrait #2
		setColors(0,				90, 16, 8,		222, 74, 115,	49, 90, 99	); 
		setColors(1,				156, 24, 16,	248, 218, 10,	122, 204, 204); 
		setColors(2,				90, 24, 16,		239, 66, 41,	239, 115, 123); 
		setColors(3,				115, 16, 8,		230, 188, 5,	148, 173, 107); 
		setColors(4,				156, 24, 16,	255, 165, 107,	206, 222, 222); 
		setColors(5,				156, 24, 16,	148, 181, 206,	255, 115, 82); 
		setColors(6,				132, 16, 8,		214, 69, 74,	122, 204, 204); 
		setColors(7,				90, 24, 16,		239, 41, 24,	132, 156, 90  ); 
		setColors(8,				115, 16, 8,		189, 49, 41,	66, 99, 115   ); 
	}

}
