/*
 * Wheel adapter that shows each FeedDurationVo by its name, centred horizontally. Rows are reused
 * through a holder kept in the view tag. The item count comes from getItemList, and item ids come
 * from each item's id.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.book.db.model.FeedDurationVo
import com.beltezo.trans.R

class FeedDurationWheelViewAdapter(context: Context, adapterLayout: Int) : ArrayWheelAdapter<FeedDurationVo>(context, adapterLayout) {
    private var inflater: LayoutInflater?
    private var layoutResId: Int

    init {
        // The inflater comes from the constructor's context and is kept for building rows in
        // getItemView.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutResId = adapterLayout
    }

    override fun getItemText(position: Int): String {
        return getItem(position).getName()
    }

    override fun getItemView(position: Int, view: View?, parent: ViewGroup?): View {
        var view: View? = view
        val vo: FeedDurationVo = getItem(position)
        val holder: ViewHold
        // A null view means there is no row to recycle, so a new one is inflated, its views are
        // looked up once and the holder is stored in the tag. Otherwise the holder is read back
        // from the tag.
        if (view == null) {
            holder = FeedDurationWheelViewAdapter.ViewHold()

            // Inflated with a null parent, so the root's layout params are not resolved against a
            // parent.
            view = inflater!!.inflate(layoutResId, null, false)
            holder.layout =
                (view.findViewById<View?>(R.id.ll_wheel_simple_item) as LinearLayout?)
            holder.nameView = (view.findViewById<View?>(R.id.name) as TextView)

            view.setTag(holder)
        } else {
            holder = view.getTag() as FeedDurationWheelViewAdapter.ViewHold
        }

        // Gravity is applied on every bind, including reused rows.
        holder.layout?.gravity = Gravity.CENTER_HORIZONTAL

        val name = vo.getName()
        val nameView = holder.nameView!!
        nameView.setText(name)

        return view
    }

    override fun getItemsCount(): Int {
        return getItemList().size
    }

    override fun getItemId(position: Int): Long {
        // The item's id is widened to Long to match the adapter's id type.
        return getItem(position).getId().toLong()
    }

    internal class ViewHold {
        var layout: LinearLayout? = null
        var nameView: TextView? = null
    }
}
