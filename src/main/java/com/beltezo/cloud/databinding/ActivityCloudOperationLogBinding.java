/*
 * Binds the activity_cloud_operation_log layout, a FrameLayout root holding a SmartRefreshLayout,
 * a RecyclerView, an OperationSpaceView and three included layouts. inflate builds the view tree
 * and passes its root to bind. bind looks each child up by id and wraps the three included layouts
 * in LayoutCloudEmptyDataBinding, CloudNetworkErrorBinding and
 * LayoutPermissionGuideFloatingLayerBinding. A child that cannot be found ends the lookup with a
 * NullPointerException naming its id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.OperationSpaceView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityCloudOperationLogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * A nested binding over the view with id emptyLayout. Unlike the plain view fields, this one and
   * the next two carry the included layout's own binding type.
   */
  @NonNull
  public final LayoutCloudEmptyDataBinding emptyLayout;

  @NonNull
  public final CloudNetworkErrorBinding errorLayout;

  @NonNull
  public final LayoutPermissionGuideFloatingLayerBinding guideLayout;

  @NonNull
  public final SmartRefreshLayout logRefresh;

  @NonNull
  public final RecyclerView operationLogRv;

  @NonNull
  public final OperationSpaceView operationSpaceView;

  public ActivityCloudOperationLogBinding(@NonNull FrameLayout root,
      @NonNull LayoutCloudEmptyDataBinding emptyLayout,
      @NonNull CloudNetworkErrorBinding errorLayout,
      @NonNull LayoutPermissionGuideFloatingLayerBinding guideLayout,
      @NonNull SmartRefreshLayout logRefresh, @NonNull RecyclerView operationLogRv,
      @NonNull OperationSpaceView operationSpaceView) {
    this.root = root;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.guideLayout = guideLayout;
    this.logRefresh = logRefresh;
    this.operationLogRv = operationLogRv;
    this.operationSpaceView = operationSpaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCloudOperationLogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root sits in no hierarchy until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudOperationLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent, which bind needs for its
    // FrameLayout cast.
    View root = inflater.inflate(R.layout.activity_cloud_operation_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudOperationLogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set, for the error below.
    int id;
    // Lookup runs from emptyLayout to operationSpaceView, and the first absent id is the one
    // reported.
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      LayoutCloudEmptyDataBinding binding_emptyLayout = LayoutCloudEmptyDataBinding.bind(emptyLayout);

      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      CloudNetworkErrorBinding binding_errorLayout = CloudNetworkErrorBinding.bind(errorLayout);

      id = R.id.guideLayout;
      View guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }
      // The guide binding is built before logRefresh is looked up, so an exception inside it hides
      // any later missing id.
      LayoutPermissionGuideFloatingLayerBinding binding_guideLayout = LayoutPermissionGuideFloatingLayerBinding.bind(guideLayout);

      id = R.id.logRefresh;
      // The assignment types the result, so a view of another class under logRefresh throws
      // ClassCastException here.
      SmartRefreshLayout logRefresh = ViewBindings.findChildViewById(rootView, id);
      if (logRefresh == null) {
        break missingId;
      }

      id = R.id.operationLogRv;
      RecyclerView operationLogRv = ViewBindings.findChildViewById(rootView, id);
      if (operationLogRv == null) {
        break missingId;
      }

      id = R.id.operationSpaceView;
      OperationSpaceView operationSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (operationSpaceView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws after all lookups succeed.
      return new ActivityCloudOperationLogBinding((FrameLayout) rootView, binding_emptyLayout,
          binding_errorLayout, binding_guideLayout, logRefresh, operationLogRv, operationSpaceView);
    }
    // The message carries the full resource name of the id left set by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
