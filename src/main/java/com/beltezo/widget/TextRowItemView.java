/*
 * A settings row that shows an optional icon, title, subtitle and description, plus a detail
 * indicator image and a bottom divider. The constructor inflates a fixed layout into the view and
 * caches each child. Each setter hides its child when given empty input and shows it otherwise.
 * Because all content comes from that layout, the single-view addView overloads are overridden to
 * throw.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

import unnamed.BaseApplication;

public class TextRowItemView extends FrameLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView descView;
    public ImageView detailView;
    public View bottomDivider;

    public TextRowItemView(Context context) {
        this(context, null);
    }

    public TextRowItemView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TextRowItemView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this view with attachment makes the layout's children reachable by the
        // findViewById lookups that follow.
        inflater.inflate(R.layout.common_text_row_item_view_layout, this);
        iconView = (ImageView) findViewById(R.id.row_icon_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        subTitleView = (TextView) findViewById(R.id.sub_title_tv);
        descView = (TextView) findViewById(R.id.description_tv);
        detailView = (ImageView) findViewById(R.id.detail_iv);
        bottomDivider = findViewById(R.id.bottom_divider_line);
    }

    /**
     * Returns whatever text the description view holds. It does so even after setDesc hid the view
     * for empty input, because hiding does not clear the text.
     */
    public CharSequence getDesc() {
        return descView.getText();
    }

    /**
     * Returns the description view.
     */
    public TextView getTextView() {
        return descView;
    }

    /**
     * Null or empty text hides the description but keeps its previous text. Only a non-empty value
     * replaces the text.
     */
    public final void setDesc(CharSequence desc) {
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }
    }

    /**
     * Only changes the indicator's visibility; its image is whatever the layout sets.
     */
    public void setDetailed(boolean isDetailed) {
        if (isDetailed) {
            detailView.setVisibility(VISIBLE);
        } else {
            detailView.setVisibility(GONE);
        }
    }

    public void setIconDrawable(Drawable drawable) {
        if (drawable == null){
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }

    public void setIconRes(int resId) {
        if (resId == 0){
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    /**
     * 0 and 1 pick the two short-line backgrounds, 3 picks the second long line, and 4 hides the
     * divider. Any other value falls to the first long line.
     */
    public void setLineType(int lineType) {
        if (lineType == 0) {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg1);
        } else if (lineType == 1) {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg2);
        } else if (lineType == 3) {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg2);
        } else if (lineType == 4) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg1);
        }
    }

    public void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * The message is a string resource, fetched through the application instance when the call is
     * made. Only these three overloads throw. The overloads that take LayoutParams are not
     * overridden and still add children.
     */
    @Override
    public void addView(View child) {
        throw new UnsupportedOperationException(
                BaseApplication.instance.getString(R.string.base_common_res_id_51));
    }

    @Override
    public void addView(View child, int index) {
        throw new UnsupportedOperationException(
                BaseApplication.instance.getString(R.string.base_common_res_id_51));
    }

    @Override
    public void addView(View child, int width, int height) {
        throw new UnsupportedOperationException(
                BaseApplication.instance.getString(R.string.base_common_res_id_51));
    }

}
