/*
 * Binds the login_fragment_layout tree to typed final fields: two login-option texts, the account
 * input layout, the other-ways label with its two divider texts, the more-ways row, and the
 * register tips row and text. inflate builds the tree and passes it to bind, which looks up the
 * nine children by id in a fixed order and only then builds the binding around the RelativeLayout
 * root. If any child is absent, bind throws a NullPointerException naming that id instead of
 * returning. Callers of inflate pass a parent, which may be null, and an attach flag.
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

/** Binding class for {@code login_fragment_layout.xml}. */
@SuppressWarnings("unused")
public final class LoginFragmentLayoutBinding implements ViewBinding {

    /** Root view generated from the layout. */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView accountPasswordLoginTv;

    @NonNull
    public final TextView huaweiLoginTv;

    @NonNull
    public final AccountInputActionLayout inputActionLayout;

    @NonNull
    public final TextView loginOtherWaysDivider;

    @NonNull
    public final TextView loginOtherWaysHuaweiDivider;

    @NonNull
    public final TextView loginOtherWaysTv;

    @NonNull
    public final LinearLayout loginWaysMoreLl;

    @NonNull
    public final TextView normalRegisterTipsTv;

    @NonNull
    public final LinearLayout registerTipsLy;

    /**
     * Keeps the views as given with no lookup or null check; bind verifies each of them before
     * calling this.
     */
    public LoginFragmentLayoutBinding(@NonNull RelativeLayout root,
            @NonNull TextView accountPasswordLoginTv, @NonNull TextView huaweiLoginTv,
            @NonNull AccountInputActionLayout inputActionLayout,
            @NonNull TextView loginOtherWaysDivider,
            @NonNull TextView loginOtherWaysHuaweiDivider, @NonNull TextView loginOtherWaysTv,
            @NonNull LinearLayout loginWaysMoreLl, @NonNull TextView normalRegisterTipsTv,
            @NonNull LinearLayout registerTipsLy) {
        this.root = root;
        this.accountPasswordLoginTv = accountPasswordLoginTv;
        this.huaweiLoginTv = huaweiLoginTv;
        this.inputActionLayout = inputActionLayout;
        this.loginOtherWaysDivider = loginOtherWaysDivider;
        this.loginOtherWaysHuaweiDivider = loginOtherWaysHuaweiDivider;
        this.loginOtherWaysTv = loginOtherWaysTv;
        this.loginWaysMoreLl = loginWaysMoreLl;
        this.normalRegisterTipsTv = normalRegisterTipsTv;
        this.registerTipsLy = registerTipsLy;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The parent is passed only so the root's layout params are made for it. Attaching happens
     * through addView below, because inflating with attach true would return the parent instead of
     * the layout root that bind needs.
     */
    @NonNull
    public static LoginFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_fragment_layout, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFragmentLayoutBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so the error path can name the view that was missing.
        int id;
        // A null lookup breaks out of this block to the error path, and views already found are
        // dropped. For example, if input_action_layout is absent, id holds
        // R.id.input_action_layout at the break and both earlier texts are discarded.
        missingId: {
            id = R.id.account_password_login_tv;
            TextView accountPasswordLoginTv = ViewBindings.findChildViewById(rootView, id);
            if (accountPasswordLoginTv == null) {
                break missingId;
            }

            id = R.id.huawei_login_tv;
            TextView huaweiLoginTv = ViewBindings.findChildViewById(rootView, id);
            if (huaweiLoginTv == null) {
                break missingId;
            }

            id = R.id.input_action_layout;
            // The generic result is cast to AccountInputActionLayout on assignment, so a view with
            // this id but another class throws ClassCastException rather than taking the null
            // break.
            AccountInputActionLayout inputActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputActionLayout == null) {
                break missingId;
            }

            id = R.id.login_other_ways_divider;
            TextView loginOtherWaysDivider = ViewBindings.findChildViewById(rootView, id);
            if (loginOtherWaysDivider == null) {
                break missingId;
            }

            id = R.id.login_other_ways_huawei_divider;
            TextView loginOtherWaysHuaweiDivider = ViewBindings.findChildViewById(rootView, id);
            if (loginOtherWaysHuaweiDivider == null) {
                break missingId;
            }

            id = R.id.login_other_ways_tv;
            TextView loginOtherWaysTv = ViewBindings.findChildViewById(rootView, id);
            if (loginOtherWaysTv == null) {
                break missingId;
            }

            id = R.id.login_ways_more_ll;
            LinearLayout loginWaysMoreLl = ViewBindings.findChildViewById(rootView, id);
            if (loginWaysMoreLl == null) {
                break missingId;
            }

            id = R.id.normal_register_tips_tv;
            TextView normalRegisterTipsTv = ViewBindings.findChildViewById(rootView, id);
            if (normalRegisterTipsTv == null) {
                break missingId;
            }

            id = R.id.register_tips_ly;
            LinearLayout registerTipsLy = ViewBindings.findChildViewById(rootView, id);
            if (registerTipsLy == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout, or a ClassCastException
            // follows even though every child was found.
            return new LoginFragmentLayoutBinding((RelativeLayout) rootView, accountPasswordLoginTv,
                    huaweiLoginTv, inputActionLayout, loginOtherWaysDivider,
                    loginOtherWaysHuaweiDivider, loginOtherWaysTv, loginWaysMoreLl,
                    normalRegisterTipsTv, registerTipsLy);
        }
        // The id becomes its package:type/entry resource name, so the message ends in :id/ and
        // then the id that failed, such as register_tips_ly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
