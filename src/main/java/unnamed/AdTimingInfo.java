package unnamed;

/**
 * The payload of SplashAdListener.onCountdown (SplashLayout passes none).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdTimingInfo {
}
