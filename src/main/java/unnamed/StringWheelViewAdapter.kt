/*
 * Wheel adapter that shows each string item in a text row and reuses recycled rows through a
 * holder stored in the view tag. An item's text is the string itself, and item ids are positions.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltezo.trans.R

internal class StringWheelViewAdapter(context: Context) :
    ArrayWheelAdapter<String>(context, R.layout.add_trans_wheelview_simple_item_gravity_center_v12) {
    private var mItemResourceId: Int = R.layout.add_trans_wheelview_simple_item_gravity_center_v12

    override fun getItemText(index: Int): String {
        val item = getItem(index)
        return item
    }

    override fun getItemView(index: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(index)
        val holderView: ViewHold
        val view: View
        if (convertView == null) {
            holderView = ViewHold()
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied.
            view = inflater.inflate(mItemResourceId, null, false)
            holderView.textView = view.findViewById<View>(R.id.name) as TextView
            view.tag = holderView
        } else {
            // Assumes recycled views came from this adapter, since only those carry a ViewHold
            // tag.
            holderView = convertView.tag as ViewHold
            view = convertView
        }

        holderView.textView!!.text = item

        return view
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHold {
        var textView: TextView? = null
    }
}
