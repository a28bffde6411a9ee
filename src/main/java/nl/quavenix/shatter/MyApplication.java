/*
 * Application-wide holder for a user-chosen image size level that maps to a pixel limit.
 */
package nl.quavenix.shatter;

import android.app.Application;

public class MyApplication extends Application {
    private int size = 0; //0 = default / automatic

    private final static int maxImageSize1=2048;
    private final static int maxImageSize2=1024;
    private final static int maxImageSize3=512;

    /**
     * Levels 1, 2 and 3 give 2048, 1024 and 512; the default level 0 also gives 2048.
     */
    public int getMaxImageSize() {
        if(size==1)
            return maxImageSize1;
        else if(size==2)
            return maxImageSize2;
        else if(size==3)
            return maxImageSize3;

    return maxImageSize1;
    }

    public int getSize() {
        return size;
    }

    /**
     * Values other than 1, 2 and 3 are ignored, so once a level is set it cannot go back to 0.
     */
    public void setSize(int newSize) {
//check input
        if(newSize==1 || newSize==2 || newSize==3) {
//change value
            size = newSize;
        }
    }
}
