/*
 * Binds check cells as a single-choice group: clicking any cell checks it, unchecks all the others
 * and then passes it to the listener.
 */
package unnamed

import android.view.View.OnClickListener
import com.beltezo.widget.v12.GenericCheckCell

object CheckCellGroup {
    @JvmStatic
    fun bindCheckCells(cell: Array<GenericCheckCell>, listener: (GenericCheckCell?) -> Unit) {
        cell.forEach() {
            it.setOnClickListener(OnClickListener { v ->
                cell.forEach() {checkCell->
                    checkCell.setChecked(it == checkCell)
                }
                listener.invoke(it)
            })
        }
    }

}
