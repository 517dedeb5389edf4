/*
 * Lists the slide directions; SlideOutDown is the only one defined.
 */
package app.anim;

/** Where a sliding view goes. */
public enum SlideDirection {
    SlideOutDown
}
