/*
 * Builds a set of typed references to the views of the activity_short_term_budget layout. A caller
 * gets an instance from inflate, inflateWithParent or bind. The two inflate methods create the
 * view tree and pass its root to bind, which finds thirty required child views by id in a fixed
 * order and hands them, with the root, to the constructor. Every field is final and set once, so a
 * binding stays tied to the tree it was built from. If any required view is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.ixterio.ui.btn.SuiMainButton;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot. The view fields are
 * public and final and are read directly, with no getters.
 */
public final class ActivityShortTermBudgetBinding implements ViewBinding {
    /**
     * The layout's top-level view, the same object bind receives as rootView. It is the only field
     * not found by an id lookup.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View bgFix;

    @NonNull
    public final View bgFlex;

    /**
     * The only field whose type comes from outside the platform and androidx. The lookup for
     * confirmBtn must therefore resolve to a SuiMainButton, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final SuiMainButton confirmBtn;

    @NonNull
    public final ImageView encourageIv;

    @NonNull
    public final ImageView feedbackIv;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final View lineL;

    @NonNull
    public final View lineR;

    /**
     * Typed as ConstraintLayout, like weekBudgetContainer. Both are found as ordinary descendants
     * and are separate from the root's own ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout monthBudgetContainer;

    @NonNull
    public final ImageView monthFixAddBtn;

    @NonNull
    public final TextView monthFixAmountTv;

    @NonNull
    public final ImageView monthFixMinusBtn;

    @NonNull
    public final ImageView monthFlexAddBtn;

    @NonNull
    public final TextView monthFlexAmountTv;

    @NonNull
    public final ImageView monthFlexMinusBtn;

    /**
     * monthTab and weekTab are FrameLayout references. The declared type of each field must match
     * the view the layout puts at that id, or bind fails.
     */
    @NonNull
    public final FrameLayout monthTab;

    @NonNull
    public final ImageView progressIv;

    @NonNull
    public final View tabBg;

    @NonNull
    public final TextView targetTips;

    @NonNull
    public final TextView tipsTv;

    @NonNull
    public final ImageView titleIv;

    @NonNull
    public final TextView totalAmountTv;

    @NonNull
    public final TextView totalTitleTv;

    @NonNull
    public final ImageView weekAmountAddBtn;

    @NonNull
    public final ImageView weekAmountMinusBtn;

    @NonNull
    public final TextView weekAmountTv;

    @NonNull
    public final ConstraintLayout weekBudgetContainer;

    @NonNull
    public final FrameLayout weekTab;

    @NonNull
    public final TextView weekToDayTv;

    @NonNull
    public final TextView weekToMonthTv;

    /**
     * Only stores its arguments and performs no lookup or null check, so bind is the path that
     * checks each view exists. Argument order matters: swapping two arguments of the same type,
     * such as two ImageViews, still compiles but binds them to the wrong fields.
     */
    public ActivityShortTermBudgetBinding(@NonNull ConstraintLayout rootLayout, @NonNull View bgFix, @NonNull View bgFlex,
            @NonNull SuiMainButton confirmBtn, @NonNull ImageView encourageIv, @NonNull ImageView feedbackIv,
            @NonNull ImageView iconIv, @NonNull View lineL, @NonNull View lineR,
            @NonNull ConstraintLayout monthBudgetContainer, @NonNull ImageView monthFixAddBtn,
            @NonNull TextView monthFixAmountTv, @NonNull ImageView monthFixMinusBtn,
            @NonNull ImageView monthFlexAddBtn, @NonNull TextView monthFlexAmountTv,
            @NonNull ImageView monthFlexMinusBtn, @NonNull FrameLayout monthTab, @NonNull ImageView progressIv,
            @NonNull View tabBg, @NonNull TextView targetTips, @NonNull TextView tipsTv, @NonNull ImageView titleIv,
            @NonNull TextView totalAmountTv, @NonNull TextView totalTitleTv, @NonNull ImageView weekAmountAddBtn,
            @NonNull ImageView weekAmountMinusBtn, @NonNull TextView weekAmountTv,
            @NonNull ConstraintLayout weekBudgetContainer, @NonNull FrameLayout weekTab,
            @NonNull TextView weekToDayTv, @NonNull TextView weekToMonthTv) {
        this.rootLayout = rootLayout;
        this.bgFix = bgFix;
        this.bgFlex = bgFlex;
        this.confirmBtn = confirmBtn;
        this.encourageIv = encourageIv;
        this.feedbackIv = feedbackIv;
        this.iconIv = iconIv;
        this.lineL = lineL;
        this.lineR = lineR;
        this.monthBudgetContainer = monthBudgetContainer;
        this.monthFixAddBtn = monthFixAddBtn;
        this.monthFixAmountTv = monthFixAmountTv;
        this.monthFixMinusBtn = monthFixMinusBtn;
        this.monthFlexAddBtn = monthFlexAddBtn;
        this.monthFlexAmountTv = monthFlexAmountTv;
        this.monthFlexMinusBtn = monthFlexMinusBtn;
        this.monthTab = monthTab;
        this.progressIv = progressIv;
        this.tabBg = tabBg;
        this.targetTips = targetTips;
        this.tipsTv = tipsTv;
        this.titleIv = titleIv;
        this.totalAmountTv = totalAmountTv;
        this.totalTitleTv = totalTitleTv;
        this.weekAmountAddBtn = weekAmountAddBtn;
        this.weekAmountMinusBtn = weekAmountMinusBtn;
        this.weekAmountTv = weekAmountTv;
        this.weekBudgetContainer = weekBudgetContainer;
        this.weekTab = weekTab;
        this.weekToDayTv = weekToDayTv;
        this.weekToMonthTv = weekToMonthTv;
    }

