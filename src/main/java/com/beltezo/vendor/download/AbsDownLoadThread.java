/*
 * Base class for download worker threads: run executes the subclass's doWork, then reports to an
 * optional stopped listener, while cancel only sets a flag that doWork must poll itself.
 */
package com.beltezo.vendor.download;

import android.annotation.SuppressLint;

@SuppressLint("CustomSuperClassError")
abstract public class AbsDownLoadThread extends Thread {

    /**
     * Volatile so a cancel from another thread is seen by the running doWork.
     */
    public volatile boolean cancelled;

    public OnThreadStoppedListener stoppedListener;

    public final void setStoppedListener(OnThreadStoppedListener stoppedListener) {
        this.stoppedListener = stoppedListener;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        doWork();
        // Reached after doWork returns, cancelled or not; an exception thrown from doWork skips
        // it.
        notifyThreadStopped();
    }

    public final void notifyThreadStopped() {
        if (stoppedListener != null) {
            stoppedListener.onThreadStopped(this);
        }
    }

    public interface OnThreadStoppedListener {
        void onThreadStopped(AbsDownLoadThread thread);
    }

    public abstract void doWork();

    public abstract int getType();

    //=====================================================
    // InnerDownloadListener
    //=====================================================

    public interface InnerDownloadListener {

        void onProgress(DownloadInfo downloadInfo);

        void onComplete(DownloadInfo downloadInfo);

        void onStart(DownloadInfo downloadInfo);
    }
}
