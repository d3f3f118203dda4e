/*
 * Holds typed references to the four required child views of the shop_decoration_activity layout,
 * whose root is a FrameLayout. Either inflate overload builds the view tree and passes its root to
 * bind, which finds each child by ID in a fixed order and stops at the first one that is absent.
 * Calling bind directly wraps a tree that was inflated elsewhere. All fields are final, so one
 * binding stays tied to one view tree.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ShopDecorationActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GenericTextCell printerCell;

  @NonNull
  public final GenericTextCell shopPersonalCell;

  @NonNull
  public final View shopPersonalDivider;

  @NonNull
  public final GenericTextCell shopSettingCell;

  public ShopDecorationActivityBinding(@NonNull FrameLayout rootView,
      @NonNull GenericTextCell printerCell, @NonNull GenericTextCell shopPersonalCell,
      @NonNull View shopPersonalDivider, @NonNull GenericTextCell shopSettingCell) {
    this.rootView = rootView;
    this.printerCell = printerCell;
    this.shopPersonalCell = shopPersonalCell;
    this.shopPersonalDivider = shopPersonalDivider;
    this.shopSettingCell = shopSettingCell;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDecorationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDecorationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so parent only supplies layout params. Attaching, when asked
    // for, is done by the addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.shop_decoration_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDecorationActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so breaking out leaves id on the first missing view. The
    // lookup order therefore decides which view is reported when several are missing.
    missingId: {
      id = R.id.printerCell;
      GenericTextCell printerCell = ViewBindings.findChildViewById(rootView, id);
      if (printerCell == null) {
        break missingId;
      }

      id = R.id.shopPersonalCell;
      GenericTextCell shopPersonalCell = ViewBindings.findChildViewById(rootView, id);
      if (shopPersonalCell == null) {
        break missingId;
      }

      id = R.id.shopPersonalDivider;
      View shopPersonalDivider = ViewBindings.findChildViewById(rootView, id);
      if (shopPersonalDivider == null) {
        break missingId;
      }

      id = R.id.shopSettingCell;
      GenericTextCell shopSettingCell = ViewBindings.findChildViewById(rootView, id);
      if (shopSettingCell == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a FrameLayout, such
      // as a child of this layout instead of its root.
      return new ShopDecorationActivityBinding((FrameLayout) rootView, printerCell,
          shopPersonalCell, shopPersonalDivider, shopSettingCell);
    }
    // Converts the numeric ID into its resource name for the message. A missing child is reported
    // as a NullPointerException, so no binding is ever returned with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
