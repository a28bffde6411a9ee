/*
 * Integer "Opacity" parameter in percent, with range 0 to 100, defaulting to 100 and not hidden
 * unless hide is passed.
 */
package filters.Parameter;

public class OpacityParameter extends IntParameter {
	
	public OpacityParameter() {
		this(100);
	}
	
	public OpacityParameter(int value) {
		this(value, false);
	}
	
	public OpacityParameter(int value, boolean hide) {
		super("Opacity", "%", value, 0, 100, hide);
	}
	
}
