package com.beltezo.book.templateguide.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.common.url.URLConfig;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.GsonUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.utils.RequestUtil;
import com.beltezo.vendor.http.Networker;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.skate.Skate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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

/**
 * 帐本模板推荐数据请求类
 */
public class RecommendRequester {
    /**
     * Process-wide singleton. Every caller of getInstance shares the listener sets and the
     * templates and guidePages lists.
     */
    public static final RecommendRequester instance = new RecommendRequester();

    public final List<RecommendTemplate> templates = new ArrayList<>();
    public final List<GuidePageBean> guidePages = new ArrayList<>();

    /**
     * These are sets, so adding the same listener twice keeps one entry. The notify methods
     * iterate over a copy, so a listener may remove itself from inside its callback. The template
     * listeners are copy-on-write, so adding or removing on another thread never disturbs a
     * notification in progress.
     */
    public final Set<TemplateDownloadListener> templateListeners = new CopyOnWriteArraySet<>();
    public final Set<ResourceDownloadListener> resourceListeners = new HashSet<>();

    public volatile RecommendTemplateBean recommendBean;

    public static class RecommendTraceInfo{

    }

    public static RecommendRequester getInstance(){
        return instance;
    }

    /**
     * 资源监听方法
     */
    public void addResourceListener(ResourceDownloadListener l){
        if(l != null){
            resourceListeners.add(l);
        }
    }

    public void addTemplateListener(TemplateDownloadListener l){
        if(l != null){
            templateListeners.add(l);
        }
    }

    /**
     * Builds a comma-separated list of installed app labels. For example, three apps labelled A, B
     * and C give "A,B,C". Entries with no package info, no application info or an empty label are
     * skipped.
     */
    public final String getInstalledAppNames() {
        List<PackageInfo> packageInfoList = MyMoneyCommonUtil.getInstalledPackages(BaseApplication.context);
        StringBuilder sb = new StringBuilder();
        if (packageInfoList != null) {
            int size = packageInfoList.size();
            for (int i = 0; i < size; i++) {
                PackageInfo info = packageInfoList.get(i);
                if (info == null) {
                    continue;
                }
                PackageItemInfo appInfo = info.applicationInfo;
                if (appInfo == null) {
                    continue;
                }
                String appName = appInfo.loadLabel(BaseApplication.context.getPackageManager()).toString();
                if (!TextUtils.isEmpty(appName)) {
                    // 只加入能获取到应用名称的 app
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(appName);
                }
            }
        }
        return sb.toString();
    }

    public RecommendTemplateBean getRecommendBean() {
        return recommendBean;
    }

    /**
     * Converts each non-null story into a RecommendTemplate and appends it to templates while
     * holding its lock. Returns true only if at least one item was non-null. A null bean or an
     * all-null list gives false, which the caller reports as onEmpty.
     */
    public final boolean parseRecommendBean(RecommendTemplateBean b){
        boolean result = false;
        if(b != null){
            synchronized (templates){
                templates.clear();
                for(RecommendTemplateBean.GuideStoryRespVo item : b.guideStoryRespVos){
                    if(item != null){
                        result = true;
                        RecommendTemplate vo = new RecommendTemplate();
                        vo.isAutoCreate = false;
                        // templateId must parse as a decimal long. Otherwise NumberFormatException
                        // ends the recommend stream in its error handler, and no listener is
                        // notified.
                        vo.id = Long.parseLong(item.templateId);
                        vo.name = item.templateName;
                        vo.coverUrl = item.referrerIcon;
                        vo.recommender = item.referrerName;
                        // Tags are split on the full-width comma, so "A，B" becomes [A, B]. A
                        // string without one yields a single tag.
                        String[] tags = item.referrerTags.split("，");
                        List<String> tagList = new ArrayList<>();
                        tagList.addAll(Arrays.asList(tags));
                        vo.tags = tagList;
                        vo.bookNums = item.referrerBooks;
                        vo.recommendation = item.suggestion;
                        templates.add(vo);
                    }
                }
            }
        }
        return result;
    }

    public boolean hasRecommendBean(){
        return recommendBean != null;
    }

    public final void notifyGuidePageListeners(GuidePageBean p){
        for(ResourceDownloadListener l : new HashSet<>(resourceListeners)){
            if(l != null){
                l.onGuidePageDownloaded(p);
            }
        }
    }

    public final void notifyTemplatesEmptyListeners(){
        for(TemplateDownloadListener l : templateListeners){
            if(l != null){
                l.onEmpty();
            }
        }
    }

    public final void notifyTemplatesLoadedListeners(List<RecommendTemplate> ts){
        for(TemplateDownloadListener l : templateListeners){
            if(l != null){
                l.onSuccess(ts);
            }
        }
    }

    public void removeResourceListener(ResourceDownloadListener l){
        if(l != null){
            resourceListeners.remove(l);
        }
    }

