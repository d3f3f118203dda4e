/*
 * Binds the simple total-budget setting layout: an apply button, four quick-pick total texts, a
 * guide row with its title, a total text and an input field. Either inflate overload inflates
 * R.layout.fragment_budget_card_simple_total_setting and passes the root to bind. bind resolves
 * the nine children by ID in order and stores them in final fields. The first missing ID aborts
 * with an exception naming it, so a partly found set of views is never returned.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class FragmentBudgetCardSimpleTotalSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuiMainButton applyBtn;

  @NonNull
  public final TextView quickTotal1000Tv;

  @NonNull
  public final TextView quickTotal2000Tv;

  @NonNull
  public final TextView quickTotal3000Tv;

  @NonNull
  public final TextView quickTotal4000Tv;

  @NonNull
  public final LinearLayout smartBudgetGuideLl;

  @NonNull
  public final TextView smartBudgetGuideTitleTv;

  /**
   * Typed as TextView, unlike totalBudgetInputEt which is an EditText; the type matches the lookup
   * in bind.
   */
  @NonNull
  public final TextView totalBudgetEt;

  @NonNull
  public final EditText totalBudgetInputEt;

  public FragmentBudgetCardSimpleTotalSettingBinding(@NonNull FrameLayout rootView,
      @NonNull SuiMainButton applyBtn, @NonNull TextView quickTotal1000Tv,
      @NonNull TextView quickTotal2000Tv, @NonNull TextView quickTotal3000Tv,
      @NonNull TextView quickTotal4000Tv, @NonNull LinearLayout smartBudgetGuideLl,
      @NonNull TextView smartBudgetGuideTitleTv, @NonNull TextView totalBudgetEt,
      @NonNull EditText totalBudgetInputEt) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.quickTotal1000Tv = quickTotal1000Tv;
    this.quickTotal2000Tv = quickTotal2000Tv;
    this.quickTotal3000Tv = quickTotal3000Tv;
    this.quickTotal4000Tv = quickTotal4000Tv;
    this.smartBudgetGuideLl = smartBudgetGuideLl;
    this.smartBudgetGuideTitleTv = smartBudgetGuideTitleTv;
    this.totalBudgetEt = totalBudgetEt;
    this.totalBudgetInputEt = totalBudgetInputEt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBudgetCardSimpleTotalSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment, so the root gets no layout params from a parent
    // and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBudgetCardSimpleTotalSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_budget_card_simple_total_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBudgetCardSimpleTotalSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // id tracks the current lookup. For example, if quick_total_3000_tv is absent, the apply
    // button and the first two quick texts are found, the break leaves id as
    // R.id.quick_total_3000_tv, and the message names that view while the views already found are
    // dropped.
    missingId: {
      id = R.id.apply_btn;
      SuiMainButton applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.quick_total_1000_tv;
      TextView quickTotal1000Tv = ViewBindings.findChildViewById(rootView, id);
      if (quickTotal1000Tv == null) {
        break missingId;
      }

      id = R.id.quick_total_2000_tv;
      TextView quickTotal2000Tv = ViewBindings.findChildViewById(rootView, id);
      if (quickTotal2000Tv == null) {
        break missingId;
      }

      id = R.id.quick_total_3000_tv;
      TextView quickTotal3000Tv = ViewBindings.findChildViewById(rootView, id);
      if (quickTotal3000Tv == null) {
        break missingId;
      }

      id = R.id.quick_total_4000_tv;
      TextView quickTotal4000Tv = ViewBindings.findChildViewById(rootView, id);
      if (quickTotal4000Tv == null) {
        break missingId;
      }

      id = R.id.smart_budget_guide_ll;
      LinearLayout smartBudgetGuideLl = ViewBindings.findChildViewById(rootView, id);
      if (smartBudgetGuideLl == null) {
        break missingId;
      }

      id = R.id.smart_budget_guide_title_tv;
      TextView smartBudgetGuideTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (smartBudgetGuideTitleTv == null) {
        break missingId;
      }

      // Looked up as TextView, so an EditText with this ID would also be accepted, since EditText
      // extends TextView.
      id = R.id.total_budget_et;
      TextView totalBudgetEt = ViewBindings.findChildViewById(rootView, id);
      if (totalBudgetEt == null) {
        break missingId;
      }

      id = R.id.total_budget_input_et;
      EditText totalBudgetInputEt = ViewBindings.findChildViewById(rootView, id);
      if (totalBudgetInputEt == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, and the root must be a
      // FrameLayout for the cast.
      return new FragmentBudgetCardSimpleTotalSettingBinding((FrameLayout) rootView, applyBtn,
          quickTotal1000Tv, quickTotal2000Tv, quickTotal3000Tv, quickTotal4000Tv, smartBudgetGuideLl,
          smartBudgetGuideTitleTv, totalBudgetEt, totalBudgetInputEt);
    }
    // Only reached through a break, so id here always holds the ID set just before the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
