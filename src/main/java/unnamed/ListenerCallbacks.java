package unnamed;

/**
 * Callbacks for attach, detach, change and update events; each receives the related object.
 */
public interface ListenerCallbacks {
    void notifyAttached(SnapshotSource ss);

    void notifyDetached(Constants constants);

    void notifyChanged(ErrorNode actionHandler2);

    void notifyUpdated(SnapshotSource ss);
}
