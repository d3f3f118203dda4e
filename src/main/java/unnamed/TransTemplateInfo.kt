package unnamed

/**
 * Every field has a default, so callers pass only the values they need; only isCreating can change
 * after construction.
 */
class TransTemplateInfo(
    //模板Id
    val id: String = "",

    //模板图标地址
    val iconUrl: String = "",

    val iconRes: Int? = null,

    //模板名称
    val templateName: String = "",

    //模板描述
    val desc: String = "",

    //模板链接
    val redirectUrl: String = "",

    //是否是生成中
    var isCreating: Boolean = false,

    //是否是预览模式
    val isPreview: Boolean = false,

    //是否是云账本的模板
    val isCloudBook: Boolean = false,

    //其他数据
    val rawData: Any? = null
)
