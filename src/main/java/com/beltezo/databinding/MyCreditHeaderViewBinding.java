/*
 * Binds my_credit_header_view, whose content is inflated straight into a caller-supplied parent
 * that then serves as the binding's root. bind searches that parent for the amount and status
 * views, and a missing one causes an exception naming its id.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.RunningMoneyView;

/**
 * A view binding class for the layout my_credit_header_view.xml.
 */
public final class MyCreditHeaderViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RunningMoneyView creditAmount;

  @NonNull
  public final TextView creditStatus;

  public MyCreditHeaderViewBinding(@NonNull View rootView,
      @NonNull RunningMoneyView creditAmount, @NonNull TextView creditStatus) {
    this.rootView = rootView;
    this.creditAmount = creditAmount;
    this.creditStatus = creditStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCreditHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at runtime, so this check throws early with
    // the argument name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent, so bind is given parent
    // rather than the inflated result.
    inflater.inflate(R.layout.my_credit_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MyCreditHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_credit_amount;
      RunningMoneyView creditAmount = ViewBindings.findChildViewById(rootView, id);
      if (creditAmount == null) {
        break missingId;
      }

      id = R.id.tv_credit_status;
      TextView creditStatus = ViewBindings.findChildViewById(rootView, id);
      if (creditStatus == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, matching the parent container passed in by
      // inflate.
      return new MyCreditHeaderViewBinding(rootView, creditAmount, creditStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
