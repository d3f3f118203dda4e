/*
 * Wraps a RefreshListener; release calls onRefreshEnd and then onRefreshBegin on it, in that
 * order.
 */
package unnamed;

public class ViewActionDelegate {

    public RefreshListener presenter;

    public ViewActionDelegate(RefreshListener presenter) {
        this.presenter = presenter;
    }

    public void release() {
        presenter.onRefreshEnd();
        presenter.onRefreshBegin();
    }
}
