/*
 * A ConstraintLayout cell for entering a transaction amount, with a single-line layout (main
 * amount, expression, exchange tips, divider) and a two-line layout (from and to amounts with
 * currency labels and a rate). Callers push text in through setAmount, setSubNum,
 * setMainAmountDetail, setSubAmountDetail and the tip setters, and taps come back out through
 * nullable lambda callbacks. The twoLinesMode flag, set by setTwoLinesMode or setTips, decides
 * which container is visible and turns several setters into no-ops, so the mode should be set
 * before details or highlights. Assigning highlightViewMark resets every region's style and then
 * highlights one. Amounts of magnitude 10,000 or more also get a unit label from getAmountUnit.
 */
package com.beltezo.cloud.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.request.ImageRequest
import com.beltezo.cloud.databinding.TransAmountInputCellViewCloudBinding
import com.beltezo.widget.R
import unnamed.AutoTextSizeWatcher
import unnamed.MoneyFormatUtil
import coil.transform.RoundedCornersTransformation
import unnamed.dipToPx
import unnamed.getColorValue
import coil.imageLoader
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import kotlin.math.abs

/**
 * 云账本交易录入页，金额输入区域
 * 支持单行模式和双行模式
 * 单双行模式可通过setTwoLinesMode切换
 */
class CloudTransAmountInputCell : ConstraintLayout {

    /**
     * Filled by the overridden setOnClickListener, so a tap on the main amount text can be
     * forwarded when onMainAmountClick is null.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Assigned in the three-argument constructor, which the other constructors delegate to, so it
     * is set before any other member uses it.
     */
    private lateinit var binding: TransAmountInputCellViewCloudBinding

    /** 主金额区（单行模式和双行模式的金额输入框所在区域）的点击事件回调 */
    var onMainAmountClick: (() -> Unit)? = null

    /** 主金额文本变化的回调 */
    var onMainAmountTextChange: ((String) -> Unit)? = null

    /** 双行模式下，转出金额区域的点击事件回调 */
    var onFromAmountClick: (() -> Unit)? = null

    /** 双行模式下，转入金额区域的点击事件回调 */
    var onToAmountClick: (() -> Unit)? = null

    /** 凭证按钮的点击事件回调 */
    var onPickPhotoClick: (() -> Unit)? = null

   /** 页面当前是否是双行模式 */
    private var twoLinesMode: Boolean = false

    /**
     * @param highlightViewMark 当前高亮控件的标识，标识用于控制哪个控件显示为“高亮”效果
     */
    var highlightViewMark: HighlightViewMark = HighlightViewMark.UNSELECT
        set(value) {
            // The field is stored before resetHighlight runs, because
            // setTransferFromHighlight(false) and setTransferToHighlight(false) read the new mark
            // to choose a color. For example, with TRANSFER_TO_AMOUNT the reset dims the from
            // amount to color_on_surface_AA, and then the to side is highlighted.
            field = value
            // 重置所有控件的显示效果
            resetHighlight()

            // 高亮指定控件
            when (value) {
                // Only the main divider height changes here; in two-line mode resetHighlight
                // leaves that divider untouched.
                HighlightViewMark.MAIN_AMOUNT -> {
                    setMainDividerHighlight(true)
                }

                // Both transfer highlight methods return at once in single-line mode, so these
                // branches only restyle in two-line mode.
                HighlightViewMark.TRANSFER_FROM_AMOUNT -> {
                    setTransferFromHighlight(true)
                }

                HighlightViewMark.TRANSFER_TO_AMOUNT -> {
                    setTransferToHighlight(true)
                }

                else -> {
                    // 其余情况，只需重置所有控件显示效果即可，无需再做多余操作
                }
            }
        }

    /** 选中控件的标识 */
    enum class HighlightViewMark(var value: Int) {
        //未选中
        UNSELECT(0),

        //主金额输入框
        MAIN_AMOUNT(1),

        //转出金额（双行模式时，表现为上半区的金额框）
        TRANSFER_FROM_AMOUNT(2),

        //转入金额（双行模式时，表现为下半区的金额框）
        TRANSFER_TO_AMOUNT(3);
    }

