/*
 * Integer "Contrast" parameter ranging from 0 to 20, starting at 8, with the contrast flag set.
 */
package filters.Parameter;

public class ContrastParameter extends IntParameter {
	
	public ContrastParameter() {
		super("Contrast", "", 8, 0, 20);
		contrast = true;
	}

}
