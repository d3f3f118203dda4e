/*
 * Binds a settings screen layout to typed references. Either inflate overload builds the tree from
 * R.layout.super_trans_view_setting_activity_v12 and hands the root to bind. bind finds six
 * required children (a LinearLayout, three GenericSwitchCell and two GenericCheckCell views) and
 * passes them, with a LinearLayoutCompat root, to the constructor. A missing child makes bind
 * throw instead of returning a partial binding.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericCheckCell;
import com.beltezo.widget.v12.GenericSwitchCell;

public final class SuperTransViewSettingActivityV12Binding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayoutCompat, so the layout's top element must be
   * one.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout bookUpgradeHook;

  @NonNull
  public final GenericSwitchCell bottomTabCell;

  @NonNull
  public final GenericSwitchCell filterConditionCell;

  @NonNull
  public final GenericSwitchCell targetCell;

  @NonNull
  public final GenericCheckCell viewTypeCompleteCell;

  @NonNull
  public final GenericCheckCell viewTypeStandardCell;

  public SuperTransViewSettingActivityV12Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout bookUpgradeHook, @NonNull GenericSwitchCell bottomTabCell,
      @NonNull GenericSwitchCell filterConditionCell, @NonNull GenericSwitchCell targetCell,
      @NonNull GenericCheckCell viewTypeCompleteCell,
      @NonNull GenericCheckCell viewTypeStandardCell) {
    this.rootView = rootView;
    this.bookUpgradeHook = bookUpgradeHook;
    this.bottomTabCell = bottomTabCell;
    this.filterConditionCell = filterConditionCell;
    this.targetCell = targetCell;
    this.viewTypeCompleteCell = viewTypeCompleteCell;
    this.viewTypeStandardCell = viewTypeStandardCell;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is left unattached and gets
   * no layout params from a parent.
   */
  @NonNull
  public static SuperTransViewSettingActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperTransViewSettingActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false so that inflate returns the layout's own root rather than
    // parent. The root is attached afterwards only when asked, and that step requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.super_trans_view_setting_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six IDs in order, stopping at the first that is missing. For example, if
   * book_upgrade_hook and bottomTabCell are found but filterConditionCell is not, id stays at
   * R.id.filterConditionCell and the last three lookups never run.
   */
  @NonNull
  public static SuperTransViewSettingActivityV12Binding bind(@NonNull View rootView) {
    // id holds the first required child view that was not found.
    int id;
    missingId: {
      id = R.id.book_upgrade_hook;
      LinearLayout bookUpgradeHook = ViewBindings.findChildViewById(rootView, id);
      if (bookUpgradeHook == null) {
        break missingId;
      }

      id = R.id.bottomTabCell;
      // findChildViewById returns null when no descendant has this ID. A view found under the ID
      // but of another class fails with ClassCastException.
      GenericSwitchCell bottomTabCell = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabCell == null) {
        break missingId;
      }

      id = R.id.filterConditionCell;
      GenericSwitchCell filterConditionCell = ViewBindings.findChildViewById(rootView, id);
      if (filterConditionCell == null) {
        break missingId;
      }

      id = R.id.targetCell;
      GenericSwitchCell targetCell = ViewBindings.findChildViewById(rootView, id);
      if (targetCell == null) {
        break missingId;
      }

      id = R.id.viewTypeCompleteCell;
      GenericCheckCell viewTypeCompleteCell = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeCompleteCell == null) {
        break missingId;
      }

      id = R.id.viewTypeStandardCell;
      GenericCheckCell viewTypeStandardCell = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeStandardCell == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a LinearLayoutCompat throws
      // ClassCastException here.
      return new SuperTransViewSettingActivityV12Binding((LinearLayoutCompat) rootView,
          bookUpgradeHook, bottomTabCell, filterConditionCell, targetCell, viewTypeCompleteCell,
          viewTypeStandardCell);
    }
    // The resource name of the first missing ID goes into the message, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
