/*
 * Shows String items in a wheel, inflating layoutResId for each row and writing the item into its
 * contentTv text. Rows are reused through a holder stored in the view's tag.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltezo.cloud.R

class TextWheelViewAdapter(context: Context, layoutResId: Int) :
    ArrayWheelAdapter<String>(context, layoutResId) {

    override fun getItemText(index: Int): String {
        return getItem(index) as String
    }

    override fun getView(index: Int, convertView: View?, parent: ViewGroup): View? {
        val target: String = getItem(index)
        var holderView: View?
        val holder: ViewHold
        if (convertView == null) {
            // Inflated without a parent, so no parent layout params apply to the root.
            holderView = getLayoutInflater().inflate(layoutResId, null, false)
            holder = ViewHold()
            holder.textView = holderView.findViewById<View>(R.id.contentTv) as TextView
            // The tag lets a recycled view skip findViewById.
            holderView.tag = holder
        } else {
            holderView = convertView
            // Assumes each convertView was made here; otherwise the cast fails.
            holder = holderView.tag as ViewHold
        }
        holder.textView!!.setText(target)
        return holderView
    }

    override fun getCount(): Int {
        return getItems().size
    }

    override fun getItemId(position: Int): Long {
        // Position is the id, e.g. the third row has id 2.
        return position.toLong()
    }

    inner class ViewHold {
        var textView: TextView? = null
    }
}
