/*
 * Gives typed references to the two child views of the staff_list_activity layout, an
 * EmptyOrErrorLayoutV12 and an IndexableLayout. inflate builds the tree and passes its root to
 * bind, which finds both by id and constructs the binding. If either is missing, bind throws a
 * NullPointerException naming it.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

public final class StaffListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  @NonNull
  public final IndexableLayout staffIndexRv;

  public StaffListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 errorLayout, @NonNull IndexableLayout staffIndexRv) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.staffIndexRv = staffIndexRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout's own root is returned, then adds it to parent only
   * on request; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static StaffListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.staff_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffListActivityBinding bind(@NonNull View rootView) {
    int id;
    // errorLayout is looked up first, so if both views are missing the message names errorLayout.
    missingId: {
      id = R.id.errorLayout;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.staffIndexRv;
      IndexableLayout staffIndexRv = ViewBindings.findChildViewById(rootView, id);
      if (staffIndexRv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new StaffListActivityBinding((ConstraintLayout) rootView, errorLayout, staffIndexRv);
    }
    // Resolves the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
