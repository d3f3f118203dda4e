/*
 * Inflates or binds a date wheel layout whose LinearLayout root holds three PanelCommonWheelView
 * children, named for day, month and year. inflate always inflates detached, optionally adds the
 * root to parent, then runs bind. bind looks the wheels up in day, month, year order and throws,
 * naming the first one absent.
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

public final class TransPanelDateWheelModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PanelCommonWheelView dayWv;

  @NonNull
  public final PanelCommonWheelView monthWv;

  @NonNull
  public final PanelCommonWheelView yearWv;

  public TransPanelDateWheelModeBinding(@NonNull LinearLayout rootView,
      @NonNull PanelCommonWheelView dayWv, @NonNull PanelCommonWheelView monthWv,
      @NonNull PanelCommonWheelView yearWv) {
    this.rootView = rootView;
    this.dayWv = dayWv;
    this.monthWv = monthWv;
    this.yearWv = yearWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransPanelDateWheelModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself; with attachToParent true,
    // a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.trans_panel_date_wheel_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransPanelDateWheelModeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Breaking out leaves id on the failed wheel, so a missing monthWv is reported as id/monthWv
    // even when yearWv is also absent, since yearWv is never checked.
    missingId: {
      id = R.id.dayWv;
      PanelCommonWheelView dayWv = ViewBindings.findChildViewById(rootView, id);
      if (dayWv == null) {
        break missingId;
      }

      id = R.id.monthWv;
      PanelCommonWheelView monthWv = ViewBindings.findChildViewById(rootView, id);
      if (monthWv == null) {
        break missingId;
      }

      id = R.id.yearWv;
      PanelCommonWheelView yearWv = ViewBindings.findChildViewById(rootView, id);
      if (yearWv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a LinearLayout.
      return new TransPanelDateWheelModeBinding((LinearLayout) rootView, dayWv, monthWv, yearWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
