// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: a reward video; loading answers "no fill", so it is never valid and never shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> listener.onError(AdError.noFill()));
    }

    public boolean isValid() {
        return false;
    }

    public void showAD() {
    }
}
