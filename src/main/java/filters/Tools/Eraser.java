/*
 * A drawing tool that runs LineBase with the Eraser effect type.
 */
package filters.Tools;

import android.graphics.Bitmap;

public class Eraser extends LineBase {
	public Eraser(Bitmap bmp) {
		super(EffectType.Eraser, bmp);
	}
}
