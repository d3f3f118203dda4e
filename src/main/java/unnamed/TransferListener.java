package unnamed;

/**
 * Marker type with no members; S is only a type tag.
 */
public interface TransferListener<S> {
}
