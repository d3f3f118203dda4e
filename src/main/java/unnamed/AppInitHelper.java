/*
 * Drives application startup: initApp performs the synchronous setup in a fixed order and hands
 * the remaining work to submitTask as TaskEntry objects. When statisticsReady is true, submitTask
 * runs a task at once, either inline or on a cached thread pool. Otherwise it parks the task in
 * one of two queues, which flushPendingTasks drains before turning that flag on. Tasks marked as
 * blocking are counted in pendingTaskCount. Once markAppReady has set appStarted, the latch opens
 * when that count is zero and statisticsReady is true, and waitForAppInit lets other code wait on
 * it for up to five seconds.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.sharelib.core.ShareConfig;
import com.beltezo.common.url.URLConfig;
import com.beltezo.data.kv.KvMigrateUtil;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.paylib.PayManager;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class AppInitHelper {
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so background startup
     * tasks never wait behind each other for a free thread.
     */
    public static Executor executor = Executors.newCachedThreadPool();
    /**
     * Counts blocking tasks that were submitted but have not finished. It is incremented on the
     * submitting thread and decremented on whichever thread ran the task, which is why it is
     * atomic.
     */
    public static AtomicInteger pendingTaskCount = new AtomicInteger();

    /**
     * Opened once, by the first isAppReady call that finds all three conditions met; countDown on
     * a latch already at zero does nothing.
     */
    public static CountDownLatch appInitLatch = new CountDownLatch(1);
    /**
     * Once true, submitTask drops every new task without running it, so all startup tasks must be
     * submitted before markAppReady.
     */
    public static volatile boolean appStarted = false;
    /**
     * Starts from the stored privacy-consent flag. While it is false, submitted tasks wait in the
     * queues below instead of running.
     */
    public static volatile boolean statisticsReady = StatisticData.INSTANCE.getAgreeUserPrivacy2();

    /**
     * Plain LinkedLists with no locking; only submitTask and flushPendingTasks touch them, and
     * both are marked for the main thread.
     */
    public static Queue<Runnable> pendingTasks = new LinkedList<>();
    public static Queue<Runnable> pendingTasksAfterInit = new LinkedList<>();

    public static void initApp(Application application, String processName) {
        // The loggers and the Rx error handler are installed first so that later steps can report
        // failures. The two submitTask calls come after the synchronous setup is in place.
        initLogger(application);

        // 初始化text formatter
        TextFormatter.init();

        //初始化worker错误上报
        DelegatingLogger.getInstance().setDelegate(WorkerErrorReporter.getInstance());

        initRxErrorHandler();

        initDebugLog();

        // 注册Activity 生命周期的监听
        ActivityStack.getInstance().register(application);

        initRouter(application);

        BitmapCache2.init(application, new ImageCacheOptions.Builder2()
                .setKey(UserAgentFactory.buildUserAgent())
                .setMaxAge(200 * 1024 * 1024)
                .setTransformation(pl.droidsonroids.gif.GifDrawable::new)
                .build());

        ToastHelper.init(application);

        //coil
        WidgetManager.getCommonService().initCoilImageLoader(application, new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new OssHostRewriteInterceptor())
                .build());

        // The deferred-service task is submitted with both TaskEntry flags true and the
        // strict-mode task with both false. submitTask reads these flags through shouldBlock and
        // isRunInMainThread to decide whether to count the task and where to run it.
        submitTask(new TaskEntry(() -> initDeferredServices(application, processName), true, true));
        submitTask(new TaskEntry(() -> initStrictModeTask(application), false, false));

        KvMigrateUtil.INSTANCE.startMigrate(application);

    }

    public static void initRouter(Application application) {
        MRouter.initApplication(application);
        MRouter.init();
    }

    public static void startServices() {
        ActivityTracker.getInstance().register();
        LoginActivityWatcher.Companion.getInstance().register();
    }

    public static void initAppName(boolean enabled) {
        BaseApplication.sInitialized = ChannelManager.isFeatureChannel();

        // ApiUrlConfig builds its fields from URLConfig once, when its shared instance is created,
        // so those fields reflect this call only if that class is first used afterwards.
        URLConfig.initUrls(BaseApplication.sInitialized);
        String appChannel = ChannelManager.getChannelOrDefault();
        // Builds the display name by dropping a leading underscore and upper-casing the first
        // letter. A channel "_abc" becomes "Abc", giving "MyMoney For Abc". The channel must have
        // at least one character after the optional underscore, otherwise charAt(0) throws.
        if (appChannel.startsWith("_")) {
            appChannel = appChannel.substring(1);
        }

        char firstChar = Character.toUpperCase(appChannel.charAt(0));
        String otherChar = appChannel.substring(1, appChannel.length());
        appChannel = firstChar + otherChar;
        String appName = "MyMoney For %s";

        appName = String.format(appName, appChannel);
        DebugConfig.appName = appName;

    }

    //1、初始化logger
    //2、初始化转码器

    public static void initLogger(final Application application) {
        // Routes each of the three BusinessLogger callbacks to its LogHelper counterpart.
        BusinessLogger.INSTANCE.setLogger(new BusinessLogDelegate() {
            @Override
            public void logBusiness(@Nullable String category, @Nullable String what, @NonNull String message, @Nullable Throwable exception) {
                LogHelper.logThrowable(category, what, message, exception);
            }

            @Override
            public void logBusinessError(@Nullable String category, @Nullable String what, @NonNull String message, @Nullable String detail, @Nullable Throwable exception) {
                LogHelper.logErrorDetailed(category, what, message, detail, exception);
            }

            @Override
            public void debug(@NonNull String message, @Nullable String tag) {
                LogHelper.logDebug(message, tag);
            }
        });
        // 初始化RxCacheManager
        try {
            // A failure while setting up the cache is logged and swallowed, so the rest of startup
            // still runs.
            RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(application);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "AppInitHelper", e);
        }
    }

    public static void initRxErrorHandler() {
        // Log RxJava errors that could not be delivered
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Undeliverable errors are unwrapped so that the checks below examine the original
                // cause.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }

                // I/O, interruption, null-pointer, illegal-argument and illegal-state errors are
                // logged with their stack. Any other error is logged as info, using only its
                // message.
                if ((e instanceof IOException) || (e instanceof SocketException)) {
                    LogHelper.logCaught("", "base", "AppInitHelper", e);
                } else if (e instanceof InterruptedException) {
                    LogHelper.logCaught("", "base", "AppInitHelper", e);
                } else if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    LogHelper.logCaught("", "base", "AppInitHelper", e);
                } else if (e instanceof IllegalStateException) {
                    LogHelper.logCaught("", "base", "AppInitHelper", e);
                } else {
                    LogHelper.logInfo("base", "AppInitHelper", e.getMessage());
                }
            }
        });
    }

    public static void initStrictMode(Application context) {
        // StrictMode is enabled only in debug builds. The thread policy flags everything except
        // main-thread disk reads and writes, the VM policy watches for leaks and file URI
        // exposure, and all findings go to the log only.
        if (DebugConfig.isDebug()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .permitDiskReads()   //允许主线程磁盘读取
                    .permitDiskWrites()  //允许主线程磁盘写入
                    .penaltyLog()
                    .build()
            );
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            //发现SQLite对象没有关闭
            builder.detectLeakedSqlLiteObjects();
            //发现Activity泄漏
            builder.detectActivityLeaks();
            //发现注册对象没有注销
            builder.detectLeakedRegistrationObjects();
            builder.detectFileUriExposure();
            // 发现没有权限访问其他COntentProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.detectContentUriWithoutPermission();
            }

            StrictMode.setVmPolicy(builder.penaltyLog().build());
        }
        // Any exception from the test helper is ignored, so the health-status setup below still
        // runs.
        try {
            WidgetManager.getTestService().initTestHelper(context);
        } catch (Exception e) {
        }

        WidgetManager.getCommonService().initServiceHealthStatus();
    }

    @MainThread
    public static void submitTask(final TaskEntry taskEntry) {

        // After markAppReady the task is dropped: it is neither run nor counted.
        if (appStarted) {
            return;
        }

        final Runnable runnable = () -> runTask(taskEntry);
        //计数标志
        if (taskEntry.shouldBlock()) {
            // The task is counted before it is queued or run, so pendingTaskCount cannot reach
            // zero while the task is still waiting in a queue.
            pendingTaskCount.incrementAndGet();
        }

        // Without consent, main-thread tasks go to pendingTasksAfterInit and all others go to
        // pendingTasks. With consent, main-thread tasks run inline on the caller and others go to
        // the pool. For example, a blocking main-thread task submitted before consent raises the
        // count to 1 and waits until flushPendingTasks runs it.
        if (!statisticsReady && taskEntry.isRunInMainThread()) {
            pendingTasksAfterInit.add(runnable);
        } else if (!statisticsReady) {
            pendingTasks.add(runnable);
        } else {
            if (taskEntry.isRunInMainThread()) {  //主线程任务直接执行，其他任务在线程池中异步执行
                runnable.run();
            } else {
                executor.execute(runnable);
            }
        }
    }

    public static void runTask(TaskEntry taskEntry) {
        try {
            // Exceptions from the task are rethrown only when DebugConfig.shouldThrowErrors is
            // true; otherwise they are dropped without logging.
            taskEntry.getTask().run();
        } catch (Exception e) {
            if (DebugConfig.shouldThrowErrors()) {
                throw e;
            }
        }

        // The count is lowered after the task body and readiness is checked right away. If the
        // other conditions already hold, the last blocking task to finish is the one that opens
        // the latch.
        if (taskEntry.shouldBlock()) {
            //计数标志
            pendingTaskCount.decrementAndGet();
            isAppReady();
        }
    }

    public static boolean isAppReady() {
        // All three conditions must hold: markAppReady has been called, consent is present, and no
        // blocking task is pending.
        boolean isFinish = appStarted && statisticsReady && pendingTaskCount.get() == 0;//appStarted=true，statisticsReady=true
        if (isFinish) {
            appInitLatch.countDown();
        }
        return isFinish;
    }

    @MainThread
    public static void flushPendingTasks() {
        // Main-thread tasks run first, inline and in submission order, and then the background
        // tasks are handed to the pool. statisticsReady is turned on only after both queues are
        // empty.
        while (!pendingTasksAfterInit.isEmpty()) {
            pendingTasksAfterInit.poll().run();
        }

        while (!pendingTasks.isEmpty()) {
            executor.execute(pendingTasks.poll());
        }
        statisticsReady = true;
        isAppReady();
    }

    public static void initDeferredServices(final Application application, String processName) {
        //初始化log
        LogHelper.init(application, "ssj-android", ChannelManager.getChannelOrDefault(), "mymoney", processName, DebugConfig.isDebug(),
                ChannelManager.isFeatureChannel() || ChannelManager.isProductChannel());

        BaseInfoManager.initBaseInfo();
        Networker.instance.init();

        // Some steps depend on package checks. The crash-report helper is skipped when
        // isRestrictedForAdFeature is true, and the location manager and FlurryHelper are skipped
        // when isSuiCloudPackage is true.
        if (!PackageGate.isRestrictedForAdFeature()) {
            BuglyHelper.init(application);
        }

        ShareConfig shareConfig = new ShareConfig.Builder(application)
                .setQqAppId("YOUR_QQ_APP_ID")
                .setWechatAppId("YOUR_WECHAT_APP_ID")
                .setWeiboConfig("YOUR_WEIBO_APP_KEY", "https://www.main.example/money/sinaweibo/callback.do")
                .build();
        ShareHelper.initConfig(shareConfig);
        PayManager.initConfig("YOUR_WECHAT_APP_ID");

        startServices();

        if (!ChannelManager.isSuiCloudPackage()) {
            MyMoneyLocationManager.getInstance();
            FlurryHelper.initFlurry(BaseApplication.application, true);
        }
    }

    public static void initStrictModeTask(Application context) {
        initStrictMode(context);
    }

    /**
     * Returns 0 without waiting if the app is already ready. Otherwise it blocks for up to five
     * seconds and returns, and logs, the milliseconds spent. A timeout returns about 5000, the
     * same as a late success, so the result alone does not show whether init finished; an
     * interrupt is logged and ends the wait early.
     */
    public static long waitForAppInit() {
        if (isAppReady()) {
            return 0;
        }

        long startTime = System.currentTimeMillis();

        try {
            appInitLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogHelper.logException("", "", "AppInitHelper", "app init block exception", e);
        }

        long blockTime = System.currentTimeMillis() - startTime;
        LogHelper.logInfo("", "blockAppInit", "app init block time" + blockTime);
        return blockTime;
    }

    /**
     * Marks the main start as done, after which submitTask ignores new tasks. The latch opens
     * immediately if nothing is pending and consent is present.
     */
    public static void markAppReady() {
        appStarted = true;
        isAppReady();
    }

    public static void initDebugLog() {
        // Gives AppLoggerManager an AppLogger2 that sends errors to LogHelper and supplies the
        // application context and the debug flag.
        AppLoggerManager.getInstance().setLogger(new AppLogger2() {
            @Override
            public void logError(String msg, Throwable throwable) {
                LogHelper.logCaught("", "base", msg, throwable);
            }

            @Override
            public Context getContext() {
                return BaseApplication.application;
            }

            @Override
            public boolean isDebug() {
                return DebugConfig.isDebug();
            }
        });
    }
}
