package com.beltezo.biz.splash.contract;

import android.content.Intent;

/**
 * Where the splash goes next: the action decides (login, a transaction screen or the main screen)
 * and the view that shows the splash starts the chosen screen.
 */
public interface ISplashGo {

    interface IGoAction {
        void goWithRouterLink(boolean isFinish, String uriString, IGoViewSupport goViewSupport);

        void goWithNextIntent(boolean isFinish, Intent nextIntent, IGoViewSupport goViewSupport);

        void goNormally(boolean isFinish, IGoViewSupport goViewSupport);

        void goWithTransType(boolean isFinish, int transType, String uriString, IGoViewSupport goViewSupport);

        /** After this every go method returns without navigating. */
        void lock();
    }

    interface IGoViewSupport {
        /** The intent that started the splash; null once the view is gone. */
        Intent getIntent();

        /** An intent for the given screen, or null once the view is gone. */
        Intent createIntent(Class<?> target);

        /** Starts the screen and, when isFinish, closes the splash. */
        void startActivity(Intent intent, boolean isFinish);

        void startActivity(Class<?> target, boolean isFinish);
    }
}
