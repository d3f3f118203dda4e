/*
 * Binds the ui_kit_generic_text_cell layout, whose root is a ConstraintLayout, to a red dot image,
 * an icon, primary and secondary titles, a right arrow and two right-side text views. inflate
 * creates the tree, adds it to a parent only when asked, and passes it to bind. bind looks up all
 * seven children in a fixed order, starting with red_dot_iv, and either constructs the binding or
 * throws naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.R;

public final class UiKitGenericTextCellBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final TextView primaryTitle;

  @NonNull
  public final ImageView v12RightArrowId;

  @NonNull
  public final TextView v12RightText1Id;

  @NonNull
  public final TextView v12RightText2Id;

  @NonNull
  public final ImageView redDot;

  @NonNull
  public final TextView secondaryTitle;

  /**
   * The parameter order differs from the field order: redDot comes right after root, matching the
   * order in which bind looks views up, so callers must pass it second.
   */
  public UiKitGenericTextCellBinding(@NonNull ConstraintLayout root, @NonNull ImageView redDot,
      @NonNull ImageView primaryIcon, @NonNull TextView primaryTitle,
      @NonNull ImageView v12RightArrowId, @NonNull TextView v12RightText1Id, @NonNull TextView v12RightText2Id,
      @NonNull TextView secondaryTitle) {
    this.root = root;
    this.primaryIcon = primaryIcon;
    this.primaryTitle = primaryTitle;
    this.v12RightArrowId = v12RightArrowId;
    this.v12RightText1Id = v12RightText1Id;
    this.v12RightText2Id = v12RightText2Id;
    this.redDot = redDot;
    this.secondaryTitle = secondaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UiKitGenericTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, parent only supplies layout params; when attachToParent is true the view is
    // added below and parent must not be null.
    View root = inflater.inflate(R.layout.ui_kit_generic_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitGenericTextCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each of the seven lookups, so if red_dot_iv is absent the error names it
      // even when every later child exists.
      id = R.id.red_dot_iv;
      ImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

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

      id = R.id.v12_right_arrow_id;
      ImageView v12RightArrowId = ViewBindings.findChildViewById(rootView, id);
      if (v12RightArrowId == null) {
        break missingId;
      }

      id = R.id.v12_right_text1_id;
      TextView v12RightText1Id = ViewBindings.findChildViewById(rootView, id);
      if (v12RightText1Id == null) {
        break missingId;
      }

      id = R.id.v12_right_text2_id;
      TextView v12RightText2Id = ViewBindings.findChildViewById(rootView, id);
      if (v12RightText2Id == null) {
        break missingId;
      }

      id = R.id.v12_secondary_title_id;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's order with redDot second; the cast needs rootView
      // to be a ConstraintLayout.
      return new UiKitGenericTextCellBinding((ConstraintLayout) rootView, redDot, primaryIcon,
          primaryTitle, v12RightArrowId, v12RightText1Id, v12RightText2Id, secondaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
