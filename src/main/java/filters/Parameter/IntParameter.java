/*
 * Integer parameter whose value setValue keeps inside min..max. Constructors assign min and max
 * before calling setValue, so the initial value is clamped to the new range. Subclasses set the
 * threshold or contrast flag to mark their kind.
 */
package filters.Parameter;

public class IntParameter extends FilterParameter {

	private int value = 0;
 	/**
 	 * The no-argument and name-only constructors keep the range 0..100; assigning min or max later
 	 * does not re-clamp the stored value.
 	 */
 	public int min = 0, max = 100;
	protected boolean threshold = false;
	protected boolean contrast = false;
	protected boolean isSpinner = false;
	
	public IntParameter() {
	}

	public IntParameter(String name) {
		super(name);
	}

	public IntParameter(String name, int value, int min, int max) {
		super(name);
		this.min = min;
		this.max = max;
		// Order matters here: if setValue ran first, the value would be clamped to the old 0..100
		// range.
		setValue(value);
	}

	public IntParameter(String name, String unit) {
		super(name, unit);
	}

	public IntParameter(String name, String unit, int value, int min, int max) {
		super(name, unit);
		this.min = min;
		this.max = max;
		setValue(value);
	}
	
	public IntParameter(String name, String unit, int value, int min, int max, boolean hide) {
		super(name, unit, hide);
		this.min = min;
		this.max = max;
		setValue(value);
	}

	public IntParameter(String name, String unit, int value, int min, int max, boolean hide, boolean isSpinner) {
		super(name, unit, hide);
		this.min = min;
		this.max = max;
		this.isSpinner = isSpinner;
		setValue(value);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		// With 0..100, setValue(150) stores 100 and setValue(-5) stores 0.
		value = v < min ? min : v > max ? max : v;
	}
	
	/**
	 * With minOnly set, only the lower bound applies, so a value above max is stored as given.
	 */
	public void setValue(int v, boolean minOnly) {
		if (minOnly) {
			value = v < min ? min : v;
		} else {
			setValue(v);
		}
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public boolean isThreshold() {
		return threshold;
	}
	
	public boolean isContrast() {
		return contrast;
	}

}
