/*
 * Wheel adapter whose rows show a WheelItem's optional icon and text. getItemView forwards to
 * getView, which reuses convertView when given and otherwise inflates the adapter's layout without
 * attaching it. It then sets each child's visibility to match the item: a null icon or text makes
 * its view GONE. Both branches set visibility, so a recycled row never keeps the previous item's
 * icon or label.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.beltezo.bizbook.R

class WheelItemAdapter(context: Context) : ArrayWheelAdapter<WheelItem>(context, R.layout.wheelview_common_item) {

    /** The wheel draws its rows through getItemView; they are the list rows getView builds. */
    override fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View = getView(index, convertView, parent)

    @SuppressLint("ResourceType")
    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val inflater = LayoutInflater.from(context)
        if (view == null) {
            view = inflater.inflate(layoutRes, parent, false)
        }
        val item = getItem(index)
        val nameTv = view!!.findViewById(R.id.nameTv) as TextView
        val iconIv = view.findViewById(R.id.iconIv) as ImageView

        item.icon?.let {
            iconIv.visibility = View.VISIBLE
            iconIv.setImageResource(it)
        } ?: kotlin.run {
            iconIv.visibility = View.GONE
        }

        item.text?.let {
            nameTv.visibility = View.VISIBLE
            nameTv.text = it
        } ?: kotlin.run {
            nameTv.visibility = View.GONE
        }
        return view
    }
}
