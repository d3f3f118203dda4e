/*
 * Binds an included panel layout rooted at a FrameLayout. bind looks up two tab layouts, a hook
 * frame with its dot view, a control area, a wheel container, an OK button and a nested tab
 * sub-layout, and passes them to the constructor. The nested tab sub-layout is wrapped by
 * AddOrEditTabLayoutV12Binding.bind, and the root doubles as containerFrame. The first lookup that
 * fails stops binding with a NullPointerException naming that id.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class AddTransPanelLayoutV12Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuiTabLayout borrowingTabLayout;

  @NonNull
  public final FrameLayout hookLayout;

  /**
   * Typed as plain View, so callers get no subclass-specific methods without a cast.
   */
  @NonNull
  public final View hookRedDot;

  @NonNull
  public final RelativeLayout panelControlLayout;

  /**
   * Same object as rootView; bind assigns it from the root by cast, not by id.
   */
  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final LinearLayout panelWheelContainer;

  /**
   * Wraps the view found under tab_layout; the children of that include are reached through this
   * nested binding.
   */
  @NonNull
  public final AddOrEditTabLayoutV12Binding tabLayoutBinding;

  @NonNull
  public final Button tabOkButton;

  @NonNull
  public final SuiTabLayout dateTabLayout;

  public AddTransPanelLayoutV12Binding(@NonNull FrameLayout rootView,
      @NonNull SuiTabLayout borrowingTabLayout, @NonNull FrameLayout hookLayout,
      @NonNull View hookRedDot, @NonNull RelativeLayout panelControlLayout,
      @NonNull FrameLayout containerFrame, @NonNull LinearLayout panelWheelContainer,
      @NonNull AddOrEditTabLayoutV12Binding tabLayoutBinding, @NonNull Button tabOkButton,
      @NonNull SuiTabLayout dateTabLayout) {
    this.rootView = rootView;
    this.borrowingTabLayout = borrowingTabLayout;
    this.hookLayout = hookLayout;
    this.hookRedDot = hookRedDot;
    this.panelControlLayout = panelControlLayout;
    this.containerFrame = containerFrame;
    this.panelWheelContainer = panelWheelContainer;
    this.tabLayoutBinding = tabLayoutBinding;
    this.tabOkButton = tabOkButton;
    this.dateTabLayout = dateTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTransPanelLayoutV12Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.borrowing_tab_ly;
      SuiTabLayout borrowingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (borrowingTabLayout == null) {
        break missingId;
      }

      id = R.id.hook_layout;
      FrameLayout hookLayout = ViewBindings.findChildViewById(rootView, id);
      if (hookLayout == null) {
        break missingId;
      }

      id = R.id.hook_red_dot;
      View hookRedDot = ViewBindings.findChildViewById(rootView, id);
      if (hookRedDot == null) {
        break missingId;
      }

      id = R.id.panel_control_rl;
      RelativeLayout panelControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelControlLayout == null) {
        break missingId;
      }

      // Cast of the root itself; a root that is not a FrameLayout throws ClassCastException here,
      // before the wheel container and the later ids are looked up.
      FrameLayout containerFrame = (FrameLayout) rootView;

      id = R.id.panel_wheel_view_container_ly;
      LinearLayout panelWheelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelWheelContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      View tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // Binding the include here means a missing id inside it throws from the nested bind, ahead
      // of the checks for tab_ok_btn and tl_date.
      AddOrEditTabLayoutV12Binding binding_tabLayout = AddOrEditTabLayoutV12Binding.bind(tabLayout);

      id = R.id.tab_ok_btn;
      Button tabOkButton = ViewBindings.findChildViewById(rootView, id);
      if (tabOkButton == null) {
        break missingId;
      }

      id = R.id.tl_date;
      SuiTabLayout dateTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTabLayout == null) {
        break missingId;
      }

      return new AddTransPanelLayoutV12Binding((FrameLayout) rootView, borrowingTabLayout,
          hookLayout, hookRedDot, panelControlLayout, containerFrame, panelWheelContainer,
          binding_tabLayout, tabOkButton, dateTabLayout);
    }
    // id holds the last id tried; for example, with everything found except tl_date, the message
    // names the full resource name of tl_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
