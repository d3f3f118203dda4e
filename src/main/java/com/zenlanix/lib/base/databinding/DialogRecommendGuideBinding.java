/*
 * Exposes a ConstraintLayout as the ViewBinding root; getRoot hands back the public rootView field
 * unchanged, and nothing in this class assigns it.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogRecommendGuideBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
