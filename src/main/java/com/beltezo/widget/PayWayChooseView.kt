/*
 * Builds a vertical list of payment option rows from pay type strings, with a thin divider after
 * each row. Each row's tag holds its pay type. Tapping a row or calling updateChecked sets
 * choosePayType and shows the check mark only on the matching row.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlanix.lib.base.R
import unnamed.dipToPx

class PayWayChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds option rows only, never dividers, so updateChecked looks only at rows.
     */
    private val payWayViews = mutableListOf<View>()
    var choosePayType: String = ""

    init {
        orientation = VERTICAL
    }

    private fun onItemClick(view: View) {
        updateChecked(view.tag as? String)
    }

    /**
     * A null payType keeps the current choice. If nothing is chosen yet, the first tagged row
     * becomes the choice: with rows wxpay and hmspayv3 and an empty choice, wxpay ends up marked.
     * A choice that matches no row leaves every mark hidden.
     */
    fun updateChecked(payType: String?) {
        payType?.let {
            choosePayType = it
        }
        payWayViews.forEach {
            val tag = it.tag as? String
            if (tag != null) {
                if (choosePayType.isEmpty()) {
                    choosePayType = tag
                }
                it.findViewById<ImageView>(R.id.chooseCb).visibility =
                    if (choosePayType == tag) View.VISIBLE else View.GONE
            }
        }
    }

    fun setPayWayList(optionPayWays: List<String>) {
        // Clearing both lists first keeps repeated calls from stacking rows.
        payWayViews.clear()
        removeAllViews()
        optionPayWays.forEach {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.choose_pay_way_item, this, false)
            view.tag = it
            val iconIv: ImageView = view.findViewById<ImageView>(R.id.iconIv)
            val textTv: TextView = view.findViewById<TextView>(R.id.textTv)
            when (it) {
                "wxpay" -> {
                    iconIv.setImageResource(R.drawable.icon_wechat_pay)
                    textTv.text = "微信支付"
                }
                "hmspayv3" -> {
                    iconIv.setImageResource(R.drawable.icon_huawei_pay)
                    textTv.text = "华为支付"
                }
                else -> {
                    // An unknown type gets no row, no divider and no entry in payWayViews.
                    return@forEach
                }
            }
            this.addView(view)
            payWayViews.add(view)
            val line = View(context)
            line.setBackgroundColor(Color.parseColor("#e4e4e4"))
            val lineHeight = dipToPx(context, 0.5f)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, lineHeight)
            layoutParams.setMargins(dipToPx(context, 16f), 0, 0, 0)
            this.addView(line, layoutParams)
            view.setOnClickListener { onItemClick(it) }
        }
        updateChecked(null)
    }

}
