package unnamed;

/**
 * Contract for a view whose showing and visible states are queried separately.
 */
public interface PlayerControl2 {
    void show();

    void hide();

    boolean isShowing();

    void reset();

    boolean consumeEvent(boolean handled);

    void setVisible(boolean show);

    boolean isVisible();

    ClientSyncState getContainer();
}
