/*
 * Implements an amount keypad that lets the user type a number and chain additions and
 * subtractions, sending the running result, the expression text and the confirmed amount through a
 * DigitPanelCallback. Key presses go from three click listeners into onDigitClick, onActionClick
 * and onFunctionClick, which change shared state: mOperationNum holds a plain number's raw text,
 * inputTokens holds the expression as tokens, and currentNum holds the operand after the last
 * operator. costResult evaluates inputTokens and feeds both the shown result and the cap check.
 * Flags such as firstPressed, resetPending and clearDigitInput decide whether the next key starts
 * fresh, and the ok and equal labels swap visibility as an operator is added or resolved.
 */
package com.beltezo.widget.magicboard

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import com.beltezo.trans.R
import com.beltezo.trans.databinding.ViewMagicDigitBoardBinding

import java.math.BigDecimal
import java.util.ArrayList

import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.KeySoundPlayer
import unnamed.LogHelper
import unnamed.WeakHandlerCallback
import unnamed.MoneyFormatUtil
import unnamed.StringUtils2
import unnamed.WeakHandler

/**
 * Implements WeakHandlerCallback only so uiHandler can be built on this view; handleMessage does
 * nothing, and the handler is used just to post the confirm callback.
 */
class MagicBoardDigitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), WeakHandlerCallback {
    /**
     * Inflated and attached to this layout in init; every key and the ok, equal, tips and custom
     * labels are reached through it.
     */
    private val binding: ViewMagicDigitBoardBinding

    /** 是否播放系统音效 */
    private var tracingEnabled: Boolean = false

    /** 数字按钮 */
    private val numberClickListener: DigitClickListener = DigitClickListener()

    /** 删除/保存/小数点按钮 */
    private val actionClickListener: ActionClickListener = ActionClickListener()

    /** 运算方法按钮 */
    private val functionClickListener: FunctionClickListener = FunctionClickListener()

    /** 中间临时组成的字符序列 */
    private val inputTokens: MutableList<String> = ArrayList()

    /** 运算符后正在输入的数字 */
    private var currentNum = ""

    /** 当前整个算式得到的数字 */
    var mOperationNum = ""
        /**
         * Only this class writes it; outside code reads it, and while typing it may hold
         * unfinished text such as "-", "12." or "0.".
         */
        private set

    /** 当前运算符 */
    private var operator = ""

    /** 是否刚开始进行运算 */
    var firstPressed: Boolean = true

    /** 小数点是否已经按下 */
    private var dotEntered: Boolean = false

    /** 下次按键是否需要重置 */
    private var resetPending: Boolean = false

    /** 输入是否越界标志位 */
    private var exceedsLimit: Boolean = false

    /** 是否是小数点后最多两位小数 */
    private var useDefaultFormat: Boolean = true

    /** 是否在数字计算中 */
    private var operationActive: Boolean = false

    /**
     * Called with the custom button when it is tapped, through onFunctionClick; null means the tap
     * does nothing.
     */
    var onCustomBtnClick: ((View) -> Unit?)? = null

    /** 确认按钮文案 */
    private var okHint: String = "保\n存"

    /** 金额最大值 */
    private var maxAmount: BigDecimal? = null

    /** 清空数字组合标志位 */
    var clearDigitInput: Boolean = false


    /**
     * Selects which analytics label the add, subtract, delete, digit and save keys log: 0 to 3
     * each map to one label, and any other value, including the default -1, logs nothing.
     */
    var pageType: Int = -1

    /** 数字面板回调 */
    private var digitPanelListener: DigitPanelCallback? = null

    /**
     * Used only to post onConfirm in onOkClick, so the callback runs after the current click
     * handling, including resetState, has finished.
     */
    val uiHandler: WeakHandler = WeakHandler(this)

    /**
     * Setting null or empty text hides the custom button; any other text shows the button with
     * that text.
     */
    var customBtnText: String? = null
        set(value) {
            field = value
            if (TextUtils.isEmpty(field)) {
                binding.customFuncButton.visibility = GONE
            } else {
                binding.customFuncButton.text = value
                binding.customFuncButton.visibility = VISIBLE
            }
        }

