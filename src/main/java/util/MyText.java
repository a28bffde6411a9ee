/*
 * Finds the text size at which a string fits a width-by-height box, measuring with
 * Paint.getTextBounds. For multi-line strings, each line gets a share of the height and the
 * smallest size wins.
 */
package util;

import android.graphics.Paint;
import android.graphics.Rect;

public class MyText {
	public static float getTextSize (Paint paint, String text, float width, float height) {
		// check for multiple lines
		String[] lines = text.split("\n");
		int num_lines = Math.max(1, lines.length);
		if (num_lines == 1) {
			// single line text
			return getTextSizeSingleLine(paint, text, width, height);
		} else {
			float tsize = 800;
			for (int i = 0; i < num_lines; i++) {
				// Each line gets four fifths of an equal share, so a height of 100 over two lines
				// allows 40 per line. The running minimum starts at 800, so the result never
				// exceeds 800.
				float s = getTextSizeSingleLine(paint, lines[i], width, height / num_lines * 4 / 5);
				tsize = s < tsize ? s : tsize;
			}
			return tsize;
		}
	}
	
	/**
	 * Halves the size from 800 until the text fits, grows it by a quarter while it is smaller,
	 * then steps down by one. Reaching 8 in any shrinking step returns 8. The paint keeps the last
	 * size tried.
	 */
	public static float getTextSizeSingleLine (Paint paint, String text, float width, float height) {
		int tsize = 800;
		Rect bounds = new Rect();
		paint.setTextSize(tsize);
		paint.getTextBounds(text, 0, text.length(), bounds);

		while (bounds.width() > width || bounds.height() > height) {
			tsize = Math.max(1, tsize / 2);
			if (tsize <= 8) {
				return 8;
			}
			paint.setTextSize(tsize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}		

		// Text that measures nothing, such as a blank line, cannot grow to fit, so it keeps its size.
		while (bounds.width() < width && bounds.height() < height && !bounds.isEmpty()) {
			tsize = tsize * 5 / 4;
			paint.setTextSize(tsize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}

		while (bounds.width() > width || bounds.height() > height) {
			tsize -= 1;
			if (tsize <= 8) {
				return 8;
			}
			paint.setTextSize(tsize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}
		return tsize;		
	}
}
