/*
 * Binds layout_add_or_edit_basic_data_with_input, a layout whose LinearLayoutCompat root holds an
 * included header view and a SuperInputCell. inflate creates the view tree and passes it to bind.
 * bind finds the header and hands it to BasicDataEditPageHeaderLayoutBinding.bind, then finds
 * icon_cell. A missing view inside the header therefore fails within that nested bind, before
 * icon_cell is checked.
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
import com.beltezo.widget.v12.SuperInputCell;

/**
 * 带有输入框的基础数据添加、编辑页面布局
 */
public final class LayoutAddOrEditBasicDataWithInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * A nested binding for the included header rather than a view; the header's own views are
   * reached through this object.
   */
  @NonNull
  public final BasicDataEditPageHeaderLayoutBinding basicLayout;

  @NonNull
  public final SuperInputCell iconCell;

  public LayoutAddOrEditBasicDataWithInputBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BasicDataEditPageHeaderLayoutBinding basicLayout,
      @NonNull SuperInputCell iconCell) {
    this.rootView = rootView;
    this.basicLayout = basicLayout;
    this.iconCell = iconCell;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument inflate; pass a null parent and false to inflate a
   * detached root.
   */
  @NonNull
  public static LayoutAddOrEditBasicDataWithInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_add_or_edit_basic_data_with_input, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; inflate itself was told not
      // to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddOrEditBasicDataWithInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.basic_layout;
      View basicLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicLayout == null) {
        break missingId;
      }
      // Binding the header before looking up icon_cell means errors from inside the header take
      // precedence over a missing icon cell.
      BasicDataEditPageHeaderLayoutBinding binding_basicLayout = BasicDataEditPageHeaderLayoutBinding.bind(basicLayout);

      id = R.id.icon_cell;
      SuperInputCell iconCell = ViewBindings.findChildViewById(rootView, id);
      if (iconCell == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new LayoutAddOrEditBasicDataWithInputBinding((LinearLayoutCompat) rootView,
          binding_basicLayout, iconCell);
    }
    // Reached only through a break, with id holding whichever of basic_layout or icon_cell was
    // found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
