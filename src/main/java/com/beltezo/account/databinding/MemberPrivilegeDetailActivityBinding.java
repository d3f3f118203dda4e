/*
 * getRoot hands back the RelativeLayout currently stored in the public, non-final root field,
 * which callers can reassign.
 */
package com.beltezo.account.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class MemberPrivilegeDetailActivityBinding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
