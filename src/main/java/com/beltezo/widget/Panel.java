/*
 * Shows or hides one child, found by R.id.panelContent after inflation, either at once or by
 * sliding the whole panel with a TranslateAnimation. setOpen checks the request against the
 * child's visibility, stores its inverse in open and posts slideRunnable. The runnable and
 * animationListener read open to pick the slide direction and to decide when to show or hide the
 * child. onLayout records the child's size for the runnable. An optional PanelAnimationListener
 * hears slide starts and new open states.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.zenlanix.lib.base.R;

import unnamed.LogHelper;

public class Panel extends LinearLayout {

    public View content;

    public int contentId;

    /**
     * Holds the state before the current transition: setOpen stores the inverse of the request, so
     * this is false while an opening slide runs, and it is not flipped when the slide ends.
     */
    public boolean open;

    public PanelAnimationListener listener;

    public Interpolator interpolator;

    public int slideOrientation;

    /**
     * Value 0 slides vertically from the top and 2 slides horizontally from the left; any other
     * value uses the opposite side.
     */
    public int position;

    public int duration;

    public int contentWidth;

    public int contentHeight;

    public Runnable slideRunnable = new Runnable() {
        public void run() {
            int startX = 0, endX = 0;
            int startY = 0, endY = 0;
            int duration = 0;

            if (Panel.this.slideOrientation == 1) { // vertical slide
                int height = Panel.this.contentHeight;
                // Before the first layout the size is 0 and nothing happens: an opening child
                // stays INVISIBLE and no listener is told.
                if (height == 0) {
                    return;
                }
                if (!Panel.this.open) {
                    startY = Panel.this.position == 0 ? -height : height;
                    endY = 0;
                } else {
                    startY = 0;
                    endY = Panel.this.position == 0 ? -height : height;
                }
                // The distance here always equals the height, so this yields the configured
                // duration: 300 * h / h = 300.
                duration = Panel.this.duration * Math.abs(endY - startY)
                        / height;
            } else { // horizontal slide
                int width = Panel.this.contentWidth;
                if (width == 0) {
                    return;
                }
                if (!Panel.this.open) {
                    startX = Panel.this.position == 2 ? -width : width;
                    endX = 0;
                } else {
                    startX = 0;
                    endX = Panel.this.position == 2 ? -width : width;
                }
                duration = Panel.this.duration * Math.abs(endX - startX)
                        / width;
            }
            // This is reached only when the configured duration is 0: the change is applied at
            // once and no listener is called.
            if (duration == 0) {
                if (Panel.this.open) {
                    Panel.this.content.setVisibility(View.GONE);
                }

                Panel.this.onSlideFinished();
                return;
            }

            LogHelper.logMessage("", "base", "Panel", "Original duration: " + duration);

            // Short slides are lengthened by 200 ms rather than raised to 200: 150 becomes 350,
            // while 200 stays 200.
            if(duration < 200){
                duration += 200;
            }

            // The animation moves the whole Panel's drawing, not only the content child.
            Animation anim = new TranslateAnimation(startX, endX, startY, endY);
            anim.setDuration(duration);
            anim.setAnimationListener(Panel.this.animationListener);
            if (Panel.this.interpolator != null) {
                anim.setInterpolator(Panel.this.interpolator);
            }
            Panel.this.startAnimation(anim);
        }
    };

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            // open still holds the pre-slide state, so true means a close just ran; the child is
            // hidden only now, so it stays visible while sliding out.
            if (Panel.this.open) {
                Panel.this.content.setVisibility(View.GONE);
            }
            Panel.this.onSlideFinished();

            Panel.this.dispatchOpenState(!Panel.this.open);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            // When opening, the child that setOpen made INVISIBLE becomes VISIBLE as the slide
            // starts.
            if (!Panel.this.open) {
                Panel.this.content.setVisibility(View.VISIBLE);
            }

            Panel.this.dispatchAnimationStart();
        }
    };

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.duration = 300;
        this.position = 0;

        // The content id is fixed, not read from attrs.
        this.contentId = R.id.panelContent;
        if (this.contentId == 0) {
            throw new IllegalArgumentException(
                    "The content attribute is required and must refer to a valid child.");
        }

        this.slideOrientation = 1;

        setOrientation(LinearLayout.VERTICAL);
        setBaselineAligned(false);
    }

    public View getContent() {
        return this.content;
    }

    public void onFinishInflate() {
        super.onFinishInflate();

        this.content = findViewById(this.contentId);

        if (this.content == null) {
            String idName = getResources().getResourceEntryName(this.contentId);
            throw new RuntimeException(
                    "Your Panel must have a child View whose id attribute is 'R.id."
                            + idName + "'");
        }

        this.content.setClickable(true);

        this.content.setVisibility(View.GONE);
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // These sizes feed slideRunnable; they stay 0 until the child has been laid out.
        this.contentWidth = this.content.getWidth();
        this.contentHeight = this.content.getHeight();
    }

    public boolean setOpen(boolean open, boolean animate) {
        // Proceeds only when the request differs from the child's visibility: with content
        // VISIBLE, setOpen(true, ...) returns false and changes nothing.
        if (isContentVisible() ^ open) {
            this.open = (!open);
            if (animate) {
                if (!this.open) {
                    // INVISIBLE rather than GONE lets the child be laid out and sized while
                    // isContentVisible still reports closed.
                    this.content.setVisibility(View.INVISIBLE);
                }
                post(this.slideRunnable);
            } else {
                this.content.setVisibility(open ? View.VISIBLE : View.GONE);
                // The immediate path notifies no listener.
                onSlideFinished();
            }
            return true;
        }
        return false;
    }

    public boolean isContentVisible() {
        // An INVISIBLE content counts as closed.
        return this.content.getVisibility() == View.VISIBLE;
    }

    public final void dispatchOpenState(boolean open) {
        if (this.listener != null)
            this.listener.onOpenStateChanged(open);
    }

    public final void dispatchAnimationStart() {
        if (this.listener != null)
            this.listener.onSlideStarted();
    }

    public final void onSlideFinished() {
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setPanelAnimationListener(PanelAnimationListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static abstract interface PanelAnimationListener {
        public abstract void onSlideStarted();

        public abstract void onOpenStateChanged(boolean paramBoolean);
    }
}
