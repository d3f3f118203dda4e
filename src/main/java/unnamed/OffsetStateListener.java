package unnamed;

/**
 * Told by CoordinatorAppBarHelper how far the app bar stands: fully expanded (offset >= 0) and fully collapsed.
 */
public interface OffsetStateListener {
    void onOffsetState(boolean expanded, boolean collapsed);
}
