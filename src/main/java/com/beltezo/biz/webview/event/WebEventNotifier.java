/*
 * Relays named cross-page events from native code to JavaScript callbacks that web pages have
 * registered, through one shared instance. A page registers one SdkCall per WebView and event
 * name, and only names in supportedEvents are accepted. notifyEvent drops events that are
 * unsupported or have no listener, can transform the data through a RequestSender, then calls
 * dispatchEvent. dispatchEvent builds an {"event", "value"} JSON object and answers each listener
 * on its Activity's UI thread. notifyWebView targets a single WebView. All access to callbacks is
 * synchronized on that map.
 */
package com.beltezo.biz.webview.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beltezo.jssdk.JsSdkProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import unnamed.RequestSender;
import unnamed.Schedulers;
import unnamed.ThrowingConsumer;
import unnamed.StoreIdMapper;
import unnamed.JsonUtils3;

/**
 * 提供接收跨页面事件和回调作用
 */
public final class WebEventNotifier {
    /**
     * Created eagerly; getInstance always returns this same object.
     */
    public static final WebEventNotifier instance = new WebEventNotifier();
    /**
     * Weak keys let an entry disappear once its WebView is no longer strongly reachable. Each
     * WebView holds at most one SdkCall per event, and registering again replaces it.
     */
    public final Map<WebView, Map<String, JsSdkProcessor.SdkCall>> callbacks = new WeakHashMap<>();
    /*定义支持的跨页面事件名称*/
    public static final List<String> supportedEvents = new ArrayList<String>() {
        {
            add("addTransaction");
            add("addAccount");
            add("addCategory");
            add("useTemplate");
            add("setBudget");
            add("viewChart");
            add("addTransfer");
            add("addTemplate");
            add("addMember");
            add("addProject");
            add("addCorporation");
            add("changeTheme");
            add("addAccountbook");
            add("webPageVisible");
            add("updateAccount");
            add("syncAccountBook");
            add("changeAvatar");
            add("webPageDisappear");
            add("setBabyData");
            add("setSalary");
        }
    };

    /**
     * Maps an event to the RequestSender that transforms its data before dispatch. It is static,
     * so registerHandler changes it for every caller.
     */
    public static final Map<String, RequestSender> handlers = new HashMap<String, RequestSender>() {
        {
            put("addAccountbook", new StoreIdMapper());
        }
    };


    public static WebEventNotifier getInstance() {
        return instance;
    }

