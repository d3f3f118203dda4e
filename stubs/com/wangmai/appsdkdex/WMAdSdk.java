// Stand-in for the WangMai ad SDK (com.wangmai), which no registry serves: SDK set-up.
package com.wangmai.appsdkdex;

import android.content.Context;

public class WMAdSdk {
    private static boolean initialized;

    private WMAdSdk() {
    }

    public void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static class Builder {
        public Builder setToken(String token) {
            return this;
        }

        public Builder setkey(String key) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public WMAdSdk build(Context context) {
            return new WMAdSdk();
        }
    }
}
