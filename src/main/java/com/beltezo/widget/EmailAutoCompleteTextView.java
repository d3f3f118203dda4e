package com.beltezo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An address field that offers "name@domain" for the common mail domains while the user types
 * the name; MailLoginDropDownListAdapter narrows the offers to the typed domain part. While it has
 * focus and text, a clear button shows at its end; a tap empties the field and tells the
 * OnClearClickListener.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String[] MAIL_DOMAINS = {
            "qq.com", "163.com", "126.com", "sina.com", "sohu.com", "139.com",
            "yeah.net", "foxmail.com", "gmail.com", "hotmail.com", "outlook.com"
    };

    private MailLoginDropDownListAdapter<String> adapter;
    private boolean watching;
    private Drawable clearDrawable;
    private OnClearClickListener onClearClickListener;

    /** Told after a tap on the clear button has emptied the field. */
    public interface OnClearClickListener {
        void onClearClick();
    }

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Sets up the suggestion list; calling it again starts with a fresh list. */
    public void init() {
        adapter = new MailLoginDropDownListAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
        setAdapter(adapter);
        setThreshold(1);
        if (clearDrawable == null) {
            clearDrawable = getContext().getResources().getDrawable(com.zenlanix.lib.base.R.drawable.search_close_icon);
            setClearDrawableSize((int) (18 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        }
        if (!watching) {
            watching = true;
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fillSuggestions(s.toString());
                    updateClearIcon();
                }
            });
        }
    }

    private void fillSuggestions(String input) {
        int at = input.indexOf('@');
        String name = at >= 0 ? input.substring(0, at) : input;
        adapter.clear();
        if (name.length() == 0) {
            return;
        }
        for (String domain : MAIL_DOMAINS) {
            adapter.add(name + "@" + domain);
        }
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        onClearClickListener = listener;
    }

    public void setClearDrawableSize(int size) {
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            if (onClearClickListener != null) {
                onClearClickListener.onClearClick();
            }
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
