/*
 * Binds an action bar whose FrameLayout root contains three text views for cancel, select all and
 * a selection count. The static bind method takes an already inflated view, casts it to
 * FrameLayout and finds each child by resource id, while the constructor only stores the
 * references it receives. getRoot returns the same FrameLayout that bind also stores as layout.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class MultiEditActionBarLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView selectAllTv;

  @NonNull
  public final TextView selectResultCountTv;

  public MultiEditActionBarLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout, @NonNull TextView cancelTv, @NonNull TextView selectAllTv,
      @NonNull TextView selectResultCountTv) {
    this.rootView = rootView;
    this.layout = layout;
    this.cancelTv = cancelTv;
    this.selectAllTv = selectAllTv;
    this.selectResultCountTv = selectResultCountTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiEditActionBarLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.select_all_tv;
      TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTv == null) {
        break missingId;
      }

      id = R.id.select_result_count_tv;
      TextView selectResultCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectResultCountTv == null) {
        break missingId;
      }

      // The root is passed twice, so rootView and layout always refer to the same FrameLayout.
      return new MultiEditActionBarLayoutBinding(layout, layout, cancelTv,
          selectAllTv, selectResultCountTv);
    }
    // id still holds the id whose lookup failed; for example, if only cancel_tv was found, the
    // message names select_all_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
