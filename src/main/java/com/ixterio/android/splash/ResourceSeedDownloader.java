/*
 * Keeps a persisted list of image seeds and downloads them to the bitmap cache in the background.
 * Seeds arrive through receiveSeeds, are merged by url into the list under its lock and written to
 * RxCacheManager. A snapshot then goes to startDownloads, which walks it by priority on an io
 * thread. Each seed that ends up cached or downloaded is sent to the main scheduler, where it is
 * removed from the list and the list is saved again, so skipped or failed seeds stay for a later
 * run. A static flag lets only one task run at a time across all instances.
 */
package com.ixterio.android.splash;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import unnamed.BitmapCache2;
import unnamed.JsonUtils3;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import unnamed.RxCacheManager;
import unnamed.SchedulerProvider;
import unnamed.SplashCacheEntry;
import unnamed.ThrowingConsumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;

/**
 * 开屏广告物料下载器，接收需要缓存的物料清单{@link ResourceSeed}并执行下载缓存
 **/
public final class ResourceSeedDownloader {

    /**
     * The bulk and snapshot methods lock on this list's own monitor. After addSeed it holds at
     * most one seed per url, since seeds compare by url.
     */
    @NonNull
    public final List<ResourceSeed> seeds = new ArrayList<>();//待缓存的物料种子

    /**
     * Set when a task starts and cleared on its error or completion.
     */
    @Nullable
    public Disposable downloadDisposable;//当前的下载任务

    public final Context context;

    /**
     * Static, so the one-task rule spans every instance. startDownloads sets it with
     * compareAndSet, and only the error and completion handlers clear it.
     */
    public static final AtomicBoolean downloading = new AtomicBoolean();//标志是否已开始下载

    //按优先级从高到低排序的比较器
    public final static Comparator<ResourceSeed> priorityComparator = new Comparator<ResourceSeed>() {
        @Override
        public int compare(ResourceSeed o1, ResourceSeed o2) {
            // The arguments are reversed for descending order: priorities 0.5, 2.0, 1.0 sort to
            // 2.0, 1.0, 0.5.
            return Double.compare(o2.priority, o1.priority);
        }
    };

    public ResourceSeedDownloader(Context context) {
        //从本地缓存加载物料种子
        loadSeedsFromCache();
        this.context = context;
    }

    //批量添加表结构并写入本地
    public final void addSeeds(Collection<ResourceSeed> seeds) {
        // Holding the lock across the adds and the save keeps other threads' changes out between
        // them. The save runs even when every seed was null or invalid.
        synchronized (this.seeds) {
            for (ResourceSeed seed : seeds) {
                if (seed != null && seed.isValid()) {
                    addSeed(seed);
                }
            }
            saveSeedsToCache();//序列化为JSON字符串并写入本地
        }
    }

    //添加种子，相同url的种子保留创建时间较晚的一个
    public final boolean addSeed(ResourceSeed seed) {
        if (seed == null) {
            return false;
        }
        // indexOf goes by url. With an old seed of createTime 200 and a new one of 100, the old
        // one is kept; on equal times the new one wins. Either way the survivor is re-added at the
        // end of the list.
        int index = seeds.indexOf(seed);
        if (index >= 0) {
            ResourceSeed old = seeds.remove(index);
            if (old != null && old.createTime > seed.createTime) {
                seed = old;
            }
        }
        return seeds.add(seed);
    }

    //处理开屏图片下载结果的拦截器
    public final boolean interceptDownload(SplashCacheEntry cacheEntry) {
        // Delegates to SplashSdk with the download interceptor type; the answer decides whether
        // startDownloads stops its loop.
        boolean intercept = SplashSdk.getInstance().checkAdType(InterceptorRegistry.DownloadInterceptor.class, cacheEntry);
        if (intercept) {
            SplashLog.createInfo()
                    .appendBody("Resource download handle intercept")
                    .appendExtra("Seed", cacheEntry.owner)
                    .log();
        }
        return intercept;
    }

    //批量的请求列表表结构
    public void receiveSeeds(Collection<ResourceSeed> seeds) {
        if (seeds == null || seeds.isEmpty()) {
            return;
        }
        // Seeds are stored and saved before the network check, so with no network they wait in the
        // list and cache until a later call.
        addSeeds(seeds);
        //网络可用，则开始下载
        if (NetworkUtils2.isNetworkAvailable(context)) {
            // If a task is already running, startDownloads returns at once. The running task keeps
            // working on its own snapshot and does not pick these seeds up.
            startDownloads(copySeeds());
        }
    }

    //复制一份请求列表
    public final Set<ResourceSeed> copySeeds() {
        synchronized (seeds) {
            // A HashSet snapshot loses the list order; startDownloads sorts it again by priority.
            return new HashSet<>(seeds);
        }
    }

