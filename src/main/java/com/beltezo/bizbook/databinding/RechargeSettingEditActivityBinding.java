/*
 * Binds the recharge_setting_edit_activity layout: two LabelCell rows separated by a line view,
 * plus a warning-style delete button under a ConstraintLayout root. inflate passes the new tree to
 * bind. bind checks the four required children in turn, builds the binding when all are present,
 * and otherwise throws, naming the first missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiWarnButton;

public final class RechargeSettingEditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LabelCell conditionCell;

  @NonNull
  public final View conditionLine;

  /**
   * Bound to the view with id deleteTv, although its type is SuiWarnButton.
   */
  @NonNull
  public final SuiWarnButton deleteButton;

  @NonNull
  public final LabelCell giftCell;

  public RechargeSettingEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LabelCell conditionCell, @NonNull View conditionLine,
      @NonNull SuiWarnButton deleteButton, @NonNull LabelCell giftCell) {
    this.rootView = rootView;
    this.conditionCell = conditionCell;
    this.conditionLine = conditionLine;
    this.deleteButton = deleteButton;
    this.giftCell = giftCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeSettingEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeSettingEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added by hand when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.recharge_setting_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeSettingEditActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step records its id before searching, so a break leaves id at the missing view. For
    // example, if conditionLine and giftCell are both absent, conditionLine is reported.
    missingId: {
      id = R.id.conditionCell;
      LabelCell conditionCell = ViewBindings.findChildViewById(rootView, id);
      if (conditionCell == null) {
        break missingId;
      }

      id = R.id.conditionLine;
      View conditionLine = ViewBindings.findChildViewById(rootView, id);
      if (conditionLine == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      SuiWarnButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.giftCell;
      LabelCell giftCell = ViewBindings.findChildViewById(rootView, id);
      if (giftCell == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a ConstraintLayout.
      return new RechargeSettingEditActivityBinding((ConstraintLayout) rootView, conditionCell,
          conditionLine, deleteButton, giftCell);
    }
    // Converts the numeric id into its resource name so the failure message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
