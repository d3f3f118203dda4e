/*
 * JSON helpers built on one shared Gson instance, with org.json used for object and key access.
 * Parsing by Class, by Type or into a List goes through Gson. List parsing builds a List<clazz>
 * type from ParameterizedTypeImpl.
 */
package com.beltezo.utils

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object GsonUtil {

    val gson: Gson = Gson()

    @Throws(JSONException::class)
    @JvmStatic
    fun toJsonObject(src: Any?): JSONObject {
        // Serializes with Gson and then reparses with org.json, so Gson's defaults apply, such as
        // skipping null fields. Input that does not serialize to a JSON object, such as null or a
        // list, makes JSONObject throw JSONException.
        return JSONObject(gson.toJson(src))
    }

    @Throws(JSONException::class)
    @JvmStatic
    fun toJson2(src: Any?): String {
        val json = gson.toJson(src)
        return json
    }

    /**
     * json字符串里面的某个字段转为对象
     * @param json json字符串
     * @param key 字典的key
     * @return 字典的value
     */
    @Throws(JSONException::class, IOException::class)
    @JvmStatic
    fun <T : Any?> getJsonValue(json: String?,key: String?):T {
        // Reads only a top-level key, and a missing key throws JSONException. The cast to T is
        // unchecked, so a wrong type fails later, where the value is used.
        return JSONObject(json).get(key) as T
    }

    /**
     * 将json字符串解析为指定类型的对象
     * @param tClass 目标类型
     * @param value json字符串
     */
    @Throws(Exception::class)
    @JvmStatic
    fun <T : Any?> fromJson2(tClass: Class<T>?, value: String?): T {
        return gson.fromJson(value, tClass)
    }

    /**
     * 按指定类型解析json
     *
     * @param type 范围类型， 可通过 new TypeToken<你要转成的bean>(){}.getType()构建type
     * @param value json字符串
     * @param <T>  范围类型
     * @return 返回一个T类型的对象
     */
    @JvmStatic
     fun <T> fromJsonType(type: Type?, value: String?): T {
        return gson.fromJson(value,type)
    }

    /**
     * 将json转化成list
     */
    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz:Class<*>): List<T> {
        // For clazz User this describes List<User>, so Gson builds User elements rather than
        // generic maps.
        val type = ParameterizedTypeImpl(clazz)
        // Gson returns null for null or empty input, which becomes an empty list here.
        return Gson().fromJson<List<T>>(json,type) ?: emptyList()
    }

    /**
     * Minimal ParameterizedType with raw type List, no owner and clazz as its single type
     * argument. These are the three values Gson reads to choose a collection adapter.
     */
    class ParameterizedTypeImpl(var clazz: Class<*>) : ParameterizedType {
        override fun getActualTypeArguments():Array<Type> {
            return arrayOf(clazz)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return List::class.java
        }
    }
}
