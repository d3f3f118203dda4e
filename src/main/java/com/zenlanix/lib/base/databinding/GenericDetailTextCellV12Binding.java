/*
 * Binds the generic_detail_text_cell_v12 layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which finds six required children by ID and passes them, with the
 * ConstraintLayout root, to the constructor. The fields are final, so a binding always refers to
 * the views of one tree.
 */
package com.zenlanix.lib.base.databinding;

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

import com.zenlanix.lib.base.R;

public final class GenericDetailTextCellV12Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from R.id.v12_primary_icon_id; the icon and title fields drop the v12 prefix and id
   * suffix of their IDs.
   */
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
  public final TextView secondaryTitle;

  public GenericDetailTextCellV12Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView primaryIcon, @NonNull TextView primaryTitle,
      @NonNull ImageView v12RightArrowId, @NonNull TextView v12RightText1Id, @NonNull TextView v12RightText2Id,
      @NonNull TextView secondaryTitle) {
    this.rootView = rootView;
    this.primaryIcon = primaryIcon;
    this.primaryTitle = primaryTitle;
    this.v12RightArrowId = v12RightArrowId;
    this.v12RightText1Id = v12RightText1Id;
    this.v12RightText2Id = v12RightText2Id;
    this.secondaryTitle = secondaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericDetailTextCellV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, while passing parent
    // still gives the root matching layout params. With attachToParent true, parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.generic_detail_text_cell_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericDetailTextCellV12Binding bind(@NonNull View rootView) {
    // The first missing child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID that was not found.
      // If the arrow is absent, id is R.id.v12_right_arrow_id and the message names it, even
      // though the icon and title were found.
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

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new GenericDetailTextCellV12Binding((ConstraintLayout) rootView, primaryIcon,
          primaryTitle, v12RightArrowId, v12RightText1Id, v12RightText2Id, secondaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
