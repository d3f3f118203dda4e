package unnamed;

/**
 * The shown listener SplashLayout.setSplashShowListener hands to its presenter (SplashAdListener.onAdLoaded).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdLoadedInfo {
}
