/*
 * Adapts FeedActionVo items for a wheel picker, where each row shows the item's name in a view
 * inflated from itemResId and the item id serves as the row id. Rows are recycled through a
 * ViewHolder kept in the view tag, so every inflated row needs the name TextView.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.book.db.model.FeedActionVo
import com.beltezo.trans.R

internal class FeedActionWheelViewAdapter(context: Context, private val itemResId: Int) :
    ArrayWheelAdapter<FeedActionVo>(context, itemResId) {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemText(index: Int): String? {
        val feedActionVo = getItem(index)
        return feedActionVo.name
    }

    override fun getItemId(position: Int): Long {
        // Widens the Int id to the Long that the adapter contract expects.
        return getItem(position).id.toLong()
    }

    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        val feedActionVo = getItem(index)
        // A row is inflated only when no recycled view is passed in, and the holder caches the
        // lookups so reused rows skip findViewById.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = inflater.inflate(itemResId, null, false)
            holder.layout = convertView.findViewById(R.id.ll_wheel_simple_item)
            holder.textView = convertView.findViewById(R.id.name)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // The wrapper layout may be absent from the item resource; when it is present, the row
        // content is centered horizontally.
        if (holder.layout != null) {
            holder.layout!!.gravity = Gravity.CENTER_HORIZONTAL
        }
        val text = feedActionVo.name
        holder.textView!!.text = text

        return convertView
    }

    override fun getCount(): Int {
        return getItems().size
    }

    class ViewHolder {
        var layout: LinearLayout? = null
        var textView: TextView? = null
    }
}
