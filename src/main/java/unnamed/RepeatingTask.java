/*
 * Steps a counter on the main-thread Handler. onTick stores the total, step delay and listener,
 * then posts this task. Each run adds the delay to count, reports progress and reposts until count
 * reaches the total, then reports stop. The started flag, set by isActive and so also by onDetach,
 * acts as a cancel request: the next run reports onCancel and resets all state.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class RepeatingTask implements TimedCallback, Runnable {
    public int count;
    public long delay;
    public boolean finishing;
    public Handler handler = new Handler(Looper.getMainLooper());
    public TimingInfo listener;
    public boolean started;
    public int totalCount;

    @Override
    public void onAttach(View view) {
    }

    @Override
    public boolean isActive() {
        // Setting this flag is what later runs treat as cancellation.
        this.started = true;
        return true;
    }

    @Override
    public void onTick(long total, long delay, TimingInfo timingInfo) {
        this.totalCount = (int) total;
        this.listener = timingInfo;
        this.delay = delay;
        if (timingInfo != null) {
            timingInfo.onStart();
        }
        // Already flagged, so the listener gets onCancel(0) and nothing is posted.
        if (this.started) {
            if (timingInfo != null) {
                timingInfo.onCancel(0);
            }
        } else if (!scheduleNext(delay) && timingInfo != null) {
            timingInfo.onStop();
        }
    }

    @Override
    public void onDetach(View view) {
        isActive();
        this.handler.removeCallbacks(this);
    }

    // Posts the next step while the count has not reached the total
    public final boolean scheduleNext(long delay) {
        // With a total of 0 nothing is posted, and onTick reports onStop at once.
        if (this.count >= this.totalCount) {
            return false;
        }
        this.handler.postDelayed(this, delay);
        return true;
    }

    @Override
    public void run() {
        // Count grows by the delay, not by one: delay 100 gives 100, 200, 300 until totalCount is
        // reached.
        int elapsed = (int) (this.count + this.delay);
        this.count = elapsed;
        if (this.started) {
            TimingInfo timingInfo = this.listener;
            if (timingInfo != null) {
                timingInfo.onCancel(elapsed);
            }
            reset();
            return;
        }
        if (this.listener != null) {
            this.listener.onProgress(elapsed);
        }
        // While finishing is set, progress is still reported but no further step is posted.
        if (this.finishing) {
            return;
        }
        if (!scheduleNext(this.delay)) {
            TimingInfo timingInfo = this.listener;
            if (timingInfo != null) {
                timingInfo.onStop();
                this.count = 0;
            }
        }
    }

    public final void reset() {
        this.started = false;
        this.finishing = false;
        this.count = 0;
        this.totalCount = 0;
    }
}
