package unnamed;

/**
 * A page host whose toolbar a web page may hide or show again (FinanceForumFragment's "hide" event).
 */
public interface ToolbarHost {
    void hideToolbar();

    void showToolbar();
}