    /**
     * Delegates with defStyleAttr 0, as the two-argument constructor does too.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Inflating with this as the parent attaches the layout's children directly to this cell.
        binding = TransAmountInputCellViewCloudBinding.inflate(LayoutInflater.from(context), this)
        // Existing layout params from XML are kept; otherwise the cell fills the parent's width
        // and wraps its height.
        layoutParams = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        binding.mainAmountTv.addTextChangedListener(AutoTextSizeWatcher(binding.mainAmountTv))
        //该属性设为false，textview 不会截获长按
        binding.mainAmountTv.isLongClickable = false
        // Main amount taps are ignored in two-line mode. Otherwise the stored clickListener is
        // called only when no lambda is set, so at most one of the two handles the tap.
        binding.mainAmountTv.setOnClickListener {
            if (twoLinesMode) return@setOnClickListener

            if (onMainAmountClick == null) {
                clickListener?.onClick(it)
            }
            onMainAmountClick?.invoke()
        }

        // 表达式变化时滚动到最右侧
        binding.mainAmountExpressTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after each change so the right-hand end of a long expression stays in view
                // inside its scroll view.
                binding.mainAmountExpressSv.fullScroll(View.FOCUS_RIGHT)
            }
        })

        // Same right-scroll rule for the to-side expression in two-line mode.
        binding.transferToExpressTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.transferToExpressSv.fullScroll(View.FOCUS_RIGHT)
            }
        })

        // Same right-scroll rule for the from-side expression.
        binding.transferFromExpressTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.transferFromExpressSv.fullScroll(View.FOCUS_RIGHT)
            }
        })

        // This goes through the overridden setOnClickListener, so this lambda also becomes
        // clickListener until a caller sets another listener.
        setOnClickListener {
            if (twoLinesMode) return@setOnClickListener

            onMainAmountClick?.invoke()
        }

        // Both from-side views report through invokeAmountClick() and both to-side views through
        // invokeAmountClick(false), whatever the handler names say; the photo button and the
        // preview both end in onPickPhotoClick.
        binding.transferFromAmountTv.setOnClickListener { onMainAmountTypeClick(it) }
        binding.transferFromInputAreaCl.setOnClickListener { onMainAmountLabelClick(it) }
        binding.transferToInputAreaCl.setOnClickListener { onFromExpressClick(it) }
        binding.transferToAmountTv.setOnClickListener { onToExpressClick(it) }
        binding.pickPhotoLl.setOnClickListener { onPickPhotoViewClick(it) }
        binding.picPreviewLl.setOnClickListener { onPicPreviewViewClick(it) }
    }

    /** 双行模式下，转出金额文本的点击事件 */
    private fun onMainAmountTypeClick(view: View) {
        invokeAmountClick()
    }

    /** 双行模式下，转出金额栏的点击事件 */
    private fun onMainAmountLabelClick(view: View) {
        invokeAmountClick()
    }

    /** 双行模式下，转入金额栏的点击事件 */
    private fun onFromExpressClick(view: View) {
        invokeAmountClick(false)
    }

    /** 双行模式下，转入金额文本的点击事件 */
    private fun onToExpressClick(view: View) {
        invokeAmountClick(false)
    }

    /** 凭证按钮的点击事件 */
    private fun onPickPhotoViewClick(view: View) {
        onPickPhotoClick?.invoke()
    }

    /** 凭证预览图栏的点击事件 */
    private fun onPicPreviewViewClick(view: View) {
        // Same callback as the photo button, so the receiver cannot tell the two taps apart.
        onPickPhotoClick?.invoke()
    }

    /**
     * 金额输入跳转页面时选择的控件
     * @param fromSide true：双行模式下，转出金额栏；false：双行模式下，转入金额栏
     */
    fun invokeAmountClick(fromSide: Boolean = true) {
        // The default true selects the from side; if the matching callback is null, the tap does
        // nothing.
        if (fromSide) {
            onFromAmountClick?.invoke()
        } else {
            onToAmountClick?.invoke()
        }
    }

    /** 当前页面是否是双行模式（转出|转入） */
    fun isTwoLinesMode() = twoLinesMode

