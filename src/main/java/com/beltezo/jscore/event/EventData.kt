/*
 * Builds an activity-log event that keeps its fields in itself as a HashMap, so the map's entries
 * are the logged data. Each property is delegated to PropertyDelegate, which reads and writes the
 * map entry under its key. The string() helper seeds the entry at construction from a device, app
 * or account value when that value is non-blank. init then fills book_id and book_market_id from
 * the current account book, and isLegal requires departmentID and businessID.
 */
package com.beltezo.jscore.event

import android.os.Build
import android.text.TextUtils
import com.ixterio.nlog.GsonLogEvent
import com.ixterio.nlog.actlog.ActLogEvent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseInfoManager

open class EventData : HashMap<String, Any>(), ActLogEvent, GsonLogEvent {

    var departmentID: String by string("departmentID")

    var businessID: String by string("businessID")

    /**
     * Default values like this are read once, when the event is constructed.
     */
    var uuid: String by string("uuid", BaseInfoManager.getUuid())

    var uid: String by string("uid", AccountManager.getAccountName())

    var etype: String by string("etype", "")

    var systemName: String by string("systemname", BaseInfoManager.getAppKey())
    var systemVersion: String by string("systemversion", Build.VERSION.RELEASE)
    var productName: String by string("productname", BaseInfoManager.getSdkVersion())
    var productVersion: String by string("productversion", BaseInfoManager.getBuildId())
    /**
     * channel is seeded with the same build id as productversion.
     */
    var channel: String by string("channel", BaseInfoManager.getBuildId())

    // 当前默认账本id
    var bookId: String by string("book_id", "")

    // 当前默认账本商店id
    var storeId: String by string("book_market_id", "")

    override fun businessID(): String {
        return businessID
    }

    override fun departmentID(): String {
        return departmentID
    }

    override fun isLegal(): Boolean {
        return !TextUtils.isEmpty(departmentID) && !TextUtils.isEmpty(businessID)
    }

    override fun module(): String {
        return "act_log"
    }

    /**
     * Runs after the delegates above are set up, since Kotlin runs initializers in declaration
     * order.
     */
    init {
        // With no current book, book_id and book_market_id stay out of the map, because their
        // blank defaults are not stored.
        AccountBookManager.getInstance().getCurrentBook()?.let {
            bookId = "${it.syncAccountBookID}"
            storeId = it.storeID.toString()
        }
    }

    fun map(key: String = "", default: Map<String, Any> = HashMap()): PropertyDelegate<Map<String, Any>> {
        // Unlike string(), this stores the default in the map right away, even when it is empty.
        return PropertyDelegate(key, default).also { put(key, default) }
    }

    // Only a non-blank initial value is stored in the map
    fun string(key: String = "", obj: String? = ""): PropertyDelegate<String> {
        // The delegate's fallback is always "", so reading a property whose entry is absent gives
        // "".
        return PropertyDelegate(key, "").also {
            if (obj != null && !obj.isBlank()) put(key, obj)
        }
    }

    // A blank key falls back to the property name
    class PropertyDelegate<T>(private var key: String, val defaultValue: T) : ReadWriteProperty<EventData, T> {

        override fun getValue(thisRef: EventData, property: KProperty<*>): T {
            // The property name is substituted on first access and then kept as the key.
            if (key.isBlank()) key = property.name
            return thisRef[key] as? T ?: defaultValue
        }

        override fun setValue(thisRef: EventData, property: KProperty<*>, value: T) {
            if (key.isBlank()) key = property.name
            // The map holds only non-null values, so a null value throws here.
            thisRef[key] = value!!
        }
    }

    companion object {
        const val EVENT_TYPE_CLICK = "click"

        const val EVENT_TYPE_VIEW = "view"
    }
}
