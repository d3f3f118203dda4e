/*
 * Singleton Themed state whose only own behaviour is to print as "Active".
 */
package unnamed

object ActiveState : Themed {

    override fun toString(): String {
        return "Active"
    }
}
