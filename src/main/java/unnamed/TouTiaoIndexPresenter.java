/*
 * Presents a channel's article list. Cached articles are loaded from ForumCacheHelper on the IO
 * scheduler, newer or older pages are fetched from ArticleApi with signed parameters, and the
 * filtered results go to ArticleListView on the main thread. Each request subscription goes
 * through addDisposable. The newest and oldest ids sent come from the first and last
 * content-type-1 items of the list the view passes in. A successful refresh stores the refresh
 * time that refreshIfExpired checks against a ten-minute window.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.annotation.Nullable;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.toutiao.model.Article;
import com.beltezo.bbs.biz.toutiao.model.RequestResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//头条
public class TouTiaoIndexPresenter extends SignedParamsBuilder implements ArticlePresenter {

    public ArticleListView view;
    public ArticleApi api;

    /**
     * Registers itself with the view, so that the view can call back into this presenter.
     */
    public TouTiaoIndexPresenter(ArticleListView articleListView) {
        this.view = articleListView;
        this.api = ApiClient.getInstance().createService(ArticleApi.class);
        articleListView.setPresenter(this);
    }

    /**
     * 距上次刷新超过10分钟时通知界面刷新
     */
    public void refreshIfExpired(final int channelId) {
        // When offline, the expiry check is skipped entirely.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        // No subscribeOn is applied, so the cache read runs on the calling thread.
        Observable<Boolean> o = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Any exception, such as one from unboxing a null stored time, is swallowed and
                // nothing is emitted.
                try {
                    Long lastRefreshTime = ForumCacheHelper.getLastRefreshTime(channelId);
                    long ten_mins = 10 * 60 * 1000; //10分钟
                    long now = System.currentTimeMillis();
                    // The comparison is strict: 600001 ms since the last refresh emits true, but
                    // exactly 600000 does not. When the data is not expired, nothing is emitted at
                    // all.
                    if ((now - lastRefreshTime) > ten_mins) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        addDisposable(o.observeOn(AndroidSchedulers.mainThread()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    view.scrollToTop();
                }
            }
        }));
    }

    /**
     * Scans from the front for the first item with content type 1 and returns its id, which is
     * sent as newestId. Returns 0 for an empty list or when no such item exists.
     */
    public final int getNewestId(List<Article> items) {
        if (CollectionUtilsKt.isEmptyCollection(items)) {
            return 0;
        }

        for (Article item : items) {
            if (item.getContentType() == 1) {
                return item.getId();
            }
        }
        return 0;
    }

    /**
     * Same as getNewestId but scans from the end, giving the oldestId sent when loading more.
     */
    public final int getOldestId(List<Article> items) {
        if (CollectionUtilsKt.isEmptyCollection(items)) {
            return 0;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            Article item = items.get(i);
            if (item.getContentType() == 1) {
                return item.getId();
            }
        }
        return 0;
    }

    public void loadCachedArticles(final int cnannelId) {
        view.showLoading();

        Observable<List<Article>> cached = Observable.create(new ObservableOnSubscribe<List<Article>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Article>> emitter) throws Exception {
                // Runs on the IO scheduler, so the 700 ms sleep does not block the main thread.
                try {
                    //延迟一会
                    Thread.sleep(700);

                    List<Article> list = ForumCacheHelper.getArticles(cnannelId);
                    if (!emitter.isDisposed() && list != null) {
                        int i;
                        // Walks backward so that removing an item does not shift the indexes still
                        // to be visited. Items with application 10 or more, or content type 0, are
                        // dropped.
                        for (i = list.size() - 1;
                             i >= 0;
                             i--) {
                            if (list.get(i).getApplication() >= 10 || list.get(i).getContentType() == 0) {
                                list.remove(i);
                            }
                        }
                        emitter.onNext(list);
                    } else {
                        // A disposed emitter or a missing cache both yield an empty list, which
                        // the view handles with reloadArticles.
                        emitter.onNext(new ArrayList<Article>());
                    }
                    emitter.onComplete();

                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });

        addDisposable(cached
                .subscribeOn(Schedulers.getIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowingConsumer<List<Article>>() {
                    @Override
                    public void accept(List<Article> list) throws Exception {
                        // A non-empty cache is shown at once; an empty one triggers
                        // reloadArticles.
                        if (CollectionUtilsKt.isNotEmptyCollection(list)) {
                            view.appendArticles(list);
                        } else {
                            view.reloadArticles();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("\u793e\u533a", "bbs", "TouTiaoIndexPresenter", throwable);
                        view.reloadArticles();
                    }
                }));
    }

    //加载更多
    public void loadMoreArticles(final int channelId, final List<Article> cached) {
        // Requests the older page using the id of the last content-type-1 item, or 0 if there is
        // none.
        int oldestId = getOldestId(cached);

        Map<String, Object> map = buildSignedParams();
        map.put("cid", channelId);
        map.put("oldestId", oldestId);
        map.put("adViewed", ViewedIdManager.getInstance().getViewedAdsJson());

        addDisposable(api
                .getMoreArticles(ApiUrlConfig.getInstance().getToutiaoHistoryUrl(), map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowingConsumer<RequestResult<Article>>() {
                    @Override
                    public void accept(RequestResult<Article> result) throws Exception {
                        // filterList returns null for empty data, which is reported as a load-more
                        // error.
                        List<Article> articles = filterList(result.getData());
                        if (articles != null) {
                            view.addArticles(articles);
                            view.onLoadMoreFinished();
                        } else {
                            view.onLoadMoreError();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("\u793e\u533a", "bbs", "TouTiaoIndexPresenter", throwable);
                        view.onLoadMoreError();
                    }
                }));
    }

    //刷新
    public void refreshArticles(final int channelId, final List<Article> cached) {
        // When offline no request is made. A tip is shown if cached items exist, or the no-network
        // page if not, and content is shown either way.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            if (CollectionUtilsKt.isEmptyCollection(cached)) {
                view.showNoNetwork();
            } else {
                view.showRefreshDoneTip(BaseApplication.application.getString(R.string.bbs_common_res_id_45));
            }
            view.showContent();
            return;
        }

        int newestId = getNewestId(cached);

        Map<String, Object> map = buildSignedParams();
        map.put("cid", channelId);
        map.put("newestId", newestId);
        map.put("adViewed", ViewedIdManager.getInstance().getViewedAdsJson());

        addDisposable(api.getNewestArticles(ApiUrlConfig.getInstance().getToutiaoNewestUrl(), map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowingConsumer<RequestResult<Article>>() {
                    @Override
                    public void accept(RequestResult<Article> result) throws Exception {
                        view.showContent();
                        List<Article> articles = filterList(result.getData());
                        if (articles != null) {
                            view.hideNoNetwork();
                            // The tip is the format resource filled with the number of new items,
                            // for example 5.
                            String tip = String.format(BaseApplication.application.getString(R.string.bbs_common_res_id_1), articles.size());
                            view.showRefreshDoneTip(tip);
                            view.prependArticles(articles);
                        } else {
                            view.showRefreshDoneTip(BaseApplication.application.getString(R.string.bbs_common_res_id_0));
                            if (CollectionUtilsKt.isEmptyCollection(cached)) {
                                view.showNoNetwork();
                            } else {
                                view.hideNoNetwork();
                            }
                        }
                        // Runs in both success branches, so the refresh time updates even when
                        // nothing new came back; the error path leaves it unchanged.
                        saveLastRefreshTime(channelId);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("\u793e\u533a", "bbs", "TouTiaoIndexPresenter", throwable);
                        view.showRefreshDoneTip(BaseApplication.application.getString(R.string.bbs_common_res_id_0));
                        view.showContent();
                        if (CollectionUtilsKt.isEmptyCollection(cached)) {
                            view.showNoNetwork();
                        }
                    }
                }));
    }


    //缓存
    public void cacheArticles(final int channelId, final List<Article> refreshList) {
        // Fire and forget on the IO scheduler. The stream never emits or completes; it only saves.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // An empty list leaves the existing cache unchanged.
                if (CollectionUtilsKt.isEmptyCollection(refreshList)) {
                    return;
                }
                //最多缓存50篇
                List<Article> cached = new ArrayList<Article>();
                for (Iterator<Article> iterator = refreshList.iterator(); iterator.hasNext(); ) {
                    Article bbsArticle = iterator.next();
                    // Skips content type 0 and applications 11 and 12, and stops once 50 items are
                    // kept.
                    int app = bbsArticle.getApplication();
                    if (bbsArticle.getContentType() == 0
                            || app == 11
                            || app == 12) {
                        continue;
                    }

                    cached.add(bbsArticle);
                    if (cached.size() >= 50) {
                        break;
                    }
                }
                // The caller's list is cleared here on the IO thread after copying, so it is empty
                // afterwards.
                refreshList.clear();
                ForumCacheHelper.saveArticles(channelId, cached);
            }
        }).subscribeOn(Schedulers.getIo()).subscribe();
    }

    public final void saveLastRefreshTime(final int channelId) {
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                ForumCacheHelper.saveLastRefreshTime(channelId, System.currentTimeMillis());
            }
        }).subscribeOn(Schedulers.getIo()).subscribe();
    }

    @Nullable
    public final List<Article> filterList(List<Article> data) {
        if (CollectionUtilsKt.isEmptyCollection(data)) {
            return null;
        }

        if (!FinanceBmsHelper.isOtherConfigShown()) {
            List<Article> items = new ArrayList<Article>();
            for (Article item : data) {
                if (item.getContentType() == 0) {
                    continue;
                }
                items.add(item);
            }
            return items;
        } else {
            return data;
        }
    }
}
