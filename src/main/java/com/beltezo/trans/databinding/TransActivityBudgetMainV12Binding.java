/*
 * Binds the budget main screen: a FrameLayout root with a nested keypad binding, two
 * RecyclerViews, a refresh layout and panel views. inflate builds the tree and passes its root to
 * bind. bind looks up each child by id in order and delegates the keyboard_layout subtree to
 * BudgetKeypadUiV12Binding.bind. It throws an exception naming the first id it cannot find, and
 * getRoot returns the same FrameLayout that bind cast.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.Panel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class TransActivityBudgetMainV12Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Binding for the included keypad layout, built from the keyboard_layout view by its own bind.
   */
  @NonNull
  public final BudgetKeypadUiV12Binding keyboardLayout;

  @NonNull
  public final LinearLayout llContentCover;

  @NonNull
  public final LinearLayout panelContent;

  @NonNull
  public final Panel plBudgetRecurrence;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvRecurrence;

  @NonNull
  public final SmartRefreshLayout srlBudget;

  public TransActivityBudgetMainV12Binding(@NonNull FrameLayout rootView,
      @NonNull BudgetKeypadUiV12Binding keyboardLayout, @NonNull LinearLayout llContentCover,
      @NonNull LinearLayout panelContent, @NonNull Panel plBudgetRecurrence,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvRecurrence,
      @NonNull SmartRefreshLayout srlBudget) {
    this.rootView = rootView;
    this.keyboardLayout = keyboardLayout;
    this.llContentCover = llContentCover;
    this.panelContent = panelContent;
    this.plBudgetRecurrence = plBudgetRecurrence;
    this.rvContent = rvContent;
    this.rvRecurrence = rvRecurrence;
    this.srlBudget = srlBudget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static TransActivityBudgetMainV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransActivityBudgetMainV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root, which bind
    // requires; attaching is done separately, and parent must then be non-null.
    View root = inflater.inflate(R.layout.trans_activity_budget_main_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransActivityBudgetMainV12Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // A missing keyboard_layout breaks out with this id before the nested bind is tried.
      id = R.id.keyboard_layout;
      View keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }
      // The nested bind checks the keypad's own children and can throw for one of them before the
      // remaining lookups here run, so its message names an id inside the keypad rather than one
      // listed below.
      BudgetKeypadUiV12Binding binding_keyboardLayout = BudgetKeypadUiV12Binding.bind(keyboardLayout);

      id = R.id.llContentCover;
      LinearLayout llContentCover = ViewBindings.findChildViewById(rootView, id);
      if (llContentCover == null) {
        break missingId;
      }

      id = R.id.panelContent;
      LinearLayout panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      id = R.id.plBudgetRecurrence;
      Panel plBudgetRecurrence = ViewBindings.findChildViewById(rootView, id);
      if (plBudgetRecurrence == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvRecurrence;
      RecyclerView rvRecurrence = ViewBindings.findChildViewById(rootView, id);
      if (rvRecurrence == null) {
        break missingId;
      }

      id = R.id.srl_budget;
      SmartRefreshLayout srlBudget = ViewBindings.findChildViewById(rootView, id);
      if (srlBudget == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout root is a
      // FrameLayout.
      return new TransActivityBudgetMainV12Binding((FrameLayout) rootView, binding_keyboardLayout,
          llContentCover, panelContent, plBudgetRecurrence, rvContent, rvRecurrence, srlBudget);
    }
    // id still holds the failed lookup, for example rvRecurrence when it alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
