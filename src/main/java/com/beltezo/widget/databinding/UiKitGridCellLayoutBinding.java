/*
 * Binds the ui_kit_grid_cell_layout, whose root is a ConstraintLayout, to an icon, a red dot view,
 * a tag image, a title and a vertical Guideline. inflate builds the tree, attaches it to a parent
 * only on request, and hands it to bind. bind resolves the five children in a fixed order and
 * either builds the binding or throws naming the first child it could not find.
 */
package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.R;

public final class UiKitGridCellLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView iconIv;

  /**
   * Typed as a plain View, so the red_dot id can point to any view type in the layout.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final ImageView tagIv;

  @NonNull
  public final TextView titleTv;

  /**
   * A Guideline is a layout helper; it is still a required lookup, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline verticalGuideline;

  public UiKitGridCellLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconIv,
      @NonNull View redDot, @NonNull ImageView tagIv, @NonNull TextView titleTv,
      @NonNull Guideline verticalGuideline) {
    this.root = root;
    this.iconIv = iconIv;
    this.redDot = redDot;
    this.tagIv = tagIv;
    this.titleTv = titleTv;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UiKitGridCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params at this step; adding to parent happens next and needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_kit_grid_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitGridCellLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so a break reports, for example,
    // vertical_guideline when that is the only child missing.
    missingId: {
      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.red_dot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.tag_iv;
      ImageView tagIv = ViewBindings.findChildViewById(rootView, id);
      if (tagIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, and the arguments must follow the constructor's
      // order of icon, red dot, tag, title and guideline.
      return new UiKitGridCellLayoutBinding((ConstraintLayout) rootView, iconIv, redDot, tagIv, titleTv, verticalGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
