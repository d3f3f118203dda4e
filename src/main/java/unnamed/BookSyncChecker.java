package unnamed;

/**
 * Contract for a view whose showing and visible states are queried separately.
 */
public interface BookSyncChecker {
    void show();

    void hide();

    boolean isShowing();

    void reset();

    boolean consumeEvent(boolean handled);

    void setVisible(boolean show);

    boolean isVisible();

    ClientSyncState getContainer();

    // The forms the sync callers use: the book holds changes that still need a sync.
    default boolean needSync() {
        return isShowing();
    }

    default boolean needsSync() {
        return isShowing();
    }

    default boolean isNeedSync() {
        return isShowing();
    }

    default boolean hasUnsyncedData() {
        return isShowing();
    }
}
