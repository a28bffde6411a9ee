package filters.Shape;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import filters.Filter;

import util.MyPath;

public class ClipArt extends ShapeBase {

    public ClipArt(Filter.EffectType effectType, Bitmap org) {
        super(effectType, org);
    }

    /**
     * Returns null both when no data is loaded and when the category is out of range.
     */
    public PathData[] getPathData(int category) {
        if(clipartData==null) return null;
        if(category<0 || category>=clipartData.length) return null;

        return  clipartData[category].pathData;
    }

    @Override
    public String[] getCategories() {
        if (clipartData == null) {
            return new String[0];
        }
        else {
            String[] res = new String[clipartData.length];
            for(int i=0;i<res.length;i++){
                res[i] = clipartData[i].name;
            }
            return res;
        }
    }

    @Override
    public int getCount() {
        if (clipartData == null) {
            return 0;
        }
        else {
            int count = 0;
            for(int i=0;i<clipartData.length;i++){
                if(clipartData[i].count>count) count = clipartData[i].count;
            }
            return count;
        }
    }

    @Override
    public int getShapeCount(int category) {
        PathData[] data = getPathData(category);
        if (data != null) {
            return data.length;
        } else {
            return 0;
        }
    }

    public PathData getClipArt() {
        PathData[] pathData = getPathData(getCategory());
        if (pathData != null) {
            // Assumes the current shape index lies within the category's shape array.
            return pathData[getShapeType()];
        }
        return null;
    }

    @Override
    public Path getPath(float x, float y, float scale, boolean add) {
        Path path = null;
        try {
            PathData pathData = getClipArt();
            if (pathData != null) {
                boolean changed = false;
                // The last category and shape are remembered so the size is reset only when the
                // selection changes.
                if (curCategory != getCategory() || curShape != getShapeType()) {
                    changed = true;

                    curCategory = getCategory();
                    curShape = getShapeType();
                }

                // intPar[0] holds width and intPar[12] holds height, both before scaling.
                float w = (float)intPar[0].getValue() * scale;
                float h = (float)intPar[12].getValue() * scale;

                path = MyPath.ParsePath(pathData, x, y, w, h, flipX(), flipY(), changed);

                // a newly selected shape takes its size from the parsed path bounds
                if (changed) {
                    RectF f = MyPath.computeBounds(path);

                    // Dividing by scale stores the size without scaling, so the next call with the
                    // same scale gives back the same bounds.
                    intPar[0].setValue((int)(f.width() / scale));
                    intPar[12].setValue((int)(f.height() / scale));
                    // Width-to-height ratio of the shape as it was first parsed.
                    orgRatio = f.width() / f.height();
                }
            }
        } catch (Exception ignored) {
        }
        return path;
    }

    public static ClipArtData[] GetClipArtData() {
        // The array holds 16 null entries; callers must check each item before reading it.
        ClipArtData[] res = new ClipArtData[16];

        return res;
    }
}
