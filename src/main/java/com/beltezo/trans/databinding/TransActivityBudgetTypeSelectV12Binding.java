/*
 * Binds a layout whose root is itself a RecyclerView, so both fields refer to the same object and
 * no child lookups are needed.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beltezo.trans.R;

public final class TransActivityBudgetTypeSelectV12Binding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * bind passes the same view as both arguments.
   */
  public TransActivityBudgetTypeSelectV12Binding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransActivityBudgetTypeSelectV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransActivityBudgetTypeSelectV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the RecyclerView itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.trans_activity_budget_type_select_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransActivityBudgetTypeSelectV12Binding bind(@NonNull View rootView) {
    // A null root throws at once with the message rootView, rather than yielding a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new TransActivityBudgetTypeSelectV12Binding((RecyclerView) rootView, recyclerView);
  }
}
