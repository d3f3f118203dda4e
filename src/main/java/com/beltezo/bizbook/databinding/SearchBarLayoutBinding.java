/*
 * Holds typed references to a search bar's close icon and text field under a ConstraintLayout
 * root. It has no inflate method, so callers pass an already inflated view to bind.
 * SelectShopMemberActivityBinding works this way for its nested search bar.
 */
package com.beltezo.bizbook.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class SearchBarLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchCloseIv;

  @NonNull
  public final EditText searchEt;

  public SearchBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchCloseIv, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.searchCloseIv = searchCloseIv;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Stops at the first absent child: if searchCloseIv is missing, searchEt is never looked up. The
   * root is cast to ConstraintLayout, so a root of another type throws ClassCastException rather
   * than the NullPointerException below.
   */
  @NonNull
  public static SearchBarLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.searchCloseIv;
      ImageView searchCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseIv == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      return new SearchBarLayoutBinding((ConstraintLayout) rootView, searchCloseIv, searchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
