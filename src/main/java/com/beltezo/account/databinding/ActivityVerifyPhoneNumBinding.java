/*
 * Binds the activity_verify_phone_num layout: a RelativeLayout root with a title container, an
 * AccountInputActionLayout and five text views. inflate creates the tree and passes it to bind.
 * bind resolves the seven children in order and returns an instance only when all are found;
 * otherwise it throws NullPointerException naming the first missing id. The resulting fields are
 * final and stay tied to the tree they were bound from.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;
import com.beltezo.account.widget.AccountInputActionLayout;

public final class ActivityVerifyPhoneNumBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final AccountInputActionLayout inputActionLayout;

    @NonNull
    public final TextView otherRegisterTipsText;

    @NonNull
    public final TextView verifyAccountPasswordLogin;

    @NonNull
    public final TextView verifyOtherLoginWaysText;

    /**
     * Declared and looked up as a TextView, so the view under verify_other_ways_divider must be a
     * TextView or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final TextView verifyOtherWaysDivider;

    @NonNull
    public final TextView verifyPhoneTipText;

    public ActivityVerifyPhoneNumBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout titleLayout, @NonNull AccountInputActionLayout inputActionLayout, @NonNull TextView otherRegisterTipsText, @NonNull TextView verifyAccountPasswordLogin, @NonNull TextView verifyOtherLoginWaysText, @NonNull TextView verifyOtherWaysDivider, @NonNull TextView verifyPhoneTipText) {
        this.root = rootView;
        this.titleLayout = titleLayout;
        this.inputActionLayout = inputActionLayout;
        this.otherRegisterTipsText = otherRegisterTipsText;
        this.verifyAccountPasswordLogin = verifyAccountPasswordLogin;
        this.verifyOtherLoginWaysText = verifyOtherLoginWaysText;
        this.verifyOtherWaysDivider = verifyOtherWaysDivider;
        this.verifyPhoneTipText = verifyPhoneTipText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the inflater creates no layout parameters for the root, so its layout_
     * attributes are dropped until the root is added to a parent.
     */
    @NonNull
    public static ActivityVerifyPhoneNumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVerifyPhoneNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout root; attachment, if requested,
        // happens once below and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_verify_phone_num, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyPhoneNumBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the failure path reports the right id.
        int id;
        missingId: {
            // The first check: if this child is absent, no other lookup runs and the message names
            // this id.
            id = R.id.huawei_login_title_ly;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.input_action_layout;
            AccountInputActionLayout inputActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputActionLayout == null) {
                break missingId;
            }

            id = R.id.other_register_tips_tv;
            TextView otherRegisterTipsText = ViewBindings.findChildViewById(rootView, id);
            if (otherRegisterTipsText == null) {
                break missingId;
            }

            id = R.id.verify_account_password_login;
            TextView verifyAccountPasswordLogin = ViewBindings.findChildViewById(rootView, id);
            if (verifyAccountPasswordLogin == null) {
                break missingId;
            }

            id = R.id.verify_other_login_ways_tv;
            TextView verifyOtherLoginWaysText = ViewBindings.findChildViewById(rootView, id);
            if (verifyOtherLoginWaysText == null) {
                break missingId;
            }

            id = R.id.verify_other_ways_divider;
            TextView verifyOtherWaysDivider = ViewBindings.findChildViewById(rootView, id);
            if (verifyOtherWaysDivider == null) {
                break missingId;
            }

            id = R.id.verify_phone_tip_tv;
            TextView verifyPhoneTipText = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneTipText == null) {
                break missingId;
            }

            // The cast of rootView happens only after all seven children are found, so a wrong
            // root type surfaces as ClassCastException, not as a missing-id error.
            return new ActivityVerifyPhoneNumBinding((RelativeLayout) rootView, titleLayout,
                    inputActionLayout, otherRegisterTipsText, verifyAccountPasswordLogin,
                    verifyOtherLoginWaysText, verifyOtherWaysDivider, verifyPhoneTipText);
        }
        // Builds the message from the id's resource name; an id the resources cannot name throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
