/*
 * Binds the activity_basic_data_edit_v12 layout, whose root FrameLayout doubles as the content
 * container and whose one required child is the save button. inflate creates the views and hands
 * the root to bind, which throws naming the id if the button is missing.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityBasicDataEditV12Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLay;

  @NonNull
  public final SuiMainButton saveBtn;

  public ActivityBasicDataEditV12Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLay, @NonNull SuiMainButton saveBtn) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicDataEditV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicDataEditV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_basic_data_edit_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicDataEditV12Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the content container
      FrameLayout contentLay = (FrameLayout) rootView;

      // saveBtn is the only view looked up, so it is the only id the error path can report.
      id = R.id.saveBtn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as contentLay, so both fields point to the same
      // FrameLayout.
      return new ActivityBasicDataEditV12Binding((FrameLayout) rootView, contentLay, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
