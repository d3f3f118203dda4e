/*
 * Gives typed access to the three settings cells of the activity_category_tag_view_setting layout:
 * one text cell and two switch cells under a LinearLayoutCompat root. A layout can be created by
 * inflate and passed on to bind, or an existing view tree can be given to bind directly. bind
 * resolves each cell by id and builds the binding only when all three are present. Nothing here
 * reads or changes a switch state.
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
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityCategoryTagViewSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final GenericTextCell hierarchyNotSupportCell;

  @NonNull
  public final GenericSwitchCell showHierarchySwitchCell;

  @NonNull
  public final GenericSwitchCell showIconSwitchCell;

  public ActivityCategoryTagViewSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GenericTextCell hierarchyNotSupportCell,
      @NonNull GenericSwitchCell showHierarchySwitchCell,
      @NonNull GenericSwitchCell showIconSwitchCell) {
    this.rootView = rootView;
    this.hierarchyNotSupportCell = hierarchyNotSupportCell;
    this.showHierarchySwitchCell = showHierarchySwitchCell;
    this.showIconSwitchCell = showIconSwitchCell;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryTagViewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryTagViewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; any attaching happens through the
    // addView call that follows.
    View root = inflater.inflate(R.layout.activity_category_tag_view_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryTagViewSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The text cell is checked first, then the hierarchy switch, then the icon switch; this
      // order decides which id is reported when more than one cell is absent.
      id = R.id.hierarchyNotSupportCell;
      GenericTextCell hierarchyNotSupportCell = ViewBindings.findChildViewById(rootView, id);
      if (hierarchyNotSupportCell == null) {
        break missingId;
      }

      id = R.id.showHierarchySwitchCell;
      GenericSwitchCell showHierarchySwitchCell = ViewBindings.findChildViewById(rootView, id);
      if (showHierarchySwitchCell == null) {
        break missingId;
      }

      id = R.id.showIconSwitchCell;
      GenericSwitchCell showIconSwitchCell = ViewBindings.findChildViewById(rootView, id);
      if (showIconSwitchCell == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayoutCompat, the same type that getRoot returns.
      return new ActivityCategoryTagViewSettingBinding((LinearLayoutCompat) rootView,
          hierarchyNotSupportCell, showHierarchySwitchCell, showIconSwitchCell);
    }
    // The name is resolved through the root's Resources, so the error text shows the entry name,
    // such as showIconSwitchCell, rather than a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
