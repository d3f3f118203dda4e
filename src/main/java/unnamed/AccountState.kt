/*
 * Mutable holder for an account's image, name and total, all defaulting empty.
 */
package unnamed

data class AccountState(
        var img: String = "",
        var name: String = "",
        var total: String = ""
)
