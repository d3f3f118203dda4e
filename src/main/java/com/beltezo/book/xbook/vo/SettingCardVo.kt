/*
 * Describes a setting card with a module name, a type and an EntranceItem as params; toJSON writes
 * the non-empty type and module name and nests the item's own JSON output.
 */
package com.beltezo.book.xbook.vo

import java.io.Serializable

import org.json.JSONObject

open class SettingCardVo : Serializable {

    var moduleName: String? = null
    var type: String? = null
    /**
     * Unlike MainCardVo, params here is a typed EntranceItem, not a raw string.
     */
    var params: EntranceItem? = null

    constructor()

    constructor(moduleName: String, type: String) {
        this.moduleName = moduleName
        this.type = type
    }

    constructor(moduleName: String, type: String, params: EntranceItem) {
        this.moduleName = moduleName
        this.type = type
        this.params = params
    }

    /**
     * Any exception thrown while putting values is swallowed, and the object is returned with
     * whatever was added before it.
     */
    fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            if (!type.isNullOrEmpty()) {
                json.put("type", type)
            }
            if (!moduleName.isNullOrEmpty()) {
                json.put("moduleName", moduleName)
            }
            if (params != null) {
                // Because params is a mutable property, the null check does not smart-cast, so the
                // !! is what turns it into a non-null value here.
                val paramsJSON = params!!.toJSON()
                json.put("params", paramsJSON)
            }
        } catch (e: Exception) {
        }
        return json
    }
}
