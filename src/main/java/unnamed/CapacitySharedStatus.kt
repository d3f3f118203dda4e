package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 账本共享状态
 */
data class CapacitySharedStatus(

    /**
     * 账本ID
     */
    @SerializedName("book_id")
    val currentBookId: String = "",

    /**
     * 账本共享类型
     */
    @SerializedName("space_share_type")
    val spaceShareType: String = "normal",

    /**
     * 账本容量类型
     */
    @SerializedName("space_type")
    val spaceType: String = "free",

    /**
     * 主账本信息
     */
    @SerializedName("main_book_info")
    val mainBookInfo: SharedBookInfo? = null,

    /**
     * 共享账本信息
     */
    @SerializedName("share_book_info_list")
    val shareInfoBooks: List<SharedBookInfo> = ArrayList(),

    /**
     * 共享容量
     */
    @SerializedName("book_space_info_vo")
    val bookSpaceInfoVo: BookSpaceInfo? = null,

    /**
     * 申请或同意加入的状态
     */
    @SerializedName("book_apply_resp_vo_list")
    val bookApplyList: List<Any> = ArrayList()
)
