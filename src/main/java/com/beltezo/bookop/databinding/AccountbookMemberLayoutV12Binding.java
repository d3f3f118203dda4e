/*
 * Inflates the accountbook_member_layout_v12 layout and binds it to typed fields: a
 * LinearLayoutCompat root plus six children, which are three text views, a dot view, a member
 * RecyclerView and a FrameLayout. Control flows from inflate to bind, and bind to the constructor.
 * The inflate method creates the view tree and attaches it by hand if asked. The bind method looks
 * each child up by id and builds the binding only when all six are found. Otherwise it throws and
 * names the first id it could not find. After construction the fields are final, so a binding
 * never points at a different view.
 */
package com.beltezo.bookop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bookop.R;

/**
 * Each field is final and set once by the constructor, so the binding keeps pointing at the views
 * it was built with.
 */
public final class AccountbookMemberLayoutV12Binding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final TextView memberNumText;
    @NonNull
    public final View dotView;
    @NonNull
    public final TextView leftTitleText;
    @NonNull
    public final RecyclerView memberRecyclerView;
    @NonNull
    public final FrameLayout moreMemberLayout;
    @NonNull
    public final TextView rightTitleText;

    /**
     * Stores the given views without checking them. The bind method is the path that checks each
     * child exists before calling this.
     */
    public AccountbookMemberLayoutV12Binding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull TextView memberNumText,
            @NonNull View dotView,
            @NonNull TextView leftTitleText,
            @NonNull RecyclerView memberRecyclerView,
            @NonNull FrameLayout moreMemberLayout,
            @NonNull TextView rightTitleText
    ) {
        this.rootLayout = rootLayout;
        this.memberNumText = memberNumText;
        this.dotView = dotView;
        this.leftTitleText = leftTitleText;
        this.memberRecyclerView = memberRecyclerView;
        this.moreMemberLayout = moreMemberLayout;
        this.rightTitleText = rightTitleText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountbookMemberLayoutV12Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater is always told not to attach, so it returns the inflated layout root itself
        // rather than the parent. That root is what bind casts to LinearLayoutCompat.
        View view = inflater.inflate(R.layout.accountbook_member_layout_v12, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. The view is added only after inflation succeeds.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after any attach, so a missing child throws even though the view is already
        // in the parent.
        return bind(view);
    }

    @NonNull
    public static AccountbookMemberLayoutV12Binding bind(@NonNull View view) {
        // The id is reassigned before each lookup, so after a failed check it still holds the id
        // that failed. The exception below reports that id.
        int id = R.id.account_book_member_num_tv;
        // The lookup searches below the given view, so the root's own id is not checked here.
        TextView memberNumText = ViewBindings.findChildViewById(view, id);
        if (memberNumText != null) {
            id = R.id.dot;
            View dotView = ViewBindings.findChildViewById(view, id);
            if (dotView != null) {
                id = R.id.leftTitleTv;
                TextView leftTitleText = ViewBindings.findChildViewById(view, id);
                if (leftTitleText != null) {
                    id = R.id.member_recycler_view;
                    RecyclerView memberRecyclerView = ViewBindings.findChildViewById(view, id);
                    if (memberRecyclerView != null) {
                        id = R.id.more_member_ly;
                        FrameLayout moreMemberLayout = ViewBindings.findChildViewById(view, id);
                        if (moreMemberLayout != null) {
                            id = R.id.rightTitleTv;
                            TextView rightTitleText = ViewBindings.findChildViewById(view, id);
                            if (rightTitleText != null) {
                                // The root is cast to LinearLayoutCompat, so a layout whose root
                                // has another type fails here with a ClassCastException instead of
                                // the NullPointerException below.
                                return new AccountbookMemberLayoutV12Binding(
                                        (LinearLayoutCompat) view,
                                        memberNumText,
                                        dotView,
                                        leftTitleText,
                                        memberRecyclerView,
                                        moreMemberLayout,
                                        rightTitleText
                                );
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the account_book_member_num_tv
        // and dot views exist but leftTitleTv is missing, id equals R.id.leftTitleTv and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
