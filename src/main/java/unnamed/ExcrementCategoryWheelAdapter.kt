/*
 * Wheel list adapter for ExcrementCategoryVo items. Each row shows the category name, centred, in
 * the given item layout, and the category id serves as the row id. Rows are recycled through a
 * ViewHolder stored in the view tag, so getItemView inflates and looks up child views only when it
 * is given no view to reuse.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.book.db.model.ExcrementCategoryVo
import com.beltezo.trans.R

class ExcrementCategoryWheelAdapter(context: Context, itemResId: Int) :
    SimpleListAdapter<ExcrementCategoryVo>(context, itemResId) {

    private var layoutInflater: LayoutInflater? = null
    private var itemLayoutRes = 0

    init {
        // The inflater is fetched once here and reused for every row that getItemView creates.
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        itemLayoutRes = itemResId
    }

    override fun getItemText(index: Int): String {
        return getItem(index).name
    }

    override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View {
        val excrementCategoryVo = getItem(index)
        val viewHolder: ViewHolder
        val resultView: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            // Inflated without a parent, so the root layout params in the item layout are not
            // applied to the row.
            resultView = layoutInflater!!.inflate(itemLayoutRes, null, false)
            viewHolder.layout = resultView.findViewById(R.id.ll_wheel_simple_item)
            viewHolder.nameView = resultView.findViewById<View>(R.id.name) as TextView
            resultView.tag = viewHolder
        } else {
            resultView = convertView
            // A reused view must carry the ViewHolder tag set above, or this cast throws.
            viewHolder = resultView.tag as ViewHolder
        }
        // Gravity is set on every bind, not only when the row is created, so recycled rows are
        // centred too.
        viewHolder.layout?.gravity = Gravity.CENTER_HORIZONTAL
        viewHolder.nameView!!.text = excrementCategoryVo.name
        return resultView
    }

    override fun getItemsCount(): Int {
        return getDataList().size
    }

    /**
     * The adapter row id is the category's own id widened to Long.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    class ViewHolder {
        var layout: LinearLayout? = null
        var nameView: TextView? = null
    }
}
