/*
 * A Gson-mapped, Parcelable transaction filter that stores, for each dimension, the chosen ids
 * next to their display names, plus a time interval key, raw start and end millisecond strings,
 * amount bounds, a remark and a fuzzy word. The filter's state is turned two ways.
 * convertFilterShowData builds labelled summary rows, taking its time text from
 * getDateIntervalText and formatDateRange. toYunTransRequest copies the query fields into a
 * request body. writeToParcel and CREATOR must walk the constructor fields in the same order, and
 * only constructor fields survive a parcel round trip.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.TransFilterShowData.ShowDataItem as TransFilterShowDataItem
import com.beltezo.trans.R

import unnamed.AppContextHolder
import unnamed.DateUtil
import unnamed.MoneyFormatUtil
import unnamed.SuperTransBottomToolbars

import java.util.Calendar
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, so JSON lacking a key keeps these defaults, e.g. dateInterval stays "All_Time".
 * Being a data class, equals, hashCode, toString and copy cover only these constructor properties.
 */
data class CloudTransFilter(
    @SerializedName("key") var id: String = "",
    @SerializedName("book_id") var bookId: String? = null,
    @SerializedName("name") var name: String = "",
    @SerializedName("business_types") var businessTypes: ArrayList<String> = arrayListOf(),
    @SerializedName("business_types_display_name") var businessTypesDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("date_interval") var dateInterval: String = "All_Time",
    @SerializedName("category_ids") var categoryIds: ArrayList<String> = arrayListOf(),
    @SerializedName("first_category_ids") var firstCategoryIds: ArrayList<String> = arrayListOf(),
    @SerializedName("category_display_name") var categoryDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("account_ids") var accountIds: ArrayList<String> = arrayListOf(),
    @SerializedName("account_display_name") var accountDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("merchant_ids") var merchantIds: ArrayList<String> = arrayListOf(),
    @SerializedName("merchant_display_name") var merchantDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("project_ids") var projectIds: ArrayList<String> = arrayListOf(),
    @SerializedName("first_project_ids") var firstProjectIds: ArrayList<String> = arrayListOf(),
    @SerializedName("project_display_name") var projectDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("creator_ids") var creatorIds: ArrayList<String> = arrayListOf(),
    @SerializedName("creator_display_name") var creatorDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("member_ids") var memberIds: ArrayList<String> = arrayListOf(),
    @SerializedName("member_display_name") var memberDisplayName: ArrayList<String> = arrayListOf(),
    @SerializedName("start_time") var startTime: String? = null,
    @SerializedName("end_time") var endTime: String? = null,
    @SerializedName("min_amount") var minAmount: String? = null,
    @SerializedName("max_amount") var maxAmount: String? = null,
    @SerializedName("remark") var remark: String? = null,
    @SerializedName("fuzz_word") var fuzzWord: String? = null,
    @SerializedName("category_types") var categoryTypes: ArrayList<String> = arrayListOf(),
) : Parcelable {

    // These id lists and hintName are declared in the body, not the constructor, so they are left
    // out of equals, hashCode and copy. writeToParcel does not write them, so they come back null
    // after parceling. reset() clears them.
    var firstCategoryIdList: ArrayList<Long>? = null
    var secondCategoryIdList: ArrayList<Long>? = null

    var firstProjectIdList: ArrayList<Long>? = null
    var secondProjectIdList: ArrayList<Long>? = null

    var hintName: String? = null

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CloudTransFilter> {
            // Arguments are read positionally in exactly the order writeToParcel writes them: id,
            // bookId, name, then the lists and strings down to categoryTypes. The !! asserts hold
            // for parcels written by writeToParcel, because the non-null id, name and dateInterval
            // and the non-null lists are never written as null. A reorder on either side silently
            // shifts every later value.
            override fun createFromParcel(source: Parcel) = CloudTransFilter(
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.readString()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.createStringArrayList()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.createStringArrayList()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CloudTransFilter?>(size)
        }


    }

    // A null or blank startTime maps to 0L, which getDateIntervalText's Custom branch treats as
    // "no lower bound". Any other text is parsed as a Long, so a non-numeric value throws
    // NumberFormatException.
    fun getStartTimeLong(): Long {
        return if (startTime.isNullOrBlank()) {
            0L
        } else startTime!!.toLong()
    }

    // Same rule as getStartTimeLong: a null or blank endTime gives 0L, meaning "no upper bound",
    // and other text must parse as a Long.
    fun getEndTimeLong(): Long = if (endTime.isNullOrBlank()) {
        0L
    } else endTime!!.toLong()


    // Maps the dateInterval key to a Chinese label followed by a date range. Month, week, year and
    // season keys format the stored start and end. Today, Yesterday and the rolling 7- and 30-day
    // keys ignore the stored times and compute from the current clock. Keys are matched exactly
    // and case-sensitively ("last_7_days" is lowercase, the others are capitalised). Any unmatched
    // key falls through to a bare stored range.
    fun getDateIntervalText(): String {
        // The same Calendar is mutated by the Yesterday and rolling branches, so the current
        // instant is captured in now first, letting those branches return to it.
        val cal: Calendar = Calendar.getInstance()
        val now: Long = cal.getTimeInMillis()
        val start: Long = getStartTimeLong()
        val end: Long = getEndTimeLong()
        when (dateInterval) {
            "Last_Month" -> {
                return "上月 / ${formatDateRange(start, end)}"
            }
            "Last_Week" -> {
                return "上周 / ${formatDateRange(start, end)}"
            }
            "Last_Year" -> {
                return "去年 / ${formatDateRange(start, end)}"
            }
            "This_Season" -> {
                return "本季 / ${formatDateRange(start, end)}"
            }
            "Last_Season" -> {
                return "上季 / ${formatDateRange(start, end)}"
            }
            "This_Year" -> {
                return "今年 / ${formatDateRange(start, end)}"
            }
            "This_Month" -> {
                return "本月 / ${formatDateRange(start, end)}"
            }
            "This_Week" -> {
                return "本周 / ${formatDateRange(start, end)}"
            }
            "Today" -> {
                return "今天 / ${DateUtil.formatDate2(Date(now), "yyyy年M月d日")}"
            }
            "Yesterday" -> {
                // Steps back one calendar day from the current instant; only the date part is
                // shown.
                cal.add(Calendar.DATE, -1)
                return "昨天 / ${DateUtil.formatDate2(Date(cal.getTimeInMillis()), "yyyy年M月d日")}"
            }
            "last_7_days" -> {
                // The end of the rolling window is today at 23:59:59.999, taken before cal is
                // moved backwards.
                cal.set(Calendar.HOUR_OF_DAY, 23)
                cal.set(Calendar.MINUTE, 59)
                cal.set(Calendar.SECOND, 59)
                cal.set(Calendar.MILLISECOND, 999)
                val end1 = cal.getTimeInMillis()
                // cal is reset to the captured instant before subtracting days, because the lines
                // above moved it to the end of the day.
                cal.setTimeInMillis(now)
                // Going back 6 days and truncating to midnight makes 7 calendar days including
                // today. For example, on the 10th the window runs from the 4th at 00:00:00.000 to
                // the 10th at 23:59:59.999.
                cal.add(Calendar.DATE, -6)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val start1 = cal.getTimeInMillis()
                return "近7天 / ${formatDateRange(start1, end1)}"
            }
            "last_30_days" -> {
                cal.set(Calendar.HOUR_OF_DAY, 23)
                cal.set(Calendar.MINUTE, 59)
                cal.set(Calendar.SECOND, 59)
                cal.set(Calendar.MILLISECOND, 999)
                val end1 = cal.getTimeInMillis()
                cal.setTimeInMillis(now)
                // Going back 29 days gives 30 calendar days including today, using the same
                // end-of-today bound computed above.
                cal.add(Calendar.DATE, -29)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val start1 = cal.getTimeInMillis()
                return "近30天 / ${formatDateRange(start1, end1)}"
            }
            "Custom" -> {
                // In Custom mode, 0 acts as an open bound. Both open shows "全部时间", only an end
                // shows "…以前", only a start shows "…以后", and both set shows the full range.
                return if (start == 0L && end == 0L) {
                    "全部时间"
                } else {
                    if (start == 0L) {
                        return "${DateUtil.formatDate2(Date(end), "yyyy年M月d日")}以前"
                    }
                    if (end == 0L) {
                        return "${DateUtil.formatDate2(Date(start), "yyyy年M月d日")}以后"
                    }
                    return "${formatDateRange(start, end)}"
                }
            }
            "All_Time" -> {
                return "全部时间"
            }
            else -> {
                // Unrecognised or unexpected keys show only the stored range. If both stored times
                // are 0, this formats the epoch instant.
                return "${formatDateRange(start, end)}"
            }
        }
    }

    // The start is always formatted as "yyyy年M月d日". The end drops its year ("M月d日") when
    // DateUtil.getYear reports the same year for both instants, and keeps it otherwise. The two
    // parts are joined by " - ".
    fun formatDateRange(startDate: Long, endDate: Long): String {
        val startYear = DateUtil.getYear(startDate)
        val endYear = DateUtil.getYear(endDate)
        val startDateString = DateUtil.formatDate2(Date(startDate), "yyyy年M月d日")
        val endDateString = if (startYear == endYear) {
            DateUtil.formatDate2(Date(endDate), "M月d日")
        } else {
            DateUtil.formatDate2(Date(endDate), "yyyy年M月d日")
        }
        return "$startDateString - $endDateString"
    }

    // Clears only the body-level derived lists and hintName. Serialized, parceled fields are
    // untouched. Returns this so the call can be chained.
    fun reset(): CloudTransFilter {
        this.hintName = null
        this.firstCategoryIdList = null
        this.secondCategoryIdList = null
        this.firstProjectIdList = null
        this.secondProjectIdList = null
        return this
    }

    // Each list dimension follows one rule. An empty id list gives "". A single display name is
    // shown as is. Several names go through SuperTransBottomToolbars.joinItemNames. Emptiness is
    // tested on the id list but the text comes from the matching display-name list, so the two
    // lists have to be kept in step.
    fun convertFilterShowData(): TransFilterShowData {
        //  交易类型
        val transTypeRightText = if (businessTypes.isNotEmpty()) {
            if (businessTypesDisplayName.size == 1) {
                businessTypesDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(businessTypesDisplayName)
            }
        } else {
            ""
        }
        // 账户
        val accountRightText = if (accountIds.isNotEmpty()) {
            if (accountDisplayName.size == 1) {
                accountDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(accountDisplayName)
            }
        } else {
            ""
        }
        // 分类
        val categoryRightText = if (categoryIds.isNotEmpty()) {
            if (categoryDisplayName.size == 1) {
                categoryDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(categoryDisplayName)
            }
        } else if (firstCategoryIds.isNotEmpty()) {
            if (categoryDisplayName.size == 1) {
                categoryDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(categoryDisplayName)
            }
        } else ""
        // 项目
        val projectRightText = if (projectIds.isNotEmpty()) {
            if (projectDisplayName.size == 1) {
                projectDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(projectDisplayName)
            }
        } else {
            ""
        }
        // 成员
        val memberRightText = if (memberIds.isNotEmpty()) {
            if (memberDisplayName.size == 1) {
                memberDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(memberDisplayName)
            }
        } else {
            ""
        }
        // 商家
        val merchantRightText = if (merchantIds.isNotEmpty()) {
            if (merchantDisplayName.size == 1) {
                merchantDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(merchantDisplayName)
            }
        } else {
            ""
        }
        // 创建者
        val creatorRightText = if (creatorIds.isNotEmpty()) {
            if (creatorDisplayName.size == 1) {
                creatorDisplayName.first()
            } else {
                SuperTransBottomToolbars.joinItemNames(creatorDisplayName)
            }
        } else {
            ""
        }
        // 金额
        val formatMoney: (String) -> String = {
            runCatching { MoneyFormatUtil.formatTrimmed(it.toDouble()) }.getOrNull() ?: ""
        }
        val amountRightText = if (!minAmount.isNullOrBlank() && !maxAmount.isNullOrBlank()) {
            formatMoney(minAmount!!) + "-" + formatMoney(maxAmount!!)
        } else if (!minAmount.isNullOrBlank()) {
            AppContextHolder.getContext().getString(R.string.SuperTransactionTemplateFragment_res_id_30, formatMoney(minAmount!!))
        } else if (!maxAmount.isNullOrBlank()) {
            AppContextHolder.getContext().getString(R.string.SuperTransactionTemplateFragment_res_id_31, formatMoney(maxAmount!!))
        } else {
            ""
        }
        // 备注
        val remarkRightText = remark ?: ""
        // The last ShowDataItem argument is true for a list dimension when more than one id is
        // selected. For category it is also true when exactly one id is set at each level. Amount
        // and remark always pass true. The time item passes nothing and so takes the item's own
        // default.
        return TransFilterShowData(
            id,
            name,
            transTypeDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_category,
                AppContextHolder.getContext().getString(R.string.trans_common_res_id_425),
                transTypeRightText,
                FieldType.TransType,
                businessTypes.size > 1
            ),
            accountDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_account,
                AppContextHolder.getContext().getString(com.beltezo.cloud.R.string.trans_common_res_id_5),
                accountRightText,
                FieldType.Account,
                accountIds.size > 1
            ),
            categoryDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_category,
                AppContextHolder.getContext().getString(R.string.trans_common_res_id_308),
                categoryRightText,
                FieldType.Category,
                categoryIds.size > 1 || firstCategoryIds.size > 1 || categoryIds.size == 1 && firstCategoryIds.size == 1
            ),
            projectDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_project,
                AppContextHolder.getContext().getString(com.beltezo.cloud.R.string.trans_common_res_id_13),
                projectRightText,
                FieldType.Project,
                projectIds.size > 1
            ),
            memberDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_member,
                AppContextHolder.getContext().getString(com.beltezo.cloud.R.string.trans_common_res_id_15),
                memberRightText,
                FieldType.Member,
                memberIds.size > 1
            ),
            merchantDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_corp,
                AppContextHolder.getContext().getString(com.beltezo.cloud.R.string.trans_common_res_id_16),
                merchantRightText,
                FieldType.Merchant,
                merchantIds.size > 1
            ),
            creatorDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_creator,
                AppContextHolder.getContext().getString(com.beltezo.book.R.string.trans_common_res_creator),
                creatorRightText,
                FieldType.Creator,
                creatorIds.size > 1
            ),
            timeDescItem = TransFilterShowDataItem(
                R.drawable.new_icon_time,
                AppContextHolder.getContext().getString(R.string.trans_common_res_id_243),
                getDateIntervalText(),
                FieldType.Time
            ),
            amountRangeItem = TransFilterShowDataItem(
                R.drawable.new_icon_money_range,
                AppContextHolder.getContext().getString(R.string.trans_common_res_id_535),
                amountRightText,
                FieldType.Amount,
                true
            ),
            remarkItem = TransFilterShowDataItem(
                R.drawable.new_icon_remark,
                AppContextHolder.getContext().getString(R.string.account_add_memo_title),
                remarkRightText,
                FieldType.Remark,
                true
            )
        )
    }

    fun toYunTransRequest(): YunTransApi.TransFilterBody {
        return YunTransApi.TransFilterBody().also {
            it.startTime = startTime
            it.endTime = endTime
            it.remark = remark
            if (!minAmount.isNullOrBlank()) {
                it.minAmount = minAmount!!.toDouble()
            }
            if (!maxAmount.isNullOrBlank()) {
                it.maxAmount = maxAmount!!.toDouble()
            }
            it.businessTypes = businessTypes

            it.accountIds = accountIds
            it.firstCategoryIds = firstCategoryIds
            it.categoryIds = categoryIds
            it.projectIds = projectIds
            it.memberIds = memberIds
            it.merchantIds = merchantIds
            it.creatorIds = creatorIds
            it.fuzzWord = fuzzWord
            it.categoryTypes = categoryTypes
        }
    }

    // Returns 0 because the parcel holds only strings and string lists, with no file descriptors.
    override fun describeContents() = 0

    // The write order must match the argument order in CREATOR.createFromParcel exactly, so any
    // new constructor field has to be added at the same position in both. Body-level properties
    // such as hintName and the Long id lists are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(bookId)
        writeString(name)
        writeStringList(businessTypes)
        writeStringList(businessTypesDisplayName)
        writeString(dateInterval)
        writeStringList(categoryIds)
        writeStringList(firstCategoryIds)
        writeStringList(categoryDisplayName)
        writeStringList(accountIds)
        writeStringList(accountDisplayName)
        writeStringList(merchantIds)
        writeStringList(merchantDisplayName)
        writeStringList(projectIds)
        writeStringList(firstProjectIds)
        writeStringList(projectDisplayName)
        writeStringList(creatorIds)
        writeStringList(creatorDisplayName)
        writeStringList(memberIds)
        writeStringList(memberDisplayName)
        writeString(startTime)
        writeString(endTime)
        writeString(minAmount)
        writeString(maxAmount)
        writeString(remark)
        writeString(fuzzWord)
        writeStringList(categoryTypes)
    }

}
