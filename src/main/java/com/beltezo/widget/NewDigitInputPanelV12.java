/*
 * Turns taps on a calculator-style keypad into either a single amount or a chain of additions and
 * subtractions, and reports each formatted result to a DigitPanelListener. Three inner click
 * listeners send digit, operator and action keys to appendNumber, handleOperatorKey and
 * handleActionKey. Those methods share several fields: operationNum is the standalone operand,
 * secondNum is the operand typed after an operator, operator holds the pending sign, and
 * expressionItems is the token list that getCostResult evaluates. Most callbacks are skipped while
 * no listener is set, so setDigitPanelListener should be called before use. Showing and hiding the
 * tab strip and delivering onFinish both go through weakHandler and run on a later loop pass.
 */
package com.beltezo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.MoneyFormatUtil;
import unnamed.LogHelper;
import unnamed.ContextDimensionsKt;
import unnamed.WeakHandler;
import unnamed.AppPreferences;
import unnamed.WeakHandlerCallback;
import unnamed.KeySoundPlayer;

/**
 * Also acts as the radio group's check listener, as the weak handler's message target (tab strip
 * visibility) and as the touch listener that plays key sounds on the tab buttons.
 */
public class NewDigitInputPanelV12 extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, WeakHandlerCallback, View.OnTouchListener {
    public final Context context;
    public final View contentView;
    /**
     * Whether the operand being typed already has a decimal point; appendDot uses it to refuse a
     * second dot, and clearAll, resetInput and backspace reset it.
     */
    public boolean hasDot;
    /**
     * While true, the next digit replaces operationNum instead of being appended. clearAll and
     * resetInput set it; nearly every key press clears it.
     */
    public boolean firstPressed = true;
    public final NumberKeyListener numberKeyListener = new NumberKeyListener();
    public final ActionKeyListener actionKeyListener = new ActionKeyListener();
    public final OperatorKeyListener operatorKeyListener = new OperatorKeyListener();
    /**
     * Tokens of the current entry. The first operand is one string, but each digit typed after an
     * operator is its own token, e.g. "12", "+", "3", "4" for 12+34. getCostResult joins
     * neighbouring non-operator tokens back together.
     */
    public final List<String> expressionItems = new ArrayList<>();
    /**
     * Raw text of the operand typed after the last operator; "" right after an operator is
     * pressed.
     */
    public String secondNum = "";
    /**
     * Raw text of the first or only operand. It is "" when nothing has been typed and "-" when a
     * minus sign was pressed before any digit.
     */
    public String operationNum = "";
    /**
     * Pending operator, "+" or "-"; "" means no expression is being built and digits extend
     * operationNum.
     */
    public String operator = "";
    public FrameLayout deleteBtn;
    public Button equalBtn;
    public Button okBtn;
    public FrameLayout transTypeTabLayout;
    public RadioButton payoutTabBtn;
    public RadioButton incomeTabBtn;
    public RadioButton transferTabBtn;
    public RadioButton otherTabBtn;
    /**
     * When set, the next digit, dot or restoreInput first calls clearAll; an operator key only
     * drops the flag.
     */
    public boolean clearDigitInput = false;
    /**
     * Delivers what=1 and what=2 messages back to handleMessage.
     */
    public final WeakHandler weakHandler = new WeakHandler(this);
    public boolean tabLayoutShown = true;
    /**
     * Set once an expression result reaches maxNum; while set, inputDigit ignores further digits.
     * backspace and the operator keys clear it.
     */
    public boolean overflow = false;
    /**
     * Values whose absolute value is greater than or equal to this bound are refused, both for
     * plain input and for expression results.
     */
    public BigDecimal maxNum = new BigDecimal("999999999.99");
    /**
     * Follows the state last reported through onCalculatingChanged; it is only updated when a
     * listener is set.
     */
    public boolean calculating = false;
    public DigitPanelListener digitPanelListener;
    /**
     * Set by restoreInput for a plain number, so the next digit or dot wipes the restored value
     * instead of appending to it.
     */
    public boolean replaceOnInput = false;
    /**
     * Text shown on the confirm button; the line break places the two characters on separate
     * lines.
     */
    public String okBtnHint = "确\n定";
    public boolean keySoundEnabled = false;
    public boolean addEnable = true;
    public boolean subtractEnable = true;
    /**
     * Number of decimals used for display: 0, 1 or 2 select matching formats, and any larger value
     * uses four decimals.
     */
    public int roundLen = 2;

