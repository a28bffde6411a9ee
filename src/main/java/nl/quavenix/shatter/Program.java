/*
 * Tracks the editor mode and the color picked by the pipette tool. setDefaultState and
 * setSelectionState each change one aspect of the mode, effect applied or selection active, while
 * keeping the other where the current state has it.
 */
package nl.quavenix.shatter;

public class Program {
    public STATE state = STATE.DEFAULT;
    public int colorIndex = -1;
    public int colorValue = 0;
    public boolean isPalette = false;

    public Program() {
        this.state = STATE.DEFAULT;

        resetPipette();
    }

    /**
     * Keeps an active selection while setting the effect flag; any state without a selection,
     * COLLAGE and OBJECT included, becomes EFFECT_APPLIED or DEFAULT.
     */
    public void setDefaultState(boolean isEffectApplied){
        if( (this.state == STATE.DEFAULT_SELECTION) || (this.state == STATE.EFFECT_APPLIED_SELECTION) ) {
            this.state = isEffectApplied ? STATE.EFFECT_APPLIED_SELECTION : STATE.DEFAULT_SELECTION;
        }else {
            this.state = isEffectApplied ? STATE.EFFECT_APPLIED : STATE.DEFAULT;
        }
    }

    /**
     * Adds a selection while keeping the effect flag; every state other than the two
     * effect-applied ones becomes DEFAULT_SELECTION.
     */
    public void setSelectionState(){
        if( (this.state == STATE.EFFECT_APPLIED) || (this.state == STATE.EFFECT_APPLIED_SELECTION) ) {
            this.state = STATE.EFFECT_APPLIED_SELECTION;
        }else {
            this.state = STATE.DEFAULT_SELECTION;
        }
    }

    public boolean isSelection() {
        return ( (this.state == STATE.DEFAULT_SELECTION) || (this.state == STATE.EFFECT_APPLIED_SELECTION) );
    }

    /**
     * Restores the starting values the constructor also uses.
     */
    public void resetPipette(){
        this.colorIndex = -1;
        this.colorValue = 0;
        this.isPalette = false;
    }
}
