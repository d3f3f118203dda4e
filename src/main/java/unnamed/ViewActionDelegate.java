package unnamed;

public class ViewActionDelegate {

    public MarkerInterface presenter;

    public ViewActionDelegate(MarkerInterface presenter) {
        this.presenter = presenter;
    }

    /**
     * onRefreshEnd runs before onRefreshBegin, in that order.
     */
    public void release() {
        presenter.onRefreshEnd();
        presenter.onRefreshBegin();
    }
}
