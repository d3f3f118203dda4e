/*
 * Implements SmartRefreshLayout's OnMultiPurposeListener with every callback empty, so a subclass
 * overrides only the events it needs: refresh, load-more, header and footer movement, release,
 * animation start, finish and state change.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class RefreshListenerAdapter implements OnMultiPurposeListener {
    /**
     * Empty, so a pull-to-refresh triggers no work unless a subclass overrides it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean s) {
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int i, int a) {
    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean s, float v, int i, int i2, int a) {
    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean s) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState2) {
    }

    /**
     * Empty, so a load-more request triggers no work unless overridden.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int i, int a) {
    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int i, int a) {
    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int i, int a) {
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean s, float v, int i, int i2, int a) {
    }
}
