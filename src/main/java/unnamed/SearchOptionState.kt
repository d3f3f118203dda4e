/*
 * Mutable state for one search option: checked and visible default to true, text and hint to empty
 * strings.
 */
package unnamed

class SearchOptionState {
    var isChecked = true
    var text = ""
    var isVisible = true
    var hint = ""
}
