/*
 * Keeps bottom-navigation ads in memory, grouped by ad type and then by slot, with each slot's
 * list sorted by priority, and binds tab positions to one ad through AdSlot2 entries. Remote ads
 * from requestAdConfig, or the built-in default ad from createDefaultAds, flow through
 * mergeAdSources into updateAds. updateAds merges them with the ads already held, saves the result
 * to the "BottomNavAdManager" cache with saveAds, and then rebuilds the maps from that cache
 * through loadCachedAds and parseCachedAds. A tab click reads the bound ad, reports it, and saves
 * again so the recorded click time persists.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.R;
import com.beltezo.biz.adrequester.response.BottomNavConfigBean;
import com.beltezo.biz.adrequester.response.ResponseBean;
import com.ixterio.nlog.AdEvent;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BottomNavAdManager {

    /**
     * Created during class initialisation. Its constructor reads the cache synchronously, so the
     * first use of the class blocks on that read.
     */
    public static final BottomNavAdManager INSTANCE = new BottomNavAdManager();

    /**
     * The latest pending cache load and cache save. Each is disposed before a new one starts, so
     * an older, slower operation cannot overwrite the result of a newer one.
     */
    public Disposable loadSubscription;
    public Disposable saveSubscription;

    // 按广告类型、再按槽位分组的广告
    public final Map<Integer, Map<Integer, List<AdItem>>> adsByPosition = new ConcurrentHashMap<>();

    /**
     * Tab position to the slot that binds that tab to one ad id. Entries are added only by
     * getOrCreateSlot.
     */
    public final Map<Integer, AdSlot2> slotsByPosition = new ConcurrentHashMap<>();

    /**
     * enabled gates requestRemoteAds. visible gates loadDefaultAds and decides whether
     * parseCachedAds keeps the "default_0" ad.
     */
    public DisplayOptions config = new DisplayOptions();

    /**
     * config is already set by its field initializer when this runs, so the synchronous parse can
     * read config.visible.
     */
    public BottomNavAdManager() {
        loadCachedAds(true);
    }

    /**
     * Static bridge that the async cache subscriber uses to reach parseCachedAds.
     */
    public static void dispatchCachedAds(BottomNavAdManager manager, String json) {
        manager.parseCachedAds(json);
    }

    public static BottomNavAdManager getInstance() {
        return INSTANCE;
    }

    // 清空广告数据
    public final void clearAllAds() {
        // Removes the type keys as well, unlike clearAdMaps, which only empties each type's slot
        // map.
        adsByPosition.clear();
    }

    /**
     * Writes every in-memory ad as a JSON array under the "BottomNavAdManager" cache key. When
     * isSync is true it subscribes on the main thread, otherwise on the io scheduler. Once the save
     * completes, the ads are reloaded from the cache.
     */
    public void saveAds(final boolean isSync) {
        // Cancelling an unfinished save means only the newest save triggers the reload from cache.
        Disposable disposable = saveSubscription;
        if (disposable != null && !disposable.isDisposed()) {
            saveSubscription.dispose();
        }

        List<AdItem> ads = getAllAds();

        String json;
        try {
            json = JsonUtils3.toJsonString(ads);
        } catch (JSONException e) {
            LogHelper.logInfo("MyMoney", "BottomNavAdManager", e.getMessage());
            // A serialisation failure is logged and then treated as an empty list.
            json = "";
        }

        // With nothing to write, an empty JSON array is stored, so the next parse finds no ads
        // rather than keeping stale data.
        saveSubscription = RxCacheManager.saveAsync("BottomNavAdManager", TextUtils.isEmpty(json) ? new JSONArray().toString() : json)
                .subscribeOn(isSync ? SchedulerProvider.mainThread() : SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ThrowingConsumer<Boolean>() {
                               @Override
                               public void accept(Boolean saved) throws Exception {
                                   // The written cache is read back once the save completes.
                                   loadCachedAds(false);
                               }
                           },
                        new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.logThrowable("MyMoney", "BottomNavAdManager", "", throwable);
                            }
                        });
    }

    /**
     * Drops null or invalid ads. Otherwise it appends to the list for the ad's type and slot,
     * creating either level if it is missing.
     */
    public final void addAd(AdItem ad) {
        if (ad == null || !ad.isValid()) {
            return;
        }

        Map<Integer, List<AdItem>> typeMap = getOrCreateTypeMap(ad.getAdType());

        int slot = ad.getSlot();

        List<AdItem> ads = typeMap.get(slot);

        if (ads == null) {
            ads = new ArrayList<>();
            typeMap.put(slot, ads);
        }

        ads.add(ad);
        // The list is re-sorted after every insert, so each slot list stays in PRIORITY_COMPARATOR
        // order at all times.
        Collections.sort(ads, AdItem.PRIORITY_COMPARATOR);
    }

    /**
     * Bulk version of addAd that skips the isValid check. It sorts each touched slot list once,
     * after all the inserts, instead of once per ad.
     */
    public final void addAds(List<AdItem> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }

        Set<List<AdItem>> lists = new HashSet<>();

        for (AdItem ad : ads) {

            final Map<Integer, List<AdItem>> typeMap = getOrCreateTypeMap(ad.getAdType());
            final int slot = ad.getSlot();
            List<AdItem> list = typeMap.get(slot);
            if (list == null) {
                list = new ArrayList<>();
                typeMap.put(slot, list);
            }
            list.add(ad);
            lists.add(list);
        }

        if (lists.isEmpty()) {
            return;
        }

        for (List<AdItem> l : lists) {
            Collections.sort(l, AdItem.PRIORITY_COMPARATOR);
        }
    }

    /**
     * Rebuilds the maps from a new batch. For any ad type present in the batch, the held ads of
     * that type are replaced. Ads of other types are kept unless they have expired. For example,
     * if A (type 1) and B (type 2) are held and the batch is C (type 1), the result is C and B. An
     * empty or null batch keeps every held ad that has not expired.
     */
    public void updateAds(final List<AdItem> newAds) {
        // The snapshot must be taken before clearAdMaps, because it is the only remaining copy of
        // the held ads.
        List<AdItem> adsInCaches = getAllAds();
        final Set<Integer> pendingUpdatedTypes = new HashSet<>();

        clearAdMaps();

        if (newAds != null) {
            for (AdItem ad : newAds) {
                if (ad == null || !ad.isValid()) {
                    continue;
                }

                if (isExpired(ad)) {
                    continue;
                }

                // 更新广告数据
                AdItem matchedAd = null;

                String adId = ad.getAdId();

                if (!(adsInCaches == null || adsInCaches.isEmpty())) {
                    // 在本地缓存数据中根据标识查找广告数据
                    Iterator<AdItem> cachedIterator = adsInCaches.iterator();
                    while (cachedIterator.hasNext()) {
                        AdItem oldAd = cachedIterator.next();
                        if (oldAd == null || !oldAd.isValid()) {
                            continue;
                        }

                        // A held ad with the same id is reused, so its local state, such as the
                        // click time set in onTabClick, survives the refresh. It is removed from
                        // the snapshot so it is not added a second time further down.
                        if (adId.equals(oldAd.getAdId())) {
                            matchedAd = oldAd;
                            cachedIterator.remove();
                            break;
                        }
                    }
                }

                if (matchedAd != null) {
                    matchedAd.update(ad);
                    ad = matchedAd;
                }

                // The expiry check runs again because update may have replaced the end time with
                // the one from the held ad's merged data.
                if (isExpired(ad)) {
                    continue;
                }

                // 按类型、按槽分组
                addAd(ad);
                // Records every type that received at least one fresh ad. Leftover held ads of
                // those types are discarded below.
                pendingUpdatedTypes.add(ad.getAdType());
            }
        }

        if (!(adsInCaches == null || adsInCaches.isEmpty())) {
            // 移除过期广告
            for (Iterator<AdItem> iterator = adsInCaches.iterator(); iterator.hasNext(); ) {
                AdItem oldAd = iterator.next();
                if (isExpired(oldAd)) {
                    iterator.remove();
                }
            }
        }

        final Iterator<AdItem> iterator;
        AdItem oldAd;

        // This only runs when the batch added something. Otherwise every held ad that has not
        // expired is kept.
        if (!(adsInCaches == null || adsInCaches.isEmpty()) && !pendingUpdatedTypes.isEmpty()) {
            // 移除类型相符的现存广告
            for (iterator = adsInCaches.iterator(); iterator.hasNext(); ) {
                oldAd = iterator.next();
                if (oldAd != null && pendingUpdatedTypes.contains(oldAd.getAdType())) {
                    iterator.remove();
                }
            }
        }

        // The remaining held ads of untouched types go back into the maps, each slot list
        // re-sorted once.
        addAds(adsInCaches);

        // 全部更新到本地后重新从本地全部更新
        saveAds(false);
        // Once the save completes, the reload clears the maps and refills them from the cache,
        // applying the parseCachedAds filters.
    }

    /**
     * Turns off both indicators on the tab, and the shown flag of the slot at that position if one
     * exists.
     */
    public final void clearPointStatus(int position, PointStatusListener tab) {
        tab.setIconPointStatus(false);
        tab.setRedPointStatus(false);
        AdSlot2 slot = getSlot(position);
        if (slot != null) {
            slot.setPointShown(false);
        }
    }

    public final void clearAdMaps() {
        // Locks on the same map as getOrCreateTypeMap and getAllAds, so a type map cannot be
        // created or read while the slot maps are being emptied.
        synchronized (adsByPosition) {
            Collection<Integer> adTypes = adsByPosition.keySet();
            if (!(adTypes == null || adTypes.isEmpty())) {
                for (Integer adType : adTypes) {
                    if (adType == null) {
                        continue;
                    }

                    Map<Integer, List<AdItem>> typeMap = adsByPosition.get(adType);
                    if (typeMap == null) {
                        continue;
                    }

                    typeMap.clear();
                }
            }
        }
    }

    public DisplayOptions getConfig() {
        return config;
    }

    /**
     * Returns true only when a tab was given and its indicators were cleared.
     */
    public boolean resetPointStatus(int position, PointStatusListener tab) {
        if (tab != null) {
            clearPointStatus(position, tab);
            return true;
        }
        return false;
    }

    // 合并多个广告来源的结果
    public final Observable<ArrayList<AdItem>> mergeAdSources(Observable<ArrayList<AdItem>>... sources) {
        List<Observable<ArrayList<AdItem>>> list = Arrays.asList(sources);
        if (list != null) {
            // zip waits for one emission from every source and emits a single combined list. An
            // error from any source fails the merged stream.
            return Observable.zip(list, new ThrowingFunction<Object[], ArrayList<AdItem>>() {
                @Override
                public ArrayList<AdItem> apply(Object[] results) throws Exception {
                    ArrayList<AdItem> ads = new ArrayList<>();
                    if (results != null && results.length > 0) {
                        for (Object result : results) {
                            // Results that are not lists, and list elements that are not AdItem,
                            // are skipped.
                            if (result instanceof List) {
                                for (Object item : (List<?>) result) {
                                    if (item instanceof AdItem) {
                                        ads.add((AdItem) item);
                                    }
                                }
                            }
                        }
                    }
                    return ads;
                }
            });
        }
        return Observable.just(new ArrayList<>());
    }

    /**
     * Fetches the configured positions on the io scheduler and applies the result on the main
     * thread.
     */
    public void requestRemoteAds() {
        if (!config.enabled) {
            return;
        }
        mergeAdSources(requestAdConfig())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ThrowingConsumer<List<AdItem>>() {
                               @Override
                               public void accept(List<AdItem> ads) throws Exception {
                                   BottomNavAdManager.this.updateAds(ads);
                               }
                           },
                        new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.logThrowable("MyMoney", "AdRequester", "", throwable);
                                // A failure is recorded once for each of the three positions that
                                // requestAdConfig asks for.
                                new AdEvent.Builder().setEType("exception").setPositionId("LCHD").record();
                                new AdEvent.Builder().setEType("exception").setPositionId("SSJQP").record();
                                new AdEvent.Builder().setEType("exception").setPositionId("DKHD").record();
                            }
                        });
    }

    /**
     * Without subscribeOn or observeOn, the just-based source emits during subscribe, so updateAds
     * runs on the calling thread.
     */
    public void loadDefaultAds() {
        if (!config.visible) {
            return;
        }
        mergeAdSources(createDefaultAds())
                .subscribe(new ThrowingConsumer<List<AdItem>>() {
                               @Override
                               public void accept(List<AdItem> ads) throws Exception {
                                   BottomNavAdManager.this.updateAds(ads);
                               }
                           },
                        new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.logThrowable("MyMoney", "AdRequester", "", throwable);
                            }
                        });
    }

    // 取槽位当前绑定的广告；requirePointShown 为 true 时仅在角标显示时返回
    public final AdItem getSlotAd(int position, boolean requirePointShown) {
        // Returns null when the position has no slot, the slot's tab has been collected, or the
        // slot has no ad id. With requirePointShown set, it also returns null unless the slot's
        // indicator is shown. The id is looked up among the current ads, so an ad that has been
        // removed also gives null.
        AdSlot2 slot = slotsByPosition.get(position);
        if (slot != null && !slot.isInvalid()) {
            if (!requirePointShown) {
                return findAdById(slot.getAdId());
            }
            if (slot.isPointShown()) {
                return findAdById(slot.getAdId());
            }
        }
        return null;
    }

    /**
     * Returns a new list holding the same AdItem objects, built under the map lock. Each slot
     * contributes its ads in priority order, but the order across types and slots follows
     * ConcurrentHashMap iteration and is not fixed.
     */
    public final List<AdItem> getAllAds() {
        List<AdItem> ads = new ArrayList<>();
        synchronized (adsByPosition) {
            for (Map<Integer, List<AdItem>> m : adsByPosition.values()) {
                if (m == null || m.isEmpty()) {
                    continue;
                }
                Collection<List<AdItem>> lists = m.values();
                if (lists == null || lists.isEmpty()) {
                    continue;
                }
                for (List<AdItem> list : lists) {
                    if (list != null && !list.isEmpty()) {
                        ads.addAll(list);
                    }
                }
            }
            return ads;
        }
    }

    // 本地默认弹出广告
    public final Observable<ArrayList<AdItem>> createDefaultAds() {
        ArrayList<AdItem> ads = new ArrayList<>();
        Resources resources = BaseApplication.context.getResources();
        // Builds an android.resource URI from the drawable's package, type and entry names, so the
        // image can be loaded like a remote picture URL.
        Uri uri = Uri.parse("android.resource://"
                + resources.getResourcePackageName(R.drawable.bottom_nav_default_popup_ad) + "/"
                + resources.getResourceTypeName(R.drawable.bottom_nav_default_popup_ad) + "/"
                + resources.getResourceEntryName(R.drawable.bottom_nav_default_popup_ad));
        // The single local ad. Its id "default_0" is what parseCachedAds and onTabClick check for.
        ads.add(new AdItem(3, "default_0", 1, 2, uri.toString(), 0L, 4070880000000L, ""));
        return Observable.just(ads);
    }

    /**
     * Maps each returned position to a slot and a type. LCHD goes to slot 1, type 1. DKHD goes to
     * slot 2, type 1. SSJQP is type 2, with its slot taken from tabType. Any other position is
     * dropped. A null or unsuccessful response yields an empty list.
     */
    public final Observable<ArrayList<AdItem>> requestAdConfig() {
        return new AdRequestManager().buildRequest().withProductName("MyMoney")
                .addPositionIndexes("LCHD").addPositionIndexes("DKHD").addPositionIndexes("SSJQP")
                .requestAd()
                .map(new ThrowingFunction<ResponseBean, ArrayList<AdItem>>() {
                    @Override
                    public ArrayList<AdItem> apply(ResponseBean response) throws Exception {
                        ArrayList<AdItem> ads = new ArrayList<>();
                        if (response != null && response.isSuccess()) {
                            for (BottomNavConfigBean bean : response.getConfigObject(BottomNavConfigBean.class)) {
                                String positionId = bean.getPositionId();
                                int slot;
                                int adType;
                                if ("LCHD".equals(positionId)) {
                                    slot = 1;
                                    adType = 1;
                                } else if ("DKHD".equals(positionId)) {
                                    slot = 2;
                                    adType = 1;
                                } else if ("SSJQP".equals(positionId)) {
                                    // 槽位由配置的 tabType 决定，只认 1 和 2
                                    String tabType = bean.getTabType();
                                    // Only tabType "1" or "2" gives a slot. For example, "2" gives
                                    // slot 2, while "3", "abc" or an empty value leave slot 0 and
                                    // the bean is dropped. A digit string too large for int makes
                                    // parseInt throw, which fails the whole mapped stream.
                                    slot = 0;
                                    if (!TextUtils.isEmpty(tabType) && TextUtils.isDigitsOnly(tabType)) {
                                        int parsedType = Integer.parseInt(tabType);
                                        if (parsedType == 1) {
                                            slot = 1;
                                        } else if (parsedType == 2) {
                                            slot = 2;
                                        }
                                    }
                                    adType = 2;
                                } else {
                                    slot = 0;
                                    adType = 0;
                                }

                                if (slot != 0 && adType != 0) {
                                    // The tracking extra records an empty task, the plan id under
                                    // recommend, and type 2.
                                    JSONObject extra = new JSONObject();
                                    extra.put("task", "");
                                    extra.put("recommend", bean.getPlanId());
                                    extra.put("type", 2);
                                    ads.add(new AdItem(bean.getRequestId(), bean.getPlanId(), bean.getPositionId(),
                                            bean.getPositionIndex(), bean.getAdFrom(), bean.getOrigId(), 2,
                                            bean.getPlanId(), slot, adType, bean.getPicUrl(), bean.getStartTimeForTimestamp(),
                                            bean.getStopTimeForTimestamp(), bean.getShowUrl(), bean.getClickUrl(),
                                            extra.toString()));
                                }
                            }
                        }
                        return ads;
                    }
                });
    }

    /**
     * Lookup only. Because create is false, this never adds a slot.
     */
    public final AdSlot2 getSlot(int position) {
        return getOrCreateSlot(position, null, null, false);
    }

    /**
     * A slot is created only when create is true, both tab and ad are non-null, and none exists
     * yet. An existing slot is returned unchanged, even if the tab or ad differs.
     */
    public final AdSlot2 getOrCreateSlot(int position, PointStatusListener tab, AdItem ad, boolean create) {
        AdSlot2 slot = slotsByPosition.get(position);
        if (create && slot == null && tab != null && ad != null) {
            slot = new AdSlot2(tab, ad.getAdId());
            slotsByPosition.put(position, slot);
        }
        return slot;
    }

    @NonNull
    public final Map<Integer, List<AdItem>> getOrCreateTypeMap(int adType) {
        // The lock makes check-then-put atomic, so two callers cannot install separate maps for
        // the same type.
        synchronized (adsByPosition) {
            Map<Integer, List<AdItem>> typeMap = adsByPosition.get(adType);
            if (typeMap == null) {
                typeMap = new ConcurrentHashMap<>();
                adsByPosition.put(adType, typeMap);
            }

            return typeMap;
        }
    }

    /**
     * Linear scan over a fresh getAllAds snapshot. It returns the first valid ad with that id, or
     * null when the id is empty or not found.
     */
    public final AdItem findAdById(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        for (AdItem ad : getAllAds()) {
            if (ad != null && ad.isValid() && adId.equals(ad.getAdId())) {
                return ad;
            }
        }
        return null;
    }

    public final boolean isExpired(AdItem ad) {
        // A null ad counts as not expired. getEndTime is compared against currentTimeMillis, so it
        // is in epoch milliseconds.
        return ad != null && System.currentTimeMillis() > ad.getEndTime();
    }

    // 从缓存加载广告信息
    public final void loadCachedAds(final boolean isSync) {
        // Cancelling an unfinished async load keeps it from replacing maps that this newer load is
        // about to fill.
        Disposable disposable = loadSubscription;
        if (disposable != null && !disposable.isDisposed()) {
            loadSubscription.dispose();
        }
        // The sync path reads and parses on the calling thread. The async path reads on io and
        // parses on the main thread.
        if (isSync) {
            parseCachedAds(RxCacheManager.get("BottomNavAdManager", String.class));
        } else {
            loadSubscription = RxCacheManager.loadObservable("BottomNavAdManager", String.class)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new ThrowingConsumer<String>() {
                                   @Override
                                   public void accept(String json) throws Exception {
                                       BottomNavAdManager.dispatchCachedAds(BottomNavAdManager.this, json);
                                   }
                               },
                            new ThrowingConsumer<Throwable>() {
                                // Load errors are ignored, leaving the maps as they were before
                                // this call.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
        }
    }

    /**
     * Replaces the map contents with the cached ads that are valid and not expired. The
     * "default_0" ad is kept only while config.visible is true.
     */
    public final void parseCachedAds(String json) {
        // The maps are cleared first, so a null or empty cache string leaves no ads.
        clearAdMaps();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<AdItem> ads = JsonUtils3.parseList(json, AdItem.class);
        if (ads != null && !ads.isEmpty()) {
            boolean defaultAdAllowed = config.visible;
            for (AdItem ad : ads) {
                if (ad != null && ad.isValid() && !isExpired(ad)
                        && (defaultAdAllowed || !"default_0".equals(ad.getAdId()))) {
                    addAd(ad);
                }
            }
        }
    }

    /**
     * Does nothing unless the position has a live bound ad. Whether the indicator is shown does
     * not matter here.
     */
    public void onTabClick(int position, PointStatusListener tab) {
        AdItem ad = getSlotAd(position, false);
        if (ad == null) {
            return;
        }
        ad.setClickTime(System.currentTimeMillis());
        AdMasterHelper.getInstance().reportClickUrls(ad.getClickUrl());
        new AdEvent.Builder().setEType("click").setRequestId(ad.getRequestId()).setPlanId(ad.getPlanId()).setOrigId(ad.getOrigId()).setFromTag(ad.getAdFrom())
                .setPositionId(ad.getPositionId()).setPositionIndex(ad.getPositionIndex())
                .addExtra("origSessionId", AdTrackingHelper.INSTANCE.getSessionId(ad.getPositionId())).upload();
        int adType = ad.getAdType();
        // The default ad is checked first, so it is tracked under its own event whatever its type.
        // Types other than 1 and 2 get no extra tracking event.
        if ("default_0".equals(ad.getAdId())) {
            EventTracker.click("\u9996\u9875_\u5e95\u90e8\u672c\u5730\u6c14\u6ce1");
        } else if (adType == 1) {
            EventTracker.clickWithData("\u9996\u9875_\u5e95\u90e8\u7cbe\u51c6\u6c14\u6ce1", ad.getExtra());
        } else if (adType == 2) {
            EventTracker.clickWithData("\u9996\u9875_\u5e95\u90e8\u5e7f\u544a\u6c14\u6ce1", ad.getAdId());
        }
        // Saving persists the click time just set on the ad. The reload that follows then rebuilds
        // the maps.
        saveAds(false);
    }

    /**
     * Drops all types, ads and tab bindings, then refills only the ads, synchronously, from the
     * cache.
     */
    public void reset() {
        clearAllAds();
        clearSlots();
        loadCachedAds(true);
    }

    public final void clearSlots() {
        slotsByPosition.clear();
    }

    /**
     * Binds one tab position to one ad id, plus whether the indicator for that ad is currently
     * shown.
     */
    public static final class AdSlot2 {
        public boolean pointShown;
        /**
         * Held weakly so the singleton manager does not keep a tab alive. isInvalid reports the
         * slot dead once the tab is collected.
         */
        public WeakReference<PointStatusListener> tabRef;
        public String adId;

        public AdSlot2(PointStatusListener tab, String adId) {
            tabRef = new WeakReference<>(tab);
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }

        // 底部 tab 已被回收或没有绑定广告时无效
        public boolean isInvalid() {
            Reference<PointStatusListener> ref = tabRef;
            return ref == null || ref.get() == null || TextUtils.isEmpty(adId);
        }

        public boolean isPointShown() {
            return pointShown;
        }

        public void setPointShown(boolean pointShown) {
            this.pointShown = pointShown;
        }
    }
}
