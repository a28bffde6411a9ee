/*
 * Holds a color as one packed ARGB int (alpha in the top byte, then red, green, blue), defaulting
 * to opaque white. Constructors take either a ready int or separate channels, and setValue and A,
 * R, G, B pack and unpack that same layout.
 */
package filters.Parameter;

import android.graphics.Color;

public class ColorParameter extends FilterParameter {
	
	private int value = Color.WHITE;

	public ColorParameter() {
	}
	
	public ColorParameter(int value) {
		this.value = value;
	}

	public ColorParameter(String name) {
		super(name);
	}
	
	public ColorParameter(String name, int value) {
		super(name);
		this.value = value;
	}

	public ColorParameter(int red, int green, int blue) {
		this("", red, green, blue);
	}	

	public ColorParameter(String name, int red, int green, int blue) {
		super(name);
		// Each channel is shifted and masked to 8 bits, so out-of-range input keeps only its low
		// byte, and alpha is forced to 0xFF; (255, 128, 0) gives 0xFFFF8000.
		value = 0xFF000000 | ((red << 16) & 0x00FF0000 ) | ((green << 8) & 0x0000FF00 ) | (blue & 0x000000FF);
	}

	public ColorParameter(String name, int value, boolean hide) {
		super(name);
		this.value = value;
		this.hide = hide;
	}	

	public ColorParameter(String name, int red, int green, int blue, boolean hide) {
		this(name, red, green, blue);
		this.hide = hide;
	}
	
	/**
	 * This four-int form takes alpha first, unlike the three-int RGB form.
	 */
	public ColorParameter(int alpha, int red, int green, int blue) {
		this("", alpha, red, green, blue);
	}	

	public ColorParameter(String name, int alpha, int red, int green, int blue) {
		super(name);
		setValue(alpha, red, green, blue);
	}
	
	/**
	 * The copy carries the name and value, but not this object's hide flag.
	 */
	public ColorParameter Clone() {
		return new ColorParameter( name,value);
	}
	
	public void copyColor(ColorParameter p) {
		value = p.getValue();
	}
	
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
	public void setValue(int alpha, int red, int green, int blue){
		// Example: setValue(128, 255, 0, 0) stores 0x80FF0000.
		value = (((alpha << 24) & 0xFF000000) | ((red << 16) & 0x00FF0000) | ((green << 8) & 0x0000FF00) | (blue & 0x000000FF));		
	}

	/**
	 * The shift keeps the sign, so the mask is needed when alpha is 128 or more; 0xFF000000 >> 24
	 * is -1, and masking gives 255.
	 */
	public int A() { return ( (value >> 24) & 0x000000FF); }
	public int R() { return ( (value >> 16) & 0x000000FF); }
	public int G() { return ( (value >> 8) & 0x000000FF); }
	public int B() { return (value & 0x000000FF); }

}
