/*
 * Base screen for the login and registration flow. Each `setContentView` call looks up an optional
 * custom action bar in the new layout, and clicks on its back icons and title area go through
 * `goBack`, then `onBackPressed`, then `finish`. When a custom title or menu view is missing, the
 * setters hand off to the parent toolbar's own title and menu methods. The overridden `finish` and
 * `startActivityForResult` add right-slide animations, and messages appear as a dialog unless the
 * activity is already finishing.
 */
package com.beltezo.account.biz.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.beltezo.account.R;
import com.beltezo.base.ui.BaseToolBarActivity;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.StatusBarUtils;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.DrawableUtils;
import unnamed.ViewThemeHelper;

public class BaseLoginRegisterActivity extends BaseToolBarActivity {
    /**
     * Shared slide animations: `startActivityForResult` uses `enterAnim` for the incoming screen,
     * and `finish` uses `exitAnim` for this one leaving.
     */
    public static final int enterAnim = com.zenlanix.lib.base.R.anim.slide_in_right;
    public static final int exitAnim = com.zenlanix.lib.base.R.anim.slide_out_to_right;
    /**
     * These views are filled in by `initActionBarViews` and stay null when the current layout
     * lacks the matching id, so every setter below checks for null first.
     */
    public ImageView actionBarBack;
    public TextView actionBarCenterTitle;
    public View actionBarDivider;
    public TextView actionBarTitle;
    public ImageView newActionBarBack;
    public TextView rightMenu;

    /**
     * Click target for the new-style back icon, which behaves like the other back controls.
     */
    private void onActionBarBackClick(View view) {
        goBack();
    }

    public void showMessageDialog(String str) {
        // A dialog needs a live window, so while the activity is finishing the same text is shown
        // as a toast instead.
        if (!isFinishing()) {
            new TextContentDialog.TextContentDialogBuilder(this).setTitle(com.zenlanix.lib.base.R.string.tips).setContent(str).setPositiveButton(com.zenlanix.lib.base.R.string.action_ok, null).setDefaultStyle().createDialog().show();
        } else {
            ToastUtils.show(str);
        }
    }

    @Override
    public void onReceive2(String str, Bundle bundle) {
    }

    @Override
    public String[] getSupportedKeys() {
        // No keys by default; subclasses return the keys they want delivered to `onReceive2`.
        return new String[0];
    }

    /**
     * Empty hook that the right menu's click listener calls; subclasses override it.
     */
    public void onRightMenuClick() {
    }

    public void finishWithoutAnimation() {
        finish();
        // Called after the overridden `finish` has set its slide-out pair, so this replaces it
        // with no animation at all.
        overridePendingTransition(0, 0);
    }

    public void goBack() {
        // Goes through `onBackPressed`, so a subclass that overrides either method changes what
        // every back control does.
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The screen underneath stays still while this one slides out to the right.
        overridePendingTransition(com.zenlanix.lib.base.R.anim.slide_do_nothing, exitAnim);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity directly, so the exit slide from `finish` is always
        // applied.
        finish();
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Runs after every layout change, so the action bar fields always point at views in the
        // current layout; before `setContentView` they are all null.
        initActionBarViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initActionBarViews();
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        super.startActivityForResult(intent, i);
        // The started screen slides in from the right while this one stays in place.
        overridePendingTransition(enterAnim, com.zenlanix.lib.base.R.anim.slide_do_nothing);
    }

    public void setActionBarDividerVisibility(int i) {
        View view = this.actionBarDivider;
        if (view != null) {
            view.setVisibility(i);
        }
    }

    public void showMessage2(String str) {
        showMessageDialog(str);
    }

    public void setTitleColor(@ColorInt int i) {
        TextView textView = this.actionBarTitle;
        if (textView != null) {
            // The single color is turned into a tint color-state list before it is applied.
            textView.setTextColor(ViewThemeHelper.getTintColorStateList(i));
        }
    }

    public void setTitleText(String str) {
        TextView textView;
        // Both title views must exist; otherwise the text goes to the parent toolbar's title. The
        // same check appears in `setCenterTitle3`.
        if (this.actionBarCenterTitle == null || (textView = this.actionBarTitle) == null) {
            super.setBackTitle2(str);
            return;
        }
        // Only one of the two titles is shown at a time.
        textView.setVisibility(View.VISIBLE);
        this.actionBarTitle.setText(str);
        this.actionBarCenterTitle.setVisibility(View.GONE);
    }

