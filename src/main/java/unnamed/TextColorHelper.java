/*
 * Switches a TextView between its original text colors and the actionbar_title_text_use_theme
 * color resource. readAttributes sets the flags that decide which form is used, and
 * updateTextColor applies it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlanix.lib.base.R;

public class TextColorHelper extends ViewWrapper {
    public ColorStateList originalTextColors;
    public boolean useThemeColor;
    public boolean useThemeColorList;

    public TextColorHelper(TextView v) {
        super(v);
        // Captured once, at construction. updateTextColor restores these whenever the wrapper is
        // disabled or in edit mode.
        this.originalTextColors = ((TextView) this.view).getTextColors();
    }

    public void updateTextColor(boolean editMode) {
        if (!this.enabled || editMode) {
            ((TextView) this.view).setTextColor(this.originalTextColors);
            return;
        }
        if (this.useThemeColorList) {
            ((TextView) this.view).setTextColor(ContextCompat.getColorStateList(this.view.getContext(), R.color.actionbar_title_text_use_theme));
        }
        // Both branches read the same resource, either as a state list or as its default color.
        // readAttributes with a non-null set makes exactly one flag true. A null set leaves both
        // flags false, and then an enabled call changes nothing.
        if (this.useThemeColor) {
            ((TextView) this.view).setTextColor(ContextCompat.getColor(this.view.getContext(), R.color.actionbar_title_text_use_theme));
        }
    }

    public void readAttributes(AttributeSet attr) {
        if (attr != null) {
            TypedArray a = this.view.getContext().obtainStyledAttributes(attr, R.styleable.Skinable);
            this.useThemeColor = a.getBoolean(R.styleable.Skinable_common_tint_no_state, false);
            if (!this.useThemeColor) {
                this.useThemeColorList = true;
            }
            a.recycle();
        }
    }
}
