/*
 * Contract for a pull-to-refresh container: a state query, refresh and load-more control, and
 * configuration of header, footer and scrolling. Every setter and action returns a RefreshLayout
 * so calls can be chained.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新布局接口
 */
public interface RefreshLayout {

    @NonNull ViewGroup getLayout();

    @NonNull RefreshState getState();

    RefreshLayout finishRefresh();

    RefreshLayout autoRefresh();

    RefreshLayout setRefreshFooter(OnSelectListener onSelectListener);

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader pullRefreshHeader);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * The annotation limits the rate to between 1 and 10 inclusive.
     */
    RefreshLayout setDragRate(@FloatRange(from = 1.0, to = 10.0) float rate);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setHeaderHeight(int headerHeight);

    RefreshLayout setReboundInterpolator(@NonNull Interpolator interpolator);
}
