package unnamed

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.TradeType

/**
 * 云交易记账模板分组
 */
data class CloudTransTemplateGroup(
    val title: String = "", // 分组标题
    val type: TradeType = TradeType.DEFAULT, // 分组收支类型
    val raw: YunTransApi.TransTemplatePageData? = null // 分组原始数据
) : BaseModel()
