/*
 * Chainable wrapper around a JSONObject. addField returns this, and set lets callers write
 * wrapper[key] = value.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

class JsonObjectWrapper(val obj: JSONObject = JSONObject()) {
    fun addField(key : String,value : Any) : JsonObjectWrapper {
        try {
            // A JSONException from put, such as for a non-finite Double, is swallowed and the
            // field is simply not added.
            obj.put(key,value)
        } catch (_: JSONException) {
        }
        return this
    }

    operator fun set(key: String, value: Any) {
        addField(key, value)
    }

    fun toJsonString() : String {
        val json = obj.toString()
        return json
    }
}
