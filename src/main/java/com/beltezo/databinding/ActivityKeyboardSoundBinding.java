/*
 * Binds the activity_keyboard_sound layout, whose LinearLayout root holds two GenericCheckCell
 * rows for turning the keyboard sound off and on. inflate builds the tree and hands it to bind,
 * which looks up gcc_close and then gcc_open. A missing id stops the lookup and throws a
 * NullPointerException naming it, so a returned binding always has both cells.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericCheckCell;

/**
 *************************************************************
 * <p>
 * 用来设置是否开启键盘提示音
 *************************************************************
 */
public final class ActivityKeyboardSoundBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * 关闭
   */
  @NonNull
  public final GenericCheckCell gccClose;

  /**
   * 开启
   */
  @NonNull
  public final GenericCheckCell gccOpen;

  public ActivityKeyboardSoundBinding(@NonNull LinearLayout rootView,
      @NonNull GenericCheckCell gccClose, @NonNull GenericCheckCell gccOpen) {
    this.rootView = rootView;
    this.gccClose = gccClose;
    this.gccOpen = gccOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeyboardSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it shape the root's layout params; adding,
    // when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_keyboard_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeyboardSoundBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so if gcc_open is missing after gcc_close was found, the
    // message names gcc_open.
    missingId: {
      id = R.id.gcc_close;
      GenericCheckCell gccClose = ViewBindings.findChildViewById(rootView, id);
      if (gccClose == null) {
        break missingId;
      }

      id = R.id.gcc_open;
      GenericCheckCell gccOpen = ViewBindings.findChildViewById(rootView, id);
      if (gccOpen == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a LinearLayout throws ClassCastException.
      return new ActivityKeyboardSoundBinding((LinearLayout) rootView, gccClose, gccOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
