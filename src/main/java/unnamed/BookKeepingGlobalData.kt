/*
 * Holds the state of a bookkeeping entry form as LiveData: amounts, photos, trade time, member,
 * merchant and project tags, and a BookKeepingTemplate for template and notify settings.
 * applyTemplate and applyTransaction fill this state from a Template or a Transaction. Both keep a
 * tag the user already picked when its id matches the incoming one. The getters read the current
 * values with fallbacks: a tag whose id is empty or "0" reads as null, and an unset amount reads
 * as "0.00".
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.robot.model.JobTrigger

/**
 * Each instance gets its own LiveData holders. photoCompressSize defaults to 500, and
 * tradeTimeEnableTime stays false until applyTransaction sets it.
 */
class BookKeepingGlobalData(
    val toAmount: MutableLiveData<String?> = MutableLiveData(),
    val toAmountDetail: MutableLiveData<String?> = MutableLiveData(),
    var balanceAmount: MutableLiveData<String?> = MutableLiveData(),
    var balanceAmountDetail: MutableLiveData<String?> = MutableLiveData(),
    var transPhotoList: MutableLiveData<List<String?>?> = MutableLiveData(),
    var photoCompressSize: Int = 500,
    var tradeTime: MutableLiveData<Long> = MutableLiveData(),
    var tradeTimeEnableTime: Boolean = false,
    var member: MutableLiveData<Tag?> = MutableLiveData<Tag?>(),
    var merchant: MutableLiveData<Tag?> = MutableLiveData<Tag?>(),
    var project: MutableLiveData<Tag?> = MutableLiveData<Tag?>(),
    var bookKeepingTemplate: BookKeepingTemplate = BookKeepingTemplate()
) {
    /**
     * These getters read the LiveData on every call and pass the value through filterValidTag. A
     * held tag with a null, empty or "0" id therefore reads as null while the LiveData still holds
     * it.
     */
    val memberTag: Tag? get() = filterValidTag(member.value)
    val merchantTag: Tag? get() = filterValidTag(merchant.value)
    val projectTag: Tag? get() = filterValidTag(project.value)

    // A tag only counts when its id is set and is not "0"
    fun filterValidTag(tag: Tag?): Tag? {
        return if (tag == null || tag.id.isNullOrEmpty() || tag.id == "0" || tag.id == "0")
            null else tag
    }

    val balanceAmountValue: String
        get() {
            // A null LiveData value yields "0.00"; a set value goes through normalizeAmount.
            return balanceAmount.value?.normalizeAmount() ?: "0.00"
        }

    val toAmountValue: String
        get() {
            return toAmount.value?.normalizeAmount() ?: "0.00"
        }

    fun refreshTemplate() {
        bookKeepingTemplate.templateNotifyTime = bookKeepingTemplate.templateNotifyTime
        bookKeepingTemplate.templateNotifyType = bookKeepingTemplate.templateNotifyType
    }

    /**
     * Ignores null and 0. Any other value is stored as bookKeepingTemplate.templateNotifyTime, and
     * tradeTime itself is left untouched.
     */
    fun updateTradeTime(timeValue: Long?) {
        if (timeValue == null || timeValue == 0L) {
            return
        }

        bookKeepingTemplate.templateNotifyTime = timeValue
    }

    fun setTemplateNotifyType(notifyType: String) {
        bookKeepingTemplate.templateNotifyType = notifyType
    }

    /**
     * Copies a Template into the form state and into bookKeepingTemplate, while keeping tags the
     * user already chose when their ids match.
     */
    fun applyTemplate(template: Template) {
        bookKeepingTemplate.templateId = template.id
        bookKeepingTemplate.jobStatusInfo = template.jobStatusInfo
        // When job status is present, a new JobTrigger is built from the repeat strategy, the next
        // trigger time rewound by TransTemplateUtil and then turned into a string, and the robot
        // and job ids from the template's own trigger. A missing strategy falls back to
        // NotifyType.EVERY_MONTH.
        if (template.jobStatusInfo != null) {
            val repeatType = template.jobStatusInfo?.repeatStrategy
            val nextNotifyMillis = template.jobStatusInfo?.nextTriggerTime
            val formattedMillis = nextNotifyMillis?.let { millis ->
                val strategy = template.jobStatusInfo?.repeatStrategy ?: NotifyType.EVERY_MONTH.value
                TransTemplateUtil.rewindToPast(
                    NotifyTemplateMapper.notifyTypeToRepeatType(strategy),
                    millis.toLong()
                ).toString()
            }
            val robotId = template.jobTrigger?.robotUserId
            val jobId = template.jobTrigger?.jobId

            bookKeepingTemplate.jobTrigger =
                JobTrigger(repeatType, formattedMillis, robotId, jobId)

        } else {
            bookKeepingTemplate.jobTrigger = template.jobTrigger
        }
        // A stored time of 0 counts as unset, so DateUtil.now() is used instead. notifyTime below
        // follows the same rule.
        tradeTime.value = if (template.transTime == 0L) DateUtil.now() else template.transTime
        bookKeepingTemplate.templateName.value = template.name
        bookKeepingTemplate.templateNotifyType = template.notifyType
        bookKeepingTemplate.templateNotifyTime =
            if (template.notifyTime == 0L) DateUtil.now() else template.notifyTime
        toAmount.value = template.toAmount.toPlainString()

        // The current tag is kept when it is non-null and its id equals the template tag's id. For
        // example, current merchant "7" and template merchant "7" keeps the current object.
        // Otherwise the filtered template tag is used, so a template tag with id "0" sets the
        // value to null.
        member.value =
            if (member.value != null && member.value?.id == template.member?.id) {
                member.value
            } else {
                filterValidTag(template.member)
            }

        merchant.value =
            if (merchant.value != null && merchant.value?.id == template.merchant?.id) {
                merchant.value
            } else {
                filterValidTag(template.merchant)
            }

        project.value =
            if (project.value != null && project.value?.id == template.project?.id) {
                project.value
            } else {
                filterValidTag(template.project)
            }
    }

    fun applyTransaction(trans: Transaction, needApplyTime: Boolean) {
        // True only for a nonzero transTime whose formatted time is not "00:00". A transaction
        // stamped exactly at midnight turns the time part off.
        tradeTimeEnableTime =
            trans.transTime != 0L && DateUtil.formatTime(trans.transTime) != "00:00"
        // When needApplyTime is false, the current time replaces the transaction's time.
        tradeTime.value = if (needApplyTime) trans.transTime else DateUtil.now()
        // A null picture list stays null; otherwise each picture becomes its getUrlWithId string.
        transPhotoList.value = trans.transPicList?.map {
            it.getUrlWithId()
        }
        toAmount.value = trans.toAmount.toPlainString()
        // Uses the same keep-or-replace tag rule as applyTemplate.
        member.value =
            if (member.value != null && member.value?.id == trans.member?.id) {
                member.value
            } else {
                filterValidTag(trans.member)
            }

        merchant.value =
            if (merchant.value != null && merchant.value?.id == trans.merchant?.id) {
                merchant.value
            } else {
                filterValidTag(trans.merchant)
            }

        project.value =
            if (project.value != null && project.value?.id == trans.project?.id) {
                project.value
            } else {
                filterValidTag(trans.project)
            }
    }

    /**
     * LiveData does not override equals, so the holders compare by identity. Two instances holding
     * equal values in separate LiveData objects are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookKeepingGlobalData) return false

        if (toAmount != other.toAmount) return false
        if (toAmountDetail != other.toAmountDetail) return false
        if (balanceAmount != other.balanceAmount) return false
        if (balanceAmountDetail != other.balanceAmountDetail) return false
        if (transPhotoList != other.transPhotoList) return false
        if (photoCompressSize != other.photoCompressSize) return false
        if (tradeTime != other.tradeTime) return false
        if (tradeTimeEnableTime != other.tradeTimeEnableTime) return false
        if (member != other.member) return false
        if (merchant != other.merchant) return false
        if (project != other.project) return false
        if (bookKeepingTemplate != other.bookKeepingTemplate) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in the same order, with the multiplier 31, so equal
        // instances produce equal hash codes.
        var result = toAmount.hashCode()
        result = 31 * result + toAmountDetail.hashCode()
        result = 31 * result + balanceAmount.hashCode()
        result = 31 * result + balanceAmountDetail.hashCode()
        result = 31 * result + transPhotoList.hashCode()
        result = 31 * result + photoCompressSize
        result = 31 * result + tradeTime.hashCode()
        result = 31 * result + (if (tradeTimeEnableTime) 1 else 0)
        result = 31 * result + member.hashCode()
        result = 31 * result + merchant.hashCode()
        result = 31 * result + project.hashCode()
        result = 31 * result + bookKeepingTemplate.hashCode()
        return result
    }

    override fun toString(): String {
        return "BookKeepingGlobalData(toAmount=$toAmount, toAmountDetail=$toAmountDetail, balanceAmount=$balanceAmount, balanceAmountDetail=$balanceAmountDetail, transPhotoList=$transPhotoList, photoCompressSize=$photoCompressSize, tradeTime=$tradeTime, tradeTimeEnableTime=$tradeTimeEnableTime, member=$member, merchant=$merchant, project=$project, bookKeepingTemplate=$bookKeepingTemplate)"
    }
}