    public void removeTemplateListener(TemplateDownloadListener l){
        if(l != null){
            templateListeners.remove(l);
        }
    }

    /**
     * 请求帐本模板推荐数据
     */
    public CompositeDisposable requestRecommendations(Observable<ResponseBody> otherResp) {
        CompositeDisposable cd = new CompositeDisposable();
        if(NetworkUtils.isNetworkAvailable(BaseApplication.context)){
            cd.add(requestRecommendBooks(otherResp));
            cd.add(requestGuidePages());
        }
        return cd;
    }

    /**
     * Guide pages reach resource listeners on the main thread, with one call per page.
     */
    public final Disposable requestGuidePages() {
        TemplateRecommedApi api = Networker.createApi(URLConfig.recommendBaseUrl, TemplateRecommedApi.class);
        return api.requestGuidePage(
                        RequestUtil.getDeviceInfo(), ChannelUtil.getChannel(), "android", MyMoneyCommonUtil.getVersionName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, List<GuidePageBean>>() {
                    @Override
                    public List<GuidePageBean> apply(ResponseBody body) throws Exception {
                        String json = body.string();
                        TLog.debug("RecommendRequester", "request guide page :" + json);
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only keys made of digits become pages. The key is kept as pageIndex,
                            // and pages failing isValid are dropped.
                            synchronized (guidePages) {
                                guidePages.clear();
                                Iterator<String> iter = jsonObject.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key == null || !TextUtils.isDigitsOnly(key)) {
                                        continue;
                                    }
                                    JSONObject jsonValue = jsonObject.optJSONObject(key);
                                    if (jsonValue != null) {
                                        GuidePageBean p = GsonUtil.fromJson2(GuidePageBean.class, jsonValue.toString());
                                        p.pageIndex = key;
                                        if (p.isValid()) {
                                            guidePages.add(p);
                                        }
                                    }
                                }
                            }
                        }
                        return guidePages;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<List<GuidePageBean>, ObservableSource<GuidePageBean>>() {
                    @Override
                    public ObservableSource<GuidePageBean> apply(final List<GuidePageBean> pages) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<GuidePageBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<GuidePageBean> e) throws Exception {
                                // A page is emitted only if its image already has an existing
                                // cached file. Other pages are dropped without any callback.
                                for (GuidePageBean p : pages) {
                                    //判断文件是否下载
                                    if (p != null && !TextUtils.isEmpty(p.imageUrl)) {
                                        //判断图片是否存在缓存
                                        File pic = Skate.getCachedFile(p.imageUrl);
                                        if (pic != null && pic.exists()) {
                                            e.onNext(p);
                                        }
                                    }
                                }
                                e.onComplete();
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GuidePageBean>() {
                    @Override
                    public void accept(GuidePageBean p) {
                        notifyGuidePageListeners(p);
                        TLog.debug("RecommendRequester", "download guide pic success :" + p.imageUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Parse and network failures end here, and listeners are not told.
                        TLog.error("", "book", "RecommendRequester", "新手引导推荐失败", throwable);
                    }
                });
    }

    /**
     * This stream has no observeOn, so both map steps and the listener callbacks run on an io
     * scheduler thread, not the main thread.
     */
    public final Disposable requestRecommendBooks(Observable<ResponseBody> otherResp) {
        MultipartBody.Builder formBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        formBuilder.addFormDataPart("device_id", MyMoneyCommonUtil.getDeviceId());
        formBuilder.addFormDataPart("app_list", getInstalledAppNames());

        return otherResp.subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, RecommendTemplateBean>() {
                    @Override
                    public RecommendTemplateBean apply(ResponseBody body) throws Exception {
                        if (body != null) {
                            String json = body.string();
                            TLog.debug("RecommendRequester", "request recommend books :" + json);
                            if (!TextUtils.isEmpty(json)) {
                                // recommendBean is volatile so that getRecommendBean and
                                // hasRecommendBean on other threads see this write.
                                recommendBean = GsonUtil.fromJson2(RecommendTemplateBean.class, json);
                                TLog.debug("RecommendRequester", "request recommend json :" + recommendBean);
                            }
                        }
                        // With a null body or empty JSON, the previous bean is returned. If there
                        // is none, this is null, which RxJava 2 turns into an error, so neither
                        // onSuccess nor onEmpty fires.
                        return recommendBean;
                    }
                }).map(new Function<RecommendTemplateBean, Boolean>() {
                    @Override
                    public Boolean apply(RecommendTemplateBean recommend){
                        return parseRecommendBean(recommend);
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        if(result){
                            // Listeners receive the shared templates list itself, not a copy.
                            notifyTemplatesLoadedListeners(templates);
                        }else {
                            notifyTemplatesEmptyListeners();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        TLog.exception("", "book", "RecommendRequester", throwable);
                    }
                });
    }
}
