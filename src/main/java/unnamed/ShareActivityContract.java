package unnamed;

/**
 * Type of share-activity holders; it declares no members.
 */
public interface ShareActivityContract {
}
