/*
 * View contract for tab content: visibility, saving a flag with has3rdAd, and a loaded check.
 */
package unnamed;

public interface TabContentView extends BaseView {
    void setVisible(boolean visible);

    void saveFlag(String flag, boolean has3rdAd);

    boolean isLoaded();
}
