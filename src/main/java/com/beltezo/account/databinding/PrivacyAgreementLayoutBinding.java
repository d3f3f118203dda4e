/*
 * Binds the privacy_agreement_layout tree to a check box and four text views: an agree tip, the
 * privacy protocol text, a joining text and the service protocol text, all under a LinearLayout
 * root. inflate builds the tree and passes its root to bind, which finds the five children by id
 * in order and constructs the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;

/** Binding class for {@code privacy_agreement_layout.xml}. */
@SuppressWarnings("unused")
public final class PrivacyAgreementLayoutBinding implements ViewBinding {

    /** Root view generated from the layout. */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CheckBox privacyCb;

    @NonNull
    public final TextView suiAgreeTip;

    @NonNull
    public final TextView suiPrivacyProtocol;

    @NonNull
    public final TextView suiProtocolAnd;

    @NonNull
    public final TextView suiServiceProtocol;

    public PrivacyAgreementLayoutBinding(@NonNull LinearLayout root, @NonNull CheckBox privacyCb,
            @NonNull TextView suiAgreeTip, @NonNull TextView suiPrivacyProtocol,
            @NonNull TextView suiProtocolAnd, @NonNull TextView suiServiceProtocol) {
        this.root = root;
        this.privacyCb = privacyCb;
        this.suiAgreeTip = suiAgreeTip;
        this.suiPrivacyProtocol = suiPrivacyProtocol;
        this.suiProtocolAnd = suiProtocolAnd;
        this.suiServiceProtocol = suiServiceProtocol;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacyAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root for bind; passing
        // parent still sizes the root's layout params for it.
        View root = inflater.inflate(R.layout.privacy_agreement_layout, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivacyAgreementLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks to the error path with id still set. If privacy_cb and
        // sui_service_protocol are both missing, only privacy_cb is reported, since it is checked
        // first.
        missingId: {
            id = R.id.privacy_cb;
            CheckBox privacyCb = ViewBindings.findChildViewById(rootView, id);
            if (privacyCb == null) {
                break missingId;
            }

            id = R.id.sui_agree_tip;
            TextView suiAgreeTip = ViewBindings.findChildViewById(rootView, id);
            if (suiAgreeTip == null) {
                break missingId;
            }

            id = R.id.sui_privacy_protocol;
            TextView suiPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
            if (suiPrivacyProtocol == null) {
                break missingId;
            }

            id = R.id.sui_protocol_and;
            TextView suiProtocolAnd = ViewBindings.findChildViewById(rootView, id);
            if (suiProtocolAnd == null) {
                break missingId;
            }

            id = R.id.sui_service_protocol;
            TextView suiServiceProtocol = ViewBindings.findChildViewById(rootView, id);
            if (suiServiceProtocol == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after all
            // children were found.
            return new PrivacyAgreementLayoutBinding((LinearLayout) rootView, privacyCb,
                    suiAgreeTip, suiPrivacyProtocol, suiProtocolAnd, suiServiceProtocol);
        }
        // Builds the message from the package:type/entry name, such as one ending in
        // :id/sui_agree_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
