/*
 * Binds the fragment_premium_detail layout, whose root is a DialogLinearLayout, to typed final
 * fields. inflate builds the tree and hands its root to bind. bind checks thirteen required
 * children by ID in a fixed order and takes the root itself as contentLayout between the operation
 * views and priceTipTv. A missing child ends the lookups with a NullPointerException naming it.
 * Otherwise the constructor stores every view and getRoot returns the root.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.DialogLinearLayout;
import com.beltezo.cloud.ui.widget.ElasticScrollView;
import com.ixterio.ui.btn.SuiMainButton;

public final class FragmentPremiumDetailBinding implements ViewBinding {
  @NonNull
  public final DialogLinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView detailContentTv;

  @NonNull
  public final ImageView detailImageIv;

  @NonNull
  public final TextView detailTitleTv;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies bind; no narrower type
   * is required.
   */
  @NonNull
  public final View footerDividerView;

  @NonNull
  public final CardView operationCv;

  @NonNull
  public final LinearLayout operationLy;

  @NonNull
  public final TextView operationTv;

  /**
   * Set from the root in bind, so it always refers to the same DialogLinearLayout as rootView.
   */
  @NonNull
  public final DialogLinearLayout contentLayout;

  @NonNull
  public final TextView priceTipTv;

  @NonNull
  public final ElasticScrollView scrollEsv;

  @NonNull
  public final SuiMainButton submitBtn;

  @NonNull
  public final TextView submitMarkTv;

  /**
   * Stores the views exactly as passed, with no null checks; bind calls it only after each of the
   * thirteen lookups has returned a view.
   */
  public FragmentPremiumDetailBinding(@NonNull DialogLinearLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView closeIv, @NonNull TextView detailContentTv,
      @NonNull ImageView detailImageIv, @NonNull TextView detailTitleTv,
      @NonNull View footerDividerView, @NonNull CardView operationCv,
      @NonNull LinearLayout operationLy, @NonNull TextView operationTv,
      @NonNull DialogLinearLayout contentLayout, @NonNull TextView priceTipTv,
      @NonNull ElasticScrollView scrollEsv, @NonNull SuiMainButton submitBtn,
      @NonNull TextView submitMarkTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.closeIv = closeIv;
    this.detailContentTv = detailContentTv;
    this.detailImageIv = detailImageIv;
    this.detailTitleTv = detailTitleTv;
    this.footerDividerView = footerDividerView;
    this.operationCv = operationCv;
    this.operationLy = operationLy;
    this.operationTv = operationTv;
    this.contentLayout = contentLayout;
    this.priceTipTv = priceTipTv;
    this.scrollEsv = scrollEsv;
    this.submitBtn = submitBtn;
    this.submitMarkTv = submitMarkTv;
  }

  @Override
  @NonNull
  public DialogLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root; when
    // attachToParent is true the root is added to parent below, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_premium_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.detailContentTv;
      TextView detailContentTv = ViewBindings.findChildViewById(rootView, id);
      if (detailContentTv == null) {
        break missingId;
      }

      id = R.id.detailImageIv;
      ImageView detailImageIv = ViewBindings.findChildViewById(rootView, id);
      if (detailImageIv == null) {
        break missingId;
      }

      id = R.id.detailTitleTv;
      TextView detailTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleTv == null) {
        break missingId;
      }

      id = R.id.footerDividerView;
      // Because the target type is View, this lookup cannot fail on a class mismatch; it returns
      // null only if no child carries the ID.
      View footerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (footerDividerView == null) {
        break missingId;
      }

      id = R.id.operationCv;
      CardView operationCv = ViewBindings.findChildViewById(rootView, id);
      if (operationCv == null) {
        break missingId;
      }

      id = R.id.operationLy;
      LinearLayout operationLy = ViewBindings.findChildViewById(rootView, id);
      if (operationLy == null) {
        break missingId;
      }

      id = R.id.operationTv;
      TextView operationTv = ViewBindings.findChildViewById(rootView, id);
      if (operationTv == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after nine lookups and before
      // priceTipTv is checked, so a wrong root hides any later missing ID.
      DialogLinearLayout contentLayout = (DialogLinearLayout) rootView;

      id = R.id.priceTipTv;
      TextView priceTipTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTipTv == null) {
        break missingId;
      }

      id = R.id.scrollEsv;
      ElasticScrollView scrollEsv = ViewBindings.findChildViewById(rootView, id);
      if (scrollEsv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      SuiMainButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.submitMarkTv;
      TextView submitMarkTv = ViewBindings.findChildViewById(rootView, id);
      if (submitMarkTv == null) {
        break missingId;
      }

      return new FragmentPremiumDetailBinding((DialogLinearLayout) rootView, backIv, closeIv,
          detailContentTv, detailImageIv, detailTitleTv, footerDividerView, operationCv,
          operationLy, operationTv, contentLayout, priceTipTv, scrollEsv, submitBtn, submitMarkTv);
    }
    // For example, if only submitMarkTv is missing, all twelve earlier lookups pass, id ends as
    // R.id.submitMarkTv, and that resource's name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
