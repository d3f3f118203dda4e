/*
 * Gives typed access to the views of the widget_budget_card_widget_layout resource, whose root is
 * a LinearLayout. The root holds two CircleProgressBar views, progress and percent texts, a
 * guide-tip row, title and time texts, a settings icon, and total and remaining texts in plain and
 * hide variants. inflate creates the tree and passes its root to bind. bind looks up seventeen
 * required descendants by id and builds the binding, or throws naming the first id that is absent.
 * The binding holds references only and changes no view state itself.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.CircleProgressBar;

public final class WidgetBudgetCardWidgetLayoutBinding implements ViewBinding {
  /**
   * The root LinearLayout of the layout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout budgetHideProgressLl;

  /**
   * One of two CircleProgressBar fields. bind requires both the hide bar and the plain bar, so a
   * layout lacking either one cannot be bound.
   */
  @NonNull
  public final CircleProgressBar budgetHideProgressView;

  @NonNull
  public final LinearLayout budgetProgressLl;

  @NonNull
  public final TextView budgetProgressTextPercentTv;

  @NonNull
  public final TextView budgetProgressTextTv;

  @NonNull
  public final CircleProgressBar budgetProgressView;

  @NonNull
  public final LinearLayout budgetSettingGuideTipLl;

  @NonNull
  public final TextView budgetSettingGuideTipTv;

  @NonNull
  public final TextView budgetTimeTipTv;

  @NonNull
  public final TextView budgetTitleTv;

  @NonNull
  public final TextView remainingTitleTv;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final TextView totalBudgetHideRemainingTv;

  @NonNull
  public final TextView totalBudgetHideTv;

  @NonNull
  public final TextView totalBudgetRemainingTv;

  @NonNull
  public final TextView totalBudgetTv;

  @NonNull
  public final TextView totalTitleTv;

  /**
   * Assigns every view without validation. Many parameters share the TextView type, so a caller
   * who swaps two of them gets a binding that compiles but points fields at the wrong views.
   */
  public WidgetBudgetCardWidgetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout budgetHideProgressLl,
      @NonNull CircleProgressBar budgetHideProgressView,
      @NonNull LinearLayout budgetProgressLl, @NonNull TextView budgetProgressTextPercentTv,
      @NonNull TextView budgetProgressTextTv, @NonNull CircleProgressBar budgetProgressView,
      @NonNull LinearLayout budgetSettingGuideTipLl, @NonNull TextView budgetSettingGuideTipTv,
      @NonNull TextView budgetTimeTipTv, @NonNull TextView budgetTitleTv,
      @NonNull TextView remainingTitleTv, @NonNull ImageView settingIv,
      @NonNull TextView totalBudgetHideRemainingTv, @NonNull TextView totalBudgetHideTv,
      @NonNull TextView totalBudgetRemainingTv, @NonNull TextView totalBudgetTv,
      @NonNull TextView totalTitleTv) {
    this.rootView = rootView;
    this.budgetHideProgressLl = budgetHideProgressLl;
    this.budgetHideProgressView = budgetHideProgressView;
    this.budgetProgressLl = budgetProgressLl;
    this.budgetProgressTextPercentTv = budgetProgressTextPercentTv;
    this.budgetProgressTextTv = budgetProgressTextTv;
    this.budgetProgressView = budgetProgressView;
    this.budgetSettingGuideTipLl = budgetSettingGuideTipLl;
    this.budgetSettingGuideTipTv = budgetSettingGuideTipTv;
    this.budgetTimeTipTv = budgetTimeTipTv;
    this.budgetTitleTv = budgetTitleTv;
    this.remainingTitleTv = remainingTitleTv;
    this.settingIv = settingIv;
    this.totalBudgetHideRemainingTv = totalBudgetHideRemainingTv;
    this.totalBudgetHideTv = totalBudgetHideTv;
    this.totalBudgetRemainingTv = totalBudgetRemainingTv;
    this.totalBudgetTv = totalBudgetTv;
    this.totalTitleTv = totalTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the binding from a fresh inflation of the layout. The root takes its LayoutParams from
   * parent when parent is given, but is added to parent only on request.
   */
  @NonNull
  public static WidgetBudgetCardWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root. Inflating with true would return parent
    // instead, and bind would then search the wrong tree and cast parent to LinearLayout.
    View root = inflater.inflate(R.layout.widget_budget_card_widget_layout, parent, false);
    // Only this branch touches parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw here, before inflate returns, and the inflated root stays
    // attached to parent if it was just added.
    return bind(root);
  }

  /**
   * Checks the seventeen ids in alphabetical order of their names. For example, if setting_iv is
   * absent, the eleven lookups before it succeed, id is left as R.id.setting_iv, and the five ids
   * after it are never searched.
   */
  @NonNull
  public static WidgetBudgetCardWidgetLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.budget_hide_progress_ll;
      // findChildViewById yields null when no descendant of rootView carries the id, and that null
      // is what triggers the break.
      LinearLayout budgetHideProgressLl = ViewBindings.findChildViewById(rootView, id);
      if (budgetHideProgressLl == null) {
        break missingId;
      }

      id = R.id.budget_hide_progress_view;
      // CircleProgressBar is the app's own view class. A view with this id but of another class
      // fails at this assignment with ClassCastException, not through the missing-id path.
      CircleProgressBar budgetHideProgressView = ViewBindings.findChildViewById(rootView, id);
      if (budgetHideProgressView == null) {
        break missingId;
      }

      id = R.id.budget_progress_ll;
      LinearLayout budgetProgressLl = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgressLl == null) {
        break missingId;
      }

      id = R.id.budget_progress_text_percent_tv;
      TextView budgetProgressTextPercentTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgressTextPercentTv == null) {
        break missingId;
      }

      id = R.id.budget_progress_text_tv;
      TextView budgetProgressTextTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgressTextTv == null) {
        break missingId;
      }

      id = R.id.budget_progress_view;
      CircleProgressBar budgetProgressView = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgressView == null) {
        break missingId;
      }

      id = R.id.budget_setting_guide_tip_ll;
      LinearLayout budgetSettingGuideTipLl = ViewBindings.findChildViewById(rootView, id);
      if (budgetSettingGuideTipLl == null) {
        break missingId;
      }

      id = R.id.budget_setting_guide_tip_tv;
      TextView budgetSettingGuideTipTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetSettingGuideTipTv == null) {
        break missingId;
      }

      id = R.id.budget_time_tip_tv;
      TextView budgetTimeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetTimeTipTv == null) {
        break missingId;
      }

      id = R.id.budget_title_tv;
      TextView budgetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetTitleTv == null) {
        break missingId;
      }

      id = R.id.remaining_title_tv;
      TextView remainingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (remainingTitleTv == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.total_budget_hide_remaining_tv;
      TextView totalBudgetHideRemainingTv = ViewBindings.findChildViewById(rootView, id);
      if (totalBudgetHideRemainingTv == null) {
        break missingId;
      }

      id = R.id.total_budget_hide_tv;
      TextView totalBudgetHideTv = ViewBindings.findChildViewById(rootView, id);
      if (totalBudgetHideTv == null) {
        break missingId;
      }

      id = R.id.total_budget_remaining_tv;
      TextView totalBudgetRemainingTv = ViewBindings.findChildViewById(rootView, id);
      if (totalBudgetRemainingTv == null) {
        break missingId;
      }

      id = R.id.total_budget_tv;
      TextView totalBudgetTv = ViewBindings.findChildViewById(rootView, id);
      if (totalBudgetTv == null) {
        break missingId;
      }

      id = R.id.total_title_tv;
      TextView totalTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTitleTv == null) {
        break missingId;
      }

      // Runs only after every lookup returned a view. The argument order must follow the
      // constructor's parameter order exactly, because neighbouring TextView arguments could be
      // swapped without a compile error.
      return new WidgetBudgetCardWidgetLayoutBinding((LinearLayout) rootView, budgetHideProgressLl,
          budgetHideProgressView, budgetProgressLl, budgetProgressTextPercentTv,
          budgetProgressTextTv, budgetProgressView, budgetSettingGuideTipLl,
          budgetSettingGuideTipTv, budgetTimeTipTv, budgetTitleTv, remainingTitleTv, settingIv,
          totalBudgetHideRemainingTv, totalBudgetHideTv, totalBudgetRemainingTv, totalBudgetTv,
          totalTitleTv);
    }
    // id still holds the value that failed, so the resolved entry name identifies exactly one
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException with the resource name appended to a
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
