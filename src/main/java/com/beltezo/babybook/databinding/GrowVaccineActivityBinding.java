/*
 * Binds the grow_vaccine_activity layout, a FrameLayout root holding a RecyclerView and an
 * EmptyOrErrorLayoutV12 error view. Both inflate overloads end in bind, which resolves the two
 * children by id, in order, and only then calls the constructor. If either child is missing, bind
 * throws a NullPointerException carrying the resource name of the first absent id.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class GrowVaccineActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorView;

  public GrowVaccineActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull EmptyOrErrorLayoutV12 errorView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrowVaccineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrowVaccineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that addView can attach it afterwards; passing attachToParent
    // true with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.grow_vaccine_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrowVaccineActivityBinding bind(@NonNull View rootView) {
    int id;
    // rv_vaccine is checked first, so if both views are missing the message names rv_vaccine.
    missingId: {
      id = R.id.rv_vaccine;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_error;
      EmptyOrErrorLayoutV12 errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new GrowVaccineActivityBinding((FrameLayout) rootView, recyclerView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
