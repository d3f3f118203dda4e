/*
 * Binds a LinearLayout root with a reload button. bind requires the reloadBtn child and throws
 * with that id's resource name when it is absent.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.btn.SuiButton;

public final class CloudNetworkErrorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final SuiButton reloadBtn;

    public CloudNetworkErrorBinding(@NonNull LinearLayout rootLayout,
            @NonNull LinearLayout contentLayout, @NonNull SuiButton reloadBtn) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.reloadBtn = reloadBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CloudNetworkErrorBinding bind(@NonNull View rootView) {
        // contentLayout is the root view itself, so contentLayout and rootLayout end up as the
        // same object. A root that is not a LinearLayout throws ClassCastException here, before
        // the button lookup.
        LinearLayout contentLayout = (LinearLayout) rootView;
        int id = R.id.reloadBtn;
        SuiButton reloadBtn = ViewBindings.findChildViewById(rootView, id);
        // Only reloadBtn is looked up by id, so it is the only view whose absence can produce this
        // message.
        if (reloadBtn == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new CloudNetworkErrorBinding((LinearLayout) rootView, contentLayout, reloadBtn);
    }

}
