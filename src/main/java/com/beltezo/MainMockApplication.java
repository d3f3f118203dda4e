/*
 * Application-level startup code that sets up crash handling, routes web pages' JavaScript calls
 * to native code, and, depending on PackageGate checks, ad, splash and logging SDKs. onCreate runs
 * these steps in a fixed order and queues the heavier SDK setup through AppInitHelper as TaskEntry
 * jobs. At the end it registers this object with ProcessLifecycleOwner, so onStart and onStopApp
 * follow the whole process going to the foreground or background. The static isInitJsProcessor
 * flag keeps the WebRouter processor chain from being built more than once per process. The trim
 * callback drops AddTransDataCache entries, and each ad or trace log event gets a freshly
 * generated session ID.
 */
package com.beltezo;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.beltezo.application.CrashReport;
import com.beltezo.base.mockapplication.IMainMockApplication;
import com.beltezo.biz.main.cul.CulInit;
import com.beltezo.biz.splash.SplashDownloadInterceptor;
import com.beltezo.biz.mycashnow.function.BindPhoneFunction;
import com.beltezo.biz.mycashnow.function.RecognizeLivenessAndFaceFunction;
import com.beltezo.biz.mycashnow.function.StartLivenessFunction;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.provider.MainJsProvider;
import com.beltezo.push.support.MyMoneyPushManager;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.MycashnowProvider;
import com.beltezo.vendor.js.ProcessorV3;
import com.beltezo.vendor.js.TelProvider;
import com.beltezo.vendor.js.WebFunctionManager;
import com.beltezo.vendor.thirdad.ThirdAdHelper;
import com.ixterio.android.splash.SplashSdk;
import com.ixterio.nlog.AdEvent;
import com.ixterio.nlog.EventHandler;
import com.ixterio.nlog.ExecuteContext;
import com.ixterio.nlog.LogEvent;
import com.ixterio.nlog.LogSettings;
import com.ixterio.nlog.NLogger;
import com.ixterio.nlog.tracer.TraceLogEvent;
import com.ixterio.suiprinter.SuiPrinterDeviceManager;

import java.util.UUID;

import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.ActivityThreadHooker;
import unnamed.AppInitHelper;
import unnamed.BaseApplication;
import unnamed.BottomDataController;
import unnamed.ChannelManager;
import unnamed.CommonUtil;
import unnamed.DebugConfig;
import unnamed.DeviceInfoUtils;
import unnamed.EventTracker;
import unnamed.H5TriggerRegistry;
import unnamed.HotStartSplashHelper;
import unnamed.JsCallConfig;
import unnamed.JsCallHandler;
import unnamed.LogHelper;
import unnamed.PackageGate;
import unnamed.RouteSchemeHandler;
import unnamed.TaskEntry;
import unnamed.TemplateManager;
import unnamed.TemplateThemeInstaller;
import unnamed.StringUtils;
import unnamed.WebRouter;

public class MainMockApplication implements IMainMockApplication, LifecycleObserver {
    private static final String TAG = "MainMockApplication";
    /**
     * Static, so it survives across instances and keeps initJsMethod from adding the processor
     * chain again.
     */
    private static boolean isInitJsProcessor;

