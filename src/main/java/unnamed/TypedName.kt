package unnamed

import org.json.JSONObject

/**
 * One entry of the home-page flow config: its type and its name, stored as {"type", "name"}.
 * Subclasses add their own "extra" object to the JSON. Two entries are equal when type and name are.
 */
open class TypedName() {
    @JvmField
    var type: String? = null

    @JvmField
    var name: String? = null

    constructor(type: String?, name: String?) : this() {
        this.type = type
        this.name = name
    }

    open fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("type", type)
        obj.put("name", name)
        return obj
    }

    override fun equals(other: Any?): Boolean =
        other is TypedName && other.javaClass == javaClass && type == other.type && name == other.name

    override fun hashCode(): Int = 31 * (type?.hashCode() ?: 0) + (name?.hashCode() ?: 0)
}
