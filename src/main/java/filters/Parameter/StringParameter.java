/*
 * Named filter parameter with no unit whose text value is read and replaced directly.
 */
package filters.Parameter;

public class StringParameter extends FilterParameter {

	private String value = "";

	public StringParameter(String name, String value) {
		super(name);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
