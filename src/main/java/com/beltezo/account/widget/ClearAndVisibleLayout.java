/*
 * Compound password field that inflates its own children into this LinearLayout. An eye icon
 * switches the field between masked and plain-text input. A text watcher rates the password's
 * strength on every edit and shows a tip line with a label and a coloured bar, hidden while the
 * field is empty. A typeface set by the caller is stored so it can be put back when masking resets
 * the field's font.
 */
package com.beltezo.account.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.widget.ClearableEditText;

import unnamed.BaseApplication;
import unnamed.DrawableUtils;

/**
 * 自定义密码输入框，包括可清除和可显示功能
 *
 */
public class ClearAndVisibleLayout extends LinearLayout implements View.OnClickListener{

    public ClearableEditText passwordEdit;
    public ImageView visibleToggleIcon;
    public View container;
    /**
     * Null until setTypeface is called; reapplied on masking because setting a password input type
     * switches a TextView to a monospace typeface.
     */
    public Typeface typeface;

    //密码强度
    public LinearLayout passwordTipLayout;
    public TextView passwordTipText;
    public View passwordTipView;

    public ClearAndVisibleLayout(Context context) {
        this(context, null, 0);
    }

    public ClearAndVisibleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the children exist before any other method runs.
     */
    public ClearAndVisibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as root attaches the children and returns this layout itself, so
        // container is this view.
        container = LayoutInflater.from(context).inflate(R.layout.clear_visiable_password_layout, this);
        passwordEdit = container.findViewById(R.id.password_et);
        visibleToggleIcon = container.findViewById(R.id.visible_password_iv);
        passwordTipLayout = container.findViewById(R.id.ll_password_tip);
        passwordTipText = container.findViewById(R.id.tv_password_tip);
        passwordTipView = container.findViewById(R.id.view_password_tip);

        //新增密码强度显示
        passwordTipLayout.setVisibility(GONE);
        passwordEdit.addTextChangedListener(new PasswordStrengthWatcher());
        visibleToggleIcon.setOnClickListener(this);
        visibleToggleIcon.setVisibility(VISIBLE);
        // Starts masked, which also sets the closed-eye icon and moves the cursor to the end.
        setPasswordVisible(false);
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.visible_password_iv) {
            // The current state is read from the input type instead of a flag: only the exact
            // visible-password combination counts as shown, and any other type is treated as
            // hidden and turns visible.
            if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                setPasswordVisible(false);
            } else {
                setPasswordVisible(true);
            }
        }
    }

    private void setPasswordVisible(boolean visible) {
        if (visible) {
            visibleToggleIcon.setImageDrawable(DrawableUtils.getTintedDrawable(BaseApplication.application,
                    com.beltezo.widget.R.drawable.icon_eye_open_v12, Color.parseColor("#AAAAAA")));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            visibleToggleIcon.setImageDrawable(DrawableUtils.getTintedDrawable(BaseApplication.application,
                    com.beltezo.widget.R.drawable.icon_eye_close_v12, Color.parseColor("#AAAAAA")));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (typeface != null) {
                passwordEdit.setTypeface(typeface);
            }
        }
        //显示状态改变后，需要将光标重新定位到文字末尾
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * 设置输入框可清楚
     *
     * @param hasClear
     */
    public void setClearBtn(boolean hasClear) {
        passwordEdit.setClearBtn(hasClear);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // The typeface is stored even when the field is absent, so a later switch to masked mode
        // can still apply it.
        if (passwordEdit != null) {
            passwordEdit.setTypeface(typeface);
        }
    }

    public class PasswordStrengthWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text only hides the tip; the last label and bar stay set for when it shows
            // again.
            if(s.length() == 0) {
                passwordTipLayout.setVisibility(GONE);
            }
            else {
                passwordTipLayout.setVisibility(VISIBLE);
                String str = s.toString();
                int len = str.length();

                // 密码长度至少有8位，包含字母大小写、数字和特殊符号中的四类，且不重复字符大于等于6时为密码强度强
                // 密码长度至少有6位，包含字母大小写、数字和特殊符号四类中的两类，且不重复字符大于等于5时密码强度中
                // 除上述情况为密码强度弱
                if(len >= 8 && countCharTypes(str, len) >= 4 && countUniqueChars(str, len) >= 6) {
                    passwordTipText.setText(getResources().getText(com.zenlanix.lib.base.R.string.password_high));
                    passwordTipView.setBackgroundResource(com.beltezo.account.R.drawable.password_tip_high);
                }
                else if(len >= 6 && countCharTypes(str, len) >= 2 && countUniqueChars(str, len) >= 5) {
                    passwordTipText.setText(getResources().getText(com.zenlanix.lib.base.R.string.password_mid));
                    passwordTipView.setBackgroundResource(com.beltezo.account.R.drawable.password_tip_mid);
                }
                else {
                    passwordTipText.setText(getResources().getText(com.zenlanix.lib.base.R.string.password_low));
                    passwordTipView.setBackgroundResource(com.beltezo.account.R.drawable.password_tip_low);
                }
            }
        }

        /**
         * Each character falls into one class; anything outside ASCII letters and digits,
         * including spaces and non-Latin letters, counts as special. The result is 0 to 4, and 0
         * only for empty text.
         */
        public final int countCharTypes(String str, int len) {
            int temp1=0, temp2=0, temp3=0, temp4=0;
            for(int i = 0; i < len; i++){
                if(str.charAt(i)>='a' && str.charAt(i)<='z')
                    temp1 = 1;
                else if(str.charAt(i)>='A' && str.charAt(i)<='Z')
                    temp2 = 1;
                else if(str.charAt(i)>='0' && str.charAt(i)<='9')
                    temp3 = 1;
                else
                    temp4 = 1;
            }

            return temp1+temp2+temp3+temp4;
        }

        /**
         * Counts a character only at its last occurrence, when no later character equals it; count
         * starts at 1 for the final character, whose inner loop never runs. For "aab", i=0 breaks
         * at j=1, and i=1 reaches j=2 unmatched, giving 2.
         */
        public final int countUniqueChars(String str, int len) {
            // Lengths 0 and 1 return directly, since the starting count of 1 would be wrong for
            // empty text.
            if(len <= 1) return len;
            int count = 1;
            for(int i = 0; i < len; i++) {
                for (int j = i + 1; j < len; j++) {
                    if(str.charAt(i) == str.charAt(j)){
                        break;
                    }
                    else if(j == len-1) {
                        count++;
                    }

                }
            }
            return count;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
