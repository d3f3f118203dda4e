/*
 * Binds the add_trans_magic_activity layout, a ConstraintLayout root that holds a tab layout and a
 * view pager found by id. The one-argument inflate builds a detached tree, and the three-argument
 * form inflates with optional attachment. Both end in bind, which throws a NullPointerException
 * naming the first required id it cannot find.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class AddTransMagicActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SuiTabLayout transTabLayout;

  @NonNull
  public final InterceptViewPager transViewPager;

  public AddTransMagicActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuiTabLayout transTabLayout, @NonNull InterceptViewPager transViewPager) {
    this.rootView = rootView;
    this.transTabLayout = transTabLayout;
    this.transViewPager = transViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTransMagicActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is created without layout params from any
    // parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTransMagicActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it below.
    View root = inflater.inflate(R.layout.add_trans_magic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTransMagicActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tl_trans;
      SuiTabLayout transTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (transTabLayout == null) {
        break missingId;
      }

      id = R.id.vp_trans;
      InterceptViewPager transViewPager = ViewBindings.findChildViewById(rootView, id);
      if (transViewPager == null) {
        break missingId;
      }

      // Reached only when tl_trans and vp_trans were both found; the root is cast to
      // ConstraintLayout, so a different root type throws ClassCastException.
      return new AddTransMagicActivityBinding((ConstraintLayout) rootView, transTabLayout,
          transViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
