/*
 * Binds a layout holding a ViewPager2 content area, a tab strip, an error view, a keyboard view
 * and a Compose host to typed fields. Either inflate overload builds the tree from
 * cloud_checkout_activity and passes its root to bind. bind finds each of the nine child views by
 * id and stops at the first one missing. When all are found, it builds the binding with the root
 * cast to ConstraintLayout.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.bookkeeping.widget.StandKeyBoardCustomView;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class CloudCheckoutActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final LinearLayout composeViewContainer;

    @NonNull
    public final ViewPager2 contentVp;

    @NonNull
    public final EmptyOrErrorLayoutV12 errorLy;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout guideContainerFl;

    @NonNull
    public final StandKeyBoardCustomView keyboardComposeView;

    @NonNull
    public final ConstraintLayout keyboardContainer;

    @NonNull
    public final TabLayout titleTabLayout;

    /**
     * Stores references without checks. Several parameters share a type, such as the two
     * FrameLayouts and the two ConstraintLayouts counting the root, so argument order matters and
     * a swap still compiles.
     */
    public CloudCheckoutActivityBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ComposeView composeView, @NonNull LinearLayout composeViewContainer,
            @NonNull ViewPager2 contentVp, @NonNull EmptyOrErrorLayoutV12 errorLy,
            @NonNull FrameLayout frameLayout, @NonNull FrameLayout guideContainerFl,
            @NonNull StandKeyBoardCustomView keyboardComposeView,
            @NonNull ConstraintLayout keyboardContainer, @NonNull TabLayout titleTabLayout) {
        this.rootLayout = rootLayout;
        this.composeView = composeView;
        this.composeViewContainer = composeViewContainer;
        this.contentVp = contentVp;
        this.errorLy = errorLy;
        this.frameLayout = frameLayout;
        this.guideContainerFl = guideContainerFl;
        this.keyboardComposeView = keyboardComposeView;
        this.keyboardContainer = keyboardContainer;
        this.titleTabLayout = titleTabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CloudCheckoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Form used when there is no parent: no layout parameters come from a parent and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CloudCheckoutActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters from
        // parent without adding the view. Attaching happens below, so the view that gets attached
        // is the same one that is bound.
        View root = inflater.inflate(R.layout.cloud_checkout_activity, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudCheckoutActivityBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            // The id is composeView_container while the field is composeViewContainer, so renaming
            // the id in the layout also means changing this reference.
            id = R.id.composeView_container;
            LinearLayout composeViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (composeViewContainer == null) {
                break missingId;
            }

            id = R.id.contentVp;
            ViewPager2 contentVp = ViewBindings.findChildViewById(rootView, id);
            if (contentVp == null) {
                break missingId;
            }

            id = R.id.errorLy;
            EmptyOrErrorLayoutV12 errorLy = ViewBindings.findChildViewById(rootView, id);
            if (errorLy == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.guideContainerFl;
            FrameLayout guideContainerFl = ViewBindings.findChildViewById(rootView, id);
            if (guideContainerFl == null) {
                break missingId;
            }

            id = R.id.keyboardComposeView;
            // The generic result is cast to StandKeyBoardCustomView, so a view of another class
            // under this id throws ClassCastException here.
            StandKeyBoardCustomView keyboardComposeView = ViewBindings.findChildViewById(rootView, id);
            if (keyboardComposeView == null) {
                break missingId;
            }

            id = R.id.keyboardContainer;
            ConstraintLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
            if (keyboardContainer == null) {
                break missingId;
            }

            id = R.id.titleTabLayout;
            TabLayout titleTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleTabLayout == null) {
                break missingId;
            }

            // Reached only once all lookups pass. The ConstraintLayout cast on rootView happens
            // last, after every child was found.
            return new CloudCheckoutActivityBinding((ConstraintLayout) rootView, composeView,
                    composeViewContainer, contentVp, errorLy, frameLayout, guideContainerFl,
                    keyboardComposeView, keyboardContainer, titleTabLayout);
        }
        // The full resource name, not the numeric id, goes into the exception message, so the
        // failing view can be identified from the log.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
