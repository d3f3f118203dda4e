/*
 * Supplies the baby-book screens with derived data: an event-driven in-memory cache of moments per
 * member, reference growth curves, age text, daily feeding and care summaries, growth points from
 * measured records, and a merged timeline of moments and transactions grouped by year and day.
 * BabyCache registers with EventBus when the companion creates it, keeps the current member's
 * moment list in step with moment and nickname events, and reposts that list after local updates,
 * deletes and nickname changes; getCachedMoments reads it. The four daily builders sort with a
 * descending comparator and walk the result backwards so days are visited oldest first. They fill
 * gaps with empty DailyRecords and prepend earlier days up to seven. groupTimelineItems converts
 * each chosen element with toMomentItem or toTransItem, which build photo lists and dot-separated
 * subtitle spans.
 */
package com.beltezo.babybook.helper

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.beltezo.api.FeedTransBean
import com.beltezo.api.HeightOrWeightBean
import com.beltezo.api.Moment
import com.beltezo.babybook.biz.growline.GrowLineAdapter
import com.beltezo.biz.share.data.TransShareData
import com.beltezo.book.api.MemberBean
import com.beltezo.book.db.model.TransFilterParams
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.helper.ImageHelper
import com.beltezo.widget.PhotoGridViewCoil
import com.beltezo.widget.momenttrans.MomentTransView
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.AccountBookService
import unnamed.BabyInfo
import unnamed.BaseApplication
import unnamed.BookMemberApi
import unnamed.ChartStyle
import unnamed.DateUtil
import unnamed.DotDrawable
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.PhotoFileManager
import unnamed.PointValue
import unnamed.RxCacheManager
import unnamed.ServiceRegistry
import unnamed.TransactionDisplayUtils
import unnamed.bundleOf

/**
 * Holds no state itself; its nested types and the BabyStats companion carry all the behaviour.
 */
class BabyBookHelper {

    /**
     * Keeps moments per member id in memory and mutates them in place as EventBus delivers the
     * events named in getSupportedKeys, so any holder of a list returned by currentMoments sees
     * later changes to that same list.
     */
    class BabyCache : GroupedEventReceiver {
        /**
         * Registration happens on construction; the companion builds one instance, so events are
         * only tracked from the time the companion is first initialised.
         */
        init {
            EventBus.register(this)
        }

        /**
         * Keys are the value of AccountBookService.getCurrentMemberId() at the time of each event
         * or read.
         */
        private val momentsByMember = LinkedHashMap<Long, MutableList<Moment>>()

        /**
         * Returns a fresh empty list that is not stored in the map when the current member has no
         * entry yet, so adding to that result does not reach the cache.
         */
        val currentMoments: MutableList<Moment>
            get() {
                return momentsByMember[AccountBookService.getCurrentMemberId()]
                    ?: mutableListOf()
            }

        /**
         * Each branch looks up the list for the member that is current at delivery time, so events
         * arriving after a member switch act on the new member's list.
         */
        override fun onReceive2(event: String, eventArgs: Bundle) {
            when (event) {
                "baby_book_moment_local_update" -> {
                    // Payloads that are not a Moment are ignored, and nothing is posted.
                    val d: Any? = eventArgs.get("data")
                    if (d is Moment) {
                        val list = momentsByMember[AccountBookService.getCurrentMemberId()]
                            ?: mutableListOf()
                        // Matches on momentId; a new moment goes to the front of the list, while
                        // an existing one keeps its position and has its photos, text, upload
                        // status, times and nickname overwritten in place.
                        var matchMomentAny = list.find { it.momentId == d.momentId }

                        if (matchMomentAny == null) {
                            list.add(0, d)
                        } else {
                            matchMomentAny.photos = d.photos
                            matchMomentAny.content = d.content
                            matchMomentAny.uploadStatus = d.uploadStatus
                            matchMomentAny.transTime = d.transTime
                            matchMomentAny.createTime = d.createTime
                            matchMomentAny.nikeName = d.nikeName
                        }

                        // Listeners get the updated list right away; the list is stored under the
                        // member key just after, so a list that had no entry before is only kept
                        // from this point.
                        EventBus.post(
                            "baby_book_moment_local_list",
                            bundleOf("data" to list)
                        )

                        momentsByMember[AccountBookService.getCurrentMemberId()] = list
                    }

                }

                "baby_book_moment_add", "baby_book_moment_update" -> {
                    // The old local id identifies which cached moment the event refers to; getLong
                    // yields 0 when the key is missing.
                    val localId = eventArgs.getLong("extra_baby_local_id")
                    val d = eventArgs.get("data")
                    if (d is Moment) {
                        val list = momentsByMember[AccountBookService.getCurrentMemberId()]
                            ?: mutableListOf()
                        // Once found by the local id, the cached moment takes over the new
                        // momentId, so later events match it by that id. When nothing matches, or
                        // the member has no list yet, the event changes nothing and nothing is
                        // posted.
                        var matchMoment = list.find { it.momentId == localId }

                        if (matchMoment != null) {
                            matchMoment.momentId = d.momentId
                            matchMoment.photos = d.photos
                            matchMoment.content = d.content
                            matchMoment.uploadStatus = d.uploadStatus
                            matchMoment.transTime = d.transTime
                            matchMoment.createTime = d.createTime
                            matchMoment.nikeName = d.nikeName
                        }
                    }
                }

                "baby_book_moment_delete" -> {
                    // Removes every moment with this id, duplicates included, then posts the list;
                    // with no stored list, the posted list is empty and is not saved.
                    val id = eventArgs.getLong("id")
                    val list = momentsByMember[AccountBookService.getCurrentMemberId()]
                        ?: mutableListOf()

                    list.removeAll { it.momentId == id }
                    EventBus.post(
                        "baby_book_moment_local_list",
                        bundleOf("data" to list)
                    )
                }

                "member_nickname_change" -> {
                    // Despite its name, this holds the current member id, used both as the map key
                    // and for the nickname cache key.
                    val accountBookId = AccountBookService.getCurrentMemberId()
                    val list = momentsByMember[accountBookId]
                        ?: mutableListOf()

                    // The nickname comes from RxCacheManager, not from the event bundle; when
                    // nothing is cached under that key, the moments keep their old names and no
                    // post happens.
                    val member = RxCacheManager.get(BookMemberApi.nicknameCacheKey(accountBookId), MemberBean::class.java)
                    if (member != null) {
                        // Every moment of the member gets the same nickname, whoever created it.
                        list.forEach {
                            it.nikeName = member.nikeName
                        }

                        EventBus.post(
                            "baby_book_moment_local_list",
                            bundleOf("data" to list)
                        )
                        momentsByMember[AccountBookService.getCurrentMemberId()] = list
                    }
                }
            }
        }

