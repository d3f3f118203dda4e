/*
 * A reusable form row combining an icon, a title, an editable content field, an optional
 * description and an edit icon. Every constructor calls initView, which inflates the row layout
 * into this FrameLayout and caches the child views in public fields. The setters write straight to
 * those child views and keep no copy of the values. getContentEt exposes the EditText so callers
 * can read input or attach listeners.
 */
package com.beltezo.overtimebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.overtimebook.R;

/**
 * @desc 通用的EditText
 */
public class GenericEditTextCell extends FrameLayout {
    /**
     * These fields are null until initView runs, which every constructor does first.
     */
    public ImageView iconView;
    public TextView titleView;
    public EditText contentEt;
    public TextView descView;
    public ImageView editIconView;


    /**
     * Callers read the typed text or add watchers through this; setContent only writes.
     */
    public EditText getContentEt() {
        return contentEt;

    }
    public GenericEditTextCell(@NonNull Context context) {
        super(context);
        initView(context);

    }

    public final void initView(Context context) {
        // Inflated with attachToRoot true, so the lookups below search the layout just added to
        // this view.
        View view = LayoutInflater.from(context).inflate(R.layout.generic_edit_text_cell_layout, this, true);
        iconView = view.findViewById(R.id.icon_iv);
        titleView = view.findViewById(R.id.title_tv);
        contentEt = view.findViewById(R.id.content_et);
        descView = view.findViewById(R.id.desc_tv);
        editIconView = view.findViewById(R.id.edit_iv);

    }


    /**
     * 设置Content的值
     *
     * @param content 值
     */
    public void setContent(String content) {
        contentEt.setText(content);
    }


    /**
     * 设置描述文本的Content
     */
    public void setDesc(String desc) {
        descView.setText(desc);
        // Made visible on each call, and nothing in this class hides it again, so passing an empty
        // string leaves an empty visible line.
        descView.setVisibility(VISIBLE);
    }

    /**
     * 设置是否可用
     *
     * @param enabled true 可用 false 不可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the EditText is enabled or disabled; super is not called, so the cell's own enabled
        // state stays as it was.
        contentEt.setEnabled(enabled);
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


    public GenericEditTextCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GenericEditTextCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


}
