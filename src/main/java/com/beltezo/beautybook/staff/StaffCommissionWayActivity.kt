/*
 * Edits a staff commission percentage, passed in and sent back under the extra.percent key. A text
 * watcher keeps the typed value between 1 and 100 or leaves the field empty. Overriding finish()
 * makes every exit, back navigation included, return RESULT_OK with the current number.
 */
package com.beltezo.beautybook.staff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.StaffCommissionWayActivityBinding
import unnamed.EventTracker6
import unnamed.setClickListener

/**
 * @Description 美业账本员工提成设置Activity
 */
class StaffCommissionWayActivity : BaseToolBarActivity() {

    private lateinit var binding: StaffCommissionWayActivityBinding

    companion object {
        fun launchForResult(activity: Activity, percent: Int, requestCode: Int) {
            val intent = Intent(activity, StaffCommissionWayActivity::class.java).apply {
                putExtra("extra.percent", percent)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StaffCommissionWayActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.title_clerk_payment)
        binding.percentEt.requestFocus()
        binding.cellBg.setClickListener {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding.percentEt, InputMethodManager.SHOW_IMPLICIT)
            EventTracker6.logClickEvent("美业账本_手艺人_提成_输入提成")
        }
        // The watcher is added before the initial value is set, so the starting value is clamped
        // too: 120 becomes 100.
        binding.percentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Returning on empty text stops setText("") below from looping through the watcher
                // again.
                if (text.isEmpty()) return

                val value = text.toInt()
                // Typing 150 replaces it with "100" and puts the cursor at index 3, the end; 100
                // then passes the check on the nested call.
                if (value > 100) {
                    binding.percentEt.setText("100", TextView.BufferType.NORMAL)
                    binding.percentEt.setSelection(3)
                } else if (value <= 0) {
                    binding.percentEt.setText("", TextView.BufferType.NORMAL)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val percent = intent.getIntExtra("extra.percent", 0)
        binding.percentEt.setText(percent.toString(), TextView.BufferType.NORMAL)
        // The cursor goes to the end of whatever text is left after clamping, which is 0 once the
        // field has been cleared.
        binding.percentEt.setSelection(binding.percentEt.length())
        EventTracker6.logView("美业账本_手艺人_提成_浏览")
    }

    override fun finish() {
        // An empty field returns 0, as does any text toIntOrNull cannot parse.
        val percent = binding.percentEt.text.toString().toIntOrNull() ?: 0
        intent.putExtra("extra.percent", percent)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
