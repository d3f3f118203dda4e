/*
 * Mutable holder for one export option: an id, an icon value, a name, two content-sort strings and
 * a description. Equality is value-based over all six fields.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ExportSort {

    /**
     * 导出类型id
     */
    var id: Int

    /**
     * 导出类型对应的图标
     */
    var icon: Int

    /**
     * 导出类型的名称
     */
    var name: String

    var contentSort: String

    var contentSort2: String

    /**
     * 导出类型对应的说明描述
     */
    var desc: String

    /**
     * Every parameter has a default, so ExportSort() yields id -1, icon 0 and empty strings. The
     * description parameter is named des but stored in desc.
     */
    constructor(
            id: Int = -1,
            icon: Int = 0,
            name: String = "",
            contentSort: String = "",
            contentSort2: String = "",
            des: String = ""
    ) {
        this.id = id
        this.icon = icon
        this.name = name
        this.contentSort = contentSort
        this.contentSort2 = contentSort2
        desc = des
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExportSort) return false

        if (id != other.id) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        if (contentSort != other.contentSort) return false
        if (contentSort2 != other.contentSort2) return false
        if (desc != other.desc) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the usual multiplier of 31, using the same
     * fields that equals compares, so equal objects produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + icon
        result = 31 * result + name.hashCode()
        result = 31 * result + contentSort.hashCode()
        result = 31 * result + contentSort2.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels the description as des, matching the constructor parameter rather than the
        // property name.
        return "ExportSort(id=$id, icon=$icon, name=$name, contentSort=$contentSort, contentSort2=$contentSort2, des=$desc)"
    }

}
