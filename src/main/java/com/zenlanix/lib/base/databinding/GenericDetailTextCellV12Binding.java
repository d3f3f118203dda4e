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

/**
 * Holds the views of the generic_detail_text_cell_v12 layout. Once built by bind, every child
 * field is non-null.
 */
public final class GenericDetailTextCellV12Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final TextView primaryTitle;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView rightText1;

  @NonNull
  public final TextView rightText2;

  @NonNull
  public final TextView secondaryTitle;

  public GenericDetailTextCellV12Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView primaryIcon, @NonNull TextView primaryTitle,
      @NonNull ImageView rightArrow, @NonNull TextView rightText1, @NonNull TextView rightText2,
      @NonNull TextView secondaryTitle) {
    this.rootView = rootView;
    this.primaryIcon = primaryIcon;
    this.primaryTitle = primaryTitle;
    this.rightArrow = rightArrow;
    this.rightText1 = rightText1;
    this.rightText2 = rightText2;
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
    // The layout is inflated unattached so the returned view is the layout root, not the parent.
    // An attachToParent of true needs a non-null parent.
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
    // Children are checked in field order, and id always holds the one being checked. If several
    // are missing, only the first is named.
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

      id = R.id.v12_right_arrow_id;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.v12_right_text1_id;
      TextView rightText1 = ViewBindings.findChildViewById(rootView, id);
      if (rightText1 == null) {
        break missingId;
      }

      id = R.id.v12_right_text2_id;
      TextView rightText2 = ViewBindings.findChildViewById(rootView, id);
      if (rightText2 == null) {
        break missingId;
      }

      id = R.id.v12_secondary_title_id;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      // A layout root that is not a ConstraintLayout throws ClassCastException here, after all six
      // children were found.
      return new GenericDetailTextCellV12Binding((ConstraintLayout) rootView, primaryIcon,
          primaryTitle, rightArrow, rightText1, rightText2, secondaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
