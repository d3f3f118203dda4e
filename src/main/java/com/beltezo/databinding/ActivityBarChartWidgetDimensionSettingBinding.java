/*
 * Binds the activity_bar_chart_widget_dimension_setting layout, whose root must be a ScrollView
 * with thirteen GenericCheckCell children under fixed ids. inflate creates the tree and passes its
 * root to bind. bind finds each child in declaration order and returns a binding only when all
 * thirteen are present; otherwise it throws an exception naming the first id that was not found.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericCheckCell;

public final class ActivityBarChartWidgetDimensionSettingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Each of the thirteen cells below is filled from the id of the same name in snake case, such as
   * accountIncome from R.id.account_income.
   */
  @NonNull
  public final GenericCheckCell accountIncome;

  @NonNull
  public final GenericCheckCell accountPayout;

  @NonNull
  public final GenericCheckCell asset;

  @NonNull
  public final GenericCheckCell categoryIncome;

  @NonNull
  public final GenericCheckCell categoryPayout;

  @NonNull
  public final GenericCheckCell corporationPayout;

  @NonNull
  public final GenericCheckCell liability;

  @NonNull
  public final GenericCheckCell memberIncome;

  @NonNull
  public final GenericCheckCell memberPayout;

  @NonNull
  public final GenericCheckCell projectIncome;

  @NonNull
  public final GenericCheckCell projectPayout;

  @NonNull
  public final GenericCheckCell secondLevelCategoryIncome;

  @NonNull
  public final GenericCheckCell secondLevelCategoryPayout;

  /**
   * Assigns each argument to its field without checking it; only bind proves the views non-null
   * before calling this constructor.
   */
  public ActivityBarChartWidgetDimensionSettingBinding(@NonNull ScrollView rootView,
      @NonNull GenericCheckCell accountIncome, @NonNull GenericCheckCell accountPayout,
      @NonNull GenericCheckCell asset, @NonNull GenericCheckCell categoryIncome,
      @NonNull GenericCheckCell categoryPayout, @NonNull GenericCheckCell corporationPayout,
      @NonNull GenericCheckCell liability, @NonNull GenericCheckCell memberIncome,
      @NonNull GenericCheckCell memberPayout, @NonNull GenericCheckCell projectIncome,
      @NonNull GenericCheckCell projectPayout,
      @NonNull GenericCheckCell secondLevelCategoryIncome,
      @NonNull GenericCheckCell secondLevelCategoryPayout) {
    this.rootView = rootView;
    this.accountIncome = accountIncome;
    this.accountPayout = accountPayout;
    this.asset = asset;
    this.categoryIncome = categoryIncome;
    this.categoryPayout = categoryPayout;
    this.corporationPayout = corporationPayout;
    this.liability = liability;
    this.memberIncome = memberIncome;
    this.memberPayout = memberPayout;
    this.projectIncome = projectIncome;
    this.projectPayout = projectPayout;
    this.secondLevelCategoryIncome = secondLevelCategoryIncome;
    this.secondLevelCategoryPayout = secondLevelCategoryPayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no container layout params and is not
   * attached.
   */
  @NonNull
  public static ActivityBarChartWidgetDimensionSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarChartWidgetDimensionSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate; the root is added to parent by hand, which needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_bar_chart_widget_dimension_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws while the inflated root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBarChartWidgetDimensionSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block replaces a throw for each view: any null lookup breaks out with id still
    // holding the id that failed, and only a full pass reaches the return.
    missingId: {
      // Lookups run in field order, so when several views are missing the exception names only the
      // earliest, for example account_payout rather than liability when both are absent.
      id = R.id.account_income;
      GenericCheckCell accountIncome = ViewBindings.findChildViewById(rootView, id);
      if (accountIncome == null) {
        break missingId;
      }

      id = R.id.account_payout;
      GenericCheckCell accountPayout = ViewBindings.findChildViewById(rootView, id);
      if (accountPayout == null) {
        break missingId;
      }

      id = R.id.asset;
      GenericCheckCell asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.category_income;
      GenericCheckCell categoryIncome = ViewBindings.findChildViewById(rootView, id);
      if (categoryIncome == null) {
        break missingId;
      }

      id = R.id.category_payout;
      GenericCheckCell categoryPayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryPayout == null) {
        break missingId;
      }

      id = R.id.corporation_payout;
      GenericCheckCell corporationPayout = ViewBindings.findChildViewById(rootView, id);
      if (corporationPayout == null) {
        break missingId;
      }

      id = R.id.liability;
      GenericCheckCell liability = ViewBindings.findChildViewById(rootView, id);
      if (liability == null) {
        break missingId;
      }

      id = R.id.member_income;
      GenericCheckCell memberIncome = ViewBindings.findChildViewById(rootView, id);
      if (memberIncome == null) {
        break missingId;
      }

      id = R.id.member_payout;
      GenericCheckCell memberPayout = ViewBindings.findChildViewById(rootView, id);
      if (memberPayout == null) {
        break missingId;
      }

      id = R.id.project_income;
      GenericCheckCell projectIncome = ViewBindings.findChildViewById(rootView, id);
      if (projectIncome == null) {
        break missingId;
      }

      id = R.id.project_payout;
      GenericCheckCell projectPayout = ViewBindings.findChildViewById(rootView, id);
      if (projectPayout == null) {
        break missingId;
      }

      id = R.id.second_level_category_income;
      GenericCheckCell secondLevelCategoryIncome = ViewBindings.findChildViewById(rootView, id);
      if (secondLevelCategoryIncome == null) {
        break missingId;
      }

      // Last required view; passing this check means all thirteen cells were found.
      id = R.id.second_level_category_payout;
      GenericCheckCell secondLevelCategoryPayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLevelCategoryPayout == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityBarChartWidgetDimensionSettingBinding((ScrollView) rootView,
          accountIncome, accountPayout, asset, categoryIncome, categoryPayout, corporationPayout,
          liability, memberIncome, memberPayout, projectIncome, projectPayout,
          secondLevelCategoryIncome, secondLevelCategoryPayout);
    }
    // Turns the failed numeric id into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though no null is dereferenced at this
    // point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
