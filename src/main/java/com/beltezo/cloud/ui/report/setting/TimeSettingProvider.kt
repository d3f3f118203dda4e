/*
 * Builds the two rows of a statistics week and month start settings list. loadData reads the
 * "report.statistics_time" config from the local config cache, or from the server when the cache
 * is empty, and parses it into a WeekMonthStartConfig. It writes that value back in the background
 * and turns the week start and month start into the subtitles of two rows. Last, it sets
 * loadingLiveData. data serves these rows to onBindViewHolder, and TimeSettingViewHolder shows
 * each row and opens SettingCommonActivity for the one tapped.
 */
package com.beltezo.cloud.ui.report.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.ui.report.SettingCommonActivity
import com.beltezo.widget.v12.GenericTextCell
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseLiveDataViewModel
import unnamed.JsonUtils3
import unnamed.WeekMonthStartConfig
import unnamed.AppDispatchers

class TimeSettingProvider : BaseLiveDataViewModel<TimeSettingProvider.TimeSettingItem>() {
    companion object {

        class TimeSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * The cell is looked up again on each bind and its click listener is replaced, so a
             * recycled view always acts on the item it shows now.
             */
            fun bind(timeSettingItem: TimeSettingItem) {
                with(itemView) {
                    val weekSetting = itemView.findViewById<GenericTextCell>(R.id.week_start_briv)
                    weekSetting.setPrimaryTitle(text = timeSettingItem.title)
                    weekSetting.updateSubText1(text = timeSettingItem.rightTv)
                    weekSetting.refreshViews()

                    weekSetting.setOnClickListener {
                        // Inside with(itemView), this is the row's root view and it is the clicked
                        // cell; only the root's context is used.
                        onItemClicked(timeSettingItem, this, it)
                    }
                }
            }

            private fun onItemClicked(
                timeSettingItem: TimeSettingItem,
                clickedView: View,
                view: View
            ) {
                // These ids match the rows made in loadData; any other id makes a tap do nothing.
                when (timeSettingItem.id) {
                    1 -> clickedView.context.let { context ->
                        SettingCommonActivity.start(
                            context,
                            "weekStartSetting"
                        )
                    }

                    2 -> clickedView.context.let { context ->
                        SettingCommonActivity.start(
                            context,
                            "monthStartSetting"
                        )
                    }
                }
            }
        }
    }

    class TimeSettingItem(
        val id: Int,
        val title: String,
        var rightTv: String
    ) {
        /**
         * All three fields are compared, so a row with the same id but a new subtitle counts as
         * changed.
         */
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is TimeSettingItem -> false
            this.id != other.id -> false
            this.title != other.title -> false
            this.rightTv != other.rightTv -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + title.hashCode()
            result = 31 * result + rightTv.hashCode()
            return result
        }

        override fun toString(): String {
            return "TimeSettingItem(id=$id, title=$title, rightTv=$rightTv)"
        }
    }

    /**
     * Null until loadData first runs, and replaced as a whole on each later load.
     */
    private var items: MutableList<TimeSettingItem>? = null

    // Reads the statistics time config from the local cache or the server, then writes it back to the cache.
    override suspend fun loadData() {
        var timeConfig: WeekMonthStartConfig?
        var persist = true
        try {
            val configValue = CloudBookConfigManager.getConfigValue("report.statistics_time")
            // A non-empty cached JSON string is parsed directly and no request is made.
            timeConfig = if (!configValue.isNullOrEmpty()) {
                JsonUtils3.fromJsonClass(WeekMonthStartConfig::class.java, configValue)
            } else {
                val response =
                    PreferenceApi.getApi()
                        .getBookConfig(arrayListOf("report.statistics_time"))
                kotlin.run {
                    val bookConfig = response.data
                    // The server value is used only when the first entry has the expected key and
                    // a non-empty value; an empty list, another key or a blank value gives the
                    // defaults.
                    if (bookConfig.isNullOrEmpty())
                        WeekMonthStartConfig()
                    else
                        if (bookConfig[0].key == "report.statistics_time" &&
                            bookConfig[0].value.isNotEmpty()
                        ) JsonUtils3.fromJsonClass(
                            WeekMonthStartConfig::class.java,
                            bookConfig[0].value
                        )
                        else
                            WeekMonthStartConfig()

                }
            }
        } catch (ex: Exception) {
            // Any exception from the cache read, the request or the parsing lands here, including
            // malformed JSON.
            timeConfig = WeekMonthStartConfig()
            persist = false
        }
        // Runs only when reading succeeded, so a cached value or a server result is written back,
        // never the default after a failure. It is launched on its own and not awaited, and its
        // errors only reach LoadErrorHandler.
        if (persist) GlobalScope.launch(AppDispatchers.getDefault() + LoadErrorHandler(CoroutineExceptionHandler)) {
            CloudBookConfigManager.setConfig("report.statistics_time", timeConfig.toString())
        }
        // Only three week starts have labels: 1 for Monday, 0 for Sunday and 6 for Saturday. Any
        // other value leaves the subtitle empty.
        val weekStartString = when (timeConfig?.getWeekStart()) {
            1 -> "星期一"
            0 -> "星期日"
            6 -> "星期六"
            else -> ""
        }
        // For example, a month start of 5 becomes "5号".
        val monthStartString = "${timeConfig?.getMonthStart()}号"
        items = arrayListOf(
            TimeSettingItem(
                id = 1,
                title = "周开始于",
                rightTv = weekStartString
            ),
            TimeSettingItem(
                id = 2,
                title = "月开始于",
                rightTv = monthStartString
            )
        )
        // This is set after items is assigned, so observers that react to it already see both rows
        // in data.
        loadingLiveData.value = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_statistics_time_setting_item, parent, false)
        return TimeSettingViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TimeSettingViewHolder).bind(data[position])
    }

    override val data: List<TimeSettingItem> get() {
        // Before the first load this gives an empty list, so the list shows no rows.
        return items ?: arrayListOf()
    }
}
