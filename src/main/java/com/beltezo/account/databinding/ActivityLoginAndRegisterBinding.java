/*
 * Binds the activity_login_and_register layout, whose RelativeLayout root holds a scroll view,
 * content containers, a tab layout with its tab container, a pager and an included loading view.
 * inflate creates the tree and delegates to bind. bind resolves seven children in a fixed order
 * and wraps the included loading view in its own DefaultLoadingBinding. It either returns a
 * complete instance or throws NullPointerException naming the first id it did not find.
 */
package com.beltezo.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanix.lib.base.databinding.DefaultLoadingBinding;
import com.beltezo.account.R;
import com.beltezo.widget.InterceptViewPager;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class ActivityLoginAndRegisterBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * A nested binding rather than a view; its root is the view found under the defaultLoading id.
     */
    @NonNull
    public final DefaultLoadingBinding defaultLoading;

    @NonNull
    public final LinearLayout loginRegisterContentLayout;

    @NonNull
    public final RelativeLayout loginRegisterTabContainer;

    @NonNull
    public final SuiTabLayout tabLayout;

    @NonNull
    public final InterceptViewPager viewPager;

    @NonNull
    public final ScrollView scrollView;

    public ActivityLoginAndRegisterBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contentLayout, @NonNull DefaultLoadingBinding defaultLoading, @NonNull LinearLayout loginRegisterContentLayout, @NonNull RelativeLayout loginRegisterTabContainer, @NonNull SuiTabLayout tabLayout, @NonNull InterceptViewPager viewPager, @NonNull ScrollView scrollView) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.defaultLoading = defaultLoading;
        this.loginRegisterContentLayout = loginRegisterContentLayout;
        this.loginRegisterTabContainer = loginRegisterTabContainer;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static ActivityLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginAndRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's RelativeLayout root, which
        // bind casts; attaching here would return the parent instead.
        View root = inflater.inflate(R.layout.activity_login_and_register, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginAndRegisterBinding bind(@NonNull View rootView) {
        int id;
        // A break from any null check below jumps past the return to the error lines, with id
        // still naming the lookup that failed.
        missingId: {
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.defaultLoading;
            // The include is null-checked before DefaultLoadingBinding.bind runs, so an absent
            // include is reported under this id. Exceptions raised inside that bind propagate
            // directly.
            View defaultLoading = ViewBindings.findChildViewById(rootView, id);
            if (defaultLoading == null) {
                break missingId;
            }
            DefaultLoadingBinding binding_defaultLoading = DefaultLoadingBinding.bind(defaultLoading);

            id = R.id.login_register_content_layout;
            LinearLayout loginRegisterContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginRegisterContentLayout == null) {
                break missingId;
            }

            id = R.id.login_register_tab_container;
            RelativeLayout loginRegisterTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginRegisterTabContainer == null) {
                break missingId;
            }

            id = R.id.login_register_tab_layout;
            SuiTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.login_register_viewpager;
            InterceptViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Checked last. If only sv_main is absent, all six earlier lookups succeed, the break
            // happens here, and the message names sv_main.
            id = R.id.sv_main;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // rootView is cast rather than looked up, so a root that is not a RelativeLayout fails
            // here with ClassCastException, after every child was found.
            return new ActivityLoginAndRegisterBinding((RelativeLayout) rootView, contentLayout,
                    binding_defaultLoading, loginRegisterContentLayout, loginRegisterTabContainer,
                    tabLayout, viewPager, scrollView);
        }
        // Turns the failing id into its package:id/entry name; an id the resources cannot name
        // throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
