/*
 * Binds a layout of two PanelCommonWheelView children, hourOfDayWv and minuteWv, under a
 * LinearLayout root. inflate builds R.layout.trans_panel_time_wheel_mode, attaches it to the
 * parent if asked, and hands it to bind. bind finds hourOfDayWv and then minuteWv, and throws with
 * the resource name of the first one missing.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.transpanel.widget.PanelCommonWheelView;

public final class TransPanelTimeWheelModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PanelCommonWheelView hourOfDayWv;

  @NonNull
  public final PanelCommonWheelView minuteWv;

  public TransPanelTimeWheelModeBinding(@NonNull LinearLayout rootView,
      @NonNull PanelCommonWheelView hourOfDayWv, @NonNull PanelCommonWheelView minuteWv) {
    this.rootView = rootView;
    this.hourOfDayWv = hourOfDayWv;
    this.minuteWv = minuteWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransPanelTimeWheelModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; adding to it happens in the next step, so
    // bind receives the inflated root itself, not the parent.
    View root = inflater.inflate(R.layout.trans_panel_time_wheel_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransPanelTimeWheelModeBinding bind(@NonNull View rootView) {
    // Updated before each lookup; if hourOfDayWv is found but minuteWv is not, it holds
    // R.id.minuteWv when the message is built.
    int id;
    missingId: {
      id = R.id.hourOfDayWv;
      PanelCommonWheelView hourOfDayWv = ViewBindings.findChildViewById(rootView, id);
      if (hourOfDayWv == null) {
        break missingId;
      }

      id = R.id.minuteWv;
      PanelCommonWheelView minuteWv = ViewBindings.findChildViewById(rootView, id);
      if (minuteWv == null) {
        break missingId;
      }

      // Reached only after both wheels were found; the root has to be a LinearLayout for the cast
      // to pass.
      return new TransPanelTimeWheelModeBinding((LinearLayout) rootView, hourOfDayWv, minuteWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
