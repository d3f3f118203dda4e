/*
 * Wraps ARouter behind static helpers, and get runs init lazily on first use. init sets up
 * ARouterProxy with the Application stored by initApplication, and in the same locked step sets up
 * the activity interceptor and the lifecycle trapper. Fragment-based navigation completes a
 * postcard's route and reports lost or non-activity routes to the callback or to the
 * DegradeService. Postcards that are not green-channel pass through the InterceptorService, and
 * every path ends in navigationInternal, which starts the Activity from the Fragment on the main
 * thread. initApplication has to run before the first init or get, because init reads sApplication
 * at that moment.
 */
package com.beltezo.vendor.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.beltezo.vendor.router.functioncallback.ActivityCycleTrapper;

import java.util.concurrent.atomic.AtomicBoolean;

import com.alibaba.android.arouter.facade.Postcard;
import unnamed.BaseApplication;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import unnamed.DebugConfig;
import unnamed.LogHelper;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.alibaba.android.arouter.core.LogisticsCenter;

/**
 * 框架的门面类
 */
public class MRouter {
    /**
     * This logger is shared by the navigation paths for debug and warning messages, and getLogger
     * returns the same instance.
     */
    private static ILogger logger = new DefaultLogger("ARouter::");
    private static volatile Application sApplication;
    /**
     * Set only at the end of the first successful init; get, hasInitialized and the outer check in
     * init read it without taking the lock.
     */
    private static AtomicBoolean sInitializedFlag = new AtomicBoolean(false);

    private MRouter() {
        // 屏蔽类构造函数
    }

    /**
     * Return Preset default logger
     *
     * @return Registered LogRecorder, will return a default logger implementation.
     */
    public static ILogger getLogger() {
        return logger;
    }

    /**
     * 根据url自动选择路由：路由Host走路由跳转，其余url打开网页页面
     *
     * @param url 需要跳转的url
     */
    public static void autoRouter(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri data = Uri.parse(url);
        if (DeepLinkRoute.ROUTE_HOST.equalsIgnoreCase(data.getHost())) {
            MRouter.get().build(data).navigation();
        } else {
            MRouter.get().build("/finance/web").withString("url", url).navigation();
        }
    }

    /**
     * 使用{@link Context}实例化跳转到新的Activity中。
     *
     * @param context     上下文用于执行启动Activity
     * @param postcard    请求参数信息
     * @param requestCode 请求代码
     * @param callback    跳转事件监听器
     */
    public static void navigateWithContext(Context context, Fragment fragment, Postcard postcard, int requestCode, NavigationCallback callback) {
        // 开始跳转
        MRouter.navigationInternal(context, fragment, postcard, requestCode, callback);
    }

    /**
     * 降级策略实现, 可解决路由丢失的问题
     *
     * @param context  上下文
     * @param postcard 请求参数信息
     */
    public static void degrade(Context context, Postcard postcard) {
        // The service is looked up on each call, so ARouterProxy must already be initialized or
        // getInstance throws InitException. A null service means the lost postcard gets no further
        // handling.
        DegradeService degradeService = ARouterProxy.getInstance().navigation(DegradeService.class);

        if (null != degradeService) {
            degradeService.onLost(context, postcard);
        }
    }

    /**
     * 获取一个 ARouter 实例，未初始化时先初始化
     */
    public static ARouterProxy get() {
        // ARouterProxy.getInstance throws unless ARouterProxy.init has run, and the else branch
        // makes sure of that on first use.
        if (sInitializedFlag.get()) {
            return ARouterProxy.getInstance();
        } else {
            MRouter.init();
            return ARouterProxy.getInstance();
        }
    }

    /**
     * 是否已经初始化过了
     */
    public static boolean hasInitialized() {
        return sInitializedFlag.get();
    }

    /**
     * 初始化 ARouter
     * <p>初始化的时候，里面会判断是否是 debug 模式，debug 模式下会 openLog & openDebug 操作</p>
     */
    public static void init() {
        if (!sInitializedFlag.get()) {
            synchronized (MRouter.class) {
                if (!sInitializedFlag.get()) {
                    long startInit = System.currentTimeMillis();

                    if (DebugConfig.isEnabled()) {
                        ARouterProxy.openLog();
                        ARouterProxy.openDebug();
                    }

                    // Passes whatever initApplication stored; ARouterProxy.init skips its work if
                    // it has already run.
                    ARouterProxy.init(sApplication);

                    long costOfInit = System.currentTimeMillis() - startInit;
                    if (DebugConfig.isEnabled()) {
                        LogHelper.logTag("base", "MRouter-log ARouter\u521d\u59cb\u5316",
                                "Debug\uff1a" + DebugConfig.isEnabled() + " \u8017\u65f6\uff1a" + costOfInit + "ms");
                    }

                    // The flag is set last, so a thread that reads true also finds the proxy
                    // initialized. If anything above throws, the flag stays false and the next
                    // call tries again.
                    sInitializedFlag.set(true);
                }

                // Activity 路由拦截
                ActivityRouterInterceptor.init();

                // Activity 生命周期监听初始化
                ActivityCycleTrapper.getInstance().init(BaseApplication.application);
            }
        }
    }

    /**
     * 设置初始化所用的Application。
     *
     * @param application 初始化所用的Application
     */
    public static void initApplication(Application application) {
        sApplication = application;
    }

    /**
     * 根据提供的{@link Context}和路由参数实例化一个{@link Intent}
     *
     * @param context  上下文
     * @param postcard 路由参数
     */
    @Deprecated
    public static Intent intent(Context context, Postcard postcard) {
        // Returns null in three cases: a null postcard, a route that LogisticsCenter.completion
        // cannot find, or a route that is not an Activity. completion fills in the destination and
        // type used below.
        if (null == postcard) {
            return null;
        } else {
            try {
                LogisticsCenter.completion(postcard);
            } catch (NoRouteFoundException e) {
                return null;
            }
        }

        if (RouteType.ACTIVITY != postcard.getType()) {
            return null;
        }

        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());

