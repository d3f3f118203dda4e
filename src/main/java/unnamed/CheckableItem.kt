/*
 * Contract for list items that hold a mutable checked state.
 */
package unnamed

interface CheckableItem {
    var isChecked: Boolean
}
