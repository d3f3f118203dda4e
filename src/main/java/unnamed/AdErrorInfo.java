package unnamed;

/**
 * The exempt-button listener SplashLayout.setSplashExemptListener hands to its presenter (SplashAdListener.onAdError).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdErrorInfo {
}
