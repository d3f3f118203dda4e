/*
 * Shows one form row as a LinearLayout: an icon, a padded label, an optional sub label, content
 * text, optional sub content with a right icon, a remark, a divider and an optional close button.
 * The constructor copies XML attributes into the public fields, including text limits and the
 * close button's size and padding. initView then inflates the layout and applies them, partly
 * through the same setters callers use later. Whether sub content exists decides how the content
 * view shares the row width, and onDraw recolors the divider while the row is selected.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;

import okio.Utf8;

import unnamed.ContextDimensionsKt;
import unnamed.AddTransHelper;

public class AddTransItemV12 extends LinearLayout {

    public final Context context;
    public TextView labelView,
            subLabelView,
            contentView,
            subContentView,
            remarkView;

    public ImageView iconView, rightIconView, closeBtn;

    public View lineView;
    public int iconRes;
    public String label = "";
    public String subLabel = "";
    //主标题长度
    public int labelLength = 2;
    public String content = "";
    /**
     * Passed to setMaxEms and setMaxLines in initView; with the default of one line, the content
     * stays on a single line.
     */
    public int contentMaxEms = 600;
    public int contentMaxLines = 1;
    public String subContent = "";
    public int subContentMaxEms = 600;
    public int subContentMaxLines = 1;
    /**
     * A value of 0 means no custom icon, and initView then keeps the image given in the layout
     * file.
     */
    public int closeIconRes = 0;
    public String remark = "";
    //关闭按钮尺寸
    public int closeIconSize = 0;
    /**
     * These are read as plain numbers and treated as dp in initView, not as pixel values.
     */
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;

    public boolean showLine = true;

    public boolean numFont = false;

    public boolean showCloseBtn = false;

    public Typeface boldTypeface;

    public AddTransItemV12(Context context) {
        this(context, null);
    }

    public AddTransItemV12(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddTransItemV12(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AddTransItemV12);

        iconRes = typedArray.getResourceId(R.styleable.AddTransItemV12_item_icon, com.beltezo.quickdialog.R.drawable.ic_more_default);
        label = typedArray.getString(R.styleable.AddTransItemV12_item_label);
        subLabel = typedArray.getString(R.styleable.AddTransItemV12_item_sub_label);
        labelLength = typedArray.getInt(R.styleable.AddTransItemV12_label_length, labelLength);
        content = typedArray.getString(R.styleable.AddTransItemV12_item_content);
        contentMaxEms = typedArray.getInt(R.styleable.AddTransItemV12_item_content_maxEms, 600);
        contentMaxLines = typedArray.getInt(R.styleable.AddTransItemV12_item_content_maxLines, 1);
        numFont = typedArray.getBoolean(R.styleable.AddTransItemV12_item_content_num_font, false);
        subContent = typedArray.getString(R.styleable.AddTransItemV12_item_sub_content);
        subContentMaxEms = typedArray.getInt(R.styleable.AddTransItemV12_item_sub_content_maxEms, 600);
        subContentMaxLines = typedArray.getInt(R.styleable.AddTransItemV12_item_sub_content_maxLines, 1);
        remark = typedArray.getString(R.styleable.AddTransItemV12_item_remark);
        showLine = typedArray.getBoolean(R.styleable.AddTransItemV12_is_show_line, true);
        showCloseBtn = typedArray.getBoolean(R.styleable.AddTransItemV12_show_close_btn, false);

        closeIconRes = typedArray.getResourceId(R.styleable.AddTransItemV12_close_icon, 0);
        // Defaults to 24 dp converted to pixels at the current density, for example 48 px at
        // density 2. A value given in XML is a dimension already resolved to pixels.
        closeIconSize = typedArray.getDimensionPixelSize(R.styleable.AddTransItemV12_close_icon_size, (int) dpToPx(24));
        // Uses getInt, not a dimension getter, so the XML must give a bare number such as 4, which
        // dpToPx scales later.
        paddingLeft = typedArray.getInt(R.styleable.AddTransItemV12_close_icon_padding_left, 0);
        paddingRight = typedArray.getInt(R.styleable.AddTransItemV12_close_icon_padding_right, 0);
        paddingTop = typedArray.getInt(R.styleable.AddTransItemV12_close_icon_padding_top, 0);
        paddingBottom = typedArray.getInt(R.styleable.AddTransItemV12_close_icon_padding_bottom, 0);

        typedArray.recycle();

        initView(context);
    }

    /**
     * Scales by the display density, so 24 dp at density 3 gives 72 px. The result is a float, and
     * callers truncate it with an int cast.
     */
    public final float dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public final void initView(Context context) {

        setBackgroundResource(R.drawable.add_trans_item_transparent_bg_v12);

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.add_trans_item_v12, this);

        iconView = itemView.findViewById(R.id.iv_add_tran_item_icon);

        labelView = itemView.findViewById(R.id.tv_add_trans_item_label);
        subLabelView = itemView.findViewById(R.id.tv_add_trans_item_sub_label);

        contentView = itemView.findViewById(R.id.tv_add_trans_item_content);
        subContentView = itemView.findViewById(R.id.tv_add_trans_item_sub_content);

        remarkView = itemView.findViewById(R.id.tv_add_trans_item_remark);

        rightIconView = itemView.findViewById(R.id.iv_add_trans_item_right_icon);

        lineView = itemView.findViewById(R.id.view_add_trans_item_line);

        closeBtn = itemView.findViewById(R.id.iv_add_trans_delete);

        // setLabel pads with labelLength, which the constructor has already read, so this call
        // must stay after the attribute reads.
        setLabel(label);

        iconView.setImageResource(iconRes);
        remarkView.setText(remark);

        if (closeIconRes != 0) {
            closeBtn.setImageResource(closeIconRes);
        }

        if (TextUtils.isEmpty(subLabel)) {
            subLabelView.setVisibility(GONE);
        } else {
            subLabelView.setText(subLabel);
            subLabelView.setVisibility(VISIBLE);
        }

        // The limits are set before setSubContent, which then changes the content view's layout
        // weight depending on whether sub content exists.
        contentView.setText(content);
        contentView.setMaxEms(contentMaxEms);
        contentView.setMaxLines(contentMaxLines);
        subContentView.setMaxEms(subContentMaxEms);
        subContentView.setMaxLines(subContentMaxLines);

        setSubContent(subContent);

        if (showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }

        closeBtn.setVisibility(showCloseBtn ? VISIBLE : GONE);
        // LayoutParams here resolves to LinearLayout.LayoutParams. The close button becomes a
        // square closeIconSize pixels on each side, replacing any size from the layout file.
        closeBtn.setLayoutParams(new LayoutParams(closeIconSize, closeIconSize));
        // Each padding number is converted as dp, so padding 4 at density 2 becomes 8 px on that
        // side.
        closeBtn.setPadding((int) dpToPx(paddingLeft), (int) dpToPx(paddingTop), (int) dpToPx(paddingRight), (int) dpToPx(paddingBottom));

        setFont(context);
    }

    public TextView getTvContent() {
        return contentView;
    }

    public TextView getTvSubContent() {
        return subContentView;
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }

    /**
     * Reads the view's current text, so it also reflects text set directly through getTvContent.
     * getSubContent and getRemark return the stored fields instead.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    public String getSubContent() {
        return subContent;
    }


    public String getRemark() {
        return remark;
    }

    /**
     * Applies the bold asset font, 16 sp size and 1 dp top margin only when numFont is set and the
     * content view holds text. Setting empty content later leaves any earlier styling in place.
     */
    public void setFont(Context context) {
        if (numFont) {
            String content = contentView.getText().toString();
            if (content.length() != 0) {
                if (boldTypeface == null) {
                    boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Sui-Cardniu-Bold.otf");
                }
                contentView.setTypeface(boldTypeface);
                contentView.setTextSize(16);
                // 向下微移1dp
                adjustContentTopMargin();
            }
        }
    }

    /**
     * Requires the content view's parent in the inflated layout to be a LinearLayout. The margin
     * is set to 1 dp rather than added, so repeated calls keep it at 1 dp.
     */
    public final void adjustContentTopMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = ContextDimensionsKt.dipToPx(context, 1);
        contentView.setLayoutParams(layoutParams);
    }

    public void setIcon(int icon) {
        iconRes = icon;
        iconView.setImageResource(icon);
    }

    /**
     * The stored label is the padded result, so setLabelLength re-pads text that is already
     * padded.
     */
    public void setLabel(String label) {
        this.label = AddTransHelper.padRight(label, labelLength);
        labelView.setText(this.label);
    }

    public void setLabelLength(int length) {
        labelLength = length;
        setLabel(label);
    }

    /**
     * Estimates characters as UTF-8 bytes divided by three, which fits text of three-byte
     * characters such as common CJK text: a six-byte label gives 2. The sub label gets one extra,
     * so a six-byte sub label gives 3. With both present the larger value is returned, and with
     * neither it is 0.
     */
    public int getLabelLength() {
        int length = 0;
        if (label == null && subLabel == null) {
            length = 0;
        } else if (label != null && subLabel == null) {
            length = (int) (Utf8.size(label) / 3);
        } else if (label == null && subLabel != null) {
            length = (int) (Utf8.size(subLabel) / 3) + 1;
        } else {
            length = Math.max((int) (Utf8.size(label) / 3), (int) (Utf8.size(subLabel) / 3) + 1);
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


    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
        
        setFont(context);
    }


    /**
     * Weight 1 lets the content view take the row's spare width when there is no sub content.
     * Weight 0 leaves it at its own size so the sub content and right icon fit beside it. The
     * layout params are changed in place, so the new weight applies at the next layout pass.
     */
    public void setSubContent(String subContent) {
        this.subContent = subContent;

        if (TextUtils.isEmpty(subContent)) {
            subContentView.setVisibility(GONE);
            rightIconView.setVisibility(GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.weight = 1f;
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.weight = 0f;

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

    /**
     * Keeps the divider in layout in both states and only swaps its background between transparent
     * and the divider color, so selecting the row never changes its height. With showLine off, the
     * divider stays GONE and is not touched.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showLine) {
            //选中状态时分割线设为透明
            if (isSelected()) {
                lineView.setBackgroundColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.transparent));
            } else {
                lineView.setBackgroundColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_divider_EA));
            }
        }
    }
}
