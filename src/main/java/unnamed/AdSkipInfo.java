package unnamed;

/**
 * The lifecycle listener SplashLayout.setLifecycleListener hands to its presenter (SplashAdListener.onAdReward).
 * This version of SplashPresenter stores and calls none of its members.
 */
public interface AdSkipInfo {
}
