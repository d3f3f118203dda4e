package unnamed;

/**
 * Fixes SuperTransListView to LayerContent, so implementers need not repeat the type argument.
 */
public interface ItemCallback extends SuperTransListView<LayerContent> {
}
