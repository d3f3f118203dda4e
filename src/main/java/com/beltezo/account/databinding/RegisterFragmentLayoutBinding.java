/*
 * Binds the register_fragment_layout tree to its account input layout and privacy protocol layout
 * under a LinearLayout root. inflate builds the tree and hands the root to bind, which looks up
 * both children by id and constructs the binding only when both are present. A missing child ends
 * binding with a NullPointerException that names its id.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;
import com.beltezo.account.widget.AccountInputActionLayout;
import com.beltezo.account.widget.PrivacyProtocolLayout;

/** Binding class for {@code register_fragment_layout.xml}. */
@SuppressWarnings("unused")
public final class RegisterFragmentLayoutBinding implements ViewBinding {

    /** Root view generated from the layout. */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AccountInputActionLayout accountInputActionLayout;

    @NonNull
    public final PrivacyProtocolLayout privacyProtocolLayout;

    public RegisterFragmentLayoutBinding(@NonNull LinearLayout root,
            @NonNull AccountInputActionLayout accountInputActionLayout,
            @NonNull PrivacyProtocolLayout privacyProtocolLayout) {
        this.root = root;
        this.accountInputActionLayout = accountInputActionLayout;
        this.privacyProtocolLayout = privacyProtocolLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RegisterFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the layout root rather than the parent, while
        // parent still shapes the root's layout params. A true attachToParent then needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.register_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterFragmentLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks to the error path; with the account input layout missing, id holds
        // R.id.account_input_action_layout and that id is named.
        missingId: {
            id = R.id.account_input_action_layout;
            AccountInputActionLayout accountInputActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountInputActionLayout == null) {
                break missingId;
            }

            id = R.id.privacy_agreement_layout;
            // The privacyProtocolLayout field is found under the id privacy_agreement_layout, and
            // the generic result is cast to PrivacyProtocolLayout on assignment, so a view of
            // another class there throws ClassCastException.
            PrivacyProtocolLayout privacyProtocolLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyProtocolLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new RegisterFragmentLayoutBinding((LinearLayout) rootView,
                    accountInputActionLayout, privacyProtocolLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