    /**
     * Inflates the layout and wires all keys. Key sounds are turned on only when the preference
     * allows, and getInstance is called early so the player is ready before the first key.
     */
    init {
        this.binding = ViewMagicDigitBoardBinding.inflate(LayoutInflater.from(getContext()), this, true)

        //初始化所有按键事件
        bindListeners()

        //初始化音效相关
        if (AppPreferences.isCloudKeyKeyboardSound()) {
            // 是否播放系统音效
            this.tracingEnabled = true
            // 预加载音效
            KeySoundPlayer.getInstance()
        }
    }

    /**
     * 计算结果
     */
    private val costResult: String
        get() {
            // The sum is a Double and is formatted to two or four decimals by useDefaultFormat; an
            // empty token list gives zero, formatted.
            var result = 0.0
            var str = ""
            // Scans from right to left: tokens are prepended into str until a + or - with a
            // non-empty str applies str to result. Example: ["12", "+", "3", "-", "4"] gives -4,
            // then +3, then the first token adds 12, for 11. With ["-", "5"] the minus subtracts
            // 5.
            for (i in inputTokens.indices.reversed()) {
                val temp = inputTokens[i]
                // Skips the last token when it is a dangling operator, so ["12", "+"] evaluates to
                // 12.
                if (i != inputTokens.size - 1 || ("+" != temp && "-" != temp)) {
                    if ("+" == temp && !TextUtils.isEmpty(str)) {
                        result += str.toDouble()
                        str = ""
                    } else if ("-" == temp && !TextUtils.isEmpty(str)) {
                        result -= str.toDouble()
                        str = ""
                    } else {
                        // Digits, dots and the multi-character first token join into the current
                        // operand; an operator that arrives here with an empty str is glued on as
                        // a sign.
                        str = temp + str
                    }
                    // The leftmost operand has no operator before it, so it is added when the scan
                    // reaches index 0, unless that token is a minus.
                    if (i == 0) {
                        if ("-" != temp) {
                            if (!TextUtils.isEmpty(str)) {
                                result += str.toDouble()
                            }
                        }
                    }
                }
            }
            return if (useDefaultFormat) {
                MoneyFormatUtil.formatEnglishTwoDecimal(result)
            } else {
                MoneyFormatUtil.formatEnglishFourDecimal(result)
            }
        }

    /**
     * 获取加减运算符后的变量
     */
    private val secondNum: String
        get() {
            // Collects the operand after the last operator by prepending tokens from the end.
            // ["12", "+", "3", "4"] gives "34"; ["12", "+"] gives ""; with no operator the whole
            // joined list is returned.
            var secondNum = ""
            val size = inputTokens.size
            for (i in size - 1 downTo 0) {
                val temp = inputTokens[i]
                if (i == size - 1) {
                    if ("-" == temp || "+" == temp) {
                        return ""
                    }
                }

                if ("-" == temp || "+" == temp) {
                    break
                }
                secondNum = temp + secondNum
            }
            return secondNum
        }

    /**
     * All result text reaches the host through here; nothing is sent when no listener is set.
     */
    private fun setNumberResult(result: String) {
        digitPanelListener?.onResult(result)
    }

    /**
     * 在不同情况下都初始化
     * @param initNumber  数字
     * @param defaultInit 是否是默认初始化
     * @param needClear   是否需要清空
     */
    fun initWithNumber(initNumber: String, defaultInit: Boolean, needClear: Boolean) {
        // A pending external clear is applied first, so the given number replaces a fully reset
        // state.
        clearIfPending()
        // Trailing zeros are stripped, e.g. "12.50" becomes "12.5" and "12.00" becomes "12"; a
        // zero value becomes empty unless an expression is in progress.
        mOperationNum = trimTrailingZeros(initNumber)
        // defaultInit discards any expression and makes the given number the only token; otherwise
        // an existing expression is sent to the listener again as it is.
        if (defaultInit) {
            currentNum = ""
            operator = ""
            dotEntered = false
            setOperationActive(false)
            binding.okText?.visibility = VISIBLE
            binding.equalText.visibility = GONE
            inputTokens.clear()
            inputTokens.add(mOperationNum)
        } else {
            if (inputTokens.size > 1) {
                notifyExpression()
            } else {
                setOperationActive(false)
            }
        }
        // Seeds the token list when it is empty, so a later operator has a left operand.
        if ("" != mOperationNum) {
            if (inputTokens.isEmpty()) {
                inputTokens.clear()
                inputTokens.add(mOperationNum)
            }
        }
        // needClear applies only to a single number: the next digit or dot then resets input
        // first, so the shown number is replaced rather than extended.
        if (inputTokens.size <= 1) {
            if (needClear) {
                resetPending = true
            }
        }
    }

