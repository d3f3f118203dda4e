/*
 * Holds typed references to the views of the fragment_premium_open_select layout so callers can
 * skip repeated lookups. inflate builds the view tree and passes it to bind. bind finds each
 * required child by ID and either returns a filled binding or throws, naming the first ID it could
 * not find. The root is a DialogLinearLayout, and contentLayout points at that same root object
 * rather than at a child view.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.DialogLinearLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class FragmentPremiumOpenSelectBinding implements ViewBinding {
  @NonNull
  public final DialogLinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final View footerDividerView;

  @NonNull
  public final RecyclerView openRv;

  @NonNull
  public final TextView openSubTitleTv;

  @NonNull
  public final DialogLinearLayout contentLayout;

  @NonNull
  public final SuiMainButton submitBtn;

  @NonNull
  public final TextView submitTipTv;

  @NonNull
  public final AppCompatImageView tipMoreTv;

  /**
   * Stores the views as given without checking them; bind is the path that confirms each one
   * exists before calling this.
   */
  public FragmentPremiumOpenSelectBinding(@NonNull DialogLinearLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView closeIv, @NonNull View footerDividerView,
      @NonNull RecyclerView openRv, @NonNull TextView openSubTitleTv,
      @NonNull DialogLinearLayout contentLayout, @NonNull SuiMainButton submitBtn,
      @NonNull TextView submitTipTv, @NonNull AppCompatImageView tipMoreTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.closeIv = closeIv;
    this.footerDividerView = footerDividerView;
    this.openRv = openRv;
    this.openSubTitleTv = openSubTitleTv;
    this.contentLayout = contentLayout;
    this.submitBtn = submitBtn;
    this.submitTipTv = submitTipTv;
    this.tipMoreTv = tipMoreTv;
  }

  @Override
  @NonNull
  public DialogLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static FragmentPremiumOpenSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters, and attaching
    // is left to the explicit addView below. As a result, bind always receives the inflated layout
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_premium_open_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumOpenSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup, so a break leaves id holding the view
    // that was missing. For example, with closeIv absent, backIv passes, the block exits at
    // closeIv, and the exception names closeIv.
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

      id = R.id.footerDividerView;
      View footerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (footerDividerView == null) {
        break missingId;
      }

      id = R.id.openRv;
      RecyclerView openRv = ViewBindings.findChildViewById(rootView, id);
      if (openRv == null) {
        break missingId;
      }

      id = R.id.openSubTitleTv;
      TextView openSubTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (openSubTitleTv == null) {
        break missingId;
      }

      // There is no lookup here because contentLayout is just the root view cast, so it needs no
      // null check. A root that is not a DialogLinearLayout fails with ClassCastException instead.
      DialogLinearLayout contentLayout = (DialogLinearLayout) rootView;

      id = R.id.submitBtn;
      SuiMainButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.submitTipTv;
      TextView submitTipTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTipTv == null) {
        break missingId;
      }

      id = R.id.tipMoreTv;
      AppCompatImageView tipMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (tipMoreTv == null) {
        break missingId;
      }

      return new FragmentPremiumOpenSelectBinding((DialogLinearLayout) rootView, backIv, closeIv,
          footerDividerView, openRv, openSubTitleTv, contentLayout, submitBtn, submitTipTv,
          tipMoreTv);
    }
    // Reached only through a break; getResourceName turns the integer ID into its readable
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
