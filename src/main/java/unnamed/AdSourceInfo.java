package unnamed;

/**
 * The ad listener SplashLayout.setAdListener hands to its presenter (SplashAdListener.onAdSourceReady).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdSourceInfo {
}
