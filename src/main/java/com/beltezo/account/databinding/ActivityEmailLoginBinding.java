/*
 * Binds the activity_email_login layout, whose LinearLayout root holds a login button, a scroll
 * view, a privacy agreement view and an included username/password section with its own nested
 * binding. inflate builds the tree and hands it to bind. bind checks each required view in turn
 * and throws NullPointerException naming the first one that is absent.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;
import com.beltezo.account.widget.PrivacyProtocolLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityEmailLoginBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Same object as root: bind fills it by casting rootView, not by looking up a child.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final SuiMainButton loginButton;

    @NonNull
    public final UsernamePasswordLayoutBinding userPasswordLayout;

    @NonNull
    public final PrivacyProtocolLayout privacyAgreementLayout;

    @NonNull
    public final ScrollView scrollView;

    public ActivityEmailLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull SuiMainButton loginButton, @NonNull UsernamePasswordLayoutBinding userPasswordLayout, @NonNull PrivacyProtocolLayout privacyAgreementLayout, @NonNull ScrollView scrollView) {
        this.root = rootView;
        this.container = container;
        this.loginButton = loginButton;
        this.userPasswordLayout = userPasswordLayout;
        this.privacyAgreementLayout = privacyAgreementLayout;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the inflater creates no layout parameters for the root, so its layout_
     * attributes take effect only once it is added to a parent.
     */
    @NonNull
    public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout root; if attachment is requested,
        // it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_email_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEmailLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.login_btn;
            SuiMainButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            // The included section is found as a plain View and then passed to
            // UsernamePasswordLayoutBinding.bind. Any exception from that call propagates directly
            // rather than through the break below.
            id = R.id.ly_user_pwd;
            View userPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (userPasswordLayout == null) {
                break missingId;
            }
            UsernamePasswordLayoutBinding binding_userPasswordLayout = UsernamePasswordLayoutBinding.bind(userPasswordLayout);

            id = R.id.privacy_agreement_layout;
            PrivacyProtocolLayout privacyAgreementLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyAgreementLayout == null) {
                break missingId;
            }

            id = R.id.sv_main;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // container and root receive the same rootView here, so they are two names for one
            // view.
            return new ActivityEmailLoginBinding((LinearLayout) rootView, container, loginButton,
                    binding_userPasswordLayout, privacyAgreementLayout, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
