package com.beltezo.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.pritaro.ui.SuiTheme

/**
 * A dialog that covers the whole window (transparent behind its content) and shows
 * [composeContent] in the app theme. Subclasses override the content; others hand it in with
 * [setContent] before showing.
 */
open class FullScreenAlertDialog : DialogFragment() {

    open var composeContent: @Composable () -> Unit = {}

    fun setContent(content: @Composable () -> Unit) {
        composeContent = content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { SuiTheme { composeContent() } }
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
}
