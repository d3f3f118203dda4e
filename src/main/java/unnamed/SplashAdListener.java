/*
 * Declares callbacks for a splash ad's lifecycle: loading, preparation, source readiness,
 * rendering, showing, countdown ticks, clicks, skips, rewards, errors, finishing and dismissal, on
 * top of the view-attach callbacks it inherits.
 */
package unnamed;

import com.ixterio.android.splash.SplashItem;

public interface SplashAdListener extends ViewAttachListener {

    public void onAdDismissed();

    public void onAdError(AdErrorInfo error);

    public void onAdLoaded(AdLoadedInfo info);

    public void onAdShown(AdShowInfo info);

    public void onAdPrepared(SplashItem splashItem);

    public void onCountdown(long countdown, AdTimingInfo info);

    public void onAdClicked(AdClickInfo info);

    public void onAdSourceReady(AdSourceInfo info);

    public void onAdRendered(SplashItem splashItem);

    public void onAdSkipped();

    public void onAdFinished();

    public void onAdReward(AdSkipInfo info);
}
