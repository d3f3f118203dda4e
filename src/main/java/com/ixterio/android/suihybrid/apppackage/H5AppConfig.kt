/*
 * H5AppConfig describes one app bundle: its id, page list, and optional window and tab bar
 * settings. parse builds it from app.json text with Gson, and the Parcelable methods let it pass
 * between components. Both parcel methods handle the fields in the same order.
 */
package com.ixterio.android.suihybrid.apppackage

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import unnamed.AppPathHelper

class H5AppConfig : Parcelable {
    var appId = ""

    @SerializedName("pages")
    var pages: Array<String> = arrayOf()

    @SerializedName("window")
    private var windowConfig: WindowConfig? = null

    @SerializedName("tabBar")
    private var tabBarConfig: TabBarConfig? = null

    fun getAppDir(context: Context): String {
        // The trailing separator lets callers append a relative path directly.
        return AppPathHelper.getAppDir(context, appId).absolutePath + File.separator
    }

    fun getEntryPage(): String {
        // An empty page list gives "", not null.
        return pages.firstOrNull() ?: ""
    }

    constructor()

    constructor(parcel: Parcel) : this() {
        // Reads must follow the order writeToParcel used; reordering one side alone corrupts the
        // object.
        appId = parcel.readString()!!
        pages = parcel.createStringArray()!!
        windowConfig = parcel.readParcelable(WindowConfig::class.java.classLoader)
        tabBarConfig = parcel.readParcelable(TabBarConfig::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeStringArray(pages)
        dest.writeParcelable(windowConfig, flags)
        dest.writeParcelable(tabBarConfig, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5AppConfig> = object : Parcelable.Creator<H5AppConfig> {
            override fun createFromParcel(parcel: Parcel): H5AppConfig {
                return H5AppConfig(parcel)
            }

            override fun newArray(size: Int): Array<H5AppConfig?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Gson uses the no-arg constructor, so keys missing from the JSON keep their defaults,
         * such as an empty pages array.
         */
        fun parse(appId: String, appJson: String): H5AppConfig {
            val config = Gson().fromJson(appJson, H5AppConfig::class.java)
            // Whatever appId the JSON held is replaced by the caller's id.
            config.appId = appId
            return config
        }
    }
}
