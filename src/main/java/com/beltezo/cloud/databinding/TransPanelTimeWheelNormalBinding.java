/*
 * Binds a layout of two PanelCommonWheelView children, hourOfDayWv and minuteWv, under a
 * LinearLayout root. It uses the same ids and types as the mode variant but inflates
 * R.layout.trans_panel_time_wheel_normal. inflate optionally attaches the view and then calls
 * bind, which finds the hour wheel before the minute wheel and throws, naming the first one
 * absent.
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

public final class TransPanelTimeWheelNormalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PanelCommonWheelView hourOfDayWv;

  @NonNull
  public final PanelCommonWheelView minuteWv;

  public TransPanelTimeWheelNormalBinding(@NonNull LinearLayout rootView,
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
  public static TransPanelTimeWheelNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attaching off gives the root its layout parameters; adding it to the
    // parent is a separate step below.
    View root = inflater.inflate(R.layout.trans_panel_time_wheel_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransPanelTimeWheelNormalBinding bind(@NonNull View rootView) {
    // Set before each lookup; on a break it still holds the id of the wheel that was not found.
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

      return new TransPanelTimeWheelNormalBinding((LinearLayout) rootView, hourOfDayWv, minuteWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
