/*
 * Declares callbacks a list UI raises on holder binding, item clicks, clearing and keyed check
 * changes.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

interface ItemActionCallback {

    fun onViewHolderBound(holder: RecyclerView.ViewHolder?)

    fun onItemClick(item: Any?)

    fun onClear()

    fun onItemChecked(key: String, isChecked: Boolean, animate: Boolean)
}
