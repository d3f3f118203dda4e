/*
 * Dialog offering four validity periods. The background and all four options are wired to one
 * caller-supplied clickListener, which must be set before the dialog is created. The dialog never
 * dismisses itself, so the listener has to tell the choices apart by view id and close the dialog.
 */
package com.beltezo.cloud.widget

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.beltezo.cloud.R
import com.beltezo.widget.dialog.alert.BaseDialog

class SelectValidTimeDialog protected constructor() : BaseDialog(null, 0) {

    lateinit var clickListener: View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_valid_time_dialog)

        findViewById<RelativeLayout>(R.id.dialog_view_bg).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.twelve_hours).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.twenty_four_hours).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.forty_eight_hours).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.seventy_two_hours).setOnClickListener(clickListener)

        // Removes decor padding and stretches the window to full width at content height; window
        // must be non-null, or the !! throws.
        val window = window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val windowParams = window!!.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = windowParams
    }


    interface OnSelectClickListener

}
