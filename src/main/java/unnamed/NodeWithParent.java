package unnamed;

/**
 * A {@link ViewAttachListener} that can be attached to a parent listener.
 */

public interface NodeWithParent extends ViewAttachListener {
    /**
     * Attaches the given parent.
     *
     * @param sceneListener a ViewAttachListener which is the parent
     */
    void attachParent(ViewAttachListener sceneListener);
}