    public final void loadSeedsFromCache() {
        //如果有物料表结构，则依次解析并保存，注意保存时的去重，添加完成后打印日志
        String json = RxCacheManager.get("ad_resource_seeds_cache", String.class);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray itemArray = new JSONArray(json);
                int len = itemArray.length();
                for (int i = 0; i < len; i++) {
                    ResourceSeed seed = JsonUtils3.fromJson(ResourceSeed.class, itemArray.getJSONObject(i).toString());
                    if (seed != null) {
                        addSeed(seed);
                    }
                }
                SplashLog.createInfo()
                        .appendBody("Refresh resource seeds")
                        .appendExtra("Seeds", seeds)
                        .log();
            } catch (Exception ignored) {
            }
        }
    }

    //同步作用域里，删除指定的物料表结构
    public final void removeSeedAndSave(ResourceSeed seed) {
        synchronized (seeds) {
            // Saves only when a seed was actually removed; the nested lock on the same list is
            // reentrant.
            if (removeSeedIfPresent(seed)) {
                saveSeedsToCache();
            }
        }
    }

    //存在则移除指定的物料种子
    public final boolean removeSeedIfPresent(ResourceSeed seed) {
        synchronized (seeds) {
            if (seeds.contains(seed)) {
                return seeds.remove(seed);
            }
            return false;
        }
    }

    /**
     * 将当前所有物料种子序列化为JSONArray并写入本地缓存
     **/
    public final void saveSeedsToCache() {
        // Works on a snapshot, so the stored array follows HashSet order rather than list order.
        // Any exception from serialization or the save is swallowed without a log.
        final Set<ResourceSeed> seeds = copySeeds();//复制一份当前列表
        final JSONArray itemArray = new JSONArray();
        try {
            for (ResourceSeed seed : seeds) {
                itemArray.put(JsonUtils3.toJsonObject(seed));
            }
            RxCacheManager.saveJsonArray("ad_resource_seeds_cache", itemArray);
            SplashLog.createInfo().appendBody("Save resource seeds").appendExtra("Seeds", itemArray).log();
        } catch (Exception ignored) {
        }
    }

    //正式开始准备下载
    public final void startDownloads(final Collection<ResourceSeed> seeds) {
        // compareAndSet both checks and claims the flag, so of two racing callers only one starts
        // a task. A null or empty collection returns before the flag is touched.
        if (seeds == null || seeds.isEmpty() || !downloading.compareAndSet(false, true)) {
            return;
        }
        // These are updated on the io thread and read by the completion handler on the main
        // scheduler. Each seed lands in at most one of them; a seed the seed interceptor rejects
        // lands in none.
        final AtomicInteger failCount = new AtomicInteger();
        final AtomicInteger skipCount = new AtomicInteger();
        final AtomicInteger downloadCount = new AtomicInteger();
        final AtomicInteger cacheCount = new AtomicInteger();

        this.downloadDisposable = Observable
                .create(new ObservableOnSubscribe<ResourceSeed>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResourceSeed> emitter) throws Exception {
                        //按优先级排序后依次下载
                        List<ResourceSeed> sortedSeedList = new ArrayList<>(seeds);
                        Collections.sort(sortedSeedList, priorityComparator);
                        //种子列表被拦截则直接结束
                        if (SplashSdk.getInstance().checkAdType(InterceptorRegistry.SeedListInterceptor.class, sortedSeedList)) {
                            emitter.onComplete();
                            return;
                        }
                        SplashLog.createInfo()
                                .appendBody("Start resources download task")
                                .appendExtra("SeedTotal", sortedSeedList.size())
                                .log();
                        for (ResourceSeed seed : sortedSeedList) {
                            // The entry carries the seed to the download interceptor. Its url
                            // field is reused below as a status message for each outcome.
                            SplashCacheEntry cacheEntry = new SplashCacheEntry(seed);
                            //没有网络，取消图片的下载，并打印
                            if (!NetworkUtils2.isNetworkAvailable(context)) {
                                SplashLog.createInfo()
                                        .appendBody("No network, resource download skipped")
                                        .appendExtra("Seed", seed)
                                        .log();
                                failCount.incrementAndGet();//注意失败次数会累加
                                cacheEntry.url = "No network, resource download skipped";
                                //下载拦截器拦截时结束整个下载循环
                                boolean intercept = interceptDownload(cacheEntry);
                                if (intercept) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            //1.请求列表非法，打印
                            if (seed == null || !seed.isValid() || !NetworkUtils2.isNetworkAvailable(context)) {
                                SplashLog.createError()
                                        .setThrowable(new RuntimeException("Illegal resource seed, resource download skipped"))
                                        .appendExtra("Seed", seed)
                                        .log();
                                failCount.incrementAndGet();//注意失败次数会累加
                                cacheEntry.url = "Illegal resource seed, resource download skipped";
                                boolean isIntercept = interceptDownload(cacheEntry);
                                if (isIntercept) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            //2.未指定请求网络类型时默认任意网络
                            String requestType = seed.requestType;
                            if (TextUtils.isEmpty(requestType)) {
                                SplashLog.createError()
                                        .setThrowable(new RuntimeException("resource seed requestType is undefine, set default all network"))
                                        .appendExtra("url", seed.url)
                                        .log();
                                // Only "2" triggers the wifi check below, so any other value,
                                // including this default, lets the seed download on any
                                // connection.
                                requestType = "1";
                            }
                            //3.要求WIFI但当前未连接WIFI，跳过此次下载并打印
                            if ("2".equals(requestType) && !NetworkUtils2.isWifiConnected(context)) {
                                SplashLog.createInfo()
                                        .appendBody("Resource downloads skipped because of network type mismatch")
                                        .appendExtra("Seed", seed)
                                        .appendExtra("NetType", requestType)
                                        .log();
                                skipCount.incrementAndGet();//跳过计数器累加
                                cacheEntry.url = "Resource downloads skipped because of network type mismatch";
                                boolean isIntercept = interceptDownload(cacheEntry);
                                if (isIntercept) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            //拦截到该种子的打印
                            if (SplashSdk.getInstance().checkAdType(InterceptorRegistry.SeedInterceptor.class, seed)) {
                                SplashLog.createInfo().appendBody("Resource downloads skipped because interceptor intercept")
                                        .appendExtra("Seed", seed).log();
                                cacheEntry.url = "Resource downloads skipped because interceptor intercept";
                                boolean isIntercept = interceptDownload(cacheEntry);
                                if (isIntercept) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            //先查找本地缓存，没有缓存再下载
                            File cacheFile = BitmapCache2.diskFile(seed.url);
                            // diskFile may return null; either null or a missing file sends the
                            // seed to downloadFile.
                            boolean isCache = cacheFile != null && cacheFile.exists();
                            if (isCache) {//已有缓存，计数器累加
                                cacheCount.incrementAndGet();
                            } else {//没有缓存，下载
                                cacheFile = BitmapCache2.downloadFile(seed.url);
                                if (cacheFile != null && cacheFile.exists()) {//下载成功
                                    downloadCount.incrementAndGet();
                                    cacheEntry.url = "Resource downloads success";
                                } else {//下载失败
                                    failCount.incrementAndGet();//注意失败次数会累加
                                    cacheEntry.url = "Resource downloads fail";
                                    // A failed download is not emitted, so the seed stays stored
                                    // for another attempt.
                                    boolean isIntercept = interceptDownload(cacheEntry);
                                    if (isIntercept) {
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                            String path = cacheFile == null ? "" : cacheFile.getAbsolutePath();
                            SplashLog.createInfo().appendBody("The resource is already " + (isCache ? "cached" : "downloaded"))
                                    .appendExtra("Seed", seed).appendExtra("Path", path).log();
                            // Emitted before the entry is filled and before the interceptor runs,
                            // so this seed is removed from the stored list even if the interceptor
                            // then stops the loop.
                            emitter.onNext(seed);//交给下游移除已处理的种子
                            cacheEntry.cacheFile = cacheFile;
                            // isReady is true only for files found before this run, while isCached
                            // is true whenever a path exists. For example, a fresh download gives
                            // isReady false and isCached true.
                            cacheEntry.isReady = isCache;
                            cacheEntry.isCached = !TextUtils.isEmpty(path);
                            boolean isIntercept = interceptDownload(cacheEntry);
                            if (isIntercept) {
                                break;
                            }
                        }
                        // Reached after the loop ends or breaks. An exception thrown above goes to
                        // the error handler instead.
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())//上游流的调度器
                .observeOn(SchedulerProvider.getMainScheduler())//下游流的调度器
                //处理过的种子在主线程移除并保存
                .subscribe(new ThrowingConsumer<ResourceSeed>() {
                    @Override
                    public void accept(ResourceSeed seed) throws Exception {
                        // Runs on the main scheduler, one seed at a time, under the list lock
                        // taken inside removeSeedAndSave.
                        removeSeedAndSave(seed);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both handlers clear the flag and the disposable, so a later receiveSeeds
                        // can start a new task.
                        downloading.set(false);
                        downloadDisposable = null;
                        SplashLog.createError().setThrowable(throwable).log();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        downloading.set(false);
                        downloadDisposable = null;
                        // The counts cover only seeds visited before the loop ended; the list may
                        // still hold the rest.
                        SplashLog.createInfo()
                                .appendBody("Finish resources download task")
                                .appendExtra("CacheSize", cacheCount.get())
                                .appendExtra("DownloadSize", downloadCount.get())
                                .appendExtra("FailSize", failCount.get())
                                .appendExtra("SkipSize", skipCount.get())
                                .log();
                    }
                });
    }

}
