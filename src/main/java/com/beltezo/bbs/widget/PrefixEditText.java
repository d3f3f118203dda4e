/*
 * An EditText whose text starts with a colored, protected prefix. setPrefix writes the prefix at
 * the front with the watcher detached; afterwards the watcher restores the previous text whenever
 * an edit shortens the text below the prefix or changes its characters, unless prefix deletion is
 * enabled, in which case shortening clears the prefix. getContent returns what follows the prefix.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PrefixEditText extends AppCompatEditText {
    /**
     * Copy of the text taken just before each change, used to roll back a rejected edit.
     */
    public CharSequence lastText;
    public CharSequence prefix = "";
    public boolean deletePrefixEnabled;

    public TextWatcher prefixWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.subSequence(0, s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() < prefix.length()) {
                // The watcher detaches itself around its own setText and delete calls so they do
                // not re-enter onTextChanged.
                setWatching(false);
                if (deletePrefixEnabled) {
                    // This empties the whole field, not only the prefix, since the remaining text
                    // is shorter than the prefix.
                    getText().delete(0, s.length());
                    prefix = lastText = "";
                } else {
                    setText(lastText);
                    setSelection(getText().toString().length());
                }
                setWatching(true);
                return;
            }
            setWatching(false);
            //前缀被改动时恢复为改动前的文本
            CharSequence s1 = s.subSequence(0, prefix.length());
            if (! prefix.toString().equals(s1.toString())) {
                setText(lastText);
                setSelection(getText().toString().length());
            }

            setWatching(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWatching(true);
    }


    public final void setWatching(boolean watching) {
        if (watching) {
            addTextChangedListener(prefixWatcher);
        } else {
            removeTextChangedListener(prefixWatcher);
        }
    }

    public String getContent() {
        String text = getText().toString();
        // Relies on the text still starting with the prefix, which the watcher enforces. Example:
        // a prefix of length 4 and a 6-character text return the last 2 characters.
        return text.substring(prefix.length(), text.length());
    }

    public final CharSequence buildPrefixSpan(String s) {
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#057eff")), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setEnableDeletePrefix(boolean enable) {
        deletePrefixEnabled = enable;
    }

    public void setPrefix(CharSequence prefix) {
        if (TextUtils.isEmpty(prefix))
            return;
        setWatching(false);
        Editable editable = getText();
        if (editable != null) {
            if (TextUtils.isEmpty(this.prefix)) {
                editable.insert(0, buildPrefixSpan(prefix.toString()));
            } else {
                // The old prefix is removed by its length alone, so the text must still begin with
                // it.
                editable.delete(0, this.prefix.length());
                editable.insert(0, buildPrefixSpan(prefix.toString()));
            }
        } else {
            setText(buildPrefixSpan(prefix.toString()));
        }
        setWatching(true);
        this.prefix = prefix;
        setSelection(getText().toString().length());
    }

}