    /**
     * Narrows the View return type of ViewBinding to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent and no attaching. With no parent, the LayoutInflater does not turn
     * layout attributes declared on the XML root into LayoutParams, and the caller must place the
     * root in a container itself.
     */
    @NonNull
    public static ActivityShortTermBudgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. If attachToParent is true and parent
     * is null, addView throws a NullPointerException.
     */
    @NonNull
    public static ActivityShortTermBudgetBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, because inflating with attach true returns the
        // parent rather than the new root. The parent is used here only to build matching
        // LayoutParams, and the attaching is done explicitly below.
        View root = inflater.inflate(R.layout.activity_short_term_budget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root whether or not it was attached. If the root was
        // attached and a view is missing, the exception is thrown after addView, so the root is
        // already in the parent.
        return bind(root);
    }

    /**
     * Can also bind a tree inflated elsewhere. rootView must be a ConstraintLayout and contain all
     * thirty ids. The lookups run again on every call, since nothing is cached.
     */
    @NonNull
    public static ActivityShortTermBudgetBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the id being tried when a lookup
        // fails and control leaves the block.
        int id;
        // A labeled block used as a single failure exit. Each null lookup breaks out, skips the
        // return and falls through to the exception code after the block.
        missingId: {
            // Lookups run in the order the fields are declared, so when several views are missing
            // only the first is reported. For example, with both lineL and weekTab absent, the
            // break happens while id still equals R.id.lineL.
            id = R.id.bgFix;
            View bgFix = ViewBindings.findChildViewById(rootView, id);
            if (bgFix == null) {
                break missingId;
            }

            id = R.id.bgFlex;
            View bgFlex = ViewBindings.findChildViewById(rootView, id);
            if (bgFlex == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            // findChildViewById is generic, so the declared local type is checked at this
            // assignment. A view with this id but of another class throws a ClassCastException
            // rather than yielding null.
            SuiMainButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.encourageIv;
            ImageView encourageIv = ViewBindings.findChildViewById(rootView, id);
            if (encourageIv == null) {
                break missingId;
            }

            id = R.id.feedbackIv;
            ImageView feedbackIv = ViewBindings.findChildViewById(rootView, id);
            if (feedbackIv == null) {
                break missingId;
            }

            id = R.id.iconIv;
            ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.lineL;
            View lineL = ViewBindings.findChildViewById(rootView, id);
            if (lineL == null) {
                break missingId;
            }

            id = R.id.lineR;
            View lineR = ViewBindings.findChildViewById(rootView, id);
            if (lineR == null) {
                break missingId;
            }

            id = R.id.monthBudgetContainer;
            ConstraintLayout monthBudgetContainer = ViewBindings.findChildViewById(rootView, id);
            if (monthBudgetContainer == null) {
                break missingId;
            }

            id = R.id.monthFixAddBtn;
            ImageView monthFixAddBtn = ViewBindings.findChildViewById(rootView, id);
            if (monthFixAddBtn == null) {
                break missingId;
            }

            id = R.id.monthFixAmountTv;
            TextView monthFixAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (monthFixAmountTv == null) {
                break missingId;
            }

            id = R.id.monthFixMinusBtn;
            ImageView monthFixMinusBtn = ViewBindings.findChildViewById(rootView, id);
            if (monthFixMinusBtn == null) {
                break missingId;
            }

            id = R.id.monthFlexAddBtn;
            ImageView monthFlexAddBtn = ViewBindings.findChildViewById(rootView, id);
            if (monthFlexAddBtn == null) {
                break missingId;
            }

            id = R.id.monthFlexAmountTv;
            TextView monthFlexAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (monthFlexAmountTv == null) {
                break missingId;
            }

            id = R.id.monthFlexMinusBtn;
            ImageView monthFlexMinusBtn = ViewBindings.findChildViewById(rootView, id);
            if (monthFlexMinusBtn == null) {
                break missingId;
            }

            id = R.id.monthTab;
            FrameLayout monthTab = ViewBindings.findChildViewById(rootView, id);
            if (monthTab == null) {
                break missingId;
            }

            id = R.id.progressIv;
            ImageView progressIv = ViewBindings.findChildViewById(rootView, id);
            if (progressIv == null) {
                break missingId;
            }

            id = R.id.tabBg;
            View tabBg = ViewBindings.findChildViewById(rootView, id);
            if (tabBg == null) {
                break missingId;
            }

            id = R.id.targetTips;
            TextView targetTips = ViewBindings.findChildViewById(rootView, id);
            if (targetTips == null) {
                break missingId;
            }

            id = R.id.tipsTv;
            TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
            if (tipsTv == null) {
                break missingId;
            }

            id = R.id.titleIv;
            ImageView titleIv = ViewBindings.findChildViewById(rootView, id);
            if (titleIv == null) {
                break missingId;
            }

            id = R.id.totalAmountTv;
            TextView totalAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (totalAmountTv == null) {
                break missingId;
            }

            id = R.id.totalTitleTv;
            TextView totalTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (totalTitleTv == null) {
                break missingId;
            }

            id = R.id.weekAmountAddBtn;
            ImageView weekAmountAddBtn = ViewBindings.findChildViewById(rootView, id);
            if (weekAmountAddBtn == null) {
                break missingId;
            }

            id = R.id.weekAmountMinusBtn;
            ImageView weekAmountMinusBtn = ViewBindings.findChildViewById(rootView, id);
            if (weekAmountMinusBtn == null) {
                break missingId;
            }

            id = R.id.weekAmountTv;
            TextView weekAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (weekAmountTv == null) {
                break missingId;
            }

            id = R.id.weekBudgetContainer;
            ConstraintLayout weekBudgetContainer = ViewBindings.findChildViewById(rootView, id);
            if (weekBudgetContainer == null) {
                break missingId;
            }

            id = R.id.weekTab;
            FrameLayout weekTab = ViewBindings.findChildViewById(rootView, id);
            if (weekTab == null) {
                break missingId;
            }

            id = R.id.weekToDayTv;
            TextView weekToDayTv = ViewBindings.findChildViewById(rootView, id);
            if (weekToDayTv == null) {
                break missingId;
            }

            id = R.id.weekToMonthTv;
            TextView weekToMonthTv = ViewBindings.findChildViewById(rootView, id);
            if (weekToMonthTv == null) {
                break missingId;
            }

            // Reached only when all thirty lookups succeeded. The cast assumes the layout's root
            // is a ConstraintLayout; any other root type throws a ClassCastException here, after
            // all the child lookups have already run.
            return new ActivityShortTermBudgetBinding((ConstraintLayout) rootView, bgFix, bgFlex, confirmBtn,
                    encourageIv, feedbackIv, iconIv, lineL, lineR, monthBudgetContainer, monthFixAddBtn, monthFixAmountTv, monthFixMinusBtn, monthFlexAddBtn, monthFlexAmountTv, monthFlexMinusBtn, monthTab, progressIv, tabBg, targetTips, tipsTv, titleIv, totalAmountTv, totalTitleTv, weekAmountAddBtn, weekAmountMinusBtn, weekAmountTv, weekBudgetContainer, weekTab, weekToDayTv, weekToMonthTv);
        }
        // Turns the numeric id into its full resource name in package:type/entry form, ending in
        // id/weekTab when weekTab was the first missing view. The message then names the view
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding object is returned on failure. Callers see only this NullPointerException and
        // must treat the layout as unusable.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
