/*
 * Shows a closable banner with one line of text. setSpaceInfo fills in the text and stores the
 * link URL. Tapping the banner passes that URL to the ActionClickListener, and the close icon
 * hides the banner.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlanix.lib.base.R
import unnamed.LinkInfo

class OperationSpaceView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ActionClickListener? = null
    // Stays null until setSpaceInfo runs, so a tap before that reports null.
    private var actionUrl: String? = null

    private lateinit var contentTv: TextView
    private lateinit var closeIv: ImageView
    private lateinit var operationSpace: ConstraintLayout

    init {
        bindViews()
        bindListeners()
    }

    private fun onContentClick(view: View) {
        listener?.onActionClick(actionUrl)
    }

    private fun onCloseClick(view: View) {
        // Only the inner layout is hidden, and this view keeps its own visibility.
        operationSpace.visibility = View.GONE
    }

    private fun bindViews() {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.widget_top_yun_space, this)
        contentTv = contentView.findViewById(R.id.tv)
        closeIv = contentView.findViewById(R.id.close_iv)
        operationSpace = contentView.findViewById(R.id.operation_space)
    }

    private fun bindListeners() {
        operationSpace.setOnClickListener { view: View -> this.onContentClick(view) }
        closeIv.setOnClickListener { view: View -> this.onCloseClick(view) }
    }


    // This overload takes a different parameter type, so View's own click listener is untouched. A
    // later call replaces the stored listener.
    fun setOnClickListener(listener: ActionClickListener) {
        this.listener = listener
    }

    fun setSpaceInfo(info: LinkInfo) {
        contentTv.text = info.contentText
        actionUrl = info.url
    }

    interface ActionClickListener {
        fun onActionClick(url: String?)
    }

}