    public void setCenterTitle3(String str) {
        TextView textView;
        if (this.actionBarCenterTitle == null || (textView = this.actionBarTitle) == null) {
            super.setBackTitle2(str);
            return;
        }
        // This is the mirror of `setTitleText`: the left-aligned title is hidden and the centered
        // one is shown.
        textView.setVisibility(View.GONE);
        this.actionBarCenterTitle.setVisibility(View.VISIBLE);
        this.actionBarCenterTitle.setText(str);
    }

    public void setRightMenuText(String str) {
        TextView textView = this.rightMenu;
        if (textView != null) {
            // A value of 0 is `View.VISIBLE`, so setting menu text always makes the menu shown.
            setRightMenuVisibility(0);
            textView.setText(str);
            return;
        }
        super.setMenuTitle(str);
    }

    public void setRightMenuVisibility(int i) {
        TextView textView = this.rightMenu;
        if (textView != null) {
            textView.setVisibility(i);
        } else {
            // The fallback treats only VISIBLE as shown; INVISIBLE and GONE both hide the menu
            // text.
            super.setMenuTextVisible(i == 0);
        }
    }

    public void setBackIconMode(boolean z) {
        // The mode is switched only when both icons exist; if either is missing, the call does
        // nothing.
        if (this.newActionBarBack == null || this.actionBarBack == null) {
            return;
        }
        // `true` selects the new-style icon and hides the classic one; `false` does the reverse.
        if (z) {
            this.newActionBarBack.setVisibility(View.VISIBLE);
            this.actionBarBack.setVisibility(View.GONE);
            return;
        }
        this.newActionBarBack.setVisibility(View.GONE);
        this.actionBarBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // With immersive mode on and system-window fitting off, content is drawn under the status
        // bar, which is why `initActionBarViews` adds status-bar padding to the action bar.
        getStateHelper().setImmersiveEnabled(true);
        getStateHelper().setFitsSystemWindows(false);
    }

    public final void initActionBarViews() {
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.action_bar_layout));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.custom_action_bar_title_ly);
        this.actionBarBack = (ImageView) findViewById(R.id.actionbar_back_iv);
        this.newActionBarBack = (ImageView) findViewById(R.id.new_actionbar_back_iv);
        this.actionBarTitle = (TextView) findViewById(R.id.actionbar_title_tv);
        this.actionBarCenterTitle = (TextView) findViewById(R.id.actionbar_center_title_tv);
        this.rightMenu = (TextView) findViewById(R.id.right_menu_tv);
        this.actionBarDivider = findViewById(R.id.action_bar_div_view);
        ImageView imageView = this.actionBarBack;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // The icon's current drawable is replaced by a version with a pressed-state effect,
            // built with the application context.
            this.actionBarBack.setImageDrawable(DrawableUtils.applyPressedEffect(BaseApplication.application, this.actionBarBack.getDrawable()));
            this.actionBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseLoginRegisterActivity.this.goBack();
                }
            });
        }
        ImageView imageView2 = this.newActionBarBack;
        if (imageView2 != null) {
            imageView2.setImageDrawable(DrawableUtils.applyPressedEffect(BaseApplication.application, imageView2.getDrawable()));
        }
        ImageView imageView3 = this.newActionBarBack;
        if (imageView3 != null) {
            // The new back icon, the classic back icon and the title container all lead to
            // `goBack`.
            imageView3.setOnClickListener(view -> onActionBarBackClick(view));
        }
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseLoginRegisterActivity.this.goBack();
                }
            });
        }
        TextView textView = this.rightMenu;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseLoginRegisterActivity.this.onRightMenuClick();
                }
            });
        }
    }

    public void reportLoginError(String errorCode, String errorMessage) {
        // The error is logged with the login tag and the account category first, then the message
        // is shown to the user.
        LogHelper.logDetailed("登录", "account", errorCode, errorMessage);
        showMessageDialog(errorMessage);
    }
}
