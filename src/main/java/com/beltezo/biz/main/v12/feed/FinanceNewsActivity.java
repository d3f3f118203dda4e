/*
 * Shows a feed of news cards in a RecyclerView, loaded through HiddenBoardDataHelper and extended
 * page by page as the user scrolls to the bottom. loadData replaces the whole list, or shows the
 * no-network layout when offline. fetchNextPage appends results after the footer's loading
 * animation has run. Once the first result arrives, the activity and FinanceNewsAdapter hold the
 * same list object, so appends made here and footer inserts made in the adapter change one shared
 * list. The loading flag stops a scroll from starting a second page request while one is pending.
 */
package com.beltezo.biz.main.v12.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bbs.card.HiddenBoardDataHelper;
import com.beltezo.bbs.card.HiddenBoardResult;
import com.beltezo.widget.v12.MainRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.MessageItem;
import unnamed.NetworkUtils2;
import unnamed.OnSelectListener;
import unnamed.RefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 理财资讯列表
 *
 */
public class FinanceNewsActivity extends BaseToolBarActivity {

    /**
     * Static, so its count carries over between activity instances; it is raised once per
     * next-page request and is only sent to EventTracker6, never passed to the data request.
     */
    public static int pageIndex = 1;
    /**
     * Set when a next-page request starts and cleared in its callback or in the delayed append;
     * the scroll listener skips fetching while it is true.
     */
    private boolean loading;
    /**
     * Replaced on each loadData result and then handed to the adapter, which keeps this same
     * reference rather than a copy.
     */
    private List<MessageItem> items = new ArrayList<>();
    private FinanceNewsAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * 显示没网络
     */
    private void showNoNetworkView() {
        // A ViewStub leaves the view hierarchy once inflated, so this lookup returns null on later
        // calls and the null check stops a second inflate.
        ViewStub noNetworkVs = (ViewStub) findViewById(R.id.no_network_vs);
        if (noNetworkVs != null) {
            noNetworkVs.inflate();
        }
        findViewById(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
        // The tap is handled by this activity's onClick, which calls loadData again.
        findViewById(com.zenlanix.lib.base.R.id.reload_tv).setOnClickListener(this);
    }

    /**
     * load data
     */
    private void loadData() {
        // When online, the no-network layout is hidden, if it was ever inflated, before the
        // request; when offline, nothing is requested.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            View noNetwork = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
            if (noNetwork != null) {
                noNetwork.setVisibility(View.GONE);
            }
            HiddenBoardDataHelper.getInstance().requestData(
                    new HiddenBoardDataHelper.HiddenBoardCallback() {
                        @Override
                        public void onResult(HiddenBoardResult boardResult, String errorMsg) {
                            // A null result or a null items list leaves the current list and
                            // adapter untouched; errorMsg is not checked here.
                            if (boardResult != null && boardResult.items != null) {
                                items = convertHiddenItems(boardResult.items);
                                adapter.setItems(items);
                            }
                        }
                    }
            );
        } else {
            showNoNetworkView();
        }
    }

    /**
     * Maps each board item onto a CardMessage field by field and logs one view event that
     * describes every item in the batch. The extra string is a JSON-style object keyed
     * itemTypeId1, itemTypeId2, and so on: items with tid 0 get "adv_" plus their id, and other
     * items get their tid. For two items, one with tid 0 and id 7 and one with tid 5, it is
     * {"itemTypeId1":"adv_7","itemTypeId2":"5"}; an empty list yields {}.
     */
    private List<MessageItem> convertHiddenItems(List<HiddenBoardResult.HiddenBoardItem> hiddenList) {
        StringBuilder extraBuilder = new StringBuilder();
        extraBuilder.append("{");
        int si = 1;
        List<MessageItem> items = new ArrayList<>(hiddenList.size());
        int size = hiddenList.size();
        for (HiddenBoardResult.HiddenBoardItem item : hiddenList) {
            MessageItem.CardMessage message = new MessageItem.CardMessage();
            message.tag = item.id;
            message.style = item.tid;
            message.buttonText = item.url;
            message.subtitle = item.icon;
            message.title = item.title;
            message.linkUrl = item.view;
            message.imageUrl = item.tag;
            message.content = item.avatar;
            // An is_vip value of 1 is carried in dismissible, which the adapter reads to show the
            // vip icon.
            message.dismissible = item.is_vip == 1;
            items.add(message);
            if (item.tid == 0) {
                extraBuilder.append("\"itemTypeId" + si + "\":\"" + "adv_" + item.id + "\"");
            } else {
                extraBuilder.append("\"itemTypeId" + si + "\":\"" + item.tid + "\"");
            }
            // A comma follows every entry except the last, since si runs from 1 up to size.
            if (si < size) {
                extraBuilder.append(",");
            }
            si++;
        }
        String extraStr = extraBuilder.append("}").toString();
        EventTracker6.logViewWithExtra("首页_理财资讯_浏览帖子", extraStr);
        return items;
    }

