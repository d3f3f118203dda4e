package unnamed;

import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;

/**
 * The advanced search result screen as its presenter drives it: set up, loading state and the
 * result list.
 */
public interface AdvancedSearchView {

    void findViews();

    void initViews();

    /** The screen sets its listeners when it builds its list; nothing more by default. */
    default void setListeners() {
    }

    /** The result screen has no list header of its own by default. */
    default void initHeader() {
    }

    void showLoading();

    void hideLoading();

    void showTransactions(FilterTransDataProvider result);

    void showEmptyView();
}
