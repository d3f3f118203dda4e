/*
 * Collects keypad input as text in inputBuffer and reports each change to a DigitInputListener
 * instead of showing it. Digits append, delete removes the last character, a long press clears,
 * and dot adds a decimal point under the rules of appendDot. A second path, chosen by decimalMode,
 * keeps the entry in currentNumber and a token list. OK resets that token state but keeps
 * inputBuffer.
 */
package com.beltezo.widget;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.beltezo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.MoneyFormatUtil;
import unnamed.WeakHandler;

public class DigitInputPanel extends RelativeLayout implements WeakHandlerCallback
{
  public DigitClickListener digitListener = new DigitClickListener();
  public boolean firstPressed = true;
  public boolean mClearFlag = false;
  public Context context;
  public boolean decimalEntered;
  public DigitInputListener digitPanelListener;
  public RelativeLayout resultLayout;
  public Button deleteButton;
  public View contentView;
  public WeakHandler handler = new WeakHandler(this);
  /**
   * Entry split into number fragments and "+"/"-" signs, which getCostResult and getSecondNum read
   * from the end.
   */
  public List<String> tokens = new ArrayList<>();
  public String currentNumber = "";
  public String pendingNumber = "";
  public ActionClickListener actionListener = new ActionClickListener();
  
  public DigitInputPanel(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    context = paramContext;
    contentView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.figure_input_panel, this, true);
    bindButtons();
  }
  
  public boolean digitsEnabled = true;
  /**
   * When set, appendDot removes the last character before it adds a point.
   */
  public boolean deleteOnDot = false;
  /**
   * Selects the token path in appendDot instead of the inputBuffer path.
   */
  public boolean decimalMode = false;
  /**
   * When set, the next dot clears the entry first; delete and OK drop the flag.
   */
  public boolean clearOnNext = false;
  /**
   * Text reported to the listener; clearInput replaces it with an empty builder.
   */
  public StringBuilder inputBuffer = new StringBuilder();
  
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

    deleteButton = ((Button)contentView.findViewById(R.id.delete));
    deleteButton.setOnClickListener(actionListener);
    // Returning true consumes the long press, so it clears the whole entry without the plain click
    // also deleting a character.
    deleteButton.setOnLongClickListener(new OnLongClickListener()
    {
      public boolean onLongClick(View v)
      {
        clearInput();
        return true;
      }
    });
  }
  
  public void setClearDigitInput(boolean isDigitClearInput)
  {
    mClearFlag = isDigitClearInput;
  }
  
  public void setDigitPanelListener(DigitInputListener listener)
  {
    digitPanelListener = listener;
  }
  
  /**
   * Appends without checking firstPressed or mClearFlag and reports the whole buffer, so "12"
   * followed by 3 reports "123".
   */
  public void onDigitClick(View view)
  {
    String digitText = ((Button)view).getText().toString();
    inputBuffer.append(digitText);
    setNumberResult(inputBuffer.toString());
  }
  
  /**
   * Clears directly rather than through a click, so no other state changes.
   */
  public void clearIfPending()
  {
    if (mClearFlag)
    {
      mClearFlag = false;
      clearInput();
    }
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
      resultLayout.setVisibility(View.GONE);
      break;
    case 2: 
      resultLayout.setVisibility(View.VISIBLE);
    }
  }
  
  public void setTransTypeCheckedState(int selectedId)
  {
    setRadioBtnCheckedState(selectedId);
  }
  
  /**
   * Delete leaves firstPressed as it was; dot and OK clear it, and OK then sets it again through
   * resetState.
   */
  public void onControlClick(View view)
  {
    boolean isFinishInput = false;
    boolean isExecution = true;
    int id = view.getId();
    if (id == R.id.dot)
    {
      if (clearOnNext)
      {
        clearInput();
        clearOnNext = false;
      }
      appendDot();
    }
    else if (id == R.id.delete)
    {
      clearOnNext = false;
      deleteLast();
      isExecution = false;
    }
    else if (id == com.beltezo.trans.R.id.ok)
    {
      clearOnNext = false;
      isFinishInput = true;
    }
    if (isExecution) {
      setFirstPressed(false);
    }
    if (isFinishInput) {
      resetState();
    }
  }
  
  public void setFirstPressed(boolean isFirstPressed)
  {
    firstPressed = isFirstPressed;
  }
  
  /**
   * Does not touch inputBuffer, so the reported text stays as it was typed.
   */
  public final void resetState()
  {
    decimalEntered = false;
    firstPressed = true;
    currentNumber = "";
    pendingNumber = "";
    tokens.clear();
    deleteOnDot = false;
  }
  
  public void clearInput()
  {
    inputBuffer = new StringBuilder();
    setNumberResult("");
  }
  
  /**
   * An empty buffer still reports "", so the listener is refreshed.
   */
  public void deleteLast()
  {
    if (inputBuffer.length() > 0) {
      setNumberResult(inputBuffer.deleteCharAt(inputBuffer.length() - 1).toString());
    } else {
      setNumberResult("");
    }
  }
  
  /**
   * Walks the tokens backwards, joining number fragments until it meets a sign, then adds or
   * subtracts the gathered number; the first token, unless it is "-", adds what remains.
   * ["1","2","+","3"] gives 3 and then 12, so 15; ["-","5"] gives -5; a trailing sign is skipped,
   * so ["5","+"] gives 5.
   */
  private String getCostResult()
  {
    double sum = 0.0D;
    String left = "";
    String token = "";
    int size = tokens.size();
    int lastIndex = size - 1;
    for (int i = lastIndex; i >= 0; i--)
    {
      token = (String)tokens.get(i);
      // A trailing operator is ignored
      if ((i != lastIndex) || ((!"+".equals(token)) && (!"-".equals(token))))
      {
        if (("+".equals(token)) && (!TextUtils.isEmpty(left)))
        {
          sum += Double.valueOf(left).doubleValue();
          left = "";
        }
        else if (("-".equals(token)) && (!TextUtils.isEmpty(left)))
        {
          sum -= Double.valueOf(left).doubleValue();
          left = "";
        }
        else
        {
          left = token + left;
        }
        if ((i == 0) && 
          (!"-".equals(token)) && (!TextUtils.isEmpty(left))) {
          sum += Double.valueOf(left).doubleValue();
        }
      }
    }
    return MoneyFormatUtil.formatTwoDecimal(sum);
  }
  
  /**
   * Joins the tokens back from the end up to the nearest "+" or "-": ["1","2","+","3","4"] gives
   * "34", a list that ends in a sign gives "", and a list with no sign gives everything.
   */
  private String getSecondNum()
  {
    String result = "";
    int size = tokens.size();
    int lastIndex = size - 1;
    for (int i = lastIndex; i >= 0; i--)
    {
      String token = (String)tokens.get(i);
      if ((i == lastIndex) && (("-".equals(token)) || ("+".equals(token)))) {
        return "";
      }
      if (!"-".equals(token))
      {
        if ("+".equals(token)) {
          return result;
        }
        result = token + result;
      }
      else
      {
        return result;
      }
    }
    return result;
  }
  
  private void setRadioBtnCheckedState(int selectedId) {}
  
  /**
   * Changes are reported only through the listener, so with none set the input is built but not
   * shown.
   */
  private void setNumberResult(String result)
  {
    DigitInputListener listener = digitPanelListener;
    if (listener != null) {
      listener.onInput(result);
    }
  }
  
  public class DigitClickListener
    implements OnClickListener
  {
    public DigitClickListener() {}
    
    public void onClick(View view)
    {
      onDigitClick(view);
    }
  }
  
  public class ActionClickListener
    implements OnClickListener
  {
    public ActionClickListener() {}
    
    public void onClick(View view)
    {
      onControlClick(view);
    }
  }
  
  /**
   * A pending clear flag wipes the buffer first. In decimalMode a point goes into currentNumber
   * and tokens, and "" becomes "0." with tokens "0" and ".". Otherwise the point goes into
   * inputBuffer.
   */
  public void appendDot()
  {
    clearIfPending();
    // A pending number allows a new point.
    if (!"".equals(pendingNumber)) {
      decimalEntered = false;
    }
    if (deleteOnDot) {
      deleteLast();
    }
    if (decimalMode)
    {
      if ("".equals(currentNumber))
      {
        currentNumber = "0.";
        tokens.add("0");
        tokens.add(".");
      }
      else
      {
        if (currentNumber.contains(".")) {
          return;
        }
        currentNumber += ".";
        tokens.add(".");
      }
      decimalEntered = true;
    }
    else
    {
      String text = inputBuffer.toString();
      if ((decimalEntered) || (text.contains("."))) {
        return;
      }
      // A lone "-" or empty text reports "" instead of adding a point.
      if (("-".equals(text)) || (TextUtils.isEmpty(text))) {
        text = "";
      } else {
        text = text + ".";
      }
      inputBuffer = new StringBuilder(text);
      try
      {
        setNumberResult(text);
        // The token list is replaced by the whole text, so "12" becomes "12." with tokens ["12."].
        tokens.clear();
        tokens.add(text);
        // decimalEntered then blocks further points until resetState runs or a pending number
        // clears it.
        decimalEntered = true;
      }
      catch (Exception e)
      {
        LogHelper.logCaught("", "MyMoney", "CurrencyRateInputPanel", e);
        clearInput();
      }
    }
  }
  
  public static abstract interface DigitInputListener
  {
    public abstract void onInput(String paramString);
  }
}
