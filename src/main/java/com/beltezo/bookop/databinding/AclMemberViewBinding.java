package com.beltezo.bookop.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.RoundImageView;

/**
 * View binding whose root is a RoundImageView, returned unchanged by getRoot.
 */
public final class AclMemberViewBinding implements ViewBinding {
    @NonNull
    public RoundImageView rootRoundImageView;

    @Override
    @NonNull
    public RoundImageView getRoot() {
        return rootRoundImageView;
    }
}
