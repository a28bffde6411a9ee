/*
 * Boolean parameter named "Transparent" whose initial value the caller must supply.
 */
package filters.Parameter;

public class TransparentParameter extends BoolParameter {
	
	public TransparentParameter(boolean value) {
		super("Transparent", value);		
	}
}
