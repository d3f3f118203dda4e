/*
 * Turns key presses on an inflated keypad into an amount or a running plus/minus expression, and
 * reports display text, hints, mode changes and the final value to a DigitPanelListener. Digit,
 * action and operator buttons go through three inner click listeners into onDigitClick,
 * onActionClick and onOperatorClick, which all change the shared state in inputTokens,
 * currentInput, currentSegment and pendingOperator. A plain number is held as one token; once an
 * operator is appended, each later digit, dot and operator becomes its own token and getCostResult
 * evaluates the list again. A radio group of transaction-type tabs is tracked separately, and a
 * one-time tip for the delete key is shown and later faded out by TipDismissRunnable.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.MoneyFormatUtil;
import unnamed.WeakHandler;

/**
 * Listens to its own tab group and receives WeakHandler messages through handleMessage.
 */
public class NewDigitInputPanel extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, WeakHandlerCallback {
    public static final String TAG = "CurrencyRateInputPanel";
    public DigitPanelListener digitPanelListener;
    /**
     * Each listener only forwards to the matching panel method, so one instance is shared by all
     * buttons of its kind.
     */
    public DigitClickListener digitClickListener = new DigitClickListener();
    public ActionClickListener actionClickListener = new ActionClickListener();
    public OperatorClickListener operatorClickListener = new OperatorClickListener();
    /**
     * True once the number being typed has a dot; outside operator mode, onDotPressed ignores
     * further dots while it is set.
     */
    public boolean hasDecimal;
    /**
     * Expression tokens. Without an operator the list holds one token with the whole number; after
     * an operator each later digit, '.', '+' and '-' is a separate entry, e.g. 12 + 3.5 is
     * ["12","+","3",".","5"].
     */
    public List<String> inputTokens = new ArrayList();
    /**
     * The operand typed after the last operator, as text; it is empty right after an operator, and
     * appendDigit and onDotPressed use it to limit zeros and decimals.
     */
    public String currentSegment = "";
    /**
     * The first or only number as typed, which may be "-" or end in "."; getInputResult hands it
     * out.
     */
    public String currentInput = "";
    /**
     * Holds '+' or '-' after an operator key and is empty otherwise; while it is non-empty, digits
     * go to appendDigit instead of rebuilding the single token.
     */
    public String pendingOperator = "";
    /**
     * Set from outside; the next digit, dot or setInputValue resets everything first, while an
     * operator key only clears the flag and keeps the value.
     */
    public boolean clearOnNextInput = false;
    public WeakHandler handler = new WeakHandler(this);
    public View rootView;
    public boolean tipEnabled = true;
    /**
     * Set when the last appended digit pushed the result to maxAmount or beyond; that digit stays
     * in inputTokens until deleteDigit removes it, which the dot and operator keys do first.
     */
    public boolean overLimit = false;
    /**
     * Set to 999999999.99 on first use in appendDigit unless assigned beforehand.
     */
    public BigDecimal maxAmount;
    /**
     * Mirrors the last setOperating call, but changes only while a listener is set.
     */
    public boolean operating = false;
    /**
     * Set by setInputValue with needDismiss; the next digit or dot then starts over instead of
     * appending to the shown value.
     */
    public boolean resultShown = false;
    /**
     * While true, a digit replaces currentInput instead of appending; resetInput and resetState
     * set it, and every key except delete clears it.
     */
    public boolean firstPressed = true;
    public Button okButton;
    public Button equalButton;
    public RadioButton payoutTab;
    public RadioButton incomeTab;
    public RadioButton transferTab;
    public RadioButton otherTab;
    public Button deleteButton;
    public RadioGroup transTypeGroup;
    public RelativeLayout transTypeLayout;
    /**
     * Id of the tab last handled by onCheckedChanged, or -1 for any other tab; checking the same
     * tab again does nothing.
     */
    public int checkedTabId;
    /**
     * Vertical offset of the last tab animation, used as the start of the next one.
     */
    public int tabOffsetY;
    public Context context;

