/*
 * Binds a printer list screen whose ConstraintLayout root holds a RecyclerView of printers and a
 * title TextView. Both inflate methods pass the inflated root to bind. bind resolves printerRv,
 * then titleTv, and either returns a binding or throws naming the first missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class PrinterListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView printerRv;

  @NonNull
  public final TextView titleTv;

  public PrinterListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView printerRv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.printerRv = printerRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and no attachment, so the returned root is detached and has no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.printer_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterListActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.printerRv;
      // Ids are checked in this order, so a layout missing both views reports printerRv.
      RecyclerView printerRv = ViewBindings.findChildViewById(rootView, id);
      if (printerRv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast holds only if the layout's top-level view is a ConstraintLayout; otherwise it
      // throws a ClassCastException here.
      return new PrinterListActivityBinding((ConstraintLayout) rootView, printerRv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
