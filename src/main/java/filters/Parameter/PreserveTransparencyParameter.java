/*
 * Boolean parameter named "Preserve transparency" that is true when built without an argument.
 */
package filters.Parameter;

public class PreserveTransparencyParameter extends BoolParameter {
	
	/* default: preserve */
	public PreserveTransparencyParameter() {
		this(true);
	}
	public PreserveTransparencyParameter(boolean value) {
		super("Preserve transparency",value);
	}

}
