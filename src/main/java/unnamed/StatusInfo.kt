package unnamed

/**
 * Defaults are status -1 and empty strings until fields are set.
 */
class StatusInfo(
    //错误码
    var status: Int = -1,
    //跳转的网页
    var url: String = "",
    //弹窗显示的文案
    var remark: String = "",
    //使用时间
    var expireTime: String = ""
)