    /**
     * 设置主金额
     * @param numStr 金额的字符串
     * @param clearZero 是否清除0金额
     */
    fun setAmount(numStr: String, clearZero: Boolean = false) {
        // 特殊处理0金额：清空输入框文本，显示默认的hint
        if (clearZero && binding.mainAmountTv.hint.isNotEmpty() && numStr == "0.00") {
            // This path needs clearZero, a non-empty hint and exactly "0.00", so "0" or "0.0" take
            // the normal path. The from amount still shows "0.00" while the main field is emptied
            // so its hint shows, in the default bold font at 30sp.
            binding.transferFromAmountTv.text = "0.00"
            binding.mainAmountTv.text = ""
            binding.mainAmountTv.textSize = 30f
            binding.mainAmountTv.setTypeface(Typeface.DEFAULT_BOLD)
            binding.mainAmountEmptyView.isVisible = false
            binding.mainAmountTypeGroup.isVisible = false
            binding.mainAmountTypeTv.text = null
            binding.transferFromEmptyView.isVisible = false
            binding.transferFromTypeGroup.isVisible = false
            binding.transferFromCurrencyTv.isVisible = true
            binding.transferFromTypeTv.text = null
            return
        }
        // Both modes' amount views get the same text, so whichever container is visible shows it.
        binding.transferFromAmountTv.text = numStr
        binding.mainAmountTv.text = numStr

        // For example, "-12,345.00" gives the unit "万" and a leading '-', so the placeholder views
        // beside the unit are shown.
        val amountUnit = getAmountUnit(numStr)
        binding.mainAmountEmptyView.isVisible =
            amountUnit != null && numStr.first() == '-'
        binding.mainAmountTypeGroup.isVisible = amountUnit != null
        binding.mainAmountTypeTv.text = amountUnit

        binding.transferFromEmptyView.isVisible =
            amountUnit != null && numStr.first() == '-'
        binding.transferFromTypeGroup.isVisible = amountUnit != null
        // The currency label and the unit group take turns: the label shows only while no unit is
        // shown.
        binding.transferFromCurrencyTv.isVisible = !binding.transferFromTypeGroup.isVisible
        binding.transferFromTypeTv.text = amountUnit

        // Non-zero amounts use the regular numeric font; the zero branch uses bold instead.
        val typeface = ResourcesCompat.getFont(context, R.font.sui_number_regular)
        binding.mainAmountTv.setTypeface(typeface)
    }

    /**
     * 设置tips
     * @param twoLines 是否是双行模式
     * @param fromTips 转出币种
     * @param toTips 转入币种
     */
    fun setTips(twoLines: Boolean, fromTips: String = "", toTips: String = "") {
        // The mode is switched even when twoLines is false, but the currency texts are written
        // only in two-line mode.
        setTwoLinesMode(twoLines)

        if (!twoLinesMode) {
            return
        }

        binding.transferFromCurrencyTv.text = fromTips
        binding.transferToCurrencyTv.text = toTips
    }

    /**
     * 当View高亮的时候高度为1dp,不高亮的时候高度为0.4dp
     * @param view
     * @param highlight true:高亮的状态
     */
    private fun setViewHeightByAlpha(view: View, highlight: Boolean) {
        // The view's existing layout params are changed and assigned back so the new height is
        // applied, so the view must already have layout params.
        val params = view.layoutParams
        // 高亮时分割线为1dp
        val dp1 = context.dipToPx(1f)
        // 不高亮时分割线为0.4dp
        val dp03 = context.dipToPx(0.4f)
        params.height = if (highlight) dp1 else dp03
        view.layoutParams = params
    }

    /**
     * 清除所有控件高亮效果
     */
    fun resetHighlight() {
        // In two-line mode the unit groups are hidden and the currency labels shown before both
        // sides are set to unhighlighted; the single-line branch only thins the main divider.
        if (twoLinesMode) {
            binding.transferToTypeGroup.isVisible = false
            binding.transferToCurrencyTv.isVisible = true
            binding.transferFromTypeGroup.isVisible = false
            binding.transferFromCurrencyTv.isVisible = true
            setTransferFromHighlight(false)
            setTransferToHighlight(false)
        } else {
            setMainDividerHighlight(false)
        }
    }

    /**
     * 设置页面颜色
     * @param colors first：金额文字颜色；second：分割线颜色
     */
    fun setCellColor(colors: Pair<Int, Int>) {
        // Only the main amount text and the single-line divider change; the two-line views keep
        // their colors.
        binding.mainAmountTv.setTextColor(context.getColorValue(colors.first))
        binding.dividerLine.setBackgroundColor(context.getColorValue(colors.second))
    }

