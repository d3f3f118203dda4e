package unnamed;

public interface ReminderView extends RefreshListener {
    void setEnabled(boolean enabled);

    void showLoading();

    void showProgress(int progress);

    void showButtons(boolean showPrimary, boolean showSecondary);
}
