/*
 * Gson model for an account-book template: each property binds to the JSON key named in its
 * @SerializedName, and equals, hashCode and toString all cover the same nine fields. Null strings,
 * images and users stay null when a key is absent, while the two Long times default to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.TransUser

/**
 * 记账模板
 */
class AccBookTemplate {
    /**
     * 数据 id
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * 名称
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * icon 组图
     */
    @SerializedName("icon")
    var icon: Image? = null

    /**
     * cover 组图
     */
    @SerializedName("cover")
    var cover: Image? = null

    /**
     * 描述
     */
    @SerializedName("remark")
    var remark: String? = null

    /**
     * 创建时间
     */
    @SerializedName("created_time")
    var createdTime: Long = 0

    /**
     * 更新时间
     */
    @SerializedName("updated_time")
    var updatedTime: Long = 0

    @SerializedName("creator")
    var creator: TransUser? = null

    @SerializedName("modifier")
    var modifier: TransUser? = null

    /**
     * Two templates are equal only when all nine fields match by ==, so icon, cover, creator and
     * modifier comparisons rely on the equals of Image and TransUser.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccBookTemplate) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (cover != other.cover) return false
        if (remark != other.remark) return false
        if (createdTime != other.createdTime) return false
        if (updatedTime != other.updatedTime) return false
        if (creator != other.creator) return false
        if (modifier != other.modifier) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals checks them, so equal templates
     * hash alike; Long.hashCode mixes the high and low 32 bits, so a time of 0 adds 0.
     */
    override fun hashCode(): Int {
        // id, name, icon, cover, remark, creator and modifier hash as 0 when null.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + updatedTime.hashCode()
        result = 31 * result + (creator?.hashCode() ?: 0)
        result = 31 * result + (modifier?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The remark field is printed under the label desc.
        return "AccBookTemplate(id=$id, name=$name, icon=$icon, cover=$cover, desc=$remark, createdTime=$createdTime, updatedTime=$updatedTime, creator=$creator, modifier=$modifier)"
    }
}
