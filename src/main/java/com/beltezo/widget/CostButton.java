/*
 * Amount button: setText turns a numeric string into a grouped number with a fixed count of
 * decimals unless useNormalText is set, and getText undoes the grouping so callers get a plain
 * number string with '.' as the decimal point. A long press opens a paste popup at the last
 * touch-down point when the clipboard has text. onPaste routes the clipboard text through setText,
 * so pasted amounts are formatted the same way as typed ones. truncated records whether the last
 * formatAmount call cut digits off.
 */
package com.beltezo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;

/**
 * 金额显示按钮，按千分位和小数位数格式化文本，长按可粘贴剪贴板内容
 */
public class CostButton extends CommonButton implements QuickMenuPopup.PasteListener{
	public Context appContext;
	public boolean truncated = false;

	public static final DecimalFormat WHOLE_FORMAT = new DecimalFormat("###,##0");
	public static final DecimalFormat DOT_FORMAT = new DecimalFormat("###,##0.");
	public static final DecimalFormat SCALE1_FORMAT = new DecimalFormat("###,##0.0");
	public static final DecimalFormat SCALE2_FORMAT = new DecimalFormat("###,##0.00");
	public static final DecimalFormat SCALE3_FORMAT = new DecimalFormat("###,##0.000");
	public static final DecimalFormat SCALE4_FORMAT = new DecimalFormat("###,##0.0000");
	/**
	 * Indexed by the number of decimals to show: index 0 keeps a trailing separator, so scale 0
	 * applied to "12.5" first cuts it to "12." and then prints "12.".
	 */
	public static final DecimalFormat[] SCALE_FORMATS = new DecimalFormat[]{DOT_FORMAT, SCALE1_FORMAT, SCALE2_FORMAT, SCALE3_FORMAT, SCALE4_FORMAT};
	/**
	 * 分级分隔符，2,130,456.24 中的","
	 */
	public String groupingSeparator = "";
	/**
	 * Taken from the default locale, like the patterns above, so getText can map what the formats
	 * print back to '.'.
	 */
	public char decimalSeparator;
	/**
	 * Upper-bounded by setScale to SCALE_FORMATS.length - 1, that is 4.
	 */
	public int scale = 2;
	public QuickMenuPopup pastePopup;
	//记录点击button时的坐标
	public float downX, downY;
	/**
	 * Once true, setText no longer resets scale to its default of 2.
	 */
	public boolean scaleSet = false;
	public boolean useNormalText = false;

	public CostButton(Context context) {
		this(context, null);
        appContext=context;
	}
	