    public NewDigitInputPanelV12(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public NewDigitInputPanelV12(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // inflate with attachToRoot true returns the root, so contentView is this panel itself and
        // lookups on either find the same children.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.widget_currency_rate_input_panel_v12, this, true);
        initViews();
        // The sound preference is read once here; later changes to it are not picked up by this
        // instance.
        if (AppPreferences.isCloudKeyKeyboardSound()) {
            this.keySoundEnabled = true;
            //预先初始化按键音
            KeySoundPlayer.getInstance();
        }
    }

    /**
     * Number buttons pass their label text to appendNumber, so each label must be the digit
     * itself. Dot, delete and OK are told apart by id in handleActionKey, and add, subtract and
     * equal in handleOperatorKey.
     */
    public final void initViews() {
        View view = this.contentView;
        ((Button) view.findViewById(R.id.one)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.two)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.three)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.four)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.five)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.six)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.seven)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.eight)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.nine)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.zero)).setOnClickListener(this.numberKeyListener);
        ((Button) view.findViewById(R.id.dot)).setOnClickListener(this.actionKeyListener);
        this.deleteBtn = (FrameLayout) view.findViewById(R.id.delete);
        this.deleteBtn.setOnClickListener(this.actionKeyListener);
        // Long-pressing delete clears the whole entry.
        this.deleteBtn.setOnLongClickListener(longClickedView -> onDeleteLongClick(longClickedView));
        this.okBtn = (Button) view.findViewById(R.id.ok);
        // Applies whatever hint is current; setOkBtnHint updates the button if the text changes
        // later.
        this.okBtn.setText(this.okBtnHint);
        this.okBtn.setOnClickListener(this.actionKeyListener);
        ((Button) view.findViewById(R.id.add)).setOnClickListener(this.operatorKeyListener);
        ((Button) view.findViewById(R.id.subtract)).setOnClickListener(this.operatorKeyListener);
        this.equalBtn = (Button) view.findViewById(R.id.equal);
        this.equalBtn.setOnClickListener(this.operatorKeyListener);
        this.transTypeTabLayout = (FrameLayout) findViewById(R.id.trans_type_tab_fl);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.trans_type_tab_rg);
        // Must run before the touch listeners below are attached, because it assigns the tab
        // button fields.
        findTabButtons();
        radioGroup.setOnCheckedChangeListener(this);
        // Only the payout, income and transfer tabs get key sounds; the other tab has no touch
        // listener.
        this.payoutTabBtn.setOnTouchListener(this);
        this.incomeTabBtn.setOnTouchListener(this);
        this.transferTabBtn.setOnTouchListener(this);
    }

    public final void findTabButtons() {
        this.payoutTabBtn = (RadioButton) findViewById(R.id.payout_tab_btn);
        this.incomeTabBtn = (RadioButton) findViewById(R.id.income_tab_btn);
        this.transferTabBtn = (RadioButton) findViewById(R.id.transfer_tab_btn);
        this.otherTabBtn = (RadioButton) findViewById(R.id.other_tab_btn);
    }

    private boolean onDeleteLongClick(View v) {
        clearAll();
        // Returning true consumes the long press, so the ordinary delete click does not also run.
        return true;
    }

    /**
     * Called only through confirmInput, which posts it only when a listener is set. The result is
     * read before the post, since the key handling resets the input first.
     */
    private void finishInput(String result) {
        digitPanelListener.onFinish(result);
    }

    /**
     * Every display update goes through here; without a listener the new value is silently
     * dropped.
     */
    private void setNumberResult(String result) {
        if (digitPanelListener != null) {
            digitPanelListener.onResultChanged(result);
        }
    }

    /**
     * Skips the animation while the hosting activity is finishing. Otherwise it fades the view
     * out, and FadeOutRemoveListener detaches it from this panel when the animation ends.
     */
    private void fadeOutAndRemove(final View view) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation.setAnimationListener(new FadeOutRemoveListener(this, view));
        view.startAnimation(animation);
    }

    /**
     * Handles a digit key. With no pending operator it extends operationNum, within length and
     * maxNum limits, and shows it formatted. With an operator pending it hands the digit to
     * inputDigit so it becomes part of the second operand.
     */
    public void appendNumber(String num) {
        String result = "";
        // A scheduled clear runs before the digit is used, so the digit starts a fresh entry.
        resetIfClearPending();
        if (replaceOnInput) {
            clearAll();
            replaceOnInput = false;
        }
        //刚点过运算符，重置小数点状态
        if (!"".equals(operator) && "".equals(secondNum)) {
            hasDot = false;
        }
        // Works on a local copy so the defaults "0", "0.00" and "0.0000" act as empty: "0"
        // followed by 5 gives "5", not "05". The field changes only once a result is accepted.
        String operationNum = this.operationNum;
        if ("0".equalsIgnoreCase(operationNum)) {
            operationNum = "";
        }
        //若小数位为2，且以0.00开头，先清空默认0.00
        if (roundLen <= 2 && "0.00".equalsIgnoreCase(operationNum)) {
            operationNum = "";
        }
        //若小数位大于2时
        if (roundLen > 2 && "0.0000".equalsIgnoreCase(operationNum)) {
            operationNum = "";
        }
        //刚点过“=”，则重新开始计算写
        if (firstPressed) {
            result = num;
            this.operationNum = num;
        } else {
            //运算符后连续按数字键，只有当当前操作为空且没有按运算符的情况下才执行
            if ("".equals(operator)) {
                // Length limits: without a dot, an 8-character value still accepts a digit (9
                // characters if signed), and with a dot at most four decimals are allowed. E.g.
                // "12345678" becomes "123456789", which then refuses more digits; "1.234" accepts
                // one more digit, ".2345" has length 5 and stops.
                if ((!operationNum.contains(".") && operationNum.contains("-") && operationNum.length() < 10) || (!operationNum.contains(".") && operationNum.length() < 9) || (operationNum.contains(".") && operationNum.substring(operationNum.indexOf('.')).length() < 5)) {
                    result = operationNum + num;
                    // Compared by magnitude, so "-5" and "5" face the same bound.
                    BigDecimal temp = BigDecimal.valueOf(Math.abs(Double.parseDouble(result)));
                    // On overflow the previous value is kept, so the display is re-sent unchanged.
                    if (temp.compareTo(maxNum) >= 0) {
                        //溢出，不处理
                        result = this.operationNum;
                    } else {
                        this.operationNum = result;
                    }
                } else {
                    //数字末尾为去导致长度溢出则忽略本次点击
                    result = this.operationNum;
                }
            }
        }

        // With no operator the token list collapses to the single operand. With roundLen 0 the
        // value is truncated, e.g. "12.7" shows as "12".
        if ("".equals(operator)) {            //运算符不存在
            expressionItems.clear();
            expressionItems.add(this.operationNum);
            try {
                if (roundLen == 0) {
                    setNumberResult(String.valueOf(Double.valueOf(result).intValue()));
                } else if (roundLen == 1) {
                    setNumberResult(MoneyFormatUtil.formatOneDecimal(Double.parseDouble(result)));
                } else if (roundLen == 2) {
                    setNumberResult(MoneyFormatUtil.formatTwoDecimal((Double.parseDouble(result))));
                } else {
                    setNumberResult(MoneyFormatUtil.formatFourDecimal(Double.parseDouble(result)));
                }
            } catch (NumberFormatException e) {
                LogHelper.logCaught("流水", "trans", "CurrencyRateInputPanel", e);
                clearAll();
            }
        } else {
            inputDigit(num);
        }
        // Any digit ends the fresh-start state, so the following digits append.
        setFirstPressed(false);
    }

    /**
     * Only with at least two tokens does it mark calculating mode and show the concatenated
     * tokens, e.g. "12","+","3" gives "12+3"; a single token changes nothing.
     */
    public final void refreshExpression() {
        if (expressionItems.size() > 1) {
            setCalculating(true);
            int size = expressionItems.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                builder.append(expressionItems.get(i));
            }
            if (digitPanelListener != null) {
                digitPanelListener.showMessage(builder.toString());
            }
        }
    }

    /**
     * Appends a digit to the operand after the operator, adds it as a token, evaluates the whole
     * expression and shows the result. If the result reaches maxNum it shows an error and sets
     * overflow.
     */
    public final void inputDigit(String digit) {
        try {
            boolean replace = false;
            // Leading-zero rule: if the second operand is "0", another zero is ignored and any
            // other digit replaces that "0" token, so "12+0" then 5 gives tokens "12","+","5".
            if ("0".equals(secondNum)) {
                if ("0".equals(digit)) {
                    return;
                }
                secondNum = digit;
                replace = true;
            } else {
                // Refuses a third decimal: with "3.45" the character three from the end is the
                // dot, so the digit is dropped.
                if (secondNum.contains(".") && secondNum.length() > 3 && secondNum.charAt(secondNum.length() - 3) == '.') {
                    //到达上限，不能再输入了
                    return;
                }
                secondNum += digit;
            }
            // While overflow is set, neither the token list nor the display changes.
            if (overflow) {
                return;
            }
            if (replace) {
                expressionItems.set(expressionItems.size() - 1, digit);
            } else {
                expressionItems.add(digit);
            }
            // The formatted sum is parsed back to a number; a parse failure lands in the catch
            // below and clears the panel.
            double result = Double.parseDouble(getCostResult());
            BigDecimal temp = BigDecimal.valueOf(Math.abs(result));
            // The overflowing token stays in the list, so a later backspace or operator key
            // removes it and clears the flag.
            if (temp.compareTo(maxNum) >= 0) {
                //溢出
                showError(BaseApplication.application.getString(R.string.NewDigitInputPanel_res_id_1));
                overflow = true;
            } else {
                setNumberResult(getCostResult());
                refreshExpression();
            }
        } catch (Exception e) {
            LogHelper.logDebug("CurrencyRateInputPanel", e.getMessage());
            clearAll();
        }
    }

    /**
     * Shows a one-time hint next to the delete key. The preference is saved at once, so the hint
     * never appears again even if it is removed before being seen.
     */
    public final void showTip() {
        //删除键提示只显示一次
        if (!AppPreferences.isDeleteBtnKeypadTipShown()) {
            View tipView = View.inflate(context, R.layout.popup_tip_view, null);
            TextView tipView_tv = (TextView) tipView.findViewById(R.id.tip_tv);
            tipView_tv.setText(BaseApplication.application.getString(R.string.NewDigitInputPanel_res_id_0));
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The left margin is worked out from the delete button's position and width; the top
            // margin is a fixed 130 converted to pixels.
            params.leftMargin = deleteBtn.getLeft() + deleteBtn.getWidth() / 2 - tipView.getWidth() / 2;
            params.topMargin = ContextDimensionsKt.dimensionToPx(context, 130f);
            addView(tipView, params);
            // The tip stays for 3000 ms and is then faded out and detached.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutAndRemove(tipView);
                }
            }, 3000);
            AppPreferences.setDeleteBtnKeypadTipShown(true);
        }
    }

    /**
     * Colours the whole message with the library error colour and sends it through the same
     * showMessage channel as the expression; nothing happens without a listener.
     */
    public final void showError(String msg) {
        if (digitPanelListener != null) {
            SpannableString spannableString = new SpannableString(msg);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            spannableString.setSpan(span, 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            digitPanelListener.showMessage(spannableString);
        }
    }

    /**
     * Tag 0 checks payout, 1 income, 2 transfer, and any other value the other tab. Checking a
     * button fires onCheckedChanged through the radio group.
     */
    private void setRadioBtnCheckedState(int transTypeTag) {
        if (transTypeTag == 1) {
            incomeTabBtn.setChecked(true);
        } else if (transTypeTag == 0) {
            payoutTabBtn.setChecked(true);
        } else if (transTypeTag == 2) {
            transferTabBtn.setChecked(true);
        } else {
            otherTabBtn.setChecked(true);
        }
    }

    public void onPanelHidden() {

    }

    /**
     * The visibility change is applied when handleMessage receives what=2, but the flag is updated
     * at once.
     */
    public void showTabLayout() {
        this.weakHandler.sendEmptyMessage(2);
        this.tabLayoutShown = true;
    }

    /**
     * The tab strip is hidden when handleMessage receives what=1.
     */
    public void hideTabLayout() {
        this.weakHandler.sendEmptyMessage(1);
        this.tabLayoutShown = false;
    }

    /**
     * Returns to the empty state: the display shows "0.00" whatever roundLen is, OK replaces "=",
     * calculating mode ends and the overflow flag is cleared.
     */
    public void clearAll() {
        setNumberResult("0.00");
        hasDot = false;
        firstPressed = true;
        secondNum = "";
        operationNum = "";
        operator = "";               //运算符清空
        okBtn.setVisibility(View.VISIBLE);       //普通键盘“确定”按钮可见
        equalBtn.setVisibility(View.GONE);          //“=”也清空
        setCalculating(false);
        expressionItems.clear();
        overflow = false;
    }

    /**
     * Runs a clear scheduled through setClearDigitInput, at most once per request.
     */
    public void resetIfClearPending() {
        if (clearDigitInput) {
            clearDigitInput = false;
            clearAll();
        }
    }

    /**
     * The flag is changed only when the listener is told; with no listener calculating keeps its
     * old value.
     */
    public final void setCalculating(boolean isCalculating) {
        if (isCalculating) {
            if (digitPanelListener != null) {
                digitPanelListener.onCalculatingChanged(true);
                calculating = true;
            }
        } else {
            if (digitPanelListener != null) {
                digitPanelListener.onCalculatingChanged(false);
                calculating = false;
            }
        }
    }

    /**
     * Adds "+" after the last token. A trailing operator is replaced, so "12-" followed by + gives
     * "12+" and never "12-+". Clearing secondNum starts a new operand, and "=" takes OK's place.
     */
    public final void appendPlusOperator() {
        if (expressionItems.size() <= 0) {
            return;
        }
        secondNum = "";
        int size = expressionItems.size();
        if ("-".equals(expressionItems.get(size - 1)) || "+".equals(expressionItems.get(size - 1))) {
            expressionItems.set(size - 1, "+");
        } else {
            expressionItems.add("+");
        }
        refreshExpression();
        operator = "+";
        okBtn.setVisibility(View.GONE);
        equalBtn.setVisibility(View.VISIBLE);
    }

    /**
     * With no operand yet, + is ignored, and a lone pending "-" is cancelled, resetting the
     * display to "0.00".
     */
    public void handleAdd() {
        if (expressionItems.size() <= 0 || TextUtils.isEmpty(operationNum)) {
            if ("-".equals(operationNum)) {
                setNumberResult("0.00");
                operationNum = "";
            }
            return;
        }
        appendPlusOperator();
    }

    /**
     * Same as appendPlusOperator but for "-": a trailing operator is swapped, and the keypad
     * switches to "=".
     */
    public final void appendMinus() {
        if (expressionItems.size() <= 0) return;
        secondNum = "";
        int size = expressionItems.size();
        if ("-".equals(expressionItems.get(size - 1)) || "+".equals(expressionItems.get(size - 1))) {
            expressionItems.set(size - 1, "-");
        } else {
            expressionItems.add("-");
        }
        //刷新表达式
        refreshExpression();
        //设置按过运算符,“确定”变为“=”
        operator = "-";
        okBtn.setVisibility(View.GONE);          //普通键盘“确定”按钮不可见
        equalBtn.setVisibility(View.VISIBLE);       //“=”可见
    }

    /**
     * With no operand yet, minus starts a negative number: operationNum becomes "-", so a
     * following 5 is appended as "-5" in appendNumber.
     */
    public void handleSubtract() {
        if (expressionItems.size() <= 0 || TextUtils.isEmpty(operationNum)) {
            //将结果变为负数，必须第一个操作数为负数
            setNumberResult("-");
            operationNum = "-";
        } else {
            appendMinus();
        }
    }

    /**
     * Dot, delete and OK report key codes 13, 12 and 11 to the listener. Delete leaves
     * firstPressed as it is, while the other keys clear it. After OK, resetInput runs so the next
     * digit starts a new amount.
     */
    public void handleActionKey(int id) {
        boolean isDigitKeyPressed = false;
        boolean isConfirmKeyPressed = false;
        if (id == R.id.dot) {
            if (replaceOnInput) {
                clearAll();
                replaceOnInput = false;
            }
            appendDot();
            if (digitPanelListener != null) {
                digitPanelListener.onKeyClicked(13, ".");
            }
        } else if (id == R.id.delete) {
            // The hint is shown before deleting so the first delete press also shows it.
            showTip();
            replaceOnInput = false;
            backspace();
            isDigitKeyPressed = true;
            if (digitPanelListener != null) {
                digitPanelListener.onKeyClicked(12, "删除");
            }
        } else if (id == R.id.ok) {
            replaceOnInput = false;
            // The amount is captured inside confirmInput before resetInput below clears
            // operationNum.
            confirmInput();
            isConfirmKeyPressed = true;
            if (digitPanelListener != null) {
                digitPanelListener.onKeyClicked(11, "确认");
            }
        }
        if (!isDigitKeyPressed) {
            setFirstPressed(false);
        }
        if (isConfirmKeyPressed) {
            resetInput();
        }
    }

    /**
     * "=": evaluates the tokens, strips trailing zeros and keeps the result as the only token and
     * operand. E.g. "15.50" becomes "15.5" and "15.00" becomes "15". It does not push a new value
     * to the listener; the display keeps what inputDigit or backspace last sent.
     */
    public void computeResult() {
        okBtn.setVisibility(View.VISIBLE);       //普通键盘“确定”按钮可见
        equalBtn.setVisibility(View.GONE);          //“=”不可见
        operator = "";               //运算符清空
        setCalculating(false);
        String result = getCostResult();
        // The expression is still in expressionItems here, so a zero sum such as "0.00" is kept
        // instead of being trimmed to "".
        result = trimTrailingZeros(result);
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        operationNum = result;
        expressionItems.clear();
        expressionItems.add(operationNum);
    }

    /**
     * Order matters: the confirmed operationNum is stored as the only token before the field is
     * emptied, so the list still holds the last amount while the next digit starts fresh.
     */
    public void resetInput() {
        hasDot = false;
        firstPressed = true;
        expressionItems.clear();
        expressionItems.add(operationNum);
        secondNum = "";
        operationNum = "";
        operator = "";               //运算符清空
        overflow = false;
    }

    public void confirmInput() {
        if (digitPanelListener != null) {
            // The amount is read now; onFinish runs on a later loop pass, after the current key
            // handling has returned.
            final String result = getFinalOperationNum();
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    NewDigitInputPanelV12.this.finishInput(result);
                }
            });
        }
    }

    /**
     * Dispatches +, - and =. A pending scheduled clear is dropped rather than run, so the operator
     * applies to the value on screen. An overflowing last token is first removed by backspace.
     */
    public void handleOperatorKey(View key) {
        replaceOnInput = false;

        if (clearDigitInput) {
            clearDigitInput = false;
        }
        if (overflow) {
            //溢出的状态，执行backspace
            backspace();
        }
        boolean isAddPressed = false;
        boolean isSubtractPressed = false;
        boolean isEqualPressed = false;
        int key_type = 0;
        // Local name shadowing the field; it only carries the key name sent to onOperatorClicked.
        String operator = "";

        int keyId = key.getId();
        if (keyId == R.id.add) {
            // A disabled key does nothing and is not reported, but firstPressed is still cleared
            // below.
            if (addEnable) {
                handleAdd();
                isAddPressed = true;
                key_type = 14;
                operator = "+";
            }
        } else if (keyId == R.id.subtract) {
            if (subtractEnable) {
                handleSubtract();
                isSubtractPressed = true;
                key_type = 15;
                operator = "-";
            }
        } else if (keyId == R.id.equal) {
            computeResult();
            isEqualPressed = true;
            key_type = 16;
            operator = "=";
        }

        // Codes 14, 15 and 16 go with "+", "-" and "=".
        if ((isAddPressed || isSubtractPressed || isEqualPressed) && digitPanelListener != null) {
            digitPanelListener.onOperatorClicked(key_type, operator);
        }
        setFirstPressed(false);
    }

    public String getOperationNum() {
        return operationNum;
    }

    /**
     * An unfinished "-" or "." is turned into "0" and shown before being returned; any other
     * value, including "", is returned as it is.
     */
    public String getFinalOperationNum() {
        if ("-".equals(operationNum) || ".".equals(operationNum)) {
            operationNum = "0";
            setNumberResult(operationNum);
        }
        return operationNum;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        switch (msg.what) {
            case 1:
                transTypeTabLayout.setVisibility(View.GONE);
                break;
            case 2:
                transTypeTabLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Evaluates the tokens from right to left. Characters are collected into content until an
     * operator, then that operator is applied to content. Trace "12","+","3","4","-","5": 5 is
     * subtracted, 34 added, 12 added at index 0, giving 41. A trailing operator is skipped, and an
     * empty list gives 0.
     */
    private String getCostResult() {
        String content = "";
        int len = this.expressionItems.size() - 1;
        double num = 0;
        for (int i = len; i >= 0; i--) {
            String digit = this.expressionItems.get(i);
            //如果第一项是运算符，则直接跳过该运算符
            if (i == len && ("+".equals(digit) || "-".equals(digit))) {
                continue;
            } else if ("+".equals(digit) && !TextUtils.isEmpty(content)) {
                num += Double.parseDouble(content);
                content = "";
            } else if ("-".equals(digit) && !TextUtils.isEmpty(content)) {
                num -= Double.parseDouble(content);
                content = "";
            } else {
                content = digit + content;
            }
            // The leftmost operand has no operator before it, so it is added at index 0; a signed
            // token such as "-5" parses as negative.
            if (i == 0 && !"-".equals(digit) && !TextUtils.isEmpty(content)) {
                num += Double.parseDouble(content);
            }
        }
        if (roundLen == 0) {
            // The int cast truncates toward zero, e.g. 7.9 gives "7".
            return String.valueOf((int) num);
        } else if (roundLen == 1) {
            return MoneyFormatUtil.formatOneDecimal(num);
        } else if (roundLen == 2) {
            return MoneyFormatUtil.formatEnglishTwoDecimal(num);
        } else {
            return MoneyFormatUtil.formatEnglishFourDecimal(num);
        }
    }

    /**
     * Joins the tokens after the last operator, e.g. "12","+","3","." gives "3."; a trailing
     * operator yields "".
     */
    private String getSecondNum() {
        StringBuilder builder = new StringBuilder();
        int len = this.expressionItems.size() - 1;
        for (int i = len; i >= 0; i--) {
            String digit = this.expressionItems.get(i);
            if (i == len && ("-".equals(digit) || "+".equals(digit))) {
                return "";
            } else if ("-".equals(digit) || "+".equals(digit)) {
                break;
            } else {
                builder.insert(0, digit);
            }
        }
        return builder.toString();
    }

    /**
     * Removes the last input. With several tokens it drops the last one (digit, dot or operator)
     * and re-evaluates, returning to single-operand mode when one token is left. With a single
     * value it shortens the formatted value string, not the raw typed text.
     */
    public void backspace() {
        // Nothing to delete, which is also the case right after resetInput.
        if ("".equals(operationNum)) {
            return;
        }
        try {
            String digit = "";
            //如果表达式中有多个元素
            if (expressionItems.size() > 1) {
                if (overflow) {
                    overflow = false;
                }
                expressionItems.remove(expressionItems.size() - 1);
                secondNum = getSecondNum();
                digit = getCostResult();
                if (expressionItems.size() == 1) {
                    //计算前重置键盘状态
                    setCalculating(false);
                    //清空运算符
                    operator = "";
                    //计算结果为“确定”
                    operationNum = trimTrailingZeros(digit);
                    // Leaving calculating mode brings OK back in place of "=".
                    okBtn.setVisibility(View.VISIBLE);
                    equalBtn.setVisibility(View.GONE);
                } else {
                    //刷新计算表达式
                    refreshExpression();
                }
                setNumberResult(digit);
            } else {
                //执行单一的退一位操作
                operator = "";               //运算符清空
                setCalculating(false);//如果没有操作数，按删除不会清除计算表达式
                digit = getCostResult();
                String result = "";
                int len = digit.length();
                // Traces with roundLen 2: "12.50" drops one char to "12."; "12.00" drops ".00"
                // plus a digit to "1"; "12.34" gives "12.3". Any one-character value becomes "0".
                if (len > 1) {
                    //普通输入，如输入１２再按退格
                    if (digit.indexOf(".") == -1) {
                        result = digit.substring(0, len - 1);

                        //输入１.２如果再按退格需要特殊处理
                    } else if (digit.charAt(len - 1) == '0' && digit.charAt(len - 2) == '0') {
                        //为默认长度，如0.00，不做删除处理
                        if (roundLen <= 2) {
                            // A 4-character value such as "5.00" or a value starting with 0 goes
                            // straight to "0".
                            if (len != 4 && digit.charAt(0) != '0') {
                                result = digit.substring(0, len - 4);
                            } else {
                                result = "0";
                            }
                        } else {
                            // Four-decimal case: e.g. "12.3400" keeps up to the first decimal,
                            // giving "12.3"; "12.0000" gives "0".
                            if (digit.charAt(len - 3) != '0' || digit.charAt(len - 4) != '0') {
                                if (digit.charAt(len - 3) == '0') {
                                    result = digit.substring(0, len - 4);
                                } else {
                                    result = digit.substring(0, len - 3);
                                }
                            } else {
                                result = "0";
                            }
                        }
                    } else if (digit.charAt(len - 1) == '0') {
                        // A single trailing zero right after the dot drops ".0" and one more
                        // digit, e.g. "12.0" becomes "1".
                        if (digit.charAt(len - 2) == '.') {
                            result = digit.substring(0, len - 3);
                        } else {
                            result = digit.substring(0, len - 2);
                        }
                    } else {
                        result = digit.substring(0, len - 1);
                    }
                } else {
                    result = "0";
                }
                // Deleting the only digit of "-5" leaves "-", which is treated as zero.
                if ("-".equals(result)) {
                    result = "0";
                }
                // Once the dot is gone the dot key is accepted again.
                if (!result.contains(".")) {
                    hasDot = false;
                }
                // The raw shortened text becomes the operand, while the display gets it
                // reformatted for roundLen.
                operationNum = result;
                if (roundLen == 0) {
                    setNumberResult(String.valueOf(Double.valueOf(result).intValue()));
                } else if (roundLen == 1) {
                    setNumberResult(MoneyFormatUtil.formatOneDecimal(Double.parseDouble(result)));
                } else if (roundLen == 2) {
                    setNumberResult(MoneyFormatUtil.formatTwoDecimal(Double.parseDouble(result)));
                } else {
                    setNumberResult(MoneyFormatUtil.formatFourDecimal(Double.parseDouble(result)));
                }
                expressionItems.clear();
                expressionItems.add(operationNum);
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "CurrencyRateInputPanel", e);
            clearAll();
        }
    }

    /**
     * In calculating mode it adds a dot to the second operand. Otherwise it turns operationNum
     * into a decimal ("0.", "-0." or the value plus ".") and shows it formatted.
     */
    public void appendDot() {
        resetIfClearPending();
        //刚点过运算符
        if (!"".equals(operator)) {
            hasDot = false;
        }
        //如果溢出就先执行backspace
        if (overflow) {
            backspace();
        }
        // An empty second operand gets tokens "0" and "." so the expression reads "12+0."; a
        // second dot is ignored.
        if (calculating) {
            //输入为空的情况下，输入点按钮，显示0.
            if ("".equals(secondNum)) {
                secondNum = "0.";
                expressionItems.add("0");
                expressionItems.add(".");
            } else if (secondNum.contains(".")) {
                return;
            } else {
                secondNum += ".";
                expressionItems.add(".");
            }
            refreshExpression();
            hasDot = true;
        } else {
            String operationNum = this.operationNum;
            //如果已经存在小数点或者第一次按小数点不弹出确定按钮
            if (hasDot || (operationNum.contains(".") && !firstPressed)) {
                return;
            }
            //如果表达式中有减号，那么设置操作数以“-0.”开头
            if ("-".equals(operationNum)) {
                operationNum = "-0.";
            } else if (!firstPressed && !TextUtils.isEmpty(this.operationNum)) {
                operationNum += '.';
            } else {
                operationNum = "0.";
            }
            // operationNum keeps the raw text ending in "." so later digits append after it, while
            // the token list gets the formatted text. parseDouble accepts "12." as 12.0.
            String digit = operationNum;
            this.operationNum = digit;
            try {
                if (roundLen == 0) {
                    digit = String.valueOf(Double.valueOf(digit).intValue());
                } else if (roundLen == 1) {
                    digit = MoneyFormatUtil.formatOneDecimal(Double.parseDouble(digit));
                } else if (roundLen == 2) {
                    digit = MoneyFormatUtil.formatTwoDecimal(Double.parseDouble(digit));
                } else {
                    digit = MoneyFormatUtil.formatFourDecimal(Double.parseDouble(digit));
                }
                setNumberResult(digit);
                expressionItems.clear();
                expressionItems.add(digit);
                hasDot = true;
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "CurrencyRateInputPanel", e);
                clearAll();
            }
        }
    }

    public void setAddEnable(boolean addEnable) {
        this.addEnable = addEnable;
    }

    /**
     * Schedules a clear that the next digit, dot or restoreInput performs.
     */
    public void setClearDigitInput(boolean clearDigitInput) {
        this.clearDigitInput = clearDigitInput;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Payout, income and transfer report types 0, 1 and 2 with their own backgrounds; the
        // other tab only changes the background and is not reported.
        int transType = 0;
        if (checkedId == R.id.payout_tab_btn) {
            transTypeTabLayout.setBackgroundResource(R.drawable.digit_key_first_btn_select_v12);
            transType = 0;
            if (digitPanelListener != null) {
                digitPanelListener.onTabChanged(group, checkedId, transType);
            }
        } else if (checkedId == R.id.income_tab_btn) {
            transTypeTabLayout.setBackgroundResource(R.drawable.digit_key_second_btn_select_v12);
            transType = 1;
            if (digitPanelListener != null) {
                digitPanelListener.onTabChanged(group, checkedId, transType);
            }
        } else if (checkedId == R.id.transfer_tab_btn) {
            transTypeTabLayout.setBackgroundResource(R.drawable.digit_key_third_btn_select_v12);
            transType = 2;
            if (digitPanelListener != null) {
                digitPanelListener.onTabChanged(group, checkedId, transType);
            }
        } else {
            //其他类型键盘切换
            transTypeTabLayout.setBackgroundResource(R.drawable.digit_key_left_normal_v12);
        }

    }

    /**
     * Loads an existing value into the keypad. Trailing zeros are trimmed first, e.g. "12.50"
     * becomes "12.5". A value that trims to empty leaves the operand "". With cleared the keypad
     * drops back to that single operand; otherwise the current tokens stay and only operationNum
     * is replaced.
     */
    public void restoreInput(String digit, boolean cleared, boolean isNumber) {
        resetIfClearPending();
        digit = trimTrailingZeros(digit);
        operationNum = digit;
        if (cleared) {
            secondNum = "";
            operator = "";
            hasDot = false;
            setCalculating(false);
            okBtn.setVisibility(View.VISIBLE);
            equalBtn.setVisibility(View.GONE);
            expressionItems.clear();
            expressionItems.add(operationNum);
        } else {
            if (expressionItems.size() > 1) {
                refreshExpression();
            } else {
                setCalculating(false);
            }
        }
        // Seeds the token list when it is empty, so backspace and evaluation have something to
        // work on.
        if (!"".equals(digit) && expressionItems.isEmpty()) {
            expressionItems.clear();
            expressionItems.add(operationNum);
        }
        //如果键盘初始值是数字
        if (expressionItems.size() <= 1 && isNumber) {
            replaceOnInput = true;
        }
    }

    /**
     * Plays the key sound when the finger lifts from one of the three tabs. Returning false lets
     * the radio button still handle the touch and become checked.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.payout_tab_btn || v.getId() == R.id.income_tab_btn || v.getId() == R.id.transfer_tab_btn) {
                if (keySoundEnabled) {
                    KeySoundPlayer.getInstance().playKeySound();
                }
            }
        }
        return false;
    }

    /**
     * Only strings with a dot are changed. Two trailing zeros drop three chars ("15.00" becomes
     * "15"), and one drops one char ("15.50" becomes "15.5"). "0.00" and "0.0" become "" only when
     * there is at most one token. A null input ends in the catch and yields "".
     */
    public final String trimTrailingZeros(String str) {
        String result = "";
        try {
            if (str.contains(".")) {
                int len = str.length();
                if ("0.00".equals(str) || "0.0".equals(str) || "0".equals(str)) {
                    if (expressionItems.size() <= 1) {
                        str = "";
                    }
                } else if (str.charAt(len - 1) == '0' && str.charAt(len - 2) == '0') {
                    str = str.substring(0, len - 3);
                } else if (str.charAt(len - 1) == '0') {
                    str = str.substring(0, len - 1);
                }
            }
            result = str;
        } catch (Exception e) {
            LogHelper.logDebug("CurrencyRateInputPanel", e.getMessage());
        }
        return result;
    }

    public void setOkBtnHint(String text) {
        okBtnHint = text;
        if (okBtn != null) {
            okBtn.setText(text);
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double, which can differ slightly
     * from the decimal written by the caller.
     */
    public void setMaxNum(double dMaxNum) {
        maxNum = new BigDecimal(dMaxNum);
    }

    public void setRoundLen(int tempRoundLen) {
        // Applies to the next formatting only; values already on screen are not reformatted.
        roundLen = tempRoundLen;
    }

    public void setDigitPanelListener(DigitPanelListener listener) {
        this.digitPanelListener = listener;
    }

    public void setFirstPressed(boolean firstPressed) {
        this.firstPressed = firstPressed;
    }

    public void setSubtractEnable(boolean subtractEnable) {
        this.subtractEnable = subtractEnable;
    }

    public void setTransTypeCheckedState(int transTypeTag) {
        // Public entry for choosing a tab by type tag; the resulting check also reaches
        // onTabChanged.
        setRadioBtnCheckedState(transTypeTag);
    }

    //----内部接口----
    public interface DigitPanelListener {
        /**
         * 键盘运算结果开始改变
         */
        default void onInputStarted() {
        }

        /**
         * 改变位数结果
         */
        public void onResultChanged(String result);

        /**
         * Receives the joined expression from refreshExpression and coloured errors from
         * showError.
         */
        public void showMessage(CharSequence expr);

        /**
         * 确认事件
         */
        public void onFinish(String result);

        /**
         * 交易类型切换
         */
        public void onTabChanged(RadioGroup group, int id, int transTypeTag);

        /**
         * Gets 14/"+", 15/"-" or 16/"=", and only for enabled keys.
         */
        default void onOperatorClicked(int keyCode, String keyName) {//不带删除键
        }

        /**
         * Gets 11 for OK, 12 for delete and 13 for dot.
         */
        default void onKeyClicked(int keyCode, String keyName) {
        }

        /**
         * Called on every setCalculating, even when the state does not change.
         */
        public void onCalculatingChanged(boolean isPlusOrMinusPressed);//根据是否按过”+““-”,如果按了隐藏删除键，显示“=”键

    }

    //----内部类----
    public class NumberKeyListener implements OnClickListener {
        public NumberKeyListener() {

        }

        /**
         * onInputStarted fires before the sound and before the digit is applied; the button's
         * label is the digit passed on.
         */
        @Override
        public void onClick(View v) {
            //数字开始输入
            if (digitPanelListener != null) {
                digitPanelListener.onInputStarted();
            }
            if (keySoundEnabled) {
                KeySoundPlayer.getInstance().playKeySound();
            }
            NewDigitInputPanelV12.this.appendNumber(((Button) v).getText().toString());
        }
    }

    /**
     * Plays the key sound, then passes the key view to handleOperatorKey, which tells the keys
     * apart by id.
     */
    public class OperatorKeyListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (keySoundEnabled) {
                KeySoundPlayer.getInstance().playKeySound();
            }
            NewDigitInputPanelV12.this.handleOperatorKey(v);
        }
    }

    /**
     * Plays the key sound, then passes only the view id to handleActionKey.
     */
    public class ActionKeyListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (keySoundEnabled) {
                KeySoundPlayer.getInstance().playKeySound();
            }
            NewDigitInputPanelV12.this.handleActionKey(v.getId());

        }
    }

}
