/*
 * Selection parameter whose value is an index into the values array, clamped by setValue to
 * 0..max, where max is the last index.
 */
package filters.Parameter;

public class ListParameter extends FilterParameter {

	private int value = 0;
 	public int min = 0, max = 0;
 	public String [] values = null;
 	public boolean isFont = false;
 	
	public ListParameter() {
	}
	
	public ListParameter(String name, int value, String[] values, boolean hide) {
		super(name, "", hide);
		// With a null or empty list, max and value stay 0 and values becomes an empty array
		// instead of null.
		if (values != null && values.length > 0) {
			this.values = values;
			max = values.length - 1;
			setValue(value);
		} else {
			this.values = new String[0];
		}
	}
	
	/**
	 * Generates the labels itemName1..itemNameN; ("Mode", 3) gives "Mode1", "Mode2", "Mode3". A
	 * negative itemCount makes the allocation throw NegativeArraySizeException.
	 */
	public ListParameter(String name, int value, String itemName, int itemCount) {
		super(name, "", false);
		values = new String[ itemCount];
		max = itemCount - 1;
		setValue( value);
		for (int i = 0; i < itemCount; ++i) {
			values[i] = itemName + String.valueOf(i+1);
		}
	}

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		value = v < min ? min : v > max ? max : v;
	}

	/**
	 * Returns 0 whatever the public min field holds.
	 */
	public int getMin() {
		return 0;
	}

	public int getMax() {
		return max;
	}
}
