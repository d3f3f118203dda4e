/*
 * Header item that keeps its count and amount as strings.
 */
package unnamed

data class HeaderItem(

   val count: String,

   val amount: String,

) : HeaderItemContract
