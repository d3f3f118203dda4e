/*
 * Displays one recommendation row with icon, title, subtitle, dividers and a state that is either
 * finished, shown as an icon, or unfinished, shown as a text label. updateState switches between
 * the two, storing the label text and the completed flag and enabling the row only while
 * unfinished. The view intercepts every touch, so the whole row behaves as one button whose press
 * changes its own and the label's background, and only while unfinished. The pressed and normal
 * drawables are built once in initView and swapped by setPressState.
 */
package com.beltezo.biz.precisionad.display.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.zenlanix.lib.base.R;

import unnamed.GradientShadowDrawable;
import unnamed.GradientSkeletonDrawable;
import unnamed.ImageLoaderProvider;

/**
 * 推荐任务View
 */
public class RecommendItemView extends FrameLayout {
    public View taskView;
    public View topDivider;
    public View bottomDivider;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public ImageView finishStateView;
    public TextView noFinishStateView;
    public ImageView recommendIcon;

    /**
     * True while finished; onTouchEvent then leaves the press backgrounds untouched.
     */
    public boolean completed;
    // noFinishStateView 的背景
    public Drawable normalTextBackground;
    public Drawable pressedTextBackground;
    // 按下时整体的背景
    public Drawable pressedBackground;

    /**
     * Last label text, kept even while finished so setCompleteState(false) can restore it.
     */
    public String statusText;

    public RecommendItemView(Context context) {
        this(context, null);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All three constructors end here, so the layout is inflated once per instance.
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates into this view itself; the row's content views are then looked up inside
        // taskView.
        View.inflate(context, R.layout.widget_popup_style_display_recommend_item, this);
        taskView = findViewById(R.id.task_view_ll);
        topDivider = findViewById(R.id.top_divider_view);
        bottomDivider = findViewById(R.id.bottom_divider_view);
        iconView = (ImageView) taskView.findViewById(R.id.icon_iv);
        titleView = (TextView) taskView.findViewById(R.id.title_tv);
        contentView = (TextView) taskView.findViewById(R.id.content_tv);
        finishStateView = (ImageView) taskView.findViewById(R.id.task_finish_state_iv);
        noFinishStateView = (TextView) taskView.findViewById(R.id.task_no_finish_state_tv);
        recommendIcon = (ImageView) taskView.findViewById(R.id.recommend_iv);

        // Created once per row and reused on every press and release.
        normalTextBackground = new GradientShadowDrawable(Color.parseColor("#FFC000"),
                Color.parseColor("#FAC909"), Color.parseColor("#6AF9C500"));
        pressedTextBackground = new GradientShadowDrawable(Color.parseColor("#FFA200"),
                Color.parseColor("#FDBD03"), Color.parseColor("#6AF9C500"));

        pressedBackground = new GradientSkeletonDrawable(new int[] {Color.parseColor("#00EEEEEE"),
                Color.parseColor("#FFEEEEEE"), Color.parseColor("#00EEEEEE")});
    }

    public void setTopDividerLine(boolean visible) {
        if (visible) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            topDivider.setVisibility(View.INVISIBLE);
        }
    }

    public void setIcon(int iconId) {
        iconView.setImageResource(iconId);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String desc) {
        contentView.setText(desc);
    }

    public void updateState(boolean finish, String text) {
        // Stored before branching, so a finished row still remembers its label.
        this.statusText = text;
        if (finish) { // 已完成, 就这样设置
            this.completed = true;
            noFinishStateView.setVisibility(View.GONE);
            finishStateView.setVisibility(VISIBLE);
            // Disabled and non-clickable, a finished row no longer delivers clicks to its
            // listener.
            setEnabled(false);
            setClickable(false);
        } else {
            this.completed = false;
            noFinishStateView.setText(text);
            finishStateView.setVisibility(GONE);
            noFinishStateView.setVisibility(VISIBLE);

            setClickable(true);
            setEnabled(true);

            // Resets any press background left from an earlier touch.
            setPressState(false);
        }
    }

    public void setCompleteState(boolean complete) {
        // Reuses the stored label, turning null into an empty string; for example, after
        // updateState(false, "Go"), calling setCompleteState(true) and then
        // setCompleteState(false) shows "Go" again.
        String stateText = TextUtils.isEmpty(this.statusText) ? "" : this.statusText;
        updateState(complete, stateText);
    }

    public void setBottomDividerLine(boolean visible) {
        if (visible) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.INVISIBLE);
        }
    }

    public void setRecommend(boolean visible) {
        // GONE frees the badge's space, unlike the dividers.
        recommendIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void loadIcon(String iconUrl, int placeDrawableId) {
        // An empty or null URL leaves the current icon in place.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoaderProvider.imageLoader(iconView.getContext())
                    .enqueue(new ImageRequest.Builder(iconView.getContext())
                            .data(iconUrl)
                            .placeholder(placeDrawableId)
                            .target(iconView)
                            .build());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's onTouchEvent, so child views never
        // receive them and the whole row reacts as one.
        super.onInterceptTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press visuals change only for unfinished rows; super still handles click detection in
        // both cases.
        if (!completed) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressState(true);
                    break;
                case MotionEvent.ACTION_UP:
                    setPressState(false);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    setPressState(false);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setPressState(boolean pressed) {
        if (pressed) {
            noFinishStateView.setBackgroundDrawable(pressedTextBackground);
            setBackgroundDrawable(pressedBackground);
        } else {
            // Resource 0 clears the row's background on release or cancel.
            setBackgroundResource(0);
            noFinishStateView.setBackgroundDrawable(normalTextBackground);
        }
    }
}
