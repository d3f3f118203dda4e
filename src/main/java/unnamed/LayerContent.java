/*
 * Marker interface that adds nothing to TransFilterController, so implementers take on its
 * contract unchanged.
 */
package unnamed;

public interface LayerContent extends TransFilterController{
}
