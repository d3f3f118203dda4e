/*
 * Shows one category's article feed in a RecyclerView and serves as the view for a presenter
 * created in initViews. The presenter's callbacks (appendArticles, addArticles, prependArticles,
 * and the loading, content and no-network states) edit the shared articles list in place and then
 * notify the adapter. The same list object is passed back to the presenter on every refresh,
 * load-more and cache call, so both sides work on one mutable list. Scrolling to the bottom starts
 * a load-more, and the loadingMore flag blocks further requests until the presenter reports finish
 * or error. Tapping an item reports statistics, picks a destination screen from the article's goto
 * type, and plays a stretch animation on a snapshot of the row before opening it.
 */
package com.beltezo.bbs.biz.toutiao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseLazyFragment;
import com.beltezo.bbs.biz.forum.activity.FinanceCardNiuDetailActivity;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.bbs.biz.forum.activity.ForumExternalLinkDetailActivity;
import com.beltezo.bbs.biz.toutiao.adapter.ArticleAdapter;
import com.beltezo.bbs.biz.toutiao.model.Article;
import com.beltezo.bbs.widget.RefreshRecyclerView;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.widget.FixLinearLayoutManager;
import com.beltezo.widget.ShimmerFrameLayout;
import com.beltezo.widget.refreshheader.MoneyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdReporter;
import unnamed.AccountManager;
import unnamed.ArticleListView;
import unnamed.ArticlePresenter;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.HeadlinesEvents;
import unnamed.NetworkUtils2;
import unnamed.OnSelectListener;
import unnamed.TouTiaoIndexPresenter;
import unnamed.RefreshLayout;
import unnamed.AnimationEndListener;
import unnamed.ViewedIdManager;

public class ArticleListFragment extends BaseLazyFragment implements ArticleListView, View.OnClickListener, OnSelectListener {
    private RefreshRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MoneyRefreshHeader refreshHeader;
    private ShimmerFrameLayout loadingLayout;

    /**
     * A reused 200 ms fade, played only when showContent brings the list back from GONE.
     */
    private Animation fadeInAnimation;

    private TouTiaoIndexPresenter presenter;

    private ArticleAdapter adapter;
    /**
     * Read from the extra_cid argument in initViews and left at 0 when no arguments are set; it is
     * passed to every presenter call and statistics event.
     */
    private int categoryId = 0;
    /**
     * The adapter and presenter both receive this same instance, and every update mutates it;
     * replacing the field would leave them holding the old list.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * Set when a load-more request starts and cleared by onLoadMoreFinished or onLoadMoreError;
     * while it is true the scroll listener starts no second request.
     */
    private boolean loadingMore = false;
    /**
     * A synthetic item with application 12 that prependArticles puts at index 0. It is created
     * once and reused, so contains and remove on later refreshes find the same object.
     */
    private Article refreshTipArticle;
    /**
     * Set in onVisible and read in onInvisible to measure how long the page stayed visible.
     */
    private long viewStartTime;

    /**
     * Must run before initViews, which uses all three views found here.
     */
    private void bindViews(View rootView) {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(com.beltezo.bbs.R.id.refresh_recyclerview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.beltezo.bbs.R.id.smart_refresh_layout);
        loadingLayout = (ShimmerFrameLayout) rootView.findViewById(com.beltezo.bbs.R.id.shimmer_loading_fl);
    }

