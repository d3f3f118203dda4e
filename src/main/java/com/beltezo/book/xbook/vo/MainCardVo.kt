/*
 * Describes a card with a module name, a type and a params string. toJSON writes only the
 * non-empty fields, nesting params as a JSON object when it parses and storing it as plain text
 * otherwise.
 */
package com.beltezo.book.xbook.vo

import java.io.Serializable

import org.json.JSONObject

open class MainCardVo : Serializable {

    var moduleName: String? = null

    var type: String? = null

    var params: String? = null

    /**
     * Not written by toJSON.
     */
    var widgetMinHeight = 0

    constructor()

    constructor(moduleName: String, type: String) {
        this.moduleName = moduleName
        this.type = type
    }

    fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            if (!type.isNullOrEmpty()) {
                json.put("type", type)
            }
            if (!moduleName.isNullOrEmpty()) {
                json.put("moduleName", moduleName)
            }
            if (!params.isNullOrEmpty()) {
                // Example: params {"a":1} becomes a nested object, while abc fails to parse and is
                // stored as the string "abc".
                try {
                    val paramsJSON = JSONObject(params)
                    json.put("params", paramsJSON)
                } catch (e: Exception) {
                    json.put("params", params)
                }
            }
        } catch (e: Exception) {
        }
        return json
    }
}
