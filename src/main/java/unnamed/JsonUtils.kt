package unnamed

import com.google.gson.Gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import org.json.JSONException

object JsonUtils {
    val gson = Gson()
    fun <T> fromJson3(value: String?, tClass: Class<T>): T {
        return gson.fromJson(value, tClass)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson3(src: Any?): String {
        return gson.toJson(src)
    }

    /**
     * T is not checked against clazz; the caller must request the matching element type.
     */
    fun <T> fromJsonList(json: String?, clazz: Class<*>): List<T> {
        val type =
            ListParameterizedType(clazz)
        val gson = Gson()
        return gson.fromJson(json, type)
    }

    /**
     * Describes List<elementClass> at runtime, so Gson builds elements of that class, which a
     * plain Class cannot express after erasure.
     */
    internal class ListParameterizedType(private val elementClass: Class<*>) :
        ParameterizedType {
        override fun getRawType(): Type {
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
