/*
 * A read-only settings row with an icon, a title, a content text, an optional description and an
 * optional trailing icon. Every constructor calls initView, which inflates the row layout into
 * this FrameLayout and caches the children in public fields. The setters write directly to those
 * children, and getContentTv lets callers style or update the content text themselves.
 */
package com.beltezo.overtimebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.overtimebook.R;

/**
 * @desc 通用的TextView设置控件
 */
public class GenericTextCell extends FrameLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView contentTv;
    public TextView descView;
    public ImageView textIconView;

    /**
     * Only shows the trailing icon; this class has no way to hide it again.
     */
    public void showTextIcon() {
        textIconView.setVisibility(VISIBLE);
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public  GenericTextCell(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with attachToRoot true, so the lookups below search the layout just added to
        // this view.
        View view = LayoutInflater.from(context).inflate(R.layout.generic_text_cell_layout, this, true);
        iconView = view.findViewById(R.id.icon_iv);
        titleView = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        descView = view.findViewById(R.id.desc_tv);
        textIconView = view.findViewById(R.id.text_iv);
    }

    /**
     * 设置Content的值
     *
     * @param content 值
     */
    public void setContent(String content) {
        contentTv.setText(content);
    }

    /**
     * 设置描述文本的Content
     */
    public void setDesc(String desc) {
        descView.setText(desc);
        // Shown on every call, even for an empty string.
        descView.setVisibility(VISIBLE);
    }


    /**
     * 设置左侧图标
     */
    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


    public GenericTextCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GenericTextCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


}