    /**
     * 拼接数字运算并计算结果
     * @param num 数字
     */
    private fun appendDigit(num: String) {
        // Handles digits typed after an operator. currentNum tracks the operand being built and
        // mirrors the tail of inputTokens, one token per key.
        try {
            var checked = false
            // A lone "0" operand is replaced by a non-zero digit, both in currentNum and in its
            // token, and a further zero is ignored, so no leading zeros build up.
            if (ZERO == currentNum) {
                if (ZERO != num) {
                    currentNum = num
                    checked = true
                } else {
                    return
                }
            } else {
                // Stops at two decimal places: in "1.23" the character three from the end is the
                // dot, so another digit is dropped; "1.2" is only three characters long and still
                // accepts one.
                if (currentNum.contains(".")) {
                    if (currentNum.length > 3) {
                        if ('.' == currentNum.get(currentNum.length - 3)) {
                            return
                        }
                    }
                }
                currentNum += num
            }
            // Once the cap was hit, no more tokens are added until a delete or a reset clears the
            // flag.
            if (exceedsLimit) return
            if (checked) {
                inputTokens.set(inputTokens.size - 1, num)
            } else {
                inputTokens.add(num)
            }

            val result = costResult
            // Defaults the cap to 999999999.99 on first use and keeps it for later calls.
            val max = maxAmount ?: BigDecimal("999999999.99").also { maxAmount = it }


            // Compares the absolute value, so large negative results are capped too. ["999999999",
            // "+", "1"] evaluates to 1000000000, which is at or above the cap, so the error is
            // shown instead of the result.
            if (BigDecimal.valueOf(Math.abs(result.toDouble())).compareTo(max) >= 0) {
                val string = BaseApplication.application.getString(R.string.NewDigitInputPanel_res_id_1)
                showError(string)
                exceedsLimit = true
            } else {
                setNumberResult(result)
                notifyExpression()
            }
        } catch (e: Exception) {
            // Any failure, such as an operand that cannot be parsed, drops the whole input back to
            // zero.
            LogHelper.logDebug(TAG, e.message)
            resetInput()
        }
    }

    /**
     * 发送当前正在计算的表达式给输入框
     */
    fun notifyExpression() {
        // A single token is a plain number, not an expression, so nothing is sent. Otherwise
        // operating mode is switched on and the tokens are joined without spaces, e.g. "12+3.5".
        if (inputTokens.size > 1) {
            setOperationActive(true)
            val size = inputTokens.size
            val sb = StringBuilder()
            for (i in 0..<size) {
                sb.append(inputTokens.get(i))
            }
            digitPanelListener?.onExpressionChanged(sb.toString())
        }
    }

    /**
     * 是否开始运算
     */
    fun setOperationActive(isOperating: Boolean) {
        // operationActive changes only when a listener is set, since both assignments sit inside
        // the listener check; onDotClick reads it to decide whether a dot goes into the expression
        // or into the plain number.
        if (isOperating) {
            digitPanelListener?.let {
                it.onOperatingChanged(true)
                operationActive = isOperating
            }
        } else {
            digitPanelListener?.let {
                it.onOperatingChanged(false)
                operationActive = isOperating
            }
        }
    }

    fun showTip() {
        // 首次按删除键时短暂显示提示
        if (!AppPreferences.isDeleteBtnKeypadTipShown()) {
            binding.tipsText.visibility = VISIBLE
            // Hides the tip after 3000 ms unless the activity is finishing; the context is cast to
            // Activity, so this view has to be hosted by one.
            this.postDelayed(Runnable {
                if ((getContext() as Activity).isFinishing) {
                    return@Runnable
                }
                binding.tipsText.visibility = GONE
            }, 3000)
            AppPreferences.setDeleteBtnKeypadTipShown(true)
        }
    }

