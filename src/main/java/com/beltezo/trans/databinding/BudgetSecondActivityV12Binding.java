/*
 * Binds the budget_second_activity_v12 layout, whose root is a RelativeLayout. The one-argument
 * inflate calls the three-argument form with no parent; that form inflates the layout and passes
 * it to bind. bind looks up five children by id in order. Two of them are whole included layouts,
 * which it wraps by calling those bindings' own bind, so their child lookups run as well. A
 * missing view at either level stops construction with a NullPointerException.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class BudgetSecondActivityV12Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final TransItemSecondBugdgetCommonBinding firstBudgetFl;

  @NonNull
  public final BudgetKeypadUiV12Binding keypadLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final View shadowView;

  public BudgetSecondActivityV12Binding(@NonNull RelativeLayout rootView,
      @NonNull View emptyView, @NonNull TransItemSecondBugdgetCommonBinding firstBudgetFl,
      @NonNull BudgetKeypadUiV12Binding keypadLayout, @NonNull RecyclerView rvContent,
      @NonNull View shadowView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.firstBudgetFl = firstBudgetFl;
    this.keypadLayout = keypadLayout;
    this.rvContent = rvContent;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BudgetSecondActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is inflated without parent layout
    // parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BudgetSecondActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.budget_second_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BudgetSecondActivityV12Binding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.first_budget_fl;
      View firstBudgetFl = ViewBindings.findChildViewById(rootView, id);
      if (firstBudgetFl == null) {
        break missingId;
      }
      // The found view goes to TransItemSecondBugdgetCommonBinding.bind, so this binding stores
      // that nested binding, not the raw view. A child missing inside it throws from the nested
      // bind, not through this method's break.
      TransItemSecondBugdgetCommonBinding binding_firstBudgetFl = TransItemSecondBugdgetCommonBinding.bind(firstBudgetFl);

      id = R.id.keypad_layout;
      View keypadLayout = ViewBindings.findChildViewById(rootView, id);
      if (keypadLayout == null) {
        break missingId;
      }
      // The keypad follows the same pattern: BudgetKeypadUiV12Binding.bind requires the found view
      // to be a LinearLayout that holds its own display and digit panel children.
      BudgetKeypadUiV12Binding binding_keypadLayout = BudgetKeypadUiV12Binding.bind(keypadLayout);

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      return new BudgetSecondActivityV12Binding((RelativeLayout) rootView, emptyView,
          binding_firstBudgetFl, binding_keypadLayout, rvContent, shadowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
