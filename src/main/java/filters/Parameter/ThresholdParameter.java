/*
 * Integer "Threshold" parameter on 0..255, defaulting to 128, with the threshold flag set by both
 * constructors.
 */
package filters.Parameter;

public class ThresholdParameter extends IntParameter {

	public ThresholdParameter() {
		super("Threshold", "", 128, 0, 255);
		threshold = true;
	}

	public ThresholdParameter(int value) {
		super("Threshold", "", value, 0, 255);
		threshold = true;
	}

}
