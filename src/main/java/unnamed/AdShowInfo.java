package unnamed;

/**
 * The skip listener SplashLayout.setSplashSkipListener hands to its presenter (SplashAdListener.onAdShown).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdShowInfo {
}
