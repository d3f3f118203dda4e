package com.beltezo.bookop.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.imageview.CircleImageView;

/**
 * View binding whose root is the round avatar view (CircleImageView), returned unchanged by getRoot.
 */
public final class AclMemberViewBinding implements ViewBinding {
    @NonNull
    public CircleImageView rootRoundImageView;

    @Override
    @NonNull
    public CircleImageView getRoot() {
        return rootRoundImageView;
    }
}
