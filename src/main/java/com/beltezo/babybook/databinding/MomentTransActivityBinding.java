/*
 * Binds the moment_trans_activity layout, whose root is a SmartRefreshLayout wrapping a
 * MomentTransView. Only the MomentTransView is looked up by id. The root fills both rootView and
 * refreshLayout, so after bind those two fields refer to the same object. Both inflate overloads
 * end in bind, which throws a NullPointerException naming the id if the MomentTransView is absent.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;
import com.beltezo.widget.momenttrans.MomentTransView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class MomentTransActivityBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final MomentTransView momentTransView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public MomentTransActivityBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull MomentTransView momentTransView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.momentTransView = momentTransView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentTransActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentTransActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and it is called on parent, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.moment_trans_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentTransActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.momentTransView;
      MomentTransView momentTransView = ViewBindings.findChildViewById(rootView, id);
      if (momentTransView == null) {
        break missingId;
      }

      // The root view itself serves as the refresh layout
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // The earlier cast for refreshLayout already fails if the root is not a SmartRefreshLayout,
      // so this cast only runs on a root of that type.
      return new MomentTransActivityBinding((SmartRefreshLayout) rootView, momentTransView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
