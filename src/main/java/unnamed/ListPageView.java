/*
 * View contract for a paged list of HomePopupRecord items: replace or append items, and show
 * loading, empty or message states.
 */
package unnamed;

import java.util.List;

public interface ListPageView extends BaseView<PresenterView2> {

    void showMessage(String msg);

    void setLoading(boolean loading);

    void showEmpty();

    void setItems(List<HomePopupRecord> items);

    void appendItems(List<HomePopupRecord> items, boolean itemAdded);

}
