/*
 * Binds the invest_custome_p2p_platform_layout resource to typed view references. inflate builds
 * the view tree and passes it to bind. bind looks up the two EditText children by ID and wraps
 * them together with the LinearLayout root. If either child is absent, binding stops with a
 * NullPointerException that names the missing ID.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

/**
 * P2P 用户自定义平台
 */
public final class InvestCustomeP2pPlatformLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText platformName;

  @NonNull
  public final EditText website;

  public InvestCustomeP2pPlatformLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText platformName, @NonNull EditText website) {
    this.rootView = rootView;
    this.platformName = platformName;
    this.website = website;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvestCustomeP2pPlatformLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvestCustomeP2pPlatformLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build matching layout params;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.invest_custome_p2p_platform_layout, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, despite the Nullable mark.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvestCustomeP2pPlatformLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's ID, so the message names the first absent child.
    missingId: {
      id = R.id.platform_name_et;
      EditText platformName = ViewBindings.findChildViewById(rootView, id);
      if (platformName == null) {
        break missingId;
      }

      id = R.id.website_et;
      EditText website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new InvestCustomeP2pPlatformLayoutBinding((LinearLayout) rootView, platformName,
          website);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
