package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;
import com.ixterio.skate.Skate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class HomePopupResourceLoader {

    public final HomePopupsStatusCache popupStore;

    public HomePopupResourceLoader(HomePopupsStatusCache popupStore) {
        this.popupStore = popupStore;
    }

    public final boolean matchesScheme(String url, String scheme) {
        boolean ret = false;

        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String s = uri.getScheme();
            if(!TextUtils.isEmpty(s)) {
                if (s.equals(scheme)) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    public void loadPopupResources(final List<HomePopupData> popups) {
        Observable<ResourceResult> observable = Observable.create(new ObservableOnSubscribe<ResourceResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResourceResult> emitter) throws Exception {
                ResourceResult result;

                String url;
                // A null list throws inside subscribe, and RxJava sends that to the error
                // consumer, so completion and the reload never happen. Popups that are null, not
                // legal, or have an empty icon URL are skipped without logging an event.
                for(HomePopupData data : popups) {
                    if(data == null || !data.isLegal()) {
                        continue;
                    }

                    url = data.getIconUrl();
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }

                    //1.从缓存图片中查找
                    result = null;
                    // result is reset for each popup so a hit on an earlier popup cannot carry
                    // over. The download cache is looked up only for http and https URLs.
                    if(matchesScheme(url, "http") || matchesScheme(url, "https")) {
                        File file = Skate.getCachedFile(data.getIconUrl());
                        // A cached file that no longer exists on disk counts as a miss and falls
                        // through to the later checks.
                        if(file != null && file.exists()) {
                            //缓存图片存在
                            result = new ResourceResult(data.getId(), file.getAbsolutePath());
                        }
                    }

                    //2.从本地asstes中查找
                    if(result == null && url.toLowerCase().startsWith("file:///android_asset/")) {
                        Uri uri = Uri.parse(url);
                        String lastPathSegment = null;
                        lastPathSegment = uri.getPath().substring("/android_asset/".length());
                        if(!TextUtils.isEmpty(lastPathSegment)) {
                            InputStream is = null;
                            // Opening the stream only proves the asset exists; a missing asset
                            // throws, the exception is ignored, and result stays null.
                            try {
                                is = BaseApplication.context.getAssets().open(lastPathSegment);
                                if(null != is) {
                                    //本地asset图片存在
                                    result = new ResourceResult(data.getId(), true);
                                }
                            } catch (Exception e) {
                                // asset不存在时忽略
                            }finally{
                                if(null != is){
                                    //关闭流
                                    is.close();
                                }
                            }
                        }
                    }

                    //3.从android.resource资源中查找
                    if(result == null && matchesScheme(url, ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        //本地资源中图片存在
                        result = new ResourceResult(data.getId(), true);
                    }

                    //4.发出消息
                    if(result == null) {
                        //图片下载失败
                        EventTracker6.logViewWithExtra("首页弹窗_下载失败", String.valueOf(data.getId()));
                    } else {
                        //图片下载成功
                        EventTracker6.logViewWithExtra("首页弹窗_下载成功", String.valueOf(data.getId()));
                        // Only hits are emitted. An android.resource URI counts as a hit from its
                        // scheme alone, and both asset and resource hits carry fromAsset true with
                        // an empty path.
                        emitter.onNext(result);
                    }
                }

                // Runs once every popup has been checked, which triggers the loadFromStorage
                // action below.
                emitter.onComplete();
            }
        });

        // Cache and asset lookups run on the io scheduler, and results are applied on the main
        // scheduler, so this loader's changes to popupStore happen there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<ResourceResult>() {
                    @Override
                    public void accept(ResourceResult resourceResult) throws Exception {
                        // A result whose popup id has no status in the store is dropped.
                        PopupStatus state = popupStore.getStatus(resourceResult.getResourceId());
                        if(state == null) {
                            return;
                        }

                        boolean needSave = false;

                        boolean fromAsset = resourceResult.getFromAsset();
                        boolean origFromAsset = state.isFromAsset();
                        // Each field is compared before it is set, so storage is written only when
                        // a value really changed.
                        if(fromAsset != origFromAsset) {
                            state.setFromAsset(fromAsset);
                            needSave = true;
                        }

                        String path = resourceResult.getPath();
                        path = path == null ? "" : path;
                        String origPath = state.getPath();
                        // null and "" count as equal: an asset hit with path "" against a stored
                        // null path is not a change and causes no save.
                        origPath = origPath == null ? "" : origPath;
                        if(!path.equals(origPath)) {
                            state.setPath(path);
                            needSave = true;
                        }

                        if(needSave) {
                            // Saves once for each result that changed anything, even though a
                            // reload follows when the stream completes.
                            popupStore.saveToStorage();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("新手引导", "base", "HomePopupResourceRequester",throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Called only when the stream completes; after an error the store is not
                        // reloaded.
                        popupStore.loadFromStorage();
                    }
                });
    }

    /**
     * Its two constructors give the two kinds of hit: an asset or resource hit carries a fromAsset
     * flag and path "", while a cache hit carries the file path with fromAsset false.
     */
    public static class ResourceResult {
        public final long resourceId;
        public final String path;
        public final boolean fromAsset;

        public ResourceResult(long resourceId, boolean fromAsset) {
            this.resourceId = resourceId;
            this.path = "";
            this.fromAsset = fromAsset;
        }

        public ResourceResult(long resourceId, String path) {
            this.resourceId = resourceId;
            this.path = path;
            this.fromAsset = false;
        }

        public long getResourceId() {
            return resourceId;
        }

        public String getPath() {
            return path;
        }

        public boolean getFromAsset() {
            return fromAsset;
        }
    }
}
