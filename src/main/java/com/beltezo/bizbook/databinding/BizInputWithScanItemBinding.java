/*
 * Binds the biz_input_with_scan_item layout, a ConstraintLayout root with a generic view, an
 * EditText, an ImageView and a CardView, to final fields. inflate hands the created root to bind.
 * bind resolves the four IDs in order, then casts the root and builds the binding. The first ID
 * that cannot be found is named in a NullPointerException.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class BizInputWithScanItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final ImageView inputIv;

  /**
   * Looked up as a CardView, so the view with this ID must be a CardView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView inputScanBtn;

  public BizInputWithScanItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EditText inputEt, @NonNull ImageView inputIv, @NonNull CardView inputScanBtn) {
    this.rootView = rootView;
    this.divider = divider;
    this.inputEt = inputEt;
    this.inputIv = inputIv;
    this.inputScanBtn = inputScanBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizInputWithScanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only informs layout parameters; addView below attaches it
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.biz_input_with_scan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizInputWithScanItemBinding bind(@NonNull View rootView) {
    // The ID of the current lookup is kept so a missing view can be reported by name.
    int id;
    // Each null result breaks past the return, so the code after this block runs only with id set
    // to the missing view's ID.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.inputScanBtn;
      CardView inputScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputScanBtn == null) {
        break missingId;
      }

      // Casting after all lookups means a wrong root type surfaces as ClassCastException, not as a
      // missing-view error.
      return new BizInputWithScanItemBinding((ConstraintLayout) rootView, divider, inputEt, inputIv,
          inputScanBtn);
    }
    // Resolves the failing ID to its resource name so the message names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
