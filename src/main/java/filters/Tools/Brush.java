/*
 * A drawing tool that runs LineBase with the Brush effect type.
 */
package filters.Tools;

import android.graphics.Bitmap;

public class Brush extends LineBase {
	public Brush(Bitmap bmp) {
		super(EffectType.Brush, bmp);
	}
}
