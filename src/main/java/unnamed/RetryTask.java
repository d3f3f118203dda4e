/*
 * Abstract base for work that may be retried up to maxRetries times, with every EventListener2
 * callback posted to the main thread through handler. Subclasses do the work in startInternal and
 * report back by calling retry or complete. start resets the counters and launches the first run;
 * resume relaunches only while started and while attempts remain. complete and notifyCancel both
 * push retryCount to maxRetries and then call cancel, so any later retry or resume does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class RetryTask {
    /** 重试次数 */
    public int retryCount = 0;
    /** 最大可重试次数*/
    public int maxRetries = 3;
    /** 是否已经装载 */
    public boolean loaded = false;
    /** 是否可见 */
    public boolean visible = false;
    /** 是否已经开始 */
    public boolean started = false;
    /** 是否已经被取消 */
    public boolean cancelled = false;
    /** android上下文，用于判断运行条件 */
    public Context context;
    /** 监听器 */
    public EventListener2 listener;
    /** 错误监听器*/
    public ErrorCallback errorListener;
    /** 用于在主线程发送回调*/
    public Handler handler;

    public RetryTask(Context context, ErrorCallback e) {
        this.context = context;
        this.errorListener = e;
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract void startInternal();

    public abstract boolean canRetry();

    public abstract void onCancel();

    public void cancel() {
        cancelled = true;
        this.onCancel();
    }

    /** 判断是否满足运行条件 */
    public final boolean canRun(Context ctx) {
        // True only when the screen is on and the lock-screen, floating-window and background
        // checks all report false.
        return DeviceUtil.isScreenOn() && !PermissionUtil.isLockScreen(ctx) && !RomUtil.isFloatWindow()
                && !ProcessUtil.isBackground(ctx);
    }

    public boolean isReady() {
        return loaded && visible;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void notifyError(Throwable e) {
        if (errorListener != null && e != null) {
            errorListener.onError(e);
        }
    }

    public void complete(final boolean success) {
        if (cancelled) {
            return;
        }
        // This is read before retryCount is overwritten below. onSuccess fires only for a success
        // on the first attempt; every other outcome goes to onFinish.
        final boolean isFinished = success && retryCount == 0;
        retryCount = maxRetries;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinished) {
                        listener.onSuccess();
                    } else {
                        listener.onFinish(success);
                    }
                }
            });
        }
        cancel();
    }

    public void retry() {
        //已经被取消，不重试
        if (cancelled) {
            return;
        }
        // With maxRetries 3, the first two calls post onRetry with 2 and then 1 remaining; the
        // third call reaches 3 and ends in complete(false). A null listener also ends the task at
        // once.
        retryCount++;
        if (retryCount < maxRetries && listener != null) {
            final int remainCount = maxRetries - retryCount;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetry(remainCount);
                }
            });
            if (canRetry()) {
                resume();
            }
        } else {
            complete(false);
        }
    }

    public void notifyCancel() {
        if (cancelled) {
            return;
        }
        retryCount = maxRetries;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled();
                }
            });
        }
        cancel();
    }

    public void resume() {
        if (!started || listener == null || retryCount >= maxRetries) {
            return;
        }

        cancelled = false;
        startInternal();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void start(int maxRetries, EventListener2 l) {
        started = true;
        cancelled = false;
        this.retryCount = 0;
        this.maxRetries = maxRetries;
        this.listener = l;
        if (listener instanceof PlaybackListener) {
            // For a PlaybackListener, a failed canRun reports onStopped and skips startInternal,
            // while started stays true.
            if (!canRun(context)) {
                ((PlaybackListener) listener).onStopped();
                return;
            }
        }
        startInternal();
    }
}
