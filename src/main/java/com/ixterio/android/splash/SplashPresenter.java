/*
 * Drives one splash screen by listening to ad events. At construction it registers the view
 * binder, a repeating timer and the SDK tracker with a dispatcher, which receives the view attach
 * and detach calls. Prepared and rendered items go to the binder as the primary and secondary
 * views. onCountdown schedules a task on the main thread that picks an item, shows it, records and
 * reports it when it is plan-driven, and runs the countdown. The later skip, dismiss and finish
 * callbacks report against the item that task stored.
 */
package com.ixterio.android.splash;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import unnamed.AdClickInfo;
import unnamed.AdErrorInfo;
import unnamed.AdLoadedInfo;
import unnamed.AdShowInfo;
import unnamed.AdSkipInfo;
import unnamed.AdSourceInfo;
import unnamed.AdTimingInfo;
import unnamed.NodeWithParent;
import unnamed.RepeatingTask;
import unnamed.SplashAdData;
import unnamed.SplashAdListener;
import unnamed.SplashView;
import unnamed.TimedCallback;
import unnamed.TimingInfo;
import unnamed.ViewDispatcher;
import unnamed.ViewStrategy;

public final class SplashPresenter implements SplashAdListener {
    /**
     * Bound to the main looper, so the scheduled task that updates the view runs on the UI thread.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Created once and then reused, so the same instance can be removed before each repost and on
     * detach.
     */
    public Runnable timeoutTask;

    public SplashView callback;
    public ViewStrategy strategy;
    public TimedCallback timer;
    public NodeWithParent dispatcher;
    /**
     * Stays null until the scheduled task picks an item. Until then, the skip, dismiss and finish
     * callbacks do nothing.
     */
    public SplashItem currentSplash;

    public SplashPresenter(SplashView callback) {
        this.callback = callback;
        strategy = new SplashViewBinder();
        timer = new RepeatingTask();

        dispatcher = new ViewDispatcher();
        dispatcher.attachParent(strategy);
        dispatcher.attachParent(timer);

        dispatcher.attachParent(SplashSdk.getInstance().getTracker());

    }

    @Override
    public void onAdPrepared(SplashItem view) {
        strategy.setPrimaryView(view);
    }

    @Override
    public void onAdRendered(SplashItem view) {
        strategy.setSecondaryView(view);
    }

    @Override
    public void onAdLoaded(AdLoadedInfo info) {
    }

    @Override
    public void onAdSourceReady(AdSourceInfo info) {

    }

    @Override
    public void onAdShown(AdShowInfo info) {

    }

    /**
     * For a plan-driven item, reports the close and stamps closeTime through the config cache.
     */
    @Override
    public void onAdSkipped() {
        if (currentSplash != null) {
            if (currentSplash instanceof SplashItem.ConfigSplash) {
                AdReporter.reportClose(SplashSdk.getInstance().getApplication(),
                        ((SplashItem.ConfigSplash) currentSplash).config);
                SplashSdk.getInstance().getConfigStore()
                        .recordSkip(((SplashItem.ConfigSplash) currentSplash).config.planId);
            }
        }
        timer.isActive();
    }

    @Override
    public void onAdReward(final AdSkipInfo awardInfo) {
    }

    /**
     * For a plan-driven item, reports the click URL. No time is recorded.
     */
    @Override
    public void onAdFinished() {
        if (currentSplash != null) {
            if (currentSplash instanceof SplashItem.ConfigSplash) {
                AdReporter.reportClickUrl(SplashSdk.getInstance().getApplication(),
                        ((SplashItem.ConfigSplash) currentSplash).config);
            }
        }
    }

    @Override
    public void onAdClicked(AdClickInfo info) {

    }

    @Override
    public void onAdError(AdErrorInfo info) {

    }

