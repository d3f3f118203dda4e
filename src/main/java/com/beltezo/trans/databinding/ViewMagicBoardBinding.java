/*
 * Binds the magic board layout, whose views are inflated straight into a caller-supplied parent,
 * to typed fields. inflate adds the layout's children under parent and then calls bind on that
 * same parent, so the parent becomes rootView and all lookups run beneath it. bind needs nine
 * children; it returns a binding only when every one is found and throws otherwise.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.magicboard.InterceptRecycleView;

public final class ViewMagicBoardBinding implements ViewBinding {
  /**
   * When the binding is created through inflate, this is the parent container, not a view owned by
   * the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final EditText memoEditText;

  @NonNull
  public final FrameLayout memoLayout;

  @NonNull
  public final FrameLayout panelLayout;

  @NonNull
  public final ImageView leftShadow;

  @NonNull
  public final ImageView rightShadow;

  @NonNull
  public final InterceptRecycleView magicTabList;

  @NonNull
  public final View digitButtonView;

  @NonNull
  public final View memoButtonView;

  @NonNull
  public final View optionView;

  public ViewMagicBoardBinding(@NonNull View rootView, @NonNull EditText memoEditText,
      @NonNull FrameLayout memoLayout, @NonNull FrameLayout panelLayout,
      @NonNull ImageView leftShadow, @NonNull ImageView rightShadow,
      @NonNull InterceptRecycleView magicTabList, @NonNull View digitButtonView,
      @NonNull View memoButtonView, @NonNull View optionView) {
    this.rootView = rootView;
    this.memoEditText = memoEditText;
    this.memoLayout = memoLayout;
    this.panelLayout = panelLayout;
    this.leftShadow = leftShadow;
    this.rightShadow = rightShadow;
    this.magicTabList = magicTabList;
    this.digitButtonView = digitButtonView;
    this.memoButtonView = memoButtonView;
    this.optionView = optionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMagicBoardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always attached on inflation here, so a parent is mandatory; null is rejected
    // before inflating, with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The view returned by inflate is not used; bind searches parent, which now contains the
    // layout's children.
    inflater.inflate(R.layout.view_magic_board, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMagicBoardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Lookups run in this fixed order, so with both et_memo and view_opt absent only et_memo is
    // named.
    missingId: {
      id = R.id.et_memo;
      // The generic result is cast to EditText on assignment, so a view of another class with this
      // ID throws ClassCastException instead of taking the missing-view path.
      EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
      if (memoEditText == null) {
        break missingId;
      }

      id = R.id.fl_memo;
      FrameLayout memoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.fl_panel;
      FrameLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.iv_tab_left_shadow;
      ImageView leftShadow = ViewBindings.findChildViewById(rootView, id);
      if (leftShadow == null) {
        break missingId;
      }

      id = R.id.iv_tab_right_shadow;
      ImageView rightShadow = ViewBindings.findChildViewById(rootView, id);
      if (rightShadow == null) {
        break missingId;
      }

      id = R.id.rv_magic_tab;
      InterceptRecycleView magicTabList = ViewBindings.findChildViewById(rootView, id);
      if (magicTabList == null) {
        break missingId;
      }

      id = R.id.view_digit_btn;
      View digitButtonView = ViewBindings.findChildViewById(rootView, id);
      if (digitButtonView == null) {
        break missingId;
      }

      id = R.id.view_memo_btn;
      View memoButtonView = ViewBindings.findChildViewById(rootView, id);
      if (memoButtonView == null) {
        break missingId;
      }

      id = R.id.view_opt;
      View optionView = ViewBindings.findChildViewById(rootView, id);
      if (optionView == null) {
        break missingId;
      }

      // No cast is applied, so rootView may be any View, matching how inflate passes in the
      // parent.
      return new ViewMagicBoardBinding(rootView, memoEditText, memoLayout, panelLayout, leftShadow,
          rightShadow, magicTabList, digitButtonView, memoButtonView, optionView);
    }
    // getResourceName turns the numeric ID into its full name for the message; it throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
