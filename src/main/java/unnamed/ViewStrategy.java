package unnamed;

import com.ixterio.android.splash.SplashItem;

/**
 * Picks what a splash view shows (SplashViewBinder): the primary item, else the fallback.
 */
public interface ViewStrategy extends ViewAttachListener {

    void setPrimaryView(SplashItem view);

    void setSecondaryView(SplashItem view);

    SplashItem pickView(SplashView view);
}
