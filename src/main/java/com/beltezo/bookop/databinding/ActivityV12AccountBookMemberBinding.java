/*
 * Inflates the activity_v12_account_book_member layout and binds its ScrollView root and twelve
 * children to final fields. These are three GenericTextCell rows, an exit RelativeLayout, a member
 * hook view, a MemberListLayout, an operation LinearLayoutCompat, a share divider View, a share
 * LinearLayout and three share TextViews. The path runs from inflate to bind to the constructor.
 * The bind method checks the twelve ids one after another in a fixed order and constructs the
 * binding only if every one resolves. The first missing id stops the chain and is named in the
 * thrown exception. Fields are never reassigned after construction.
 */
package com.beltezo.bookop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.biz.setting.common.sharecenter.AccountBookMemberBookUpgradeHookView;
import com.beltezo.bookop.R;
import com.beltezo.widget.memberlist.MemberListLayout;
import com.beltezo.widget.v12.GenericTextCell;

/**
 * Exposes the screen's views as final typed fields, so callers reach them without lookups or
 * casts.
 */
public final class ActivityV12AccountBookMemberBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootScrollView;
    @NonNull
    public final GenericTextCell aclManageCell;
    @NonNull
    public final GenericTextCell modifyRecordCell;
    @NonNull
    public final RelativeLayout exitLayout;
    @NonNull
    public final AccountBookMemberBookUpgradeHookView memberHookView;
    @NonNull
    public final MemberListLayout memberListLayout;
    @NonNull
    public final LinearLayoutCompat operationLayout;
    @NonNull
    public final View shareContainerDivider;
    @NonNull
    public final LinearLayout shareContainerLayout;
    @NonNull
    public final TextView shareForAccountBookText;
    @NonNull
    public final TextView shareForTemplateText;
    @NonNull
    public final TextView shareForTransText;
    @NonNull
    public final GenericTextCell viewNicknameCell;

    /**
     * Assigns all thirteen views as given, with no null or type checks. Only bind verifies them
     * first.
     */
    public ActivityV12AccountBookMemberBinding(
            @NonNull ScrollView rootScrollView,
            @NonNull GenericTextCell aclManageCell,
            @NonNull GenericTextCell modifyRecordCell,
            @NonNull RelativeLayout exitLayout,
            @NonNull AccountBookMemberBookUpgradeHookView memberHookView,
            @NonNull MemberListLayout memberListLayout,
            @NonNull LinearLayoutCompat operationLayout,
            @NonNull View shareContainerDivider,
            @NonNull LinearLayout shareContainerLayout,
            @NonNull TextView shareForAccountBookText,
            @NonNull TextView shareForTemplateText,
            @NonNull TextView shareForTransText,
            @NonNull GenericTextCell viewNicknameCell
    ) {
        this.rootScrollView = rootScrollView;
        this.aclManageCell = aclManageCell;
        this.modifyRecordCell = modifyRecordCell;
        this.exitLayout = exitLayout;
        this.memberHookView = memberHookView;
        this.memberListLayout = memberListLayout;
        this.operationLayout = operationLayout;
        this.shareContainerDivider = shareContainerDivider;
        this.shareContainerLayout = shareContainerLayout;
        this.shareForAccountBookText = shareForAccountBookText;
        this.shareForTemplateText = shareForTemplateText;
        this.shareForTransText = shareForTransText;
        this.viewNicknameCell = viewNicknameCell;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static ActivityV12AccountBookMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: null parent and no attach. The root is returned unattached for the
        // caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityV12AccountBookMemberBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater never attaches, so the result is the layout root, not the parent. The root
        // is attached manually below only after inflation.
        View view = inflater.inflate(R.layout.activity_v12_account_book_member, parent, false);
        if (attachToParent) {
            // This call needs a non-null parent whenever attachToParent is true.
            parent.addView(view);
        }
        // Binding happens after the optional attach, so a failing bind can leave the view already
        // added to the parent.
        return bind(view);
    }

    @NonNull
    public static ActivityV12AccountBookMemberBinding bind(@NonNull View view) {
        // The id is updated before every lookup, so when a check fails it holds exactly the id
        // that was not found. Later ids are never searched.
        int id = R.id.acl_manage;
        GenericTextCell aclManageCell = ViewBindings.findChildViewById(view, id);
        if (aclManageCell != null) {
            id = R.id.bil_modify_record;
            GenericTextCell modifyRecordCell = ViewBindings.findChildViewById(view, id);
            if (modifyRecordCell != null) {
                id = R.id.exit_aacbook_ly;
                RelativeLayout exitLayout = ViewBindings.findChildViewById(view, id);
                if (exitLayout != null) {
                    id = R.id.member_hook_view;
                    // The lookups are generic, so each result is cast to the declared local type.
                    // A view of another class with this id throws ClassCastException instead of
                    // being treated as missing.
                    AccountBookMemberBookUpgradeHookView memberHookView = ViewBindings.findChildViewById(view, id);
                    if (memberHookView != null) {
                        id = R.id.member_layout;
                        MemberListLayout memberListLayout = ViewBindings.findChildViewById(view, id);
                        if (memberListLayout != null) {
                            id = R.id.operation_ly;
                            LinearLayoutCompat operationLayout = ViewBindings.findChildViewById(view, id);
                            if (operationLayout != null) {
                                id = R.id.share_container_divider;
                                // A plain View is enough here because the divider is only kept as
                                // a reference, with no widget-specific type needed.
                                View shareContainerDivider = ViewBindings.findChildViewById(view, id);
                                if (shareContainerDivider != null) {
                                    id = R.id.share_container_ly;
                                    LinearLayout shareContainerLayout = ViewBindings.findChildViewById(view, id);
                                    if (shareContainerLayout != null) {
                                        id = R.id.share_for_account_book;
                                        TextView shareForAccountBookText = ViewBindings.findChildViewById(view, id);
                                        if (shareForAccountBookText != null) {
                                            id = R.id.share_for_template;
                                            TextView shareForTemplateText = ViewBindings.findChildViewById(view, id);
                                            if (shareForTemplateText != null) {
                                                id = R.id.share_for_trans;
                                                TextView shareForTransText = ViewBindings.findChildViewById(view, id);
                                                if (shareForTransText != null) {
                                                    id = R.id.view_nickname;
                                                    GenericTextCell viewNicknameCell = ViewBindings.findChildViewById(view, id);
                                                    if (viewNicknameCell != null) {
                                                        // Every one of the twelve lookups succeeded at this
                                                        // point. The root is cast to ScrollView, so a layout
                                                        // with another root type fails with a
                                                        // ClassCastException.
                                                        return new ActivityV12AccountBookMemberBinding(
                                                                (ScrollView) view,
                                                                aclManageCell,
                                                                modifyRecordCell,
                                                                exitLayout,
                                                                memberHookView,
                                                                memberListLayout,
                                                                operationLayout,
                                                                shareContainerDivider,
                                                                shareContainerLayout,
                                                                shareForAccountBookText,
                                                                shareForTemplateText,
                                                                shareForTransText,
                                                                viewNicknameCell
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if the ids from acl_manage through
        // share_container_ly exist but share_for_account_book does not, id is
        // R.id.share_for_account_book and the message gives that resource name.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
