/*
 * Recursively gives every view in a tree except AutoFitEditText instances a touch listener that
 * hides the soft keyboard. The same listener removes newlines from the given edit text when its
 * text size is below its minimum. Listeners return false, so touches still reach the views' own
 * handling.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.beltezo.widget.AutoFitEditText

object SoftInputHelper {
    fun attachHideKeyboardListener(activity: Activity, view: View, autoFitText: AutoFitEditText) {
        //point1 当其不是EditText时，出入其他地方关闭键盘
        //EditText用单独的监听
        if (view !is AutoFitEditText) {
            // Replaces any touch listener the view already had, and runs on every touch event, not
            // only taps.
            view.setOnTouchListener { v, event ->
                hideKeyboard(activity)

                //获取当前的textSize：如果当前textSize <minTextSize,去掉换行符\n：不自动换行
                val minTextSize = autoFitText.get_minTextSize()
                // Example: size 20 against minimum 24 turns "a\nb" into "ab".
                if (autoFitText.getTextSize() < autoFitText.get_minTextSize()) {
                    val noEnterStr: String = autoFitText.getText().toString().replace("\n", "")
                    autoFitText.setText(noEnterStr)
                }
                //当return为false,其它监听器才能触发
                false
            }
        }
        if (view is ViewGroup) {
            val viewGroup = view
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val innerView = viewGroup.getChildAt(i)
                attachHideKeyboardListener(activity, innerView, autoFitText)
            }
        }
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, or one not attached to a window, the keyboard is left as is.
        if (activity.currentFocus != null && activity.currentFocus!!.windowToken != null) {
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }
}
