/*
 * Binds a layout holding two PanelCommonWheelView children, parentWv and childWv, under a
 * LinearLayout root. inflate creates the view from R.layout.trans_panel_option_wheel, adds it to a
 * parent if asked, then passes it to bind. bind finds childWv before parentWv and throws, naming
 * the first absent id.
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

public final class TransPanelOptionWheelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PanelCommonWheelView childWv;

  @NonNull
  public final PanelCommonWheelView parentWv;

  public TransPanelOptionWheelBinding(@NonNull LinearLayout rootView,
      @NonNull PanelCommonWheelView childWv, @NonNull PanelCommonWheelView parentWv) {
    this.rootView = rootView;
    this.childWv = childWv;
    this.parentWv = parentWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransPanelOptionWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off, so the parent only supplies layout parameters; attaching is
    // done explicitly below, which keeps the returned view as the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.trans_panel_option_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransPanelOptionWheelBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so the error path names the view that was not found.
    int id;
    missingId: {
      id = R.id.childWv;
      PanelCommonWheelView childWv = ViewBindings.findChildViewById(rootView, id);
      if (childWv == null) {
        break missingId;
      }

      id = R.id.parentWv;
      PanelCommonWheelView parentWv = ViewBindings.findChildViewById(rootView, id);
      if (parentWv == null) {
        break missingId;
      }

      return new TransPanelOptionWheelBinding((LinearLayout) rootView, childWv, parentWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
