/*
 * Integer "Angle" parameter with an empty unit, defaulting to value 0, not hidden, and range 0 to
 * 360 unless a min and max are passed.
 */
package filters.Parameter;

public class AngleParameter extends IntParameter {

	public AngleParameter() {
		this(0);
	}

	public AngleParameter(int value) {
		this(value, false);
	}
	
	public AngleParameter(boolean hide) {
		this(0, hide);
	}

	public AngleParameter(int value, boolean hide) {
		super("Angle", "", value, 0, 360, hide);
	}
	
	public AngleParameter(int value, int min, int max) {
		super("Angle", "", value, min, max);
	}

}
