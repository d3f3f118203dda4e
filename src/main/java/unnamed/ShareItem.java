package unnamed;

/**
 * One entry of an option dialog: its title and the action it runs (CameraCaptureHelper takes a
 * photo).
 */
public interface ShareItem {
    String getTitle();

    void execute();

    // OptionDialog runs the chosen entry under this name.
    default void onClick() {
        execute();
    }
}
