/*
 * Binds the activity_setting_add_trans_keyboard layout: a FrameLayout root with two
 * GenericCheckCell children. The inflate overloads create the tree and call bind, which finds both
 * cells by id and constructs the binding only when both exist.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericCheckCell;

public final class ActivitySettingAddTransKeyboardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GenericCheckCell magicCell;

  @NonNull
  public final GenericCheckCell standardCell;

  public ActivitySettingAddTransKeyboardBinding(@NonNull FrameLayout rootView,
      @NonNull GenericCheckCell magicCell, @NonNull GenericCheckCell standardCell) {
    this.rootView = rootView;
    this.magicCell = magicCell;
    this.standardCell = standardCell;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAddTransKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAddTransKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the layout root the return value; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_setting_add_trans_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAddTransKeyboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Field names differ from the ids: magicCell comes from gcc_magic and standardCell from
    // gcc_standard. If gcc_magic is absent, id stays R.id.gcc_magic and gcc_standard is never
    // searched.
    missingId: {
      id = R.id.gcc_magic;
      GenericCheckCell magicCell = ViewBindings.findChildViewById(rootView, id);
      if (magicCell == null) {
        break missingId;
      }

      id = R.id.gcc_standard;
      GenericCheckCell standardCell = ViewBindings.findChildViewById(rootView, id);
      if (standardCell == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivitySettingAddTransKeyboardBinding((FrameLayout) rootView, magicCell,
          standardCell);
    }
    // Reports the missing id by its package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
