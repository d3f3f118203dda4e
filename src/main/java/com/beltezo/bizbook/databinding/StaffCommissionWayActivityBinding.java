/*
 * Binds the staff_commission_way_activity layout, whose ConstraintLayout root holds a background
 * view, a percentage EditText and two TextViews. The inflate overloads build the tree and pass the
 * root to bind. bind confirms that each of the four children exists, in order, before constructing
 * the binding. If a child is absent, bind throws a NullPointerException naming it.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class StaffCommissionWayActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View cellBg;

  @NonNull
  public final EditText percentEt;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView unitTv;

  public StaffCommissionWayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cellBg, @NonNull EditText percentEt, @NonNull TextView tipsTv,
      @NonNull TextView unitTv) {
    this.rootView = rootView;
    this.cellBg = cellBg;
    this.percentEt = percentEt;
    this.tipsTv = tipsTv;
    this.unitTv = unitTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffCommissionWayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffCommissionWayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only influences layout params during inflation. Attaching is done through addView
    // afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.staff_commission_way_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffCommissionWayActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching. On a break, id therefore holds the first missing
    // child, and the exception names that view even when cellBg and unitTv are both absent.
    missingId: {
      id = R.id.cellBg;
      View cellBg = ViewBindings.findChildViewById(rootView, id);
      if (cellBg == null) {
        break missingId;
      }

      id = R.id.percentEt;
      // If the view with this ID is not an EditText, the typed assignment throws
      // ClassCastException instead of yielding null.
      EditText percentEt = ViewBindings.findChildViewById(rootView, id);
      if (percentEt == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.unitTv;
      TextView unitTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTv == null) {
        break missingId;
      }

      // The root cast requires rootView to be a ConstraintLayout.
      return new StaffCommissionWayActivityBinding((ConstraintLayout) rootView, cellBg, percentEt,
          tipsTv, unitTv);
    }
    // The numeric ID is converted to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
