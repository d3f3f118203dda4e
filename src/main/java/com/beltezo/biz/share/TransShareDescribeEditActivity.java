/*
 * Lets the user edit one caption of a transaction share image and returns it as the "editContent"
 * result. The editType extra picks the title and length limit: 0 allows 20 characters, 1 and 2
 * allow 100, and any other value finishes the activity. A text watcher enforces the limit and
 * keeps the remaining-count label current. The menu button returns the trimmed text with
 * RESULT_OK.
 */
package com.beltezo.biz.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.SimpleTextWatcher;
import unnamed.ToastParams;

/**
 * 交易分享图片--编辑图片文字说明
 */
public class TransShareDescribeEditActivity extends BaseToolBarActivity {
    public String editTitle;
    public EditText descEditText;
    public TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_share_describe_edit_activity);
        Intent intent = getIntent();
        final int editType = intent.getIntExtra("editType", -1);
        String editContent = intent.getStringExtra("editContent");
        if (editType == -1) {
            finish();
        }
        final int limit;
        if (editType == 0) {
            editTitle = getString(R.string.TransMultiEditActivity_res_id_5);
            limit = 20;
        } else if (editType == 1) {
            editTitle = getString(R.string.TransMultiEditActivity_res_id_6);
            limit = 100;
        } else if (editType == 2) {
            editTitle = getString(R.string.TransMultiEditActivity_res_id_7);
            limit = 100;
        } else {
            limit = 0;
            finish();
        }

        setBackTitle2(editTitle);
        setMenuTitle(getString(R.string.trans_common_res_id_201));

        descEditText = (EditText) findViewById(R.id.desc_et);
        countText = (TextView) findViewById(R.id.count_tv);
        descEditText.setText(editContent);
        // The cursor goes to the end of the existing text, and the counter starts at the
        // characters left: 8 characters against a 20 limit shows 12.
        descEditText.setSelection(editContent.length());
        countText.setText(String.valueOf(limit - editContent.length()));

        descEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Overlong input, such as a 23-character paste into a 20 limit, is cut to its
                // first 20 characters with the cursor at the end and the counter at 0. That
                // setText call re-enters this watcher with a length of 20, which shows 0 again.
                if (length > limit) {
                    descEditText.setText(s.subSequence(0, limit));
                    descEditText.setSelection(limit);
                    countText.setText(String.valueOf(0));
                } else {
                    countText.setText(String.valueOf(limit - length));
                }
            }
        });
        // toggleSoftInput flips the keyboard's current state, so this opens it only if it is
        // hidden when the delayed task runs 200 ms later.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 200);
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);

        toolbar.applyWhiteBackgroundStyle();
        toolbar.setRightMenuColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c10));
    }

    /**
     * The text is trimmed before returning, so leading and trailing spaces are dropped. It goes
     * back under the same editContent key this activity read from its intent.
     */
    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        super.onCustomMenuClick(menuItem);
        String inputText = descEditText.getText().toString().trim();

        Intent intent = new Intent();
        intent.putExtra("editContent", inputText);
        setResult(RESULT_OK, intent);
        finish();
    }
}
