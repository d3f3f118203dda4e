/*
 * Turns the account_password_action_layout view tree into one object whose final fields point at
 * the root plus eighteen named child views, so callers reach them without repeated lookups.
 * Callers either hand an inflated tree to bind or let inflate build one and then bind it. bind
 * looks up each required id under the root in a fixed order. It either returns a fully populated
 * instance or throws NullPointerException naming the first id it could not find.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;
import com.beltezo.account.widget.PrivacyProtocolLayout;
import com.beltezo.widget.EmailAutoCompleteTextView;
import com.beltezo.widget.TimerButton;
import com.ixterio.ui.btn.SuiButton;

/**
 * Every field is final and set only in the constructor, so a binding keeps pointing at the views
 * it was bound to even if the tree is later replaced.
 */
public final class AccountPasswordActionLayoutBinding implements ViewBinding {
    /**
     * The inflated layout's top view. bind casts rootView to LinearLayout, so a tree with another
     * top type fails with ClassCastException rather than with the missing-id error.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout accountContainer;

    @NonNull
    public final TimerButton codeVerifyButton;

    @NonNull
    public final SuiButton loginAndRegisterButton;

    @NonNull
    public final TextView forgetPasswordText;

    @NonNull
    public final LinearLayout passwordContainer;

    @NonNull
    public final View passwordDivider;

    @NonNull
    public final EditText passwordEdit;

    @NonNull
    public final TextView phoneNumberCodeText;

    @NonNull
    public final LinearLayout phoneNumberCodeSelector;

    @NonNull
    public final TimerButton phoneVerifyButton;

    @NonNull
    public final PrivacyProtocolLayout privacyAgreementLayout;

    @NonNull
    public final LinearLayout userNameContainer;

    @NonNull
    public final EmailAutoCompleteTextView usernameEdit;

    @NonNull
    public final View usernameDivider;

    @NonNull
    public final ImageView verifyCodeClearPwdBtn;

    @NonNull
    public final LinearLayout verifyCodeContainer;

    @NonNull
    public final View verifyCodeDivider;

    @NonNull
    public final EditText verifyCodeEdit;

    /**
     * Assigns each argument to its field with no lookups or checks of its own; bind supplies
     * arguments that have each passed a null test.
     */
    public AccountPasswordActionLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accountContainer, @NonNull TimerButton codeVerifyButton, @NonNull SuiButton loginAndRegisterButton, @NonNull TextView forgetPasswordText, @NonNull LinearLayout passwordContainer, @NonNull View passwordDivider, @NonNull EditText passwordEdit, @NonNull TextView phoneNumberCodeText, @NonNull LinearLayout phoneNumberCodeSelector, @NonNull TimerButton phoneVerifyButton, @NonNull PrivacyProtocolLayout privacyAgreementLayout, @NonNull LinearLayout userNameContainer, @NonNull EmailAutoCompleteTextView usernameEdit, @NonNull View usernameDivider, @NonNull ImageView verifyCodeClearPwdBtn, @NonNull LinearLayout verifyCodeContainer, @NonNull View verifyCodeDivider, @NonNull EditText verifyCodeEdit) {
        this.root = rootView;
        this.accountContainer = accountContainer;
        this.codeVerifyButton = codeVerifyButton;
        this.loginAndRegisterButton = loginAndRegisterButton;
        this.forgetPasswordText = forgetPasswordText;
        this.passwordContainer = passwordContainer;
        this.passwordDivider = passwordDivider;
        this.passwordEdit = passwordEdit;
        this.phoneNumberCodeText = phoneNumberCodeText;
        this.phoneNumberCodeSelector = phoneNumberCodeSelector;
        this.phoneVerifyButton = phoneVerifyButton;
        this.privacyAgreementLayout = privacyAgreementLayout;
        this.userNameContainer = userNameContainer;
        this.usernameEdit = usernameEdit;
        this.usernameDivider = usernameDivider;
        this.verifyCodeClearPwdBtn = verifyCodeClearPwdBtn;
        this.verifyCodeContainer = verifyCodeContainer;
        this.verifyCodeDivider = verifyCodeDivider;
        this.verifyCodeEdit = verifyCodeEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout and binds it in one step; a non-null parent supplies the layout
     * parameters for the new root.
     */
    @NonNull
    public static AccountPasswordActionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the returned view is the layout's
        // own top view, which bind needs, rather than the parent. Attachment then happens only
        // once, below.
        View root = inflater.inflate(R.layout.account_password_action_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns only when all eighteen lookups succeed; otherwise it throws NullPointerException for
     * the earliest absent id in lookup order.
     */
    @NonNull
    public static AccountPasswordActionLayoutBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Any failed lookup breaks out of this labelled block, skipping the constructor call and
        // falling through to the error lines after the block.
        missingId: {
            // Lookups run in field order. For example, if password_et and verify_code_et were both
            // absent, the six earlier lookups pass, the break happens at password_et, and only
            // that id is reported.
            id = R.id.account_container;
            // The assignment casts the found view to the declared type, so a view of another class
            // under this id throws ClassCastException instead of taking the break.
            LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
            if (accountContainer == null) {
                break missingId;
            }

            id = R.id.code_verify_btn;
            TimerButton codeVerifyButton = ViewBindings.findChildViewById(rootView, id);
            if (codeVerifyButton == null) {
                break missingId;
            }

            id = R.id.login_and_register_action_btn;
            SuiButton loginAndRegisterButton = ViewBindings.findChildViewById(rootView, id);
            if (loginAndRegisterButton == null) {
                break missingId;
            }

            id = R.id.login_forget_password_tv;
            TextView forgetPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (forgetPasswordText == null) {
                break missingId;
            }

            id = R.id.password_container;
            LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
            if (passwordContainer == null) {
                break missingId;
            }

            id = R.id.password_divide;
            View passwordDivider = ViewBindings.findChildViewById(rootView, id);
            if (passwordDivider == null) {
                break missingId;
            }

            id = R.id.password_et;
            EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }

            id = R.id.phone_number_code;
            TextView phoneNumberCodeText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberCodeText == null) {
                break missingId;
            }

            id = R.id.phone_number_code_selector;
            LinearLayout phoneNumberCodeSelector = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberCodeSelector == null) {
                break missingId;
            }

            id = R.id.phone_verify_btn;
            TimerButton phoneVerifyButton = ViewBindings.findChildViewById(rootView, id);
            if (phoneVerifyButton == null) {
                break missingId;
            }

            id = R.id.privacy_agreement_layout;
            PrivacyProtocolLayout privacyAgreementLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyAgreementLayout == null) {
                break missingId;
            }

            id = R.id.user_name_parent_ll;
            LinearLayout userNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (userNameContainer == null) {
                break missingId;
            }

            id = R.id.username_eact;
            EmailAutoCompleteTextView usernameEdit = ViewBindings.findChildViewById(rootView, id);
            if (usernameEdit == null) {
                break missingId;
            }

            id = R.id.username_eact_divider;
            View usernameDivider = ViewBindings.findChildViewById(rootView, id);
            if (usernameDivider == null) {
                break missingId;
            }

            id = R.id.verify_code_clear_pwd_btn;
            ImageView verifyCodeClearPwdBtn = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeClearPwdBtn == null) {
                break missingId;
            }

            id = R.id.verify_code_container;
            LinearLayout verifyCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeContainer == null) {
                break missingId;
            }

            id = R.id.verify_code_divide;
            View verifyCodeDivider = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeDivider == null) {
                break missingId;
            }

            id = R.id.verify_code_et;
            EditText verifyCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeEdit == null) {
                break missingId;
            }

            // Reached only when every local is non-null. The root itself is not looked up but
            // cast, since it is the view bind was given.
            return new AccountPasswordActionLayoutBinding((LinearLayout) rootView, accountContainer,
                    codeVerifyButton, loginAndRegisterButton, forgetPasswordText, passwordContainer,
                    passwordDivider, passwordEdit, phoneNumberCodeText, phoneNumberCodeSelector,
                    phoneVerifyButton, privacyAgreementLayout, userNameContainer, usernameEdit,
                    usernameDivider, verifyCodeClearPwdBtn, verifyCodeContainer, verifyCodeDivider,
                    verifyCodeEdit);
        }
        // getResourceName gives the full package:id/entry name for the message; an id the
        // resources cannot name would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
