/*
 * Holds a description and a mutable selection flag, which starts unselected.
 */
package unnamed

data class EditSuperTemplateBean(
    var isSelect : Boolean = false,
    val des : String
) {
}
