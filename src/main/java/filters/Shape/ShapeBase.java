/*
 * Shared setup for the shape, clip-art and speech-bubble effects, choosing the data source,
 * default shape and role flags from the effect type. It creates width, height, flip, shape and
 * category parameters in fixed slots of the inherited parameter arrays, and the category and shape
 * accessors read those same slots. The table methods here return null or zero, so a subclass such
 * as Shape overrides them to supply real data.
 */
package filters.Shape;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;

public class ShapeBase extends PathBase {
    protected ClipArtData [] clipartData = null;
    protected ShapeData shapeData = null;

    public ShapeBase (Filter.EffectType effectType, Bitmap bmp) {
        this.effectType = effectType;
        if (isShape())
            shapeData = new ShapeData();
        else if (isClipArt())
            clipartData = Globals.clipartData();

        // getShapeCount runs from this constructor, so an override sees only fields assigned
        // above, such as shapeData.
        int shapeType = 0;
        if (isShape())
            shapeType = 11;
        else if (isClipArt())
            shapeType = rand.nextInt(getShapeCount(0));
        else if (isSpeechBubble())
            shapeType = 0;

        isGeneral = (effectType == EffectType.Shape1 || effectType == EffectType.ClipArt1 || effectType == EffectType.SpeechBubble);
        isShadow = (effectType == EffectType.ShapeShadow || effectType == EffectType.ClipArtShadow || effectType == EffectType.SpeechBubbleShadow);
        isOutline = (effectType == EffectType.ShapeOutline || effectType == EffectType.ClipArtOutline || effectType == EffectType.SpeechBubbleOutline);
        isOutlineTool = (effectType == EffectType.ShapeOutlineTool || effectType == EffectType.ClipArtOutlineTool);
        isD3Effect = (effectType == EffectType.ShapeD3Effect || effectType == EffectType.ClipArtD3Effect);
        isGlowEffect = (effectType == EffectType.ShapeGlowEffect || effectType == EffectType.ClipArtGlowEffect);
        isStyle = false;

        bubble = isSpeechBubble();
        // With a 1000 px wide bitmap a bubble gets 400 by 240 and a shape 400 by 400; without a
        // bitmap a bubble gets 400 by 240 and a shape 300 by 300.
        int dim = (bubble) ? 400 : 300;
        int w = (bmp != null) ? bmp.getWidth() * 4 / 10 : dim;
        int h = (bubble) ? w * 6 / 10 : w;

        intPar[0] = new IntParameter("Width", "px", w, 1, MyImage.MaxSelectionSize(), true);
        intPar[12] = new IntParameter("Height", "px", h, 1, MyImage.MaxSelectionSize(), true);
        boolPar[12] = new BoolParameter("Flip Horizontal", false, true);
        boolPar[13] = new BoolParameter("Flip Vertical", false, true);
        // The upper bound is the largest table size over all categories, so a type valid in one
        // category can be out of range in another. Lookups clamp it to the current category.
        intPar[11] = new IntParameter("Shape", "", shapeType, 0, getCount(), true);

        listPar[0] = new ListParameter("Category", 0, getCategories(), !isGeneral);
        categoryIndex = (isGeneral) ? 0 : -1;

        // Base parameters are set up before clip art draws its random values.
        initBaseParams();
        if (isClipArt())
            RandomValues(false);
    }

    @Override
    public int getCategory() {
        return listPar[0].getValue();
    }
    @Override
    public void setCategory(int value) {
        listPar[0].setValue(value);
    }
    @Override
    public int getShapeType() {
        return intPar[11].getValue();
    }
    @Override
    public void setShapeType(int value) {
        intPar[11].setValue(value);
    }
    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);
        // Only the general variants reroll category and shape, and only when all is false; the
        // shape is drawn within the newly chosen category's table so it stays in range.
        if (!all && isGeneral) {
            setRandomList(0);
            setRandomInt(11, 0, getShapeCount(getCategory()) - 1);
        }
    }
    /**
     * Defaults give no categories and a count of zero, making the shape range 0 to 0.
     */
    public String [] getCategories() {
        return null;
    }
    public int getCount() {
        return 0;
    }
    public int getShapeCount(int cat) { return 0; }


}
