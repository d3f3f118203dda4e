// Stand-in for the Beizi ad SDK (com.beizi.fusion), which no registry serves: splash ad callbacks.
package com.beizi.fusion;

public interface AdListener {
    int NO_FILL = 3;

    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();
}
