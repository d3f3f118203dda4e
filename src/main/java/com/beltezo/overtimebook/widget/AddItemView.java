/*
 * A settings-style row with an icon, label, content text, optional close button and optional
 * divider, whose initial values come from XML attributes. The three-argument constructor reads the
 * attributes into fields, then initView inflates the layout, finds the child views and applies
 * those fields through the setters. Each setter stores the value and updates its child view at
 * once, so later calls behave the same as XML. animateExpand grows or shrinks the row's layout
 * height: expanding ends by firing performClick, and collapsing ends by hiding the row. Tapping
 * the close button notifies the OnCloseListener and then collapses the row.
 */
package com.beltezo.overtimebook.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.overtimebook.R;

public class AddItemView extends FrameLayout {
    public Context context;
    public ImageView iconView;
    public TextView labelView;
    public TextView contentView;
    public View dividerView;
    public ImageView closeView;
    /**
     * Defaults to 0 when the item_icon attribute is absent.
     */
    @DrawableRes
    public int iconRes;
    public String label;
    public String content;
    /**
     * Defaults to false, so the close button is hidden unless XML enables it.
     */
    public boolean showClose;
    /**
     * Defaults to true, so the divider shows unless XML turns it off.
     */
    public boolean showDivider;
    public OnCloseListener closeListener;

    public AddItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 以高度动画展开或收起该项
     */
    public void animateExpand(boolean expand) {
        // The same LayoutParams object is changed on every frame, so the view must already be in a
        // parent that gave it layout params; otherwise this is null and the first update fails.
        final ViewGroup.LayoutParams params = getLayoutParams();
        final ValueAnimator valueAnimator;
        if (expand) {
            // Measuring with UNSPECIFIED in both directions gives the height the content wants,
            // free of any current height limit. For example, content needing 120 px animates 0 →
            // 120.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            valueAnimator = ValueAnimator.ofInt(0, getMeasuredHeight());
        } else {
            // Collapsing starts from the last measured height and ends at 0. After a collapse
            // params.height stays 0, so a later expand again starts from 0.
            valueAnimator = ValueAnimator.ofInt(getMeasuredHeight(), 0);
        }
        valueAnimator.setDuration(300L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the animator was built with ofInt.
                params.height = (int) animation.getAnimatedValue();
                AddItemView.this.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An expand finishes by calling performClick, so any click listener runs only
                // after the row is fully open; a collapse finishes by removing the row from
                // layout.
                if (expand) {
                    performClick();
                } else {
                    setVisibility(GONE);
                }

            }
        });
        // Made visible before starting so an expand from GONE is seen as it grows; a collapse
        // keeps it visible until its end listener hides it.
        setVisibility(VISIBLE);
        valueAnimator.start();
    }

    public AddItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All attributes are read before initView, because initView pushes these field values into the
     * child views.
     */
    public AddItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AddItemView);
        iconRes = ta.getResourceId(R.styleable.AddItemView_item_icon, 0);
        label = ta.getString(R.styleable.AddItemView_item_label);
        content = ta.getString(R.styleable.AddItemView_item_content);
        showClose = ta.getBoolean(R.styleable.AddItemView_item_show_close, false);
        showDivider = ta.getBoolean(R.styleable.AddItemView_item_show_divider, true);
        // The TypedArray must be recycled after the last read and never used again.
        ta.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // attachToRoot true makes the inflated layout a child of this FrameLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.add_item_layout, this, true);
        iconView = findViewById(R.id.icon_iv);
        labelView = findViewById(R.id.label_tv);
        contentView = findViewById(R.id.content_tv);
        closeView = findViewById(R.id.close_iv);
        dividerView = findViewById(R.id.divider);
        setIcon(iconRes);
        setLabel(label);
        setContent(content);
        setShowClose(showClose);
        setShowDivider(showDivider);

        // The listener is told first and then the row collapses, so the listener sees the row
        // still visible.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
                animateExpand(false);
            }
        });
    }

    public interface OnCloseListener {
        void close();
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }

    public void setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        iconView.setImageResource(iconRes);
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        // GONE rather than INVISIBLE, so the hidden close button takes no space.
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }
}
