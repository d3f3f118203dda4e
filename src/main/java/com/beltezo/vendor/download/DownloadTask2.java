/*
 * Base thread for download work. run calls the subclass's execute2 and then tells the finished
 * listener, so completion is reported only after execute2 returns; the listener is set before the
 * thread starts.
 */
package com.beltezo.vendor.download;

import android.annotation.SuppressLint;

/**
 * @Description 下载任务
 *
 */
@SuppressLint("CustomSuperClassError")
public abstract class DownloadTask2 extends Thread {

    public OnTaskFinishedListener finishedListener;
    /**
     * Set by cancel from another thread; volatile so the running thread sees the change.
     */
    public volatile boolean cancelled;

    /**
     * 获取任务类型
     */
    public abstract int getType();

    /**
     * Notify the listener that this task has finished.
     */
    public final void notifyFinished() {
        if (finishedListener != null) {
            finishedListener.onTaskFinished(this);
        }
    }

    public final void setFinishedListener(OnTaskFinishedListener l) {
        this.finishedListener = l;
    }

    /**
     * Mark the task as cancelled.
     */
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        // An exception thrown from execute2 skips notifyFinished, so no completion is reported for
        // that task.
        execute2();
        notifyFinished();
    }

    public abstract void execute2();

    public interface OnTaskFinishedListener {

        void onTaskFinished(DownloadTask2 task);

    }

    public static interface TaskInfoListener {
        public void onStart(DownloadInfo downloadInfo);

        public void onComplete(DownloadInfo downloadInfo);

        public void onError(DownloadInfo downloadInfo);
    }

}
