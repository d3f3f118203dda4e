/*
 * Binds the activity_cross_book_trans_filter layout, whose root is a FrameLayout, to typed
 * references for a button row, a filter RecyclerView, a header FrameLayout, a restore button, a
 * save button and a save ImageView. The inflate overloads inflate the layout and pass the root to
 * bind. bind looks up all six children in a fixed order and throws a NullPointerException naming
 * the first missing ID, so a returned binding always has every reference set.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class ActivityCrossBookTransFilterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView filterRv;

  @NonNull
  public final FrameLayout headBarFl;

  @NonNull
  public final SuiMinorButton restoreBtn;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final ImageView saveIv;

  public ActivityCrossBookTransFilterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull RecyclerView filterRv,
      @NonNull FrameLayout headBarFl, @NonNull SuiMinorButton restoreBtn,
      @NonNull SuiMainButton saveBtn, @NonNull ImageView saveIv) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.filterRv = filterRv;
    this.headBarFl = headBarFl;
    this.restoreBtn = restoreBtn;
    this.saveBtn = saveBtn;
    this.saveIv = saveIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrossBookTransFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and leaves the root detached, so it has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrossBookTransFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given to the inflater; when attachToParent is true, the parent must be
    // non-null because it is attached by the addView below.
    View root = inflater.inflate(R.layout.activity_cross_book_trans_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrossBookTransFilterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Order is buttonLayout, filterRv, headBarFl, restoreBtn, saveBtn, saveIv; the first of
      // these without a match is the one named in the error.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.filterRv;
      RecyclerView filterRv = ViewBindings.findChildViewById(rootView, id);
      if (filterRv == null) {
        break missingId;
      }

      // headBarFl is a FrameLayout of its own, separate from the root FrameLayout, and it must
      // carry the headBarFl ID.
      id = R.id.headBarFl;
      FrameLayout headBarFl = ViewBindings.findChildViewById(rootView, id);
      if (headBarFl == null) {
        break missingId;
      }

      id = R.id.restoreBtn;
      SuiMinorButton restoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      // saveBtn and saveIv are two separate views with separate IDs; both must be present for the
      // binding to build.
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.saveIv;
      ImageView saveIv = ViewBindings.findChildViewById(rootView, id);
      if (saveIv == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast to succeed.
      return new ActivityCrossBookTransFilterBinding((FrameLayout) rootView, buttonLayout, filterRv,
          headBarFl, restoreBtn, saveBtn, saveIv);
    }
    // Reached only when a lookup broke out, so id names the missing view; getResourceName gives
    // its full name, for example a name ending in id/saveIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
