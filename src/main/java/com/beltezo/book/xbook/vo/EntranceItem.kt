/*
 * Describes one entrance entry (title, description, icon, target URL) that Gson maps from JSON and
 * toJSON writes back. When bmsKey is set, the title and targetUrl getters look up a JSON config by
 * that key through WidgetManager on every read, and they prefer its non-empty "title" or "url"
 * over the stored field. Equality and hashing use only the title getter, so two items with the
 * same effective title count as equal.
 */
package com.beltezo.book.xbook.vo

import android.graphics.drawable.Drawable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONObject

import unnamed.WidgetManager

class EntranceItem : Serializable {

    @SerializedName("title")
    var title: String? = null
        get() {
            // Example: stored title "A", bmsKey set, config title "B" gives "B"; an empty or
            // absent config title gives "A", because optString returns an empty string for a
            // missing key.
            var value = field

            val bmsKey = bmsKey
            if (!bmsKey.isNullOrEmpty()) {
                val bmsValue = WidgetManager.getInstance().getBookJSONConfig(bmsKey, true)
                val t = bmsValue.optString(KEY_TITLE)
                if (t.isNotEmpty()) {
                    value = t
                }
            }
            return value
        }

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("icon")
    var icon: String? = null

    /**
     * Defaults to -1; neither iconRes nor iconDrawable is written by toJSON.
     */
    var iconRes: Int = -1

    var iconDrawable: Drawable? = null

    @SerializedName("targetUrl")
    var targetUrl: String? = null
        get() {
            var value = field

            val bmsKey = bmsKey
            if (!bmsKey.isNullOrEmpty()) {
                val bmsValue = WidgetManager.getInstance().getBookJSONConfig(bmsKey, true)
                // The override is read from the config key "url", not "targetUrl".
                val t = bmsValue.optString("url")
                if (t.isNotEmpty()) {
                    value = t
                }
            }
            return value
        }

    @SerializedName("bmsKey")
    var bmsKey: String? = null

    constructor()

    constructor(
        title: String, icon: String, targetUrl: String,
        bmsKey: String? = null
    ) {
        this.title = title
        this.icon = icon
        this.targetUrl = targetUrl
        this.bmsKey = bmsKey
    }

    override fun equals(other: Any?): Boolean {
        if (other !is EntranceItem) {
            return false
        }
        // Compares through the title getter, so for items with a bmsKey the result follows the
        // config; hashCode uses the same value, which keeps the two consistent.
        return other.title == title
    }

    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }

    fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            // Title and targetUrl are read through their getters, so the JSON holds the
            // config-overridden values rather than the stored ones; null or empty fields are left
            // out.
            if (!title.isNullOrEmpty()) {
                json.put(KEY_TITLE, title)
            }
            if (!desc.isNullOrEmpty()) {
                json.put(KEY_DESC, desc)
            }
            if (!icon.isNullOrEmpty()) {
                json.put(KEY_ICON, icon)
            }
            if (!targetUrl.isNullOrEmpty()) {
                json.put(KEY_TARGET_URL, targetUrl)
            }
            if (!bmsKey.isNullOrEmpty()) {
                json.put(KEY_BMS_KEY, bmsKey)
            }
        } catch (e: Exception) {
        }
        return json
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_DESC = "desc"
        private const val KEY_ICON = "icon"
        private const val KEY_TARGET_URL = "targetUrl"
        private const val KEY_BMS_KEY = "bmsKey"
    }
}
