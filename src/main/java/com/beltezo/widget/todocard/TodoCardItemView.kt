/*
 * A to-do card row that inflates its layout into itself and shows a title and an optional
 * subtitle. setSubTitle hides the subtitle for null or empty text. reset clears both texts and
 * hides the subtitle so that a reused view starts blank.
 */
package com.beltezo.widget.todocard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.widget.databinding.UiKitTodoCardViewItemLayoutBinding

class TodoCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding:UiKitTodoCardViewItemLayoutBinding

    init {
        binding = UiKitTodoCardViewItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun reset(){
        binding.title.text = ""
        binding.tvSubTitle.text = ""
        binding.tvSubTitle.visibility = View.GONE
    }

    fun setTitle(title:CharSequence?) {
        binding.title.text = title
    }

    fun setTitleTextSize(size:Float) {
        binding.title.textSize = size
    }

    fun setSubTitle(subTitle:CharSequence?) {
        // Visibility is set before the text, and the text is always assigned, so a null value also
        // clears old content.
        binding.tvSubTitle.visibility = if(subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvSubTitle.text = subTitle
    }
}
