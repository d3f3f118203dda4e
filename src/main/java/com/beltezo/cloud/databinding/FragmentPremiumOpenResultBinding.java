/*
 * Binds the fragment_premium_open_result layout, whose root is a DialogLinearLayout, to typed
 * final fields. inflate builds the tree and calls bind, which checks seven children by ID in
 * order. bind stops with a NullPointerException at the first child that is absent. The root is
 * reused as contentLayout, so that field and rootView are one object, and getRoot returns it.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.DialogLinearLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class FragmentPremiumOpenResultBinding implements ViewBinding {
  @NonNull
  public final DialogLinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView openIgnoreRechargeTv;

  @NonNull
  public final ImageView openResultStateIv;

  @NonNull
  public final TextView openResultTip1Tv;

  @NonNull
  public final TextView openResultTip2Tv;

  @NonNull
  public final TextView openResultTitleTv;

  @NonNull
  public final DialogLinearLayout contentLayout;

  @NonNull
  public final SuiMainButton submitBtn;

  /**
   * Assigns each view as given with no null checks; bind reaches it only after all seven lookups
   * have returned a view.
   */
  public FragmentPremiumOpenResultBinding(@NonNull DialogLinearLayout rootView,
      @NonNull ImageView closeIv, @NonNull TextView openIgnoreRechargeTv,
      @NonNull ImageView openResultStateIv, @NonNull TextView openResultTip1Tv,
      @NonNull TextView openResultTip2Tv, @NonNull TextView openResultTitleTv,
      @NonNull DialogLinearLayout contentLayout, @NonNull SuiMainButton submitBtn) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.openIgnoreRechargeTv = openIgnoreRechargeTv;
    this.openResultStateIv = openResultStateIv;
    this.openResultTip1Tv = openResultTip1Tv;
    this.openResultTip2Tv = openResultTip2Tv;
    this.openResultTitleTv = openResultTitleTv;
    this.contentLayout = contentLayout;
    this.submitBtn = submitBtn;
  }

  /**
   * Returns the DialogLinearLayout stored by the constructor, the same instance held in
   * contentLayout.
   */
  @Override
  @NonNull
  public DialogLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumOpenResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that bind receives the layout root rather than
    // parent; attaching, when requested, is the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_premium_open_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumOpenResultBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // The lookup order decides which ID the error names: if both tip texts are missing, the
      // message names openResultTip1Tv because it is checked first.
      id = R.id.openIgnoreRechargeTv;
      TextView openIgnoreRechargeTv = ViewBindings.findChildViewById(rootView, id);
      if (openIgnoreRechargeTv == null) {
        break missingId;
      }

      id = R.id.openResultStateIv;
      ImageView openResultStateIv = ViewBindings.findChildViewById(rootView, id);
      if (openResultStateIv == null) {
        break missingId;
      }

      id = R.id.openResultTip1Tv;
      TextView openResultTip1Tv = ViewBindings.findChildViewById(rootView, id);
      if (openResultTip1Tv == null) {
        break missingId;
      }

      id = R.id.openResultTip2Tv;
      TextView openResultTip2Tv = ViewBindings.findChildViewById(rootView, id);
      if (openResultTip2Tv == null) {
        break missingId;
      }

      id = R.id.openResultTitleTv;
      TextView openResultTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (openResultTitleTv == null) {
        break missingId;
      }

      // Cast from the root rather than looked up; a root of another type throws ClassCastException
      // here, after the six lookups above have passed.
      DialogLinearLayout contentLayout = (DialogLinearLayout) rootView;

      id = R.id.submitBtn;
      SuiMainButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new FragmentPremiumOpenResultBinding((DialogLinearLayout) rootView, closeIv,
          openIgnoreRechargeTv, openResultStateIv, openResultTip1Tv, openResultTip2Tv,
          openResultTitleTv, contentLayout, submitBtn);
    }
    // id holds whichever lookup failed, for example R.id.submitBtn when only the button is absent,
    // and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
