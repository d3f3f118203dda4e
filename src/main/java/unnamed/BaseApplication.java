/*
 * Holds process-wide Application references in static fields and drives start-up according to
 * which process is running. The constructor stores the Application under every alias and records
 * the current thread id. initProcess then decides whether this is the main process, and initApp
 * runs the heavy initialisation only there. Subclasses supply the debug flag and the default
 * process name. Configuration, terminate, trim-memory and low-memory callbacks reach
 * ApplicationManager only in the main process, so initProcess has to run first, since
 * isMainProcess starts false.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.beltezo.base.mockapplication.ApplicationManager;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.kv.StatisticData;
import com.tencent.mmkv.MMKV;

public abstract class BaseApplication {
    public static Application application;
    /** The same Application under the other names the callers use. */
    public static Application context, mContext, instance, INSTANCE;
    /**
     * Copied from isDebug() in initApp, so it reads false until initApp runs.
     */
    public static boolean debug;
    /** True when the app talks to the test servers; this build starts against the release ones. */
    public static boolean isTestEnv;
    public boolean isMainProcess;//是否主进程
    public static boolean sInitialized;
    /**
     * Thread id from Process.myTid, taken in the constructor on the thread that builds this
     * object.
     */
    public static long mainThreadId;

    public abstract boolean isDebug();

    public abstract String getDefaultProcessName();

    public BaseApplication(Application app) {
        super();
        BaseApplication.application = app;
        context = mContext = instance = INSTANCE = app;
        AppContextHolder.init(app);
        updateMainThreadId();
    }

    public static String getString(int res) {
        // application is null until a constructor has run, so these string helpers depend on
        // construction having happened first.
        return application.getString(res);
    }

    public static String getResString(int res) {
        return getString(res);
    }

    public static String getStringRes(int res) {
        return getString(res);
    }

    public static Application getApplication() {
        return application;
    }

    public String getProcessName() {
        // Falls back to the subclass default when the resolver returns null or an empty name.
        String processName = ProcessNameResolver.getProcessName(application);

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return getDefaultProcessName();
    }

    public final synchronized void updateMainThreadId() {
        mainThreadId = android.os.Process.myTid();
    }

    public void initProcess(Context base) {
        String processName = getProcessName();
        // Only an exact match with the default name counts as main; any other process name, such
        // as one with a ":suffix", leaves this false.
        isMainProcess = getDefaultProcessName().equals(processName);
        ProcessContextInitializer.init(base, processName);
    }

    public void applyConfiguration(Configuration configuration) {
        if (isMainProcess) {
            ApplicationManager.dispatchConfigurationChanged(configuration);
        }
    }

    public Resources getResources() {
        return application.getResources();
    }

    public void initApp() {
        String processName = getProcessName();

        // A process whose name contains ":install_dex" skips everything below, including the debug
        // flags and MMKV.
        if (processName.contains(":install_dex")) return;

        DebugConfig.setDebug(isDebug());
        debug = isDebug();
        AppContextHolder.debug = isDebug();

        // Runs in every remaining process, before either the main-process or the other-process
        // branch.
        MMKV.initialize(application);

        if(isMainProcess){
            AppInitHelper.initAppName(isDebug());
            AppInitHelper.initApp(application, processName);
            WidgetManager.getInstance().registerJsProviderTable();
            // Modules get their create dispatch after app init and the JS provider registration,
            // and the app is marked ready only after that dispatch.
            ApplicationManager.dispatchCreate();
            AppInitHelper.markAppReady();
            // 夜间模式
            if (!AppKv.INSTANCE.getDarkModel2()) {
                // A false dark-mode setting forces light mode; a true one hands the choice to the
                // system.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        }else {
            ToastUtils.init(application);             //小部件和通知进程Toast初始化
            //未同意协议非主进程初始化 Flurry 统计
            if (!StatisticData.INSTANCE.getAgreeUserPrivacy2()) {
                // Flurry starts here only while privacy consent is not recorded, and the second
                // argument is false.
                FlurryHelper.initFlurry(application, false);
            }

        }
    }

    public void onTerminate(){
        // Logs are flushed in every process; only the module dispatch is limited to the main
        // process.
        LogHelper.flush();
        if(isMainProcess){
            ApplicationManager.dispatchTerminate();
        }
    }

    public void onTrimMemory(int level) {
        if(isMainProcess){
            // An exception from any step is logged instead of escaping the platform callback, and
            // the steps after the failing one are skipped.
            try {
                ApplicationManager.dispatchTrimMemory(level);
                BitmapCache2.trimMemory(level);
                // 20 is the platform's TRIM_MEMORY_UI_HIDDEN level, and at that level logging is
                // switched off.
                if (level == 20) {
                    LogHelper.setLogEnabled(false);
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "BaseApplication", e);
            }
        }
    }

    public void onLowMemory(){
        if(isMainProcess){
            ApplicationManager.dispatchLowMemory();
        }
    }
}
