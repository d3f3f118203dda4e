/*
 * Inflates my_credit_activity and binds its progress bar and recycler view under a
 * ConstraintLayout root. Both inflate overloads end in bind, which checks each required child in
 * turn and throws, naming the first id it cannot find.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

/**
 * A view binding class for the layout my_credit_activity.xml.
 */
public final class MyCreditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  public MyCreditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCreditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCreditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; addView below attaches it only
    // when asked, and a non-null parent is needed then.
    View root = inflater.inflate(R.layout.my_credit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCreditActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The loadingBar field is filled from the view whose id is loadingView.
      id = R.id.loadingView;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MyCreditActivityBinding((ConstraintLayout) rootView, loadingBar, recyclerView);
    }
    // id still holds the failed lookup, for example R.id.recyclerView when only the progress bar
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