    private void initViews() {
        refreshLayout.i(this);
        // The cast requires the layout's header to be a MoneyRefreshHeader; showRefreshDoneTip
        // relies on it.
        refreshHeader = (MoneyRefreshHeader) refreshLayout.getRefreshHeader();

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(200);

        LinearLayoutManager mLayoutManager = new FixLinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());

        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("extra_cid", 0);
        }

        // The adapter gets the shared articles list, so later in-place edits show up after a
        // notify call.
        adapter = new ArticleAdapter(getContext(), articles, new ItemClickListener());
        recyclerView.setAdapter(adapter);

        this.presenter = new TouTiaoIndexPresenter(this);
    }

    @Override
    public void onItemChanged(RefreshLayout refreshLayout) {
        HeadlinesEvents.reportRefresh("refresh", "", categoryId + "");
        presenter.refreshArticles(categoryId, articles);
    }

    @Override
    public void onClick(View v) {
        // Only the reload button inside the no-network layout is handled here; showNoNetwork
        // attaches this listener to it.
        if (v.getId() == R.id.reload_tv) {
            presenter.refreshArticles(categoryId, articles);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.beltezo.bbs.R.layout.article_list_fragment_layout, container, false);
        bindViews(rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the list for this category before dispose, so a later onFirstVisible that finds an
        // empty list can restore it through loadCachedArticles.
        presenter.cacheArticles(categoryId, articles);
        presenter.dispose();
    }

    @Override
    public void setPresenter(ArticlePresenter presenter) {

    }

    @Override
    public void showLoading() {
        // Replaces the list with the shimmer placeholder; showContent reverses this.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadingLayout.startShimmer();
    }

    @Override
    public void showContent() {
        loadingLayout.stopShimmer();
        loadingLayout.setVisibility(View.GONE);
        // The fade plays only on the first show after showLoading hid the list, not on every data
        // update.
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.startAnimation(fadeInAnimation);
        }
    }

    @Override
    public void appendArticles(List<Article> newArticles) {
        // Unlike addArticles, this adds to the end without filtering. Then, after 500 ms, it asks
        // the presenter to refresh the category if its data has expired.
        this.articles.addAll(newArticles);
        adapter.notifyDataSetChanged();
        showContent();
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshIfExpired(categoryId);
            }
        }, 500);
    }

    @Override
    public void addArticles(List<Article> incrementArticles) {
        // Empty input returns early without notifying the adapter.
        if (CollectionUtilsKt.isEmptyCollection(incrementArticles)) {
            return;
        }

        //移除 application >= 10 的条目
        int incrementARticlesLen = incrementArticles.size();
        // Walks backwards so that removing index i never shifts an element that is still to be
        // checked, and it edits the caller's list in place. Example: applications [1, 10, 2]
        // remove index 1 and keep two items.
        for (int i = incrementARticlesLen - 1; i >= 0; i--) {
            if (incrementArticles.get(i).getApplication() >= 10) {
                incrementArticles.remove(i);
            }
        }

        // Items that pass the filter go to the end of the list.
        this.articles.addAll(incrementArticles);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a refresh result. It clears out two kinds of earlier items, moves the refresh tip to
     * the top, filters the new items, may spread the first two new items into slots 2 and 6, and
     * puts the rest at the head of the list.
     */
    @Override
    public void prependArticles(List<Article> incrementArticles) {
        if (CollectionUtilsKt.isEmptyCollection(incrementArticles)) {
            return;
        }

        //移除 pos 为 "0" 的 contentType 0 条目及所有 contentType 2 条目
        List<Article> stayArticles = new ArrayList<>();
        // stayArticles collects the items that removeAll drops below: contentType 0 items whose
        // pos is "0", and every contentType 2 item.
        for (Article article : this.articles) {
            if ((article.getContentType() == 0 && "0".equals(article.getPos()))
                    || article.getContentType() == 2) {
                stayArticles.add(article);
            }
        }
        if (CollectionUtilsKt.isNotEmptyCollection(stayArticles)) {
            this.articles.removeAll(stayArticles);
        }

        // The tip is added only when older items remain, so the first load into an empty list gets
        // no tip.
        if (CollectionUtilsKt.isNotEmptyCollection(this.articles)) {
            //复用 refreshTipArticle 对象
            if (refreshTipArticle == null) {
                refreshTipArticle = new Article();
                refreshTipArticle.setApplication(12);
            } else {
                // Removes the tip from its old position so it appears only once, at index 0.
                if (this.articles.contains(refreshTipArticle)) {
                    this.articles.remove(refreshTipArticle);
                }
            }

            // The timestamp is in seconds (milliseconds divided by 1000) and is renewed on every
            // prepend.
            refreshTipArticle.setTimestamp(System.currentTimeMillis() / 1000);
            this.articles.add(0, refreshTipArticle);
        }

        //移除 application >= 10 的条目
        int incrementARticlesLen = incrementArticles.size();
        // The same backwards filter as in addArticles. It runs after the tip was inserted into
        // articles, so only the incoming items are affected.
        for (int i = incrementARticlesLen - 1; i >= 0; i--) {
            if (incrementArticles.get(i).getApplication() >= 10) {
                incrementArticles.remove(i);
            }
        }
        //全部为 contentType 0 时，前两条分别插入到下标 2 和 6
        boolean onlyRegularArticle = true;
        // If filtering left the list empty, the flag stays true, but both slot inserts below check
        // isEmpty first.
        for (Article article : incrementArticles) {
            if (article.getContentType() != 0) {
                onlyRegularArticle = false;
                break;
            }
        }
        if (onlyRegularArticle) {
            // Slot 2 needs more than two existing items. Example: 8 existing items and new [a, b,
            // c], all contentType 0. a goes to index 2 (size 9), b to index 6 (size 10), and c is
            // prepended, which shifts a to 3 and b to 7.
            if (!incrementArticles.isEmpty() && this.articles.size() > 2) {
                Article cardBagArticle = incrementArticles.remove(0);
                // If the list is too short for the slot, the item stays with the new items and is
                // prepended with them.
                if (cardBagArticle != null) {
                    this.articles.add(2, cardBagArticle);
                }
            }

            // The check uses the size after the slot-2 insert, so 6 existing items become 7 and
            // still qualify.
            if (!incrementArticles.isEmpty() && this.articles.size() > 6) {
                Article warningArticle = incrementArticles.remove(0);
                if (warningArticle != null) {
                    this.articles.add(6, warningArticle);
                }
            }
        }

        // The remaining items go in front of everything, including the refresh tip, so the tip
        // ends up directly below the new items.
        this.articles.addAll(0, incrementArticles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideNoNetwork() {
        // The layout may not exist yet, so a null result is tolerated.
        View noNetworkLy = findView(R.id.no_network_ly);
        if (noNetworkLy != null) {
            noNetworkLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoNetwork() {
        // After the first inflate the stub leaves the hierarchy, so later calls find null and
        // simply show the layout that was already inflated.
        ViewStub noNetworkVs = (ViewStub) findView(com.beltezo.bbs.R.id.no_network_vs);
        if (noNetworkVs != null) {
            noNetworkVs.inflate();
        }
        findView(R.id.no_network_ly).setVisibility(View.VISIBLE);
        // Reload taps go to onClick, which refreshes the category.
        findView(R.id.reload_tv).setOnClickListener(this);
    }

    @Override
    public void scrollToTop() {
        // The item-click handler runs the same two steps when the refresh tip is tapped.
        recyclerView.scrollToPosition(0);
        refreshLayout.u();
    }

    @Override
    public void showRefreshDoneTip(String refreshDoneTip) {
        // The header cast in initViews receives the tip text before finishRefresh is called.
        refreshHeader.setRefreshDoneTip(refreshDoneTip);
        refreshLayout.finishRefresh();
    }

    @Override
    public void reloadArticles() {
        presenter.refreshArticles(categoryId, articles);
    }

    @Override
    public void onFirstVisible() {
        if (CollectionUtilsKt.isEmptyCollection(this.articles)) {
            presenter.loadCachedArticles(categoryId);
        }
    }

    @Override
    public void onVisible() {
        // Starts the visibility timer and rebinds the refresh tip row if it is in the list.
        viewStartTime = System.currentTimeMillis();
        if (refreshTipArticle != null) {
            if (articles != null && articles.contains(refreshTipArticle)) {
                adapter.notifyItemChanged(articles.indexOf(refreshTipArticle));
            }
        }
    }

    @Override
    public void onInvisible() {
        // Spans of 500 ms or less are not reported, and the timer is reset only after a report.
        // Example: shown at 1000 and hidden at 1800, the page reports 800.
        long viewWasted = System.currentTimeMillis() - viewStartTime;
        if (viewWasted > 500) {//统计时间大于500ms
            HeadlinesEvents.reportView("view", "", categoryId + "", viewWasted + "");
            viewStartTime = 0;
        }
    }

    @Override
    public void onLoadMoreFinished() {
        if (adapter != null) {
            themeHelper.post(new Runnable() {
                @Override
                public void run() {
                    adapter.removeLoadMoreFooter();
                    loadingMore = false;
                }
            });
        }
    }

    @Override
    public void onLoadMoreError() {
        // Shows the footer with true, where loadMore uses false. Unlike onLoadMoreFinished, this
        // resets loadingMore at once, so the next scroll to the bottom can retry.
        adapter.setLoadMoreFooter(true);
        loadingMore = false;
    }

    private class ItemClickListener implements ArticleAdapter.OnArticleClickListener {
        @Override
        public void onArticleClick(final int position, final Article article, RecyclerView.ViewHolder viewHolder) {
            //如果是刷新提示，点击跳到顶部
            if (article.getApplication() == 12) {
                recyclerView.scrollToPosition(0);
                refreshLayout.u();
                return;
            }

            // Marks the article id as viewed and rebinds the row, except for contentType 0 items
            // and application 11 items.
            if (article.getContentType() != 0 && article.getApplication() != 11) {
                ViewedIdManager.getInstance().addViewedArticleId(article.getId());
                adapter.notifyItemChanged(position);
            }

            //项目点击统计
            trackItemExposure(position, article);

            //处理跳转关系
            Intent intent = new Intent();
            int gotoType = article.getGotoType();
            final String url = article.getUrl();
            switch (gotoType) {
                case 2:
                    intent = ActivityNavHelper.buildWebPageIntent(hostActivity);
                    intent.putExtra("url", url);
                    break;
                case 6://卡牛
                    // The redirect parameter is read from the original url, before any parameters
                    // are appended below.
                    Uri uri = Uri.parse(url);
                    String cardNiuRedirect = null;
                    if (uri != null) {
                        cardNiuRedirect = uri.getQueryParameter("cardniu_redirect");
                    }
                    String realUrl = url;
                    if (!TextUtils.isEmpty(realUrl) && realUrl.contains("/zhengxin/login.html")) {
                        // For a url containing the login page path, the encoded account name and
                        // an app tag are appended, using & when a query string already exists and
                        // ? otherwise.
                        realUrl += (realUrl.contains("?") ? "&" : "?") + "cardniu_id=" + Uri.encode(AccountManager.getAccountName()) + "&app=ssj_android";
                    }

                    intent.setClass(getActivity(), FinanceCardNiuDetailActivity.class);
                    intent.putExtra("url", realUrl);
                    intent.putExtra("extraCardNiuRedirectUrl", cardNiuRedirect);
                    intent.putExtra("extraFlag", "requestApplyCreditCard");
                    break;
                case 1://论坛内
                    intent.setClass(getActivity(), ForumDetailActivity.class);
                    intent.putExtra("url", url);
                    break;
                case 3://论坛外
                    intent.setClass(getActivity(), ForumExternalLinkDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("current_tid", article.getId() + "");
                    break;
                case 5:
                    intent = ActivityNavHelper.buildFinanceWebIntent(hostActivity);
                    intent.putExtra("url", url);
                    break;
                case 9:
                    intent = ActivityNavHelper.buildWebPageIntent(hostActivity);
                    if (intent != null) {
                        intent.putExtra("url", url);
                    }
                    break;
                // Unknown goto types stop here. The viewed mark and statistics above have already
                // happened, but nothing opens and no animation plays.
                default:
                    return;
            }
            final Intent intentToOpen = intent;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The position is read again from the holder; a holder that is no longer bound to an
            // item cancels the open.
            final int position2 = viewHolder.getAdapterPosition();
            if (position2 == RecyclerView.NO_POSITION) {
                return;
            }
            final View rootView = linearLayoutManager.findViewByPosition(position2);

            //view截图
            int[] location = new int[2];
            rootView.getLocationInWindow(location);
            // The old cache is destroyed first so the bitmap is taken fresh rather than from an
            // earlier capture.
            rootView.destroyDrawingCache();
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = rootView.getDrawingCache(true);
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            final View view = new View(getActivity());
            view.setBackgroundDrawable(drawable);

            //view的包装容器
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootView.getWidth(), rootView.getHeight());
            // The top margin places the copy at the row's y coordinate in the window, so it covers
            // the original row inside the overlay added to the decor view.
            layoutParams.setMargins(0, location[1], 0, 0);
            final FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setBackgroundColor(Color.parseColor("#B2333333"));
            frameLayout.addView(view, layoutParams);
            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            //添加到根节点
            decorView.addView(frameLayout);

            //拉伸动画
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Scales only vertically, around the row's center, by twice the screen height divided
            // by the row height. Example: a 2000 px screen and a 250 px row give a factor of 16,
            // so the row is stretched to 4000 px.
            Animation anim = new ScaleAnimation(1, 1, 1, 2 * screenHeight / (float) rootView.getHeight(),
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300L);
            // The 300 ms start offset holds the snapshot still before the 300 ms stretch, and
            // fill-after keeps the final stretched state.
            anim.setStartOffset(300L);
            anim.setFillEnabled(true);
            anim.setFillAfter(true);

            //动画监听器
            anim.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Runs 300 ms after onAnimationStart and replaces the snapshot picture with a
                    // flat color while the view is stretched.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //设置背景为白色
                            view.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }, 300L);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //有可能页面被销毁
                    if (!isAdded()) {
                        return;
                    }

                    // The target opens only after the stretch ends, and the overlay is removed 800
                    // ms later, once the activity transition has started.
                    startActivity(intentToOpen);
                    getActivity().overridePendingTransition(R.anim.anim_alpha_enter, R.anim.anim_alpha_exit);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //有可能页面被销毁
                            if (getActivity() == null) {
                                return;
                            }

                            //清除替代图片及容器
                            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(frameLayout);
                        }
                    }, 800);
                }
            });

            // The animation runs on the snapshot view, so the real list row is never moved.
            view.startAnimation(anim);
        }

        //上报广告点击或帖子点击统计
        private void trackItemExposure(final int position, final Article article) {
            // Application 11 items send no statistics; they are also excluded from the viewed mark
            // above.
            if (article.getApplication() == 11) {
                return;
            }

            if (article.getContentType() == 0) {
                String adId = article.getAdPos();
                String queryStr = String.valueOf(article.getId());
                // A missing ad position index defaults to "1".
                String adPosIndex = TextUtils.isEmpty(article.getAdPosIndex()) ? "1" : article.getAdPosIndex();
                AdReporter.reportClick(adId, queryStr, adPosIndex);
            } else {
                // Position tag: Z plus the position for contentType 2, L plus the position
                // otherwise. Example: a contentType 2 item at position 4 gives Z4.
                String ptype = article.getContentType() == 2 ? "Z" + position :
                        "L" + position;
                HeadlinesEvents.reportClick("post", String.valueOf(article.getId()), String.valueOf(categoryId),
                        String.valueOf(article.getApplication()), ptype);
            }
        }

    }

    /**
     * Detects when the list reaches the bottom and starts paging; scrolledDown records the
     * direction of the last non-zero scroll.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private boolean scrolledDown = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // After a downward scroll, a footer in its false state is added if none is showing,
            // before the bottom check runs.
            if (scrolledDown && !adapter.hasLoadMoreFooter()) {
                adapter.setLoadMoreFooter(false);
            }
            // The bottom is reached when extent plus offset covers the whole range. Example: range
            // 3000, extent 1000 and offset 2000 give 3000, which triggers loadMore. An empty list
            // never does.
            if (CollectionUtilsKt.isNotEmptyCollection(articles) && !loadingMore && recyclerView.computeVerticalScrollExtent() + recyclerView
                    .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                loadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A dy of 0 keeps the previous direction.
            if (dy > 0) {
                scrolledDown = true;
            } else if (dy < 0) {
                scrolledDown = false;
            }
        }

        private void loadMore() {
            // Without a network connection the error footer is shown at once, no request is made,
            // and loadingMore stays false.
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                onLoadMoreError();
                return;
            }
            HeadlinesEvents.reportRefresh("load", "", categoryId + "");
            // The flag is set before the request so that scroll events arriving while it runs do
            // not start another one.
            loadingMore = true;
            adapter.setLoadMoreFooter(false);
            presenter.loadMoreArticles(categoryId, articles);
        }
    }
}
