/*
 * Binds scan_choose_product_activity: a ConstraintLayout containing a CameraPreview, four mask
 * views and two included layouts, each of which is wrapped in its own binding class. bind checks
 * each id in alphabetical order and, for each include, builds the nested binding as soon as its
 * view is found, so the nested bind runs before the ids that come later. Several field names
 * differ from their ids: the masks come from the capture_mask_* ids and preview from previewSv.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.CameraPreview;

public final class ScanChooseProductActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding rather than the included view; its root view is reached through that
   * binding's getRoot.
   */
  @NonNull
  public final ChooseProductBottomSumLayoutBinding bottomCell;

  @NonNull
  public final View maskBottom;

  @NonNull
  public final View maskLeft;

  @NonNull
  public final View maskRight;

  @NonNull
  public final View maskTop;

  /**
   * Like bottomCell, this field holds a nested binding built from the view under
   * R.id.chooseLayout.
   */
  @NonNull
  public final ServiceChooseBottomIncludeBinding chooseLayout;

  /**
   * Found under R.id.previewSv, not an id named preview.
   */
  @NonNull
  public final CameraPreview preview;

  public ScanChooseProductActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChooseProductBottomSumLayoutBinding bottomCell, @NonNull View maskBottom,
      @NonNull View maskLeft, @NonNull View maskRight, @NonNull View maskTop,
      @NonNull ServiceChooseBottomIncludeBinding chooseLayout, @NonNull CameraPreview preview) {
    this.rootView = rootView;
    this.bottomCell = bottomCell;
    this.maskBottom = maskBottom;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.maskTop = maskTop;
    this.chooseLayout = chooseLayout;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanChooseProductActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanChooseProductActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_choose_product_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanChooseProductActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottomCell;
      // Only the included view's presence is checked here; its own children are left to the nested
      // bind below.
      View bottomCell = ViewBindings.findChildViewById(rootView, id);
      if (bottomCell == null) {
        break missingId;
      }
      // The nested bind runs at once, before the mask views are looked up, so anything it throws
      // comes ahead of a missing-mask error.
      ChooseProductBottomSumLayoutBinding bottomCellBinding = ChooseProductBottomSumLayoutBinding.bind(bottomCell);

      // The four masks are plain Views, found under capture_mask_* ids and stored under shorter
      // field names.
      id = R.id.capture_mask_bottom;
      View maskBottom = ViewBindings.findChildViewById(rootView, id);
      if (maskBottom == null) {
        break missingId;
      }

      id = R.id.capture_mask_left;
      View maskLeft = ViewBindings.findChildViewById(rootView, id);
      if (maskLeft == null) {
        break missingId;
      }

      id = R.id.capture_mask_right;
      View maskRight = ViewBindings.findChildViewById(rootView, id);
      if (maskRight == null) {
        break missingId;
      }

      id = R.id.capture_mask_top;
      View maskTop = ViewBindings.findChildViewById(rootView, id);
      if (maskTop == null) {
        break missingId;
      }

      id = R.id.chooseLayout;
      View chooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLayout == null) {
        break missingId;
      }
      // Same pattern as bottomCell: the presence check above, then the nested binding, before
      // previewSv is looked up.
      ServiceChooseBottomIncludeBinding chooseLayoutBinding = ServiceChooseBottomIncludeBinding.bind(chooseLayout);

      id = R.id.previewSv;
      CameraPreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // The constructor receives the two nested bindings, not the raw included views; the cast
      // requires a ConstraintLayout root.
      return new ScanChooseProductActivityBinding((ConstraintLayout) rootView, bottomCellBinding,
          maskBottom, maskLeft, maskRight, maskTop, chooseLayoutBinding, preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if capture_mask_left is the only absent id, the message names capture_mask_left,
    // not the field name maskLeft.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
