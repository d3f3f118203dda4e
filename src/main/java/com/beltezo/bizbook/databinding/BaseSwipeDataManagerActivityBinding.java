/*
 * Binds the base_swipe_data_manager_activity layout, a ConstraintLayout root holding a
 * RecyclerView and an EmptyOrErrorLayoutV12. Both inflate methods finish in bind. bind finds the
 * two children by id and throws NullPointerException naming the first one absent, so a returned
 * binding always has both.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class BaseSwipeDataManagerActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  public BaseSwipeDataManagerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dataRv, @NonNull EmptyOrErrorLayoutV12 emptyView) {
    this.rootView = rootView;
    this.dataRv = dataRv;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSwipeDataManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSwipeDataManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params while the inflater still
    // returns the layout root.
    View root = inflater.inflate(R.layout.base_swipe_data_manager_activity, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSwipeDataManagerActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // If dataRv is missing, id stays R.id.dataRv and emptyView is never looked up.
      id = R.id.dataRv;
      RecyclerView dataRv = ViewBindings.findChildViewById(rootView, id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type ends in
      // ClassCastException.
      return new BaseSwipeDataManagerActivityBinding((ConstraintLayout) rootView, dataRv,
          emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
