package filters.Parameter;

/**
 * Base of all filter parameters: a name, a unit shown after the value ("" when none) and a hide flag.
 */
public class FilterParameter {

	protected String name = "";
	protected String unit = "";
	public boolean hide = false;

	public FilterParameter() {
	}

	/**
	 * The unit stays empty, so nothing is shown after the value.
	 */
	public FilterParameter(String name) {
		this.name = name;
	}

	public FilterParameter(String name, String unit) {
		this.name = name;
		this.unit = unit;
	}

	/**
	 * Name and unit are set by the two-argument constructor before the hide flag.
	 */
	public FilterParameter(String name, String unit, boolean hide) {
		this(name, unit);
		this.hide = hide;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}
}
