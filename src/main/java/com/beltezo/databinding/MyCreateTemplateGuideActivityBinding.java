/*
 * Inflates my_create_template_guide_activity and gathers its eight required child views into final
 * fields under a RelativeLayout root. Both inflate overloads funnel into bind, which looks up each
 * child by id in a fixed order and hands them all to the constructor. The first lookup that
 * returns null stops the search, and its id is named in the thrown exception, so views after it
 * are not checked.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.ixterio.ui.btn.SuiMainButton;

/**
 * A view binding class for the layout my_create_template_guide_activity.xml.
 */
public final class MyCreateTemplateGuideActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final TextView bottomSkipTv;

  @NonNull
  public final SuiMainButton loginBtn;

  @NonNull
  public final SuiMainButton okBtn;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView sloganTv;

  @NonNull
  public final FrameLayout topLl;

  @NonNull
  public final TextView welcomeTv;

  /**
   * Stores the views exactly as passed; bind calls it only after every lookup has returned a
   * non-null view.
   */
  public MyCreateTemplateGuideActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomNav, @NonNull TextView bottomSkipTv,
      @NonNull SuiMainButton loginBtn, @NonNull SuiMainButton okBtn,
      @NonNull RecyclerView recycler, @NonNull TextView sloganTv, @NonNull FrameLayout topLl,
      @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.bottomSkipTv = bottomSkipTv;
    this.loginBtn = loginBtn;
    this.okBtn = okBtn;
    this.recycler = recycler;
    this.sloganTv = sloganTv;
    this.topLl = topLl;
    this.welcomeTv = welcomeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view is created with no parent and is not attached
   * anywhere.
   */
  @NonNull
  public static MyCreateTemplateGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCreateTemplateGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout's own root rather than the
    // parent; attaching happens below only when requested.
    View root = inflater.inflate(R.layout.my_create_template_guide_activity, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given root must be a RelativeLayout, or the cast before the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static MyCreateTemplateGuideActivityBinding bind(@NonNull View rootView) {
    // id keeps the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path.
    missingId: {
      id = R.id.bottom_nav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.bottom_skip_tv;
      TextView bottomSkipTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomSkipTv == null) {
        break missingId;
      }

      id = R.id.login_btn;
      SuiMainButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      SuiMainButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.slogan_tv;
      TextView sloganTv = ViewBindings.findChildViewById(rootView, id);
      if (sloganTv == null) {
        break missingId;
      }

      id = R.id.top_ll;
      FrameLayout topLl = ViewBindings.findChildViewById(rootView, id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      return new MyCreateTemplateGuideActivityBinding((RelativeLayout) rootView, bottomNav,
          bottomSkipTv, loginBtn, okBtn, recycler, sloganTv, topLl, welcomeTv);
    }
    // Example: if bottom_nav is found but bottom_skip_tv is not, id still equals
    // R.id.bottom_skip_tv and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