    @Override
    public void onCreate() {
        // The four ad SDK setups are queued as separate tasks rather than run inline, and only
        // when this gate returns true.
        if (PackageGate.isRestrictedForBackupFeature()) {
            AppInitHelper.submitTask(new TaskEntry(ThirdAdHelper::initTopOn, true, false));
            AppInitHelper.submitTask(new TaskEntry(ThirdAdHelper::initAdSdk, true, true));
            AppInitHelper.submitTask(new TaskEntry(ThirdAdHelper::initAdPlatforms, true, false));
            AppInitHelper.submitTask(new TaskEntry(ThirdAdHelper::initWangMai, true, false));
        }

        // The hook is installed before the crash handlers are configured, so both are in place
        // before the JS and business setup below runs.
        ActivityThreadHooker.hook();
        //捕捉异常
        initCustomCrash();
        CrashReport.getInstance().install();
        //JS接口方法
        initJsMethod();
        CulInit.INSTANCE.init();

        // Printer, bottom-data receiver, H5 triggers and the theme installer are all skipped for
        // the cloud package build.
        if (!ChannelManager.isSuiCloudPackage()) {
            SuiPrinterDeviceManager.init(BaseApplication.application);
            BottomDataController.getInstance(BaseApplication.application).registerEventReceiver();
            H5TriggerRegistry.registerListeners();
            // The installer shares the manager's own task loader, so themes load through the same
            // queue as other templates.
            TemplateManager.getInstance().registerInstaller("theme_installer", new TemplateThemeInstaller(TemplateManager.getInstance().getTaskLoader()));
        }

        if (PackageGate.isRestrictedForCloudFeature()) {
            MyMoneyPushManager.getInstance().init(BaseApplication.application);
        }

        // Same gate as the ad tasks. Splash and logging setup run as one queued task, so the
        // splash interceptors are registered before the logger starts.
        if (PackageGate.isRestrictedForBackupFeature()) {
            AppInitHelper.submitTask(new TaskEntry(() -> {
                SplashSdk
                        .getInstance()
                        .init2(BaseApplication.application)
                        .setProductName(CommonUtil.getAppName())
                        .setVersionName(CommonUtil.getVersionName())
                        .setChannel(ChannelManager.getChannelOrDefault())
                        .setModel(Build.MODEL)
                        .setUuidProvider(CommonUtil::getUuid)
                        .setDeviceInfo(StringUtils.removeControlChars(DeviceInfoUtils.getModel()))
                        .setOsName(CommonUtil.getOsName())
                        .setOsVersionInfo(DeviceInfoUtils.getOsVersion())
                        .setAccount(AccountManager.getCurrentAccount())
                        .setBookNameProvider(AccountBookService::getBookName)
                        .setBookId(AccountBookService.getBookId())
                        .setDebugProvider(DebugConfig::isDebug)
                        .setInitializedProvider(() -> BaseApplication.sInitialized)
                        .setCallFactory(Networker.getHttpClient());

                new SplashDownloadInterceptor().registerInterceptors();

                try {
                    // Set before NLogger.init, and true whenever the app is in debug or
                    // sInitialized is set.
                    LogSettings.DEBUG = DebugConfig.isDebug() || BaseApplication.sInitialized;
                    NLogger.init(BaseApplication.application)
                            .setProductName(CommonUtil.getAppName())
                            .setUdid(CommonUtil::getDeviceUuid)
                            .setUserName(AccountManager::getAccountName);

                    // Fills ad events with the udid and user name from the logger's global params,
                    // plus a session ID.
                    NLogger.addEventHandler(new EventHandler() {
                        @Override
                        public boolean canHandle(LogEvent event) {
                            return event instanceof AdEvent;
                        }

                        @Override
                        public void handle(ExecuteContext context, LogEvent event) {
                            AdEvent adEvent = (AdEvent) event;
                            adEvent.udid = context.globalParams.getUdid();
                            adEvent.userName = context.globalParams.getUserName();
                            adEvent.sessionId = getSessionId(MainMockApplication.this);
                            // Falls back to an empty string when the execute context carries no
                            // origSessionId.
                            adEvent.origSessionId = context.getExtraValue(
                                    "origSessionId", String.class, "");
                        }
                    });
                    // Trace events only receive a session ID. Because getSessionId builds a new
                    // value on every call, no two events share an ID.
                    NLogger.addEventHandler(new EventHandler() {
                        @Override
                        public boolean canHandle(LogEvent event) {
                            return event instanceof TraceLogEvent;
                        }

                        @Override
                        public void handle(ExecuteContext context, LogEvent event) {
                            TraceLogEvent logEvent = (TraceLogEvent) event;
                            logEvent.setSessionId(getSessionId(MainMockApplication.this));
                        }
                    });

                    // Called after both handlers are added, so the handlers are in place before
                    // stored events are flushed.
                    NLogger.flushDisk();
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MainMockApplication", e);
                }
            }, false, true));
        }

        // From here on, the two lifecycle methods receive process-wide start and stop events
        // rather than per-activity ones.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        //一、校验自定义热启开屏
        HotStartSplashHelper helper = HotStartSplashHelper.INSTANCE;
        // A warm return to the foreground may be sent to the custom splash screen, and each path
        // logs its own view event.
        if (!helper.isColdStart()) {
            helper.navigateIfNeeded();
            EventTracker.logView("应用启动_热启动");
        } else {
            EventTracker.logView("应用启动_冷启动");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopApp() {
        // Storing the leave time on background is what lets the next onStart decide whether a warm
        // splash is due.
        HotStartSplashHelper.INSTANCE.recordLeaveTimeAndInitAd(BaseApplication.application);
    }

    /**
     * Static entry point used by the logger handlers. It produces a new ID on every call.
     */
    public static String getSessionId(MainMockApplication app) {
        return app.generateSessionID();
    }

    /**
     * A random UUID with its dashes removed gives 32 hex characters. Appending a 13-digit
     * millisecond count gives a 45-character ID.
     */
    private String generateSessionID() {
        String uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(uuid)) {
            uuid = uuid.replace("-", "");
        }
        uuid += System.currentTimeMillis();
        return uuid;
    }

    /**
     * Sets up the crash-screen library with a background mode of 0 and with error details hidden
     * from the user.
     */
    private static void initCustomCrash() {
        CaocConfig.Builder
                .create()
                .backgroundMode(0)
                .showErrorDetails(false)
                .apply();
    }

    /**
     * The handler and debug flag are reset on every call, but the processor chain is added only
     * the first time. The provider and the three business functions are added on every call.
     */
    private static void initJsMethod() {
        JsCallConfig.setHandler(new JsCallHandler());
        JsCallConfig.setDebugMode(BaseApplication.sInitialized);
        // JS处理器只注册一次
        if (!isInitJsProcessor) {
            // Processors are added in this order, so WebRouter holds them in this sequence.
            WebRouter.getInstance().addProcessor(new RouteSchemeHandler())
                    .addProcessor(new TelProvider())
                    .addProcessor(new ZenlanixProvider())
                    .addProcessor(new MycashnowProvider())
                    .addProcessor(new ProcessorV3())
                    .addProcessor(new JsSdkProcessor());
            isInitJsProcessor = true;
        }
        WebRouter.getInstance().addProvider(new MainJsProvider());
        // 业务函数
        WebFunctionManager.addFunction("start_liveness", StartLivenessFunction.class);
        WebFunctionManager.addFunction("bind_phone", BindPhoneFunction.class);
        WebFunctionManager.addFunction("recognize_liveness_and_face", RecognizeLivenessAndFaceFunction.class);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onTerminate() {

    }

    /**
     * Running-low, critical, background and moderate levels only remove stale cache entries.
     * TRIM_MEMORY_COMPLETE clears every cache. Any other level, such as UI hidden, does nothing.
     */
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                // Exceptions are logged and swallowed, so trimming memory never throws back into
                // the system callback.
                try {
                    AddTransDataCache.removeStaleCaches();
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MainMockApplication", e);
                }
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                try {
                    AddTransDataCache.clearCaches();
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MainMockApplication", e);
                }
                break;
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }
}
