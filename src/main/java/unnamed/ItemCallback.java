package unnamed;

/**
 * Fixes Callback5 to LayerContent, so implementers need not repeat the type argument.
 */
public interface ItemCallback extends Callback5<LayerContent> {
}
