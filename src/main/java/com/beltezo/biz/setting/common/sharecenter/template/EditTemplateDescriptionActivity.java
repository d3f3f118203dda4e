/*
 * An activity lets the user edit a template description received in the "describe_text" intent
 * extra and returns the edited text under the same key. A text watcher attached in onCreate
 * updates textLength and a counter view on every change. The menu click handler reads textLength
 * and accepts only text of 1 to 30 characters. A one-shot timer opens the soft keyboard shortly
 * after creation.
 */
package com.beltezo.biz.setting.common.sharecenter.template;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bookop.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * @description  输入模版描述
 */
public class EditTemplateDescriptionActivity extends BaseToolBarActivity {
    public EditText descriptionEdt;
    public TextView textNumTv;
    public int textLength = 0;//输入的内容长度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_template_description_activity);
        setBackTitle2(getString(R.string.EditTemplateDescriptionActivity_res_id_0));
        setMenuTitle(getString(R.string.mymoney_common_res_id_127));
        descriptionEdt = (EditText) findViewById(R.id.template_description_edt);
        textNumTv = (TextView) findViewById(R.id.text_num_tv);
        // The watcher is attached before setText so that setting the preset text also fills in the
        // counter and textLength.
        descriptionEdt.addTextChangedListener(new LimitTextWatcher(30,descriptionEdt));
        String contentText = getIntent().getStringExtra("describe_text");
        descriptionEdt.setText(contentText);
        // Places the cursor after the preset text.
        descriptionEdt.setSelection(contentText.length());
        showInputMethodDelayed();
    }

    @Override
    public void onCustomMenuClick(ToastParams companion) {
        // For example, 31 characters shows the over-limit toast, 0 shows the empty-text toast, and
        // 12 returns the text with RESULT_OK.
        if(!(this.textLength>30)){
            if(this.textLength>0){
                // The text is put into the launching intent itself, which is then sent back as the
                // result.
                setResult(RESULT_OK,getIntent().putExtra("describe_text", descriptionEdt.getText().toString()));
                finish();
            }else{
                ToastUtils.show(getString(R.string.EditTemplateDescriptionActivity_res_id_3));
            }
        }else{
            ToastUtils.show(getString(R.string.EditTemplateDescriptionActivity_res_id_2));
        }
    }

    public final void showInputMethodDelayed() {
        final Timer timer = new Timer();
        // The task runs once after 200 ms and cancels its own timer so the timer's thread ends
        // after that single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager)
                        descriptionEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(descriptionEdt, 0);
            }
        }, 200);
    }
    /**
     * 显示已输入字数，超出上限时显示超出的数量
     */
    public  class LimitTextWatcher implements TextWatcher {
        public int maxLength;
        public EditText editText;
        public LimitTextWatcher(int maxLength,EditText editText) {
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Measures the whole field's character count rather than using the callback arguments.
            int codePoint = editText.getText().length();
            textLength = codePoint;
            if(codePoint>maxLength){
                // Above the limit, the counter shows the negative overshoot: 33 characters with a
                // maximum of 30 shows -3 in the warning color.
                textNumTv.setText(String.valueOf(maxLength-codePoint));
                textNumTv.setTextColor(Color.parseColor("#cd3601"));
            }else{
                textNumTv.setText(String.valueOf(codePoint));
                textNumTv.setTextColor(Color.parseColor("#76808a"));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
