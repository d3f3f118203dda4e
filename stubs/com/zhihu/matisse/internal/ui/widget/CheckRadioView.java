// Stand-in for Matisse (com.zhihu.matisse), which no registry serves: a round check mark that shows its checked state.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckRadioView extends AppCompatImageView {
    private boolean checked;

    public CheckRadioView(Context context) {
        this(context, null);
    }

    public CheckRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setChecked(boolean enable) {
        checked = enable;
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    private void refresh() {
        setImageResource(checked ? android.R.drawable.radiobutton_on_background
                : android.R.drawable.radiobutton_off_background);
    }
}
