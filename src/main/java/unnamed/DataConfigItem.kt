/*
 * Extends TypedName with a fixed string of data and a mutable untyped payload.
 */
package unnamed

class DataConfigItem(
    type: String,
    name: String,
    val data: String = ""
) : TypedName(type, name) {
    companion object
    var payload: Any? = null
}
