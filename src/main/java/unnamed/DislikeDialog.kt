/*
 * Shows the ad SDK's dislike choices as a bottom list on top of TTDislikeDialogAbstract, with an
 * inner BaseAdapter holding the current choices. Tapping a reason that has options swaps the list
 * to those options in place. Tapping a leaf dismisses the dialog and reports the leaf's name
 * through onDislikeSelect. The cancel button reports through onCancel.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView
import com.zenlanix.lib.base.R
import com.beltezo.widget.R as WidgetR
import kotlin.math.min

internal class DislikeDialog(
    context: Context,
    private val reasons: List<FilterWord>,
    private val onShow: Function0<Unit>?,
    private val onDislikeSelect: Function1<String, Unit>?,
    private val onCancel: Function0<Unit>?,
) : TTDislikeDialogAbstract(context) {

    private val adapter = ReasonAdapter()

    private fun onReasonItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // The position indexes the adapter's current list, which after a drill-down is a nested
        // options list rather than the top-level reasons. The cast holds because setReasons only
        // accepts FilterWord lists.
        val reason = adapter.getItem(position) as FilterWord
        if (reason.options.isNotEmptyCollection()) {
            adapter.setReasons(reason.options)
            adapter.notifyDataSetChanged()
        } else {
            // The dialog is dismissed before the callback runs, whereas cancel calls back first
            // and then dismisses.
            dismiss()
            onDislikeSelect?.invoke(reason.name)
        }
    }

    private fun onCancelClick(view: View?) {
        onCancel?.invoke()
        dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_tt_ad_dislike_list
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getTTDislikeListViewIds(): IntArray {
        return intArrayOf(R.id.dislikeLv)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Width is the smaller of 359dp and the screen's short side minus 16dp. On a 360dp screen
        // that gives 344dp; wider screens stop at 359dp.
        val w1 = dipToPx(context, 359f)
        val w2 = getScreenShortSide(context) - dipToPx(context, 16f)
        val width = min(w1, w2)

        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.color.transparent)

        adapter.setReasons(reasons)

        val lv: TTDislikeListView = findViewById(R.id.dislikeLv)
        lv.adapter = adapter
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onReasonItemClick(parent, view, position, id)
        }

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            onCancelClick(it)
        }
    }

    override fun show() {
        onShow?.invoke()
        // Resetting here undoes any drill-down from an earlier showing, so every show starts at
        // the top-level reasons after onShow has run.
        adapter.setReasons(reasons)
        adapter.notifyDataSetChanged()
        super.show()
    }

    private inner class ReasonAdapter : BaseAdapter() {

        private var reasons: List<FilterWord> = emptyList()

        fun setReasons(reasons: List<FilterWord>) {
            this.reasons = reasons
        }

        override fun getCount(): Int {
            return reasons.size
        }

        override fun getItem(position: Int): Any {
            return reasons[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position) as FilterWord
            val hasMore = item.options.isNotEmptyCollection()
            // Items that have options get a trailing "  >" marker, and leaf items must have a
            // non-null name.
            val itemName = if (hasMore) "${item.name}  >" else item.name!!
            // Corner rounding depends on position. A single item is rounded all round, the first
            // item at the top, the last at the bottom, and middle items not at all. For example,
            // with 3 items, position 1 gets the no-round selector.
            val textView: TextView = if (count == 1) {
                createItemView(itemName, WidgetR.drawable.cell_bottom_menu_bg_round_selector)
            } else if (position == 0) {
                createItemView(itemName, WidgetR.drawable.cell_bottom_menu_bg_top_round_selector)
            } else if (position == count - 1) {
                createItemView(itemName, WidgetR.drawable.cell_bottom_menu_bg_bottom_round_selector)
            } else {
                createItemView(itemName, WidgetR.drawable.cell_bottom_menu_bg_no_round_selector)
            }
            return textView
        }

        private fun createItemView(name: String, backgroundRes: Int): TextView {
            // A fresh TextView is built on every call, 56dp tall and matching the list's width.
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            // 17sp
            textView.textSize = 17F
            textView.text = name
            textView.setTextColor(Color.parseColor("#161515"))
            textView.setBackgroundResource(backgroundRes)
            val height = dipToPx(context, 56f)
            textView.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            return textView
        }
    }
}
