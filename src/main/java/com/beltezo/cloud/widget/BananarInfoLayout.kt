/*
 * A FrameLayout that inflates its own view binding when built and shows a balance, a daily
 * consumption figure and remaining days, or else a tip about a shared book. The visibility setters
 * change overlapping sets of views, so the last call wins. Showing either group hides the tip, but
 * hiding them leaves the tip as it was.
 */
package com.beltezo.cloud.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.beltezo.cloud.databinding.BananarInfoLayoutBinding

class BananarInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var binding: BananarInfoLayoutBinding

    init {
        // Setters use the lateinit binding, so it is assigned here before any of them can run.
        inflateBinding()
    }

    fun inflateBinding() {
        // Passing true attaches the inflated views as children of this layout.
        binding = BananarInfoLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setDailyConsume(dailyConsume: String) {
        binding.bananarPerDayTv.text = dailyConsume
    }

    fun setDailyConsumeStatus(visiable: Boolean) {
        if (visiable) {
            binding.dividerView.visibility = View.VISIBLE
            binding.bananarPerDayTv.visibility = View.VISIBLE
            binding.bananarPerDayDescTv.visibility = View.VISIBLE
            binding.remainDayDescTv.visibility = View.VISIBLE
            binding.remainDayTv.visibility = View.VISIBLE
            binding.remainDayUnitTv.visibility = View.VISIBLE
            binding.shareBookTipTv.visibility = View.GONE
        } else {
            // INVISIBLE keeps the divider's space, while the other views collapse with GONE.
            binding.dividerView.visibility = View.INVISIBLE
            binding.bananarPerDayTv.visibility = View.GONE
            binding.bananarPerDayDescTv.visibility = View.GONE
            binding.remainDayDescTv.visibility = View.GONE
            binding.remainDayTv.visibility = View.GONE
            binding.remainDayUnitTv.visibility = View.GONE
        }
    }

    fun setMoney(money: String) {
        binding.bananarRemainMoneyTv.text = money
    }

    fun setRemainDay(days: Int) {
        binding.remainDayTv.text = "" + days
        // Counts above 3 show grey and 3 or fewer show red, including zero and negatives; for
        // example 4 is grey and 3 is red.
        if (days > 3) {
            binding.remainDayTv.setTextColor(Color.parseColor("#808080"))
        } else {
            binding.remainDayTv.setTextColor(Color.parseColor("#F2635C"))
        }
    }

    fun setRemainDayStatus(visiable: Boolean) {
        if (visiable) {
            binding.remainDayDescTv.visibility = View.VISIBLE
            binding.remainDayTv.visibility = View.VISIBLE
            binding.remainDayUnitTv.visibility = View.VISIBLE
            binding.shareBookTipTv.visibility = View.GONE
        } else {
            binding.remainDayDescTv.visibility = View.GONE
            binding.remainDayTv.visibility = View.GONE
            binding.remainDayUnitTv.visibility = View.GONE
        }
    }

    fun setShareBookTip(bookName: String) {
        // This call sets the divider INVISIBLE, so the next line must run after it to show the
        // divider again.
        this.setDailyConsumeStatus(false)
        binding.dividerView.visibility = View.VISIBLE
        binding.shareBookTipTv.visibility = View.VISIBLE
        var showBookName = bookName
        // A 12-character name becomes its first 9 characters plus "...", while a name of exactly
        // 10 characters stays whole.
        if (showBookName.length > 10) {
            showBookName = showBookName.substring(0, 9) + "..."
        }
        binding.shareBookTipTv.text = "已与《" + showBookName + "》绑定共享关系，请到该账本内充值"
    }
}
