package unnamed

import com.google.gson.annotations.SerializedName
import kotlin.math.min

class SplashAdConfig {
    /**
     * 实时配置拉取间隔
     */
    @SerializedName("newrealtimeFetchInterval")
    var realtimeFetchInterval = 0

    /**
     * 启动页的显示时间
     */
    @SerializedName("newlaunchDelay")
    var launchDelay = 0.4

    @SerializedName("newoutAdLoadTimeout")
    var outAdLoadTimeout = 2.0

    @SerializedName("newoutVisAdLoadTimeout")
    var outVisAdLoadTimeout = 2.0

    /**
     * 超时时间（毫秒），最多8000
     */
    val outAdLoadTimeoutMillis: Long
        get() {
            // Seconds to milliseconds, truncated, then capped: 2.0 gives 2000 and 12.5 gives 8000.
            val timeout = (outAdLoadTimeout * 1000).toLong()
            return min(8000, timeout)
        }
}
