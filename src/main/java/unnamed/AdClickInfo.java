package unnamed;

/**
 * The content-click listener SplashLayout.setSplashClickListener hands to its presenter (SplashAdListener.onAdClicked).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdClickInfo {
}
