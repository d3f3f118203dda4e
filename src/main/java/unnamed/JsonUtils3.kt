/*
 * Wraps Gson for converting objects to and from JSON strings, org.json objects and OkHttp bodies.
 * One shared Gson instance does all the work except list parsing, and the short aliases only
 * forward to the main methods. List parsing builds a ParameterizedType at run time, so callers can
 * pass an element class without a TypeToken.
 */
package unnamed

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

object JsonUtils3 {
    private val gson = Gson()

    @JvmStatic
    @Throws(JSONException::class)
    fun toJsonObject(src: Any?): JSONObject {
        // Serializes with Gson and then parses the text again; a source that serializes to an
        // array, a primitive or null makes JSONObject throw JSONException.
        return JSONObject(gson.toJson(src))
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJsonString(src: Any?): String {
        return gson.toJson(src)
    }

    @JvmStatic
    @Throws(JSONException::class, IOException::class)
    fun <T> getJsonValue(json: String?, key: String?): T {
        // The cast is unchecked because of erasure, so a wrong T fails later at the caller; a
        // missing key makes JSONObject throw JSONException.
        return JSONObject(json)[key] as T
    }

    @JvmStatic
    @Throws(Exception::class)
    fun <T> fromJsonClass(tClass: Class<T>?, value: String?): T {
        // Gson returns null for null or empty input.
        return gson.fromJson(value, tClass)
    }

    @JvmStatic
    fun <T> fromJsonType(type: Type?, value: String?): T {
        return gson.fromJson(value, type)
    }

    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz: Class<*>): List<T> {
        // Builds List<clazz> at run time, so Gson creates elements of clazz and not untyped maps.
        val type: Type = ListTypeToken(clazz)
        // Uses a new Gson instance rather than the shared one.
        val ts = Gson().fromJson<List<T>>(json, type)
        // Null or empty input gives an empty list rather than null.
        return ts ?: emptyList()
    }

    /** The same conversions under the other names the callers use. */
    @JvmStatic fun toJson(src: Any?): String = gson.toJson(src)
    /**
     * Serializes by the given declared type rather than by the runtime class of src.
     */
    @JvmStatic @Throws(IOException::class) fun toJson(type: Type, src: Any?): String = gson.toJson(src, type)
    @JvmStatic fun <T> fromJson(tClass: Class<T>?, value: String?): T = fromJsonClass(tClass, value)
    @JvmStatic fun <T> parse(type: Type?, value: String?): T = fromJsonType(type, value)
    /**
     * Reading body.string() consumes the body, so it can be parsed only once; a null body gives
     * null to Gson.
     */
    @JvmStatic fun <T> parse(type: Type?, body: ResponseBody?): T = fromJsonType(type, body?.string())
    @JvmStatic fun <T> fromJsonArray(json: String?, clazz: Class<*>): List<T> = fromJsonList(json, clazz)
    @JvmStatic fun <T> parseList(json: String?, clazz: Class<*>): List<T> = fromJsonList(json, clazz)

    /** The object as a JSON request body. */
    @JvmStatic
    fun toRequestBody(src: Any?): RequestBody =
        toJsonString(src).toRequestBody("application/json; charset=utf-8".toMediaType())

    /**
     * Describes java.util.List with one type argument and no owner type.
     */
    private class ListTypeToken(var elementClass: Class<*>) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(elementClass)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            // MutableList::class.java is java.util.List, so Gson builds an ArrayList.
            return MutableList::class.java
        }
    }
}
