/*
 * Collapsible section: a header row with a title and an arrow sits above one content view, and
 * tapping the header animates this layout's own height between the header height and the tallest
 * height seen while measuring. setTitle or setTitleWithHeight must run first, because it builds
 * the header that toggle, onClick and setOnTitleClickListener read; setContentView then adds the
 * body below it. onMeasure keeps maxHeight as the expand target, while collapse snaps straight
 * back to titleHeight. When expandable is false, header taps go to the TitleClickListener instead
 * of toggling, and onLayout removes the arrow and background if no such listener exists.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.finance.R;

public class ExpandableLayout extends LinearLayout implements View.OnClickListener {
    public static final int TEXT_COLOR = Color.parseColor("#394042");
    public TextView titleView;
    public LinearLayout container;
    public ImageView arrowView;
    /**
     * Header height in pixels, converted from dp in setTitleWithHeight; collapse restores the
     * layout to it.
     */
    public int titleHeight;
    /**
     * Largest measured height seen so far; it only grows, and toggle expands to it.
     */
    public int maxHeight;
    public ExpandClickListener expandListener;
    public TitleClickListener titleClickListener;
    /**
     * Kept so a new toggle can cancel an unfinished one.
     */
    public ValueAnimator animator;
    /**
     * When false, header taps skip toggling and go to titleClickListener.
     */
    public boolean expandable = true;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setTitle(String title) {
        setTitleWithHeight(title, 40);
    }

    /**
     * The header is built once, on the first call, and inserted at index 0 so it stays above any
     * content view. titleHeight is converted first because initViews sizes the header with it; for
     * example, the default 40dp becomes 80px at density 2.0. Later calls only replace the text and
     * titleHeight.
     */
    public void setTitleWithHeight(String title, int defaultTitleHeight) {
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultTitleHeight, getResources().getDisplayMetrics());
        if (container == null) {
            initViews(getContext());
            addView(container, 0);
        }
        titleView.setText(title);
    }

    public final void initViews(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        int defaultContainerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        container.setPadding(defaultContainerPadding, 0, defaultContainerPadding, 0);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Fixed to titleHeight so toggle can spot the collapsed state by comparing this layout's
        // height with the header's.
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        container.setBackgroundColor(Color.WHITE);
        // The whole header row, not just the arrow, is the tap target.
        container.setOnClickListener(this);


        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(TEXT_COLOR);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 lets the title take all the width left after the arrow.
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(titleView, params);


        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.finance_product_detail_arrow_up);
        arrowView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(arrowView, arrowParams);
    }

    public void setContentView(View contentView) {
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The sideways 90-degree arrow is applied only if the header already exists, so call this
     * after setTitle.
     */
    public void setOnTitleClickListener(TitleClickListener listener) {
        titleClickListener = listener;
        if (container != null) {
            arrowView.setRotation(90);
            arrowView.setVisibility(VISIBLE);
        }
    }

    public void setOnExpandClickListener(ExpandClickListener listener) {
        expandListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Non-expandable sections only report the tap. Otherwise expandListener is told before
        // toggle starts.
        if (!expandable) {
            if (titleClickListener != null) {
                titleClickListener.onTitleClick();
            }
            return;
        }
        if (expandListener != null) {
            expandListener.onClick();
        }
        toggle();

    }

    /**
     * Needs the header to exist and this view to have layout params from a parent.
     */
    public final void toggle() {
        // Cancelling first makes the new animation start from the height reached so far, instead
        // of two animators writing the same params.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final ViewGroup.LayoutParams params = getLayoutParams();
        int startHeight;
        int endHeight;
        // A height equal to the header means collapsed, so it expands to maxHeight; any other
        // height, including mid-animation, collapses to the header. E.g. with a 40px header and a
        // 300px maxHeight, a 40px layout animates 40→300 and a 300px one animates 300→40.
        if (params.height == container.getMeasuredHeight()) {
            startHeight = getMeasuredHeight();
            endHeight = maxHeight;
        } else {
            startHeight = getMeasuredHeight();
            endHeight = container.getMeasuredHeight();
        }
        animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the height back through setLayoutParams so a new layout pass
                // is requested.
                params.height = (int) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
        // The arrow flips between 0 and 180 degrees alongside the height; any other angle, such as
        // 90, goes to 0.
        arrowView.animate().setDuration(200).setInterpolator(new DecelerateInterpolator())
                .rotation(arrowView.getRotation() == 0 ? 180f : 0f);
    }

    /**
     * Runs after 100 ms with no animation. It sets the height straight to titleHeight and the
     * arrow to 180 degrees, which toggle then treats as collapsed.
     */
    public void collapse() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = titleHeight;
                setLayoutParams(layoutParams);
                arrowView.setRotation(180f);
            }
        }, 100);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Applied again on every layout pass, so a non-expandable section with no title listener
        // shows a bare title without arrow or white background.
        if (!expandable && arrowView != null && container != null && titleClickListener == null) {
            arrowView.setVisibility(GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only raises maxHeight, so an expanded height measured earlier survives later collapsed
        // measure passes.
        if (getMeasuredHeight() > maxHeight) {
            maxHeight = getMeasuredHeight();
        }
    }

    public interface ExpandClickListener {
        void onClick();
    }


    public interface TitleClickListener {
        void onTitleClick();
    }

}
