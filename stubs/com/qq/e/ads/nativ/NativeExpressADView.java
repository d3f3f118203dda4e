// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: a rendered template ad view (never made: requests answer no fill).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeExpressADView extends FrameLayout {
    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void render();

    public abstract void destroy();
}
