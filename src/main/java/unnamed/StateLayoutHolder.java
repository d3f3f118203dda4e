/*
 * Wraps the content of an Activity, Fragment or View in a ReplaceLayout and switches between it
 * and inflated loading, network-error and empty views. The constructor finds the host's root
 * ViewGroup, moves the content into the wrapper at its old place, adds the stubs and inflates all
 * three state views. Subclasses supply the layout ids, hasContent and loadData, and updateState
 * picks a view from connectivity and content. Each show method makes one view visible and hides
 * the other three.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.beltezo.vendor.networkload.view.ReplaceLayout;

/**
 * 数据中间层
 * 处理数据的中间状态：正常数据、正在加载数据、网络错误、其他错误
 */
public abstract class StateLayoutHolder<T> {
    public static final String TAG = "mia";
    /**
     * Acitivity
     */
    public final static int ACTIVITY = 0;
    /**
     * Fragment
     */
    public final static int FRAGMENT = 1;
    /**
     * 自定义View
     */
    public final static int CUSTOM_VIEW = 2;
    /**
     * 包裹内容与各状态视图的布局
     */
    public ReplaceLayout emptyStateLayout;

    public Context context;

    /**
     * Ends as ACTIVITY, FRAGMENT or CUSTOM_VIEW. The constructor throws for any other host, so -1
     * is never seen once construction completes.
     */
    public int state = -1;

    /**
     * These views stay null when the root ViewGroup is null, and in that case the show methods
     * cannot run.
     */
    public View loadingView;
    public View networkErrorView;
    public View otherView;
    public View contentView;

    @LayoutRes
    public abstract int getLoadingLayoutRes();

    @LayoutRes
    public abstract int getNetErrorLayoutRes();

    @LayoutRes
    public abstract int getEmptyLayoutRes();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 是否已有可显示的内容
     */
    public abstract boolean hasContent();

    public StateLayoutHolder(T t) {
        ViewGroup rootView;
        if (t instanceof Activity) {
            state = ACTIVITY;
            rootView = (ViewGroup) ((Activity) t).findViewById(android.R.id.content);
        } else if (t instanceof Fragment) {
            state = FRAGMENT;
            // Both kinds of Fragment look up the library's R.id.content inside getView(), so the
            // fragment's view must already have been created.
            rootView = (ViewGroup) ((Fragment) t).getView().findViewById(R.id.content);
        } else if(t instanceof android.app.Fragment) {
            state = FRAGMENT;
            rootView = (ViewGroup) ((android.app.Fragment) t).getView().findViewById(R.id.content);
        } else if (t instanceof View) {
            state = CUSTOM_VIEW;
            // A custom view is wrapped inside its own parent, so it must already be attached to
            // one.
            rootView = (ViewGroup) ((View) t).getParent();
        } else {
            throw new IllegalArgumentException("this view type is IllegalArgument");
        }

        if (rootView != null) {
            context = rootView.getContext();
            emptyStateLayout = new ReplaceLayout(context);



            // Custom views keep their original child position. Activities append the wrapper, and
            // fragments of either kind insert it at index 0 with the root's first child as
            // content.
            int index = 0;
            View contentView;
            if (state == CUSTOM_VIEW) {
                contentView = (View) t;
                index = rootView.indexOfChild(contentView);
            } else {
                contentView = rootView.getChildAt(0);
            }

            // The content's LayoutParams are handed to the wrapper so it takes over the content's
            // size rules. removeViewInLayout detaches the content without requesting a new layout
            // pass.
            rootView.removeViewInLayout(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();

            if (state == CUSTOM_VIEW) {
                rootView.addView(emptyStateLayout, index, params);
            } else if (state == ACTIVITY) {
                rootView.addView(emptyStateLayout, params);
            } else {
                rootView.addView(emptyStateLayout, index, params);
            }
            // Inside the wrapper the content fills the whole area, whatever its old params were.
            emptyStateLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.contentView = contentView;

            // The stubs are added first because inflateStateViews sets layouts on firstStub,
            // secondStub and thirdStub and then inflates them.
            emptyStateLayout.addStubs();
            inflateStateViews();

        }
    }

    public View getReplaceLayout() {
        return emptyStateLayout;
    }

    /**
     * 刷新状态
     *
     * @return 无网络且无内容时返回 false，否则返回 true
     */
    public boolean updateState() {
        // Offline with content, it shows the content and returns true. Offline without content, it
        // shows the network error and returns false. Online, it always calls loadData, and shows
        // loading first only when there is no content.
        boolean hasData = hasContent();
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            if (!hasData) {
                showNetError();
                return false;
            } else {
                showContent();
            }
            return true;
        } else {
            if (!hasData) {
                showLoading();
            }
            //去请求网络数据 使用者在这里实现加载数据的流程
            loadData();
            return true;
        }

    }

    /**
     * 加载三个默认的Layout xml
     */
    public void inflateStateViews() {
        // A negative id throws InflateException before any stub is set. Loading goes to the first
        // stub, network error to the second and empty to the third.
        int loadingResId = getLoadingLayoutRes(), emptyResId = getEmptyLayoutRes(), netErrorResId = getNetErrorLayoutRes();
        if (loadingResId < 0) {
            throw new InflateException("loading resId < 0");
        }
        if (emptyResId < 0) {
            throw new InflateException("e resId < 0");
        }
        if (netErrorResId < 0) {
            throw new InflateException("networkError resId < 0");
        }
        emptyStateLayout.firstStub.setLayoutResource(loadingResId);
        emptyStateLayout.secondStub.setLayoutResource(netErrorResId);
        emptyStateLayout.thirdStub.setLayoutResource(emptyResId);

        // ViewStub.inflate removes each stub from its parent, so calling this method a second time
        // throws.
        loadingView = emptyStateLayout.firstStub.inflate();
        networkErrorView = emptyStateLayout.secondStub.inflate();
        otherView = emptyStateLayout.thirdStub.inflate();
    }

    /**
     * 显示具体中间状态的UI
     */

    public void showContent() {
        LogHelper.logMessage("", "base", TAG, ">>>>>>>>>>>>>>>>> |showContent| <<<<<<<<<<<<");
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        otherView.setVisibility(View.GONE);
    }

    public void showLoading() {
        LogHelper.logMessage("", "base", TAG, ">>>>>>>>>>>>>>>>> |showLoading| <<<<<<<<<<<<");
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        otherView.setVisibility(View.GONE);
    }



    public void showNetError() {
        LogHelper.logMessage("", "base", TAG, ">>>>>>>>>>>>>>>>> |showNetError| <<<<<<<<<<<<");
        // Any animation on the loading view is cleared before it is hidden, as in showContent.
        // showLoading leaves the animation alone.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        otherView.setVisibility(View.GONE);
    }

}