	public CostButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        appContext=context;
		setLongClickable(true);
		setOnLongClickListener(longClickListener);
		// The popup reports back through onPaste, which this class implements.
		pastePopup = new QuickMenuPopup(context);
		pastePopup.setListener(this);
		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		groupingSeparator = String.valueOf(symbols.getGroupingSeparator());
		decimalSeparator = symbols.getDecimalSeparator();
		this.setTypeface(ResourcesCompat.getFont(appContext, R.font.sui_cardniu_bold));
	}

	@Override
	public CharSequence getText(){
		// super.getText is the formatted text as shown, so "1,234.50" comes back as "1234.50".
		String text = super.getText().toString();
		if(groupingSeparator != null){
			//兼容小数点是逗号的情况（欧元等）
			text = text.replace(groupingSeparator, "").replace(decimalSeparator, '.');
		}else{
			//处理各个国家不同的数字
			text = extractDigits(text);
		}
		return text;
	}
	public final String extractDigits(String src) {
        StringBuilder b = new StringBuilder();
        src = src.replace(decimalSeparator, '.'); // 负数，转换不了
        for(int i=0, len=src.length(); i<len; i++) {
            char c = src.charAt(i);
            // Only digits and '.' survive, so group marks, spaces and currency signs all drop out.
            if(c >= '0' && c <= '9' || c == '.') {
                b.append(c);
            }
        }

        return b.toString();
    }
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		String textStr = (text==null?"":text.toString());  //避免null.toString
		if(!useNormalText){
			// The first setText with no prior setScale fixes the scale at 2.
			if(!scaleSet){
				scale = 2;
				scaleSet = true;
			}
			// Text that does not parse as a double, such as locale-formatted input, is normalised:
			// with '.' grouping and ',' decimal, "1.234,5" loses "." to give "1234,5" and then
			// becomes "1234.5".
			try{
				//测试使用double类型能否保存
				Double.parseDouble(textStr);
			}catch(Exception e){
				if(!TextUtils.isEmpty(groupingSeparator)){
					textStr = textStr.replace(groupingSeparator, "");
				}
				//兼容小数点是逗号的国家（欧洲等）
				textStr = textStr.replace(decimalSeparator, '.');
			}
			// Empty text and a lone "-" are shown as they are, without formatting.
			if(!TextUtils.isEmpty(textStr) && !"-".equals(textStr)){
				textStr = formatAmount(textStr);
			}
		}
		// With useNormalText set, the text reaches the view exactly as passed, apart from null
		// becoming "".
		super.setText(textStr, type);
	}
	
	public boolean isTruncated() {
		return truncated;
	}
	
	/**
	 * Returns true even when nothing is shown, so the long press is always consumed.
	 */
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if(hasClipboardText()){
				// The popup is placed from downX and downY, the raw screen coordinates saved in
				// onTouchEvent.
				pastePopup.show(v, 
						ContextDimensionsKt.dimensionToPx(appContext,62.0f), 
						ContextDimensionsKt.dimensionToPx(appContext,44.0f), (int)downX, (int)downY);
			}
			return true;
		}
	};
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//保存button的触摸坐标
		super.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downX = event.getRawX();
			downY = event.getRawY();
		}
		// Returning true makes this view receive every event of each touch sequence, whatever
		// super returned.
		return true;
	}
	
	public boolean hasClipboardText() {
		ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.hasText();
	}

	@Override
	public boolean onPaste(View view) {
		// -1 means the popup has no paste view; false is returned for any other clicked view.
		if(pastePopup.getPasteViewId() != -1 && view.getId() == pastePopup.getPasteViewId()){
			//粘贴剪贴板内容
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence clip = cm.getText();
			if(!TextUtils.isEmpty(clip)){
				setText(clip);
			}
			return true;
		}
		return false;
	}
	
	public String formatAmount(String str){
		double d;
		NumberFormat format = WHOLE_FORMAT;
		try {
			// Reset on every call, so the flag describes only the latest formatted value.
			truncated = false;

			// At most 12 characters, or 13 when a leading '-' takes one of them; the count is
			// taken after commas are stripped.
			int len = str.startsWith("-") ? 13 : 12;
			// 当数字超过12位时，从后面截断字符串
			str = str.replaceAll(",", "");
			if (str.length() > len) {
				truncated = true;
				str = str.substring(0, len);
			}

			// A point at index 0, as in ".5", does not count, so that input keeps WHOLE_FORMAT.
			if (str.indexOf('.') > 0) {
				// Example: "1234567.891" with scale 2 gives scaleCount 3 and index 2, is cut to
				// "1234567.89", and prints "1,234,567.89".
				int scaleCount = str.length() - str.indexOf('.') - 1;
				int index = scaleCount > scale ? scale : scaleCount;
				format = SCALE_FORMATS[index];
				//去掉多余的小数位，防止四舍五入
				if(scaleCount > scale) {
					str = str.substring(0, str.indexOf('.') + scale + 1);
				}
			}
			
			d = Double.parseDouble(str);
			// 超过 999999999.99 时从后面截断
			while (d > 999999999.99D || d < -999999999.99D) {
				// Stops before the string gets shorter than two characters, so it never becomes
				// empty. For example, "12345678901234" is first cut to "123456789012", then this
				// loop drops digits until "123456789" prints as "123,456,789".
				if (str.length() <= 2)
					break;
				str = str.substring(0, str.length() - 1);
				d = Double.parseDouble(str);
			}
		} catch (NumberFormatException e) {
			LogHelper.logCaught("流水", "trans", "CostButton", e);
			// Unparseable input prints zero with whichever pattern was already chosen: "1.2x"
			// chose two decimals and gives "0.00".
			d = 0;
		} catch (Exception e) {
			LogHelper.logCaught("流水", "trans", "CostButton", e);
			// Any other exception returns str as processed so far, without formatting.
			return str;
		}

		return format.format(d);
	}
	
	public void setScale(int scale) {
		this.scale = scale;
		// Values above 4 are clamped to 4; the flag then keeps setText from resetting the scale.
		if(scale > SCALE_FORMATS.length - 1){
			this.scale = SCALE_FORMATS.length - 1;
		}
		
		scaleSet = true;
	}
	
	/**
	 * 获取按钮的显示值
	 */
	public String getRawText(){
		return super.getText().toString();
	}

	public int getScale() {
		return scale;
	}

	public void setUseNormalText(boolean use){
		// This affects only setText; getText still strips separators from whatever is shown.
		this.useNormalText = use;
	}
}
