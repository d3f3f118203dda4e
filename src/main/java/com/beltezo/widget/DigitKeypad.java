/*
 * Configures the calculator panel as a plain keypad: "-" only subtracts, the type tabs are hidden,
 * the finish listener does nothing, and the display gets no size watcher. Its digit key writes the
 * display directly, so it skips the blink and the nine-character trim.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.LogHelper;

public class DigitKeypad
  extends CurrencyRateInputPanel
{
  public DigitKeypad(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initListeners();
  }
  
  public final void initListeners()
  {
    firstPressed = true;
    disableNegative();
    hideTypeTabs();
    setOnDigitInputFinishListener(new CurrencyRateInputPanel.OnDigitInputFinishListener()
    {
      public void onFinish(String result) {}
    });
  }
  
  public void setOnFinishedListener(OnFinishedListener l) {}
  
  @Override
  public void onDigitClick(View view)
  {
    LogHelper.logDebug("DigitKeypad", "handleDigitClicked, mFirstPressed: " + firstPressed);
    // While firstPressed is true, the display is reset to "0" and the digit replaces it.
    if (firstPressed) {
      numberDisplay.setText("0");
    }
    if (("".equals(mOperator)) || (!"".equals(mSecondOperand)))
    {
    }
    else
    {
      numberDisplay.setText("0");
      hasDecimalPoint = false;
    }
    String current = numberDisplay.getText().toString();
    // The empty-entry check uses a fixed "0.00" rather than zeroText.
    if (("0".equalsIgnoreCase(current)) || ("0.00".equalsIgnoreCase(current))) {
      current = "";
    }
    String accumulator = ((Button)view).getText().toString();
    if (!firstPressed) {
      accumulator = current + accumulator;
    }
    numberDisplay.setText(accumulator);
    if ("".equals(mOperator)) {
      mAppend_number = accumulator;
    } else {
      mSecondOperand = accumulator;
    }
    setFirstPressed(false);
  }
  
  @Override
  public void applyAddOperator()
  {
    // Unlike the parent, this does not commit the display first, so the shown text becomes the
    // first operand only through the empty-operand fallback below, and it is not formatted.
    if (("".equals(mOperator)) || ("".equals(mSecondOperand))) {
    }else{
      computePending();
    }
    if (TextUtils.isEmpty(mAppend_number)) {
      mAppend_number = numberDisplay.getText().toString();
    }
    mOperator = "+";
    okButton.setVisibility(View.GONE);
    equalButton.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void setNumberBtn(TextView tv)
  {
    super.setNumberBtn(tv, false);
  }
  
  public void setOkBtnEnableState(boolean enallbe)
  {
    okButton.setEnabled(enallbe);
  }
  
  public static abstract interface OnFinishedListener {}
}
