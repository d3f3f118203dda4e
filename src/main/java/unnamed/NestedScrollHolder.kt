/*
 * Wraps a nested scroll connection so it can be passed around as one value.
 */
package unnamed

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

class NestedScrollHolder(nestedScrollConnection :NestedScrollConnection){

    val connection: NestedScrollConnection

    init {
        connection = nestedScrollConnection
    }
}