        // A value of -1 is taken as no flags set. For example, a postcard with -1 used from an
        // Application context gets FLAG_ACTIVITY_NEW_TASK, while any other value, 0 included, is
        // applied as given.
        int flags = postcard.getFlags();
        if (-1 != flags) {
            intent.setFlags(flags);
        } else if (!(context instanceof Activity)) {    // Non activity, need less one flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * 从{@link Fragment}开始导航到一个新的Activity。
     *
     * @param fragmentFrom 提供上下文的{@link Fragment}实例
     * @param postcard     请求参数信息
     * @param requestCode  请求代码
     * @param callback     跳转事件监听器
     */
    @SuppressWarnings("ConstantConditions")
    public static void navigation(final Fragment fragmentFrom, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        // With no Fragment, or a Fragment with no attached Activity, the call returns without
        // touching the callback or the DegradeService.
        if (null != fragmentFrom && null != fragmentFrom.getActivity()) {
            Activity currentContext = fragmentFrom.getActivity();
            try {
                // Resolves the route so that getType and getDestination below have values; a
                // missing route ends the call here.
                LogisticsCenter.completion(postcard);
            } catch (NoRouteFoundException e) {
                logger.debug("ARouter::", e.getMessage());

                if (null != callback) {
                    callback.onLost(postcard);
                } else {    // No callback for lose postcard, try use default.
                    DegradeService degradeService = ARouterProxy.getInstance().navigation(DegradeService.class);
                    if (null != degradeService) {
                        degradeService.onLost(currentContext, postcard);
                    }
                }
                return;
            }

            // Only Activity routes can be started from a Fragment. Any other route type is
            // reported as lost, the same way as a missing route.
            if (RouteType.ACTIVITY != postcard.getType()) {
                if (null != callback) {
                    callback.onLost(postcard);
                } else {    // No callback for lose postcard, try use default.
                    DegradeService degradeService = ARouterProxy.getInstance().navigation(DegradeService.class);
                    if (null != degradeService) {
                        degradeService.onLost(currentContext, postcard);
                    }
                }
                return;
            }
            // onFound fires before the interceptor lookup. When that lookup returns null, the
            // method ends after onFound with only a debug log.
            if (null != callback) {
                callback.onFound(postcard);
            }

            InterceptorService interceptorService = (InterceptorService) ARouterProxy.getInstance().build("/arouter/service/interceptor").navigation();
            if (null == interceptorService) {
                logger.debug("ARouter::", "\u672a\u80fd\u901a\u8fc7/arouter/service/interceptor\u83b7\u53d6\u5230InterceptorService\u3002");
                return;
            }

            // 非绿色通道需要先经过拦截器
            if (!postcard.isGreenChannel()) {
                // The interceptors decide whether onContinue or onInterrupt runs, and onContinue
                // may receive a different postcard. onInterrupt reports the outer postcard to the
                // callback.
                interceptorService.doInterceptions(postcard, new InterceptorCallback() {
                    @Override
                    public void onContinue(Postcard postcard) {
                        navigateWithContext(currentContext, fragmentFrom, postcard, requestCode, callback);
                    }

                    @Override
                    public void onInterrupt(Throwable exception) {
                        if (null != callback) {
                            callback.onInterrupt(postcard);
                        }

                        MRouter.getLogger().warning("ARouter::", "Navigation failed, termination by interceptor : " + exception.getMessage());
                    }
                });
            } else {
                // Green-channel postcards skip every interceptor and go straight to the start
                // step.
                navigationInternal(currentContext, fragmentFrom, postcard, requestCode, callback);
            }
        }
    }

    /**
     * 内部方法, 在主线程中通过{@link Fragment}启动目标Activity。
     *
     * @param currentContext 上下文用于执行启动Activity
     * @param fragmentFrom   用于启动Activity的{@link Fragment}实例
     * @param postcard       请求参数信息
     * @param requestCode    请求代码
     * @param callback       跳转事件监听器
     */
    private static void navigationInternal(final Context currentContext, final Fragment fragmentFrom, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        // The intent is built on the calling thread from the completed postcard, and its flags
        // follow the same -1 rule as intent().
        final Intent intent = new Intent(currentContext, postcard.getDestination());
        intent.putExtras(postcard.getExtras());

        int flags = postcard.getFlags();
        if (-1 != flags) {
            intent.setFlags(flags);
        } else if (!(currentContext instanceof Activity)) {    // Non activity, need less one flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Posting to the main Looper keeps the start on the UI thread even when an interceptor
        // continues on another thread. It also defers the start until after this method has
        // returned.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // For example, requestCode 5 starts for result, so the Fragment's onActivityResult
                // later receives code 5; 0 or any negative code uses plain startActivity.
                if (requestCode > 0) {  // Need start for result
                    fragmentFrom.startActivityForResult(intent, requestCode, postcard.getOptionsBundle());
                } else {
                    fragmentFrom.startActivity(intent, postcard.getOptionsBundle());
                }

                // The transition is overridden only when at least one animation id is non-zero and
                // the context is an Activity. With enter 0 and exit 0 the default transition is
                // kept.
                if ((0 != postcard.getEnterAnim() || 0 != postcard.getExitAnim()) && currentContext instanceof Activity) {
                    ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }

                // onArrival fires right after the start call is issued, inside the same posted
                // task.
                if (null != callback) { // Navigation over.
                    callback.onArrival(postcard);
                }
            }
        };
        handler.post(task);
    }
}
