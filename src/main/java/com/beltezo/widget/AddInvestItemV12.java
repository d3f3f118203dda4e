/*
 * Shows one form row made of an icon, a label padded to a set length, an optional sub label, a
 * CostButton holding the content, optional sub content with a right icon, a remark and a divider
 * line. The constructor reads XML attributes into the public fields. initView then inflates the
 * layout and copies those fields into the child views, so every field must be set before it runs.
 * Each setter afterwards updates both the field and its view, setFont restyles non-empty content,
 * and onInterceptTouchEvent can take every touch away from the children.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.trans.R;

import okio.Utf8;

import unnamed.ContextDimensionsKt;
import unnamed.AddTransHelper;

public class AddInvestItemV12 extends FrameLayout {

    public Context context;

    public TextView labelView,
            subLabelView,
            subContentView,
            remarkView;

    public CostButton contentButton, costButton;

    public ImageView iconView, rightIconView;

    public View lineView;

    public int iconRes;
    /**
     * These "" defaults are replaced in the constructor. TypedArray.getString returns null for an
     * attribute the XML leaves out, so label, subLabel, content, subContent and remark can be null
     * afterwards.
     */
    public String label = "";
    public String subLabel = "";
    // 主标题长度
    public int labelLength = 2;
    public String content = "";
    public String subContent = "";
    public String remark = "";
    public boolean showLine = true;
    // 字体是否使用金额字体
    public boolean numFont = false;

    /**
     * When true, onInterceptTouchEvent claims every touch so the child views never receive it.
     */
    public boolean interceptTouch = false;

    /**
     * Loaded by setFont the first time the number font is needed and reused after that, so the
     * asset is read at most once per item.
     */
    public Typeface boldTypeface;

    public AddInvestItemV12(Context context) {
        this(context, null);
    }

    public AddInvestItemV12(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddInvestItemV12(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Reads the same attribute set as AddTransItemV12. The array is recycled once every value
        // has been copied, and nothing may be read from it after that.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AddTransItemV12);

        iconRes = typedArray.getResourceId(R.styleable.AddTransItemV12_item_icon, com.beltezo.quickdialog.R.drawable.ic_more_default);
        label = typedArray.getString(R.styleable.AddTransItemV12_item_label);
        subLabel = typedArray.getString(R.styleable.AddTransItemV12_item_sub_label);
        labelLength = typedArray.getInt(R.styleable.AddTransItemV12_label_length, labelLength);
        content = typedArray.getString(R.styleable.AddTransItemV12_item_content);
        numFont = typedArray.getBoolean(R.styleable.AddTransItemV12_item_content_num_font, false);
        subContent = typedArray.getString(R.styleable.AddTransItemV12_item_sub_content);
        remark = typedArray.getString(R.styleable.AddTransItemV12_item_remark);
        showLine = typedArray.getBoolean(R.styleable.AddTransItemV12_is_show_line, true);

        typedArray.recycle();

        initView(context);
    }

    public final void initView(Context context) {

        setBackgroundResource(R.drawable.add_trans_item_transparent_bg_v12);

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.add_invest_item_v12, this);

        iconView = itemView.findViewById(R.id.iv_add_tran_item_icon);

        labelView = itemView.findViewById(R.id.tv_add_trans_item_label);
        subLabelView = itemView.findViewById(R.id.tv_add_trans_item_sub_label);

        contentButton = itemView.findViewById(R.id.tv_add_trans_item_content);
        costButton = itemView.findViewById(R.id.cost_btn);
        subContentView = itemView.findViewById(R.id.tv_add_trans_item_sub_content);

        remarkView = itemView.findViewById(R.id.tv_add_trans_item_remark);

        rightIconView = itemView.findViewById(R.id.iv_add_trans_item_right_icon);

        lineView = itemView.findViewById(R.id.view_add_trans_item_line);

        // The stored label becomes the padded text, so later calls to setLabel and setLabelLength
        // start from this padded value.
        label = AddTransHelper.padRight(label, labelLength);

        iconView.setImageResource(iconRes);
        labelView.setText(label);

        contentButton.setText(content);
        remarkView.setText(remark);

        // An empty or null sub label makes its view GONE, so it takes no space rather than leaving
        // a blank gap.
        if (TextUtils.isEmpty(subLabel)) {
            subLabelView.setVisibility(GONE);
        } else {
            subLabelView.setText(subLabel);
            subLabelView.setVisibility(VISIBLE);
        }

        // The right icon follows the sub content: both are shown together or hidden together.
        if (TextUtils.isEmpty(subContent)) {
            subContentView.setVisibility(GONE);
            rightIconView.setVisibility(GONE);
        } else {
            subContentView.setText(subContent);
            subContentView.setVisibility(VISIBLE);
            rightIconView.setVisibility(VISIBLE);
        }

        if (showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }

        setFont(context);
    }

    public CostButton getTvContent() {
        return contentButton;
    }

    public CostButton getCostBtn() {
        return costButton;
    }

    public String getContent() {
        return contentButton.getText().toString();
    }

    /**
     * Applies the bold asset font only when numFont is set and the button already holds text;
     * empty content leaves the current style alone. Clearing the content later does not undo a
     * font, the 16 sp size or the 1 dp margin that were already applied.
     */
    public void setFont(Context context) {
        if (numFont) {
            String content = contentButton.getText().toString();
            if (content.length() != 0) {
                if (boldTypeface == null) {
                    boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Sui-Cardniu-Bold.otf");
                }
                contentButton.setTypeface(boldTypeface);
                contentButton.setTextSize(16);
                // 向下微移1dp
                adjustContentTopMargin();
            }
        }
    }


    /**
     * Casts to LinearLayout.LayoutParams, so the content button's parent in the inflated layout
     * must be a LinearLayout or this throws ClassCastException. The margin is set to 1 dp, not
     * added, so repeated calls keep it at 1 dp.
     */
    public final void adjustContentTopMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentButton.getLayoutParams();
        layoutParams.topMargin = ContextDimensionsKt.dipToPx(context, 1);
        contentButton.setLayoutParams(layoutParams);
    }

    public void setIcon(int icon) {
        iconRes = icon;
        iconView.setImageResource(icon);
    }

    public void setLabel(String label) {
        label = AddTransHelper.padRight(label, labelLength);
        this.label = label;
        labelView.setText(label);
    }

    /**
     * Re-pads the stored label, which is already the padded text from earlier calls.
     */
    public void setLabelLength(int length) {
        labelLength = length;
        setLabel(label);
    }

    /**
     * Estimates a width in characters as the UTF-8 byte count divided by three, which fits text of
     * three-byte characters such as common CJK text: a six-byte label gives 2. The long division
     * runs before 0.5 is added, so a six-byte sub label gives 2 + 0.5 = 2.5, truncated to 2. With
     * both present the larger value is returned, and with neither it is 0.
     */
    public int getLabelLength() {
        int length = 0;
        if (label == null && subLabel == null) {
            length = 0;
        } else if (label != null && subLabel == null) {
            length = (int) (Utf8.size(label) / 3);
        } else if (label == null && subLabel != null) {
            length = (int) (Utf8.size(subLabel) / 3 + 0.5);
        } else {
            length = Math.max((int) (Utf8.size(label) / 3), (int) (Utf8.size(subLabel) / 3 + 0.5));
        }
        return length;
    }

    public void setSubLabel(String label) {
        subLabel = label;
        if (TextUtils.isEmpty(subLabel)) {
            subLabelView.setVisibility(GONE);
        } else {
            subLabelView.setText(label);
            subLabelView.setVisibility(VISIBLE);
        }
    }


    /**
     * Re-runs setFont because the number font is applied only once the content is non-empty.
     */
    public void setContent(String content) {
        this.content = content;
        contentButton.setText(content);

        setFont(context);
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;

        if (TextUtils.isEmpty(subContent)) {
            subContentView.setVisibility(GONE);
            rightIconView.setVisibility(GONE);
        } else {
            subContentView.setText(subContent);
            subContentView.setVisibility(VISIBLE);
            rightIconView.setVisibility(VISIBLE);
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
        remarkView.setText(remark);
    }

    public void setShowLine(boolean show) {
        showLine = show;
        lineView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /**
     * With showLine off the divider stays GONE. With it on, a selected row turns the divider
     * INVISIBLE, which hides it but keeps its space so the row height does not change.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showLine) {
            // 选中状态时隐藏分割线
            if (isSelected()) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returning true sends the whole gesture to this view's own onTouchEvent, so the CostButtons
     * and other children get no clicks while interceptTouch is set.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
