/*
 * Describes one recommend event as a set of named fields, each read and written through a delegate
 * from the EventData base, and tags the event with the community department and recommend business
 * IDs.
 */
package com.beltezo.jscore.event

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Recommend(url: String) : EventData() {

    companion object {
        const val DEPARTMENT = "community"
        const val BUSINESS = "recommend"
    }

    var action: String by string("action")
    var uri: String by string("uri", url)
    var dfrom: Map<String, Any> by map("dfrom")
    /**
     * The timestamp is formatted once, when the object is built, as "yyyy-MM-dd HH:mm:ss".
     */
    var time: String by string(
        "time",
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
    )
    var tid: String by string("tid")
    var cid: String by string("cid")
    var bid: String by string("bid")
    var position: String by string("position")

    var remarks: String by string("remarks")

    /**
     * Runs after the property initializers above.
     */
    init {
        this.departmentID = DEPARTMENT
        this.businessID = BUSINESS
    }

}
