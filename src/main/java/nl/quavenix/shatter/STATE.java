/*
 * Editor modes held in Program.state; two have selection variants.
 */
package nl.quavenix.shatter;

public enum STATE {
    COLLAGE, DEFAULT, DEFAULT_SELECTION, EDIT_IMAGE, EDIT_INSERTED_IMAGE, EFFECT_APPLIED, EFFECT_APPLIED_SELECTION, INSERTED_IMAGE, OBJECT;



}
