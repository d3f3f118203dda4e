/*
 * Sends the splash ad search request and hands the parsed result to a callback. requestSplash
 * builds a cold Observable, so nothing runs until it is subscribed. Then the checks run on an io
 * thread, the ad slot size is measured on the main scheduler, and the encrypted request is sent
 * and parsed on io. The response interceptor and the callback run on the main scheduler.
 * splitConfig filters the response config, and getContentSize supplies the size, read from prefs
 * or measured from the splash layout.
 */
package com.ixterio.android.splash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.beltezo.util.AESEncryptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ContextDimensionsKt;
import io.reactivex.functions.Function;
import unnamed.JsonUtils3;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import unnamed.SearchPositionResult;
import unnamed.SplashAdData;
import unnamed.SplashRequestBean;
import unnamed.SplashRequestCallback;
import unnamed.ThrowingConsumer;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Retrofit;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;

/**
 * 开屏广告网络请求采购员
 **/
public class SplashRequester {

    //分割配置
    public final Map<String, String> splitConfig(String config) {
        // Objects with an empty or missing "disappear" value go to "config", the rest to "order".
        // For example, [{"a":1},{"disappear":"x"}] splits into "[{"a":1}]" and
        // "[{"disappear":"x"}]". Both keys are put only after the loop, so an empty input or one
        // that fails to parse gives an empty map.
        Map<String, String> configMap = new HashMap<>();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray jsonArray = new JSONArray(config);
                JSONArray config_jsonArray = new JSONArray();
                JSONArray order_jsonArray = new JSONArray();
                final int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    //按disappear字段是否为空分为两组
                    String disappear = object.optString("disappear");
                    if (TextUtils.isEmpty(disappear)) {
                        config_jsonArray.put(object);
                    } else {
                        order_jsonArray.put(object);
                    }
                }
                configMap.put("config", config_jsonArray.toString());
                configMap.put("order", order_jsonArray.toString());
            } catch (Exception e) {
                SplashLog.createError().setThrowable(e).log();
            }
        }
        return configMap;
    }

    @NonNull
    public Observable<SearchResponse> requestSplash(final SplashRequestBean requestBean, final SplashRequestCallback splashListener, long timeout) {
        // Read once when the Observable is built, not when it is subscribed.
        final Context appContext = SplashSdk.getInstance().getApplication();
        //第一步：检查上下文、网络和请求拦截器
        return Observable.create(new ObservableOnSubscribe<SplashRequestBean>() {
            @Override
            public void subscribe(ObservableEmitter<SplashRequestBean> emitter) throws Exception {
                // Each failure ends the chain with onError before any request is made, and
                // doOnError reports it to the listener.
                if (appContext == null) {
                    emitter.onError(new RuntimeException("context is null"));
                } else if (!NetworkUtils2.isNetworkAvailable(appContext)) {
                    emitter.onError(new RuntimeException("Network unavailable"));
                } else if (SplashSdk.getInstance().checkAdType(InterceptorRegistry.RequestInterceptor.class, requestBean)) {
                    emitter.onError(new RuntimeException("request interceptor intercept"));
                } else {
                    //配置中提供的地理位置信息
                    Pair location = SplashSdk.getInstance().getConfigOrDefault().getLocation();
                    // Null parts of the pair become empty strings; with no location, the bean's
                    // fields are left as they were.
                    if (location != null) {//接下来，赋值到实体类业务请求体
                        requestBean.locationFirst = location.first == null ? "" : String.valueOf(location.first);
                        requestBean.locationSecond = location.second == null ? "" : String.valueOf(location.second);
                    }
                    emitter.onNext(requestBean);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                //第二步：测量开屏内容尺寸，写入开屏广告位的宽高
                .observeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<SplashRequestBean>() {
            @Override
            public void accept(SplashRequestBean requestBean) throws Exception {
                // The surrounding scheduler switches place this step, which inflates and measures
                // a layout, on the main scheduler. The request that follows goes back to Schedulers.io().
                Pair<Integer, Integer> pair = getContentSize(appContext);
                // A null size turns into an error, so the request is never sent.
                if (pair == null) {//宽高数据非法，直接就抛异常了
                    throw new RuntimeException("request size is null");
                }
                List<SearchPositionResult> positionList = requestBean.positions;
                if (positionList != null && !positionList.isEmpty()) {
                    for (SearchPositionResult resultBean : positionList) {
                        if (resultBean == null) {
                            continue;
                        }
                        // Only positions with id "SP" or "SPCP" get the size; others keep whatever
                        // width and height they carried.
                        if ("SP".equals(resultBean.positionId) || "SPCP".equals(resultBean.positionId)) {
                            resultBean.width = pair.first.toString();
                            resultBean.height = pair.second.toString();
                        }
                    }
                }
            }
        }).observeOn(Schedulers.io())
                //第三步：构建请求并同步执行
                .map(new Function<SplashRequestBean, SearchResponse>() {
            @Override
            public SearchResponse apply(SplashRequestBean requestBean) throws Exception {
                // This map and every step before it sit under the following timeout. If no
                // response arrives within timeout milliseconds of subscription, the chain fails
                // with a TimeoutException that doOnError reports.
                SplashConfig config = SplashSdk.getInstance().getConfigOrDefault();
                Call.Factory callFactory = config.getCallFactoryValue();
                Retrofit.Builder builder = new Retrofit.Builder();
                // Without a configured call factory, Retrofit falls back to its default client.
                if (callFactory != null) {
                    builder.callFactory(callFactory);
                }
                // A new Retrofit instance is built for every request from the current config.
                Retrofit build = builder.baseUrl(config.getBaseUrl()).build();
                AdReportService cloudSettingApi = build.create(AdReportService.class);
                //请求参数
                JSONObject paramJsonObject = JsonUtils3.toJsonObject(requestBean);

                //添加配置中的额外参数
                Map<String, Object> extraParams = config.extraParams;
                // extraParams keys are put after the bean's own fields, and provider keys after
                // those. JSONObject.put replaces existing keys, so on a shared key the later
                // source wins.
                if (extraParams != null && extraParams.size() > 0) {
                    try {
                        for (Map.Entry<String, Object> next : config.extraParams.entrySet()) {
                            paramJsonObject.put(next.getKey(), next.getValue());
                        }
                    } catch (Exception e) {
                        SplashLog.createError().setThrowable(e).log();
                        // Rethrown after logging, so the error reaches doOnError and the listener.
                        throw e;
                    }
                }
                SearchResponse resp = new SearchResponse();
                String respStr = "";

                //添加参数提供器给出的额外参数
                if (config.getExtraParamsProvider() != null) {
                    try {
                        Map<String, Object> value = (Map<String, Object>) config.getExtraParamsProvider().value();
                        if (value != null) {
                            for (Map.Entry<String, Object> next : value.entrySet()) {
                                paramJsonObject.put(next.getKey(), next.getValue());
                            }
                        }
                    } catch (Exception e) {
                        SplashLog.createError().setThrowable(e).log();
                        throw e;
                    }
                }
                //加密请求参数并发起请求
                String requestUrl = paramJsonObject.toString();
                String encryptString;
                try {
                    // The whole JSON parameter string is encrypted and sent as the single request
                    // argument; the plain form is used only in the log below.
                    encryptString = AESEncryptUtil.encryptStrByAES(requestUrl, 0);
                } catch (Exception e) {
                    SplashLog.createError().setThrowable(e).log();
                    throw e;
                }
                // The call runs synchronously on this io thread. Retrofit gives a null body for an
                // unsuccessful HTTP status, which leaves respStr empty and resp with its defaults.
                // The resCode "-1" then routes to the failure callback.
                ResponseBody body = cloudSettingApi.request(encryptString).execute().body();
                if (body != null) {
                    respStr = body.string();
                }
                if (!TextUtils.isEmpty(respStr)) {//解析响应
                    try {
                        JSONObject jsonObject = new JSONObject(respStr);
                        resp.version = jsonObject.optString("ver");
                        // optString gives "" for a missing key, which isSuccess treats as failure.
                        resp.resCode = jsonObject.optString("resCode");
                        resp.errorDesc = jsonObject.optString("errorDesc");
                        if (resp.isSuccess()) {//只保留不含disappear字段的配置
                            // Only entries without a disappear value are kept and the "order" half
                            // is dropped. A config that fails to split leaves an empty string.
                            Map<String, String> splitCities = splitConfig(jsonObject.optString("config"));
                            String splitCityConfig = splitCities.get("config");
                            resp.config = splitCityConfig != null ? splitCityConfig : "";
                        }
                    } catch (Exception e) {
                        // A body that is not JSON is logged, and resp is still returned with
                        // whatever fields were set. For example, it keeps the defaults when the
                        // JSONObject constructor itself fails.
                        SplashLog.createError().setThrowable(e).log();
                    }
                }
                SplashLog.createInfo().appendBody("request success")
                        .appendExtra("Url", config.getBaseUrl() + "/online_ad/api/search.do")
                        .appendExtra("Params", requestUrl)
                        .appendExtra("Response", respStr)
                        .log();
                // Hash of the filled fields while signature is still 0; step five compares it with
                // a fresh hash.
                resp.signature = resp.contentHash();//记录响应内容的哈希，用于判断响应是否被拦截器修改
                return resp;
            }
        }).timeout(timeout, TimeUnit.MILLISECONDS)

                //第四步，定向切回主线程，让业务回调得到响应
                .observeOn(SchedulerProvider.getMainScheduler())

                //第五步，处理响应结果并回调
                .doOnNext(new ThrowingConsumer<SearchResponse>() {
            @Override
            public void accept(SearchResponse response) throws Exception {
                // A true answer becomes an error, so the listener gets onFailure through doOnError
                // instead of onSuccess.
                if (SplashSdk.getInstance().checkAdType(InterceptorRegistry.ResponseInterceptor.class, response)) {//响应被拦截
                    throw new RuntimeException("Interceptor intercept");
                }
                // A mismatch only adds an info log; the response is used either way.
                if (response.contentHash() != response.signature) {//哈希不同说明响应被拦截器修改
                    SplashLog.createInfo().appendBody("response is modified by the interceptor")
                            .appendExtra("Response", response).log();
                }
                if (response.isSuccess()) {//成功了，解析配置并回调
                    if (splashListener != null) {
                        // Each config element is parsed as SplashAdData, and elements that fail
                        // are left out of the list.
                        splashListener.onSuccess(response.parseBeanList(SplashAdData.class));
                    }
                } else {//业务失败
                    if (splashListener != null) {
                        // A business failure is delivered here rather than through onError, so
                        // doOnError does not call onFailure a second time.
                        splashListener.onFailure(new Throwable("request fail, code : " + response.resCode + "  message : " + response.errorDesc));
                    }
                    SplashConfig config = SplashSdk.getInstance().getConfigOrDefault();
                    SplashLog.createError().appendBody("request fail")
                            .appendExtra("Url", config.getBaseUrl() + "/online_ad/api/search.do")
                            .appendExtra("Params", requestBean)
                            .appendExtra("Response", response)
                            .log();
                }
            }
            //请求出错
        }).doOnError(new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from every earlier step arrive here, including the timeout and exceptions
                // thrown in doOnNext. The error still continues to the subscriber afterwards.
                if (splashListener != null) {
                    splashListener.onFailure(throwable);
                }
                SplashConfig config = SplashSdk.getInstance().getConfigOrDefault();
                SplashLog.createError().appendBody("request fail")
                        .setThrowable(throwable)
                        .appendExtra("Url", config.getBaseUrl() + "/online_ad/api/search.do")
                        .appendExtra("Params", requestBean)
                        .log();

            }
        });
    }

    //优先读取本地保存的宽高，否则测量开屏布局中内容区域的宽高
    public static Pair<Integer, Integer> getContentSize(@NonNull Context context) {
        // A stored size is used only when both values are non-negative; the -1 defaults send the
        // call on to measurement.
        int width = SplashPrefs.defaultPrefs(context).get("splash_content_width", -1);
        int height = SplashPrefs.defaultPrefs(context).get("splash_content_height", -1);
        if (width >= 0 && height >= 0) {
            return new Pair<>(width, height);
        }
        View contentView = null;
        try {
            LinearLayout rootView = new LinearLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ContextDimensionsKt.getScreenShortSide(context),
                    ContextDimensionsKt.getScreenLongSide(context));
            rootView.setLayoutParams(params);
            rootView.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true, the inflater returns rootView, so the view measured below is
            // the LinearLayout holding the inflated layout.
            contentView = inflater.inflate(R.layout.msplash_layout_splash, rootView, true);
        } catch (Exception e) {
            SplashLog.createError().setThrowable(e).log();
        }
        if (contentView == null) {
            return null;
        }
        try {//按屏幕尺寸精确测量
            // Measured exactly at the screen's short side by its long side, a portrait full
            // screen, whatever the current orientation.
            contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.getScreenShortSide(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.getScreenLongSide(context), View.MeasureSpec.EXACTLY));
            View splashContentFl = contentView.findViewById(R.id.msplash_splash_content_fl);
            // A missing content view or any measuring error gives null, which the request step
            // turns into an error.
            if (splashContentFl != null) {
                height = splashContentFl.getMeasuredHeight();
                width = splashContentFl.getMeasuredWidth();
                SplashLog.createInfo().appendBody("Measure splash size")
                        .appendExtra("Height", height)
                        .appendExtra("Width", width).log();
                return new Pair<>(width, height);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
