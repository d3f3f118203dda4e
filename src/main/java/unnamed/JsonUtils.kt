/*
 * Gathers JSON conversion entry points. Most calls forward to JsonUtils3, while fromJson3 and
 * toJson3 use the shared gson instance directly. fromJsonList builds a List type at runtime so
 * Gson can fill a list whose element class is known only as a Class object, which a plain Class
 * argument cannot express.
 */
package unnamed

import com.google.gson.Gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    val gson = Gson()

    /** The same object, for callers that reach it as JsonUtils.instance; the other call forms go to JsonUtils3. */
    @JvmStatic
    val instance: JsonUtils
        get() = this

    @JvmStatic
    fun toJson(src: Any?): String = JsonUtils3.toJson(src)

    @JvmStatic
    fun toJsonString(src: Any?): String = JsonUtils3.toJsonString(src)

    @JvmStatic
    fun toJsonObject(src: Any?): JSONObject = JsonUtils3.toJsonObject(src)

    @JvmStatic
    fun <T> fromJsonClass(tClass: Class<T>?, value: String?): T = JsonUtils3.fromJsonClass(tClass, value)

    @JvmStatic
    fun <T> fromJson(tClass: Class<T>?, value: String?): T = JsonUtils3.fromJsonClass(tClass, value)

    @JvmStatic
    fun <T> parseList(json: String?, clazz: Class<*>): List<T> = JsonUtils3.parseList(json, clazz)
    fun <T> fromJson3(value: String?, tClass: Class<T>): T {
        return gson.fromJson(value, tClass)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson3(src: Any?): String {
        return gson.toJson(src)
    }

    fun <T> fromJsonList(json: String?, clazz: Class<*>): List<T> {
        val type =
            ListParameterizedType(clazz)
        val gson = Gson()
        return gson.fromJson(json, type)
    }

    /**
     * Gson reads this as List<elementClass>; with no owner type it is treated as a top-level
     * generic type.
     */
    internal class ListParameterizedType(private val elementClass: Class<*>) :
        ParameterizedType {
        override fun getRawType(): Type {
            // The raw type is java.util.List, so Gson picks its default list implementation.
            return MutableList::class.java
        }
        override fun getActualTypeArguments(): Array<Type?> {
            return arrayOf<Type?>(elementClass)
        }
        override fun getOwnerType(): Type? {
            return null
        }
    }
}
