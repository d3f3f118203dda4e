/*
 * Binds R.layout.activity_recycer_view_page, a FrameLayout root holding a RecyclerView and an
 * EmptyOrErrorLayoutV12, into typed fields. inflate produces the root and forwards it to bind,
 * which resolves mainRv and then view_empty, and constructs the binding only if both exist.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class ActivityRecycerViewPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView mainRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 viewEmpty;

  public ActivityRecycerViewPageBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mainRv, @NonNull EmptyOrErrorLayoutV12 viewEmpty) {
    this.rootView = rootView;
    this.mainRv = mainRv;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecycerViewPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecycerViewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root; when attaching
    // is requested, addView is then called on the parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_recycer_view_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecycerViewPageBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to throw with its resource name.
    int id;
    missingId: {
      // mainRv is checked before view_empty, so if both are missing the exception names mainRv.
      id = R.id.mainRv;
      RecyclerView mainRv = ViewBindings.findChildViewById(rootView, id);
      if (mainRv == null) {
        break missingId;
      }

      id = R.id.view_empty;
      EmptyOrErrorLayoutV12 viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if bind received a root of another type.
      return new ActivityRecycerViewPageBinding((FrameLayout) rootView, mainRv, viewEmpty);
    }
    // Reached only through a break, with id still holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
