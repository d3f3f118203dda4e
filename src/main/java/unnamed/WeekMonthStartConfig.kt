/*
 * Holds the week-start and month-start settings as two ints. They are read through Gson field
 * names from the cloud book config key report.statistics_time. Both values become 1 when the
 * object is built with no arguments or when loading fails. Equality and hash code use both fields,
 * and toString emits a JSON object with the same two keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.manager.CloudBookConfigManager
import org.json.JSONObject

/**
 * 周首日/月首日配置信息
 */
class WeekMonthStartConfig {

    /**
     * 周首日
     */
    @SerializedName("weekStart") private var weekStart: Int = 0

    /**
     * 月首日
     */
    @SerializedName("monthStart") private var monthStart: Int = 0

    /**
     * Gives 1 and 1 through the two-argument constructor, replacing the 0 field initializers.
     */
    constructor() : this(1, 1)

    constructor(weekStart: Int, monthStart: Int) {
        this.weekStart = weekStart
        this.monthStart = monthStart
    }

    /**
     * True only when monthStart is exactly 1.
     */
    fun isMonthStartFirst(): Boolean {
        return this.monthStart == 1
    }

    fun getWeekStart(): Int {
        return this.weekStart
    }

    fun setWeekStart(weekStart: Int) {
        this.weekStart = weekStart
    }

    fun getMonthStart(): Int {
        return this.monthStart
    }

    fun setMonthStart(theMonthStart: Int) {
        this.monthStart = theMonthStart
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WeekMonthStartConfig -> false
            weekStart != other.weekStart -> false
            monthStart != other.monthStart -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = weekStart
        // Example: weekStart 1 and monthStart 1 give 31 * 1 + 1 = 32.
        result = 31 * result + monthStart
        return result
    }

    override fun toString(): String {
        return JSONObject().apply {
            this.put("weekStart", this@WeekMonthStartConfig.weekStart)
            this.put("monthStart", this@WeekMonthStartConfig.monthStart)
        }.toString()
    }

    companion object {
        /**
         * A missing, empty or unparsable config, or a null parse result, all fall back to a new 1
         * and 1 config.
         */
        fun loadFromConfig(): WeekMonthStartConfig {
            val timeRangeConfig = CloudBookConfigManager.getConfigValue("report.statistics_time")
            return try {
                if (timeRangeConfig.isNullOrEmpty()) null else {
                    JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, timeRangeConfig)
                }
            } catch (e: Exception) {
                null
            }?: WeekMonthStartConfig(1, 1)
        }
    }
}
