// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: what a custom splash adapter reports while its ad shows.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
