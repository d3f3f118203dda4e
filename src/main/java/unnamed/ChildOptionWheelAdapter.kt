package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.beltezo.cloud.R

/**
 * The option picker's child wheel: each row is Triple(iconUrl, name, balance), as
 * PanelOptionWheelPicker builds it, shown as the icon and the name followed by the balance when
 * there is one.
 */
class ChildOptionWheelAdapter(context: Context, layoutResId: Int) :
    ArrayWheelAdapter<Triple<String?, String, String?>>(context, layoutResId) {

    override fun getItemText(index: Int): String = getItem(index)?.second.orEmpty()

    override fun getView(index: Int, convertView: View?, parent: ViewGroup): View {
        val (iconUrl, name, balance) = getItem(index)!!
        val view = convertView ?: inflater.inflate(layoutRes, null, false)
        view.findViewById<TextView>(R.id.contentTv).text = if (balance.isNullOrEmpty()) name else "$name $balance"
        view.findViewById<ImageView>(R.id.iconIv)?.load(iconUrl)
        return view
    }

    override fun getItemId(position: Int): Long = position.toLong()
}
