/*
 * A list cell built on BasicCell that can show two texts on the right, a right arrow and a red dot
 * next to the primary title. XML attributes and the setters only record state: each setSubText
 * call merges its arguments into the previous CellText, and the views change only when
 * refreshViews binds the stored values. refreshViews binds the texts first and then reads the
 * resulting visibilities to choose the title's end margin, so that order must stay. The init block
 * reads binding, so inflateContent must already have assigned it.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitGenericTextCellBinding

class GenericTextCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    BasicCell(context, attrs, defStyleAttr) {

    private lateinit var binding: UiKitGenericTextCellBinding
    /**
     * Null until the first setSubText1 call. bindText hides the view for null, and the next
     * CellText merges with this value as its old data.
     */
    private var subText1Info: CellText? = null
    private var subText2Info: CellText? = null
    /**
     * Declared false, but readAttributes overwrites it with the XML value, which defaults to true,
     * so the arrow shows unless the layout turns it off.
     */
    private var arrowVisible = false
    private var showRedDot = false

    /**
     * 0 means no custom icon, and refreshViews then uses icon_arrow_right_v12.
     */
    @DrawableRes
    private var arrowRes: Int = 0

    init {
        // Hides everything on the right until refreshViews sets the real visibilities.
        binding.v12RightText1Id.visibility = View.GONE
        binding.v12RightText2Id.visibility = View.GONE
        binding.v12RightArrowId.visibility = View.GONE
        readAttributes(context, attrs, defStyleAttr)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.GenericTextCell, defStyleAttr, 0)
        // Colour and size always reach CellText as explicit values, because getColor and
        // getDimensionPixelSize fall back to the library defaults. The text is null when the
        // attribute is absent, which keeps the view hidden.
        setSubText1(
            text = typedArray.getString(R.styleable.GenericTextCell_cell_sub_text1),
            isDigit = typedArray.getBoolean(R.styleable.GenericTextCell_cell_sub_text1_digit, false),
            colorValue = typedArray.getColor(
                R.styleable.GenericTextCell_cell_sub_text1_color,
                ContextCompat.getColor(context, R.color.color_sui_num_list_a3)
            ),
            textSize = typedArray.getDimensionPixelSize(
                R.styleable.GenericTextCell_cell_sub_text1_size,
                context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1)
            )
        )
        setSubText2(
            text = typedArray.getString(R.styleable.GenericTextCell_cell_sub_text2),
            isDigit = typedArray.getBoolean(R.styleable.GenericTextCell_cell_sub_text2_digit, false),
            colorValue = typedArray.getColor(
                R.styleable.GenericTextCell_cell_sub_text2_color,
                ContextCompat.getColor(context, R.color.color_sui_num_list_a3)
            ),
            textSize = typedArray.getDimensionPixelSize(
                R.styleable.GenericTextCell_cell_sub_text2_size,
                context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1)
            )
        )
        arrowVisible = typedArray.getBoolean(R.styleable.GenericTextCell_cell_arrow_visible, true)
        // The TypedArray must be recycled only after its last read.
        typedArray.recycle()
    }

    /**
     * 更新右边第一个文字
     *
     * @param res 新文字的资源id
     * @param text 新文字内容
     * @param remainText 更新样式时，是否保留原文字内容
     * @param isDigit 更新样式时，是否设置自定义数字字体
     * @param colorRes 文字color资源
     * @param colorValue 文字color的值
     * @param textSizeRes 文字size资源
     * @param textSize 文字size的值
     */
    fun setSubText1(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        remainText: Boolean? = null,
        isDigit: Boolean? = null,
        @ColorRes colorRes: Int? = null,
        @ColorInt colorValue: Int? = null,
        @DimenRes textSizeRes: Int? = null,
        @Px textSize: Int? = null
    ) {
        // Each call builds a new CellText on top of the previous one, so omitted arguments keep
        // their earlier values. For example, setSubText1(colorRes = r) changes the colour and
        // keeps the text.
        subText1Info = CellText(
            context,
            subText1Info,
            res,
            text,
            remainText,
            isDigit,
            colorRes,
            colorValue,
            textSizeRes,
            textSize
        )
    }

    /**
     * 更新右边第二个文字
     *
     * @param res 新文字的资源id
     * @param text 新文字内容
     * @param remainText 更新样式时，是否保留原文字内容
     * @param isDigit 更新样式时，是否设置自定义数字字体
     * @param colorRes 文字color资源
     * @param colorValue 文字color的值
     * @param textSizeRes 文字size资源
     * @param textSize 文字size的值
     */
    fun setSubText2(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        remainText: Boolean? = null,
        isDigit: Boolean? = null,
        @ColorRes colorRes: Int? = null,
        @ColorInt colorValue: Int? = null,
        @DimenRes textSizeRes: Int? = null,
        @Px textSize: Int? = null
    ) {
        // Same merge as setSubText1, applied to the second text's state.
        subText2Info = CellText(
            context,
            subText2Info,
            res,
            text,
            remainText,
            isDigit,
            colorRes,
            colorValue,
            textSizeRes,
            textSize
        )
    }

    /** setSubText1 under the name the Java screens call. */
    fun updateSubText1(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        remainText: Boolean? = null,
        isDigit: Boolean? = null,
        @ColorRes colorRes: Int? = null,
        @ColorInt colorValue: Int? = null,
        @DimenRes textSizeRes: Int? = null,
        @Px textSize: Int? = null
    ) = setSubText1(res, text, remainText, isDigit, colorRes, colorValue, textSizeRes, textSize)

    /** setSubText2 under the name the Java screens call. */
    fun updateSubText2(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        remainText: Boolean? = null,
        isDigit: Boolean? = null,
        @ColorRes colorRes: Int? = null,
        @ColorInt colorValue: Int? = null,
        @DimenRes textSizeRes: Int? = null,
        @Px textSize: Int? = null
    ) = setSubText2(res, text, remainText, isDigit, colorRes, colorValue, textSizeRes, textSize)

    /**
     * Loads the font asset again on every call. If creation throws, the view keeps its current
     * typeface.
     */
    private fun setDigitFontInternal(view: TextView) {
        try {
            val typeface = Typeface.createFromAsset(context.assets, "fonts/Sui-Cardniu-Bold.otf")
            view.typeface = typeface
        } catch (e: Exception) {
        }
    }

    /**
     * Pushes all stored state to the views, so any setter's change appears only after this runs.
     */
    override fun refreshViews() {
        super.refreshViews()
        bindText(binding.v12RightText1Id, subText1Info)
        bindText(binding.v12RightText2Id, subText2Info)
        binding.v12RightArrowId.visibility = if (arrowVisible) View.VISIBLE else View.GONE
        binding.redDot.visibility = if (showRedDot) View.VISIBLE else View.GONE
        if (arrowRes == 0) {
            binding.v12RightArrowId.setImageResource(R.drawable.icon_arrow_right_v12)
        } else {
            binding.v12RightArrowId.setImageResource(arrowRes)
        }
        val titleView = primaryTitleView
        // Reads the visibilities that the bindText calls and the arrow line just set, so it must
        // stay after them. For example, with no texts and arrowVisible false, the title gets
        // default_primary_title_margin_end_v12.
        if (binding.v12RightText1Id.visibility == View.GONE && binding.v12RightText2Id.visibility == View.GONE && binding.v12RightArrowId.visibility == View.GONE) {
            // 右侧无任何内容，恢复默认的margin
            (titleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                context.resources.getDimensionPixelSize(R.dimen.default_primary_title_margin_end_v12)
            // Setting the same params object again makes setLayoutParams request a layout, so the
            // changed margin takes effect.
            titleView.layoutParams = titleView.layoutParams
        } else {
            (titleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                context.resources.getDimensionPixelSize(R.dimen.default_primary_title_margin_v12)
            titleView.layoutParams = titleView.layoutParams
        }
    }

    override fun inflateContent(context: Context) {
        // Inflates the layout and attaches it to this cell. This is the only place binding is
        // assigned.
        binding = UiKitGenericTextCellBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun getIconImageView(): ImageView {
        return primaryIconView
    }

    fun setArrowVisible(visible: Boolean) {
        arrowVisible = visible
    }

    fun setRedDotVisible(visible: Boolean) {
        showRedDot = visible
    }

    fun setArrowIcon(@DrawableRes res: Int) {
        arrowRes = res
    }

    /**
     * Returns what the view shows, which is the text from the last refreshViews after HTML
     * parsing. A pending setSubText1 is not reflected.
     */
    fun getSubText1(): CharSequence {
        return binding.v12RightText1Id.text
    }

    fun getSubText2(): CharSequence {
        return binding.v12RightText2Id.text
    }

    /**
     * An immutable snapshot of one right-hand text's content and style. Each value is resolved
     * once, at construction, against an optional previous snapshot.
     */
    class CellText(
        context: Context,
        oldTextData: CellText?,
        @StringRes textRes: Int?,
        textValue: CharSequence?,
        remainText: Boolean?,
        digit: Boolean?,
        @ColorRes colorRes: Int?,
        @ColorInt colorValue: Int?,
        @DimenRes textSizeRes: Int?,
        @Px textSizeValue: Int?
    ) {

        val text: CharSequence?
        val color: Int
        val size: Float
        val digit: Boolean

        init {
            // Text precedence is textValue, then textRes, then the old text unless remainText is
            // exactly false. For example, with old text "5", a call with only colorValue keeps
            // "5", while remainText = false gives null and bindText hides the view.
            text = textValue ?: if (textRes != null) context.getString(textRes) else {
                if (remainText != false && oldTextData != null) oldTextData.text else null
            }
            // Colour precedence is colorValue, then colorRes, then the old colour, then
            // color_sui_num_list_a3.
            color = colorValue ?: if (colorRes != null) {
                ContextCompat.getColor(context, colorRes)
            } else oldTextData?.color ?: ContextCompat.getColor(
                context,
                R.color.color_sui_num_list_a3
            )
            // Sizes are stored in pixels. textSizeValue wins, then textSizeRes through
            // getDimensionPixelSize, then the old size, then font_sui_list_sub_txt_c1.
            size = if (textSizeValue != null) {
                textSizeValue.toFloat()
            } else if (textSizeRes != null) {
                context.resources.getDimensionPixelSize(textSizeRes).toFloat()
            } else oldTextData?.size ?: context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1)
                .toFloat()
            // Falls back to the previous snapshot, so the digit font stays until a call passes
            // false.
            this.digit = digit ?: oldTextData?.digit ?: false
        }
    }

    /**
     * Hides the view when there is no snapshot or its text is null. An empty string still leaves
     * the view visible.
     */
    fun bindText(textView: TextView, cellText: CellText?) {
        if (cellText == null) {
            textView.visibility = View.GONE
            return
        }
        val text: CharSequence? = cellText.text
        if (text == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            // The text is converted with toString before HTML parsing, so spans already in a
            // CharSequence are dropped, and tags inside the string are rendered.
            textView.text = Html.fromHtml(text.toString())
            if (cellText.digit) {
                setDigitFontInternal(textView)
            } else {
                // Set explicitly so that a digit typeface from an earlier bind does not carry
                // over.
                textView.typeface = Typeface.DEFAULT
            }
            textView.setTextColor(cellText.color)
            // The pixel unit matches how CellText stored the size, so density scaling is not
            // applied a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellText.size)
        }
    }
}
