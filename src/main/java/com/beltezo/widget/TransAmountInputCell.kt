/*
 * Amount entry cell with two layouts: a single main amount (normalGroup) or a from/to transfer
 * pair (transferGroup), chosen by twoLinesMode. Styled attributes set the text colour, hint,
 * alignment and line colour once in init. setAmountText writes mainNum, which mirrors into both
 * the main and "from" texts; subNum feeds the "to" text. Clicks route to the optional lambdas
 * according to the mode. The detail and tip setters decide which of the overlapping tip texts is
 * visible, so their call order matters.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.TransAmountInputCellViewBinding
import unnamed.AmountTextSizeWatcher
import unnamed.getColorValue

/**
 * 流水金额输入控件
 */
class TransAmountInputCell @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly to the cell.
     */
    private val binding = TransAmountInputCellViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the last listener given to setOnClickListener so the main amount text can fall back to
     * it.
     */
    private var clickListener: OnClickListener? = null
    /**
     * The setter swaps the two groups. The default false does not run the setter, so initial
     * visibility comes from the layout.
     */
    private var twoLinesMode: Boolean = false
        set(value) {
            field = value
            binding.normalGroup.visibility = if (value) View.GONE else View.VISIBLE
            binding.transferGroup.visibility = if (value) View.VISIBLE else View.GONE
        }

    //主金额
    var onMainAmountClick: (() -> Unit)? = null
    var onMainAmountTextChange: ((String) -> Unit)? = null

    //主账户金额
    var onFromAmountClick: (() -> Unit)? = null
    //子账户金额
    var onToAmountClick: (() -> Unit)? = null

    private var mainNum: String = ""
        /**
         * An empty value blanks the main text so its hint shows, while the "from" line shows
         * "0.00".
         */
        private set(value) {
            when {
                value.isEmpty() -> {
                    binding.mainAmountTv.text = ""
                    binding.fromAmountTv.text = "0.00"
                }
                else -> {
                    binding.mainAmountTv.text = value
                    binding.fromAmountTv.text = value
                }
            }
            field = value
        }

    /**
     * An empty value shows "0.00" rather than a blank.
     */
    var subNum: String = ""
        set(value) {
            when {
                value.isEmpty() -> {
                    binding.toAmountTv.text = "0.00"
                }
                else -> {
                    binding.toAmountTv.text = value
                }
            }
            field = value
        }

    /**
     * 账户模式 主账户选择
     */
    var fromAmountSelected: Boolean = true
        set(value) {
            field = value
            refreshSelection()
        }
    var highlight: Boolean = false
        set(value) {
            field = value
            binding.highlightLine.visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
            refreshSelection()
        }

    init {
        // Keeps any params a parent already assigned and only fills in full width and wrap height.
        layoutParams = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.TransAmountInputCell, defStyleAttr, 0
        )
        val textColor = ta.getColor(
            R.styleable.TransAmountInputCell_main_text_color,
            Color.parseColor("#000000")
        )
        val bottomLineColor = ta.getColor(
            R.styleable.TransAmountInputCell_bottom_line_color,
          Color.parseColor("#F5A623")
        )
        val rightTipsText = ta.getString(R.styleable.TransAmountInputCell_right_tips_text) ?: ""
        val mainHint = ta.getString(
            R.styleable.TransAmountInputCell_main_hint_text
        ) ?: ""
        val centerMainText = ta.getBoolean(R.styleable.TransAmountInputCell_main_text_align_center, false)
        ta.recycle()

        binding.mainAmountTv.setTextColor(textColor)
        binding.mainAmountTv.hint = mainHint
        val gravity = if (centerMainText) {
            Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.START
        }
        // Combines with BOTTOM so the text sits on the bottom edge whether it is centred or
        // start-aligned.
        binding.mainAmountTv.gravity = gravity or Gravity.BOTTOM

        binding.highlightLine.setBackgroundColor(bottomLineColor)
        binding.rightTipsTv.text = rightTipsText
        binding.mainAmountTv.addTextChangedListener(AmountTextSizeWatcher(binding.mainAmountTv))
        binding.mainAmountTv.isLongClickable = false

        // Ignored in two-lines mode. Otherwise the stored click listener runs only when
        // onMainAmountClick is null, and the lambda runs when it is set.
        binding.mainAmountTv.setOnClickListener {
            if (!twoLinesMode) {
                if (onMainAmountClick == null) {
                    clickListener?.onClick(it)
                }

                onMainAmountClick?.invoke()
            }
        }
        // This call goes through the override below, so clickListener holds this very lambda until
        // a caller sets its own listener. That caller's listener then replaces both the cell click
        // and the fallback used by mainAmountTv.
        setOnClickListener {
            if (!twoLinesMode) {
                onMainAmountClick?.invoke()
            }
        }
        // "From" views call performAmountClick with the default true; "to" views pass false.
        binding.fromAmountTv.setOnClickListener {
            performAmountClick()
        }
        binding.transferFromLy.setOnClickListener {
            performAmountClick()
        }
        binding.transferToLy.setOnClickListener {
            performAmountClick(false)
        }
        binding.toAmountTv.setOnClickListener {
            performAmountClick(false)
        }
    }

    fun performAmountClick(fromAmount: Boolean = true) {
        if (fromAmount) {
            onFromAmountClick?.invoke()
        } else {
            onToAmountClick?.invoke()
        }
    }

    fun setAmountText(numStr: String, showHint: Boolean) {
        // For example, with a non-empty hint, showHint true and "0.00", mainNum is cleared so the
        // hint shows at 30sp in default bold. Any other input switches to the bold font without
        // resetting textSize.
        if (showHint && binding.mainAmountTv.hint.isNotEmpty() && numStr == "0.00") {
            mainNum = ""

            binding.mainAmountTv.textSize = 30f
            binding.mainAmountTv.typeface = Typeface.DEFAULT_BOLD
        } else {
            binding.mainAmountTv.typeface = ResourcesCompat.getFont(context, com.beltezo.widget.R.font.sui_cardniu_bold)
            mainNum = numStr
        }
    }

    private fun refreshSelection() {
        // The currency labels are selected only while highlight is on, and fromAmountSelected
        // picks which one.
        binding.fromCurrencyTv.isSelected = highlight && fromAmountSelected
        binding.toCurrencyTv.isSelected = highlight && !fromAmountSelected
    }

    fun setCellColor(color: Int) {
        // The same converted colour is applied to both the amount text and the highlight line.
        binding.mainAmountTv.setTextColor(context.getColorValue(color))
        binding.highlightLine.setBackgroundColor(context.getColorValue(color))
    }

    /**
     * The exchange tip shows only when the bottom tip is empty and the cell is in single-line
     * mode. A later setMainAmountDetail call can still change its visibility.
     */
    fun setExchangeTips(s: String?) {
        if (s.isNullOrEmpty()) {
            binding.exchangeTipsTv.text = ""
            binding.exchangeTipsTv.visibility = View.GONE
        } else {
            binding.exchangeTipsTv.text = s
            binding.exchangeTipsTv.visibility =
                if (binding.bottomTipsTv.text.isNullOrEmpty() && !twoLinesMode) View.VISIBLE else View.GONE
        }
    }

    fun setMainAmountDetail(s: String?) {
        if (s.isNullOrEmpty()) {
            binding.bottomTipsTv.text = ""
            binding.fromDetailTv.text = ""
            binding.bottomTipsTv.visibility = View.GONE
            binding.fromDetailTv.visibility = View.GONE
            // Clearing the detail makes exchangeTipsTv visible in single-line mode even if its
            // text is empty.
            binding.exchangeTipsTv.visibility = if (twoLinesMode) View.GONE else View.VISIBLE
        } else {
            binding.exchangeTipsTv.visibility = View.GONE
            binding.bottomTipsTv.text = s
            binding.fromDetailTv.text = s
            // The same text goes to both views, and the mode picks which one is visible.
            binding.bottomTipsTv.visibility = if (!twoLinesMode) View.VISIBLE else View.GONE
            binding.fromDetailTv.visibility = if (!twoLinesMode) View.GONE else View.VISIBLE
        }
    }

    fun setSubAmountDetail(s: String?) {
        // The sub-amount detail shows only in two-lines mode with non-empty text; otherwise it is
        // hidden.
        if (twoLinesMode && !s.isNullOrEmpty()) {
            binding.toDetailTv.text = s
            binding.toDetailTv.visibility = View.VISIBLE
        } else {
            binding.toDetailTv.visibility = View.GONE
        }
    }

    /**
     * Storing the listener lets the mainAmountTv handler forward taps to it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        super.setOnClickListener(l)
    }
}
