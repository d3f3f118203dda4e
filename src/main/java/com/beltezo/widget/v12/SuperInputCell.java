/*
 * A list-row widget that inflates a fixed layout into itself and shows one of five input forms
 * (plain text, a text field, a number field, an icon or a switch), chosen by the cellType XML
 * attribute. Construction runs in a set order: the attributes are read, the layout is inflated and
 * its views bound, then background, arrow and dividers are applied from the attributes, and last
 * the cellType switch sets which input is visible. When no attributes are given, all four settings
 * stay 0 or false, which gives a plain-text cell with no arrow, a bottom divider only and the
 * default background. Later setters store a value and, for arrow and dividers, reapply it at once.
 */
package com.beltezo.widget.v12;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.NumberEditText;

/**
 * 通用的输入 cell 控件
 * 包含标题、输入框、文字、图标、开关等
 */
public class SuperInputCell extends FrameLayout {
    public ImageView arrowIv;
    public TextView inputTextView;
    public RelativeLayout inputEditContainer;
    public ImageView editIconView;
    public EditText inputEditText;
    public RelativeLayout inputNumberContainer;
    public NumberEditText inputNumberEditText;
    public ImageView inputIconView;
    public SwitchCompat inputSwitch;
    /**
     * 0 plain text, 1 text field, 2 number field, 3 icon, 4 switch. Any other value leaves every
     * input view at its layout-file visibility.
     */
    public int cellType;
    public boolean showArrow;
    /**
     * 1 shows the top line only, 2 shows neither line, and any other value shows the bottom line
     * only.
     */
    public int lineType;// 分割线
    /**
     * 1 top corners, 2 bottom corners, 3 all corners, 4 gradient; any other value uses the plain
     * selector.
     */
    public int cornerType;// 圆角类型
    public View topLineView;
    public View bottomLineView;
    public ImageView iconView;
    public TextView titleView;

    public SuperInputCell(@NonNull Context context) {
        // The delegation chain makes every constructor reach readAttributes, and with it the
        // inflation; all view fields stay null until then.
        this(context, null);
    }

