/*
 * Wraps a mutable list of selected id strings, empty by default.
 */
package unnamed

data class SelectId(
    var selectIds: ArrayList<String> = arrayListOf()
)
