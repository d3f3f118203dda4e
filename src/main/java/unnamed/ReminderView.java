package unnamed;

public interface ReminderView extends RefreshListener {
    /** Closes the date wheel; true also removes the custom begin/end rows. */
    void closeWheelPanel(boolean removeCustomItem);

    void showLoading();

    void showProgress(int progress);

    void showButtons(boolean showPrimary, boolean showSecondary);
}
