/*
 * Named group of clip-art paths and its shape count, which stays 0 when no path array is given.
 */
package filters.Shape;

public class ClipArtData {
    public String name = "ClipArt";
    public PathData[] pathData = null;
    public int count = 0;

    public ClipArtData(String theName, PathData[] data) {
        name = theName;
        pathData = data;
        if (data != null)
            count = data.length;
    }
}
