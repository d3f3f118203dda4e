/*
 * Inflates the activity_member_nickname layout and binds its FrameLayout root, a nickname EditText
 * and the LinearLayout around it to final fields. The one-argument inflate delegates to the
 * three-argument form. That form inflates the layout, attaches it only on request and passes the
 * result to bind. The bind method finds both children by id and builds the binding, or throws
 * naming the missing id.
 */
package com.beltezo.bookop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bookop.R;

public final class ActivityMemberNicknameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final EditText nicknameEdit;
    @NonNull
    public final LinearLayout nicknameLayout;

    public ActivityMemberNicknameBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull EditText nicknameEdit,
            @NonNull LinearLayout nicknameLayout
    ) {
        this.rootLayout = rootLayout;
        this.nicknameEdit = nicknameEdit;
        this.nicknameLayout = nicknameLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityMemberNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the view is never attached. The caller adds the
        // root itself, for example through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMemberNicknameBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attach is always false here, so the returned view is the layout root that bind casts to
        // FrameLayout. A true attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_member_nickname, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityMemberNicknameBinding bind(@NonNull View view) {
        // The id tracks the current lookup, so if et_nickname is missing the exception names
        // et_nickname and ll_nickname is never searched.
        int id = R.id.et_nickname;
        EditText nicknameEdit = ViewBindings.findChildViewById(view, id);
        if (nicknameEdit != null) {
            id = R.id.ll_nickname;
            LinearLayout nicknameLayout = ViewBindings.findChildViewById(view, id);
            if (nicknameLayout != null) {
                return new ActivityMemberNicknameBinding(
                        (FrameLayout) view,
                        nicknameEdit,
                        nicknameLayout
                );
            }
        }
        // Reached only when one of the two lookups returned null. The message gives the resource
        // name of the id that failed.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
