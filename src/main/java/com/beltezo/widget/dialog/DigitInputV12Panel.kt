/*
 * A bottom-panel wrapper around a NewDigitInputPanelV12 that reports each new result together with
 * the view it was opened for. showFor records the target view and resets the input to "0" whenever
 * the target changes. The nested PanelListener passes result changes on through onNumChange and
 * hides the panel on finish. The close button and the finish event both do nothing unless the
 * context is an Activity.
 */
package com.beltezo.widget.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.beltezo.trans.databinding.NewDigitInputPanelV12DialogBinding
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.NewDigitInputPanelV12

class DigitInputV12Panel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    
    private var dialogBinding: NewDigitInputPanelV12DialogBinding
    /**
     * Gets the result string and the view from the latest showFor call, which is null before any
     * call or when null was passed.
     */
    var onNumChange: ((String, View?) -> Unit)? = null
    private val panelListener = PanelListener(context, this)
    /**
     * Compared with each new target so that input is only reset when the target changes.
     */
    private var selectedView: View? = null

    init {
        dialogBinding = NewDigitInputPanelV12DialogBinding.inflate(LayoutInflater.from(context), this, true)
        dialogBinding.closeBtn.setOnClickListener {
            val activity = context as? Activity
            if (activity == null) {
                return@setOnClickListener
            }
            BottomPanel.hide(activity)
        }
        getPanel().digitPanelListener = panelListener
    }

    fun getPanel(): NewDigitInputPanelV12 {
        return dialogBinding.digitPanel
    }

    fun showFor(activity: Activity, targetView: View?) {
        // The third argument is true only when the target differs from the previous one.
        BottomPanel.show(activity, this, targetView != selectedView, targetView)
        // Reset the input when the panel is shown for a different view
        if (targetView != selectedView) {
            getPanel().restoreInput("0", true, false)
            getPanel().setFirstPressed(true)
        }
        selectedView = targetView
    }

    /**
     * Keeps the outer panel so it can read selectedView and onNumChange. The empty overrides
     * ignore calculation, tab and message events.
     */
    class PanelListener(private val context: Context, private val panel: DigitInputV12Panel) : NewDigitInputPanelV12.DigitPanelListener {

        override fun onCalculatingChanged(isCalculating: Boolean) {
        }

        override fun onFinish(result: String?) {
            val activity = context as? Activity
            if (activity == null) {
                return
            }
            BottomPanel.hide(activity)
        }

        /**
         * Null results are dropped, so onNumChange only ever gets a string.
         */
        override fun onResultChanged(result: String?) {
            if (result == null) {
                return
            }
            panel.onNumChange?.invoke(result, panel.selectedView)
        }

        override fun onTabChanged(tab: RadioGroup?, tab2: Int, tab3: Int) {
        }

        override fun showMessage(message: CharSequence?) {
        }
    }
}
