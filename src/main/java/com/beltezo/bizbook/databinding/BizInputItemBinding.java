/*
 * Binds the biz_input_item layout, a ConstraintLayout root with a generic view, an EditText and an
 * ImageView, to final fields. inflate feeds the created root to bind. bind resolves the three IDs
 * in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class BizInputItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class under this ID satisfies the lookup.
   */
  @NonNull
  public final View containerCell;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final ImageView inputIv;

  public BizInputItemBinding(@NonNull ConstraintLayout rootView, @NonNull View containerCell,
      @NonNull EditText inputEt, @NonNull ImageView inputIv) {
    this.rootView = rootView;
    this.containerCell = containerCell;
    this.inputEt = inputEt;
    this.inputIv = inputIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the view is added only once, by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.biz_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizInputItemBinding bind(@NonNull View rootView) {
    // The ID of the current lookup is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out here with id holding that lookup's ID, skipping the return.
    missingId: {
      id = R.id.containerCell;
      View containerCell = ViewBindings.findChildViewById(rootView, id);
      if (containerCell == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.inputIv;
      ImageView inputIv = ViewBindings.findChildViewById(rootView, id);
      if (inputIv == null) {
        break missingId;
      }

      // The root is cast only after all three views are found; a root of another type fails with
      // ClassCastException.
      return new BizInputItemBinding((ConstraintLayout) rootView, containerCell, inputEt, inputIv);
    }
    // Only reached after a break; the ID becomes a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
