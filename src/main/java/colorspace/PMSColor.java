/*
 * Stores a named color, packing its red, green and blue into one opaque int.
 */
package colorspace;

public class PMSColor {

	public String name;
	public int color;
	
	public PMSColor(String name, int red, int green, int blue) {
		this.name = name;
		this.color = 0xff000000 | ((red << 16) & 0xff0000) | ((green << 8) & 0xff00) | (blue & 0xff);
	}
	
}