    public NewDigitInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is inflated into this panel, so the buttons can be
        // looked up right after.
        rootView = inflater.inflate(R.layout.new_widget_currency_rate_input_panel, this, true);
        // Must follow inflation, because bindListeners calls methods on the views it finds by id.
        bindListeners();
    }

    /**
     * Lets TipDismissRunnable reach the context for its finishing check and the fade animation.
     */
    public static Context getPanelContext(NewDigitInputPanel panel) {
        return panel.context;
    }

    public static DigitPanelListener getDigitPanelListener(NewDigitInputPanel panel) {
        return panel.digitPanelListener;
    }

    /**
     * Evaluates inputTokens from right to left: non-operator tokens are prepended into operand
     * until a '+' or '-' adds or subtracts it, and the first token is added at the end. A trailing
     * operator is skipped, so "12+" gives 12. Example ["12","+","3","-","4"]: 4 is subtracted
     * (-4), 3 is added (-1), and 12 is added at index 0, giving 11 before formatting.
     */
    private String getCostResult() {
        double result = 0.0D;
        String operand = new String();
        int headPos = inputTokens.size() - 1;

        for (int listPos = headPos; listPos >= 0; --listPos) {
            String zeroTime = (String) inputTokens.get(listPos);
            // An operator in the last position has no operand yet, so it is skipped.
            if (listPos != headPos || !"+".equals(zeroTime) && !"-".equals(zeroTime)) {
                if ("+".equals(zeroTime) && !TextUtils.isEmpty(operand)) {
                    result += Double.valueOf(operand).doubleValue();
                    operand = "";
                } else if ("-".equals(zeroTime) && !TextUtils.isEmpty(operand)) {
                    result -= Double.valueOf(operand).doubleValue();
                    operand = "";
                } else {
                    operand = zeroTime + operand;
                }

                // The leftmost operand has no operator before it, so it is added here; a leading
                // '-' has already subtracted it in the branch above.
                if (listPos == 0 && !"-".equals(zeroTime) && !TextUtils.isEmpty(operand)) {
                    result += Double.valueOf(operand).doubleValue();
                }
            }
        }

        return MoneyFormatUtil.formatEnglishTwoDecimal(result);
    }

    /**
     * Rebuilds the operand after the last operator by joining tokens from the end back to the
     * nearest '+' or '-'. It returns empty when the list ends with an operator or is empty, e.g.
     * ["12","+","3",".","5"] gives "3.5".
     */
    private String getSecondNum() {
        int headPos = inputTokens.size() - 1;
        String theSecondNum = "";
        for (int listPos = headPos; listPos >= 0; --listPos) {
            String zeroTime = inputTokens.get(listPos);
            if (listPos == headPos && ("-".equals(zeroTime) || "+".equals(zeroTime))) {
                theSecondNum = "";
                break;
            }

            if (!"-".equals(zeroTime) && !"+".equals(zeroTime)) {
                theSecondNum = zeroTime + theSecondNum;
            } else {
                break;
            }
        }

        return theSecondNum;
    }

    /**
     * Does nothing without a listener, so the display updates only once one is set.
     */
    private void setNumberResult(String result) {
        if (digitPanelListener != null) {
            digitPanelListener.onResult(result);
        }

    }

    /**
     * 0 checks payout, 1 income, 2 transfer, and any other value the other tab; the group's change
     * listener then runs onCheckedChanged.
     */
    private void setRadioBtnCheckedState(int tabType) {
        if (tabType == 1) {
            incomeTab.setChecked(true);
        } else if (tabType == 0) {
            payoutTab.setChecked(true);
        } else if (tabType == 2) {
            transferTab.setChecked(true);
        } else {
            otherTab.setChecked(true);
        }

    }

    /**
     * Colors the whole hint with one span before passing it to onHint; skipped when no listener is
     * set.
     */
    public void showHint(String hint) {
        if (digitPanelListener != null) {
            SpannableString spanHint = new SpannableString(hint);
            spanHint.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10)), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            digitPanelListener.onHint(spanHint);
        }

    }

    /**
     * Records the target tab and offset, so the next translation begins where this one ends.
     */
    public void animateTabOffset(int targetOffsetY, int targetCheckId) {
        checkedTabId = targetCheckId;
        Animation animation = new TranslateAnimation(0.0F, 0.0F, tabOffsetY, targetOffsetY);
        tabOffsetY = targetOffsetY;
        animation.setDuration(250L);
        animation.setFillAfter(true);
    }

    /**
     * Returns to the blank state: shows 0.00, leaves operator mode, swaps back to the OK button
     * and empties the tokens. Unlike resetState it also updates the listener and the buttons, but
     * it leaves resultShown and clearOnNextInput as they are.
     */
    public void resetInput() {
        setNumberResult("0.00");
        this.hasDecimal = false;
        this.firstPressed = true;
        this.currentSegment = "";
        this.currentInput = "";
        this.pendingOperator = "";
        this.okButton.setVisibility(View.VISIBLE);
        this.equalButton.setVisibility(View.GONE);
        this.setOperating(false);
        this.inputTokens.clear();
        this.overLimit = false;
    }

    /**
     * Consumes the external clear request once; clearing the flag before resetInput keeps it from
     * firing again.
     */
    public void resetIfCleared() {
        if (this.clearOnNextInput) {
            this.clearOnNextInput = false;
            this.resetInput();
        }
    }

    /**
     * A lone "-" or "." cannot be parsed as a number, so it is turned into "0" and the display is
     * updated before returning.
     */
    public String getInputResult() {
        if ("-".equals(this.currentInput) || ".".equals(this.currentInput)) {
            this.currentInput = "0";
            this.setNumberResult("0");
        }
        return this.currentInput;
    }

    /**
     * Drops trailing decimal zeros: "12.00" becomes "12" and "12.50" becomes "12.5", while "12.55"
     * and strings without a dot come back unchanged. A zero such as "0.00" is kept only while the
     * expression has several tokens; otherwise it becomes empty. Any exception, such as one from a
     * null argument, is logged and yields an empty string.
     */
    public String trimZeros(String result) {
        String newResult = "";
        try {
            if (result.contains(".")) {
                int resultLen = result.length();
                if (!"0.00".equals(result) && !"0.0".equals(result) && !"0".equals(result)) {
                    // Char 48 is '0'; two trailing zeros mean a ".00" ending, so the dot is cut as
                    // well.
                    if (result.charAt(resultLen - 1) == 48 && result.charAt(resultLen - 2) == 48) {
                        newResult = result.substring(0, resultLen - 3);
                    } else if (result.charAt(resultLen - 1) == 48) {
                        newResult = result.substring(0, resultLen - 1);
                    } else {
                        newResult = result;
                    }
                } else if (inputTokens.size() > 1) {
                    newResult = result;
                } else {
                    newResult = "";
                }
            } else {
                newResult = result;
            }
        }
        catch (Exception e) {
            LogHelper.logDebug(TAG, e.getMessage());
        }
        return newResult;
    }

    /**
     * Puts '+' at the end of the expression, replacing a trailing '+' or '-' so two operators
     * never sit side by side, then shows the expression and swaps OK for the equals button. Does
     * nothing when there are no tokens.
     */
    public void appendAdd() {
        if (inputTokens.size() > 0) {
            currentSegment = "";

            if ("-".equals(inputTokens.get(inputTokens.size() - 1)) || "+".equals(inputTokens.get(inputTokens.size() - 1))) {
                inputTokens.set(inputTokens.size() - 1, "+");
            } else {
                inputTokens.add("+");
            }

            notifyExpression();

            pendingOperator = "+";
            okButton.setVisibility(View.GONE);
            equalButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a number first; after a lone minus from onSubtractPressed, plus cancels that sign and
     * shows 0.00.
     */
    public void onAddPressed() {
        if (inputTokens.size() > 0 && !TextUtils.isEmpty(currentInput)) {
            appendAdd();
        } else if ("-".equals(currentInput)) {
            setNumberResult("0.00");
            currentInput = "";
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // What 1 hides the transaction-type tab layout and is sent by hideTip; 2 shows the layout
        // again.
        switch (msg.what) {
            case 1:
                transTypeLayout.setVisibility(View.GONE);
                break;
            case 2:
                transTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击数字键盘 “.”、“删除”、“确定”时
     */
    public void onActionClick(View v) {
        boolean isDeleteClicked = false;
        boolean finishButtonClick = false;
        int viewId = v.getId();
        if (viewId == R.id.dot) {
            // A preset value shown through setInputValue is discarded before a dot starts a new
            // number.
            if (resultShown) {
                resetInput();
                resultShown = false;
            }
            onDotPressed();
        } else if (viewId == R.id.delete) {
            isDeleteClicked = true;
            showTip();
            resultShown = false;
            deleteDigit();
        } else if (viewId == R.id.ok) {
            finishButtonClick = true;
            resultShown = false;
            onOkPressed();
        }

        // Delete leaves firstPressed as it is, so in the initial state a digit typed after
        // deleting still replaces the input.
        if (!isDeleteClicked) {
            setFirstPressed(false);
        }

        // Runs after onOkPressed has already captured the result, so the value posted to onFinish
        // is not affected; the display and buttons are left as they are.
        if (finishButtonClick) {
            resetState();
        }

    }

    /**
     * Removes one character of input. In operator mode the last token is dropped and the segment
     * and result are recomputed; falling back to a single token leaves operator mode and stores
     * the trimmed result as currentInput. With a single token, the formatted result is shortened
     * by one visible character and the list is rebuilt from it. Any failure is logged and resets
     * the input.
     */
    public void deleteDigit() {
        // 如果没有数字输入，则返回
        if ("".equals(this.currentInput)) {
            return;
        }

        try {
            if (this.inputTokens.size() > 1) {
                if (this.overLimit) {
                    this.overLimit = false;
                }

                // Removing the last token also removes a digit that overflowed the maximum, which
                // is why overLimit is cleared above.
                this.inputTokens.remove(this.inputTokens.size() - 1);
                // Recomputing from the tokens keeps the segment in step, e.g. deleting "5" from
                // 12+3.5 leaves "3.".
                this.currentSegment = this.getSecondNum();
                String tokensCalcResult = this.getCostResult();
                if (this.inputTokens.size() == 1) {
                    this.setOperating(false);
                    this.pendingOperator = "";
                    this.currentInput = this.trimZeros(tokensCalcResult);
                } else {
                    this.notifyExpression();
                }

                this.setNumberResult(tokensCalcResult);
            } else {
                this.pendingOperator = "";
                this.setOperating(false);

                // The single token is formatted by getCostResult and one character is then cut
                // from that form below; a result of length 0 or 1 becomes "0".
                String tokensCalcResult = this.getCostResult();
                String newResult = "0";
                int resLen = tokensCalcResult.length();
                if (resLen > 1) {
                    // Without a dot the last digit is dropped, e.g. "123" becomes "12".
                    if (tokensCalcResult.indexOf('.') == -1) {
                        tokensCalcResult = tokensCalcResult.substring(0, resLen - 1);
                    } else {
                        // A ".00" ending stands for a whole number. "5.00" (length 4) becomes "0",
                        // a value starting with '0' becomes "0", and otherwise the dot, both zeros
                        // and the last digit go, e.g. "123.00" becomes "12" and "-5.00" becomes
                        // "-".
                        if (tokensCalcResult.charAt(resLen - 1) == '0' && tokensCalcResult.charAt(resLen - 2) == '0') {
                            if (resLen == 4) {
                                tokensCalcResult = "0";
                            } else {
                                if (tokensCalcResult.charAt(0) == '0') {
                                    tokensCalcResult = "0";
                                } else {
                                    tokensCalcResult = tokensCalcResult.substring(0, resLen - 4);
                                }
                            }
                        } else {
                            // A single trailing zero is padding, so "12.50" becomes "12." and the
                            // typed dot remains; otherwise "12.55" becomes "12.5".
                            if (tokensCalcResult.charAt(resLen - 1) == '0') {
                                tokensCalcResult = tokensCalcResult.substring(0, resLen - 2);
                            } else {
                                tokensCalcResult = tokensCalcResult.substring(0, resLen - 1);
                            }
                        }
                    }
                } else {
                    tokensCalcResult = newResult;
                }

                // A lone minus left over, as from "-5", falls back to the "0" already in
                // newResult.
                if (!"-".equals(tokensCalcResult)) {
                    newResult = tokensCalcResult;
                }

                // With the dot gone, a new dot is allowed again.
                if (!newResult.contains(".")) {
                    this.hasDecimal = false;
                }

                this.currentInput = newResult;
                this.setNumberResult(MoneyFormatUtil.formatTwoDecimal(Double.valueOf(newResult)));
                // Rebuilds the list as one token so it matches currentInput.
                this.inputTokens.clear();
                this.inputTokens.add(this.currentInput);
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "CurrencyRateInputPanel", e);
            resetInput();
        }
    }

    /**
     * Handles a digit key. With no operator pending, the digit extends currentInput, which becomes
     * the only token; with an operator pending, it goes to appendDigit. A number that cannot be
     * parsed is logged and resets the input.
     */
    public void onDigitClick(View view) {
        resetIfCleared();
        if (resultShown) {
            resetInput();
            resultShown = false;
        }
        // A new operand after an operator starts without a decimal point.
        if (!"".equals(pendingOperator) && "".equals(currentSegment)) {
            hasDecimal = false;
        }
        String inputVal = currentInput;
        // A zero value is treated as empty, so typing 5 after "0" gives "5", not "05".
        if ("0".equalsIgnoreCase(inputVal) || "0.00".equalsIgnoreCase(inputVal)) {
            inputVal = "";
        }
        String digitInput = ((Button) view).getText().toString();
        String resultVal = "";
        // The first key after a reset replaces whatever currentInput held.
        if (firstPressed) {
            currentInput = digitInput;
            resultVal = currentInput;
        } else if ("".equals(pendingOperator)) {
            resultVal = inputVal;
            // Length limits: at most 9 digits without a dot, with or without a leading minus, and
            // at most two decimals with a dot. E.g. "12.5" plus 3 gives "12.53", but a further
            // digit is refused and the old value is shown again.
            if ((!inputVal.contains(".") && inputVal.contains("-") && inputVal.length() < 10) || (
                    (!inputVal.contains(".") && inputVal.length() < 9) || (
                            inputVal.contains(".") && inputVal.substring(inputVal.indexOf('.'), inputVal.length()).length() < 3))) {
                currentInput = inputVal + digitInput;
                resultVal = currentInput;
            }
        }
        // Outside operator mode the whole number is kept as a single token.
        if ("".equals(pendingOperator)) {
            inputTokens.clear();
            inputTokens.add(currentInput);
            try {
                // resultVal still holds the unchanged value when the digit was refused, so the
                // display stays the same.
                setNumberResult(MoneyFormatUtil.formatTwoDecimal(Double.valueOf(resultVal)));
            } catch (NumberFormatException e) {
                LogHelper.logCaught("流水", "trans", TAG, e);
                resetInput();
            }
        } else {
            appendDigit(digitInput);
        }
        setFirstPressed(false);
    }

    /**
     * Adds a decimal point. In operator mode the point is added as tokens to the current segment,
     * giving "0." when the segment is empty; otherwise currentInput gets "0.", "-0." or a trailing
     * dot. A second dot is ignored in both modes.
     */
    public void onDotPressed() {
        resetIfCleared();
        if (!"".equals(pendingOperator)) {
            hasDecimal = false;
        }
        // An overflowing digit is dropped before the dot is added.
        if (overLimit) {
            deleteDigit();
        }
        if (operating) {
            if ("".equals(currentSegment)) {
                currentSegment = "0.";
                inputTokens.add("0");
                inputTokens.add(".");
            } else if (!currentSegment.contains(".")) {
                currentSegment += ".";
                inputTokens.add(".");
            } else {
                return;
            }
            notifyExpression();
            hasDecimal = true;
            return;
        }
        String inputVal = currentInput;
        // Ignores a second dot, except when the first key after a reset is about to replace the
        // value.
        if (hasDecimal || (inputVal.contains(".") && !firstPressed)) {
            return;
        }
        if ("-".equals(inputVal)) {
            inputVal = "-0.";
        } else if (firstPressed || TextUtils.isEmpty(currentInput)) {
            inputVal = "0.";
        } else {
            inputVal = inputVal + ".";
        }
        currentInput = inputVal;
        try {
            // The token gets the formatted value, while currentInput keeps the raw text ending in
            // '.', which later digits extend.
            inputVal = MoneyFormatUtil.formatTwoDecimal(Double.valueOf(inputVal));
            setNumberResult(inputVal);
            inputTokens.clear();
            inputTokens.add(inputVal);
            hasDecimal = true;
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", TAG, e);
            resetInput();
        }
    }

    /**
     * Collapses the expression into its result as one token and leaves operator mode, e.g.
     * ["12","+","3"] becomes a single token holding 15 with its trailing zeros trimmed. The
     * display is not updated here.
     */
    public void onEqualPressed() {
        okButton.setVisibility(View.VISIBLE);
        equalButton.setVisibility(View.GONE);
        pendingOperator = "";
        setOperating(false);
        String tokensCalcResult = trimZeros(getCostResult());
        if (TextUtils.isEmpty(tokensCalcResult)) {
            tokensCalcResult = "0";
        }
        currentInput = tokensCalcResult;
        inputTokens.clear();
        inputTokens.add(currentInput);
    }

    /**
     * Clears the same input fields as resetInput, but leaves the display, the OK and equals
     * buttons and the operating flag untouched.
     */
    public void resetState() {
        hasDecimal = false;
        firstPressed = true;
        currentSegment = "";
        currentInput = "";
        pendingOperator = "";
        inputTokens.clear();
        overLimit = false;
    }

    /**
     * Reads the result now and posts onFinish through the handler, so the callback runs after
     * onActionClick has already called resetState. Nothing happens without a listener.
     */
    public void onOkPressed() {
        if (digitPanelListener != null) {
            final String result = getInputResult();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NewDigitInputPanel.this.digitPanelListener.onFinish(result);
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moves the tab offset to 0, one third or two thirds of the tab layout height for payout,
        // income and transfer, and reports index 0, 1 or 2. Any other id only sets checkedTabId to
        // -1, so selecting a main tab later animates again.
        if (checkedId == R.id.payout_tab_btn) {
            if (checkedTabId != R.id.payout_tab_btn) {
                animateTabOffset(0, checkedId);
                if (digitPanelListener != null) {
                    digitPanelListener.onTabChanged(group, checkedId, 0);
                }
            }
        } else if (checkedId == R.id.income_tab_btn) {
            if (checkedTabId != R.id.income_tab_btn) {
                // Before layout the height is 0, so a fixed fallback height is used instead; e.g.
                // a 300 px layout gives 100 px here and 200 px for transfer.
                int tabHeight = transTypeLayout.getHeight() / 3;
                if (tabHeight == 0) {
                    tabHeight = ContextDimensionsKt.dimensionToPx(context, 194.0f) / 3;
                }
                animateTabOffset(tabHeight, checkedId);
                if (digitPanelListener != null) {
                    digitPanelListener.onTabChanged(group, checkedId, 1);
                }
            }
        } else if (checkedId == R.id.transfer_tab_btn) {
            if (checkedTabId != R.id.transfer_tab_btn) {
                int other = transTypeLayout.getHeight() * 2 / 3;
                if (other == 0) {
                    other = ContextDimensionsKt.dimensionToPx(context, 194.0f) * 2 / 3;
                }
                animateTabOffset(other, checkedId);
                if (digitPanelListener != null) {
                    digitPanelListener.onTabChanged(group, checkedId, 2);
                }
            }
        } else {
            checkedTabId = -1;
        }
    }

    /**
     * An operator continues from any preset value, so clearOnNextInput and resultShown are cleared
     * without a reset, and an overflowing digit is removed before the operator applies.
     */
    public void onOperatorClick(View v) {
        resultShown = false;
        if (clearOnNextInput) {
            clearOnNextInput = false;
        }
        if (overLimit) {
            deleteDigit();
        }
        int id = v.getId();
        if (id == R.id.add) {
            onAddPressed();
        } else if (id == R.id.subtract) {
            onSubtractPressed();
        } else if (id == R.id.equal) {
            onEqualPressed();
        }
        setFirstPressed(false);
    }

    /**
     * Works like appendAdd but with '-', e.g. ["12","+"] becomes ["12","-"].
     */
    public void appendSubtract() {
        if (inputTokens.size() > 0) {
            currentSegment = "";

            if ("-".equals(inputTokens.get(inputTokens.size() - 1))
                    || "+".equals(inputTokens.get(inputTokens.size() - 1))) {
                inputTokens.set(inputTokens.size() - 1, "-");
            } else {
                inputTokens.add("-");
            }

            notifyExpression();

            pendingOperator = "-";
            okButton.setVisibility(View.GONE);
            equalButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no number yet, minus starts a negative number: currentInput becomes "-" without adding
     * a token, and the next digit extends it to e.g. "-5".
     */
    public void onSubtractPressed() {
        if (inputTokens.size() > 0 && !TextUtils.isEmpty(currentInput)) {
            appendSubtract();
        } else {
            setNumberResult("-");
            currentInput = "-";
        }
    }

    /**
     * Hides the tab layout through message 1 on the handler and clears tipEnabled.
     */
    public void hideTip() {
        handler.sendEmptyMessage(1);
        tipEnabled = false;
    }

    public void setClearDigitInput(boolean clearDigit) {
        clearOnNextInput = clearDigit;
    }

    public void setDigitPanelListener(DigitPanelListener listener) {
        digitPanelListener = listener;
    }

    public void setFirstPressed(boolean firstPressed) {
        this.firstPressed = firstPressed;
    }

    public void setTransTypeCheckedState(int transType) {
        setRadioBtnCheckedState(transType);
    }

    /**
     * Attaches the three shared listeners to the keypad buttons by id. The tab group listener is
     * registered after the tab buttons are found, and payout is recorded as the checked tab, so
     * checking payout again reports nothing.
     */
    public void bindListeners() {
        Button numberButton;

        numberButton = (Button) rootView.findViewById(R.id.one);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.two);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.three);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.four);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.five);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.six);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.seven);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.eight);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.nine);
        numberButton.setOnClickListener(digitClickListener);

        numberButton = (Button) rootView.findViewById(R.id.zero);
        numberButton.setOnClickListener(digitClickListener);

        Button dotButton = (Button) rootView.findViewById(R.id.dot);
        dotButton.setOnClickListener(actionClickListener);

        deleteButton = (Button) rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(actionClickListener);
        // Returning true consumes the long press, so it does not also count as a normal click that
        // deletes one character.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Cancel input
                resetInput();
                return true;
            }
        });

        okButton = rootView.findViewById(R.id.ok);
        okButton.setOnClickListener(actionClickListener);

        // Custom OTF Font
        Typeface typeUrw = Typeface.createFromAsset(context.getAssets(), "fonts/Sui-Cardniu-Bold.otf");
        Button actionButton = (Button) rootView.findViewById(R.id.add);
        actionButton.setOnClickListener(operatorClickListener);
        actionButton.setTypeface(typeUrw);

        actionButton = (Button) rootView.findViewById(R.id.subtract);
        actionButton.setOnClickListener(operatorClickListener);
        actionButton.setTypeface(typeUrw);

        equalButton = (Button) rootView.findViewById(R.id.equal);
        equalButton.setOnClickListener(operatorClickListener);
        equalButton.setTypeface(typeUrw);

        transTypeLayout = (RelativeLayout) findViewById(R.id.trans_type_rl);
        transTypeGroup = (RadioGroup) findViewById(R.id.trans_type_tab_rg);
        findTabButtons();
        transTypeGroup.setOnCheckedChangeListener(this);
        checkedTabId = R.id.payout_tab_btn;
    }

    /**
     * Loads an external value. With resetAll the value replaces the whole expression as one token;
     * otherwise an ongoing expression keeps its tokens and is only shown again. With needDismiss
     * and at most one token, the next digit or dot starts over.
     */
    public void setInputValue(String value, boolean resetAll, boolean needDismiss) {
        resetIfCleared();
        currentInput = trimZeros(value);
        if (resetAll) {
            currentSegment = "";
            pendingOperator = "";
            hasDecimal = false;
            setOperating(false);
            okButton.setVisibility(View.VISIBLE);
            equalButton.setVisibility(View.GONE);
            inputTokens.clear();
            inputTokens.add(currentInput);
        } else if (inputTokens.size() > 1) {
            notifyExpression();
        } else {
            setOperating(false);
        }
        // Seeds the token list when it is empty, so later operators and deletes have a number to
        // work on.
        if (!"".equals(currentInput) && inputTokens.isEmpty()) {
            inputTokens.clear();
            inputTokens.add(currentInput);
        }
        if (inputTokens.size() <= 1 && needDismiss) {
            resultShown = true;
        }
    }

    public void findTabButtons() {
        payoutTab = (RadioButton) this.findViewById(R.id.payout_tab_btn);
        incomeTab = (RadioButton) this.findViewById(R.id.income_tab_btn);
        transferTab = (RadioButton) this.findViewById(R.id.transfer_tab_btn);
        otherTab = (RadioButton) this.findViewById(R.id.other_tab_btn);
    }

    /**
     * Adds a digit to the operand after an operator. A lone "0" segment is replaced rather than
     * extended and a second zero is ignored, a third decimal is refused, and nothing is added
     * while overLimit is set. If the new result's magnitude reaches maxAmount, the limit hint is
     * shown and overLimit is set with the digit kept in the list; otherwise the result and the
     * expression are shown.
     */
    public void appendDigit(String inputDigit) {
        try {
            boolean replaceLast;

            if ("0".equals(currentSegment)) {
                // 当第一个字符为0时输入0，不做任何处理
                if ("0".equals(inputDigit)) {
                    return;
                } else {
                    currentSegment = inputDigit;
                    replaceLast = true;
                }
            } else {
                replaceLast = false;
                // 当小数点后（包括小数点）有第3位字符输入时，不做任何处理
                if (!(currentSegment.contains(".") && currentSegment.length() > 3
                        && currentSegment.charAt(currentSegment.length() - 3) == '.')) {
                    currentSegment += inputDigit;
                } else {
                    return;
                }
            }

            // The segment has already been extended at this point, but the token list has not.
            if (overLimit) {
                return;
            }

            if (replaceLast) {
                // Replaces the "0" token, so "0" followed by 5 reads as 5.
                inputTokens.set(inputTokens.size() - 1, inputDigit);
            } else {
                inputTokens.add(inputDigit);
            }

            String tokensCalcResult = getCostResult();
            if (maxAmount == null) {
                maxAmount = new BigDecimal("999999999.99");
            }

            // Compares the absolute value, so negative results are capped the same way; e.g.
            // 999999999 + 1 reaches the default limit.
            if (BigDecimal.valueOf(Math.abs(Double.valueOf(tokensCalcResult).doubleValue())).compareTo(this.maxAmount) >= 0) {
                String maxPrompt = BaseApplication.application.getString(R.string.NewDigitInputPanel_res_id_1);

                showHint(maxPrompt);
                overLimit = true;
            } else {
                setNumberResult(getCostResult());
                notifyExpression();
            }
        } catch (Exception e) {
            LogHelper.logDebug(TAG, e.getMessage());
            resetInput();
        }
    }

    /**
     * Runs only with an operator in the list: it enters operator mode and sends the joined tokens
     * as a hint, e.g. ["12","+","3",".","5"] shows "12+3.5".
     */
    public void notifyExpression() {
        if (inputTokens.size() > 1) {
            setOperating(true);
            StringBuilder costFormula = new StringBuilder();
            int costVecSize = inputTokens.size();
            for (int i = 0; i < costVecSize; i++) {
                costFormula.append(inputTokens.get(i));
            }
            if (digitPanelListener != null) {
                digitPanelListener.onHint(costFormula.toString());
            }
        }
    }

    /**
     * The listener is told of the mode, and the field is updated, only when a listener is set;
     * without one, operating keeps its old value.
     */
    public void setOperating(boolean operating) {
        if (operating) {
            if (digitPanelListener != null) {
                digitPanelListener.onOperating(true);
                this.operating = true;
            }
        } else {
            if (digitPanelListener != null) {
                digitPanelListener.onOperating(false);
                this.operating = false;
            }
        }
    }

    /**
     * Shown at most once, as recorded in AppPreferences: the tip view is added near the top right
     * of this panel, and TipDismissRunnable fades it out and removes it 3 seconds later.
     */
    public void showTip() {
        if (!AppPreferences.isDeleteBtnKeypadTipShown()) {
            String tip = BaseApplication.application.getString(R.string.NewDigitInputPanel_res_id_0);
            View root = View.inflate(context, R.layout.popup_tip_view, null);
            TextView tipText = (TextView) root.findViewById(R.id.tip_tv);
            tipText.setText(tip);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ContextDimensionsKt.dimensionToPx(context, 69.0f);
            layoutParams.topMargin = ContextDimensionsKt.dimensionToPx(context, 130.0f);
            this.addView(root, layoutParams);
            this.postDelayed(new TipDismissRunnable(this, root), 3000L);
            AppPreferences.setDeleteBtnKeypadTipShown(true);
        }
    }

    /**
     * onResult gets the amount to display, onHint an expression or a warning, onOperating the
     * mode, onTabChanged the tab index 0 to 2, and onFinish the value when OK is pressed.
     */
    public interface DigitPanelListener {
        void onFinish(String result);

        void onResult(String formula);

        void onHint(CharSequence word);

        void onTabChanged(RadioGroup group, int checkedId, int index);

        void onOperating(boolean value);
    }

    public class DigitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onDigitClick(view);
        }
    }

    public class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onActionClick(view);
        }
    }

    public class OperatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onOperatorClick(view);
        }
    }

}
