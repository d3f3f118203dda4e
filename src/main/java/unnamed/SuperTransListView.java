package unnamed;

/**
 * The period list pages' view side (BaseSuperTransActivity and its week/month/year pages), as their
 * presenter P drives it.
 */
public interface SuperTransListView<P extends TransFilterController> {

    void showLoading();

    void dismissLoadingState();

    void showTransGroups(TransactionSectionAdapter transGroups, int displayMode, TransViewConfig viewConfig);

    void updateFilter(TransactionSectionAdapter.FilterConfig filterConfig);
}
