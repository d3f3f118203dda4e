/*
 * A plain mutable holder of display fields: all nullable strings except createdTime, which
 * defaults to 0.
 */
package unnamed

class ItemDetail {

    var title: String? = null
    var caption: String? = null
    var subtitle: String? = null
    var iconUrl: String? = null
    var summary: String? = null
    var content: String? = null
    var label: String? = null
    var remark: String? = null
    var createdTime: Long = 0
    var link: String? = null
}
