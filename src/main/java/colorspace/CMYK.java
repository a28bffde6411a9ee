package colorspace;

/**
 * A colour as cyan, magenta, yellow and key (black), each on a 0..1 scale.
 */
public class CMYK {

	/**
	 * The setters store values as given; nothing here keeps them within 0..1.
	 */
	private double c, m, y, k;

	public double getC() { return c; }
	public double getM() { return m; }
	public double getY() { return y; }
	public double getK() { return k; }

	public void setC(double c) { this.c = c; }
	public void setM(double m) { this.m = m; }
	public void setY(double y) { this.y = y; }
	public void setK(double k) { this.k = k; }

}
