/*
 * Color parameter named "Foreground", built from a packed int or from RGB channels with full
 * alpha.
 */
package filters.Parameter;

public class ForeColorParameter extends ColorParameter {

	public ForeColorParameter(int value) {
		super("Foreground", value);
	}

	public ForeColorParameter(int red, int green, int blue) {
		super("Foreground", red, green, blue);
	}	
}
