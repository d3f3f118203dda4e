// Stand-in for the WangMai ad SDK (com.wangmai), which no registry serves: a reward video (never made: requests answer no fill).
package com.wangmai.appsdkdex.ads;

import java.util.Map;

public class WMAdRewardVideo {
    private WMAdRewardVideo() {
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