    private fun showError(errorMsg: String?) {
        digitPanelListener?.let {
            // Shows the message in the expression slot, colored over its whole length; errorMsg
            // must not be null, since its length is read with !!.
            val spannableString = SpannableString(errorMsg)
            spannableString.setSpan(
                ForegroundColorSpan(
                    getContext().getResources()
                        .getColor(com.zenlanix.lib.base.R.color.new_color_text_c10)
                ), 0, errorMsg!!.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.onExpressionChanged(spannableString)
        }
    }

    /**
     * 重置输入
     */
    fun resetInput() {
        // Sends "0.00" as the result and clears number, expression and cap state; resetPending and
        // clearDigitInput are left to the callers.
        setNumberResult(ZERO_TWO_DECIMALS)
        dotEntered = false
        firstPressed = true
        currentNum = ""
        mOperationNum = ""
        operator = ""

        binding.okText?.visibility = VISIBLE
        binding.equalText?.visibility = GONE

        setOperationActive(false)
        inputTokens.clear()
        exceedsLimit = false
    }

    /**
     * 清空临时输入数字
     */
    fun clearIfPending() {
        // clearDigitInput is set from outside; the next digit, dot or init consumes it and resets
        // the board once.
        if (clearDigitInput) {
            // 清空数字键盘的输入
            clearDigitInput = false
            resetInput()
        }
    }

    /**
     * 规范运算数字
     */
    fun normalizeOperationNum(): String {
        // A lone sign or dot is not a number, so it becomes "0" and is sent to the listener before
        // being returned for confirmation.
        if ("-" == mOperationNum || "." == mOperationNum) {
            mOperationNum = ZERO
            setNumberResult(mOperationNum)
        }
        return mOperationNum
    }

    /**
     * 去除多余小数点
     */
    private fun trimTrailingZeros(num: String): String {
        // Only text that contains a dot is changed. Zero forms become empty, or are returned as
        // they are while an expression is open. Otherwise "12.00" loses three characters to "12",
        // and "12.50" loses one to "12.5".
        var inner = num
        try {
            if (inner.contains(".")) {
                val numChar = inner.toCharArray()
                val length = numChar.size
                if (ZERO_TWO_DECIMALS == inner ||
                    ZERO_DECIMAL == inner ||
                    ZERO == inner
                ) {
                    if (inputTokens.size > 1) {
                        return inner
                    }
                    inner = ""
                } else if (numChar[length - 1] == '0' && numChar[length - 2] == '0') {
                    inner = inner.substring(0, length - 3)
                } else if (numChar[length - 1] == '0') {
                    inner = inner.substring(0, length - 1)
                }
            }
        } catch (e: Exception) {
            // An index error, e.g. for text too short to check two characters, yields an empty
            // string.
            LogHelper.logDebug(TAG, e.message)
            inner = ""
        }
        return inner
    }

    fun appendPlus() {
        // An operator typed right after another operator replaces it rather than stacking.
        // currentNum is cleared so the next digit starts a new operand.
        if (inputTokens.size > 0) {
            currentNum = ""
            if ("-" == inputTokens.get(inputTokens.size - 1)
                || "+" == inputTokens.get(inputTokens.size - 1)
            ) {
                inputTokens.set(inputTokens.size - 1, "+")
            } else {
                inputTokens.add("+")
            }
            notifyExpression()
            operator = "+"
            // Swaps the confirm label for the equal label while an operator is pending;
            // finishOperation relies on this visibility.
            binding.okText?.visibility = GONE
            binding.equalText?.visibility = VISIBLE
        }
    }

    fun onAddClick() {
        // Plus is appended only when a left operand exists. After a lone minus it cancels the sign
        // and shows "0.00". With no number it changes nothing but still logs the click.
        if (inputTokens.size > 0 && !TextUtils.isEmpty(mOperationNum)) {
            appendPlus()
        } else if ("-" == mOperationNum) {
            setNumberResult(ZERO_TWO_DECIMALS)
            mOperationNum = ""
        }
        when (pageType) {
            0 ->
                EventTracker6.logClickEvent("记一笔_支出_魔力键盘_金额_加号")

            1 ->
                EventTracker6.logClickEvent("记一笔_收入_魔力键盘_金额_加号")

            2 ->
                EventTracker6.logClickEvent("记一笔_转账_魔力键盘_金额_加号")

            3 ->
                EventTracker6.logClickEvent("记一笔_余额_魔力键盘_金额_加号")
        }
    }

    private fun onActionClick(view: View) {
        // pressed marks the ok key, so state is reset after confirming; clear decides whether
        // firstPressed is turned off, and delete leaves it untouched.
        var pressed = false
        var clear = true
        when (view.getId()) {
            R.id.dot -> {
                // A pending clear makes the dot start a fresh "0." instead of extending the old
                // number.
                if (resetPending) {
                    resetInput()
                    resetPending = false
                }
                onDotClick()
            }

            R.id.delete -> {
                clear = false
                showTip()
                resetPending = false
                deleteLastDigit()
                when (pageType) {
                    0 ->
                        EventTracker6.logClickEvent("记一笔_支出_魔力键盘_金额_C")

                    1 ->
                        EventTracker6.logClickEvent("记一笔_收入_魔力键盘_金额_C")

                    2 ->
                        EventTracker6.logClickEvent("记一笔_转账_魔力键盘_金额_C")

                    3 ->
                        EventTracker6.logClickEvent("记一笔_余额_魔力键盘_金额_C")
                }
            }

            R.id.ok -> {
                resetPending = false
                onOkClick()
                pressed = true
            }
        }
        // For ok, resetState below sets firstPressed back to true straight away.
        if (clear) {
            firstPressed = false
        }

        if (pressed) {
            resetState()
        }
    }

    /**
     * 删除键
     */
    fun deleteLastDigit() {
        // Nothing has been typed, so there is nothing to delete.
        if ("" == mOperationNum) {
            return
        }
        try {
            // In an expression one token is removed, e.g. ["12", "+", "3"] becomes ["12", "+"].
            // currentNum is rebuilt from the tokens after the last operator, and when only the
            // first token is left the board leaves operating mode and that value becomes the plain
            // number.
            if (inputTokens.size > 1) {
                if (exceedsLimit) {
                    exceedsLimit = false
                }
                inputTokens.removeAt(inputTokens.size - 1)
                currentNum = secondNum
                val number = costResult
                if (inputTokens.size == 1) {
                    setOperationActive(false)
                    operator = ""
                    mOperationNum = trimTrailingZeros(number).toString()
                    binding.okText!!.visibility = VISIBLE
                    binding.equalText?.visibility = GONE
                } else {
                    notifyExpression()
                }
                setNumberResult(number)
            } else {
                // For a plain number, the formatted result is shortened by one typed character.
                operator = ""
                setOperationActive(false)
                var costResult = costResult
                val length = costResult.length
                // With two decimals: "123.00" drops four characters to "12"; "1.00" or "0.00"
                // becomes "0"; "12.50" drops two to "12.", keeping the dot; "12.34" drops one to
                // "12.3".
                if (length > 1) {
                    if (costResult.indexOf('.') == -1) {
                        costResult = costResult.substring(0, length - 1)
                    } else if (costResult[length - 1] == '0' && costResult[length - 2] == '0') {
                        if (useDefaultFormat) {
                            if (length == 4 || costResult[0] == '0') {
                                costResult = ZERO
                            } else {
                                costResult = costResult.substring(0, length - 4)
                            }
                        } else {
                            if (costResult[length - 3] == '0' && costResult[length - 4] == '0') {
                                costResult = ZERO
                            } else if (costResult[length - 3] == '0') {
                                costResult = costResult.substring(0, length - 4)
                            } else {
                                costResult = costResult.substring(0, length - 3)
                            }
                        }
                    } else if (costResult[length - 1] == '0') {
                        costResult = costResult.substring(0, length - 2)
                    } else {
                        costResult = costResult.substring(0, length - 1)
                    }
                } else {
                    costResult = ZERO
                }

                // 删除金额不能存在负号
                if ("-" == costResult) {
                    // For example "-5.00" trims to "-", which becomes "0".
                    costResult = ZERO
                }

                if (!costResult.contains(".")) {
                    // 重置输入标志位，使小数点重新可以输入
                    dotEntered = false
                }
                // mOperationNum keeps raw text such as "12.", so the next digit goes after the
                // dot, while the listener gets the formatted value.
                mOperationNum = costResult
                if (useDefaultFormat) {
                    costResult = MoneyFormatUtil.formatTwoDecimal(costResult.toDouble())
                } else {
                    costResult = MoneyFormatUtil.formatFourDecimal(costResult.toDouble())
                }
                setNumberResult(costResult)

                // The plain number becomes the only token again.
                inputTokens.clear()
                inputTokens.add(mOperationNum)
            }
        } catch (e: Exception) {
            // Any failure while trimming resets the board to zero.
            LogHelper.logCaught("流水", "trans", TAG, e)
            resetInput()
        }
    }

    /**
     * 按0-9数字键
     */
    fun onDigitClick(view: View?) {
        clearIfPending()
        // A new operand after an operator may take its own dot.
        if (operator != "" && currentNum == "") {
            dotEntered = false
        }
        if (resetPending) {
            resetInput()
            resetPending = false
        }
        // Zero placeholders count as empty, so typing 5 on "0" or "0.00" gives "5", not "05" or
        // "0.005".
        var opNum = mOperationNum
        if (StringUtils2.equals(ZERO, opNum, true)) {
            opNum = ""
        }
        if (useDefaultFormat) {
            if (StringUtils2.equals(ZERO_TWO_DECIMALS, opNum, true)) {
                opNum = ""
            }
        } else {
            if (StringUtils2.equals(ZERO_FOUR_DECIMALS, opNum, true)) {
                opNum = ""
            }
        }
        // The digit comes from the button text, so only Button views can be routed here.
        val pressedBtn = (view as Button)
        // 当前按下的数字，并非运算后的总数字
        val num = pressedBtn.getText().toString()

        var number = ""
        // The first key of a fresh entry replaces any shown number instead of extending it.
        if (firstPressed) {
            mOperationNum = num
            number = num
        } else if ("" == operator) {
            // Limits a plain number with no operator. Without a dot, a positive number is capped
            // at 9 characters and a negative one at 10, counting the sign. With a dot, the part
            // from the dot on may be at most 3 characters, e.g. ".12", in the default format, or
            // 5 characters, e.g. ".1234", otherwise.
            val longLimit = (opNum.contains(".") ||
                    !opNum.contains("-") || opNum.length >= 10)
            val limitLength = (opNum.contains(".") ||
                    opNum.length >= 9)

            // 是否已达到输入长度上限
            var numLength = false
            if (longLimit && limitLength) {
                if (!opNum.contains(".")) {
                    numLength = true
                } else {
                    val decimals: String =
                        opNum.substring(opNum.indexOf('.'), opNum.length)
                    if (decimals.length >= (if (useDefaultFormat) 3 else 5)) {
                        numLength = true
                    }
                }
            }

            // At the limit the digit is dropped and the number is shown unchanged.
            if (numLength) {
                number = mOperationNum
            } else {
                mOperationNum = opNum + num
                number = mOperationNum
            }
        }
        // With no operator, the plain number is the only token and is shown formatted, e.g. "12."
        // as "12.00"; with an operator the digit joins the expression instead.
        if ("" == operator) {
            inputTokens.clear()
            inputTokens.add(mOperationNum)
            try {
                if (useDefaultFormat) {
                    number = MoneyFormatUtil.formatTwoDecimal(number.toDouble())
                } else {
                    number = MoneyFormatUtil.formatFourDecimal(number.toDouble())
                }
                setNumberResult(number)
            } catch (e: NumberFormatException) {
                LogHelper.logCaught("流水", "trans", TAG, e)
                resetInput()
            }
        } else {
            appendDigit(num)
        }
        firstPressed = false
        // Logs the digit press for page types 0 to 3 only.
        when (pageType) {
            0 ->
                EventTracker6.logClickEvent("记一笔_支出_魔力键盘_数字")

            1 ->
                EventTracker6.logClickEvent("记一笔_收入_魔力键盘_数字")

            2 ->
                EventTracker6.logClickEvent("记一笔_转账_魔力键盘_数字")

            3 ->
                EventTracker6.logClickEvent("记一笔_余额_魔力键盘_数字")
        }
    }

    /**
     * 小数点
     */
    fun onDotClick() {
        clearIfPending()

        // After an operator, the dot belongs to the new operand.
        if ("" != operator) {
            dotEntered = false
        }

        // A digit that pushed the expression past the cap is removed before the dot is placed.
        if (exceedsLimit) {
            deleteLastDigit()
        }

        // In an expression the dot is its own token. A new operand starts as "0" and ".", so "12+"
        // then a dot gives "12+0."; a second dot in one operand is ignored.
        if (operationActive) {
            if ("" == currentNum) {
                currentNum = "0."
                inputTokens.add("0")
                inputTokens.add(".")
            } else {
                if (currentNum.contains(".")) {
                    return
                }
                currentNum += "."
                inputTokens.add(".")
            }
            notifyExpression()
            dotEntered = true
        } else {
            val operationNum = mOperationNum
            // A plain number takes only one dot; firstPressed still allows a fresh "0." when the
            // old number had a dot.
            if (dotEntered || (operationNum.contains(".") && !firstPressed)) {
                return
            }

            var value = ""
            // A lone minus becomes "-0.", an existing number gets the dot appended, and a fresh
            // entry starts at "0.".
            if ("-" == operationNum) {
                value = "-0."
            } else if (!firstPressed && !TextUtils.isEmpty(mOperationNum)) {
                value = operationNum + "."
            } else {
                value = "0."
            }
            mOperationNum = value
            val decimal: String?
            try {
                decimal = if (useDefaultFormat) {
                    MoneyFormatUtil.formatTwoDecimal(value.toDouble())
                } else {
                    MoneyFormatUtil.formatFourDecimal(value.toDouble())
                }
                setNumberResult(decimal)

                // The token holds formatted text, e.g. "5.00" for "5.", while mOperationNum keeps
                // "5."; the next digit rebuilds the token from mOperationNum.
                inputTokens.clear()
                inputTokens.add(decimal)

                dotEntered = true
            } catch (e: Exception) {
                LogHelper.logCaught("流水", "trans", TAG, e)
                resetInput()
            }
        }
    }

    /**
     * 减号切换运算
     */
    fun onSubtractClick() {
        // With no left operand, minus starts a negative number: "-" is shown and kept, and since
        // onFunctionClick then clears firstPressed, the next digit appends to it, e.g. "-5".
        if (inputTokens.size > 0 && !TextUtils.isEmpty(mOperationNum)) {
            appendMinus()
        } else {
            setNumberResult("-")
            mOperationNum = "-"
        }
        when (pageType) {
            0 ->
                EventTracker6.logClickEvent("记一笔_支出_魔力键盘_金额_减号")

            1 ->
                EventTracker6.logClickEvent("记一笔_收入_魔力键盘_金额_减号")

            2 ->
                EventTracker6.logClickEvent("记一笔_转账_魔力键盘_金额_减号")

            3 ->
                EventTracker6.logClickEvent("记一笔_余额_魔力键盘_金额_减号")
        }
    }

    /**
     * 追加减号运算符
     */
    fun appendMinus() {
        // Works like appendPlus with "-": a trailing operator is swapped, e.g. ["12", "+"] becomes
        // ["12", "-"].
        if (inputTokens.size > 0) {
            currentNum = ""
            if ("-" == inputTokens.get(inputTokens.size - 1)
                || "+" == inputTokens.get(inputTokens.size - 1)
            ) {
                inputTokens.set(inputTokens.size - 1, "-")
            } else {
                inputTokens.add("-")
            }
            notifyExpression()
            operator = "-"
            binding.okText?.visibility = GONE
            binding.equalText?.visibility = VISIBLE
        }
    }

    /**
     * 走运算出结果
     */
    fun onEqualClick() {
        // Resolves the expression into a plain number. ["12", "+", "3"] evaluates to "15.00",
        // trimmed to "15", which becomes mOperationNum and the only token; an empty trim falls
        // back to "0".
        binding.okText!!.visibility = VISIBLE
        binding.equalText?.visibility = GONE
        operator = ""
        setOperationActive(false)
        val costResult = trimTrailingZeros(costResult)
        mOperationNum = if (TextUtils.isEmpty(costResult)) ZERO else costResult
        inputTokens.clear()
        inputTokens.add(mOperationNum)
    }

    /**
     * 等号可见时直接得出结果
     */
    fun finishOperation() {
        // Lets the host resolve a pending expression; the equal label is visible only while an
        // operator is pending.
        if (binding.equalText.visibility == VISIBLE) {
            onEqualClick()
        }
    }

    /**
     * Clears typing state like resetInput, but sends no result and leaves the labels and operating
     * flag as they are.
     */
    fun resetState() {
        dotEntered = false
        firstPressed = true
        currentNum = ""
        mOperationNum = ""
        operator = ""
        inputTokens.clear()
        exceedsLimit = false
    }

    /**
     * The number is normalized and captured now, because onActionClick calls resetState right
     * after this returns; the posted onConfirm gets the captured value. Without a listener nothing
     * is confirmed, but the click is still logged.
     */
    fun onOkClick() {
        if (digitPanelListener != null) {
            val numberStr = normalizeOperationNum()
            uiHandler!!.post {
                digitPanelListener!!.onConfirm(numberStr)
            }
        }
        when (pageType) {
            0 ->
                EventTracker6.logClickEvent("记一笔_支出_魔力键盘_金额_保存")

            1 ->
                EventTracker6.logClickEvent("记一笔_收入_魔力键盘_金额_保存")

            2 ->
                EventTracker6.logClickEvent("记一笔_转账_魔力键盘_金额_保存")

            3 ->
                EventTracker6.logClickEvent("记一笔_余额_魔力键盘_金额_保存")
        }
    }

    private fun onFunctionClick(view: View) {
        // Operators keep the current number, so a pending clear is dropped instead of applied.
        resetPending = false
        if (clearDigitInput) {
            clearDigitInput = false
        }
        // A digit that pushed past the cap is removed before the operator acts on the expression.
        if (exceedsLimit) {
            deleteLastDigit()
        }
        when (view.getId()) {
            R.id.add -> onAddClick()
            R.id.subtract -> onSubtractClick()
            R.id.equal -> onEqualClick()
            R.id.customFuncBtn -> {
                if (onCustomBtnClick != null) {
                    onCustomBtnClick!!.invoke(view)
                }
            }
        }
        // Stops the next digit from replacing the number, which lets a lone minus be followed by
        // digits.
        firstPressed = false
    }

    /**
     * No messages are handled; uiHandler is used only for posting.
     */
    override fun handleMessage(msg: Message) {
    }

    fun setDigitPanelListener(digitPanelListener: DigitPanelCallback) {
        this.digitPanelListener = digitPanelListener
    }

    /**
     * Stores the text and shows it on the ok label; bindListeners applies the stored value during
     * construction.
     */
    fun setOkBtnHint(okHint: String) {
        this.okHint = okHint
        binding.okText?.text = okHint
    }

    /**
     * onResult gets the shown number, onExpressionChanged gets the joined expression or a colored
     * error, onOperatingChanged reports entering or leaving expression mode, and onConfirm gets
     * the normalized amount.
     */
    interface DigitPanelCallback {
        // 传递输入的计算结果
        fun onResult(result: String?)

        // 传递当前计算表达式
        fun onExpressionChanged(result: CharSequence?)

        // 是否属于计算表达式状态
        fun onOperatingChanged(isOperating: Boolean)

        // 保存当前金额
        fun onConfirm(number: String?)
    }


    /**
     * Each of the three listeners plays the key sound when enabled, then passes the view to its
     * handler.
     */
    private inner class DigitClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (tracingEnabled) {
                KeySoundPlayer.getInstance().playKeySound()
            }
            onDigitClick(v)
        }
    }


    private inner class ActionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (tracingEnabled) {
                KeySoundPlayer.getInstance().playKeySound()
            }
            onActionClick(v)
        }
    }


    private inner class FunctionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (tracingEnabled) {
                KeySoundPlayer.getInstance().playKeySound()
            }
            onFunctionClick(v)
        }
    }

    companion object {
        /** 日志标志位 */
        private val TAG: String = MagicBoardDigitView::class.java.getSimpleName()
        /**
         * Zero spellings used to spot empty or placeholder values.
         */
        private const val ZERO = "0"
        private const val ZERO_TWO_DECIMALS = "0.00"
        private const val ZERO_FOUR_DECIMALS = "0.0000"
        private const val ZERO_DECIMAL = "0.0"
    }

    /**
     * Digits go to onDigitClick; dot, delete and ok go to onActionClick; add, subtract, equal and
     * custom go to onFunctionClick. The handlers branch on view ids.
     */
    fun bindListeners() {
        binding.oneButton.setOnClickListener(numberClickListener)
        binding.twoButton.setOnClickListener(numberClickListener)
        binding.threeButton.setOnClickListener(numberClickListener)
        binding.fourButton.setOnClickListener(numberClickListener)
        binding.fiveButton.setOnClickListener(numberClickListener)
        binding.sixButton.setOnClickListener(numberClickListener)
        binding.sevenButton.setOnClickListener(numberClickListener)
        binding.eightButton.setOnClickListener(numberClickListener)
        binding.nineButton.setOnClickListener(numberClickListener)
        binding.zeroButton.setOnClickListener(numberClickListener)

        binding.dotButton.setOnClickListener(actionClickListener)
        binding.deleteButton.setOnClickListener(actionClickListener)
        // A long press on delete clears everything at once and consumes the event.
        binding.deleteButton.setOnLongClickListener {
            resetInput()
            true
        }
        binding.okText.setText(this.okHint)
        binding.okText.setOnClickListener(actionClickListener)

        binding.addButton.setOnClickListener(functionClickListener)
        binding.subtractButton.setOnClickListener(functionClickListener)
        binding.equalText.setOnClickListener(functionClickListener)
        binding.customFuncButton.setOnClickListener(functionClickListener)
    }
}
