package unnamed;

/**
 * Told which entry of an option dialog was chosen (by index, in the order the entries were added).
 */
public interface OptionDialogCallback {
    void onOptionSelected(int index);
}
