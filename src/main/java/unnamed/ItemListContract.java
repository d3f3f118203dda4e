package unnamed;

/**
 * Adds no methods. It only binds SuperTransListView to ContentCallback.
 */
public interface ItemListContract extends SuperTransListView<ContentCallback> {
}