    /**
     * 调用event对应的数据处理handler，以处理data，返回处理结果 <br>
     * 如果data为RequestSender类型，则会使用它来取代handler
     * @param event    event
     * @param data     data
     */
    public final Observable<Object> handleData(@NonNull String event, @NonNull Object data) {
        // A RequestSender passed as data overrides the registered handler and is called with null
        // data. When no handler applies, or sendRequest throws or returns null, the method falls
        // back to Observable.just with whatever data holds at that point.
        RequestSender handler = handlers.get(event);
        if (data instanceof RequestSender) {
            //如果data是RequestSender类型，则将handler替换为它
            handler = (RequestSender) data;
            data = null;
        }

        Observable<Object> result = null;
        if (handler != null) {
            try {
                result = handler.sendRequest(event, data);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "WebEventNotifier", e);
            }
            if (result != null) {
                // Subscription work runs on the IO scheduler, and items come back on the main
                // scheduler, so dispatchEvent then runs on the main thread.
                result = result.subscribeOn(Schedulers.getIo());
                result = result.observeOn(SchedulerProvider.getMainScheduler());
                return result;
            }
        }
        Observable<Object> empty = Observable.just(data);
        return empty;
    }

    /**
     * True if any registered WebView has a non-null SdkCall for the event; an empty or null event
     * gives false.
     */
    public final boolean hasCallback(String event) {
        if (!TextUtils.isEmpty(event)) {
            synchronized (callbacks) {
                for (Map<String, JsSdkProcessor.SdkCall> callMap : callbacks.values()) {
                    if (callMap != null && !callMap.isEmpty()) {
                        if (callMap.containsKey(event)) {
                            JsSdkProcessor.SdkCall call = callMap.get(event);
                            if (call != null) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    public final boolean isSupportedEvent(String event) {
        return !TextUtils.isEmpty(event) && supportedEvents.contains(event);
    }

    /**
     * 通知无参事件
     *
     * @param event
     */
    public void notifyEmpty(String event) {
        // Goes straight to dispatchEvent with null, skipping the supported-event and listener
        // checks. The JSON sent then has no "value" key.
        sendEvent(event, null);
    }

    public void notifyEvent(final String event, Object data) {
        if (!isSupportedEvent(event)) {
            return;
        }//没有注册回调，直接返回
        if (!hasCallback(event)) {
            return;
        }

        // Non-null data is dispatched only after handleData emits; a failure is logged and nothing
        // is dispatched. Null data is dispatched at once on the caller's thread.
        if (data != null) {
            Observable<Object> dataTransform = handleData(event, data);
            dataTransform.subscribe(new ThrowingConsumer<Object>() {
                @Override
                public void accept(Object value) throws Exception {
                    dispatchEvent(event, value);
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    LogHelper.logThrowable("base", "WebEventNotifier", "", e);
                }
            });
        } else {
            dispatchEvent(event, null);
        }
    }

    /**
     * 发送带参事件
     *
     * @param event
     * @param value
     */
    public void sendEvent(String event, JSONObject value) {
        // Like notifyEmpty, this skips isSupportedEvent and hasCallback.
        dispatchEvent(event, value);
    }


    /**
     * 通知指定的WebView发生了事件
     *
     * @param webView
     * @param event
     */
    public void notifyWebView(WebView webView, final String event) {
        // The lock is held only to read the SdkCall; the responses are posted afterward, outside
        // it.
        if (!isSupportedEvent(event)) {
            return;
        }
        final JsSdkProcessor.SdkCall sdkCall;
        synchronized (callbacks) {
            Map<String, JsSdkProcessor.SdkCall> callbackMap = callbacks.get(webView);
            sdkCall = callbackMap != null ? callbackMap.get(event) : null;
        }
        {
            // The first response goes through the call's context when that is an Activity that is
            // not finishing. For webPageDisappear the same payload is also sent through the
            // fragment's Activity, whether or not the first branch ran.
            if (sdkCall != null) {
                Context context = sdkCall.getContext();
                if (context instanceof Activity) {
                    final Activity mHostActivity = (Activity) context;
                    if (!mHostActivity.isFinishing()) {
                        // The payload always has an empty value, for example
                        // {"event":"webPageVisible","value":{}}.
                        final JSONObject result = new JSONObject();
                        try {
                            result.put("event", event);
                            result.put("value", new JSONObject());
                        } catch (JSONException e) {
                            LogHelper.logThrowable("base", "WebEventNotifier", "", e);
                        }
                        mHostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //向JS端返回结果
                                sdkCall.respond(true, 0, "success", result);
                            }
                        });
                    }
                }
                //附加处理页面消失事件
                if ("webPageDisappear".equals(event)) {
                    if (sdkCall.getFragment() != null && sdkCall.getFragment().getActivity() != null) {
                        final JSONObject result = new JSONObject();
                        try {
                            result.put("event", event);
                            result.put("value", new JSONObject());
                        } catch (JSONException e) {
                            LogHelper.logThrowable("base", "WebEventNotifier", "", e);
                        }
                        sdkCall.getFragment().getActivity()
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sdkCall.respond(true, 0, "success", result);
                                        }
                                    });
                    }
                }
            }
        }
    }

    /**
     * 通知数据到注册该事件的页面
     */
    public final void dispatchEvent(final String event, Object data) {
        // Matching calls are gathered under the lock and answered after it is released, so respond
        // never runs while holding callbacks. The HashSet drops duplicate SdkCall objects.
        Set<JsSdkProcessor.SdkCall> calls = new HashSet<>();
        synchronized (callbacks) {
            for (Map<String, JsSdkProcessor.SdkCall> callMap : callbacks.values()) {
                if (callMap != null && !callMap.isEmpty()) {
                    JsSdkProcessor.SdkCall call = callMap.get(event);
                    if (call != null) {
                        calls.add(call);
                    }
                }
            }
        }

        for (final JsSdkProcessor.SdkCall sdkCall : calls) {
            final JSONObject result = new JSONObject();
            try {
                result.put("event", event);
                if (data != null) {
                    Object converted;
                    // JSONObject and JSONArray are passed through as they are; other objects are
                    // converted with JsonUtils3. If that conversion throws, the raw object is
                    // stored instead. Null data leaves out the "value" key.
                    if (data instanceof JSONObject || data instanceof JSONArray) {
                        converted = data;
                    } else {
                        try {
                            converted = JsonUtils3.toJsonObject(data);
                        } catch (Exception e) {
                            LogHelper.logThrowable("base", "WebEventNotifier", "", e);
                            converted = data;
                        }
                    }
                    result.put("value", converted);
                }
            } catch (JSONException e) {
                LogHelper.logThrowable("base", "WebEventNotifier", "", e);
            }
            WebView webView = sdkCall.getWebView();
            Context context = sdkCall.getContext();
            // Calls with no WebView, with a context that is not an Activity, or with an Activity
            // that is finishing are skipped silently.
            if (webView != null && context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sdkCall.respond(true, 0, "success", result);
                        }
                    });
                }
            }
        }
    }

    /**
     * 注册指定webView对处理某事件的分发
     * @param webView  webView
     * @param event    event
     * @param call     call
     * @return 是否注册成功
     */
    public boolean registerCallback(WebView webView, String event, JsSdkProcessor.SdkCall call) {
        // Returns false for a null WebView or call, or for an unsupported event. Otherwise the
        // per-WebView map is created when first needed, and any earlier call for the same event is
        // overwritten.
        if (webView == null || call == null || !isSupportedEvent(event)) {
            return false;
        }

        synchronized (callbacks) {
            Map<String, JsSdkProcessor.SdkCall> callMap = callbacks.get(webView);
            if (callMap == null) {
                callMap = new HashMap<>();
                callbacks.put(webView, callMap);
            }
            callMap.put(event, call);
            return true;
        }
    }

    /**
     * 注册处理数据的handler.handler不能为空
     * @param event   event
     * @param handler handler
     */
    public void registerHandler(String event, RequestSender handler) {
        // An empty event or a null handler is ignored; an existing handler for the event is
        // replaced.
        if (TextUtils.isEmpty(event) || handler == null) {
            return;
        }

        handlers.put(event, handler);
    }

    /**
     * 解除webView对处理某事件的分发
     * @param webView  webView
     * @param event    event
     * @return 是否注销成功
     */
    public boolean unregisterCallback(WebView webView, String event) {
        // Returns true only when a call was actually removed. The per-WebView map is kept even
        // when it becomes empty; hasCallback and dispatchEvent skip empty maps.
        if (webView == null || TextUtils.isEmpty(event)) {
            return false;
        }

        synchronized (callbacks) {
            Map<String, JsSdkProcessor.SdkCall> callMap = callbacks.get(webView);
            if (callMap != null) {
                JsSdkProcessor.SdkCall call = callMap.remove(event);
                if (call != null) {
                    return true;
                }
            }
        }

        return false;
    }
}
