/*
 * Implements a keypad that edits the number shown in an external TextView and does simple addition
 * and subtraction on it. Digit, dot, clear and OK keys build the text in numberDisplay and copy it
 * into mAppend_number (the first operand) or mSecondOperand (the second operand), depending on
 * whether mOperator is set. The add, subtract and equals keys commit operands and call
 * computePending, which writes the result back to the display and to mAppend_number. setNumberBtn
 * must bind the display before any key is used. Long entries trigger a short gray blink driven by
 * a CountDownTimer that posts messages to the WeakHandler, which also hides the type tabs.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

import java.math.BigDecimal;

import unnamed.AutoSizeTextWatcher;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.MoneyFormatUtil;
import unnamed.WeakHandler;

public class CurrencyRateInputPanel extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, WeakHandlerCallback
{
  /**
   * Receives the display text on OK; it is called through the handler, so it runs after
   * finishInput has returned.
   */
  public OnDigitInputFinishListener finishListener;
  public Button mClearBtn;
  public Context context;
  /**
   * Set once a point has been typed into the current operand, so appendDot refuses a second one;
   * reset and the start of a second operand clear it.
   */
  public boolean hasDecimalPoint;
  public DigitButtonClickListener digitListener = new DigitButtonClickListener();
  /**
   * While true, the next digit replaces the display instead of appending to it, and "-" may become
   * a sign; reset sets it back to true.
   */
  public boolean firstPressed = true;
  /**
   * Delivers messages to handleMessage: 1 hides the type tabs, 2 shows them, 3 restores the normal
   * text colour and 4 grays it.
   */
  public WeakHandler handler = new WeakHandler(this);
  public Button equalButton;
  public View contentView;
  public OperatorClickListener operatorListener = new OperatorClickListener();
  public RadioGroup transTypeGroup;
  /**
   * Id of the selected tab; it starts as the payout tab and is updated by onCheckedChanged.
   */
  public int tabType;
  public Button okButton;
  /**
   * Display that all keys edit; it stays null until setNumberBtn is called, and most key handlers
   * read it without a null check.
   */
  public TextView numberDisplay;
  public ArithmeticClickListener arithmeticListener = new ArithmeticClickListener();
  
  public CurrencyRateInputPanel(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    context = paramContext;
    // Inflating with attachToRoot true places the layout inside this panel, and bindButtons needs
    // it there before it looks up the keys.
    contentView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.widget_currency_rate_input_panel, this, true);
    bindButtons();
  }
  
  /**
   * Text that onDigitClick treats as an empty entry; setNumberDisplayText recomputes it on every
   * update.
   */
  public String zeroText = "0.0";
  /**
   * Colour captured by startBlink before graying, so that the blink can restore it.
   */
  public ColorStateList normalTextColors = null;
  public int grayColor = Color.parseColor("#DBDBDB");
  public ColorStateList grayTextColors = ColorStateList.valueOf(grayColor);
  
  /**
   * Writing through here keeps zeroText in step with the display and starts the blink when the
   * entry is long; with no display bound it does nothing.
   */
  private void setNumberDisplayText(String newText)
  {
    if (numberDisplay != null)
    {
      numberDisplay.setText(newText);
      if ((numberDisplay instanceof CostButton))
      {
        // For a CostButton, zeroText gets one "0" for each scale step above one: scale 2 gives
        // "0.00", scale 4 gives "0.0000", and scale 0 or 1 leaves "0.0".
        zeroText = "0.0";
        CostButton costButton = (CostButton)numberDisplay;
        if (costButton.isTruncated()) {
          startBlink();
        }
        for (int i = 2; i <= costButton.getScale(); i++) {
          zeroText += "0";
        }
      }
      else
      {
        zeroText = "0.00";
        String text = numberDisplay.getText().toString();
        // A plain display blinks from nine characters, or from ten when a leading "-" takes one:
        // "123456789" blinks and "-12345678" does not.
        int mosaicCount = 9;
        if (text.startsWith("-"))
        {
          mosaicCount = 10;
        }
        if (text.length() >= mosaicCount) {
          startBlink();
        }
      }
    }
  }
  
  public final boolean isDisplayEditText()
  {
    return numberDisplay instanceof EditText;
  }
  
  public void setOnDigitLimitWarningListener(OnDigitLimitWarningListener l) {}
  
  /**
   * Digits go to digitListener; dot, clear and OK go to operatorListener; add, subtract and equals
   * go to arithmeticListener and also get the bold asset font.
   */
  public final void bindButtons()
  {
    ((Button)contentView.findViewById(R.id.one)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.two)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.three)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.four)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.five)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.six)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.seven)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.eight)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.nine)).setOnClickListener(digitListener);
    ((Button)contentView.findViewById(R.id.zero)).setOnClickListener(digitListener);
    
    ((Button)contentView.findViewById(R.id.dot)).setOnClickListener(operatorListener);
    mClearBtn = ((Button)contentView.findViewById(R.id.clear));
    mClearBtn.setOnClickListener(operatorListener);
    okButton = ((Button)contentView.findViewById(R.id.ok));
    okButton.setOnClickListener(operatorListener);
    
    Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/Sui-Cardniu-Bold.otf");
    Button addButton = (Button)contentView.findViewById(R.id.add);
    addButton.setOnClickListener(arithmeticListener);
    addButton.setTypeface(fontFace);
    Button subtractButton = (Button)contentView.findViewById(R.id.subtract);
    subtractButton.setOnClickListener(arithmeticListener);
    subtractButton.setTypeface(fontFace);
    equalButton = ((Button)contentView.findViewById(R.id.equal));
    equalButton.setOnClickListener(arithmeticListener);
    equalButton.setTypeface(fontFace);
    // The tab group is looked up on this panel, which holds the inflated layout.
    transTypeGroup = ((RadioGroup)findViewById(R.id.trans_type_tab_rg));
    transTypeGroup.setOnCheckedChangeListener(this);
    tabType = R.id.payout_tab_btn;
  }
  
  /**
   * Chooses formatFourDecimal over formatTwoDecimal wherever an operand or a result is formatted.
   */
  public boolean use4Rounding = false;
  /**
   * First operand, and after computePending the running result; an empty string means there is no
   * first operand yet.
   */
  public String mAppend_number = "";
  /**
   * Second operand, typed after an operator; it is cleared after each computation.
   */
  public String mSecondOperand = "";
  // Alternates the display colour every tick (message 4: gray, message 3: normal)
  public CountDownTimer blinkTimer = new CountDownTimer(300L, 100L)
  {
    // Tracks which colour the next tick sets; onFinish resets it so that the next blink again
    // starts with gray.
    public boolean showing = true;
    
    // The final message restores the normal colour, whatever the last tick set.
    public void onFinish()
    {
      Message msg = new Message();
      msg.what = 3;
      handler.sendMessage(msg);
      showing = true;
    }
    
    public void onTick(long millisUntilFinished)
    {
      Message msg = new Message();
      if (showing)
      {
        msg.what = 4;
        showing = false;
      }
      else
      {
        msg.what = 3;
        showing = true;
      }
      handler.sendMessage(msg);
    }
  };
  
  public void setUse4Rounding(boolean use4Rounding)
  {
    this.use4Rounding = use4Rounding;
  }
  
  /**
   * Upper bound for a computed result; set to 999999999 on first use when it is still null.
   */
  public BigDecimal maxValue;
  /**
   * Pending operator: "" when there is none, otherwise "+" or "-".
   */
  public String mOperator = "";
  /**
   * When set, the next digit or dot first performs a full clear through the clear button; an
   * operator key drops the flag instead.
   */
  public boolean mClearFlag = false;
  /**
   * When true, "-" pressed before any entry becomes a minus sign instead of an operator.
   */
  public boolean mNegativeFlag = true;
  
  public void setClearDigitInput(boolean isDigitClearInput)
  {
    mClearFlag = isDigitClearInput;
  }
  
  /**
   * Reads both operands as doubles, and with no second operand the first is reused, so "5 + ="
   * gives 10. "+" adds, and "-" subtracts the second from the first: with "7" and "2", "-" passes
   * 5 to the formatter. A result above maxValue is dropped and the formatted first operand is
   * shown again. Any parse failure, such as an empty first operand, shows "0".
   */
  public void computePending()
  {
    try
    {
      double mVal1 = Double.parseDouble(mAppend_number);
      String temp2 = mSecondOperand;
      if ("".equals(mSecondOperand)) {
        temp2 = mAppend_number;
      }
      mSecondOperand = temp2;
      double mVal2 = Double.parseDouble(temp2);
      if ("+".equals(mOperator))
      {
        if (use4Rounding) {
          mAppend_number = MoneyFormatUtil.formatFourDecimal(mVal2 + mVal1);
        } else {
          mAppend_number = MoneyFormatUtil.formatTwoDecimal(mVal2 + mVal1);
        }
      }
      else if ("-".equals(mOperator)) {
        if (use4Rounding) {
          mAppend_number = MoneyFormatUtil.formatFourDecimal(mVal1 - mVal2);
        } else {
          mAppend_number = MoneyFormatUtil.formatTwoDecimal(mVal1 - mVal2);
        }
      }
      if (maxValue == null) {
        maxValue = new BigDecimal("999999999");
      }
      boolean exceed = new BigDecimal(mAppend_number).compareTo(maxValue) > 0;
      if (exceed)
      {
        if (use4Rounding) {
          mAppend_number = MoneyFormatUtil.formatFourDecimal(mVal1);
        } else {
          mAppend_number = MoneyFormatUtil.formatTwoDecimal(mVal1);
        }
        setNumberDisplayText(mAppend_number);
        mSecondOperand = "";
      }
      else
      {
        setNumberDisplayText(mAppend_number);
        // Reading the display back keeps mAppend_number equal to the text that is shown.
        mAppend_number = numberDisplay.getText().toString();
        mSecondOperand = "";
      }
    }
    catch (Exception exception)
    {
      LogHelper.logDetailed("", "trans", "CurrencyRateInputPanel", "" + mAppend_number);
      setNumberDisplayText("0");
      mSecondOperand = "";
    }
  }
  
  public boolean ready = true;
  
  public class DigitButtonClickListener
    implements OnClickListener
  {
    public DigitButtonClickListener() {}
    
    public void onClick(View view)
    {
      onDigitClick(view);
    }
  }
  
  /**
   * The first digit after an operator resets the display to "0" so that it starts the second
   * operand. A display equal to "0" or to zeroText counts as empty, and while firstPressed is true
   * the digit replaces the display. With "12" shown and firstPressed false, pressing 3 gives
   * "123".
   */
  public void onDigitClick(View view)
  {
    // A pending clear runs first, so its reset restores firstPressed before the digit is placed.
    clearPendingInput();
    if (("".equals(mOperator)) || (!"".equals(mSecondOperand)))
    {
    }
    else
    {
      setNumberDisplayText("0");
      hasDecimalPoint = false;
    }
    String current = numberDisplay.getText().toString();
    if (("0".equalsIgnoreCase(current)) || (zeroText.equalsIgnoreCase(current))) {
      current = "";
    }
    String accumulator = ((Button)view).getText().toString();
    if (!firstPressed) {
      accumulator = current + accumulator;
    }
    setNumberDisplayText(accumulator);
    // Only the stored operand is cut to nine characters while the display keeps the full text;
    // "1234567890" shows in full but stores "123456789".
    if (accumulator.length() > 9) {
      accumulator = accumulator.substring(0, accumulator.length() - 1);
    }
    if ("".equals(mOperator)) {
      mAppend_number = accumulator;
    }else{
      mSecondOperand = accumulator;
    }
    setFirstPressed(false);
  }
  
  public void setFirstPressed(boolean isFirstPressed)
  {
    firstPressed = isFirstPressed;
    LogHelper.logDebug("CurrencyRateInputPanel", "setFirstPressed, mFirstPressed: " + firstPressed);
  }
  
  public class OperatorClickListener
    implements OnClickListener
  {
    public OperatorClickListener() {}
    
    public void onClick(View view)
    {
      onControlClick(view);
    }
  }
  
  /**
   * Clear goes through reset, which sets firstPressed to true, and skipping setFirstPressed(false)
   * keeps it that way.
   */
  public void onControlClick(View view)
  {
    boolean isExecution = true;
    int id = view.getId();
    if (id == R.id.dot) {
      appendDot();
    }else if (id == R.id.clear) {
      clearInput();
      isExecution = false;
    }else if (id == R.id.ok) {
      finishInput();
    }
    if (isExecution) {
      setFirstPressed(false);
    }
  }
  
  public interface OnCheckedChangeListener {}
  
  public abstract interface OnDigitLimitWarningListener {}
  
  public class ArithmeticClickListener
    implements OnClickListener
  {
    public ArithmeticClickListener() {}
    
    public void onClick(View view)
    {
      onArithmeticClick(view);
    }
  }
  
  /**
   * Dropping the clear flag means the digits that follow an operator are not preceded by a full
   * clear.
   */
  public void onArithmeticClick(View view)
  {
    if (mClearFlag) {
      mClearFlag = false;
    }
    int id = view.getId();
    if (id == R.id.add) {
      applyAddOperator();
    }else if (id == R.id.subtract) {
      applySubtract();
    }else if (id == R.id.equal) {
      applyEquals();
    }
    setFirstPressed(false);
  }
  
  /**
   * The shown value is committed first, so a value present before any key press becomes the first
   * operand. A pending "2 + 3" is evaluated before the new "+".
   * "=" replaces OK until evaluated.
   */
  public void applyAddOperator()
  {
    commitDisplayValue();
    if (("".equals(mOperator)) || ("".equals(mSecondOperand))) {
    }else{
      computePending();
    }
    // commitDisplayValue skips a zero display, so with "0" shown and nothing typed, the display
    // text becomes the first operand here.
    if (TextUtils.isEmpty(mAppend_number)) {
      mAppend_number = numberDisplay.getText().toString();
    }
    mOperator = "+";
    okButton.setVisibility(View.GONE);
    equalButton.setVisibility(View.VISIBLE);
  }
  
  /**
   * commitDisplayValue runs first and clears firstPressed whenever the display holds a nonzero
   * number, so "-" becomes a sign only when nothing nonzero is shown and nothing has been typed.
   */
  public void applySubtract()
  {
    commitDisplayValue();
    if ((mNegativeFlag) && (firstPressed)) {
      // No operator is stored, and onArithmeticClick then clears firstPressed, so the next digit
      // appends to the sign: pressing 5 gives "-5".
      setNumberDisplayText("-");
    } else {
      if (("".equals(mOperator)) || ("".equals(mSecondOperand))) {
      }else{
        computePending();
      }
      if (TextUtils.isEmpty(mAppend_number)) {
        mAppend_number = numberDisplay.getText().toString();
      }
      mOperator = "-";
      okButton.setVisibility(View.GONE);
      equalButton.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Copies a nonzero display value, formatted, into mAppend_number when no second operand is
   * pending; a zero, a lone "-" or text that does not parse leaves the operands unchanged.
   */
  public final void commitDisplayValue()
  {
    String str = numberDisplay.getText().toString();
    double mVal = 0.0D;
    if (!TextUtils.equals("-", str)) {
      try
      {
        mVal = Double.parseDouble(str);
        if ((mVal != 0.0D) && ("".equals(mSecondOperand)))
        {
          if (use4Rounding) {
            mAppend_number = MoneyFormatUtil.formatFourDecimal(mVal);
          } else {
            mAppend_number = MoneyFormatUtil.formatTwoDecimal(mVal);
          }
          setFirstPressed(false);
        }
      }
      catch (NumberFormatException e)
      {
        LogHelper.logCaught("流水", "trans", "CurrencyRateInputPanel", e);
      }
    }
  }
  
  /**
   * Without a first operand nothing is computed, but the keys and the operator are still reset, so
   * later digits edit the first operand again.
   */
  public void applyEquals()
  {
    if (!"".equals(mAppend_number)) {
      computePending();
    }
    okButton.setVisibility(View.VISIBLE);
    equalButton.setVisibility(View.GONE);
    mOperator = "";
  }
  
  public void clearInput()
  {
    if (mClearFlag) {
      mClearFlag = false;
    }
    reset();
  }
  
  /**
   * Returns every operand, flag and key to the start state; both the clear key and the
   * pending-clear path end here.
   */
  public void reset()
  {
    setNumberDisplayText("0");
    hasDecimalPoint = false;
    firstPressed = true;
    mAppend_number = "";
    mSecondOperand = "";
    mOperator = "";
    okButton.setVisibility(View.VISIBLE);
    equalButton.setVisibility(View.GONE);
  }
  
  /**
   * The click runs onControlClick on the clear key, which resets the panel and leaves firstPressed
   * true.
   */
  public void clearPendingInput()
  {
    if (mClearFlag)
    {
      mClearFlag = false;
      mClearBtn.performClick();
    }
  }
  
  /**
   * Chooses the operand the same way onDigitClick does. A point is added only when the entry has
   * none and is not a lone "-": with firstPressed the entry becomes "0.", otherwise "12" becomes
   * "12.".
   */
  public void appendDot()
  {
    clearPendingInput();
    if (("".equals(mOperator)) || (!"".equals(mSecondOperand)))
    {
    }
    else
    {
      setNumberDisplayText("0");
      hasDecimalPoint = false;
    }
    String current = numberDisplay.getText().toString();
    if ((!hasDecimalPoint) && (!current.contains(".")) && (!"-".equals(current)))
    {
      String accumulator;
      if (firstPressed) {
        accumulator = "0.";
      } else {
        accumulator = current + ".";
      }
      setNumberDisplayText(accumulator);
      if ("".equals(mOperator)) {
        mAppend_number = accumulator;
      }else{
        mSecondOperand = accumulator;
      }
      hasDecimalPoint = true;
    }
  }
  
  public void setOnDigitInputFinishListener(OnDigitInputFinishListener finishListener)
  {
    this.finishListener = finishListener;
  }
  
  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {}
  
  public void setNumberBtn(TextView tv)
  {
    setNumberBtn(tv, true);
  }
  
  /**
   * Binds the display and preloads its numeric text, formatted, as the first operand; text that
   * does not parse is logged and leaves mAppend_number as it was. needWatch adds an
   * AutoSizeTextWatcher to the display.
   */
  public void setNumberBtn(TextView tv, boolean needWatch)
  {
    numberDisplay = tv;
    String tvText = numberDisplay.getText().toString();
    if (!TextUtils.isEmpty(tvText))
    {
      double mVal = 0.0D;
      try
      {
        mVal = Double.parseDouble(tvText);
        if (use4Rounding) {
          mAppend_number = MoneyFormatUtil.formatFourDecimal(mVal);
        } else {
          mAppend_number = MoneyFormatUtil.formatTwoDecimal(mVal);
        }
      }
      catch (NumberFormatException e)
      {
        LogHelper.logCaught("流水", "trans", "CurrencyRateInputPanel", e);
      }
    }
    if (needWatch) {
      attachWatcher();
    }
  }
  
  public final void attachWatcher()
  {
    numberDisplay.addTextChangedListener(new AutoSizeTextWatcher(numberDisplay, context));
  }
  
  /**
   * Only an EditText display hides the panel. The listener runs later through the handler and
   * reads the display at that time through getDisplayValue.
   */
  public void finishInput()
  {
    if (isDisplayEditText()) {
      setVisibility(View.GONE);
    }
    OnDigitInputFinishListener listener = finishListener;
    if (listener != null) {
      handler.post(new Runnable()
      {
        public void run()
        {
          String result = getDisplayValue();
          finishListener.onFinish(result);
        }
      });
    }
  }
  
  /**
   * A missing display gives "0", and a lone "-" or "." is replaced by "0" both in the result and
   * on screen.
   */
  public String getDisplayValue()
  {
    if (numberDisplay == null) {
      return "0";
    }
    String displayValue = numberDisplay.getText().toString();
    if (("-".equals(displayValue)) || (".".equals(displayValue)))
    {
      displayValue = "0";
      setNumberDisplayText(displayValue);
    }
    return displayValue;
  }
  
  // Flashes the display text to warn that the digit limit is reached
  public final void startBlink()
  {
    // Restarting cancels a running blink first; if that blink left the display gray, the saved
    // colour is put back before it is read again, so normalTextColors never captures the gray.
    blinkTimer.cancel();
    if ((normalTextColors != null) && (numberDisplay.getTextColors().equals(grayTextColors))) {
      numberDisplay.setTextColor(normalTextColors);
    }
    normalTextColors = numberDisplay.getTextColors();
    blinkTimer.start();
  }
  
  /**
   * The tab group is hidden through the handler rather than directly, and ready records that the
   * tabs are gone.
   */
  public void hideTypeTabs()
  {
    handler.sendEmptyMessage(1);
    ready = false;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
      transTypeGroup.setVisibility(View.GONE);
      break;
    case 2: 
      transTypeGroup.setVisibility(View.VISIBLE);
      break;
    case 3: 
      if (normalTextColors != null) {
        numberDisplay.setTextColor(normalTextColors);
      }
      break;
    case 4: 
      numberDisplay.setTextColor(grayTextColors);
    }
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // The transfer tab leaves tabType unchanged
    if (checkedId == R.id.payout_tab_btn)
    {
      if (tabType != R.id.payout_tab_btn) {
        tabType = checkedId;
      }
    }
    else if (checkedId == R.id.income_tab_btn)
    {
      if (tabType != R.id.income_tab_btn) {
        tabType = checkedId;
      }
    }
    else if (checkedId != R.id.transfer_tab_btn)
    {
      // Any id outside the four tabs is ignored, so tabType keeps the last recognised tab.
      if ((checkedId == R.id.drawback_tab_btn) && (tabType != R.id.drawback_tab_btn)) {
        tabType = checkedId;
      }
    }
  }
  
  /**
   * After this call, "-" always acts as the subtract operator.
   */
  public void disableNegative()
  {
    mNegativeFlag = false;
  }
  
  public static abstract interface OnDigitInputFinishListener
  {
    public abstract void onFinish(String paramString);
  }
}
