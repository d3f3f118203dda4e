package com.beltezo;

import android.app.Application;

/**
 * Process-wide handles on the running Application for the module code. The modules name the one
 * Application under several fields; ApplicationContext sets all of them when the process starts.
 */
public class BaseApplication {
    public static Application application;
    public static Application context;
    public static Application instance;
    public static Application appContext;
    public static Application b;
    public static boolean isDebug;
    /**
     * True when the app talks to the test servers; this build starts against the release ones.
     */
    public static boolean isTestEnv;

    public static void init(Application app, boolean debug) {
        application = context = instance = appContext = b = app;
        isDebug = debug;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getResString(int resId) {
        return context.getString(resId);
    }

    public static String getAppString(int resId) {
        return context.getString(resId);
    }
}
