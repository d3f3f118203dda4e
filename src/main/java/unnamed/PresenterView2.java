/*
 * Startable view callbacks: UI refresh, data-loaded notice and HomePopupRecord binding.
 */
package unnamed;

public interface PresenterView2 extends Startable {
    void refreshUi();

    void onDataLoaded();

    void bindData(HomePopupRecord homePopupData);
}
