/*
 * A compound input row that inflates a layout with an icon, a label and an edit field, and fills
 * them from XML attributes. The constructor must store the attributes in fields before
 * inflateViews runs, because inflateViews copies them onto the child views. Focus changes and
 * clicks on the edit field go to the two public callback properties. After construction, the
 * content property and the setters act directly on the child views.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.trans.R

class EditInvoiceItem : FrameLayout {
    private lateinit var iconIv: ImageView
    private lateinit var labelTv: TextView
    private lateinit var contentEdit: EditText

    private var labelText: String = ""
    private var contentText: String = ""
    private var editable: Boolean = true

    private var iconResId: Int = 0
    private var contentColor: Int = 0

    var onFocusChangeListener: ((Boolean) -> Unit)? = null
    var contentClickListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors end here. The attributes are read first; a missing icon attribute
     * falls back to a library drawable, and a missing content color falls back to a color
     * resource.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.EditInvoiceItem)
        iconResId = typeArr.getResourceId(R.styleable.EditInvoiceItem_edit_item_icon, com.ixterio.ui.R.drawable.icon_add_photo)
        labelText = typeArr.getString(R.styleable.EditInvoiceItem_edit_item_label) ?: ""
        contentText = typeArr.getString(R.styleable.EditInvoiceItem_edit_item_content) ?: ""
        contentColor = typeArr.getColor(R.styleable.EditInvoiceItem_edit_item_content_color, resources.getColor(com.zenlanix.lib.base.R.color.font_main_black))
        // editable defaults to true. When it is false, inflateViews makes the edit field
        // unfocusable, so it takes no typing but can still report clicks through its click
        // listener.
        editable = typeArr.getBoolean(R.styleable.EditInvoiceItem_edit_item_is_edit_mode, true)
        typeArr.recycle()

        inflateViews()
    }

    private fun inflateViews() {
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // findViewById on the result finds them.
        val itemView = LayoutInflater.from(context).inflate(R.layout.edit_invoice_item, this)
        iconIv = itemView.findViewById(R.id.icon_iv)
        labelTv = itemView.findViewById(R.id.label_tv)
        contentEdit = itemView.findViewById(R.id.content_et)

        iconIv.setImageResource(iconResId)
        labelTv.text = labelText
        // The forwarders read the callback properties when the event fires, so callers can set the
        // callbacks after construction.
        contentEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> notifyFocusChange(this, v, hasFocus) }
        contentEdit.setOnClickListener { notifyContentClick(this, it) }
        contentEdit.setText(contentText)
        contentEdit.setTextColor(contentColor)
        contentEdit.isFocusable = editable
        contentEdit.isFocusableInTouchMode = editable
    }

    /**
     * If no callback is set, the event is dropped. Only hasFocus is passed on.
     */
    private fun notifyFocusChange(button: EditInvoiceItem, view: View?, hasFocus: Boolean) {
        button.onFocusChangeListener?.invoke(hasFocus)
    }

    private fun notifyContentClick(button: EditInvoiceItem, view: View?) {
        button.contentClickListener?.invoke()
    }

    /**
     * This reads the current text of the edit field, not the attribute value kept in contentText.
     * Setting it does not update contentText either.
     */
    var content: String
        get() = contentEdit.text.toString()
        set(value) {
            contentEdit.setText(value)
        }

    fun getEditText(): EditText {
        return contentEdit
    }

    fun setContentColor(color: Int) {
        contentEdit.setTextColor(color)
    }

    fun setIcon(resId: Int) {
        iconIv.setImageResource(resId)
    }

    fun setLabel(label: String) {
        labelTv.text = label
    }
}
