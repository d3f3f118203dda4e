/*
 * Turns a list of arbitrary objects into wheel rows. setItems maps each object through the
 * transfer function into a ShowItem and stores the result as the data list, and getView binds each
 * ShowItem's name, balance and icon into a reused row. Alignment and the placeholder icon are
 * adapter-wide settings read at bind time, so they apply to rows bound after they are set.
 * loadImage resolves icons from a built-in resource table or through an asynchronous Coil request,
 * and checks a path tag so a recycled row ignores results for an earlier item.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import com.beltezo.bizbook.R
import com.beltezo.bizbook.checkout.adapter.WheelItemAlign

class BasicDataWheelViewAdapter(
    context: Context,
    private val layoutRes: Int = R.layout.wheelview_common_item,
    private val transfer: ((Any) -> ShowItem)?
) : SimpleListAdapter<ShowItem>(context, layoutRes) {

    /**
     * Keeps the raw objects from the last setItems; the rows themselves come from the converted
     * data list.
     */
    private var items: List<Any> = emptyList()

    private var align: WheelItemAlign = WheelItemAlign.Default

    @DrawableRes
    private var placeholderRes: Int = IconResources.cashFlowOtherIcon

    override fun getView(index: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(index)
        val view: View
        val holder: ViewHolder
        // Inflates a row and caches its views in a tag holder only when no recycled view is given;
        // otherwise it reuses the holder already stored on that view.
        if (convertView == null) {
            view = getInflater().inflate(layoutRes, parent, false)
            holder = ViewHolder(
                view.findViewById(R.id.nameTv),
                view.findViewById(R.id.itemLy),
                view.findViewById(R.id.iconIv),
                view.findViewById(R.id.balanceTv),
            )
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // Only Left and Right change the gravity, so with Default a reused row keeps whatever
        // gravity it already had.
        holder.itemLy?.let { container ->
            when (align) {
                WheelItemAlign.Left -> container.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                WheelItemAlign.Right -> container.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                else -> {}
            }
        }
        holder.nameTv?.text = item.name
        holder.balanceTv?.text = item.balance

        holder.iconIv?.let { loadImage(item.icon, it) }
        return view
    }

    override fun getCount(): Int {
        return getDataList().size
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    fun setAlign(align: WheelItemAlign) {
        this.align = align
    }

    /**
     * With no transfer function the call returns at once and leaves both the raw objects and the
     * displayed data unchanged.
     */
    fun setItems(originList: List<Any>) {
        val transFunc = this.transfer ?: return

        items = originList
        val list: List<ShowItem> = originList.map { itemBean ->
            return@map transFunc(itemBean)
        }
        setDataList(list)
    }

    fun setPlaceholderRes(@DrawableRes placeholderRes: Int) {
        this.placeholderRes = placeholderRes
    }

    fun loadImage(imagePath: String?, view: ImageView) {
        // Records the requested path on the view before anything else, so later callbacks can tell
        // whether the view still shows this item.
        view.setTag(R.id.iconIv, imagePath)
        // A null path hides the icon, an empty path shows the placeholder, a built-in name uses a
        // local resource, and any other name is loaded remotely.
        if (imagePath == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        if (imagePath.isEmpty()) {
            view.setImageResource(placeholderRes)
            return
        }
        if (IconResources.containsIcon(imagePath)) {
            view.setImageResource(IconResources.getIconResId(imagePath))
        } else {
            imageLoaderOf(mContext).enqueue(
                ImageRequest.Builder(mContext)
                    .data(BasicDataIconHelper.resolveIconPath(imagePath))
                    .o(placeholderRes)
                    .target(object : LoadCallback {
                        override fun onStart(placeholder: Drawable?) {
                            loadCallback?.onImageLoaded()
                            // loadCallback is notified before this check, so it fires even when
                            // the row has since been rebound to another path.
                            if (view.getTag(R.id.iconIv) != imagePath) return
                            view.setImageDrawable(placeholder)
                        }

                        override fun onSuccess(result: Drawable?) {
                            loadCallback?.onImageLoaded()
                            if (view.getTag(R.id.iconIv) != imagePath) return
                            result?.let { view.setImageDrawable(it) }
                        }

                        override fun onError(error: Drawable?) {}

                    }).build()
            )
        }
    }

    /**
     * Views are nullable so a custom layout may omit any of them; the binding steps skip each one
     * that is missing.
     */
    data class ViewHolder(

        var nameTv: TextView? = null,
        var itemLy: LinearLayout? = null,
        var iconIv: ImageView? = null,
        var balanceTv: TextView? = null,
    )
}
