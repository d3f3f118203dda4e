package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 开启通知弹窗 UI 模型。
 */
data class DialogUiState(
    val outerHeaderImgUrl: String? = null,
    @SerializedName("inner_header_img_url")
    val innerHeaderImgUrl: String? = null,
    val contentBgImgUrl: String? = null,
    @SerializedName("title")
    val title: String = "开启推送通知",
    @SerializedName("content")
    val content: String = "开启通知后，第一时间获取记账流水，预知开支等信息",
    val textAlignStyle: Int = 0,
    val buttonStyle: Int = 0,
    @SerializedName("main_btn_name")
    val positiveBtnText: String = "前往开启",
    @SerializedName("second_btn_name")
    val negativeBtnText: String = "暂不设置",
    val isShowBottomOuterCloseBtn: Boolean = false
)
