// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: a self-rendered ad loader; loading answers "no fill".
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        GDTAdSdk.post(() -> listener.onNoAD(AdError.noFill()));
    }
}
