package colorspace;

import util.MyMath;

/**
 * A colour as hue (degrees, 0..360), saturation and lightness (both 0..1). Callers push values out
 * of range, so the setters wrap the hue and clamp saturation and lightness.
 */
public class HSL {

	private float h, s, l;

	/**
	 * Leaves h, s and l at 0, which converts to black.
	 */
	public HSL() {
	}

	public HSL(float h, float s, float l) {
		setH(h);
		setS(s);
		setL(l);
	}

	public float getH() { return h; }
	public float getS() { return s; }
	public float getL() { return l; }

	// For example, 400 becomes 40 and -30 becomes 330.
	public void setH(float h) {
		// Java's % keeps the sign of the dividend, hence the correction for negative hues.
		h %= 360f;
		this.h = h < 0 ? h + 360f : h;
	}

	public void setS(float s) { this.s = MyMath.Clamp(s, 0f, 1f); }
	public void setL(float l) { this.l = MyMath.Clamp(l, 0f, 1f); }

}
