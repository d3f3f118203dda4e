/*
 * The static entry point for routed functions. A URI whose host is the router host and that
 * carries a non-empty FUNCTION_NAME query parameter is turned into a parameter map and handed to
 * one shared FunctionCallbackFactory. The router URI is read first from an Intent string extra,
 * then from the Intent data. Callers register callbacks through register, attach the monitoring
 * Fragment with getFragmentSupport, and deliver new Intents through executeFunctionIfNeed, which
 * passes them to that Fragment.
 */
package com.beltezo.vendor.router.functioncallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;


/**
 * 函数回调之节点处理Helper。函数使用方式完全仿照路由使用方式。
 *
 */
public final class FunctionCallbackHelper {
    public static final String FUNCTION_NAME = "e82f83ed7c80ba9065e07ee379ce7a56";

    /**
     * Shared by all callers for the life of the process; no method removes a registration.
     */
    private static final FunctionCallbackFactory FUNCTION_FACTORY = new FunctionCallbackFactory();

    /**
     * The tag used to find an attached Fragment, so repeated calls reuse it instead of adding
     * another.
     */
    private static final String MONITOR_FRAGMENT = "_monitor_fragment";

    private FunctionCallbackHelper() {
    }

    public static boolean executeFunctionCallback(FunctionContext functionContext, Activity activity) {
        boolean executed = false;
        if (activity != null) {
            Intent intent = activity.getIntent();
            Uri uri = getRouterUri(intent);
            if (uri != null && isFunctionRouter(uri)) {
                executed = executeFunctionCallback(functionContext, uri);
            }
        }

        return executed;
    }

    public static void executeFunctionIfNeed(Activity activity, Intent intent) {
        if (activity instanceof FragmentActivity && hasRouterInfo(intent)) {
            Uri uri = getRouterUri(intent);
            if (isFunctionRouter(uri)) {
                FunctionCallbackHandleFragment fragment = getFragmentSupport(activity);
                if (fragment != null) {
                    fragment.onNewIntent(intent);
                }
            }
        }
    }

    /**
     * 取得 Fragment 支持
     */
    @Nullable
    public static FunctionCallbackHandleFragment getFragmentSupport(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // findFragmentByTag sees a Fragment added by commit only after that transaction has
            // run on the main thread.
            Fragment fragment = fm.findFragmentByTag(MONITOR_FRAGMENT);
            if (fragment == null) {
                fragment = new FunctionCallbackHandleFragment();
                fm.beginTransaction().add(fragment, MONITOR_FRAGMENT).commit();
            }

            return (FunctionCallbackHandleFragment) fragment;
        } else {
            return null;
        }
    }

    private static Uri getRouterUri(Intent intent) {
        if (intent == null) {
            return null;
        }

        // The extra takes priority over getData. A non-empty extra whose host is not the router
        // host falls through to the data URI: with such an extra and router-host data, the data is
        // returned.
        String realUri = intent.getStringExtra("NTeRQWvye18AkPd6G");
        if (!TextUtils.isEmpty(realUri)) {
            Uri uri = Uri.parse(realUri);
            if (isRouterUri(uri)) {
                return uri;
            }
        }

        Uri data = intent.getData();
        if (isRouterUri(data)) {
            return data;
        }

        return null;
    }

    public static boolean hasRouterInfo(Intent intent) {
        return getRouterUri(intent) != null;
    }

    private static boolean isFunctionRouter(Uri uri) {
        // For example, a router-host URI whose query sets FUNCTION_NAME to any non-empty value
        // qualifies. The same URI without that parameter, or with it empty, does not.
        return uri != null && isRouterUri(uri) && !TextUtils.isEmpty(uri.getQueryParameter(FUNCTION_NAME));
    }

    /**
     * 判断路由的URL是否是路由URI
     */
    public static boolean isRouterUri(Uri uri) {
        // The host comparison ignores case, and a URI without a host never matches.
        return (uri != null && "router.app.example".equalsIgnoreCase(uri.getHost()));
    }

    public static void register(FunctionCallback callback) {
        FUNCTION_FACTORY.register(callback);
    }

    /**
     * The Intent variant used by onNewIntent. Like the Activity variant, it returns false when no
     * function URI is present and otherwise returns the factory's result.
     */
    public static boolean executeFunctionCallback(FunctionContext functionContext, Intent intent) {
        boolean executed = false;
        Uri uri = getRouterUri(intent);
        if (uri != null && isFunctionRouter(uri)) {
            executed = executeFunctionCallback(functionContext, uri);
        }

        return executed;
    }

    /**
     * Callbacks receive the URI's parameters, as parsed by ARouter's TextUtils.splitQueryParameters, as extraInfo. A null or
     * empty result runs nothing.
     */
    private static boolean executeFunctionCallback(FunctionContext functionContext, Uri uri) {
        if (uri == null) {
            return false;
        }

        boolean executed = false;
        Map<String, String> parseResult = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
        if (parseResult != null && !parseResult.isEmpty()) {
            executed = FUNCTION_FACTORY.executeFunction(functionContext, uri, parseResult);
        }

        return executed;
    }
}
