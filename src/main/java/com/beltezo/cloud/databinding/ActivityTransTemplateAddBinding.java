/*
 * Wraps the views of the activity_trans_template_add layout: a LinearLayout root holding a
 * fragment container, a header bar with back and save icons, and a title. The inflate overloads
 * build the view tree and hand it to bind. bind looks up each required child by id and passes them
 * all to the constructor, so every field is set once and never changes. Callers reach the finished
 * tree through getRoot.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityTransTemplateAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root view, cast to LinearLayout,
   * for both arguments.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout headBackLayout;

  @NonNull
  public final FrameLayout headBarLayout;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView toolbarTitle;

  public ActivityTransTemplateAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout headBackLayout, @NonNull FrameLayout headBarLayout,
      @NonNull ImageView saveIcon, @NonNull ImageView backIcon, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.fragmentContainer = fragmentContainer;
    this.headBackLayout = headBackLayout;
    this.headBarLayout = headBarLayout;
    this.saveIcon = saveIcon;
    this.backIcon = backIcon;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransTemplateAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransTemplateAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is always false here. The root is added to parent below only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trans_template_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransTemplateAddBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException before any child lookup runs.
    LinearLayout rootLayout = (LinearLayout) rootView;

    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only one missing id is ever
      // reported. For example, if fragmentContainer is found but head_back_ly is not, id still
      // holds R.id.head_back_ly when the block is left.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.head_back_ly;
      LinearLayout headBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (headBackLayout == null) {
        break missingId;
      }

      id = R.id.head_bar_fl;
      FrameLayout headBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (headBarLayout == null) {
        break missingId;
      }

      id = R.id.save_iv;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = R.id.sui_toolbar_back_iv;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.sui_toolbar_back_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityTransTemplateAddBinding((LinearLayout) rootView, rootLayout,
          fragmentContainer, headBackLayout, headBarLayout, saveIcon, backIcon, toolbarTitle);
    }
    // getResourceName turns the stored numeric id into a readable name of the form
    // package:type/entry, so the message ends in something like id/head_back_ly rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
