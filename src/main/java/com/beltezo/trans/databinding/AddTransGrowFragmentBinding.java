/*
 * Binds the add_trans_grow_fragment layout. inflate creates the tree and passes its root to bind,
 * which finds the scroll view, the two save buttons and their container, and two included
 * sub-layouts that it wraps with AddTransGrowBinding and AddTransMemoV12Binding. Lookups run in a
 * fixed order, and the first failure throws, so no later views are checked once one is missing.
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
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class AddTransGrowFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  /**
   * Wraps the view found under grow_layout; the icon, the photo grid and the root of that include
   * are reached through this object.
   */
  @NonNull
  public final AddTransGrowBinding growBinding;

  @NonNull
  public final AddTransMemoV12Binding memoBinding;

  @NonNull
  public final SuiMainButton saveButton;

  @NonNull
  public final LinearLayout saveButtonContainer;

  @NonNull
  public final SuiMinorButton saveNewButton;

  public AddTransGrowFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView contentScrollView, @NonNull AddTransGrowBinding growBinding,
      @NonNull AddTransMemoV12Binding memoBinding, @NonNull SuiMainButton saveButton,
      @NonNull LinearLayout saveButtonContainer, @NonNull SuiMinorButton saveNewButton) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.growBinding = growBinding;
    this.memoBinding = memoBinding;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
    this.saveNewButton = saveNewButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTransGrowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root the parent's layout
    // params; the root is attached by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.add_trans_grow_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTransGrowFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container_scroll_view;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.grow_layout;
      View growLayout = ViewBindings.findChildViewById(rootView, id);
      if (growLayout == null) {
        break missingId;
      }
      // The included view is bound at once, so a missing iv_icon or view_photo_grid inside it
      // throws from AddTransGrowBinding.bind before memo_layout or the buttons are looked up.
      AddTransGrowBinding binding_growLayout = AddTransGrowBinding.bind(growLayout);

      id = R.id.memo_layout;
      View memoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoLayout == null) {
        break missingId;
      }
      AddTransMemoV12Binding binding_memoLayout = AddTransMemoV12Binding.bind(memoLayout);

      id = R.id.save_btn;
      SuiMainButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_btn_container_ly;
      LinearLayout saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonContainer == null) {
        break missingId;
      }

      id = R.id.save_new_btn;
      SuiMinorButton saveNewButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNewButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a FrameLayout for this cast
      // to hold.
      return new AddTransGrowFragmentBinding((FrameLayout) rootView, contentScrollView,
          binding_growLayout, binding_memoLayout, saveButton, saveButtonContainer, saveNewButton);
    }
    // id holds the last id tried, for example R.id.save_btn when only the save button is absent,
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