        override fun getGroup(): String {
            return ""
        }

        /**
         * Only these five event names reach onReceive2; a name added here without a branch in the
         * when is received and ignored.
         */
        override fun getSupportedKeys(): Array<String> {
            return arrayOf(
                "baby_book_moment_local_update",
                "baby_book_moment_add",
                "baby_book_moment_update",
                "baby_book_moment_delete",
                "member_nickname_change"
            )

        }
    }

    /**
     * 宝宝数据获取相关工具类放这里
     */
    companion object BabyStats {

        /**
         * Ages in months on the x axis of the reference curves: monthly up to 12, then every three
         * months up to 72. Each of the eight value lists below has one entry per age here, matched
         * by index, and buildGrowthChartSeries relies on that pairing.
         */
        val ageMonths = arrayListOf(
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 18, 21,
            24, 27, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66, 69, 72
        )

        /**
         * Each B list below is paired with the A list of the same name; buildGrowthChartSeries
         * turns the B list into the first series and the A list into the second.
         */
        val girlHeightB = arrayListOf(
            48.6, 52.7, 56.5, 59.7, 62.3, 64.4, 66.0, 67.4, 68.7,
            70.1, 71.4, 72.7, 73.8, 76.9, 79.6, 82.3, 85.1, 87.5, 89.6, 91.6, 93.7, 94.9, 96.7, 98.5, 100.2, 101.9,
            103.6, 105.3, 107.0, 108.7, 110.2, 111.7, 113.1
        )

        val girlHeightA = arrayListOf(
            52.2, 56.9, 61.0, 64.3, 66.9, 69.1, 70.8, 72.3, 73.7,
            75.2, 76.6, 78.0, 79.3, 82.8, 85.8, 89.0, 92.1, 94.8, 97.1, 99.3, 101.4, 102.7, 104.5, 106.4, 108.2, 110.0,
            111.9, 113.8, 115.7, 117.5, 119.2, 120.9, 122.4
        )

        val boyHeightB = arrayListOf(
            48.0, 51.7, 55.3, 58.4, 61.0, 62.9, 64.5, 65.9, 67.2,
            68.5, 69.8, 71.1, 72.3, 75.6, 78.5, 81.2, 83.8, 86.2, 88.4, 90.5, 92.5, 93.8, 95.6, 97.4, 99.2, 100.9,
            102.7, 104.4, 106.0, 107.6, 109.2, 110.7, 112.0
        )

        val boyHeightA = arrayListOf(
            51.4, 55.7, 59.6, 62.8, 65.4, 67.4, 69.1, 70.6, 72.1,
            73.6, 75.0, 76.4, 77.7, 81.4, 84.6, 87.7, 90.7, 93.5, 95.9, 98.1, 100.1, 101.4, 103.3, 105.1, 107.0, 109.0,
            110.9, 112.8, 114.5, 116.2, 118.0, 119.7, 121.2
        )

        val girlWeightB = arrayListOf(
            2.93, 3.99, 5.05, 5.97, 6.64, 7.14, 7.51, 7.83, 8.09,
            8.35, 8.58, 8.8, 9.0, 9.57, 10.12, 10.69, 11.24, 11.75, 12.22, 12.68, 13.13, 13.57, 14.0, 14.44, 14.88,
            15.35, 15.84, 16.34, 16.87, 17.38, 17.85, 18.31, 18.71
        )

        val girlWeightA = arrayListOf(
            3.73, 5.07, 6.38, 7.51, 8.34, 8.95, 9.41, 9.79, 10.11,
            10.42, 10.71, 10.98, 11.23, 11.93, 12.61, 13.33, 14.01, 14.64, 15.24, 15.82, 16.39, 16.95, 17.5, 18.07,
            18.67, 19.3, 19.98, 20.69, 21.46, 22.21, 22.94, 23.66, 24.32
        )

        val boyWeightB = arrayListOf(
            2.85, 3.74, 4.65, 5.47, 6.11, 6.59, 6.96, 7.28, 7.55,
            7.81, 8.03, 8.25, 8.45, 9.01, 9.57, 10.15, 10.7, 11.21, 11.7, 12.18, 12.65, 13.11, 13.55, 14.0, 14.44,
            14.88, 15.33, 15.78, 16.2, 16.64, 17.09, 17.53, 17.94
        )

        val boyWeightA = arrayListOf(
            3.63, 4.74, 5.86, 6.87, 7.65, 8.23, 8.68, 9.06, 9.39,
            9.7, 9.98, 10.24, 10.48, 11.18, 11.88, 12.61, 13.31, 13.97, 14.6, 15.22, 15.83, 16.43, 17.01, 17.6, 18.19,
            18.79, 19.42, 20.05, 20.66, 21.3, 21.98, 22.65, 23.27
        )

        /**
         * Selectors for buildGrowthChartSeries. Going by the tables each one picks, 1 is girl
         * height, 2 girl weight, 3 boy height and 4 boy weight.
         */
        val FIRST_TYPE = 1

        val SECOND_TYPE = 2

        val THIRD_TYPE = 3

        val FOURTH_TYPE = 4

        /**
         * Created with the companion, which starts the cache's EventBus registration;
         * getCachedMoments is its only reader.
         */
        private val cache = BabyCache()

        /**
         * The range passed is one day, from getDayStart to getDayEnd of time, not a month. The
         * summary is then indexed by DateUtil.formatDate(time), so the result is that day's
         * per-category totals. The summary must hold an entry under that key; a missing entry
         * makes the cast to a non-null HashMap throw.
         */
        fun getMonthlyExpenseMap(time: Long): HashMap<String, BigDecimal> {
            val transactionService = ServiceRegistry.getDefault()
                .transactionService
            return transactionService.summarizeByCategory(
                DateUtil.getDayStart(time),
                DateUtil.getDayEnd(time)
            )[DateUtil.formatDate(
                time
            )] as HashMap<String, BigDecimal>
        }

        /**
         * Returns at most limit transactions up to endTime, which defaults to the current time at
         * the call; no start time is set on the filter.
         */
        fun queryTransactions(endTime: Long = System.currentTimeMillis(), limit: Int): List<TransactionVo> {
            val filter = TransFilterParams()
            filter.limitCount = limit.toLong()
            filter.endTime = endTime

            return ServiceRegistry.getDefault().transactionService.queryTransactionsByFilter(filter, false)
        }

        /**
         * The share data has one group, keyed by the trade's year and one-based month as
         * text, holding only this item's id.
         */
        fun buildShareData(item: MomentTransView.TransItem): TransShareData {
            val shareData = TransShareData()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = item.tradeTime

            val sb = StringBuilder()
            // Calendar.getInstance uses the device's default time zone, so a trade close to
            // midnight at a month boundary is grouped by local time.
            sb.append(calendar.get(Calendar.YEAR)).append("年").append(calendar.get(Calendar.MONTH) + 1)
                .append("月")
            val list = arrayListOf(item.id)
            shareData.getDataMap()[sb.toString()] = list
            // The group type "时间" marks the grouping as one by time.
            shareData.setGroupType("时间")
            return shareData
        }

        /**
         * 构建折线相关的
         */
        fun buildGrowthChartSeries(type: Int): List<ChartStyle> {
            // The result holds one ChartStyle: the second series' style, with the first series'
            // style attached through its parent field instead of being listed.
            val chartStyleList = mutableListOf<ChartStyle>()

            val seriesOne = arrayListOf<PointValue>()
            val seriesTwo = arrayListOf<PointValue>()
            var Alist = arrayListOf<Double>()
            var Blist = arrayListOf<Double>()
            // Any type other than the four constants leaves both lists empty, so both series are
            // empty and the chart has no points.
            if (type == FIRST_TYPE) {
                Alist = girlHeightB
                Blist = girlHeightA
            } else if (type == SECOND_TYPE) {
                Alist = girlWeightB
                Blist = girlWeightA
            } else if (type == THIRD_TYPE) {
                Alist = boyHeightB
                Blist = boyHeightA
            } else if (type == FOURTH_TYPE) {
                Alist = boyWeightB
                Blist = boyWeightA
            }
            // Each value is plotted at the age with the same index in ageMonths; for girlHeightB,
            // index 6 gives the point (6, 66.0). A value list longer than ageMonths would throw
            // IndexOutOfBoundsException here.
            for (it in Alist.withIndex()) {
                val pv = PointValue(ageMonths[it.index].toFloat(), it.value.toFloat())
                seriesOne.add(pv)
            }
            for (it in Blist.withIndex()) {
                val pv = PointValue(ageMonths[it.index].toFloat(), it.value.toFloat())
                seriesTwo.add(pv)
            }
            // Both styles share the colour, no smoothing and a radius of 1; only style1 sets
            // isFilled, to false.
            val style = ChartStyle(seriesOne)
            style.isSmooth = false
            style.radius = 1
            style.color = Color.parseColor("#1114BA89")

            val style1 = ChartStyle(seriesTwo)
            style1.color = Color.parseColor("#1114BA89")
            style1.isSmooth = false
            style1.isFilled = false
            style1.radius = 1
            style1.parent = style
            chartStyleList.add(style1)

            return chartStyleList
        }

        /**
         * Reads the stored baby info on each call. A negative birthday yields an empty string, and
         * so does a timestamp before the birthday.
         */
        fun getBabyAgeText(timeStamp: Long): String {
            val body =
                AccountBookPreferences.getDefault().babyInfoKey
            val babyInfo = BabyInfo(body)
            val birthday: Long = babyInfo.birthday

            if (birthday < 0) {
                return ""
            }

            val ageText = formatBabyAge(birthday, timeStamp)

            // A non-empty age gets the prefix "宝宝", so an age of 3 days becomes "宝宝3天".
            return if (ageText.isNullOrBlank()) {
                ""
            } else {
                "宝宝$ageText"
            }
        }

        /**
         * 计算从 birth 到 toTimeStamp 的年龄，如 1周岁3个月5天，不足一个月时只显示天数
         */
        fun formatBabyAge(birth: Long, toTimeStamp: Long = System.currentTimeMillis()): String {
            // Empty for a negative birth or a target before birth; equal times give "0天".
            if (birth < 0 || toTimeStamp < birth) {
                return ""
            }

            val birthCalendar = Calendar.getInstance()
            birthCalendar.timeInMillis = birth

            val todayCalendar = Calendar.getInstance()
            todayCalendar.timeInMillis = toTimeStamp

            // Only calendar fields in the default time zone are compared, so time of day plays no
            // part: a birth late on one day and a target early the next still count as one day.
            val birthYear = birthCalendar.get(Calendar.YEAR)
            val birthMonth = birthCalendar.get(Calendar.MONTH)
            val birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH)

            val todayYear = todayCalendar.get(Calendar.YEAR)
            val todayMonth = todayCalendar.get(Calendar.MONTH)
            val todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH)

