/*
 * Wraps the shop_name_edit_activity layout, whose root is a ConstraintLayout, with typed fields
 * for a background view, an image, a label and the shop-name EditText. The inflate overloads build
 * the tree and delegate to bind. bind checks that all four children exist, in declaration order,
 * and throws on the first absent one. The fields are final and set once, in the constructor.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class ShopNameEditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View editBg;

  @NonNull
  public final ImageView editIv;

  @NonNull
  public final TextView editLabelTv;

  @NonNull
  public final EditText shopNameEt;

  public ShopNameEditActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View editBg,
      @NonNull ImageView editIv, @NonNull TextView editLabelTv, @NonNull EditText shopNameEt) {
    this.rootView = rootView;
    this.editBg = editBg;
    this.editIv = editIv;
    this.editLabelTv = editLabelTv;
    this.shopNameEt = shopNameEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopNameEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the returned root is unattached and carries no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopNameEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than inflation. Passing true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_name_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopNameEditActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left either by the return inside it or by a break. Because id is
    // assigned before each search, a break keeps the ID of the view that was not found.
    missingId: {
      id = R.id.editBg;
      View editBg = ViewBindings.findChildViewById(rootView, id);
      if (editBg == null) {
        break missingId;
      }

      id = R.id.editIv;
      // The generic result is typed by this variable, so if the view with this ID is not an
      // ImageView, the assignment throws ClassCastException rather than returning null.
      ImageView editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.editLabelTv;
      TextView editLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (editLabelTv == null) {
        break missingId;
      }

      id = R.id.shopNameEt;
      EditText shopNameEt = ViewBindings.findChildViewById(rootView, id);
      if (shopNameEt == null) {
        break missingId;
      }

      // Casting rootView requires it to be a ConstraintLayout, meaning the root of this layout and
      // not one of its children.
      return new ShopNameEditActivityBinding((ConstraintLayout) rootView, editBg, editIv,
          editLabelTv, shopNameEt);
    }
    // The numeric ID is turned into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
