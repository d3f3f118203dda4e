/*
 * Two display flags: show icons, and sort entries by name.
 */
package unnamed

data class CorporationViewConfig(val showIcon: Boolean, val sortByName: Boolean)