    /**
     * The task is built lazily under this presenter's lock. Removing it before posting means a
     * repeated call restarts the delay instead of queuing a second run.
     */
    @Override
    public void onCountdown(long delay, AdTimingInfo payload) {
        if (timeoutTask == null) {
            synchronized (this) {
                if (timeoutTask == null) {
                    timeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final SplashItem payload =
                                        strategy.pickView(callback);
                                if (payload != null) {
                                    callback.setSplashAd(payload);
                                    onSplashShown();

                                    // Only plan-driven items get a mark image, a recorded showTime
                                    // and a show report. The recorded showTime is what scheme "1"
                                    // later checks.
                                    if (payload instanceof SplashItem.ConfigSplash) {
                                        SplashAdData data =
                                                ((SplashItem.ConfigSplash) payload).config;
                                        if (data != null) {
                                            // A non-empty markType is passed to the view as an
                                            // image URL.
                                            if (!TextUtils.isEmpty(data.markType)) {
                                                callback.setImageUrl(data.markType);
                                            }
                                        }
                                        onSplashDone();
                                        SplashSdk.getInstance().getConfigStore()
                                                .recordShow(((SplashItem.ConfigSplash)
                                                        payload).config.planId);
                                        AdReporter.reportShow(
                                                SplashSdk.getInstance().getApplication(),
                                                ((SplashItem.ConfigSplash) payload).config);
                                    }
                                    // Stored after the show is reported, so later skip and dismiss
                                    // events refer to this item.
                                    currentSplash = payload;

                                    SplashLog.createInfo()
                                            .appendBody("There are resources to show")
                                            .appendExtra("Resource", payload)
                                            .log();
                                } else {
                                    SplashLog.createInfo()
                                            .appendBody("There are no screen resources to display")
                                            .log();
                                }

                                // A null item or a negative duration gives 3000. A duration of
                                // 5000 stays 5000, and 0 stays 0.
                                final long totalTime = payload == null ? 3000 : payload.duration < 0 ? 3000 : payload.duration;
                                timer.onTick(totalTime, 1000L, new TimingInfo() {
                                    @Override
                                    public void onCancel(int leftTime) {
                                        onCountdownEnd();
                                    }

                                    @Override
                                    public void onProgress(int leftTime) {
                                        if (payload != null) {
                                            // Shows totalTime minus leftTime, truncated to whole
                                            // seconds. For example, 5000 and 3000 give 2.
                                            long seconds = (totalTime - leftTime) / 1000;
                                            callback.setCountdown(seconds);
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        if (payload != null) {
                                            // Starts the display at the full length in seconds.
                                            // For example, 3000 ms shows 3.
                                            long seconds = totalTime / 1000;
                                            callback.setCountdown(seconds);
                                        }
                                    }

                                    @Override
                                    public void onStop() {
                                        // The count is zeroed only when an item was shown.
                                        // onCountdownEnd runs either way.
                                        if (payload != null) {
                                            callback.setCountdown(0L);
                                        }
                                        onCountdownEnd();
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception inside the task is logged. In that case the
                                // countdown may never start.
                                SplashLog.createError().setThrowable(e).log();
                            }
                        }
                    };
                }
            }
        }
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, delay);
    }

    @Override
    public void onAttach(View v) {
        dispatcher.onAttach(v);
    }

    /**
     * Also removes a pending task so it cannot fire after the view is gone.
     */
    @Override
    public void onDetach(View v) {
        dispatcher.onDetach(v);
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * For a plan-driven item, reports the click and stamps clickTime. Scheme "3" uses clickTime to
     * hold the plan back.
     */
    @Override
    public void onAdDismissed() {
        if (currentSplash != null) {
            if (currentSplash instanceof SplashItem.ConfigSplash) {
                AdReporter.reportClick(SplashSdk.getInstance().getApplication(),
                        ((SplashItem.ConfigSplash) currentSplash).config);
                SplashSdk.getInstance().getConfigStore()
                        .recordClick(((SplashItem.ConfigSplash) currentSplash).config.planId);
            }
        }
    }

    private AdLoadedInfo onSplashShown() {
        return null;
    }

    private AdSourceInfo onSplashDone() {
        return null;
    }

    private AdSkipInfo onCountdownEnd() {
        return null;
    }
}
