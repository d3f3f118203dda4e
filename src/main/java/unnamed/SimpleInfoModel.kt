/*
 * Mutable holder for an optional type, title and content.
 */
package unnamed

class SimpleInfoModel {
    var type: String? = null
    var title: String? = null
    var content: String? = null
}
