/*
 * One habit target mapped by Gson from its JSON fields, plus two flags that are kept on the
 * client.
 */
package com.beltezo.babybook.biz.habit.target

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
{
    status: 0, ## 状态(0:已完成)
    target_id": 100, ## 目标的ID
    icon_url": "www.xx.png", ## 图标
    target_name": "xx", ## 目标名称
    create_time": 1585408109637, ## 创建时间的时间戳
    clock_in_sum": 7, ## 操作次数的总和
    category: '', ## 目标归类（育儿运动营、生活习惯等）
}
* */
class TargetVo : Serializable {
    @SerializedName("status")
    var status = 0
    @SerializedName("target_id")
    var id: Long = -1
    @SerializedName("category")
    var category: String = ""
    @SerializedName("icon_url")
    var icon = ""
    @SerializedName("target_name")
    var name = ""
    @SerializedName("create_time")
    var createTime = 0L
    @SerializedName("clock_in_sum")
    var clockInSum = 0

    /**
     * These two fields have no SerializedName, so Gson still reads and writes them under the keys
     * pinned and selected.
     */
    var pinned = false  // 标志该item是否为固定条目，便于区分该item是否是目标item
    var selected = false// 标志该目标是否被当前孩子选择，或已被添加

    override fun equals(other: Any?): Boolean {
        if (other !is TargetVo) {
            return false
        }
        // Id, status and counts are ignored, so two targets with the same name and category are
        // equal.
        return name == other.name && category == other.category
    }

    /**
     * Uses the same two fields as equals; name "a" and category "b" give 97*31+98 = 3105, and any
     * overflow wraps.
     */
    override fun hashCode(): Int {
        return name.hashCode() * 31 + category.hashCode()
    }
}
