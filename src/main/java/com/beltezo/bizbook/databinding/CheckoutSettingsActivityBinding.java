/*
 * Binds the checkout settings screen, a FrameLayout root with three GenericTextCell rows and two
 * divider Views. The no-parent inflate delegates to the full inflate, which inflates detached,
 * attaches on request and passes the root to bind. bind fetches openAccountCell,
 * openAccountDivider, receiveDeviceCell, receiveQrCell and receiveQrDivider in that order. It
 * returns the binding only if all five are present and otherwise throws with the first missing
 * id's resource name.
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

/**
 * A view binding wrapper for the {@code checkout_settings_activity} layout.
 */
public final class CheckoutSettingsActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GenericTextCell openAccountCell;

  @NonNull
  public final View openAccountDivider;

  @NonNull
  public final GenericTextCell receiveDeviceCell;

  @NonNull
  public final GenericTextCell receiveQrCell;

  @NonNull
  public final View receiveQrDivider;

  public CheckoutSettingsActivityBinding(@NonNull FrameLayout rootView,
      @NonNull GenericTextCell openAccountCell, @NonNull View openAccountDivider,
      @NonNull GenericTextCell receiveDeviceCell, @NonNull GenericTextCell receiveQrCell,
      @NonNull View receiveQrDivider) {
    this.rootView = rootView;
    this.openAccountCell = openAccountCell;
    this.openAccountDivider = openAccountDivider;
    this.receiveDeviceCell = receiveDeviceCell;
    this.receiveQrCell = receiveQrCell;
    this.receiveQrDivider = receiveQrDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment, so the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the layout root that bind casts to
    // FrameLayout. Attaching, if asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.checkout_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutSettingsActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Because id is reassigned before each search, its value at a break tells which view failed.
    // If only receiveQrDivider is missing, the first four lookups pass and the message names
    // R.id.receiveQrDivider.
    missingId: {
      id = R.id.openAccountCell;
      GenericTextCell openAccountCell = ViewBindings.findChildViewById(rootView, id);
      if (openAccountCell == null) {
        break missingId;
      }

      // Dividers are plain Views but still required, so removing one from the layout makes bind
      // throw.
      id = R.id.openAccountDivider;
      View openAccountDivider = ViewBindings.findChildViewById(rootView, id);
      if (openAccountDivider == null) {
        break missingId;
      }

      id = R.id.receiveDeviceCell;
      GenericTextCell receiveDeviceCell = ViewBindings.findChildViewById(rootView, id);
      if (receiveDeviceCell == null) {
        break missingId;
      }

      id = R.id.receiveQrCell;
      GenericTextCell receiveQrCell = ViewBindings.findChildViewById(rootView, id);
      if (receiveQrCell == null) {
        break missingId;
      }

      id = R.id.receiveQrDivider;
      View receiveQrDivider = ViewBindings.findChildViewById(rootView, id);
      if (receiveQrDivider == null) {
        break missingId;
      }

      return new CheckoutSettingsActivityBinding((FrameLayout) rootView, openAccountCell,
          openAccountDivider, receiveDeviceCell, receiveQrCell, receiveQrDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
