/*
 * View contract for a template list screen, driven by a presenter. It covers loading, empty and
 * retry states and item lists that replace or append. It also covers summary, filter, detail,
 * category, alerts and tips, results, closing and view setup hooks.
 */
package unnamed;

import java.util.List;

public interface TemplateListView {

    void showResult(boolean isReuse, String userBookId);

    void close();

    void showSummary(WaitingOrderResult summaryVo);

    void showItems(List<? extends FinanceUrlLauncher> items, boolean append);

    void showLoading();

    void showEmpty();

    void showRetry();

    void showFilter(PageInfo filterText);

    void showDetail(NamedCount book);

    void showAlert(boolean hasMore, String text);

    void showTip(boolean hasMore, String text);

    void showCategory(StatusInfo2 category);

    void showNames(List<String> names);

    void initViews();

    void initRecyclerView();

    void bindAdapterListener();
}
