/*
 * Binds the views of the sleep-entry layout to typed fields, so callers reach them without
 * repeated id lookups. inflate builds the view tree from the layout resource, optionally adds it
 * to a parent, and then hands the root to bind. bind looks up each required child by id in a fixed
 * order and wraps the included memo and panel sub-layouts in their own binding objects. It builds
 * the instance only when every lookup succeeds, and otherwise throws, naming the first id that
 * failed.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class AddTransSleepFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts the view it receives to FrameLayout to fill this
     * field.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ScrollView contentContainerScrollView;

    /**
     * Wraps the included memo sub-layout; its inner views are reached through this nested binding
     * rather than directly.
     */
    @NonNull
    public final AddTransMemoV12Binding memoLayout;

    @NonNull
    public final AddTransPanelLayoutV12Binding panelLayout;

    @NonNull
    public final SuiMainButton saveBtn;

    @NonNull
    public final LinearLayout saveBtnContainerLy;

    @NonNull
    public final SuiMinorButton saveNewBtn;

    @NonNull
    public final AddTransItemV12 sleepDurationItem;

    @NonNull
    public final AddTransItemV12 timeItem;

    public AddTransSleepFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull ScrollView contentContainerScrollView, @NonNull AddTransMemoV12Binding memoLayout,
            @NonNull AddTransPanelLayoutV12Binding panelLayout, @NonNull SuiMainButton saveBtn,
            @NonNull LinearLayout saveBtnContainerLy, @NonNull SuiMinorButton saveNewBtn,
            @NonNull AddTransItemV12 sleepDurationItem, @NonNull AddTransItemV12 timeItem) {
        this.rootView = rootView;
        this.contentContainerScrollView = contentContainerScrollView;
        this.memoLayout = memoLayout;
        this.panelLayout = panelLayout;
        this.saveBtn = saveBtn;
        this.saveBtnContainerLy = saveBtnContainerLy;
        this.saveNewBtn = saveNewBtn;
        this.sleepDurationItem = sleepDurationItem;
        this.timeItem = timeItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddTransSleepFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so a given parent only supplies layout parameters, and
        // the view is attached by hand below. When attachToParent is true, parent must not be
        // null, because addView is then called on it.
        View root = inflater.inflate(R.layout.add_trans_sleep_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddTransSleepFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id holding the first view not
        // found, and the later lookups are skipped.
        missingId: {
            id = R.id.content_container_scroll_view;
            ScrollView contentContainerScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentContainerScrollView == null) {
                break missingId;
            }
            id = R.id.memo_layout;
            View memoLayout = ViewBindings.findChildViewById(rootView, id);
            if (memoLayout == null) {
                break missingId;
            }
            AddTransMemoV12Binding binding_memoLayout = AddTransMemoV12Binding.bind(memoLayout);
            id = R.id.panel_layout;
            View panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }
            AddTransPanelLayoutV12Binding binding_panelLayout = AddTransPanelLayoutV12Binding.bind(panelLayout);
            id = R.id.save_btn;
            SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }
            id = R.id.save_btn_container_ly;
            LinearLayout saveBtnContainerLy = ViewBindings.findChildViewById(rootView, id);
            if (saveBtnContainerLy == null) {
                break missingId;
            }
            id = R.id.save_new_btn;
            SuiMinorButton saveNewBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveNewBtn == null) {
                break missingId;
            }
            id = R.id.sleep_duration_item;
            AddTransItemV12 sleepDurationItem = ViewBindings.findChildViewById(rootView, id);
            if (sleepDurationItem == null) {
                break missingId;
            }
            id = R.id.time_item;
            AddTransItemV12 timeItem = ViewBindings.findChildViewById(rootView, id);
            if (timeItem == null) {
                break missingId;
            }

            // This is reached only when all eight lookups succeeded. The cast requires the root to
            // be a FrameLayout, or a ClassCastException is thrown instead.
            return new AddTransSleepFragmentBinding((FrameLayout) rootView, contentContainerScrollView,
                    binding_memoLayout, binding_panelLayout, saveBtn, saveBtnContainerLy, saveNewBtn,
                    sleepDurationItem, timeItem);
        }
        // getResourceName turns the numeric id into its readable resource name. For example, if
        // the scroll view is found but memo_layout is absent, the message names memo_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
