/*
 * Wraps a header layout rooted at a LinearLayout that holds a save button and a SuiTabLayout. bind
 * finds both children by id under the root, save button first, and throws with the resource name
 * of the first one that is absent; otherwise it returns a holder whose getRoot gives back that
 * root.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class TransPanelHeaderWheelTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button panelSaveBtn;

  @NonNull
  public final SuiTabLayout titleTabLayout;

  public TransPanelHeaderWheelTabBinding(@NonNull LinearLayout rootView,
      @NonNull Button panelSaveBtn, @NonNull SuiTabLayout titleTabLayout) {
    this.rootView = rootView;
    this.panelSaveBtn = panelSaveBtn;
    this.titleTabLayout = titleTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransPanelHeaderWheelTabBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path can name it.
    int id;
    missingId: {
      id = R.id.panelSaveBtn;
      Button panelSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (panelSaveBtn == null) {
        break missingId;
      }

      id = R.id.titleTabLayout;
      SuiTabLayout titleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTabLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new TransPanelHeaderWheelTabBinding((LinearLayout) rootView, panelSaveBtn,
          titleTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
