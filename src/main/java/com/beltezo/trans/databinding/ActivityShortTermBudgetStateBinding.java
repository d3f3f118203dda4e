/*
 * Holds typed references to the views of one inflated layout so callers can reach each widget
 * without doing their own ID lookups. inflate turns the layout resource into a view tree and
 * passes its root to bind. bind looks up every child by resource ID, stops at the first one it
 * cannot find, and throws a NullPointerException naming that ID; otherwise it hands all the views
 * it found to the constructor. The constructor only stores what it is given, so the non-null
 * promise on the fields rests on bind. getRoot returns the top LinearLayout, which carries the
 * whole tree.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.VSReportBarViewV12;
import com.ixterio.ui.btn.SuiMainButton;

/**
 * Instances are fixed holders: every field is final and set once in the constructor, and no method
 * changes a field afterwards.
 */
public final class ActivityShortTermBudgetStateBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind gets it by casting the view it was given, not by an ID
   * lookup, so it is the only field with no matching R.id check.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field and each view field after it are filled from the lookup under the R.id constant of
   * the same name in bind. Renaming an ID in the layout therefore means renaming the field, its
   * constructor parameter and its lookup together.
   */
  @NonNull
  public final View bottomDiv;

  @NonNull
  public final ImageView budgetCursorIv;

  @NonNull
  public final ImageView budgetIv;

  @NonNull
  public final TextView budgetLeftNumTv;

  @NonNull
  public final TextView budgetLeftTipsUnitTv;

  @NonNull
  public final TextView budgetPayoutTipsNumTv;

  @NonNull
  public final TextView budgetPayoutTipsTv;

  /**
   * Because the field is declared as VSReportBarViewV12, the generic lookup in bind is cast to
   * that type at the assignment. A view of another class under this ID fails there with
   * ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final VSReportBarViewV12 budgetProgress;

  @NonNull
  public final TextView budgetStateTipsTv;

  @NonNull
  public final TextView budgetStateTv;

  @NonNull
  public final TextView budgetTitleTv;

  @NonNull
  public final SuiMainButton confirmBtn;

  @NonNull
  public final ConstraintLayout currentStateLy;

  @NonNull
  public final LinearLayout finalStateLy;

  @NonNull
  public final TextView finalStateTipsTv;

  @NonNull
  public final TextView finalStateTv;

  @NonNull
  public final LinearLayout goToCategory;

  @NonNull
  public final LinearLayout gotoReport;

  @NonNull
  public final LinearLayout navigateLy;

  /**
   * progress1 to progress4 are held only as plain View, each followed by a TextView field with the
   * matching number. bind fetches them in that same alternating order.
   */
  @NonNull
  public final View progress1;

  @NonNull
  public final TextView progress1Tv;

  @NonNull
  public final View progress2;

  @NonNull
  public final TextView progress2Tv;

  @NonNull
  public final View progress3;

  @NonNull
  public final TextView progress3Tv;

  @NonNull
  public final View progress4;

  @NonNull
  public final TextView progress4Tv;

  @NonNull
  public final View progressDiv;

  @NonNull
  public final FrameLayout retryFl;

  @NonNull
  public final TextView smallOrEqualTv;

  @NonNull
  public final View stateMarkDiv;

  @NonNull
  public final TextView suggestBudgetTv;

  @NonNull
  public final TextView targetAmountTv;

  @NonNull
  public final TextView targetTitleTv;

  @NonNull
  public final ImageView timeIv;

  @NonNull
  public final TextView timeLeftTipsNumTv;

  @NonNull
  public final TextView timeLeftTipsTv;

  @NonNull
  public final TextView timePassedTipsNumTv;

  @NonNull
  public final TextView timePassedTipsTv;

  @NonNull
  public final VSReportBarViewV12 timeProgress;

  @NonNull
  public final TextView timeTitleTv;

  public ActivityShortTermBudgetStateBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDiv, @NonNull ImageView budgetCursorIv, @NonNull ImageView budgetIv,
      @NonNull TextView budgetLeftNumTv, @NonNull TextView budgetLeftTipsUnitTv,
      @NonNull TextView budgetPayoutTipsNumTv, @NonNull TextView budgetPayoutTipsTv,
      @NonNull VSReportBarViewV12 budgetProgress, @NonNull TextView budgetStateTipsTv,
      @NonNull TextView budgetStateTv, @NonNull TextView budgetTitleTv,
      @NonNull SuiMainButton confirmBtn, @NonNull ConstraintLayout currentStateLy,
      @NonNull LinearLayout finalStateLy, @NonNull TextView finalStateTipsTv,
      @NonNull TextView finalStateTv, @NonNull LinearLayout goToCategory,
      @NonNull LinearLayout gotoReport, @NonNull LinearLayout navigateLy, @NonNull View progress1,
      @NonNull TextView progress1Tv, @NonNull View progress2, @NonNull TextView progress2Tv,
      @NonNull View progress3, @NonNull TextView progress3Tv, @NonNull View progress4,
      @NonNull TextView progress4Tv, @NonNull View progressDiv, @NonNull FrameLayout retryFl,
      @NonNull TextView smallOrEqualTv, @NonNull View stateMarkDiv,
      @NonNull TextView suggestBudgetTv, @NonNull TextView targetAmountTv,
      @NonNull TextView targetTitleTv, @NonNull ImageView timeIv,
      @NonNull TextView timeLeftTipsNumTv, @NonNull TextView timeLeftTipsTv,
      @NonNull TextView timePassedTipsNumTv, @NonNull TextView timePassedTipsTv,
      @NonNull VSReportBarViewV12 timeProgress, @NonNull TextView timeTitleTv) {
    // Several parameters share the type TextView or View, so the compiler cannot catch two of them
    // swapped. The assignment order here and the argument order in bind must match the parameter
    // names one for one.
    this.rootView = rootView;
    this.bottomDiv = bottomDiv;
    this.budgetCursorIv = budgetCursorIv;
    this.budgetIv = budgetIv;
    this.budgetLeftNumTv = budgetLeftNumTv;
    this.budgetLeftTipsUnitTv = budgetLeftTipsUnitTv;
    this.budgetPayoutTipsNumTv = budgetPayoutTipsNumTv;
    this.budgetPayoutTipsTv = budgetPayoutTipsTv;
    this.budgetProgress = budgetProgress;
    this.budgetStateTipsTv = budgetStateTipsTv;
    this.budgetStateTv = budgetStateTv;
    this.budgetTitleTv = budgetTitleTv;
    this.confirmBtn = confirmBtn;
    this.currentStateLy = currentStateLy;
    this.finalStateLy = finalStateLy;
    this.finalStateTipsTv = finalStateTipsTv;
    this.finalStateTv = finalStateTv;
    this.goToCategory = goToCategory;
    this.gotoReport = gotoReport;
    this.navigateLy = navigateLy;
    this.progress1 = progress1;
    this.progress1Tv = progress1Tv;
    this.progress2 = progress2;
    this.progress2Tv = progress2Tv;
    this.progress3 = progress3;
    this.progress3Tv = progress3Tv;
    this.progress4 = progress4;
    this.progress4Tv = progress4Tv;
    this.progressDiv = progressDiv;
    this.retryFl = retryFl;
    this.smallOrEqualTv = smallOrEqualTv;
    this.stateMarkDiv = stateMarkDiv;
    this.suggestBudgetTv = suggestBudgetTv;
    this.targetAmountTv = targetAmountTv;
    this.targetTitleTv = targetTitleTv;
    this.timeIv = timeIv;
    this.timeLeftTipsNumTv = timeLeftTipsNumTv;
    this.timeLeftTipsTv = timeLeftTipsTv;
    this.timePassedTipsNumTv = timePassedTipsNumTv;
    this.timePassedTipsTv = timePassedTipsTv;
    this.timeProgress = timeProgress;
    this.timeTitleTv = timeTitleTv;
  }

  /**
   * Returns the same LinearLayout that bind received, so attaching this one view attaches every
   * widget the binding references.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater does not resolve the layout_
   * attributes on the root element against any container.
   */
  @NonNull
  public static ActivityShortTermBudgetStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ActivityShortTermBudgetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With true, LayoutInflater returns
    // the parent rather than the layout's own root, and bind needs the root. Passing parent still
    // lets the inflater build layout params that suit that container.
    View root = inflater.inflate(R.layout.activity_short_term_budget_state, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation gives the same attachment while keeping root as
      // the value sent to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry the expected IDs, for example one inflated elsewhere.
   * rootView itself must be a LinearLayout, or the cast at the end throws ClassCastException after
   * every lookup has succeeded.
   */
  @NonNull
  public static ActivityShortTermBudgetStateBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that it survives a break and still holds the ID whose
    // lookup just failed.
    int id;
    // Each lookup sets id first and then breaks out of this block on null, skipping the
    // constructor call. Lookups run in field order, so the first absent ID wins. Example: with
    // both bottomDiv and timeIv absent, the break happens at bottomDiv, and that name is reported.
    missingId: {
      id = R.id.bottomDiv;
      // findChildViewById searches below rootView for a view with this ID and returns null when
      // none exists. The null is the only signal the checks here act on.
      View bottomDiv = ViewBindings.findChildViewById(rootView, id);
      if (bottomDiv == null) {
        break missingId;
      }

      id = R.id.budgetCursorIv;
      ImageView budgetCursorIv = ViewBindings.findChildViewById(rootView, id);
      if (budgetCursorIv == null) {
        break missingId;
      }

      id = R.id.budgetIv;
      ImageView budgetIv = ViewBindings.findChildViewById(rootView, id);
      if (budgetIv == null) {
        break missingId;
      }

      id = R.id.budgetLeftNumTv;
      TextView budgetLeftNumTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetLeftNumTv == null) {
        break missingId;
      }

      id = R.id.budgetLeftTipsUnitTv;
      TextView budgetLeftTipsUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetLeftTipsUnitTv == null) {
        break missingId;
      }

      id = R.id.budgetPayoutTipsNumTv;
      TextView budgetPayoutTipsNumTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetPayoutTipsNumTv == null) {
        break missingId;
      }

      id = R.id.budgetPayoutTipsTv;
      TextView budgetPayoutTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetPayoutTipsTv == null) {
        break missingId;
      }

      id = R.id.budgetProgress;
      VSReportBarViewV12 budgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgress == null) {
        break missingId;
      }

      id = R.id.budgetStateTipsTv;
      TextView budgetStateTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetStateTipsTv == null) {
        break missingId;
      }

      id = R.id.budgetStateTv;
      TextView budgetStateTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetStateTv == null) {
        break missingId;
      }

      id = R.id.budgetTitleTv;
      TextView budgetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetTitleTv == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      SuiMainButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.currentStateLy;
      ConstraintLayout currentStateLy = ViewBindings.findChildViewById(rootView, id);
      if (currentStateLy == null) {
        break missingId;
      }

      id = R.id.finalStateLy;
      LinearLayout finalStateLy = ViewBindings.findChildViewById(rootView, id);
      if (finalStateLy == null) {
        break missingId;
      }

      id = R.id.finalStateTipsTv;
      TextView finalStateTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (finalStateTipsTv == null) {
        break missingId;
      }

      id = R.id.finalStateTv;
      TextView finalStateTv = ViewBindings.findChildViewById(rootView, id);
      if (finalStateTv == null) {
        break missingId;
      }

      id = R.id.goToCategory;
      LinearLayout goToCategory = ViewBindings.findChildViewById(rootView, id);
      if (goToCategory == null) {
        break missingId;
      }

      id = R.id.gotoReport;
      LinearLayout gotoReport = ViewBindings.findChildViewById(rootView, id);
      if (gotoReport == null) {
        break missingId;
      }

      id = R.id.navigateLy;
      LinearLayout navigateLy = ViewBindings.findChildViewById(rootView, id);
      if (navigateLy == null) {
        break missingId;
      }

      id = R.id.progress1;
      View progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress1Tv;
      TextView progress1Tv = ViewBindings.findChildViewById(rootView, id);
      if (progress1Tv == null) {
        break missingId;
      }

      id = R.id.progress2;
      View progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress2Tv;
      TextView progress2Tv = ViewBindings.findChildViewById(rootView, id);
      if (progress2Tv == null) {
        break missingId;
      }

      id = R.id.progress3;
      View progress3 = ViewBindings.findChildViewById(rootView, id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.progress3Tv;
      TextView progress3Tv = ViewBindings.findChildViewById(rootView, id);
      if (progress3Tv == null) {
        break missingId;
      }

      id = R.id.progress4;
      View progress4 = ViewBindings.findChildViewById(rootView, id);
      if (progress4 == null) {
        break missingId;
      }

      id = R.id.progress4Tv;
      TextView progress4Tv = ViewBindings.findChildViewById(rootView, id);
      if (progress4Tv == null) {
        break missingId;
      }

      id = R.id.progressDiv;
      View progressDiv = ViewBindings.findChildViewById(rootView, id);
      if (progressDiv == null) {
        break missingId;
      }

      id = R.id.retryFl;
      FrameLayout retryFl = ViewBindings.findChildViewById(rootView, id);
      if (retryFl == null) {
        break missingId;
      }

      id = R.id.smallOrEqualTv;
      TextView smallOrEqualTv = ViewBindings.findChildViewById(rootView, id);
      if (smallOrEqualTv == null) {
        break missingId;
      }

      id = R.id.stateMarkDiv;
      View stateMarkDiv = ViewBindings.findChildViewById(rootView, id);
      if (stateMarkDiv == null) {
        break missingId;
      }

      id = R.id.suggestBudgetTv;
      TextView suggestBudgetTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestBudgetTv == null) {
        break missingId;
      }

      id = R.id.targetAmountTv;
      TextView targetAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (targetAmountTv == null) {
        break missingId;
      }

      id = R.id.targetTitleTv;
      TextView targetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (targetTitleTv == null) {
        break missingId;
      }

      id = R.id.timeIv;
      ImageView timeIv = ViewBindings.findChildViewById(rootView, id);
      if (timeIv == null) {
        break missingId;
      }

      id = R.id.timeLeftTipsNumTv;
      TextView timeLeftTipsNumTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTipsNumTv == null) {
        break missingId;
      }

      id = R.id.timeLeftTipsTv;
      TextView timeLeftTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTipsTv == null) {
        break missingId;
      }

      id = R.id.timePassedTipsNumTv;
      TextView timePassedTipsNumTv = ViewBindings.findChildViewById(rootView, id);
      if (timePassedTipsNumTv == null) {
        break missingId;
      }

      id = R.id.timePassedTipsTv;
      TextView timePassedTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (timePassedTipsTv == null) {
        break missingId;
      }

      id = R.id.timeProgress;
      VSReportBarViewV12 timeProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeProgress == null) {
        break missingId;
      }

      id = R.id.timeTitleTv;
      TextView timeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTitleTv == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The argument list repeats the
      // constructor's parameter order exactly.
      return new ActivityShortTermBudgetStateBinding((LinearLayout) rootView, bottomDiv,
          budgetCursorIv, budgetIv, budgetLeftNumTv, budgetLeftTipsUnitTv, budgetPayoutTipsNumTv,
          budgetPayoutTipsTv, budgetProgress, budgetStateTipsTv, budgetStateTv, budgetTitleTv,
          confirmBtn, currentStateLy, finalStateLy, finalStateTipsTv, finalStateTv, goToCategory,
          gotoReport, navigateLy, progress1, progress1Tv, progress2, progress2Tv, progress3,
          progress3Tv, progress4, progress4Tv, progressDiv, retryFl, smallOrEqualTv, stateMarkDiv,
          suggestBudgetTv, targetAmountTv, targetTitleTv, timeIv, timeLeftTipsNumTv, timeLeftTipsTv,
          timePassedTipsNumTv, timePassedTipsTv, timeProgress, timeTitleTv);
    }
    // Runs only after a break. The String reuses the label's name, which Java allows because
    // labels and variables live in separate namespaces. getResourceName turns the numeric id into
    // its resource name, in package:type/entry form, so a missing budgetIv yields a name ending in
    // id/budgetIv.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name, not as a null return. Callers therefore never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
