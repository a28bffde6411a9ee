/*
 * Color parameter named "Background": the no-argument form is white, and the RGB form gets full
 * alpha from ColorParameter's packing.
 */
package filters.Parameter;

import android.graphics.Color;

public class BackColorParameter extends ColorParameter {
	/* default: white */
	public BackColorParameter() {
		this(Color.WHITE);
	}	
	
	public BackColorParameter(int value) {
		super("Background", value);
	}	

	public BackColorParameter(int red, int green, int blue) {
		super("Background", red, green, blue);
	}
}
