/*
 * Shows a message icon as two stacked ImageViews plus a red-dot view, and animates the dot when
 * there are new messages. The constructor turns styled attributes into tinted or pressed-effect
 * drawables, inflates one of three layouts into this FrameLayout, and then calls reload, which
 * binds the child views and starts a MessageIconUpdateTask. updateRemindVisibility syncs the
 * message-remind preference, then shows the dot directly, schedules RemindRunnable, or hides the
 * dot after a delay. RemindRunnable chains an optional dot shrink-out, a sideways shake of the
 * bottom icon and a dot pop-in into one AnimatorSet. The remindAnimating flag marks a reminder
 * that is pending or playing.
 */
package com.beltezo.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanix.lib.base.R;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.DrawableUtils;
import unnamed.LogHelper;
import unnamed.PreferenceHelper;
import unnamed.WidgetManager;

/**
 * 消息控件
 * 功能：由两层ImageView来显示消息图标
 * 动画：有新消息时底层图标做拨浪动画，随后显示红点提示有消息
 **/
public class MessageIconView extends FrameLayout{

    private ImageView iconView; // 消息图标
    private ImageView bottomIconView; // 底层图标，提醒时做拨浪动画
    private View remindView; // 红点提示


    /**
     * One shared instance, so the Runnable posted by scheduleRemindShow is the same object that
     * updateRemindVisibility removes; removeCallbacks matches by identity.
     */
    private Runnable remindRunnable = new RemindRunnable();

    /**
     * Built once in the constructor and applied by initViews; setMessageIcon does not change these
     * fields.
     */
    private Drawable topDrawable, bottomDrawable;

    /**
     * Zero is the default when the attribute is absent, and it selects the pressed effect instead
     * of a tint; both the constructor and setMessageIcon read it.
     */
    private int iconTintColor;

    /**
     * While true, updateRemindVisibility returns without touching the dot or the preference.
     */
    private boolean notShowRedPoint;

    private class RemindRunnable implements Runnable{

        @Override
        public void run() {
            // The whole sequence is ordered around the shake; if it is null, nothing is started.
            Animator bottomAnimator = getMessageBottomAnim();
            if (bottomAnimator != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(bottomAnimator);
                Animator remindShowAnimator = getMessageRemindShowAnim();
                if (remindShowAnimator != null) {
                    // The pop-in begins only after the shake has finished.
                    animatorSet.play(remindShowAnimator).after(bottomAnimator);
                }

                // Only a dot that is already showing gets the shrink-out first, giving dismiss
                // (400 ms), shake (1200 ms), pop-in (400 ms), about 2 s in all.
                if (remindView.getVisibility() == VISIBLE) {
                    Animator remindDismissAnimator = getMessageRemindDismissAnim();
                    if (remindDismissAnimator != null) {
                        animatorSet.play(remindDismissAnimator).before(bottomAnimator);
                    }
                }

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the flag lets a later updateRemindVisibility call schedule a
                        // fresh reminder.
                        remindAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        remindAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        remindAnimating = true;
                    }
                });

