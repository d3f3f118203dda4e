/*
 * Gives typed access to the views of the activity_guide_login layout, whose root must be a
 * LinearLayout. The inflate overloads end in bind, which looks up eight required children in a
 * fixed order and stops at the first one missing. A missing view turns into a NullPointerException
 * that carries its resource name.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.DialogLinearLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityGuideLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView actionTipTv;

  @NonNull
  public final TextView actionTitleTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView guardIv;

  @NonNull
  public final SuiMainButton guideActionBtn;

  @NonNull
  public final TextView noActionBtn;

  /**
   * Bound from the ID permissionDetailLl, which does not match this field's name, so a search for
   * the field name will not find it in the layout.
   */
  @NonNull
  public final DialogLinearLayout permissionDetailLayout;

  /**
   * Typed as plain View, so any widget under view_space satisfies the lookup.
   */
  @NonNull
  public final View viewSpace;

  public ActivityGuideLoginBinding(@NonNull LinearLayout rootLayout, @NonNull TextView actionTipTv,
      @NonNull TextView actionTitleTv, @NonNull ImageView closeIv, @NonNull ImageView guardIv,
      @NonNull SuiMainButton guideActionBtn, @NonNull TextView noActionBtn,
      @NonNull DialogLinearLayout permissionDetailLayout, @NonNull View viewSpace) {
    this.rootLayout = rootLayout;
    this.actionTipTv = actionTipTv;
    this.actionTitleTv = actionTitleTv;
    this.closeIv = closeIv;
    this.guardIv = guardIv;
    this.guideActionBtn = guideActionBtn;
    this.noActionBtn = noActionBtn;
    this.permissionDetailLayout = permissionDetailLayout;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the layout params of the XML root are not resolved until the caller adds
   * getRoot() to a hierarchy.
   */
  @NonNull
  public static ActivityGuideLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout's root and not the parent;
    // attaching is done afterwards only when requested.
    View root = inflater.inflate(R.layout.activity_guide_login, parent, false);
    // A null parent is allowed only when attachToParent is false; with true, addView on null
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideLoginBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return below and falls through to the error path, where id still holds
    // the ID that failed.
    missingId: {
      id = R.id.action_tip_tv;
      TextView actionTipTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTipTv == null) {
        break missingId;
      }

      id = R.id.action_title_tv;
      TextView actionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTitleTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.guard_iv;
      ImageView guardIv = ViewBindings.findChildViewById(rootView, id);
      if (guardIv == null) {
        break missingId;
      }

      id = R.id.guide_action_btn;
      SuiMainButton guideActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideActionBtn == null) {
        break missingId;
      }

      id = R.id.no_action_btn;
      TextView noActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (noActionBtn == null) {
        break missingId;
      }

      // This ID is camel-case, unlike the others, so its reported name in the error would end in
      // :id/permissionDetailLl.
      id = R.id.permissionDetailLl;
      DialogLinearLayout permissionDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionDetailLayout == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityGuideLoginBinding((LinearLayout) rootView, actionTipTv, actionTitleTv,
          closeIv, guardIv, guideActionBtn, noActionBtn, permissionDetailLayout, viewSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
