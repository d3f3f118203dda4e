/*
 * Wraps the activity_my_new_guide layout so callers reach its root RelativeLayout and six child
 * views through typed final fields. Either inflate overload builds the view tree and passes it to
 * bind, which finds each child by id and then calls the constructor. Callers may also call bind on
 * a tree they inflated themselves. A binding returned by bind holds every child, because bind
 * throws before construction if any child is absent.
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

public final class ActivityMyNewGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomNav;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SuiMainButton selectTemplateBtn;

  @NonNull
  public final TextView sloganTv;

  @NonNull
  public final LinearLayout switchTopLl;

  @NonNull
  public final TextView welcomeTv;

  public ActivityMyNewGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomNav, @NonNull RecyclerView recyclerview,
      @NonNull SuiMainButton selectTemplateBtn, @NonNull TextView sloganTv,
      @NonNull LinearLayout switchTopLl, @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.recyclerview = recyclerview;
    this.selectTemplateBtn = selectTemplateBtn;
    this.sloganTv = sloganTv;
    this.switchTopLl = switchTopLl;
    this.welcomeTv = welcomeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyNewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, not the parent, while parent still
    // supplies the root's layout params; addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_my_new_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyNewGuideBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it holding the id not found; e.g. if the
    // recycler view is absent, id equals R.id.recyclerview and the button, slogan, switch row and
    // welcome text are never searched.
    missingId: {
      id = R.id.bottom_nav;
      FrameLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.select_template_btn;
      SuiMainButton selectTemplateBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectTemplateBtn == null) {
        break missingId;
      }

      id = R.id.slogan_tv;
      TextView sloganTv = ViewBindings.findChildViewById(rootView, id);
      if (sloganTv == null) {
        break missingId;
      }

      id = R.id.switch_top_ll;
      LinearLayout switchTopLl = ViewBindings.findChildViewById(rootView, id);
      if (switchTopLl == null) {
        break missingId;
      }

      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other type throws
      // ClassCastException even after every child was found.
      return new ActivityMyNewGuideBinding((RelativeLayout) rootView, bottomNav, recyclerview,
          selectTemplateBtn, sloganTv, switchTopLl, welcomeTv);
    }
    // Turns the numeric id into its full resource name, package:id/entry, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
