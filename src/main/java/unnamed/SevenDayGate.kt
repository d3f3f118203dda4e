/*
 * Stores a timestamp in AppKv and reports whether it is under seven days old, treating zero as
 * unset.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

import com.beltezo.data.kv.AppKv

/**
 * 7 天时间窗口判定。
 */
@StabilityInferred(parameters = 0)
object SevenDayGate {

    /**
     * 记录的时间不为 0 且距今不足 7 天（604800000 毫秒）时返回 true。
     */
    fun isWithinSevenDays(): Boolean =
        AppKv.lastEnterMainTimeInMills != 0L &&
            System.currentTimeMillis() - AppKv.lastEnterMainTimeInMills < 604800000L

    /**
     * true → 写入当前时间；false → 清零。
     */
    fun recordShown(value: Boolean) {
        if (value) {
            AppKv.lastEnterMainTimeInMills = System.currentTimeMillis()
        } else {
            // Resetting to 0 makes isWithinSevenDays return false until recordShown(true) writes a
            // new time.
            AppKv.lastEnterMainTimeInMills = 0
        }
    }
}
