/*
 * Wheel adapter that shows each SleepDurationVo by its name and uses its id as the item id.
 * getView inflates itemLayoutRes only when no view is passed in. It stores the found views in a
 * ViewHolder on the view's tag and reuses them when the wheel passes that view back.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.book.db.model.SleepDurationVo
import com.beltezo.trans.R

/**
 * 睡眠时长滚轮适配器
 *
 */
class SleepDurationWheelAdapter(
    context:Context,
    private var itemLayoutRes: Int
) : ArrayWheelAdapter<SleepDurationVo>(context,itemLayoutRes) {

    private var inflater: LayoutInflater? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    override fun getItemText(index: Int): String? {
        return getItem(index).name
    }

    override fun getView(index: Int, viewCache: View?, parent: ViewGroup?): View {

        val convertView:View
        val viewHolder:ViewHolder
        val data: SleepDurationVo = getItem(index)

        // A passed-in viewCache must have been created here, because its tag is cast to ViewHolder
        // and nameView is dereferenced with !!.
        if(viewCache == null){
            viewHolder = ViewHolder()
            convertView = inflater!!.inflate(itemLayoutRes,null,false)
            viewHolder.layout = convertView.findViewById(R.id.ll_wheel_simple_item)
            viewHolder.nameView = convertView.findViewById<View>(R.id.name) as TextView
            convertView.tag = viewHolder
        }else{
            convertView = viewCache
            viewHolder = convertView.tag as ViewHolder
        }

        // Centering is reapplied on every bind, whether the view is new or reused.
        viewHolder.layout?.gravity = Gravity.CENTER_HORIZONTAL

        val name = data.name
        viewHolder.nameView!!.text = name
        return convertView
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    class ViewHolder{
        var layout:LinearLayout? = null
        var nameView:TextView? = null
    }
}
