package unnamed;

/**
 * Adds no methods. It only binds Callback5 to ContentCallback.
 */
public interface ItemListContract extends Callback5<ContentCallback> {
}