    public SuperInputCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperInputCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Each lookup casts by id, so the layout file must hold a view of the matching type for every
     * id listed here.
     */
    public final void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title_tv);
        iconView = (ImageView) view.findViewById(R.id.icon_iv);
        arrowIv = (ImageView) view.findViewById(R.id.arrow_iv);

        inputTextView = (TextView) view.findViewById(R.id.input_text);
        inputIconView = (ImageView) view.findViewById(R.id.input_icon);
        inputSwitch = (SwitchCompat) view.findViewById(R.id.input_switch);

        inputEditContainer = (RelativeLayout) view.findViewById(R.id.input_edit_container);
        inputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        editIconView = (ImageView) view.findViewById(R.id.edit_iv);

        inputNumberContainer = (RelativeLayout) view.findViewById(R.id.input_number_container);
        inputNumberEditText = (NumberEditText) view.findViewById(R.id.input_number_et);

        topLineView = view.findViewById(R.id.line_top);
        bottomLineView = view.findViewById(R.id.line_bottom);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Cells created in code pass null attrs, but the layout is still inflated below.
        if (attrs != null) {
            // defStyleAttr is passed through with no default style resource. The TypedArray is
            // recycled once the four values are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperInputCell, defStyleAttr, 0);
            cellType = a.getInteger(R.styleable.SuperInputCell_inputcell_type, 0);
            showArrow = a.getBoolean(R.styleable.SuperInputCell_inputcell_show_arrow, false);
            lineType = a.getInteger(R.styleable.SuperInputCell_inputcell_line_type, 0);
            cornerType = a.getInteger(R.styleable.SuperInputCell_inputcell_corner_type, 0);
            a.recycle();
        }
        initLayout(context);
    }

    public final void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the returned view is this cell itself, so bindViews searches
        // this cell's own subtree.
        View root = inflater.inflate(R.layout.super_input_cell_layout, this, true);
        bindViews(root);

        // These three calls must follow bindViews because they write to the bound views.
        updateBackground();
        updateArrowVisibility();
        updateDividerLines();

        // Exactly one input view is made VISIBLE and the other four are set GONE.
        switch (cellType) {
            case 0:// 默认的显示方式，通过TextView来显示文字
                inputTextView.setVisibility(View.VISIBLE);
                inputEditContainer.setVisibility(View.GONE);
                inputNumberContainer.setVisibility(View.GONE);
                inputIconView.setVisibility(View.GONE);
                inputSwitch.setVisibility(View.GONE);
                break;
            case 1:// 输入框文字展示
                inputTextView.setVisibility(View.GONE);
                inputEditContainer.setVisibility(View.VISIBLE);
                inputNumberContainer.setVisibility(View.GONE);
                inputIconView.setVisibility(View.GONE);
                inputSwitch.setVisibility(View.GONE);
                break;
            case 2:// 只支持数字输入的展示
                inputTextView.setVisibility(View.GONE);
                inputEditContainer.setVisibility(View.GONE);
                inputNumberContainer.setVisibility(View.VISIBLE);
                inputIconView.setVisibility(View.GONE);
                inputSwitch.setVisibility(View.GONE);
                break;
            case 3:// 图标展示
                inputTextView.setVisibility(View.GONE);
                inputEditContainer.setVisibility(View.GONE);
                inputNumberContainer.setVisibility(View.GONE);
                inputIconView.setVisibility(View.VISIBLE);
                inputSwitch.setVisibility(View.GONE);
                break;
            case 4:// 开关展示
                inputTextView.setVisibility(View.GONE);
                inputEditContainer.setVisibility(View.GONE);
                inputNumberContainer.setVisibility(View.GONE);
                inputIconView.setVisibility(View.GONE);
                inputSwitch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads the switch state even when the switch is hidden because cellType is not 4.
     */
    public boolean isSwitchChecked(){
        return inputSwitch.isChecked();
    }

    public final void updateArrowVisibility() {
        if (showArrow) {
            arrowIv.setVisibility(VISIBLE);
        } else {
            arrowIv.setVisibility(GONE);
        }
    }

    public final void updateBackground() {
        switch (cornerType) {
            case 1:// top
                setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_top_corner_selector_v12);
                break;
            case 2:// bottom
                setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12);
                break;
            case 3:// 四周圆角
                setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_with_corner_selector_v12);
                break;
            case 4:// 渐变色
                setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12);
                break;
            default:
                // Also used for cornerType 0, the default when the attribute is absent.
                setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
                break;
        }
    }

    public final void updateDividerLines() {
        // lineType 1 shows the top line only, and 2 hides both lines.
        if (lineType == 1) {
            topLineView.setVisibility(VISIBLE);
            bottomLineView.setVisibility(GONE);
        } else if (lineType == 2) {
            topLineView.setVisibility(GONE);
            bottomLineView.setVisibility(GONE);
        } else {
            topLineView.setVisibility(GONE);
            bottomLineView.setVisibility(VISIBLE);
        }
    }

    public CharSequence getInputEditText() {
        return inputEditText.getText();
    }

    public EditText getInputEt() {
        return inputEditText;
    }

    public ImageView getInputIconIv() {
        return inputIconView;
    }

    /**
     * Returns whatever NumberEditText.getInputNumberText gives, not its raw getText.
     */
    public CharSequence getInputNumber() {
        return inputNumberEditText.getInputNumberText();
    }

    public EditText getInputNumberEt() {
        return inputNumberEditText;
    }

    public SwitchCompat getInputSwitch() {
        return inputSwitch;
    }

    public CharSequence getInputText() {
        return inputTextView.getText();
    }

    /**
     * Colours both lines whether or not they are currently visible.
     */
    public void setDividerLineColor(@ColorInt int color) {
        topLineView.setBackgroundColor(color);
        bottomLineView.setBackgroundColor(color);
    }

    /**
     * Makes the leading icon visible; no method here hides it again.
     */
    public void setIcon(@DrawableRes int resId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resId);
    }

    public void setInputEditHint(CharSequence text) {
        inputEditText.setHint(text);
    }

    /**
     * Writes the text field only; the number field is reached through getInputNumberEt.
     */
    public void setInputEditText(CharSequence text) {
        inputEditText.setText(text);
    }

    public void setInputEditType(int inputType) {
        inputEditText.setInputType(inputType);
    }

    /**
     * Only sets the image; the icon appears only if cellType 3 made it visible.
     */
    public void setInputIcon(Drawable drawable) {
        inputIconView.setImageDrawable(drawable);
    }

    /**
     * Null or empty input shows "", and anything else is trimmed before display, e.g. "  12.5 "
     * becomes "12.5".
     */
    public void setInputText(CharSequence text) {
        String content = "";
        if (!TextUtils.isEmpty(text)) {
            content = text.toString().trim();
        }
        inputTextView.setText(content);
    }

    /**
     * Reapplies the divider rule at once, e.g. setLineType(2) hides both lines.
     */
    public void setLineType(int lineType) {
        this.lineType = lineType;
        updateDividerLines();
    }

    /**
     * Reapplies the arrow visibility immediately.
     */
    public void setShowArrow(boolean show) {
        showArrow = show;
        updateArrowVisibility();
    }

    public void setShowEditIv(boolean show) {
        editIconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSwitch(boolean check) {
        inputSwitch.setChecked(check);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * Only stores the value. The visibility switch runs once during construction, so this call
     * alone does not change which input view is shown.
     */
    public void setType(int type) {
        cellType = type;
    }

}
