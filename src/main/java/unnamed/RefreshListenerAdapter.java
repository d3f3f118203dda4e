package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Every callback is empty, so a subclass overrides only the events it handles and the rest do
 * nothing.
 */
public class RefreshListenerAdapter implements RefreshEventListener {
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderFinish(PullRefreshHeader header, boolean s) {
    }

    @Override
    public void onHeaderReleased(PullRefreshHeader header, int i, int a) {
    }

    @Override
    public void onHeaderMoving(PullRefreshHeader header, boolean s, float v, int i, int i2, int a) {
    }

    @Override
    public void onFooterFinish(PullRefreshFooter footer, boolean s) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState2) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderStartAnimator(PullRefreshHeader header, int i, int a) {
    }

    @Override
    public void onFooterReleased(PullRefreshFooter footer, int i, int a) {
    }

    @Override
    public void onFooterStartAnimator(PullRefreshFooter footer, int i, int a) {
    }

    @Override
    public void onFooterMoving(PullRefreshFooter footer, boolean s, float v, int i, int i2, int a) {
    }
}
