/*
 * Process-wide singleton that fetches onboarding recommendations and broadcasts them to registered
 * listeners. requestAll runs only when the network is available; it starts two independent Rx
 * chains and collects both disposables in one CompositeDisposable2 so callers can cancel them
 * together. requestBooks turns a caller-supplied response into a HomeTemplateConfig, rebuilds
 * books through parseBooks and notifies booksListeners with onResults or onFail on the main
 * thread. requestGuidePages downloads guide pages, keeps the valid ones in guidePages and hands
 * each page whose image is already cached to guideListeners. Each of books and guidePages is
 * rebuilt while holding its own monitor.
 */
package unnamed;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.beltezo.book.templateguide.request.ResourceDownloadListener;
import com.beltezo.common.url.URLConfig;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.ixterio.skate.Skate;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RecommendRequester {
    public static final RecommendRequester INSTANCE = new RecommendRequester();
    /**
     * Rebuilt by parseBooks. dispatchBooks hands listeners this same list object, not a copy, so a
     * later rebuild changes what they hold.
     */
    public final List<GuideBookInfo> books = new ArrayList<>();
    /**
     * Cleared and refilled for each guide page response, and returned from that map step as the
     * list to scan.
     */
    public final List<GuideInfo> guidePages = new ArrayList<>();
    /**
     * Volatile because the map step in requestBooks writes it on an IO thread, while
     * getRecommendation and hasRecommendation can be called from other threads.
     */
    public volatile HomeTemplateConfig recommendation;
    /**
     * Copy-on-write, so adding or removing on another thread, or a listener removing itself during
     * its callback, never disturbs a notification in progress.
     */
    public final Set<ResultCallback<GuideBookInfo>> booksListeners = new CopyOnWriteArraySet<>();
    /**
     * A plain HashSet. dispatchGuide iterates over a copy, so a listener can add or remove itself
     * during its callback without ConcurrentModificationException.
     */
    public final Set<ResourceDownloadListener> guideListeners = new HashSet<>();

    public static RecommendRequester getInstance() {
        return RecommendRequester.INSTANCE;
    }

    public void addGuideListener(ResourceDownloadListener listener) {
        // Null is ignored, and adding the same listener twice leaves one entry because a set holds
        // no duplicates.
        if (listener != null) {
            guideListeners.add(listener);
        }
    }

    public void addBooksListener(ResultCallback<GuideBookInfo> listener) {
        if (listener != null) {
            booksListeners.add(listener);
        }
    }

    /**
     * Comma-joined labels of installed packages, or "" when the list is null. Empty labels are
     * skipped, so A, B, "" gives "A,B".
     */
    public final String collectAppList() {
        List<PackageInfo> installedPackages = MyMoneyCommonUtil.getInstalledPackages(AppContextHolder.application);
        StringBuilder sb = new StringBuilder();
        if (installedPackages != null) {
            int size = installedPackages.size();
            for (int i = 0; i < size; i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                if (packageInfo == null) {
                    continue;
                }
                if (packageInfo.applicationInfo != null) {
                    String label = packageInfo.applicationInfo.loadLabel(AppContextHolder.application.getPackageManager()).toString();
                    if (!TextUtils.isEmpty(label)) {
                        // The comma goes before every label except the first, so no separator is
                        // left at either end.
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(label);
                    }
                }
            }
        }
        return sb.toString();
    }

    public HomeTemplateConfig getRecommendation() {
        return this.recommendation;
    }

    /**
     * Replaces books with one GuideBookInfo per non-null story, and returns true only if at
     * least one was added. A non-numeric templateId makes Long.parseLong throw
     * NumberFormatException, which ends the stream with an error.
     */
    public final boolean parseBooks(HomeTemplateConfig config) {
        boolean result = false;
        if (config != null) {
            synchronized (this.books) {
                // Cleared before parsing, so a config whose stories are all null leaves books
                // empty and makes the result false.
                this.books.clear();
                // guideStories must not be null here, or the enhanced for throws
                // NullPointerException.
                for (HomeTemplateConfig.GuideStory story : config.guideStories) {
                    if (story != null) {
                        GuideBookInfo bookItem = new GuideBookInfo();
                        bookItem.selected = false;
                        bookItem.templateId = Long.parseLong(story.templateId);
                        bookItem.templateName = story.templateName;
                        bookItem.referrerIcon = story.referrerIcon;
                        bookItem.referrerName = story.referrerName;
                        // Tags are split only on the full-width comma U+FF0C: "a，b" gives two
                        // tags, while an ASCII comma stays inside one tag. A null referrerTags
                        // throws NullPointerException.
                        String[] split = story.referrerTags.split("\uff0c");
                        // Copied into an ArrayList so the tag list can be resized, unlike the
                        // fixed-size view that Arrays.asList returns.
                        List arrayList = new ArrayList<>();
                        arrayList.addAll(Arrays.asList(split));
                        bookItem.referrerTags = arrayList;
                        bookItem.referrerBooks = story.referrerBooks;
                        bookItem.suggestion = story.suggestion;
                        this.books.add(bookItem);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public boolean hasRecommendation() {
        return recommendation != null;
    }

    public final void dispatchGuide(GuideInfo page) {
        // Each non-null listener gets the same page; with no listeners the page is dropped.
        for (ResourceDownloadListener guideListener : new HashSet<>(this.guideListeners)) {
            if (guideListener != null) {
                guideListener.onGuidePageDownloaded(page);
            }
        }
    }

    /**
     * Called both when parseBooks finds no story and when either map step in requestBooks throws.
     */
    public final void dispatchFailure() {
        for (ResultCallback<GuideBookInfo> resultCallback : this.booksListeners) {
            if (resultCallback != null) {
                resultCallback.onFail();
            }
        }
    }

    public final void dispatchBooks(List<GuideBookInfo> list) {
        for (ResultCallback<GuideBookInfo> resultCallback : this.booksListeners) {
            if (resultCallback != null) {
                resultCallback.onResults(list);
            }
        }
    }

    public void removeGuideListener(ResourceDownloadListener listener) {
        if (listener != null) {
            guideListeners.remove(listener);
        }
    }

    public void removeBooksListener(ResultCallback<GuideBookInfo> listener) {
        if (listener != null) {
            booksListeners.remove(listener);
        }
    }

    public CompositeDisposable2 requestAll(Observable<ResponseBody> observable) {
        // When offline the composite is returned empty and nothing is requested, so callers always
        // get a non-null object to dispose.
        CompositeDisposable2 compositeDisposable = new CompositeDisposable2();
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            // The two chains run independently, so their callbacks can arrive in either order, and
            // one failing does not stop the other.
            compositeDisposable.insert(requestBooks(observable));
            compositeDisposable.insert(requestGuidePages());
        }
        return compositeDisposable;
    }

    public final Disposable requestGuidePages() {
        // The request and body read run on IO. The first observeOn moves the JSON map and the
        // guidePages rebuild to the main thread, the next moves the cache checks back to IO, and
        // the last delivers pages to listeners on the main thread.
        return Networker.createService(URLConfig.apiUrl, RecommendApi.class).requestGuidePage(RequestUtil.getDeviceInfoJson(), ChannelUtil.getChannel(), "android", DeviceInfo.getVersionName()).subscribeOn(IoSchedulerProvider.getIo()).observeOn(MainThreadScheduler.getMainScheduler()).map(new Function<ResponseBody, List<GuideInfo>>() {
            @Override
            public List<GuideInfo> apply(ResponseBody responseBody) throws Exception {
                // OkHttp's string() consumes the body, so it can be read only once.
                String content = responseBody.string();
                Logger2.logDebug("RecommendRequester", "request guide page :" + content);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject json = new JSONObject(content);
                    synchronized (guidePages) {
                        guidePages.clear();
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // Only keys made of digits are pages, and each key becomes that page's
                            // id: key "3" gives id "3".
                            if (key != null && TextUtils.isDigitsOnly(key)) {
                                JSONObject pageJson = json.optJSONObject(key);
                                if (pageJson != null) {
                                    GuideInfo page = JsonUtils3.fromJsonClass(GuideInfo.class, pageJson.toString());
                                    page.id = key;
                                    // Invalid pages are dropped here and never reach listeners.
                                    if (page.isValid()) {
                                        guidePages.add(page);
                                    }
                                }
                            }
                        }
                    }
                }
                // guidePages is cleared first, so only this call's pages are returned.
                return guidePages;
            }
        }).observeOn(IoSchedulerProvider.getIo()).flatMap(new Function<List<GuideInfo>, ObservableSource<GuideInfo>>() {
            @Override
            public ObservableSource<GuideInfo> apply(final List<GuideInfo> list) throws Exception {
                // Emits each page whose image file is already in the Skate cache, then completes.
                // A page with no image URL or no cached file produces no callback, and a list with
                // none cached produces none at all.
                return Observable.create(new ObservableOnSubscribe<GuideInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<GuideInfo> subscriber) throws Exception {
                        for (GuideInfo page : list) {
                            boolean cached = false;
                            if (page != null && !TextUtils.isEmpty(page.imageUrl)) {
                                File cachedFile = Skate.getCachedFile(page.imageUrl);
                                if (cachedFile != null && cachedFile.exists()) {
                                    cached = true;
                                }
                            }
                            if (cached) {
                                subscriber.onNext(page);
                            }
                        }
                        subscriber.onComplete();
                    }
                });
            }
        }).observeOn(MainThreadScheduler.getMainScheduler()).subscribe(new Consumer<GuideInfo>() {
            @Override
            public void accept(GuideInfo page) {
                dispatchGuide(page);
                Logger2.logDebug("RecommendRequester", "download guide pic success :" + page.imageUrl);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // The failure is only logged; guide listeners are not told about it.
                LogHelper.logException("", "book", "RecommendRequester", "\u65b0\u624b\u5f15\u5bfc\u63a8\u8350\u5931\u8d25", throwable);
            }
        });
    }

    public final Disposable requestBooks(Observable<ResponseBody> observable) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("device_id", DeviceInfo.getUuid());
        builder.addFormDataPart("app_list", collectAppList());
        // The given observable is subscribed on IO, and both map steps run there; only the final
        // Consumer runs on the main thread.
        return observable.subscribeOn(IoSchedulerProvider.getIo()).map(new Function<ResponseBody, HomeTemplateConfig>() {
            @Override
            public HomeTemplateConfig apply(ResponseBody body) throws Exception {
                // A null or empty body leaves recommendation as it was, so the previous config is
                // parsed again. If it is still null, RxJava 2 rejects the null map result with
                // NullPointerException, which lands in the error Consumer.
                if (body != null) {
                    String content = body.string();
                    Logger2.logDebug("RecommendRequester", "request recommend books :" + content);
                    if (!TextUtils.isEmpty(content)) {
                        recommendation = JsonUtils3.fromJsonClass(HomeTemplateConfig.class, content);
                        Logger2.logDebug("RecommendRequester", "request recommend json :" + recommendation);
                    }
                }
                return recommendation;
            }
        }).map(new Function<HomeTemplateConfig, Boolean>() {
            @Override
            public Boolean apply(HomeTemplateConfig config) {
                // A false result (no non-null story) becomes onFail below; true becomes onResults
                // with the shared books list.
                return parseBooks(config);
            }
        }).observeOn(MainThreadScheduler.getMainScheduler()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                if (bool.booleanValue()) {
                    dispatchBooks(books);
                } else {
                    dispatchFailure();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network and parse errors are logged here, and books listeners get onFail for
                // them.
                Logger2.logCaught("", "book", "RecommendRequester", throwable);
                dispatchFailure();
            }
        });
    }
}
