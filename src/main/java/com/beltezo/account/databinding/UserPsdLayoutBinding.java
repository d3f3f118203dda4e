/*
 * getRoot hands back the LinearLayout stored in the public, non-final root field, which callers
 * can replace.
 */
package com.beltezo.account.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class UserPsdLayoutBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
