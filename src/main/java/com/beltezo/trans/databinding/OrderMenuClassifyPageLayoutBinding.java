/*
 * Wraps an already inflated menu classify page whose root is a LinearLayout, exposing the back
 * button, placeholder, title and two sort layouts as final fields. bind checks the children in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException with that
 * view's resource name. The container field is not looked up by id: it is the root view itself, so
 * rootView and menuClassifyContainer refer to the same object. bind is the only factory here, so
 * callers inflate the layout themselves and pass its root in.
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

public final class OrderMenuClassifyPageLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView menuClassifyBackBtn;

    @NonNull
    public final LinearLayout menuClassifyContainer;

    @NonNull
    public final View menuClassifyPlaceholder;

    @NonNull
    public final TextView menuClassifyTitle;

    @NonNull
    public final LinearLayoutCompat menuGroupSortOptionLayout;

    @NonNull
    public final LinearLayoutCompat menuGroupSortTypeLayout;

    public OrderMenuClassifyPageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuClassifyBackBtn,
            @NonNull LinearLayout menuClassifyContainer, @NonNull View menuClassifyPlaceholder,
            @NonNull TextView menuClassifyTitle, @NonNull LinearLayoutCompat menuGroupSortOptionLayout,
            @NonNull LinearLayoutCompat menuGroupSortTypeLayout) {
        this.rootView = rootView;
        this.menuClassifyBackBtn = menuClassifyBackBtn;
        this.menuClassifyContainer = menuClassifyContainer;
        this.menuClassifyPlaceholder = menuClassifyPlaceholder;
        this.menuClassifyTitle = menuClassifyTitle;
        this.menuGroupSortOptionLayout = menuGroupSortOptionLayout;
        this.menuGroupSortTypeLayout = menuGroupSortTypeLayout;
    }

    @NonNull
    public static OrderMenuClassifyPageLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // If, say, the title is absent, the chain exits here with id equal to
        // R.id.menu_classify_title, and the message reports that entry's resource name.
        missingId: {
            ImageView menuClassifyBackBtn;
            id = R.id.menu_classify_back_btn;
            menuClassifyBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (menuClassifyBackBtn != null) {
                // The container is the root cast to LinearLayout, not a child lookup, so id is
                // left unchanged here and can never name the container in an error.
                LinearLayout menuClassifyContainer = (LinearLayout) rootView;

                View menuClassifyPlaceholder;
                id = R.id.menu_classify_placeholder;
                menuClassifyPlaceholder = ViewBindings.findChildViewById(rootView, id);
                if (menuClassifyPlaceholder != null) {
                    TextView menuClassifyTitle;
                    id = R.id.menu_classify_title;
                    menuClassifyTitle = ViewBindings.findChildViewById(rootView, id);
                    if (menuClassifyTitle != null) {
                        LinearLayoutCompat menuGroupSortOptionLayout;
                        id = R.id.menuGroupSortOptionLayout;
                        menuGroupSortOptionLayout = ViewBindings.findChildViewById(rootView, id);
                        if (menuGroupSortOptionLayout != null) {
                            LinearLayoutCompat menuGroupSortTypeLayout;
                            id = R.id.menuGroupSortTypeLayout;
                            menuGroupSortTypeLayout = ViewBindings.findChildViewById(rootView, id);
                            if (menuGroupSortTypeLayout != null) {
                                // rootView was already cast for the container, so two of the
                                // arguments passed here are the same LinearLayout.
                                return new OrderMenuClassifyPageLayoutBinding((LinearLayout) rootView, menuClassifyBackBtn, menuClassifyContainer, menuClassifyPlaceholder, menuClassifyTitle, menuGroupSortOptionLayout, menuGroupSortTypeLayout);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName yields the full package:type/entry form, and it throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
