/*
 * Binds the default loading layout, whose FrameLayout root also serves as the layout field, and
 * requires one ProgressBar child with id progress; there is no inflate here, so callers pass an
 * already inflated view to bind.
 */
package com.zenlanix.lib.base.databinding;

import android.view.View;
import com.zenlanix.lib.base.R;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class DefaultLoadingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final ProgressBar progressBar;

    public DefaultLoadingBinding(@NonNull FrameLayout rootView2, @NonNull FrameLayout layout2, @NonNull ProgressBar progressBar2) {
        this.rootView = rootView2;
        this.layout = layout2;
        this.progressBar = progressBar2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DefaultLoadingBinding bind(@NonNull View rootView2) {
        // The cast comes first, so a root that is not a FrameLayout fails with ClassCastException
        // before the progress lookup runs.
        FrameLayout frameLayout = (FrameLayout) rootView2;
        int id = R.id.progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView2, id);
        if (progressBar != null) {
            // rootView and layout receive the same FrameLayout object, so both fields name one
            // view.
            return new DefaultLoadingBinding(frameLayout, frameLayout, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
