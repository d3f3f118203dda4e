/*
 * Wraps a theme web API and a key-value cache: each network method returns an RxJava Observable
 * that maps the raw response body to a boolean, string, list or ThemeVo. The constructor fills the
 * cache and api fields that every method shares; cache stays null if its creation throws, and some
 * methods test for that. Theme JSON flows through parseTheme, which fetchThemeById,
 * groupThemesByType and hasNewThemes reuse, while saveThemeCache and getCacheKey tie the stored
 * raw list to fetchThemeTypes and hasNewThemes. Cached-then-remote streams are built with concat,
 * so cached data reaches subscribers before remote data.
 */
package com.beltezo.biz.main.accountbook.theme.data;

import unnamed.AccountBookManager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.AdRequestManager;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.adrequester.response.ResponseBean;
import unnamed.ThemeUtils;
import unnamed.ThemeType;
import unnamed.AccountManager;
import com.beltezo.cache.RxCacheUniqueName;
import com.beltezo.common.url.URLConfig;
import unnamed.GuestAccountStore;
import unnamed.AppPreferences;
import com.beltezo.model.ThemePreviewVo;
import com.beltezo.model.ThemeVo;
import com.beltezo.utils.GsonUtil;
import com.beltezo.vendor.http.Networker;
import unnamed.CacheKey;
import unnamed.RxCacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 主题数据服务
 */
public class ThemeService {
    /**
     * Shared store for the raw theme list JSON and the ad response; null when creation in the
     * constructor failed.
     */
    public CacheKey cache;
    public ThemeServiceApi api;

    public ThemeService() {
        try {
            // Failure is only logged, leaving cache null, which fetchThemeTypes, hasNewThemes and
            // saveThemeCache check before use.
            cache = RxCacheManager.getCache(BaseApplication.context, RxCacheUniqueName.THEME_CACHE.getCacheName());
        } catch (Exception e) {
            TLog.logException("", "MyMoney", "ThemeService", e);
        }

        // Created after the cache attempt whatever its outcome, so a cache failure does not stop
        // the API client from being built.
        api = Networker.createService(URLConfig.themeBaseUrl, ThemeServiceApi.class);
    }

    /**
     * Posts a share event for the theme and maps the HTTP status to a boolean, so for example 204
     * gives true and 404 gives false.
     */
    public Observable<Boolean> shareTheme(int themeId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The exception is ignored, so the body sent is whatever the JSON object holds after
            // this put.
            jsonObject.put("type", "share");
        } catch (JSONException e) {
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        return api.finishShare(themeId, getUserId(), requestBody)
                .map(new Function<Response, Boolean>() {
                    @Override
                    public Boolean apply(Response responseBody) throws Exception {
                        return responseBody.code() >= 200 && responseBody.code() < 300;
                    }
                });
    }

    /**
     * One key used both to read and to write the raw theme list, shared by fetchThemeTypes,
     * hasNewThemes and saveThemeCache.
     */
    public final String getCacheKey() {
        return "key_themes_cache_v12_type";
    }

    /**
     * 获取缓存的广告配置
     */
    public final Observable<ResponseBean> getCachedAd() {
        // Emits the stored ad response at most once and then completes; with nothing cached it
        // completes empty, which lets the concat in fetchAdConfigs move straight on to the remote
        // request.
        return Observable.create(new ObservableOnSubscribe<ResponseBean>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseBean> emitter) throws Exception {
                ResponseBean cachedResponse = cache.get("key_theme_ad_cache", ResponseBean.class);
                if (cachedResponse != null) {
                    emitter.onNext(cachedResponse);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * 获取一个主题的详细信息
     */
    public Observable<ThemeVo> fetchThemeById(final int themeId) {
        // The reply is parsed by parseTheme; a null result is replaced with an empty ThemeVo so
        // the stream emits a value instead of a null.
        return api.getThemeById(getUserId(), themeId).map(new Function<ResponseBody, ThemeVo>() {
            @Override
            public ThemeVo apply(ResponseBody responseBody) throws Exception {
                JSONObject jsonObject = new JSONObject(responseBody.string());
                ThemeVo themeVo = parseTheme(jsonObject);
                // parseTheme stores a missing theme_id as "0", so the requested id is written
                // back; asking for 17 with no theme_id in the reply yields id "17".
                if (themeVo != null && Integer.valueOf(themeVo.getId()) == 0) {
                    themeVo.setId(String.valueOf(themeId));
                }
                return themeVo == null ? new ThemeVo() : themeVo;
            }
        });
    }

    /**
     * 获取主题下载URL
     */
    public Observable<String> fetchDownloadUrl(String themeId) {
        return api.getThemeDownloadUrl(themeId, getUserId())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        String responseString = responseBody.string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        // A missing key yields an empty string rather than null, so subscribers
                        // should test for emptiness.
                        return jsonObject.optString("download_url", "");
                    }
                });
    }

