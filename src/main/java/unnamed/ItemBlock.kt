/*
 * Plain holder of four flags: the three block flags default to false and isShow defaults to true.
 */
package unnamed

data class ItemBlock(
    val isLoginBlock:Boolean = false,
    val isDemoModelBlock:Boolean = false,
    val isNetWorkBlock:Boolean = false,
    val isShow:Boolean = true
)
