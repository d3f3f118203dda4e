package com.beltezo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An address field that offers "name@domain" for the common mail domains while the user types
 * the name; MailLoginDropDownListAdapter narrows the offers to the typed domain part.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String[] MAIL_DOMAINS = {
            "qq.com", "163.com", "126.com", "sina.com", "sohu.com", "139.com",
            "yeah.net", "foxmail.com", "gmail.com", "hotmail.com", "outlook.com"
    };

    private MailLoginDropDownListAdapter<String> adapter;
    private boolean watching;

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
}