    /**
     * 获取广告配置
     */
    public Observable<List<ConfigBean>> fetchAdConfigs() {
        Observable<ResponseBean> cachedAd = getCachedAd();
        // Requests up to five ads for one position tied to the current account book; the book id
        // is read when this method is called.
        Observable<ResponseBean> remoteAd = new AdRequestManager().buildRequest().withProductName("MyMoney")
                .addPositionIndexes("ZTSYLBW")
                .withResultNum("ZTSYLBW", 5)
                .withBookId(AccountBookManager.getInstance().getCurrentAccountBook().getBookId())
                .requestAd()
                .flatMap(new Function<ResponseBean, ObservableSource<ResponseBean>>() {
                    @Override
                    public ObservableSource<ResponseBean> apply(final ResponseBean remoteBean) {
                        // Compares against the response getCachedAd may already have emitted, to
                        // avoid delivering the same config twice.
                        ResponseBean cachedBean = cache.get("key_theme_ad_cache", ResponseBean.class);
                        if (remoteBean.isSuccess() && !TextUtils.isEmpty(remoteBean.getConfig())) {
                            // A new or changed config replaces the cache and is emitted; an
                            // identical one is dropped because the cached copy already went out.
                            if (cachedBean == null || !remoteBean.getConfig().equals(cachedBean.getConfig())) {
                                // A failed write is only logged and the remote config is still
                                // emitted; the expiry 604800000 ms equals 7 × 24 × 60 × 60 × 1000.
                                try {
                                    // 缓存七天
                                    cache.putWithExpiry("key_theme_ad_cache", remoteBean, 604800000L);
                                } catch (Exception e) {
                                    TLog.i("", "MyMoney", "ThemeService", "add ad Cache fail");
                                }
                                return Observable.just(remoteBean);
                            }
                            return Observable.empty();
                        }
                        // Failed or empty-config remote replies are still passed on; the map below
                        // turns a failed one into an empty list rather than an error.
                        return Observable.just(remoteBean);
                    }
                });
        // concat subscribes to the remote request only after the cached source completes, so
        // subscribers get cached configs first and then at most one remote list.
        return Observable.concat(cachedAd, remoteAd)
                .map(new Function<ResponseBean, List<ConfigBean>>() {
                    @Override
                    public List<ConfigBean> apply(ResponseBean responseBean) {
                        List<ConfigBean> result = null;
                        // getConfigObject is read only on success, and a null result becomes an
                        // empty list, so downstream code receives a list in every case.
                        if (responseBean.isSuccess()) {
                            result = responseBean.getConfigObject();
                        }
                        return result == null ? new ArrayList<ConfigBean>() : result;
                    }
                });
    }

