/*
 * Background task that reports to an optional TaskCallback. On finish it sends the stored progress
 * value, and on cancel it sends onFinished. Each notify method does nothing when the callback is
 * null. A nested broadcast receiver reads a message string from the incoming intent and posts it
 * to the owning task through a shared main-looper Handler, so messages from the receiver reach
 * callback.onMessage on the UI thread.
 */
package com.beltezo.biz.splash.initapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.beltezo.base.task.SimpleAsyncTask;

import unnamed.LogHelper;

/**
 * 应用初始化任务
 *
 */
public final class InitApplicationTask extends SimpleAsyncTask {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final TaskCallback callback;
    /**
     * The value onFinished reports; it stays 0 unless something assigns it.
     */
    public int progress = 0;

    public InitApplicationTask(TaskCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void doWork() {

    }

    @Override
    public void onFinished() {
        notifyProgress(progress);
    }

    public final void notifyMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    public final void notifyProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    public final void notifyFinished() {
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    public void onCancelled() {
        // Cancellation reports onFinished, while normal completion reports only a progress value.
        notifyFinished();
    }

    public interface TaskCallback {

        /**
         * 任务消息
         *
         * @param message
         */
        void onMessage(String message);

        /**
         * 任务更新进度
         *
         * @param progress 进度值
         */
        void onProgress(int progress);

        /**
         * 任务结束回调
         */
        void onFinished();
    }


    /**
     * 初始化过程中自动同步拉取消息广播
     */
    public class AutoSyncServiceReceiver extends BroadcastReceiver {
        /**
         * The task whose callback receives the messages; it must be assigned before a broadcast
         * arrives, because dispatchMessage calls through it.
         */
        public InitApplicationTask initTask;

        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logDebug("InitApplicationTask", "OnReceiver");

            Bundle mBundle = intent.getExtras();
            final String message = mBundle.getString("message");

            LogHelper.logDebug("InitApplicationTask", "receive message:" + message);

            // Moves delivery from the receiver's thread onto the main looper; message is final so
            // that the anonymous Runnable can capture it.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(initTask, message);
                }
            });

        }
    }

    public static void dispatchMessage(InitApplicationTask task, String message) {
        task.notifyMessage(message);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
