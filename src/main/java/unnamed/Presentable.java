package unnamed;

/**
 * The screen a settings presenter drives: ReportSettingPresenter.refreshView() has it set up its
 * views, then its listeners.
 */
public interface Presentable {
    void setupViews();

    void setListeners();
}
