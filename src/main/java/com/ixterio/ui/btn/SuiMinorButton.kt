/*
 * A button whose default style and background both come from the SuiMinorButtonStyle theme
 * attribute, with the shorter constructors chaining to the three-argument one.
 */
package com.ixterio.ui.btn

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import com.ixterio.ui.R

import unnamed.ButtonDrawables.createButtonBackground
import unnamed.ButtonDrawables.setBackgroundKeepPadding

class SuiMinorButton : AppCompatButton {
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
      super(context, attrs, R.attr.SuiMinorButtonStyle) {
    isClickable = true
    // Builds the background from the XML attrs and that same attribute, then sets it on this
    // button.
    setBackgroundKeepPadding(
        this,
        createButtonBackground(context, attrs, R.attr.SuiMinorButtonStyle)
    )
  }
}
