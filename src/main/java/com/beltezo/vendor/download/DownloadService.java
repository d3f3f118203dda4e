/*
 * Bound service that runs downloads as threads and stops itself once its last task finishes.
 * startDownload always creates a download thread; when the request asks for a notification, it
 * also creates a notification task that listens to that thread. Every task reports completion
 * through onTaskFinished, which removes it from the shared list. Changes to that list happen under
 * the service's monitor, and onDestroy cancels whatever is still listed.
 */
package com.beltezo.vendor.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.LinkedList;

import unnamed.LogHelper;
import unnamed.WeakHandler;

/**
 * @Description 下载服务
 *
 */
public class DownloadService extends Service implements DownloadTask2.OnTaskFinishedListener {

    /**
     * Tasks not yet finished; every change to the list happens inside code synchronized on this
     * service.
     */
    public LinkedList<DownloadTask2> tasks = new LinkedList<DownloadTask2>();

    public final IBinder binder = new DownloadBinder();

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        LogHelper.logMessage("", "base", "DownloadService", "onCreate enter");
        initialize();
    }

    @Override
    public void onDestroy() {
        LogHelper.logMessage("", "base", "DownloadService", "onDestroy enter");
        stopAllTasks();
        super.onDestroy();
    }

    @Override
    public synchronized void onTaskFinished(DownloadTask2 task) {
        tasks.remove(task);
        // stopSelf runs only once the list is empty; for a single request with a notification,
        // that means after both its thread and its notification task have finished.
        if (tasks.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * Template method for download task creator.
     */
    public final DownloadNotification createTask(DownloadRequest request) {
        return new DownloadNotification(request);
    }

    /**
     * Initialize service.
     */
    public final void initialize() {
        // nothing in default
    }

    /**
     * Start download file with given request.
     */
    public synchronized void startDownload(DownloadRequest request, WeakHandler handler) {
        LogHelper.logMessage("", "base", "DownloadService", "startDownload enter");
        DownloadThread dt = new DownloadThread(request, handler);
        dt.setFinishedListener(this);

        if (request.isShowNotification()) {
            DownloadNotification task = createTask(request);
            task.setFinishedListener(this);
            // Both tasks join the list before either starts. Because onTaskFinished shares this
            // lock, neither can be removed until this method returns.
            tasks.add(task);

            dt.setListener(task);
            tasks.add(dt);

            dt.start();
            task.start();
        } else {
            tasks.add(dt);
            dt.start();
        }
    }

    /**
     * 停止下载线程
     */
    public final void stopAllTasks() {
        LogHelper.logMessage("",
                "base",
                "DownloadService",
                "stopThreads, there is(are) "
                        + tasks.size()
                        + " "
                        + "thread(s) is(are) still running, will stop it(them)"
                        + " now");
        try {
            LinkedList<DownloadTask2> running;
            synchronized (this) {
                // Copies and clears the list under the lock, then cancels outside it; cancel only
                // sets a flag on each task.
                running = new LinkedList<DownloadTask2>(tasks);
                tasks.clear();
            }
            for (DownloadTask2 t : running) {
                t.cancel();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DownloadService", e);
        }
    }

    /**
     * Returned from onBind so an in-process client can cast it and reach the service object
     * directly.
     */
    public class DownloadBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }

    }

}
