/*
 * Smooths video frame release times and snaps them to the display's vsync grid. adjustReleaseTime
 * keeps a sync point, which is the presentation and release time of one frame. After six distinct
 * frames it derives each release time from the average frame spacing, and it restarts syncing when
 * that result drifts more than 20 ms from the caller's own time. A process-wide VsyncFrameCallback
 * samples Choreographer vsync times on its own handler thread, and updateDefaultRefreshRate turns
 * the display refresh rate into a frame interval. When both are known, the smoothed time is
 * snapped to the nearest vsync and moved earlier by 80% of an interval.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * 调整视频帧的释放时间，并将其对齐到最近的 VSync
 */
@TargetApi(16)
public final class FrameReleaseTimer {

    /**
     * Sentinel for "no value": frameIntervalNs, jitterAllowanceNs and the sampled vsync time hold
     * it until real values arrive, and adjustReleaseTime skips snapping while any of them is
     * unset.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final long MAX_ALLOWED_JITTER_NS = 20_000_000L; // 允许 20ms 抖动
    /**
     * Delay between re-posted Choreographer callbacks, so the vsync sample is refreshed about
     * twice a second rather than on every frame.
     */
    private static final long CHOREOGRAPHER_SAMPLE_DELAY_MS = 500; // 500ms

    @Nullable
    public final WindowManager windowManager;
    @Nullable public final DisplayRefreshListener displayListener;
    @Nullable public final VsyncFrameCallback vsyncCallback;

    /**
     * Both stay TIME_UNSET until updateDefaultRefreshRate reads the display; at 60 Hz
     * frameIntervalNs becomes 16666666 and jitterAllowanceNs becomes 13333332.
     */
    public long jitterAllowanceNs;
    public long frameIntervalNs;

    /**
     * Sync state: syncBaseTime and syncTimeOffset are the presentation and release times (ns) of
     * the frame where syncing last restarted, and sampleCount counts distinct frames since then.
     */
    public boolean isSynced; // 是否同步上
    public long sampleCount;
    public long syncBaseTime;
    public long syncTimeOffset;

    /**
     * lastSampleTime is the previous frame's presentation time in microseconds, used to spot
     * repeated frames; lastAdjustedTime is that frame's smoothed time in ns and is copied into
     * adjustmentBaseTime when a new frame arrives.
     */
    public long lastSampleTime;
    public long lastAdjustedTime;
    public long adjustmentBaseTime;

