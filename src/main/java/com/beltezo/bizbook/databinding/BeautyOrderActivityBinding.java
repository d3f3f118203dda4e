/*
 * Binds the beauty_order_activity layout, a LinearLayout root over a mask view, pull header and
 * footer widgets, a SmartRefreshLayout and a RecyclerView. inflate builds the view tree and bind
 * resolves the five children by id, in constructor order. The binding is constructed only if every
 * lookup succeeds; otherwise bind throws a NullPointerException carrying the resource name of the
 * first missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.biz.supertrans.v12.widget.SuperTransPullFooter;
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullHeader;
import com.beltezo.bizbook.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class BeautyOrderActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View maskView;

  @NonNull
  public final SuperTransPullFooter pullFooter;

  @NonNull
  public final SuperTransPullHeader pullHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView transRv;

  public BeautyOrderActivityBinding(@NonNull LinearLayout rootView, @NonNull View maskView,
      @NonNull SuperTransPullFooter pullFooter, @NonNull SuperTransPullHeader pullHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView transRv) {
    this.rootView = rootView;
    this.maskView = maskView;
    this.pullFooter = pullFooter;
    this.pullHeader = pullHeader;
    this.refreshLayout = refreshLayout;
    this.transRv = transRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeautyOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeautyOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's root, which bind needs. A
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.beauty_order_activity, parent, false);
    // Attachment happens separately here, and it needs a non-null parent whenever the flag is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeautyOrderActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves the failing id in place. For example, a
      // missing refreshLayout leaves id as R.id.refreshLayout after three successful lookups, and
      // transRv is not checked.
      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.pullFooter;
      // The view's class is checked by the implicit cast of the result. A same-id view of another
      // class throws ClassCastException instead of reaching the missing-view path.
      SuperTransPullFooter pullFooter = ViewBindings.findChildViewById(rootView, id);
      if (pullFooter == null) {
        break missingId;
      }

      id = R.id.pullHeader;
      SuperTransPullHeader pullHeader = ViewBindings.findChildViewById(rootView, id);
      if (pullHeader == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.transRv;
      RecyclerView transRv = ViewBindings.findChildViewById(rootView, id);
      if (transRv == null) {
        break missingId;
      }

      // Only reached when all five views were found. The root must be a LinearLayout for this cast
      // to succeed.
      return new BeautyOrderActivityBinding((LinearLayout) rootView, maskView, pullFooter,
          pullHeader, refreshLayout, transRv);
    }
    // Resolves the numeric id to its resource name so the error names the view; only the first
    // absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
