package unnamed;

/**
 * The three steps MyCashPresenter.start runs on its view, in this order: views, autofill config, tabs.
 */
public interface LifecycleCallbacks {

    void initViews();

    void pullAutofillConfig();

    void loadTabs();
}
