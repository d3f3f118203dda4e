/*
 * Logs an uncaught exception, forces the log to be written out, then hands the exception to the
 * default handler that was installed before it, so the usual crash handling still runs after
 * logging.
 */
package com.beltezo.application;

import unnamed.LogHelper;

public class CrashReport implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler mPreviousHandler;

    public static final CrashReport INSTANCE = new CrashReport();

    private CrashReport() {

    }

    public static CrashReport getInstance() {
        return INSTANCE;
    }

    public void install(){
        // The identity check keeps a second install from saving this handler as its own
        // predecessor.
        if (Thread.getDefaultUncaughtExceptionHandler() != INSTANCE){
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(INSTANCE);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogHelper.logCrash("MyMoney", "MyMoney-CrashReport", e);
        LogHelper.setLogEnabled(true);
        //execute immediate
        LogHelper.flush();


        if (mPreviousHandler != null && mPreviousHandler != INSTANCE){
            mPreviousHandler.uncaughtException(t, e);
        }
    }
}
