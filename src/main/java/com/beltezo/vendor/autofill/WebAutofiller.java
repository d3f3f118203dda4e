package com.beltezo.vendor.autofill;

import android.app.Activity;
import android.text.TextUtils;

import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.LogHelper;
import unnamed.RxCacheManager;

/**
 * Form helper of a bank/card site page, keyed by the site's code. Site codes come from
 * WebAutofillerApi.pullSiteCode (WebAutofillerTask caches them for a day under
 * "autofillerSiteCode"); loadData fetches the site's page table to tell the current page's code.
 * Uploads use only the endpoints WebAutofillerApi declares and only what the caller hands over.
 */
public class WebAutofiller {

    public static final String SITE_CODE_CACHE_KEY = "autofillerSiteCode";
    private static final String TAG = "WebAutofiller";

    /** Bank codes and urls from the last pullBankCodeAndUrl. */
    public static volatile BankCode bankCode;

    public String siteCode;
    public String otherInfo;
    public volatile SiteData siteData;
    public volatile String pageCode;

    public WebAutofiller() {
    }

    public WebAutofiller(String siteCode) {
        this.siteCode = siteCode;
    }

    public static WebAutofillerApi api() {
        return Networker.createService(URLConfig.formDataUrl, WebAutofillerApi.class);
    }

    public static Observable<AutofillBaseBean<List<SiteCode>>> pullSiteCode() {
        return api().pullSiteCode();
    }

    /** No caller hands any page HTML to push, so nothing is sent: answers false (not pushed). */
    public static boolean checkAndPushHtml() {
        return false;
    }

    /** Hands the listener the cached site code whose url the page url starts with ("" if none). */
    public static void checkSiteCode(Activity activity, FinishListener<String> listener, String url) {
        String code = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                String json = RxCacheManager.get(SITE_CODE_CACHE_KEY, String.class);
                if (!TextUtils.isEmpty(json)) {
                    List<SiteCode> codes = new Gson().fromJson(json, new TypeToken<List<SiteCode>>() {
                    }.getType());
                    if (codes != null) {
                        for (SiteCode siteCode : codes) {
                            if (siteCode != null && !TextUtils.isEmpty(siteCode.url) && url.startsWith(siteCode.url)) {
                                code = siteCode.code;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
        }
        if (listener != null && activity != null && !activity.isFinishing()) {
            listener.finish(code);
        }
    }

    /** Fetches this site's page table and keeps the code of the page at url. */
    public void loadData(final String url) {
        if (TextUtils.isEmpty(siteCode)) {
            return;
        }
        api().getPullSiteJson(null, null, null, siteCode)
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                    String json = bean != null ? bean.getData() : null;
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    SiteData data = new Gson().fromJson(json, SiteData.class);
                    siteData = data;
                    if (data != null && data.getPages() != null && url != null) {
                        for (SitePage page : data.getPages()) {
                            if (page != null && !TextUtils.isEmpty(page.getUrl()) && url.startsWith(page.getUrl())) {
                                pageCode = page.getPageCode();
                                break;
                            }
                        }
                    }
                }, e -> LogHelper.logCaught("", "base", TAG, e));
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    /** Sends the form data the page handed over to pushFormData for this site. */
    public void reportUserData(String userData, String url, String pageCode) {
        if (TextUtils.isEmpty(userData) || TextUtils.isEmpty(siteCode)) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userData);
        api().pushFormData(null, null, null, siteCode, body)
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                }, e -> LogHelper.logCaught("", "base", TAG, e));
    }

    /** The newer form endpoint takes a host that nothing in the app names: nothing is sent. */
    public void reportNewUserData(String userData, String url, String pageCode) {
    }

    public void pullBankCodeAndUrl() {
        api().pullBankCode(null, null, null)
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                    if (bean != null && bean.getData() != null) {
                        bankCode = bean.getData();
                    }
                }, e -> LogHelper.logCaught("", "base", TAG, e));
    }
}
