/*
 * Shared cropping and size check for the two-panel filters, which stack two copies of one crop
 * vertically.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Rect;

import filters.Filter;

import nl.quavenix.shatter.Globals;

public class BrooklynBridge extends Filter {

    protected boolean doScale(Bitmap bitmap) {
        Rect r=cropRect(bitmap);

        int maxSize = Globals.MaxSize();
        // Height is doubled because the output stacks two crops.
        return ((r.width()>maxSize) || (r.height()*2>maxSize));
    }

    protected Rect cropRect(Bitmap bmp) {
        Rect result;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Wider than 2:1 keeps a centered 2:1 crop; between 1.5:1 and 2:1 keeps the full image;
        // otherwise a centered band of height width*7/12, e.g. 1200x1000 gives height 700 at
        // offset 150, which always fits since width is at most 1.5 times height here.
        if (width > height * 2) {
            int offset = (width-height*2)/2;
            result = new Rect(offset, 0, offset+height * 2, height);
        }
        else if(width > height * 3 / 2) {
            result = new Rect(0, 0, width, height);
        }
        else {
            int h = width * 7 / 12;
            int offset = (height - h) / 2;
            result = new Rect(0, offset, width, offset + h);
        }
        return result;
    }
}
