/*
 * A selectable list row with a title and a check mark, where the mark is visible only while the
 * row is checked. Both constructors end in the two-argument one, which inflates the layout into
 * this view and caches the two child views. setChecked and toggle keep the flag and the mark's
 * visibility together.
 */
package com.beltezo.bbs.biz.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.bbs.R;

public class TopicItemView extends FrameLayout implements Checkable {

    public TextView titleView;
    public ImageView checkableView;
    public boolean checked;

    public TopicItemView(@NonNull Context context) {
        this(context, null);
    }

    public TopicItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.select_topic_item, this);
        titleView = findViewById(R.id.topic_tv);
        checkableView = findViewById(R.id.checkable_iv);
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change, so repeated calls with the same value leave the view
        // untouched.
        if (checked != this.checked) {
            this.checked = checked;

            if (checked) {
                checkableView.setVisibility(View.VISIBLE);
            } else {
                checkableView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
