/*
 * Holds the space status reply that Gson fills from the JSON keys given by SerializedName: tips,
 * capacity figures and sharing details. Each of these stays null when its key is missing. The
 * helper methods read these parts to decide whether capacity is low, whether the tips carry all
 * four checked fields, and whether picture upload is allowed.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 空间状态：提示、空间容量与共享信息
 */
class ShareSpacePermit {
    @SerializedName("tips")
    var tips: Tips? = null

    @SerializedName("space_info")
    var spaceInfo: SpaceInfo? = null

    @SerializedName("share_info")
    var shareInfo: ShareInfo? = null

    /**
     * Returns false without spaceInfo. With a positive remaining capacity, low means at most
     * criticalValue: 80 against the default 100 gives true. Zero or negative remaining capacity
     * falls back to comparing used against total minus criticalValue.
     */
    fun isCapacityLow(criticalValue: Float = 100f): Boolean {
        if (spaceInfo == null) {
            return false
        }
        // In the fallback branch, remaining 0, total 500, used 420 and the default 100 compare 420
        // with 400 and return true. Used 350 would return false.
        if (spaceInfo!!.remainingCapacity > 0) {
            return spaceInfo!!.remainingCapacity <= criticalValue
        } else {
            // 剩余空间无效时，按已用空间与总空间比较
            return spaceInfo!!.selfUsedCapacity >= spaceInfo!!.selfTotalCapacity - criticalValue
        }
    }

    fun isTipsComplete(): Boolean {
        if (tips == null) {
            return false
        }
        // button_link is not checked, so tips without a link still count as complete.
        return tips!!.title != null &&
                tips!!.content != null &&
                tips!!.button_text != null &&
                tips!!.pic_upload_permit != null
    }

    /**
     * 是否允许上传图片
     */
    fun isPicUploadPermitted(): Boolean = "permit" == tips?.pic_upload_permit
            ?: "permit"

    /**
     * isPicUploadPermitted reads pic_upload_permit. Because the Elvis operator binds tighter than
     * ==, a null Tips or a null field counts as permitted. Only a non-null value other than
     * "permit" refuses.
     */
    data class Tips(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("content")
        var content: String? = null,

        @SerializedName("button_text")
        var button_text: String? = null,

        @SerializedName("button_link")
        var button_link: String? = null,

        @SerializedName("pic_upload_permit")
        var pic_upload_permit: String? = null
    )

    /**
     * All capacity figures default to 0 when absent. A remainingCapacity of 0 sends isCapacityLow
     * to its branch that compares used against total.
     */
    data class SpaceInfo(
        /**
         * 个人已使用空间
         */
        @SerializedName("self_used_capacity")
        var selfUsedCapacity: Float = 0f,

        /**
         * 共享占用空间
         */
        @SerializedName("shared_capacity")
        var shared_capacity: Float = 0f,

        /**
         * 主账本总空间容量
         */
        @SerializedName("main_total_capacity")
        var mainTotalCapacity: Float = 0f,

        /**
         * 用户总空间
         */
        @SerializedName("self_total_capacity")
        var selfTotalCapacity: Float = 0f,

        /**
         * 剩余空闲空间
         */
        @SerializedName("remaining_capacity")
        var remainingCapacity: Float = 0f,

        /**
         * 展示开关
         */
        @SerializedName("top_display")
        var topDisplay: String? = null
    )

    /**
     * spaceShareType and spaceType default to normal and free when their keys are absent. This
     * works because the all-default constructor gives Gson a no-argument constructor to start
     * from.
     */
    data class ShareInfo(
        /**
         * 空间占用类型，默认 normal
         */
        @SerializedName("space_share_type")
        val spaceShareType: String = "normal",

        /**
         * 空间类型，默认 free
         */
        @SerializedName("space_type")
        val spaceType: String = "free",

        @SerializedName("main_book_info")
        var mainBookInfo: MainBookInfo? = null,

        /**
         * 子账本数量
         */
        @SerializedName("child_book_count")
        var childBookCount: Int = 0,

        /**
         * 审核中的子账本数量
         */
        @SerializedName("audit_book_count")
        var auditBookCount: Int = 0
    )

    /**
     * 主账本信息
     */
    data class MainBookInfo(
        @SerializedName("book_id")
        private var bookId: String? = null,

        @SerializedName("book_name")
        private var bookName: String? = null,

        @SerializedName("book_template_id")
        private var bookTemplateId: String? = null
    )

    companion object
}
