/*
 * Binds an already inflated view to a clear text, a left label text and a shopping cart
 * RecyclerView under a ConstraintLayout root. It has only bind and no inflate, so it works on a
 * view the caller already holds, such as an included sub-layout's root.
 */
package com.beltezo.bizbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class ServiceChooseBottomIncludeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView clearTv;

  @NonNull
  public final TextView leftLabelTv;

  @NonNull
  public final RecyclerView shoppingCartRv;

  /**
   * Stores the references as given, without checks; bind is the path that guarantees they are
   * non-null.
   */
  public ServiceChooseBottomIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearTv, @NonNull TextView leftLabelTv,
      @NonNull RecyclerView shoppingCartRv) {
    this.rootView = rootView;
    this.clearTv = clearTv;
    this.leftLabelTv = leftLabelTv;
    this.shoppingCartRv = shoppingCartRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks clearTv, then leftLabelTv, then shoppingCartRv. For example, if clearTv is absent, the
   * other two are never searched and the message names clearTv.
   */
  @NonNull
  public static ServiceChooseBottomIncludeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.clearTv;
      TextView clearTv = ViewBindings.findChildViewById(rootView, id);
      if (clearTv == null) {
        break missingId;
      }

      id = R.id.leftLabelTv;
      TextView leftLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (leftLabelTv == null) {
        break missingId;
      }

      id = R.id.shoppingCartRv;
      RecyclerView shoppingCartRv = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartRv == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root must be a ConstraintLayout
      // or the cast throws.
      return new ServiceChooseBottomIncludeBinding((ConstraintLayout) rootView, clearTv,
          leftLabelTv, shoppingCartRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
