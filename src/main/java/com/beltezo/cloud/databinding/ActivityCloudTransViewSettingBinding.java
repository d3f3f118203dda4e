/*
 * Binds the transaction view settings layout, whose root is a LinearLayoutCompat, to three
 * GenericSwitchCell and two GenericCheckCell children. inflate builds the tree from its layout
 * resource and calls bind. bind finds each cell by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Otherwise it passes all five cells to
 * the constructor, and getRoot returns the root that bind received.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.v12.GenericCheckCell;
import com.beltezo.widget.v12.GenericSwitchCell;

public final class ActivityCloudTransViewSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * The ids in this layout are camelCase, such as R.id.bottomTabCell, so a missing-view message
   * names the cell exactly as it is spelled here.
   */
  @NonNull
  public final GenericSwitchCell bottomTabCell;

  @NonNull
  public final GenericSwitchCell filterConditionCell;

  @NonNull
  public final GenericSwitchCell targetCell;

  /**
   * The two check cells are independent fields, and nothing in this class ties their states
   * together; any choice between them is left to the code that reads these fields.
   */
  @NonNull
  public final GenericCheckCell viewTypeCompleteCell;

  @NonNull
  public final GenericCheckCell viewTypeStandardCell;

  public ActivityCloudTransViewSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GenericSwitchCell bottomTabCell, @NonNull GenericSwitchCell filterConditionCell,
      @NonNull GenericSwitchCell targetCell, @NonNull GenericCheckCell viewTypeCompleteCell,
      @NonNull GenericCheckCell viewTypeStandardCell) {
    this.rootView = rootView;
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

  @NonNull
  public static ActivityCloudTransViewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudTransViewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and addView below attaches the
    // root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_trans_view_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudTransViewSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The three switch cells are checked before the two check cells. For example, if targetCell is
    // absent, bottomTabCell and filterConditionCell are found first, id holds R.id.targetCell when
    // the break runs, and neither check cell is looked up.
    missingId: {
      id = R.id.bottomTabCell;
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

      // This throws a ClassCastException unless the layout's top view is a LinearLayoutCompat.
      return new ActivityCloudTransViewSettingBinding((LinearLayoutCompat) rootView, bottomTabCell,
          filterConditionCell, targetCell, viewTypeCompleteCell, viewTypeStandardCell);
    }
    // The resource name includes package and type, so a missing targetCell produces a message
    // ending in id/targetCell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
