/*
 * Binds the views of the basic_data_setting_v12 layout to typed fields. inflate builds the view
 * tree from that layout, and bind finds five required children by id under a LinearLayoutCompat
 * root and passes them to the constructor. Callers reach the cells through the public final fields
 * and the root through getRoot. bind fails as a whole: the first child it cannot find stops the
 * lookup and throws a NullPointerException naming that id's resource, so it never returns a partly
 * filled binding.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericCheckCell;
import com.beltezo.widget.v12.GenericSwitchCell;
import com.beltezo.widget.v12.GenericTextCell;

public final class BasicDataSettingV12Binding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayoutCompat, so a layout whose root has another type
   * fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final GenericTextCell hierarchyNotSupportCell;

  @NonNull
  public final GenericSwitchCell showHierarchySwitchCell;

  @NonNull
  public final GenericSwitchCell showIconSwitchCell;

  @NonNull
  public final GenericCheckCell sortByAlphabetCheckCell;

  @NonNull
  public final GenericCheckCell sortByCustomCheckCell;

  public BasicDataSettingV12Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull GenericTextCell hierarchyNotSupportCell,
      @NonNull GenericSwitchCell showHierarchySwitchCell,
      @NonNull GenericSwitchCell showIconSwitchCell,
      @NonNull GenericCheckCell sortByAlphabetCheckCell,
      @NonNull GenericCheckCell sortByCustomCheckCell) {
    this.rootView = rootView;
    this.hierarchyNotSupportCell = hierarchyNotSupportCell;
    this.showHierarchySwitchCell = showHierarchySwitchCell;
    this.showIconSwitchCell = showIconSwitchCell;
    this.sortByAlphabetCheckCell = sortByAlphabetCheckCell;
    this.sortByCustomCheckCell = sortByCustomCheckCell;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDataSettingV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply only layout parameters. Attaching
    // happens in the addView below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.basic_data_setting_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDataSettingV12Binding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the missing id. For example,
      // if showIconSwitchCell is absent, id equals R.id.showIconSwitchCell and the message names
      // that resource.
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

      id = R.id.sortByAlphabetCheckCell;
      GenericCheckCell sortByAlphabetCheckCell = ViewBindings.findChildViewById(rootView, id);
      if (sortByAlphabetCheckCell == null) {
        break missingId;
      }

      id = R.id.sortByCustomCheckCell;
      GenericCheckCell sortByCustomCheckCell = ViewBindings.findChildViewById(rootView, id);
      if (sortByCustomCheckCell == null) {
        break missingId;
      }

      return new BasicDataSettingV12Binding((LinearLayoutCompat) rootView, hierarchyNotSupportCell,
          showHierarchySwitchCell, showIconSwitchCell, sortByAlphabetCheckCell,
          sortByCustomCheckCell);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
