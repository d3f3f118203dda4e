/*
 * Exposes the FrameLayout stored in the public, non-final root field as the root view that getRoot
 * returns.
 */
package com.beltezo.account.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class RecentLoginListItemUserAccountBinding implements ViewBinding {

    @NonNull
    public FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
