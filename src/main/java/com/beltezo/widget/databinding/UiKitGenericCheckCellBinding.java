/*
 * Binds the ui_kit_generic_check_cell layout, whose root is a ConstraintLayout, to its icon,
 * primary and secondary titles and a right-side AppCompatImageView. inflate creates the view tree,
 * attaches it to a parent only on request, and passes it to bind. bind resolves the four children
 * in a set order and either constructs the binding or throws naming the first child it could not
 * find.
 */
package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.R;

public final class UiKitGenericCheckCellBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final TextView primaryTitle;

  @NonNull
  public final AppCompatImageView v12RightCheckId;

  @NonNull
  public final TextView secondaryTitle;

  public UiKitGenericCheckCellBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView primaryIcon, @NonNull TextView primaryTitle,
      @NonNull AppCompatImageView v12RightCheckId, @NonNull TextView secondaryTitle) {
    this.root = root;
    this.primaryIcon = primaryIcon;
    this.primaryTitle = primaryTitle;
    this.v12RightCheckId = v12RightCheckId;
    this.secondaryTitle = secondaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UiKitGenericCheckCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false makes the inflater use parent only to build layout params;
    // attaching happens below when requested, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.ui_kit_generic_check_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitGenericCheckCellBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break reports the view that was absent, for
    // example v12_right_check_id when only that child is missing.
    missingId: {
      id = R.id.v12_primary_icon_id;
      ImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryIcon == null) {
        break missingId;
      }

      id = R.id.v12_primary_title_id;
      TextView primaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (primaryTitle == null) {
        break missingId;
      }

      id = R.id.v12_right_check_id;
      AppCompatImageView v12RightCheckId = ViewBindings.findChildViewById(rootView, id);
      if (v12RightCheckId == null) {
        break missingId;
      }

      id = R.id.v12_secondary_title_id;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws a ClassCastException after
      // all four children were already found.
      return new UiKitGenericCheckCellBinding((ConstraintLayout) rootView, primaryIcon,
          primaryTitle, v12RightCheckId, secondaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
