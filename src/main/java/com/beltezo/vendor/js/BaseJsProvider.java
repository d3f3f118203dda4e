package com.beltezo.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.beltezo.utils.AppInfoUtil;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;
import com.beltezo.vendor.router.MRouter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.LoadCallback;
import unnamed.LocationInfo;
import unnamed.LogHelper;
import unnamed.ToastUtils;
import unnamed.TypeMarker2;
import unnamed.WebViewHolder;

/**
 * The web pages' base calls (tel:, route, toast, close, location, client info, title...), added to
 * WebRouter for every page by WebFunctionManager. Calls of the zenlanix protocol (version 1) and of the
 * encrypted one (version 2) both come as ZenlanixProvider.ProcessorV1: their parameters are the JSON "p".
 */
@TypeMarker2
public class BaseJsProvider {
    private static final String TAG = "BaseJsProvider";

    /** tel:... links open the dialler with the number. */
    public void callTel(BridgeHandler handler) {
        Context context = ((WebViewHolder) handler).getContext();
        if (context == null || TextUtils.isEmpty(handler.name())) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(handler.name())));
    }

    public void showToast(BridgeHandler handler) {
        JSONObject params = params(handler);
        if (params != null && !TextUtils.isEmpty(params.optString("message"))) {
            ToastUtils.show(params.optString("message"));
        }
    }

    public void showToastV2(BridgeHandler handler) {
        showToast(handler);
    }

    /** Closes the page's activity. */
    public void close(BridgeHandler handler) {
        closeView(handler);
    }

    /** Opens the url of the parameters: a route link goes to its page, any other url to a web page. */
    public void requestGoToUrl(BridgeHandler handler) {
        JSONObject params = params(handler);
        if (params != null) {
            MRouter.autoRouter(params.optString("url"));
        }
    }

    /** A route link (the call's url itself) goes to its page. */
    public void route(BridgeHandler handler) {
        MRouter.autoRouter(handler.name());
    }

    /** Answers {latitude, longitude, address} or a failure. */
    public void requestLocation(BridgeHandler handler) {
        final ZenlanixProvider.ProcessorV1 call = processor(handler);
        if (call == null) {
            return;
        }
        MyMoneyLocationManager.getInstance().requestLocation(new LoadCallback() {
            @Override
            public void onSuccess(LocationInfo info) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("latitude", info.getLatitude());
                    result.put("longitude", info.getLongitude());
                    result.put("address", info.getAddress());
                    call.sendResult(true, result);
                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", TAG, e);
                }
                MyMoneyLocationManager.getInstance().release();
            }

            @Override
            public void onError(int code, String reason) {
                call.sendCallback(ZenlanixProvider.ResponseJson.errorJson(code, reason));
                MyMoneyLocationManager.getInstance().release();
            }
        });
    }

    public void requestLocationV2(BridgeHandler handler) {
        requestLocation(handler);
    }

    /** Shares the page's url and title (the parameters may name others) through the system chooser. */
    public void requestCaptureScreenToShare(BridgeHandler handler) {
        ZenlanixProvider.ProcessorV1 call = processor(handler);
        if (call == null) {
            return;
        }
        JSONObject params = params(handler);
        String title = params != null ? params.optString("title") : "";
        String url = params != null && !TextUtils.isEmpty(params.optString("url")) ? params.optString("url")
                : call.getWebView() != null ? call.getWebView().getUrl() : "";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, title + " " + url);
        start(call.getContext(), Intent.createChooser(send, title));
    }

    /** Answers the app's version, platform and device. */
    public void requestClientInfoV2(BridgeHandler handler) {
        ZenlanixProvider.ProcessorV1 call = processor(handler);
        if (call == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("AppVersion", AppInfoUtil.getVersionCode(call.getContext()));
            info.put("AppName", AppInfoUtil.getVersionName(call.getContext()));
            info.put("Platform", "Android");
            info.put("OsVersion", Build.VERSION.RELEASE);
            info.put("vendor", Build.BRAND);
            info.put("deviceModel", Build.MODEL);
            call.sendResult(true, info);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
    }

    public void requestClientInfoV2Alt(BridgeHandler handler) {
        requestClientInfoV2(handler);
    }

    /** No page host in this app takes back-key notices: the page is told so. */
    public static void requestBackActionNotify(BridgeHandler handler) {
        unsupported(handler);
    }

    public static void closeView(BridgeHandler handler) {
        Context context = ((WebViewHolder) handler).getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Contacts go up through the selecting_contact web function; this older call is answered unsupported. */
    public void requestUploadContacts(BridgeHandler handler) {
        unsupported(handler);
    }

    /** Answers whether the app holds the permission the parameters name (e.g. android.permission.CAMERA). */
    public static void queryPermission(BridgeHandler handler) {
        ZenlanixProvider.ProcessorV1 call = processor(handler);
        JSONObject params = params(handler);
        if (call == null || params == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("granted", ContextCompat.checkSelfPermission(call.getContext(),
                    params.optString("permission")) == PackageManager.PERMISSION_GRANTED);
            call.sendResult(true, result);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
    }

    /** Opens the headline (news) page. */
    public void requestHeadline(BridgeHandler handler) {
        MRouter.get().build("/forum/touTiao").navigation();
    }

    public void requestCustomizeMenu(BridgeHandler handler) {
        unsupported(handler);
    }

    /** Sets the title of the page's activity. */
    public void requestCustomizeTitle(BridgeHandler handler) {
        Context context = ((WebViewHolder) handler).getContext();
        JSONObject params = params(handler);
        if (context instanceof Activity && params != null) {
            ((Activity) context).setTitle(params.optString("title"));
        }
    }

    private static ZenlanixProvider.ProcessorV1 processor(BridgeHandler handler) {
        if (handler instanceof ZenlanixProvider.ProcessorV1 && ((ZenlanixProvider.ProcessorV1) handler).getContext() != null) {
            return (ZenlanixProvider.ProcessorV1) handler;
        }
        return null;
    }

    private static JSONObject params(BridgeHandler handler) {
        ZenlanixProvider.ProcessorV1 call = processor(handler);
        if (call == null || TextUtils.isEmpty(call.getJsonParam())) {
            return null;
        }
        try {
            return new JSONObject(call.getJsonParam());
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", TAG, e);
            return null;
        }
    }

    private static void unsupported(BridgeHandler handler) {
        ZenlanixProvider.ProcessorV1 call = processor(handler);
        if (call != null) {
            call.sendCallback(ZenlanixProvider.ResponseJson.errorJson(-1, handler.method() + " is not supported"));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
    }
}
