/*
 * Binds the activity_bill_import layout, whose root is a LinearLayout, to one holder with typed
 * references to its three GenericTextCell children. Both inflate overloads end in bind, and a root
 * that is already inflated can be passed to bind directly. bind looks up every child by ID and
 * throws if any is absent, so a binding it returns never holds a null view.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityBillImportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GenericTextCell picImport;

  @NonNull
  public final GenericTextCell scanImport;

  @NonNull
  public final GenericTextCell wxImport;

  public ActivityBillImportBinding(@NonNull LinearLayout rootView,
      @NonNull GenericTextCell picImport, @NonNull GenericTextCell scanImport,
      @NonNull GenericTextCell wxImport) {
    this.rootView = rootView;
    this.picImport = picImport;
    this.scanImport = scanImport;
    this.wxImport = wxImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here and attaching is done by hand below, so the parent only supplies
    // layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bill_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillImportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.pic_import;
      GenericTextCell picImport = ViewBindings.findChildViewById(rootView, id);
      if (picImport == null) {
        break missingId;
      }

      id = R.id.scan_import;
      GenericTextCell scanImport = ViewBindings.findChildViewById(rootView, id);
      if (scanImport == null) {
        break missingId;
      }

      id = R.id.wx_import;
      GenericTextCell wxImport = ViewBindings.findChildViewById(rootView, id);
      if (wxImport == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityBillImportBinding((LinearLayout) rootView, picImport, scanImport,
          wxImport);
    }
    // Reached only through a break, so id still holds the ID that failed. getResourceName expands
    // it to its full name, so a missing wx_import gives a message ending in id/wx_import.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
