/*
 * View contract for the home screen: visibility, enabled state, progress, loading, refresh, data
 * binding, amounts and unread badge.
 */
package unnamed;

public interface HomeView extends ValueCallback2<TransFilterCallback> {

    void setVisibleState(boolean visible);

    void setEnabledState(boolean enabled);

    void showProgress(int progressPercentage);

    void hideLoading();

    void refresh();

    void bindData(SelectionManager selectionManager);

    void showAmount(int type, double monthMoney, String currency);

    void showBadge(int unread);
}