    /**
     * 设置汇率提示 [s]
     */
    fun setExchangeTips(s: String?) {
        // Ignored in two-line mode. The tips become visible only while the expression is empty,
        // because both take the same place.
        if (twoLinesMode) return

        if (s.isNullOrEmpty()) {
            binding.exchangeTipsTv.text = ""
            binding.exchangeTipsTv.visibility = View.GONE
        } else {
            binding.exchangeTipsTv.text = s
            val expr = binding.mainAmountExpressTv.text
            binding.exchangeTipsTv.visibility = if (expr.isNullOrEmpty()) VISIBLE else GONE
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        this.clickListener = listener
        // The reference is kept before the base class gets the listener, so the main amount text
        // click can reuse it.
        super.setOnClickListener(listener)
    }

    /**
     * 设置表达式
     * @param detail 表达式的字符串
     */
    fun setMainAmountDetail(detail: String?) {
        // In single-line mode the expression and the exchange tips alternate: a non-empty
        // expression hides the tips, and clearing it makes the tips view visible whatever text it
        // holds.
        if (!detail.isNullOrEmpty()) {
            if (twoLinesMode) {
                binding.transferFromExpressTv.text = detail
                binding.transferFromExpressTv.visibility = View.VISIBLE
            } else {
                binding.mainAmountExpressTv.text = detail
                binding.mainAmountExpressTv.visibility = VISIBLE
                binding.exchangeTipsTv.visibility = GONE
            }
        } else {
            if (twoLinesMode) {
                binding.transferFromExpressTv.text = ""
                binding.transferFromExpressTv.visibility = View.GONE
            } else {
                binding.mainAmountExpressTv.text = ""
                binding.mainAmountExpressTv.visibility = View.GONE
                binding.exchangeTipsTv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置凭证入口按钮是否可见，可见时隐藏凭证图片预览
     * @param visible 是否可见
     */
    fun setPickPhotoVisible(visible: Boolean) {
        // The button and the preview are always set to opposite visibility here; hidePhotoPreview
        // is the only way to hide both.
        binding.pickPhotoLl.visibility = if (visible) View.VISIBLE else View.GONE
        binding.picPreviewLl.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * 设置汇率
     * @param rate 汇率的值
     */
    fun setRate(rate: Double) {
        // BigDecimal(double) takes the exact binary value, so rounding to 8 places is needed
        // first. For example, 0.1 becomes 0.10000000 and then "0.1". toPlainString keeps 10.0 as
        // "10" rather than "1E+1" after stripping zeros.
        val string = BigDecimal(rate).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros()
            .toPlainString()

        binding.transferToCurrencyRate.text = "折算汇率 1:$string"
    }

    /**
     * 双行模式下设置转入表达式
     */
    fun setSubAmountDetail(detail: String?) {
        // Ignored in single-line mode. An empty detail only hides the view and keeps its old text,
        // unlike setMainAmountDetail, which clears it.
        if (!twoLinesMode) return

        if (!detail.isNullOrEmpty()) {
            binding.transferToExpressTv.text = detail
            binding.transferToExpressTv.visibility = View.VISIBLE
        } else {
            binding.transferToExpressTv.visibility = View.GONE
        }
    }

    /**
     * 双行模式下设置子金额
     * @param numStr 金额的字符串
     */
    fun setSubNum(numStr: String) {
        // An empty string shows "0.00" and returns early, so the unit and placeholder views keep
        // their previous state.
        val length = numStr.length
        // 如果数字长度为0,直接显示金额为"0.00"
        if (length == 0) {
            binding.transferToAmountTv.text = "0.00"
            return
        }

        binding.transferToAmountTv.text = numStr
        val amountUnit = getAmountUnit(numStr)

        // 是否显示“负号占位的view”
        binding.transferToEmptyView.isVisible =
            amountUnit != null && numStr.first() == '-'

        // The unit shows only while the to side is highlighted. isInvisible keeps the currency
        // label's space, while the from side uses isVisible and gives up that space.
        if (highlightViewMark == HighlightViewMark.TRANSFER_TO_AMOUNT) {
            // 如果存在金额范围的单位，则需要显示“单位”
            binding.transferToTypeGroup.isVisible = amountUnit != null
            // 如果显示了“单位”，就不显示“币种”
            binding.transferToCurrencyTv.isInvisible =
                binding.transferToTypeGroup.isVisible
        } else {
            binding.transferToTypeGroup.isVisible = false
            binding.transferToCurrencyTv.isVisible = true
        }

        // The unit text is stored even when hidden, so setTransferToHighlight(true) can show the
        // unit group later.
        binding.transferToTypeTv.text = amountUnit
    }

    /**
     * 切换单双行模式
     * @param value true：双行模式；false：单行模式
     */
    fun setTwoLinesMode(value: Boolean) {
        // The two containers always have opposite visibility; the stored flag also gates the other
        // setters.
        twoLinesMode = value
        binding.singleLineModeCl.isVisible = !twoLinesMode
        binding.twoLinesModeCl.isVisible = twoLinesMode
    }

    /**
     * 设置图片预览
     * @param transPhotoList 凭证图片列表
     */
    fun setupPhotoPreview(transPhotoList: List<String>) {
        // transPhotoList.first() throws on an empty list. Only the first image is loaded with
        // Coil, with 8dp rounded corners, and the count badge shows only for more than one image.
        val iv = binding.picPreviewIv
        iv.context.imageLoader.enqueue(ImageRequest.Builder(iv.context).apply {
            data(transPhotoList.first())
            target(iv)
            transformations(RoundedCornersTransformation(context.dipToPx(8f).toFloat()))
        }.build())
        binding.picPreviewCountGroup.isVisible = transPhotoList.size > 1
        binding.picPreviewCountTv.text = transPhotoList.size.toString()
    }

    /**
     * 金额范围名称：“万” , “十万” , “百万” , “千万” , “亿”
     * @param amount 金额的字符串
     */
    private fun getAmountUnit(amount: String): String? {
        // The magnitude is checked from the largest threshold down, so negative amounts get the
        // same units. For example, 123,456.78 gives "十万" and 9,999.99 gives null. A null parse
        // result or a ParseException also gives null.
        try {
            val number = MoneyFormatUtil.parseCommaNumber(amount) ?: return null
            val abs = abs(number.toDouble())
            return when {
                abs >= 1.0E8 -> "亿"
                abs >= 1.0E7 -> "千万"
                abs >= 1.0E6 -> "百万"
                abs >= 1.0E5 -> "十万"
                abs >= 1.0E4 -> "万"
                else -> null
            }
        } catch (e: ParseException) {
            return null
        }
    }

    /** 隐藏凭证入口按钮 */
    fun hidePhotoPreview() {
        // Hides both photo views, unlike setPickPhotoVisible, which always shows one of them.
        binding.pickPhotoLl.visibility = View.GONE
        binding.picPreviewLl.visibility = View.GONE
    }

    /**
     * 主金额区域底部分割线高度设置
     * @param highlight true:高亮状态
     */
    private fun setMainDividerHighlight(highlight: Boolean) {
        setViewHeightByAlpha(binding.dividerLine, highlight)
    }

    /**
     * 转出金额区域样式设置
     * @param highlight true:高亮状态
     */
    fun setTransferFromHighlight(highlight: Boolean) {
        // Two-line mode only. The unit group shows only when the side is highlighted and has unit
        // text; otherwise the currency label shows. The middle divider's height and color follow
        // the from side.
        if (!twoLinesMode) {
            return
        }

        binding.transferFromTypeGroup.isVisible =
            highlight && binding.transferFromTypeTv.text.isNullOrEmpty() == false
        binding.transferFromCurrencyTv.isVisible =
            !binding.transferFromTypeGroup.isVisible

        setViewHeightByAlpha(binding.middleDividerLine, highlight)
        if (highlight) {
            binding.transferFromAmountTv.setTextColor(context.resources.getColor(R.color.color_on_surface))
            binding.middleDividerLine.setBackgroundColor(
                context.resources.getColor(com.zenlanix.lib.base.R.color.color_cloud_active_divider_line)
            )
        } else {
            // When not highlighted, the color depends on the current mark. With nothing selected
            // the amount keeps the normal color; with another region selected it is dimmed to
            // color_on_surface_AA.
            if (highlightViewMark == HighlightViewMark.UNSELECT) {
                binding.transferFromAmountTv.setTextColor(
                    context.resources.getColor(R.color.color_on_surface)
                )
                binding.middleDividerLine.setBackgroundColor(
                    context.resources.getColor(com.zenlanix.lib.base.R.color.color_cloud_inactive_divider_line)
                )
            } else {
                binding.transferFromAmountTv.setTextColor(
                    context.resources.getColor(R.color.color_on_surface_AA)
                )
                binding.middleDividerLine.setBackgroundColor(
                    context.resources.getColor(com.zenlanix.lib.base.R.color.color_cloud_inactive_divider_line)
                )
            }
        }
    }

    /**
     * 转入金额区域样式设置
     * @param highlight true:高亮状态
     */
    fun setTransferToHighlight(highlight: Boolean) {
        if (!twoLinesMode) {
            return
        }

        // Same unit-or-currency rule as the from side, but isInvisible keeps the label's space,
        // and no divider changes here.
        binding.transferToTypeGroup.isVisible =
            highlight && binding.transferToTypeTv.text.isNullOrEmpty() == false
        binding.transferToCurrencyTv.isInvisible =
            binding.transferToTypeGroup.isVisible

        if (highlight) {
            binding.transferToAmountTv.setTextColor(
                context.resources.getColor(R.color.color_on_surface)
            )
        } else {
            // As on the from side, the normal color is used only when nothing is selected;
            // otherwise the unhighlighted to amount is dimmed.
            if (highlightViewMark == HighlightViewMark.UNSELECT) {
                binding.transferToAmountTv.setTextColor(
                    context.resources.getColor(R.color.color_on_surface)
                )
            } else {
                binding.transferToAmountTv.setTextColor(
                    context.resources.getColor(R.color.color_on_surface_AA)
                )
            }
        }
    }

    companion object {}
}
