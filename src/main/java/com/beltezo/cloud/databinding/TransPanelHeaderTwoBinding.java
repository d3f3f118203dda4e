/*
 * Binds a small tab header whose LinearLayout root holds a collapse ImageView and a SuiTabLayout.
 * The dialog binding passes its addTransTabPanelLy view to bind, which checks the collapse icon
 * first and then the tab layout. bind throws, naming whichever view is absent first.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class TransPanelHeaderTwoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView tabPanelCollapseIv;

  @NonNull
  public final SuiTabLayout titleTabLayout;

  public TransPanelHeaderTwoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tabPanelCollapseIv, @NonNull SuiTabLayout titleTabLayout) {
    this.rootView = rootView;
    this.tabPanelCollapseIv = tabPanelCollapseIv;
    this.titleTabLayout = titleTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Offers no inflate, so the header's views must already exist under rootView when bind is
   * called.
   */
  @NonNull
  public static TransPanelHeaderTwoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tabPanelCollapseIv;
      ImageView tabPanelCollapseIv = ViewBindings.findChildViewById(rootView, id);
      if (tabPanelCollapseIv == null) {
        break missingId;
      }

      id = R.id.titleTabLayout;
      SuiTabLayout titleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTabLayout == null) {
        break missingId;
      }

      // Reached only when both children exist; the root cast requires the included view to be a
      // LinearLayout.
      return new TransPanelHeaderTwoBinding((LinearLayout) rootView, tabPanelCollapseIv,
          titleTabLayout);
    }
    // A missing titleTabLayout yields a message ending in id/titleTabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