            var year = todayYear - birthYear
            var month = todayMonth - birthMonth
            var day = todayDay - birthDay

            //        矫正
            if (day < 0) {
                todayCalendar.add(Calendar.MONTH, -1)
                val lastActualMaximum = todayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                day = todayDay - birthDay + lastActualMaximum
                month--
            }

            // A negative month borrows a year; getActualMaximum(MONTH) is 11 for the Gregorian
            // calendar, so 12 is added. Example: birth month index 10 and target month index 2 one
            // year later: month = -8 + 12 = 4 and year becomes 0.
            if (month < 0) {
                todayCalendar.add(Calendar.YEAR, -1)
                val extraMonth = todayCalendar.getActualMaximum(Calendar.MONTH) + 1
                month = month + extraMonth
                --year
            }
            //将计算结果转换为字符串
            val age = StringBuilder()
            // Zero parts are left out, so exactly one year gives "1周岁". Days are shown when
            // non-zero, or when both year and month are zero, so a newborn still gets "0天".
            if (year > 0) {
                age.append(year).append("周岁")
            }
            if (month > 0) {
                age.append(month).append("个月")
            }
            if (day > 0 || year == 0 && month == 0) {
                age.append(day).append("天")
            }
            val ageText = age.toString()
            return if (ageText.isNullOrBlank()) {
                ""
            } else age.toString()
        }

        /**
         * Counts records per calendar day. With record times on days 1, 1 and 3, the walk gives
         * day 1 with count 2, an empty day 2 and day 3 with count 1; it then prepends four empty
         * days before day 1 to reach seven entries. Empty input returns an empty list without
         * padding.
         */
        fun buildDailyFeedCounts(dataList: List<FeedTransBean>): List<DailyRecord> {
            // The comparator puts later times first and the loop below walks from the end, so
            // records are visited oldest first; the gap filling only ever steps forward.
            val newDataList = dataList.sortedWith(FeedRecordTimeComparatorA())
            val dailyRecords = mutableListOf<DailyRecord>()

            val lastRecordCalendar = Calendar.getInstance()
            val currentRecordCalendar = Calendar.getInstance()
            for (i in newDataList.indices.reversed()) {
                val data = newDataList[i]

                // The very first record sets its day's date to its own timestamp, time of day
                // included. Later days are built by adding one calendar day to it, so every date
                // in the result shares that time of day.
                val date = Date(data.recordTime)

                if (dailyRecords.size > 0) {
                    var lastRecord = dailyRecords.last()
                    lastRecordCalendar.time = lastRecord.date
                    currentRecordCalendar.time = date
                    // Appends one empty record per day until the last record falls on the same
                    // calendar day as the current one; each new record becomes the one that
                    // receives the counts.
                    while (lastRecordCalendar.get(Calendar.YEAR) != currentRecordCalendar.get(Calendar.YEAR)
                        || lastRecordCalendar.get(Calendar.MONTH) != currentRecordCalendar.get(Calendar.MONTH)
                        || lastRecordCalendar.get(Calendar.DAY_OF_MONTH) != currentRecordCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    ) {

                        val dailyRecord =
                            DailyRecord()
                        val calendar = Calendar.getInstance()
                        calendar.time = lastRecord.date
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        dailyRecord.date = calendar.time
                        dailyRecords.add(dailyRecord)
                        lastRecord = dailyRecords.last()
                        lastRecordCalendar.time = lastRecord.date
                    }

                    lastRecord.feedCount += 1
                } else {

                    val dailyRecord =
                        DailyRecord()
                    dailyRecord.date = date

                    dailyRecord.feedCount += 1
                    dailyRecords.add(dailyRecord)
                }
            }
            if (dailyRecords.size == 0) {
                return dailyRecords
            }
            // Prepends the days before the earliest record until there are seven. Longer results
            // are left as they are, so they span from the earliest to the latest record day.
            while (dailyRecords.size < 7) {
                val dailyRecord = dailyRecords.first()
                val lastRecord =
                    DailyRecord()

                val calendar = Calendar.getInstance()
                calendar.time = dailyRecord.date
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                lastRecord.date = calendar.time

                dailyRecords.add(0, lastRecord)
            }
            return dailyRecords
        }

        /**
         * Returns eight zeroed records, oldest first, from seven days ago to today; each date
         * carries the current time of day.
         */
        fun getRecentDays(): List<DailyRecord> {
            val days = mutableListOf<DailyRecord>()

            val calendar = Calendar.getInstance()
            calendar.time = Date()

            for (i in 0 until 8) {
                days.add(
                    0, DailyRecord(calendar.time, 0f, 0, 0, 0)
                )

                calendar.add(Calendar.DATE, -1)
            }
            return days
        }

        /**
         * Uses the same day walk as buildDailyFeedCounts, but each record also adds its
         * recordValue, converted with toFloat, to the day's feedTotal. Example: values 120 and 80
         * on one day give feedTotal 200 and feedCount 2.
         */
        fun buildDailyFeedAmounts(dataList: List<FeedTransBean>): List<DailyRecord> {
            val userfulDataList = dataList.sortedWith(FeedRecordTimeComparatorD())
            val dailyRecords = mutableListOf<DailyRecord>()
            val lastRecordCalendar = Calendar.getInstance()
            val currentRecordCalendar = Calendar.getInstance()
            for (i in userfulDataList.indices.reversed()) {
                val data = userfulDataList[i]
                val date = Date(data.recordTime)

                if (dailyRecords.size > 0) {
                    var lastRecord = dailyRecords.last()
                    lastRecordCalendar.time = lastRecord.date
                    currentRecordCalendar.time = date
                    while (lastRecordCalendar.get(Calendar.YEAR) != currentRecordCalendar.get(Calendar.YEAR) ||
                        lastRecordCalendar.get(Calendar.MONTH) != currentRecordCalendar.get(Calendar.MONTH) ||
                        lastRecordCalendar.get(Calendar.DAY_OF_MONTH) != currentRecordCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    ) {
                        //补全之前的
                        val dailyRecord =
                            DailyRecord()
                        val lastRecordNew =
                            Calendar.getInstance()
                        lastRecordNew.time = lastRecord.date
                        lastRecordNew.add(Calendar.DAY_OF_MONTH, 1)

                        dailyRecord.date = lastRecordNew.time
                        dailyRecords.add(dailyRecord)
                        lastRecord = dailyRecords.last()
                        lastRecordCalendar.time = lastRecord.date
                    }

                    lastRecord.feedTotal += data.recordValue.toFloat()
                    lastRecord.feedCount += 1
                } else {
                    val dailyRecord =
                        DailyRecord()
                    dailyRecord.date = date
                    dailyRecord.feedTotal += data.recordValue.toFloat()
                    dailyRecord.feedCount += 1
                    dailyRecords.add(dailyRecord)
                }
            }
            if (dailyRecords.size == 0) {
                return dailyRecords
            }
            while (dailyRecords.size < 7) {
                val dailyRecord = dailyRecords.first()
                val lastRecord =
                    DailyRecord()

                val calendar = Calendar.getInstance()
                calendar.time = dailyRecord.date
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                lastRecord.date = calendar.time

                dailyRecords.add(0, lastRecord)
            }
            return dailyRecords
        }

        /**
         * Counts pee and poop per day by category, with the same day walk and seven-day padding as
         * the other builders; categories other than 0, 1 and 2 add to neither count. Example:
         * categories 0, 1 and 2 on one day give poopCount 2 and peeCount 2.
         */
        fun buildDailyCareCounts(dataList: List<FeedTransBean>): List<DailyRecord> {
            val newDataList = dataList.sortedWith(FeedRecordTimeComparatorC())

            val dailyRecords = mutableListOf<DailyRecord>()

            val lastRecordCalendar = Calendar.getInstance()
            val currentRecordCalendar = Calendar.getInstance()
            for (i in newDataList.indices.reversed()) {
                val data = newDataList[i]

                val date = Date(data.recordTime)

                if (dailyRecords.size > 0) {
                    var lastRecord = dailyRecords.last()
                    lastRecordCalendar.time = lastRecord.date
                    currentRecordCalendar.time = date
                    while (lastRecordCalendar.get(Calendar.YEAR) != currentRecordCalendar.get(Calendar.YEAR) ||
                        lastRecordCalendar.get(Calendar.MONTH) != currentRecordCalendar.get(Calendar.MONTH) ||
                        lastRecordCalendar.get(Calendar.DAY_OF_MONTH) != currentRecordCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    ) {
                        //补全之前的
                        val dailyRecord =
                            DailyRecord()
                        val lastRecordNew =
                            Calendar.getInstance()
                        lastRecordNew.time = lastRecord.date
                        lastRecordNew.add(Calendar.DAY_OF_MONTH, 1)

                        dailyRecord.date = lastRecordNew.time
                        dailyRecords.add(dailyRecord)
                        lastRecord = dailyRecords.last()
                        lastRecordCalendar.time = lastRecord.date
                    }
                    // 类别 0 计便便，1 同时计尿和便便，2 计尿
                    when (data.category) {
                        0 -> lastRecord.poopCount++
                        1 -> {
                            lastRecord.peeCount++
                            lastRecord.poopCount++

                        }
                        2 -> lastRecord.peeCount++
                    }
                } else {
                    val dailyRecord =
                        DailyRecord()
                    dailyRecord.date = date
                    when (data.category) {
                        0 -> dailyRecord.poopCount++
                        1 -> {
                            dailyRecord.peeCount++
                            dailyRecord.poopCount++

                        }
                        2 -> dailyRecord.peeCount++
                    }

                    dailyRecord.feedCount++
                    dailyRecords.add(dailyRecord)
                }
            }
            if (dailyRecords.size == 0) {
                return dailyRecords
            }
            while (dailyRecords.size < 7) {
                val dailyRecord = dailyRecords.first()
                val lastRecord =
                    DailyRecord()

                val calendar = Calendar.getInstance()
                calendar.time = dailyRecord.date
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                lastRecord.date = calendar.time

                dailyRecords.add(0, lastRecord)
            }
            return dailyRecords
        }

        /**
         * Every record adds one to feedCount, but only category 3 records add their value to
         * feedTotal. Example: a category 3 record of 5 and a category 1 record on the same day
         * give feedTotal 5 and feedCount 2.
         */
        fun buildDailyValueTotals(dataList: List<FeedTransBean>): List<DailyRecord> {
            val newDataList = dataList.sortedWith(FeedRecordTimeComparatorB())

            val dailyRecords = mutableListOf<DailyRecord>()

            val lastRecordCalendar = Calendar.getInstance()
            val currentRecordCalendar = Calendar.getInstance()
            for (i in newDataList.indices.reversed()) {
                val data = newDataList[i]
                val date = Date(data.recordTime)

                if (dailyRecords.size > 0) {
                    var lastRecord = dailyRecords.last()
                    lastRecordCalendar.time = lastRecord.date
                    currentRecordCalendar.time = date
                    while (lastRecordCalendar.get(Calendar.YEAR) != currentRecordCalendar.get(Calendar.YEAR) ||
                        lastRecordCalendar.get(Calendar.MONTH) != currentRecordCalendar.get(Calendar.MONTH) ||
                        lastRecordCalendar.get(Calendar.DAY_OF_MONTH) != currentRecordCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    ) {
                        //补全之前的
                        val dailyRecord =
                            DailyRecord()
                        val lastRecordNew =
                            Calendar.getInstance()
                        lastRecordNew.time = lastRecord.date
                        lastRecordNew.add(Calendar.DAY_OF_MONTH, 1)

                        dailyRecord.date = lastRecordNew.time
                        dailyRecords.add(dailyRecord)
                        lastRecord = dailyRecords.last()
                        lastRecordCalendar.time = lastRecord.date
                    }

                    if (data.category == 3) {
                        // A value that toFloat rejects with NumberFormatException adds 0, and the
                        // record is still counted.
                        lastRecord.feedTotal += try {
                            data.recordValue.toFloat()
                        } catch (e: NumberFormatException) {
                            0f
                        }
                    }
                    lastRecord.feedCount += 1
                } else {
                    val dailyRecord =
                        DailyRecord()
                    dailyRecord.date = date
                    if (data.category == 3) {
                        dailyRecord.feedTotal += try {
                            data.recordValue.toFloat()
                        } catch (e: NumberFormatException) {
                            0f
                        }
                    }
                    dailyRecord.feedCount += 1
                    dailyRecords.add(dailyRecord)
                }
            }
            if (dailyRecords.size == 0) {
                return dailyRecords
            }
            while (dailyRecords.size < 7) {
                val dailyRecord = dailyRecords.first()
                val lastRecord =
                    DailyRecord()

                val calendar = Calendar.getInstance()
                calendar.time = dailyRecord.date
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                lastRecord.date = calendar.time

                dailyRecords.add(0, lastRecord)
            }
            return dailyRecords
        }

        /**
         * Returns the live list for the current member when one is stored, so callers share it
         * with the cache and see its later updates.
         */
        fun getCachedMoments(): MutableList<Moment> {
            return cache.currentMoments
        }

        /**
         * Builds (months since birthday, value) points for the height and weight charts; without a
         * stored birthday, both lists stay empty.
         */
        fun buildGrowthChartData(rawData: List<HeightOrWeightBean>): GrowLineAdapter.ChartDataItem {
            val heightData = mutableListOf<Pair<Float,Float>>()
            val weightData = mutableListOf<Pair<Float,Float>>()
            val growLineData = GrowLineAdapter.ChartDataItem(heightData, weightData)
            val babyInfo = AccountBookPreferences.getDefault().babyInfoKey
            // Blank baby info, or JSON without "birthday", gives -1, which ends the method with an
            // empty chart; malformed JSON makes the JSONObject constructor throw JSONException.
            val birthday = if (!babyInfo.isNullOrEmpty()) {
                JSONObject(babyInfo).optLong("birthday", -1L)
            } else -1L

            if (birthday == -1L) {
                return growLineData
            }

            // Records with form 1 go to heightData and those with form 2 go to weightData; other
            // forms are dropped. A form 1 record 6 months after the birthday with value 67.0
            // becomes (6f, 67f).
            rawData.filter { it.form == 1 }.forEach {
                val month = DateUtil.getMonthsBetween(birthday, it.recordTime).toFloat()
                val valueY = it.recordValue
                // Bounds are inclusive. Points before birth, past 72 months, or with values
                // outside 0..140 for height (0..30 for weight) are left out; the month bound
                // matches the 0..72 span of ageMonths.
                if (month in 0f..72f && valueY in 0.0..140.0) {

                    heightData.add(month to valueY.toFloat())
                }
            }

            rawData.filter { it.form == 2 }.forEach {
                val month = DateUtil.getMonthsBetween(birthday, it.recordTime).toFloat()
                val valueY = it.recordValue
                if (month in 0f..72f && valueY in 0.0..30.0) {
                    weightData.add(month to valueY.toFloat())
                }
            }
            //列表反转
            heightData.reverse()
            weightData.reverse()

            return growLineData
        }

        /**
         * Merges the two lists into at most limit items, picking the later time at each step, so
         * the result is newest first only when both inputs are already sorted newest first.
         */
        fun groupTimelineItems(
            momentList: List<Moment>,
            transList: List<TransactionVo>,
            limit: Int
        ): LinkedHashMap<Long, LinkedHashMap<Long, MutableList<MomentTransView.ListItem>>> {
            var momentIndex = 0
            var transIndex = 0

            val groupTimeItems =
                LinkedHashMap<Long, LinkedHashMap<Long, MutableList<MomentTransView.ListItem>>>()

            // Example: moment times 50 and 30, one transaction at 40 and limit 2 give the moment
            // at 50, then the transaction at 40. Equal times pick the moment. The loop stops early
            // once both lists are used up.
            for (j in 0 until limit) {
                val moment = if (momentIndex == momentList.size) null else momentList[momentIndex]
                val tran = if (transIndex == transList.size) null else transList[transIndex]

                var time: Long
                var selectMoment: Moment? = null
                var selectTran: TransactionVo? = null

                if (moment != null && tran != null) {
                    if (moment.createTime >= tran.tradeTime) {
                        time = moment.createTime
                        selectMoment = moment
                        momentIndex++
                    } else {
                        time = tran.tradeTime
                        selectTran = tran
                        transIndex++
                    }
                } else if (moment != null) {
                    time = moment.createTime
                    selectMoment = moment
                    momentIndex++
                } else if (tran != null) {
                    // Reads the same element as tran, before transIndex is advanced.
                    time = transList[transIndex].tradeTime
                    selectTran = tran
                    transIndex++
                } else {
                    break
                }

                // Items are nested by start of year, then by start of day, both from DateUtil;
                // LinkedHashMap keeps first-seen order, so the groups follow the merge order.
                val year = DateUtil.getYearStart(time)
                val day =
                    DateUtil.getDayStart(time)

                val dayTimeItems = groupTimeItems.getOrPut(year) { LinkedHashMap() }
                val items = dayTimeItems.getOrPut(day) { mutableListOf() }
                if (selectMoment != null) {
                    items.add(selectMoment.toMomentItem())
                } else if (selectTran != null)
                    items.add(selectTran.toTransItem())
            }

            return groupTimeItems
        }

        /**
         * Builds a moment's display item: its photos plus a subtitle of creation time, optional
         * nickname and upload state, with each separator drawn as a dot.
         */
        fun Moment.toMomentItem(): MomentTransView.MomentItem {
            val photoArray = mutableListOf<PhotoGridViewCoil.PhotoItem>()
            photos.forEach {
                // A largePicture that exists as a local file is shown from that path; otherwise
                // ImageHelper.resolveImageUrl turns it into the URL to load. rawData keeps the
                // original photo object.
                if (File(it.largePicture).exists()) {
                    photoArray.add(
                        PhotoGridViewCoil.PhotoItem(
                            url = it.largePicture,
                            rawData = it
                        )
                    )
                } else {
                    photoArray.add(
                        PhotoGridViewCoil.PhotoItem(
                            url = ImageHelper.resolveImageUrl(it.largePicture),
                            rawData = it
                        )
                    )
                }
            }

            val builder = StringBuilder()
            builder.append(DateUtil.formatTime(createTime))
            if (!nikeName.isNullOrBlank()) {
                builder.append("·")
                builder.append(this.nikeName)
            }
            // Status 1 adds "上传中" and status 2 adds "上传失败"; 0 and any other value add nothing.
            when (uploadStatus) {
                0 -> {}
                1 -> {
                    builder.append("·")
                    builder.append("上传中")
                }
                2 -> {
                    builder.append("·")
                    builder.append("上传失败")
                }
            }

            // Every "·" in the text, including one inside the nickname, is covered on screen by an
            // ImageSpan with a DotDrawable aligned to the baseline.
            val ssb = SpannableStringBuilder(builder)
            val pattern = Pattern.compile("·")
            val matcher = pattern.matcher(builder)
            while (matcher.find()) {
                ssb.setSpan(
                    ImageSpan(
                        DotDrawable(
                            BaseApplication.context
                        ), ImageSpan.ALIGN_BASELINE
                    ),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return MomentTransView.MomentItem(
                momentId,
                this.content,
                ssb,
                createTime,
                photoArray,
                this
            )
        }

        /**
         * Builds a transaction's display item: it chooses each photo's source and uses
         * TransactionDisplayUtils for the icon, title and amount.
         */
        fun TransactionVo.toTransItem(): MomentTransView.TransItem {
            val photoArray: MutableList<PhotoGridViewCoil.PhotoItem> = mutableListOf()
            // With no photos string, the single photoName, if present, is shown as a file URI
            // under its base directory; with neither, the photo list stays empty.
            if (photos.isNullOrBlank()) {
                if (!photoName.isNullOrBlank()) {
                    val photoUri =
                        Uri.parse("file://" + PhotoFileManager.getInstance().getExistingBaseDir(photoName))
                    photoArray.add(PhotoGridViewCoil.PhotoItem(contentUri = photoUri))
                }
            } else {
                // photos holds comma-separated names. A name starting with "group" whose local
                // file is absent is loaded through ImageHelper.resolveImageUrl; every other name
                // becomes a file URI whether or not the file exists.
                for (s in photos!!.split(",")) {
                    if (s.startsWith("group") &&
                        !File(PhotoFileManager.getInstance().getExistingBaseDir(s)).exists()
                    ) {
                        photoArray.add(
                            PhotoGridViewCoil.PhotoItem(
                                contentUri =
                                Uri.parse(
                                    ImageHelper.resolveImageUrl(
                                        s
                                    )
                                )
                            )
                        )
                    } else {
                        val photoUri =
                            Uri.parse("file://" + PhotoFileManager.getInstance().getExistingBaseDir(s))
                        photoArray.add(PhotoGridViewCoil.PhotoItem(contentUri = photoUri))
                    }

                }
            }

            return MomentTransView.TransItem(
                this.id,
                TransactionDisplayUtils.getTransactionIcon(BaseApplication.context, this, false),
                title = TransactionDisplayUtils.buildSummaryText(this),
                money = TransactionDisplayUtils.buildAmountSpannable(BaseApplication.context, this),
                tag = buildTransSubtitle(this),
                tradeTime = this.tradeTime,
                rawData = this,
                photos = photoArray
            )
        }

        /**
         * Returns "" for a null trade. Otherwise it gives the trade's hour and minute, then "·"
         * and the member name when that name is not blank, with each "·" drawn as a dot.
         */
        fun buildTransSubtitle(trade: TransactionVo?): CharSequence {
            trade ?: return ""

            val builder = StringBuilder()
            // "HH:mm" is a 24-hour clock in the default time zone; a new SimpleDateFormat is
            // created on each call.
            builder.append(SimpleDateFormat("HH:mm").format(Date(trade.tradeTime)))
            trade.run {
                val trie = memberVo.name
                if (!trie.isNullOrBlank()) {
                    builder.append("·")
                    builder.append(trie)
                }
            }

            val ssb = SpannableStringBuilder(builder)
            val pattern = Pattern.compile("·")
            val matcher = pattern.matcher(ssb)
            while (matcher.find()) {
                ssb.setSpan(
                    ImageSpan(
                        DotDrawable(
                            BaseApplication.context
                        ), ImageSpan.ALIGN_BASELINE
                    ),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return ssb
        }
    }

    /**
     * One day of summary values. Each builder fills only the fields its kind of data needs and
     * leaves the rest at 0; date is null until a builder assigns it.
     */
    class DailyRecord {
        var date: Date? = null

        var feedTotal = 0f
        var feedCount = 0
        var peeCount = 0
        var poopCount = 0

        constructor()

        constructor(date: Date, feedTotal: Float, feedCount: Int, peeCount: Int, poopCount: Int) {
            this.date = date
            this.feedTotal = feedTotal
            this.feedCount = feedCount
            this.peeCount = peeCount
            this.poopCount = poopCount
        }
    }

    /**
     * Compares o2 against o1, so later recordTime sorts first; the other three comparators below
     * use the same order, and each daily builder takes its own one.
     */
    internal class FeedRecordTimeComparatorA : Comparator<FeedTransBean> {
        override fun compare(o1: FeedTransBean, o2: FeedTransBean): Int {
            return compareValues(o2.recordTime, o1.recordTime)
        }
    }

    internal class FeedRecordTimeComparatorB : Comparator<FeedTransBean> {
        override fun compare(o1: FeedTransBean, o2: FeedTransBean): Int {
            return compareValues(o2.recordTime, o1.recordTime)
        }
    }

    internal class FeedRecordTimeComparatorC : Comparator<FeedTransBean> {
        override fun compare(o1: FeedTransBean, o2: FeedTransBean): Int {
            return compareValues(o2.recordTime, o1.recordTime)
        }
    }

    internal class FeedRecordTimeComparatorD : Comparator<FeedTransBean> {
        override fun compare(o1: FeedTransBean, o2: FeedTransBean): Int {
            return compareValues(o2.recordTime, o1.recordTime)
        }
    }
}
