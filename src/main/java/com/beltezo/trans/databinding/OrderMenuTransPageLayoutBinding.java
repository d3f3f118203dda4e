/*
 * Wraps an already inflated menu trans page with a LinearLayout root, giving typed access to its
 * back button, placeholder, two sort layouts and title. bind resolves the children in the order
 * back button, placeholder, sort option layout, sort type layout, title, and the first absent one
 * ends the chain with a NullPointerException naming its id. The container field is the root view
 * cast to LinearLayout rather than a looked-up child, so it and rootView are one object. Callers
 * inflate the layout themselves and hand its root to bind.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class OrderMenuTransPageLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView menuTransBackBtn;

    @NonNull
    public final LinearLayout menuTransContainer;

    @NonNull
    public final View menuTransPlaceholder;

    @NonNull
    public final LinearLayoutCompat menuTransSortOptionLayout;

    @NonNull
    public final LinearLayoutCompat menuTransSortTypeLayout;

    @NonNull
    public final TextView menuTransTitle;

    public OrderMenuTransPageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuTransBackBtn, 
            @NonNull LinearLayout menuTransContainer, @NonNull View menuTransPlaceholder,
            @NonNull LinearLayoutCompat menuTransSortOptionLayout, 
            @NonNull LinearLayoutCompat menuTransSortTypeLayout, @NonNull TextView menuTransTitle) {
        this.rootView = rootView;
        this.menuTransBackBtn = menuTransBackBtn;
        this.menuTransContainer = menuTransContainer;
        this.menuTransPlaceholder = menuTransPlaceholder;
        this.menuTransSortOptionLayout = menuTransSortOptionLayout;
        this.menuTransSortTypeLayout = menuTransSortTypeLayout;
        this.menuTransTitle = menuTransTitle;
    }

    @NonNull
    public static OrderMenuTransPageLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any null result drops through to the break with id still pointing at the failed lookup;
        // for example, when only the title is missing, every earlier check passes and id ends as
        // R.id.menu_trans_title.
        missingId: {
            ImageView menuTransBackBtn;
            id = R.id.menu_trans_back_btn;
            menuTransBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (menuTransBackBtn != null) {
                // Reusing the root means no id is recorded for the container, and a root that is
                // not a LinearLayout fails here with ClassCastException once the back button has
                // been found.
                LinearLayout menuTransContainer = (LinearLayout) rootView;

                View menuTransPlaceholder;
                id = R.id.menu_trans_placeholder;
                menuTransPlaceholder = ViewBindings.findChildViewById(rootView, id);
                if (menuTransPlaceholder != null) {
                    LinearLayoutCompat menuTransSortOptionLayout;
                    id = R.id.menuTransSortOptionLayout;
                    menuTransSortOptionLayout = ViewBindings.findChildViewById(rootView, id);
                    if (menuTransSortOptionLayout != null) {
                        LinearLayoutCompat menuTransSortTypeLayout;
                        id = R.id.menuTransSortTypeLayout;
                        menuTransSortTypeLayout = ViewBindings.findChildViewById(rootView, id);
                        if (menuTransSortTypeLayout != null) {
                            TextView menuTransTitle;
                            id = R.id.menu_trans_title;
                            menuTransTitle = ViewBindings.findChildViewById(rootView, id);
                            if (menuTransTitle != null) {
                                return new OrderMenuTransPageLayoutBinding((LinearLayout) rootView, menuTransBackBtn,
                                        menuTransContainer, menuTransPlaceholder, menuTransSortOptionLayout,
                                        menuTransSortTypeLayout, menuTransTitle);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The name is read from the root's resources, so the message shows the full resource name
        // of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
