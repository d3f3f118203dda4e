/*
 * Wraps the report_monthly_fragment layout: inflate builds the view tree and hands its root to
 * bind, which finds six required children and stores them, with the root, in final fields. Callers
 * reach the views through these fields and getRoot, so a binding stays tied to the one tree it was
 * built from. bind never returns a partial binding; it throws NullPointerException instead.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.ChartView;

public final class ReportMonthlyFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout emptyLl;

  @NonNull
  public final ChartView histogram;

  @NonNull
  public final TextView monthAmountTv;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final RecyclerView transRv;

  /**
   * Stores the views as given without checking them, so the non-null promise holds only for
   * instances built by bind.
   */
  public ReportMonthlyFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View divider, @NonNull LinearLayout emptyLl, @NonNull ChartView histogram,
      @NonNull TextView monthAmountTv, @NonNull TextView monthTv,
      @NonNull RecyclerView transRv) {
    this.rootView = rootView;
    this.divider = divider;
    this.emptyLl = emptyLl;
    this.histogram = histogram;
    this.monthAmountTv = monthAmountTv;
    this.monthTv = monthTv;
    this.transRv = transRv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportMonthlyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached so attaching is left to attachToParent; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.report_monthly_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportMonthlyFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // Success returns from inside this labeled block, so the code after it runs only after a
    // break, with id still holding the child that was not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyLl;
      LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyLl == null) {
        break missingId;
      }

      id = R.id.histogram;
      // The lookup is generic, so the declared type is applied here; a view of another class under
      // this id fails with ClassCastException.
      ChartView histogram = ViewBindings.findChildViewById(rootView, id);
      if (histogram == null) {
        break missingId;
      }

      id = R.id.monthAmountTv;
      TextView monthAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (monthAmountTv == null) {
        break missingId;
      }

      id = R.id.monthTv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.transRv;
      RecyclerView transRv = ViewBindings.findChildViewById(rootView, id);
      if (transRv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root makes bind
      // throw ClassCastException.
      return new ReportMonthlyFragmentBinding((CoordinatorLayout) rootView, divider, emptyLl,
          histogram, monthAmountTv, monthTv, transRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only histogram is absent, id holds R.id.histogram and the message ends with its
    // resource name in package:id/histogram form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