    /**
     * 加载下一页
     */
    private void fetchNextPage() {
        EventTracker6.logClickEvent("首页_推荐阅读_加载");
        // When offline, no request is made and the footer switches to the no-network text; loading
        // stays false, so the next scroll can retry.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            loading = true;
            // Puts the footer into its loading state, and appends it to the list if it is not
            // there yet.
            adapter.updateNetworkFooter(false);
            HiddenBoardDataHelper.getInstance().requestData(
                    new HiddenBoardDataHelper.HiddenBoardCallback() {
                        @Override
                        public void onResult(HiddenBoardResult boardResult, String errorMsg) {
                            // A non-empty errorMsg only clears loading, leaving the footer and the
                            // list as they are.
                            if (TextUtils.isEmpty(errorMsg)) {
                                adapter.showFooterLoading();
                                // The append waits for the footer's animation duration, or 1080 ms
                                // if no footer view exists yet, so the loading animation plays
                                // before the new rows appear.
                                recyclerView.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                loading = false;
                                                if (boardResult != null && boardResult.items != null) {
                                                    // The adapter binds type 0 items as the footer, so a
                                                    // trailing footer is removed before the new page is
                                                    // appended. The next updateNetworkFooter call puts
                                                    // it back at the new end.
                                                    if (items.size() > 0 && items.get(items.size() - 1).getType() == 0) {
                                                        items.remove(items.size() - 1);
                                                    }
                                                    items.addAll(convertHiddenItems(boardResult.items));
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        },
                                        adapter.getFooterDuration());
                            } else {
                                loading = false;
                            }
                        }
                    }
            );
            // Runs right after the request is started rather than when it returns, so pageIndex is
            // raised even if the request later fails.
            EventTracker6.logViewWithExtra("首页_理财资讯列表_加载下一页", String.valueOf(++pageIndex));
        } else {
            adapter.updateNetworkFooter(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reload_tv) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_news);
        setBackTitle2(getString(com.beltezo.bbs.R.string.home_page_category_feed_finance));
        initViews();
        loadData();
        EventTracker6.logView("首页_理财资讯");
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        adapter = new FinanceNewsAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        MainRefreshHeader refreshHeader = new MainRefreshHeader(activity);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        refreshLayout.setReboundDuration(450);

        // The pull-to-refresh listener only ends the refresh animation; it does not reload any
        // data.
        refreshLayout.i(new OnSelectListener() {
            @Override
            public void onItemChanged(RefreshLayout refreshLayout) {
                FinanceNewsActivity.this.refreshLayout.finishRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records the direction of the most recent non-zero scroll step; a dy of zero keeps
            // the previous value.
            private boolean scrolledDown = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    scrolledDown = true;
                } else if (dy < 0) {
                    scrolledDown = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After a downward scroll, each change of scroll state updates the footer to match
                // current network availability.
                if (scrolledDown) {
                    adapter.updateNetworkFooter(!NetworkUtils2.isNetworkAvailable(BaseApplication.application));
                }
                // Load the next page once the list is scrolled to its end
                if (loading
                        || recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() < recyclerView.computeVerticalScrollRange()) {
                    return;
                } else {
                    // At the bottom, extent plus offset reaches the range. With a range of 2000
                    // and an extent of 800, an offset of 1200 sums to 2000, which is not less than
                    // the range, so this call runs.
                    fetchNextPage();
                }
            }

        });
    }
}