    public FrameReleaseTimer(@Nullable Context context) {
        // A null context leaves windowManager, displayListener and vsyncCallback all null, so
        // adjustReleaseTime smooths but never snaps to vsync.
        this.windowManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // The display listener needs API 17; on older systems no display-change callback
            // refreshes the frame interval.
            this.displayListener = (Util.SDK_INT >= 17)
                    ? createDisplayListener(context) : null;
            // All timers share one VsyncFrameCallback, which reference-counts add and remove
            // requests.
            this.vsyncCallback = VsyncFrameCallback.getInstance();
        } else {
            this.displayListener = null;
            this.vsyncCallback = null;
        }
        this.frameIntervalNs = TIME_UNSET;
        this.jitterAllowanceNs = TIME_UNSET;
    }

    /**
     * Called by DisplayRefreshListener when the default display changes, so the frame interval
     * follows refresh-rate switches.
     */
    public static void onRefreshRateChanged(FrameReleaseTimer timer) {
        timer.updateDefaultRefreshRate();
    }

    /**
     * Returns the time of the form {@code baseTime + n * intervalNs} that is closest to
     * {@code timeNs}, where {@code n} can be any integer.
     */
    public static long closestSnappedTime(long timeNs, long baseTime, long baseIntervalNs) {
        // Integer division truncates toward zero, so snappedTimeNs is at or below timeNs when
        // timeNs >= baseTime and at or above it otherwise; the branches then pick the grid points
        // on each side. Example: timeNs 1050, base 1000, interval 16 gives 1048, neighbours 1048
        // and 1064, distances 2 and 14, result 1048.
        long snappedTimeNs = baseTime + (timeNs - baseTime) / baseIntervalNs * baseIntervalNs;
        long snappedLowerNs, snappedHigherNs;
        if (timeNs <= snappedTimeNs) {
            snappedLowerNs = snappedTimeNs - baseIntervalNs;
            snappedHigherNs = snappedTimeNs;
        } else {
            snappedLowerNs = snappedTimeNs;
            snappedHigherNs = snappedTimeNs + baseIntervalNs;
        }
        long diffHigherNs = snappedHigherNs - timeNs;
        long diffLowerNs = timeNs - snappedLowerNs;
        // Ties go to the earlier grid point: timeNs 1056 sits 8 from both 1048 and 1064 and
        // returns 1048.
        return diffHigherNs >= diffLowerNs ? snappedLowerNs : snappedHigherNs;
    }

    public long adjustReleaseTime(long framePresentationTimeUs, long unadjustedReleaseTimeNs) {
        // Presentation times arrive in microseconds; all arithmetic below is in nanoseconds.
        long framePresentationTimeNs = (long) (1000 * framePresentationTimeUs);
        long adjustedFrameTimeNs = framePresentationTimeNs;
        long adjustedReleaseTimeNs = unadjustedReleaseTimeNs;
        if (isSynced) {
            // A repeated presentation time is not counted as a new sample, so the candidate is
            // recomputed from the same base.
            if (framePresentationTimeUs != lastSampleTime) {
                sampleCount++;
                adjustmentBaseTime = lastAdjustedTime;
            }
            // Six distinct frames since the sync point are needed before the averaged spacing is
            // used; earlier frames are only checked for a jump and keep their own times.
            if (sampleCount >= 6) {
                // Candidate = previous adjusted frame time + average spacing since the sync point;
                // e.g. 6 samples spanning 200 ms add 33.3 ms. The release time is the sync release
                // time shifted by the candidate's distance from syncBaseTime.
                long candidateAdjustedNs = adjustmentBaseTime
                        + ((framePresentationTimeNs - syncBaseTime) / sampleCount);
                if (!isSyncJump(candidateAdjustedNs, unadjustedReleaseTimeNs)) { // 计算出来的值离 unadjustedReleaseTimeNs 太远的话，不可信
                    adjustedFrameTimeNs = candidateAdjustedNs;
                    adjustedReleaseTimeNs = syncTimeOffset + candidateAdjustedNs - syncBaseTime;
                } else {
                    // Failed to align the frame time sequence.
                    isSynced = false;
                }
            } else if (isSyncJump(framePresentationTimeNs, unadjustedReleaseTimeNs)) {
                // Sync jump
                isSynced = false;
            }
        }
        // Runs on the first frame, after a jump and after disable cleared isSynced: this frame
        // becomes the new sync point and its own times are returned unsmoothed.
        if (!isSynced) {
            syncBaseTime = framePresentationTimeNs;
            syncTimeOffset = unadjustedReleaseTimeNs;
            sampleCount = 0L;
            isSynced = true;
        }

        lastSampleTime = framePresentationTimeUs;
        lastAdjustedTime = adjustedFrameTimeNs;

        // 如果有配置 VSync
        // 不相信 adjustedReleaseTimeNs，利用 Choreographer, 计算出来一个相对好的值 adjustedReleaseTimeNs'
        if (vsyncCallback == null || frameIntervalNs == TIME_UNSET) {
            // Without a window manager or a known refresh rate, the smoothed time is returned as
            // is.
            return adjustedReleaseTimeNs;
        }
        long sampledVsyncTimeNs = vsyncCallback.sampledVsyncTimeNs;
        // No vsync sample yet, or a sample reset after the last callback was removed, means there
        // is no grid to snap to.
        if (sampledVsyncTimeNs == TIME_UNSET) {
            return adjustedReleaseTimeNs;
        }

        long snappedTimeNs = closestSnappedTime(adjustedReleaseTimeNs, sampledVsyncTimeNs, frameIntervalNs);
        // Snapping picks the vsync nearest the smoothed release time; subtracting 80% of a frame
        // interval requests release well before that vsync, e.g. 13.3 ms earlier at 60 Hz.
        return snappedTimeNs - jitterAllowanceNs;
    }

    public void enable() {
        if (windowManager != null) {
            if (displayListener != null) {
                displayListener.unregister();
            }
            // vsyncCallback is always set when windowManager is non-null, so it is used here
            // without a null check.
            vsyncCallback.requestRemoveFrameCallback();
        }
    }

    public void disable() {
        // Clearing isSynced makes the next adjustReleaseTime call start a new sync point.
        isSynced = false;
        if (windowManager != null) {
            vsyncCallback.requestAddFrameCallback();
            if (displayListener != null) {
                displayListener.register();
            }
            // Reads the refresh rate now, so the frame interval is known before any display-change
            // event.
            updateDefaultRefreshRate();
        }
    }

    /**
     * Compares how far past the sync point the frame is in presentation time with how far it is in
     * release time; more than 20 ms apart counts as a jump. Example: 33 ms against 60 ms differ by
     * 27 ms, so it returns true.
     */
    public final boolean isSyncJump(long candidateAdjustedNs, long unadjustedNs) {
        long expectNs = candidateAdjustedNs - syncBaseTime;
        long actualNs = unadjustedNs - syncTimeOffset;
        return Math.abs(actualNs - expectNs) > MAX_ALLOWED_JITTER_NS;
    }

    @TargetApi(17)
    @Nullable
    public final DisplayRefreshListener createDisplayListener(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return manager == null ? null : new DisplayRefreshListener(manager);
    }

    public final void updateDefaultRefreshRate() {
        // Assumes windowManager is non-null; within this class it is called from disable after
        // that check and from the display listener, which exists only when windowManager does.
        Display display = windowManager.getDefaultDisplay();
        // A null display keeps the previous values, which may still be TIME_UNSET.
        if (display != null) {
            double defaultRefreshRate = display.getRefreshRate();
            frameIntervalNs = (long) (1000000000 / defaultRefreshRate);
            jitterAllowanceNs = (frameIntervalNs * 80 / 100);
        }
    }

    /**
     * Listener for display refresh changes.
     */
    @TargetApi(17)
    public final class DisplayRefreshListener implements DisplayManager.DisplayListener {

        public final DisplayManager manager;

        public DisplayRefreshListener(DisplayManager manager) {
            this.manager = manager;
        }

        public void register() {
            // A null handler makes DisplayManager deliver callbacks on the calling thread's
            // looper.
            manager.registerDisplayListener(this, null);
        }

        public void unregister() {
            manager.unregisterDisplayListener(this);
        }

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Only the default display's refresh rate is tracked; other display ids are ignored.
            if (displayId == Display.DEFAULT_DISPLAY) {
                FrameReleaseTimer.onRefreshRateChanged(FrameReleaseTimer.this);
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    }

    /**
     * Sample vsync frame time
     */
    public static final class VsyncFrameCallback
            implements Choreographer.FrameCallback, Handler.Callback {

        /**
         * Message codes for the owner thread; every Choreographer access happens there.
         */
        private static final int CREATE_CHOREOGRAPHER = 0;
        private static final int MSG_ADD_CALLBACK = 1;
        private static final int MSG_REMOVE_CALLBACK = 2;

        /**
         * Created at class initialization, so the owner thread is started once per process.
         */
        public static final VsyncFrameCallback INSTANCE = new VsyncFrameCallback();

        public final Handler handler;
        public final HandlerThread choreographerOwnerThread;
        public Choreographer choreographer;
        /**
         * Reference count of add requests, changed only on the owner thread, so it needs no
         * locking.
         */
        public int frameCallbackCount;

        /**
         * Written on the owner thread and read by adjustReleaseTime on the caller's thread, hence
         * volatile; it holds TIME_UNSET while no callback is active.
         */
        public volatile long sampledVsyncTimeNs;

        public static VsyncFrameCallback getInstance() {
            return INSTANCE;
        }

        public VsyncFrameCallback() {
            sampledVsyncTimeNs = TIME_UNSET;
            choreographerOwnerThread = new HandlerThread("ChoreographerOwner:Handler");
            choreographerOwnerThread.start();
            handler = new Handler(choreographerOwnerThread.getLooper(), this);
            // Choreographer.getInstance binds to the calling thread's looper, so it is created
            // through the handler; messages run in order, so it exists before any add or remove
            // message is handled.
            handler.sendEmptyMessage(CREATE_CHOREOGRAPHER);
        }

        /** Requests adding a frame callback on the handler thread. */
        public void requestAddFrameCallback() {
            handler.sendEmptyMessage(MSG_ADD_CALLBACK);
        }

        /** Counts the registrations; the first one posts the frame callback to the {@link Choreographer}. */
        public final void addFrameCallback() {
            frameCallbackCount++;
            // We only use the first registered callback.
            if (frameCallbackCount == 1) {
                choreographer.postFrameCallback(this);
            }
        }

        public final void initChoreographer() {
            choreographer = Choreographer.getInstance();
        }

        // Choreographer.FrameCallback implementation.

        @Override
        public void doFrame(long vsyncTimeNs) {
            sampledVsyncTimeNs = vsyncTimeNs;
            // Re-posting with a delay keeps a single callback alive that samples a vsync time
            // about every 500 ms until it is removed.
            choreographer.postFrameCallbackDelayed(this, CHOREOGRAPHER_SAMPLE_DELAY_MS);
        }

        /**
         * Requests removing a frame callback on the handler thread. After the last one is removed,
         * the {@link Choreographer.FrameCallback} is unregistered from the {@link Choreographer}.
         */
        public void requestRemoveFrameCallback() {
            handler.sendEmptyMessage(MSG_REMOVE_CALLBACK);
        }

        public final void removeFrameCallback() {
            frameCallbackCount--;
            // When the last registration goes, the sample is reset so timers stop snapping to a
            // stale vsync.
            if (frameCallbackCount == 0) {
                choreographer.removeFrameCallback(this);
                sampledVsyncTimeNs = TIME_UNSET;
            }
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CREATE_CHOREOGRAPHER:
                    initChoreographer();
                    return true;
                case MSG_ADD_CALLBACK:
                    addFrameCallback();
                    return true;
                case MSG_REMOVE_CALLBACK:
                    removeFrameCallback();
                    return true;
                default:
                    return false;
            }
        }
    }
}
