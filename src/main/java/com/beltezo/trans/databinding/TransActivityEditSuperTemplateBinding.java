/*
 * Binds the edit-super-template screen: a RelativeLayout root, a nested action bar binding, a
 * RecyclerView and a delete text view. bind looks up each child by id in order and hands the
 * actionbar_layout subtree to MultiEditActionBarLayoutBinding.bind. It throws an exception naming
 * the first id it cannot find.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class TransActivityEditSuperTemplateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Binding of the included action bar, created from the actionbar_layout view.
   */
  @NonNull
  public final MultiEditActionBarLayoutBinding actionbarLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvDel;

  public TransActivityEditSuperTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull MultiEditActionBarLayoutBinding actionbarLayout, @NonNull RecyclerView rvContent,
      @NonNull TextView tvDel) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.rvContent = rvContent;
    this.tvDel = tvDel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransActivityEditSuperTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransActivityEditSuperTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root, which bind casts to RelativeLayout; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.trans_activity_edit_super_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransActivityEditSuperTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.actionbar_layout;
      View actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }
      // The nested bind can throw for a missing view inside the action bar before rvContent and
      // tvDel are checked.
      MultiEditActionBarLayoutBinding binding_actionbarLayout = MultiEditActionBarLayoutBinding.bind(actionbarLayout);

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvDel;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      return new TransActivityEditSuperTemplateBinding((RelativeLayout) rootView,
          binding_actionbarLayout, rvContent, tvDel);
    }
    // Reached only through a break, so id names the lookup that returned null, such as tvDel when
    // only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
