package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltezo.R;

/**
 * 嵌套在ScrollView中的ListView
 * 
 */
public class ListViewInScrollView extends ListView {

	/**
	 * 正常状态
	 **/
	public static final int STATE_NORMAL = 0;
	/**
	 * 正在加载
	 **/
	public static final int STATE_LOADING = 1;
	/**
	 * 有更多数据
	 **/
	public static final int STATE_MORE = 2;
	/**
	 * 无更多数据
	 **/
	public static final int STATE_NO_MORE = 3;

	/**
	 * 触发加载更多数据监听
	 */
	public OnFootLoadingListener footLoadingListener;
	/**
	 * 加载更多FooterView
	 */
	public View footerView;
	/**
	 * 页脚"正在加载" 进度条
	 */
	public ProgressBar footerProgress;
	/**
	 * 页脚"点击加载更多"按钮
	 */
	public TextView loadMoreText;
	/**
	 * 父ScrollView
	 */
	public ScrollView parentScrollView;
	/**
	 * 是否正在加载
	 */
	public boolean loading;
	/**
	 * 页脚状态
	 */
	public int state = STATE_NORMAL;
	/**
	 * Footer中最后一页Text
	 */
	public TextView lastPageText;
	/**
	 * ListView最大高度
	 */
	public int maxHeight = -1;
	/**
	 * 上一次手指Y坐标位置
	 */
	public float lastTouchY;
	/**
	 * 列表头部隐藏Item
	 */
	public boolean listTopHidden;

	public ListViewInScrollView(Context context) {
		this(context, null);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initFooter();
	}

	/**
	 * 设置具体内容视图的滑动与否
	 * 
	 * @param scrollAble
	 */
	private void setParentScrollAble(boolean scrollAble) {
		// parentScrollView must be set through setParentScrollView before the first touch, since
		// every touch event reaches this line.
		parentScrollView.requestDisallowInterceptTouchEvent(!scrollAble);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();

			ScrollView scrollView = parentScrollView;
			View childView = scrollView.getChildAt(0);
			int childHeight = childView.getMeasuredHeight();
			// When the ScrollView is already scrolled to its bottom, the list keeps the gesture.
			// Otherwise the parent may take it and scroll the page first.
			if (scrollView.getScrollY() + scrollView.getHeight() >= childHeight) {
				setParentScrollAble(false);
			} else {
				setParentScrollAble(true);
			}
			break;
		// Every gesture end hands interception back to the parent.
		case MotionEvent.ACTION_UP:
			setParentScrollAble(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward finger moves are handled, and only they update lastTouchY. While the
			// list's top is scrolled out, the list keeps the gesture so it scrolls back to its
			// start before the page does.
			if (ev.getY() > lastTouchY) {
				if (listTopHidden) {
					setParentScrollAble(false);
				} else {
					setParentScrollAble(true);
				}

				lastTouchY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置状态
	 * <p>
	 * 
	 *
	 * <pre>
	 * {@link #STATE_LOADING}  加载中状态
	 * {@link #STATE_MORE}     显示页脚"点击加载更多"
	 * {@link #STATE_NORMAL}   正常状态，隐藏页脚及其子控件
	 * {@link #STATE_NO_MORE}  显示页脚"已到最末一页"
	 * </pre>
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// All views are hidden and loading is cleared first, so each state shows only its own
		// views. A value outside the four constants leaves the footer hidden.
		this.state = state;
		loading = false;
		footerView.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		lastPageText.setVisibility(View.GONE);

		switch (state) {
		case STATE_LOADING: // loading
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			break;
		case STATE_MORE:
			footerView.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.VISIBLE);
			break;
		case STATE_NORMAL: // hide
			footerView.setVisibility(View.GONE);
			break;
		case STATE_NO_MORE:
			footerView.setVisibility(View.VISIBLE);
			lastPageText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 获取页脚的状态
	 * 
	 * @return
	 */
	public int getState() {
		return state;
	}

	/**
	 * 初始化页脚
	 */
	public final void initFooter() {
		// The footer is inflated against this list without being attached, then added as a
		// non-selectable footer. It is added from the constructor, before any adapter is set.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.message_center_hot_post_footer, this, false);
		addFooterView(footerView, null, false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.hot_post_footer_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.hot_post_footer_click_load_more);
		lastPageText = (TextView) footerView.findViewById(R.id.hot_post_footer_last_page);
		loadMoreText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to loading hides loadMoreText before the listener runs, so it cannot
				// be tapped again while loading.
				setState(STATE_LOADING);
				notifyFootLoading();
			}
		});

		setOnScrollListener(new OnScrollListener() {

			public boolean hasScrolled;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// loading is set by onScroll once the last row shows. Together with STATE_NORMAL
				// it means the end was reached, so the load starts only when scrolling stops.
				// setSelection(getCount()) then jumps to the end so the progress footer is
				// visible.
				if (loading && state == STATE_NORMAL) {
					if (scrollState == SCROLL_STATE_IDLE) {
						footerView.setVisibility(View.VISIBLE);
						setState(STATE_LOADING);
						notifyFootLoading();
						setSelection(getCount());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// listTopHidden turns true once row 0 leaves the top. Back at row 0 it turns false
				// only when the first child's top is not above the edge. hasScrolled keeps the
				// first layout pass from touching it.
				if (firstVisibleItem == 0) {
					if (hasScrolled) {
						View firstView = getChildAt(0);
						listTopHidden = (firstView == null || firstView.getTop() < 0);
					}
				} else {
					listTopHidden = true;
					hasScrolled = true;
				}

				// totalItemCount includes the footer. -1 means no row is laid out yet, so an empty
				// list never counts as reaching the end.
				if (getLastVisiblePosition() == totalItemCount - 1 && !loading && getLastVisiblePosition() != -1) {
					loading = true;
				}
			}
		});
	}

	/**
	 * 隐藏页脚
	 */
	public void hideFooter() {
		setState(STATE_NORMAL);
	}

	/**
	 * 通知加载页脚控件执行加载操作
	 */
	public final void notifyFootLoading() {
		if (footLoadingListener != null) {
			footLoadingListener.onLoadMore();
		}
	}

	/**
	 * 显示最末页的页脚
	 */
	public void showLastPage() {
		setState(STATE_NO_MORE);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int finalHeightSpec = heightMeasureSpec;
		// A value of -1 or below leaves the parent's spec as given. Otherwise the height is capped
		// at maxHeight pixels.
		if (maxHeight > -1) {
			finalHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, finalHeightSpec);
	}

	/**
	 * 设置ListView的最大高度
	 * 
	 * @param maxHeight
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	/**
	 * 设置触发加载更多数据监听器
	 * 
	 * @param listener
	 */
	public void setOnFootLoadingListener(OnFootLoadingListener listener) {
		this.footLoadingListener = listener;
	}

	/**
	 * 加载页面的监听器
	 * 
	 */
	public interface OnFootLoadingListener {
		/**
		 * 加载更多数据
		 */
		void onLoadMore();
	}

	/**
	 * 设置父ScrollView
	 * 
	 * @param parentScrollView
	 */
	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

}