                animatorSet.start();
            }
        }
    }


    private MessageIconUpdateTask updateTask;

    private boolean remindAnimating = false; // 是否正在播放消息提醒动画

    public MessageIconView(Context context) {
        this(context, null);
    }

    public MessageIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MessageIconView);

        Drawable srcDrawable = ta.getDrawable(R.styleable.MessageIconView_src);
        Drawable bottomSrcDrawable = ta.getDrawable(R.styleable.MessageIconView_bottomSrc);

        iconTintColor = ta.getColor(R.styleable.MessageIconView_iconTintColor, 0);
        // The iconLayout value picks the layout: 0 (the default) is message_icon_layout, 1 is
        // message_icon_layout_2, and any other value is message_icon_layout_3.
        int iconLayout = ta.getInt(R.styleable.MessageIconView_iconLayout, 0);

        // Without a src attribute, the built-in message_icon_part1 drawable is used, and it always
        // gets the pressed effect, never the tint.
        if (srcDrawable != null) {
            if(iconTintColor == 0){
                topDrawable = DrawableUtils.applyPressedEffect(BaseApplication.application, srcDrawable);
            }else {
                topDrawable = DrawableUtils.tintDrawable(srcDrawable, iconTintColor);
            }
        } else {
            topDrawable = DrawableUtils.applyPressedEffect(BaseApplication.application,
                    BaseApplication.application.getResources().getDrawable(R.drawable.main_activity_message_icon_part1));
        }

        // The bottom layer follows the same rule, falling back to message_icon_part2.
        if (bottomSrcDrawable != null) {
            if(iconTintColor == 0){
                bottomDrawable = DrawableUtils.applyPressedEffect(BaseApplication.application, bottomSrcDrawable);
            }else {
                bottomDrawable = DrawableUtils.tintDrawable(bottomSrcDrawable, iconTintColor);
            }
        } else {
            bottomDrawable = DrawableUtils.applyPressedEffect(BaseApplication.application,
                    BaseApplication.application.getResources().getDrawable(R.drawable.main_activity_message_icon_part2));
        }

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycle.
        ta.recycle();

        // Inflation must happen before reload, because initViews looks up the children by id
        // inside the inflated layout.
        if (iconLayout == 1){
            inflate(getContext(), R.layout.message_icon_layout_2, this);
        } else if (iconLayout == 0) {
            inflate(getContext(), R.layout.message_icon_layout, this);
        } else {
            inflate(getContext(), R.layout.message_icon_layout_3, this);
        }

        reload();
    }

    private void initViews() {
        // A layout may lack any of the three ids, so each view can stay null and later methods
        // check before use; a failed cast is logged rather than thrown.
        try {
            iconView = (ImageView) this.findViewById(R.id.message_iv);
            bottomIconView = (ImageView) this.findViewById(R.id.message_bottom_iv);
            remindView = this.findViewById(R.id.message_remind_iv);

            if (iconView != null) {
                // FIT_XY stretches each drawable to the view bounds without keeping its aspect
                // ratio.
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageDrawable(topDrawable);
            }
            if (bottomIconView != null) {
                bottomIconView.setScaleType(ImageView.ScaleType.FIT_XY);
                bottomIconView.setImageDrawable(bottomDrawable);
            }
        } catch (Exception e) {
            LogHelper.logCaught("","base", "MessageIconView", e);
        }
    }

    /**
     * Views are bound first because startIconUpdate does nothing while iconView is null.
     */
    private void reload(){
        initViews();
        startIconUpdate(true);
    }

    /**
     * For investment accounts the dot is shown at once, with no shake or delay.
     */
    private boolean isInvestmentAccount2() {
        return WidgetManager.getInstance().isInvestmentAccount();
    }


    public void refresh(boolean playAnimation){
        startIconUpdate(playAnimation);
    }

    /**
     * Stores the hasNewMessage result in the remind preference and then reads it back to decide.
     * With new messages, an investment account shows the dot at once. Otherwise the shake is
     * scheduled only when playAnimation is true and no reminder is pending; if one is pending, the
     * dot is simply made visible. When playAnimation is false on a non-investment account, the dot
     * is left as it is.
     */
    public void updateRemindVisibility(boolean playAnimation){
        if (remindView != null && !notShowRedPoint) {
            PreferenceHelper.setMessageRemind(AppPreferences.hasNewMessage());

            if (PreferenceHelper.isMessageRemind()) {
                if(isInvestmentAccount2()){
                    remindView.setVisibility(View.VISIBLE);
                }else if (playAnimation) {
                    if (!remindAnimating) {
                        scheduleRemindShow();
                    } else {
                        remindView.setVisibility(VISIBLE);
                    }
                }

            } else {
                if (remindAnimating) {
                    // Removes a reminder still waiting out its delay; this must be called on
                    // bottomIconView, the view it was posted to.
                    bottomIconView.removeCallbacks(remindRunnable);
                    remindAnimating = false;
                }
                // Hides the dot one second later instead of immediately.
                remindView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remindView.setVisibility(GONE);
                    }
                }, 1000);
            }
        }
    }

    private void scheduleRemindShow(){
        if (bottomIconView != null && iconView != null && remindView != null) {
            // The flag is set before posting, so repeated calls during the one-second delay do not
            // post the Runnable twice.
            remindAnimating = true;
            bottomIconView.postDelayed(remindRunnable, 1000); // 延迟1s后开启消息轮廓动画
        }
    }

    private void startIconUpdate(boolean playAnimation) {
        // Cancelling the earlier task leaves only the newest MessageIconUpdateTask running; each
        // new task gets the playAnimation flag and this view.
        if (updateTask != null) {
            updateTask.cancelTask(true);
        }

        if (iconView != null) {
            updateTask = new MessageIconUpdateTask(playAnimation, this);
            updateTask.execute();
        }
    }

    private Animator getMessageBottomAnim() {
        if (bottomIconView != null && iconView != null) {
            Rect rect = new Rect();
            bottomIconView.getDrawingRect(rect);
            // Margin is one sixth of the icon width. For example, a 60 px icon with drawing-rect
            // left 0 gives margin 10, so xLeft is -10 and xRight is 10.
            float margin = iconView.getMeasuredWidth() / 3f / 2;
            float left = rect.left;
            float xStart = rect.left;
            float xLeft = left - margin;
            float xRight = left + margin;

            // With those numbers the x keyframes run 0, -10, 10, 0, -5, 5, 0, -2.5, 2.5, 0, -1.25,
            // 1.25, 0. The swing halves each cycle and ends where it started, over 1200 ms with
            // deceleration.
            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomIconView, "x", xStart,
                    xLeft, xRight, xStart, xLeft / 2, xRight / 2, xStart, xLeft / 4, xRight / 4, xStart, xLeft / 8, xRight / 8, xStart);
            bottomAnimator.setDuration(1200);
            bottomAnimator.setInterpolator(new DecelerateInterpolator());
            return bottomAnimator;
        }

        return null;
    }

    private Animator getMessageRemindDismissAnim() {
        if (remindView != null) {
            // Scale keyframes 1, 1.5, 1, 0: the dot swells once and then shrinks to nothing over
            // 400 ms.
            ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(remindView, "scaleX", 1, 1.5f, 1, 0);
            ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(remindView, "scaleY", 1, 1.5f, 1, 0);
            AnimatorSet scaleOut = new AnimatorSet();
            scaleOut.play(scaleXOut).with(scaleYOut);
            scaleOut.setDuration(400);
            scaleOut.setInterpolator(new DecelerateInterpolator());
            scaleOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    remindView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The dot ends GONE, and the following pop-in makes it visible again in its
                    // own onAnimationStart.
                    remindView.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return scaleOut;
        }

        return null;
    }

    private Animator getMessageRemindShowAnim() {
        if (remindView != null) {
            // Mirrors the dismiss with keyframes 0, 1, 1.5, 1, ending at normal size; the dot is
            // left VISIBLE afterwards.
            ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(remindView, "scaleX", 0, 1, 1.5f, 1);
            ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(remindView, "scaleY", 0, 1, 1.5f, 1);
            AnimatorSet scaleIn = new AnimatorSet();
            scaleIn.play(scaleXIn).with(scaleYIn);
            scaleIn.setDuration(400);
            scaleIn.setInterpolator(new DecelerateInterpolator());
            scaleIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    remindView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return scaleIn;
        }

        return null;
    }

    /**
     * Loads resId from the application resources and applies the same tint-or-pressed rule as the
     * constructor. Only the ImageView gets the new drawable; the topDrawable field keeps the
     * constructor's value.
     */
    public void setMessageIcon(int resId){
        Drawable topDrawable;
        if(iconTintColor == 0){
            topDrawable = DrawableUtils.applyPressedEffect(BaseApplication.application,
                    BaseApplication.application.getResources().getDrawable(resId));
        }else{
            topDrawable = DrawableUtils.tintDrawable(BaseApplication.application.getResources().getDrawable(resId), iconTintColor);
        }

        if (iconView != null) {
            iconView.setImageDrawable(topDrawable);
        }
        if (bottomIconView != null) {
            // Clears the bottom layer, so only the new drawable is drawn.
            bottomIconView.setImageDrawable(null);
        }
    }

    /**
     * True hides the dot unless the account is an investment account. In that case, or when the
     * value is false, updateRemindVisibility(true) runs. With true on an investment account, that
     * call returns at once, so the dot keeps its current state.
     */
    public void setNotShowRedPoint(boolean notShowRedPoint) {
        this.notShowRedPoint = notShowRedPoint;
        if (notShowRedPoint && !isInvestmentAccount2()) {
            remindView.setVisibility(GONE);
        } else {
            updateRemindVisibility(true);
        }
    }
}
