/*
 * Binds a layout whose root is a frame layout and gives typed, final access to nine child views
 * found by ID. inflate builds the view tree from the layout resource and bind resolves every child
 * in turn; bind either returns a complete binding or throws, so a binding built through it never
 * holds a null view. Callers reach the views through the public fields and the root through
 * getRoot.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityAllTargetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuiMainButton addTargetBtn;

  @NonNull
  public final LinearLayout completeContainerLy;

  @NonNull
  public final FrameLayout deleteLy;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyOrErrorDescTv;

  @NonNull
  public final ImageView emptyOrErrorIconIv;

  @NonNull
  public final TextView emptyOrErrorTitleTv;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityAllTargetBinding(@NonNull FrameLayout rootView,
      @NonNull SuiMainButton addTargetBtn, @NonNull LinearLayout completeContainerLy,
      @NonNull FrameLayout deleteLy, @NonNull TextView deleteTv, @NonNull LinearLayout emptyLayout,
      @NonNull TextView emptyOrErrorDescTv, @NonNull ImageView emptyOrErrorIconIv,
      @NonNull TextView emptyOrErrorTitleTv, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addTargetBtn = addTargetBtn;
    this.completeContainerLy = completeContainerLy;
    this.deleteLy = deleteLy;
    this.deleteTv = deleteTv;
    this.emptyLayout = emptyLayout;
    this.emptyOrErrorDescTv = emptyOrErrorDescTv;
    this.emptyOrErrorIconIv = emptyOrErrorIconIv;
    this.emptyOrErrorTitleTv = emptyOrErrorTitleTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate; the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, which bind
    // expects; a non-null parent only lends its layout parameters.
    View root = inflater.inflate(R.layout.activity_all_target, parent, false);
    // When true, parent must be non-null, since the root is added to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllTargetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The lookups run in the order of the constructor's parameters, and the first null breaks out
    // of this block, skipping the return and leaving id on the missing view.
    missingId: {
      id = R.id.add_target_btn;
      // The same generic lookup serves every view type; the declared type of the variable decides
      // the cast, so a view of another class under this ID would fail with ClassCastException.
      SuiMainButton addTargetBtn = ViewBindings.findChildViewById(rootView, id);
      if (addTargetBtn == null) {
        break missingId;
      }

      id = R.id.complete_container_ly;
      LinearLayout completeContainerLy = ViewBindings.findChildViewById(rootView, id);
      if (completeContainerLy == null) {
        break missingId;
      }

      id = R.id.delete_ly;
      FrameLayout deleteLy = ViewBindings.findChildViewById(rootView, id);
      if (deleteLy == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_or_error_desc_tv;
      TextView emptyOrErrorDescTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrErrorDescTv == null) {
        break missingId;
      }

      id = R.id.empty_or_error_icon_iv;
      ImageView emptyOrErrorIconIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrErrorIconIv == null) {
        break missingId;
      }

      id = R.id.empty_or_error_title_tv;
      TextView emptyOrErrorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrErrorTitleTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; all nine children are non-null at
      // this point.
      return new ActivityAllTargetBinding((FrameLayout) rootView, addTargetBtn,
          completeContainerLy, deleteLy, deleteTv, emptyLayout, emptyOrErrorDescTv,
          emptyOrErrorIconIv, emptyOrErrorTitleTv, recyclerView);
    }
    // For example, if every view up to delete_tv exists but empty_layout does not, id is
    // R.id.empty_layout and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
