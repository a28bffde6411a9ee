/*
 * Immutable pair of two int values: an id and a drawable.
 */
package nl.quavenix.shatter;

public class StickerData {
    public final int id;
    public final int drawable;

    public StickerData(final int id, final int drawable) {
        this.id = id;
        this.drawable = drawable;
    }
}