    /**
     * 创建订单支付
     *
     * @param themeId 主题ID
     * @param payType 支付方式
     */
    public Observable<String> createOrder(final int themeId, final String payType) {
        // All body fields are fixed except pay_type and the app package name; put errors are
        // swallowed, leaving only the fields added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pay_type", payType);
            jsonObject.put("package_name", BaseApplication.context.getPackageName());
            jsonObject.put("pay_mode", "app");
            jsonObject.put("company", "ssj");
            jsonObject.put("sdk_channel", 0);
        } catch (JSONException e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        // The order response is returned as raw text without parsing; interpreting it is left to
        // the caller.
        return api.getThemeOrderV2(themeId, body).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                return responseBody.string();
            }
        });
    }

    /**
     * 检查支付订单状态
     *
     * @param themeId 主题ID
     */
    public Observable<Boolean> checkOrderStatus(int themeId) {
        return api.getThemeOrderStatus(themeId).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) throws Exception {
                // Any non-empty body counts as true, so its content is not inspected; an empty
                // body gives false.
                return !TextUtils.isEmpty(responseBody.string());
            }
        });
    }

    /**
     * 获取主题分类：先发出缓存数据，再发出与缓存不同的远程数据
     */
    public Observable<List<ThemeType>> fetchThemeTypes() {
        // Emits exactly one list and completes on every path: the parsed cache, or an empty list
        // when the cache is null, empty, unparsable or parses to null.
        Observable<List<ThemeType>> cachedThemes = Observable.create(new ObservableOnSubscribe<List<ThemeType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ThemeType>> emitter) throws Exception {
                List<ThemeType> dataList = new ArrayList<>();
                String cachedJsonArray = null;
                if (cache != null) {
                    cachedJsonArray = cache.getString(getCacheKey());
                }
                if (!TextUtils.isEmpty(cachedJsonArray)) {
                    try {
                        dataList = GsonUtil.fromJsonList(cachedJsonArray, ThemeType.class);
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }
                    } catch (Exception e) {
                        dataList = new ArrayList<>();
                    }
                    emitter.onNext(dataList);
                } else {
                    emitter.onNext(dataList);
                }
                emitter.onComplete();
            }
        });

        // The remote list is emitted only when the response differs from the cached JSON, and it
        // overwrites the cache before it is parsed.
        Observable<List<ThemeType>> remoteThemes = api.getTheme(getUserId(), true, 2)
                .map(new Function<ResponseBody, List<ThemeType>>() {
                    @Override
                    public List<ThemeType> apply(ResponseBody responseBody) throws Exception {
                        String json = responseBody.string();
                        if (TextUtils.isEmpty(json)) {
                            throw new Exception("response null string");
                        }
                        if (cache != null) {
                            // An exact string match with the stored JSON is signalled by a marker
                            // exception, so an unchanged reply produces no emission instead of a
                            // duplicate list.
                            if (json.equals(cache.getString(getCacheKey()))) {
                                throw new Exception("duplicate cache");
                            }
                            // Saved before parsing, so a reply that then fails to parse is still
                            // cached, and the cached source turns it into an empty list next time.
                            saveThemeCache(json);
                        }

                        return GsonUtil.fromJsonList(json, ThemeType.class);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<ThemeType>>>() {
                    @Override
                    public ObservableSource<? extends List<ThemeType>> apply(Throwable throwable) {
                        // Only the marker message is treated as expected; any other error is
                        // logged.
                        if (!"duplicate cache".equals(throwable.getMessage())) {
                            TLog.logExceptionWithMessage("主题", "MyMoney", "ThemeService",
                                    "getThemeTypes", throwable);
                        }
                        // Every error becomes never, so after the cached list the combined stream
                        // neither completes nor errors; subscribers cannot rely on onComplete.
                        return Observable.never();
                    }
                });
        // Typical sequence: the cached list first, then a second list only when the server reply
        // has changed.
        return Observable.concat(cachedThemes, remoteThemes);
    }

    /**
     * 检查用户是否存在主题
     *
     * @param themeId  主题ID
     * @param relation 主题关系策略
     */
    public Observable<Boolean> checkUserRelation(int themeId, String relation) {
        // relation is sent to the server unchanged; a reply array with at least one element means
        // the relation exists.
        return api.getThemeUserRelation(themeId, getUserId(), relation)
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        JSONArray array = new JSONArray(responseBody.string());
                        return array.length() > 0;
                    }
                });
    }

    /**
     * With a non-empty account name the stored authorization is returned; otherwise the guest
     * authorization is returned, with an empty value turned into null.
     */
    public final String getUserId() {
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            return AppPreferences.getAuthorization();
        } else {
            String guestAuthorization = GuestAccountStore.getAuthorization();
            return TextUtils.isEmpty(guestAuthorization) ? null : guestAuthorization;
        }
    }

    /**
     * 获取用户拥有的主题ID列表
     *
     * @return 用户主题ID列表
     */
    public Observable<List<Integer>> fetchUserThemeIds() {
        // Collects theme_id from each object in the array, skipping non-objects and missing or
        // zero ids, so [{"theme_id":3},{},5] gives [3].
        return api.getUsersThemes(getUserId()).map(new Function<ResponseBody, List<Integer>>() {
            @Override
            public List<Integer> apply(ResponseBody responseBody) throws Exception {
                List<Integer> themeIdList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(responseBody.string());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        int id = jsonObject.optInt("theme_id", 0);
                        if (id != 0) {
                            themeIdList.add(id);
                        }
                    }
                }
                return themeIdList;
            }
        });
    }

    /**
     * Groups free, compatible themes by type name; empty input gives an empty map, and a JSON
     * error returns whatever groups were built before the failure.
     */
    public final Map<String, ArrayList<ThemeVo>> groupThemesByType(String response) {
        Map<String, ArrayList<ThemeVo>> themeTypeListMap = new HashMap<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                // Locally stored themes keyed by numeric id, used below to fill in missing
                // thumbnails.
                SparseArray<ThemeVo> myThemeArray = ThemeUtils.getAllThemes();
                JSONArray themeArray = new JSONArray(response);
                for (int i = 0; i < themeArray.length(); i++) {
                    ThemeVo themeVo = parseTheme(themeArray.optJSONObject(i));
                    if (themeVo != null) {
                        // Paid themes and those with compatibility 1 are skipped; parseTheme
                        // defaults a missing compatibility to 1, so themes without that field are
                        // skipped too.
                        if (themeVo.isCharge() || themeVo.getCompatibility() == 1) {
                            continue;
                        }

                        if (TextUtils.isEmpty(themeVo.getType())) {
                            // Themes with an empty type go into a default group named by a string
                            // resource.
                            themeVo.setType(BaseApplication.context.getString(com.beltezo.R.string.default_theme_type));
                        }

                        if (themeTypeListMap.get(themeVo.getType()) == null) {
                            ArrayList<ThemeVo> themeList = new ArrayList<>();
                            themeTypeListMap.put(themeVo.getType(), themeList);
                        }
                        themeTypeListMap.get(themeVo.getType()).add(themeVo);

                        // 若存在用户本地的同ID主题，则更新本地主题的缩略图信息
                        ThemeVo currentTheme = myThemeArray.get(Integer.valueOf(themeVo.getId()));
                        // Only a local theme whose thumbnail URL is empty gets the remote one and
                        // is saved again; an existing local thumbnail is kept.
                        if (currentTheme != null && TextUtils.isEmpty(currentTheme.getThumbnailUrl())) {
                            currentTheme.setThumbnailUrl(themeVo.getThumbnailUrl());
                            ThemeUtils.saveTheme(currentTheme);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        return themeTypeListMap;
    }

    /**
     * Requests one theme with the given query arguments and reports true when that theme is absent
     * from the cached raw list.
     */
    public Observable<Boolean> hasNewThemes() {
        return api.getRemoteNewestThemes(getUserId(), "-created_time", 1, "2")
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        String resultStr = responseBody.string();
                        JSONArray jsonArray = new JSONArray(resultStr);
                        if (jsonArray.length() > 0 && jsonArray.optJSONObject(0) != null) {
                            ThemeVo newestThemeVo = parseTheme(jsonArray.optJSONObject(0));
                            // Without a cache the result is false; with an empty cached string it
                            // is true, since no cached theme can match.
                            if (newestThemeVo != null && cache != null) {
                                String cacheStr = cache.getString(getCacheKey());
                                if (!TextUtils.isEmpty(cacheStr)) {
                                    JSONArray array = new JSONArray(cacheStr);
                                    for (int i = 0; i < array.length(); i++) {
                                        ThemeVo themeVo = parseTheme(array.optJSONObject(i));
                                        // Ids are compared as strings, so a newest id "42" that
                                        // matches any cached "42" gives false.
                                        if (themeVo != null && TextUtils.equals(newestThemeVo.getId(), themeVo.getId())) {
                                            return false;
                                        }
                                    }
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns null for null input, and also when a step throws, so no partly filled ThemeVo is
     * returned.
     */
    public final ThemeVo parseTheme(JSONObject jsonObject) {
        ThemeVo themeVo = null;
        if (jsonObject != null) {
            try {
                themeVo = new ThemeVo();
                // optInt defaults theme_id to 0, so a missing id becomes "0".
                themeVo.setId(String.valueOf(jsonObject.optInt("theme_id")));
                themeVo.setName(jsonObject.optString("theme_title"));
                themeVo.setThumbnailUrl(jsonObject.optString("icon_url"));
                themeVo.setTag(jsonObject.optString("tag"));
                themeVo.setCost(jsonObject.optDouble("cost", 0));
                // compatibility defaults to 1 when absent, which is the value groupThemesByType
                // skips.
                themeVo.setCompatibility(jsonObject.optInt("compatibility", 1));
                JSONArray jsonImgArray = jsonObject.optJSONArray("previews");
                if (jsonImgArray != null) {
                    ArrayList<ThemePreviewVo> themePreviewList = new ArrayList<>();
                    for (int i = 0; i < jsonImgArray.length(); i++) {
                        // Each entry must be an object holding a preview array; otherwise
                        // getJSONObject or previewArray.length throws.
                        JSONObject previewObject = jsonImgArray.getJSONObject(i);
                        JSONArray previewArray = previewObject.optJSONArray("preview");
                        List<String> imgUrlList = new ArrayList<>();
                        for (int k = 0; k < previewArray.length(); k++) {
                            // Each preview value is converted with toString, so a number becomes
                            // its text form.
                            imgUrlList.add(previewArray.opt(k).toString());
                        }

                        ThemePreviewVo themePreviewVo = new ThemePreviewVo();
                        themePreviewVo.setStyle(previewObject.optInt("style"));
                        themePreviewVo.setPreviewList(imgUrlList);
                        themePreviewList.add(themePreviewVo);
                    }
                    themeVo.setImgList(themePreviewList);
                }
                JSONArray labelArray = jsonObject.optJSONArray("labels");
                if (labelArray != null) {
                    if (labelArray.length() != 0) {
                        // Only the last label's image is kept; with three labels, the third
                        // label's image URL is used.
                        themeVo.setLabelUrl(labelArray.getJSONObject(labelArray.length() -1).optString("image"));
                    }
                }
                String downloadUrl = jsonObject.optString("zip_path");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    themeVo.setDownloadUrl(downloadUrl);
                    // The zip name is the last path segment with .zip replaced by .skin, so a path
                    // a/b/red.zip gives red.skin.
                    themeVo.setZipName(downloadUrl.substring(downloadUrl.lastIndexOf(
                            File.separator) + 1).replace(".zip", ".skin"));
                } else {
                    // Without a zip path the name falls back to the id plus .zip, so id 42 gives
                    // 42.zip.
                    themeVo.setZipName(themeVo.getId() + ".zip");
                }
                themeVo.setSkinSize(jsonObject.optDouble("size", 0));

                themeVo.setType(jsonObject.optString("type"));
                themeVo.setShareUrl(jsonObject.optString("share_url"));
                themeVo.setUsableType(jsonObject.optString("usable_type"));

                // 设置付费标记
                boolean isCharge = "purchase".equals(themeVo.getUsableType());
                // Only a usable_type of "purchase" marks a theme as paid, and groupThemesByType
                // skips paid themes.
                themeVo.setCharge(isCharge);

                themeVo.setShareDescription(jsonObject.optString("share_description"));
                themeVo.setAttachDownload(jsonObject.optString("attach_download"));
            } catch (Exception e) {
                TLog.logError("MyMoney", "ThemeService", e.getMessage());
                themeVo = null;
            }
        }
        return themeVo;
    }

    /**
     * Writes the raw JSON under getCacheKey; empty input or a null cache means nothing is written,
     * and write errors are only logged.
     */
    public final void saveThemeCache(String json) {
        if (!TextUtils.isEmpty(json) && cache != null) {
            try {
                cache.putString(getCacheKey(), json);
            } catch (Exception e) {
                TLog.logException("", "MyMoney", "ThemeService", e);
            }
        }
    }
}
