/*
 * Blocks emoji from being entered into an AppCompatEditText. A TextWatcher records the text before
 * each edit. When an insertion of two or more chars holds a char that isValidChar rejects, it
 * calls ToastUtils.show with a string resource and puts the recorded text back. The watcher's
 * callbacks share the ignoreChange flag, so the restore they trigger through setText is neither
 * recorded nor filtered. Filtering is active from construction, and setFilterEmoji detaches or
 * reattaches the same watcher instance.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.BaseApplication;
import unnamed.ToastUtils;

public class EmojiFilterEditText extends AppCompatEditText {

    /**
     * Text as it stood just before the latest edit; an insertion holding an emoji is undone by
     * setting this back.
     */
    public String lastText;
    /**
     * Set right before the watcher's own setText so the nested beforeTextChanged skips recording
     * and the nested onTextChanged skips filtering; that nested onTextChanged clears it again.
     */
    public boolean ignoreChange;
    public TextWatcher filterWatcher;
    public Context context;

    public EmojiFilterEditText(Context context) {
        super(context);
        this.context = context;
        initTextWatcher();
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTextWatcher();
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initTextWatcher();
    }

    public final void initTextWatcher() {
        filterWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (!ignoreChange) {
                    lastText = charSequence.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!ignoreChange) {
                    // An insertion shorter than two chars is never checked, so one char typed
                    // alone always passes; a single emoji stored as a surrogate pair arrives with
                    // count 2 and is checked.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = charSequence.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            ToastUtils.show(BaseApplication.application.getString(
                                    com.beltezo.trans.R.string.EmojiFilterEditText_res_id_0));

                            ignoreChange = true;
                            // 退格，并使光标移动到正确位置
                            setText(lastText);
                            setSelection(lastText.length());
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        };
        addTextChangedListener(filterWatcher);
    }

    /**
     * 设置是否过滤Emoji表情
     * 过滤：不允许输入Emoji
     * 否则：允许输入Emoji
     * 默认过滤Emoji
     */
    public void setFilterEmoji(boolean isFilterEmoji) {
        if (isFilterEmoji) {
            // Removing first keeps the watcher from being registered twice when filtering is
            // switched on while it is already on.
            removeTextChangedListener(filterWatcher);
            addTextChangedListener(filterWatcher);
        } else {
            removeTextChangedListener(filterWatcher);
        }
    }

    /**
     * @param str
     * @return 是否包含emoji表情
     */
    public static boolean containsEmoji(String str) {
        int len = str.length();
        // Stops at the first rejected char and returns true; an empty string returns false.
        for (int i = 0; i < len; i++) {
            if (!isValidChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 仅当字符不是emoji表情时返回true
     *
     * @param codePoint 字符
     * @return 不是emoji表情时返回true
     */
    public static boolean isValidChar(char codePoint) {
        // Surrogate halves 0xD800–0xDFFF match no range, so any character outside the Basic
        // Multilingual Plane, which Java stores as a surrogate pair, is rejected; controls below
        // 0x20 other than 0x0, tab, line feed and carriage return are rejected too, as are 0xFFFE
        // and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF) || ((codePoint >= 0x1F601) && codePoint <= 0x1F64F));
    }

}
