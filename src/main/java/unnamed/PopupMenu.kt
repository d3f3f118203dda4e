/*
 * Builds a PopupWindow with one row per item, showing a title, an optional text size and colour,
 * and an icon. A click on a row reports the item's index, then its id, then closes the window.
 * When the item list fails the check, no window is created and every show call does nothing. The
 * two arrow flags choose the background and the animation.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ixterio.ui.R

class PopupMenu(val context: Context, itemList: List<PopupMenuItem>?, arrowInCenter: Boolean = false, arrowInTop: Boolean = false) {
    private var popupWindow: PopupWindow? = null
    private var idListener: ItemIdListener? = null
    private var selectionListener: ItemIndexListener? = null

    init {
        if (itemList != null && itemList.isNotEmptyCollection()) {

            val popupView = LayoutInflater.from(context).inflate(R.layout.sui_ui_popup_layout, null)
            val itemContainer = popupView.findViewById<View>(R.id.item_container_ly) as LinearLayout
            // arrowInCenter wins over arrowInTop, and with neither flag the layout's own
            // background stays.
            if (arrowInCenter) {
                itemContainer.setBackgroundResource(R.drawable.sui_ui_popup_bg_arrow_center)
            } else if (arrowInTop) {
                itemContainer.setBackgroundResource(R.drawable.sui_ui_popup_bg_arrow_top)
            }
            popupView.isFocusable = true

            for (popupItem in itemList) {
                val view = LayoutInflater.from(context).inflate(R.layout.sui_ui_popup_item_layout, itemContainer, false)
                val icon = view.findViewById<View>(R.id.pop_icon_iv) as ImageView
                val title = view.findViewById<View>(R.id.pop_title_tv) as TextView
                popupItem.textSize?.let {
                    title.setTextSize(it.toFloat())
                }
                popupItem.textColor?.let {
                    title.setTextColor(it.toInt())
                }
                title.text = popupItem.title
                // The icon comes from the drawable first, then from the resource id unless it is
                // -1; otherwise the icon is hidden.
                if (popupItem.iconDrawable != null) {
                    icon.setImageDrawable(popupItem.iconDrawable)
                } else if (popupItem.iconResId != -1) {
                    icon.setImageResource(popupItem.iconResId)
                } else {
                    icon.visibility = View.GONE
                }
                // indexOf returns the first equal item, so equal duplicates all report the first
                // one's index.
                view.setOnClickListener { notifyItemClicked(itemList.indexOf(popupItem), popupItem) }
                itemContainer.addView(view)
            }

            // Focusable, with a transparent background and outside touches enabled, so a tap
            // outside the window closes it.
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
            popupWindow?.isOutsideTouchable = true
            // arrowInTop still uses the right-side animation.
            popupWindow?.animationStyle = if (arrowInCenter) R.style.TopCenterPopupWindow else R.style.TopRightPopupWindow
        }
    }


     /**
      * Listeners are called before the window is dismissed.
      */
     fun notifyItemClicked(index: Int, clickedItem: PopupMenuItem) {
        selectionListener?.onItemIndex(index)
        idListener?.onItemId(clickedItem.id)
        popupWindow?.dismiss()
    }

     fun setIdListener(listener: ItemIdListener?) {
        idListener = listener
    }

     fun setSelectionListener(listener: ItemIndexListener?) {
        selectionListener = listener
    }

     fun showAtBottomRight(anchorView: View, x: Int, y: Int) {
        // x and y are offsets taken from the top-right corner.
        showAtLocation(anchorView, x, y, Gravity.TOP or Gravity.RIGHT)
    }

     fun showAtLocation(anchorView: View, x: Int, y: Int, gravity: Int) {
        // A window that is missing or already showing is ignored, so repeated calls do not show it
        // twice.
        if(popupWindow != null && !popupWindow!!.isShowing){
            popupWindow?.showAtLocation(anchorView, gravity, x, y)
        }
    }

     fun showAsDropDown(anchorView: View, offsetX: Int, offsetY: Int, gravity: Int) {
        if(popupWindow != null && !popupWindow!!.isShowing){
            popupWindow?.showAsDropDown(anchorView, offsetX, offsetY, gravity)
        }
    }


    /**
     * As a fun interface it can take a Kotlin lambda, whereas ItemIndexListener needs an object
     * expression.
     */
    fun interface ItemIdListener {
         fun onItemId(id: Long)
    }

    interface ItemIndexListener {
         fun onItemIndex(index: Int)
    }
}
