/*
 * Binds the activity_edit_main_top_board layout, whose root is a LinearLayout, to four typed
 * children: a MainTopBoardPreviewV12, a MainTopBoardViewV12, a TextView and a RecyclerView.
 * inflate builds the tree and passes the root to bind. bind looks the children up in that order,
 * throws a NullPointerException naming the first missing id, and builds the binding only when all
 * four are found.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.biz.main.v12.widget.MainTopBoardPreviewV12;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;

public final class ActivityEditMainTopBoardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MainTopBoardPreviewV12 mainTopBoardPreview;

  @NonNull
  public final MainTopBoardViewV12 mainTopBoardView;

  @NonNull
  public final TextView previewTipsTv;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Stores the views as given, with no null checks. bind calls this only after all four lookups
   * succeeded.
   */
  public ActivityEditMainTopBoardBinding(@NonNull LinearLayout rootView,
      @NonNull MainTopBoardPreviewV12 mainTopBoardPreview,
      @NonNull MainTopBoardViewV12 mainTopBoardView, @NonNull TextView previewTipsTv,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.mainTopBoardPreview = mainTopBoardPreview;
    this.mainTopBoardView = mainTopBoardView;
    this.previewTipsTv = previewTipsTv;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditMainTopBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMainTopBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching; the parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_edit_main_top_board, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMainTopBoardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it at the failing one. For example, if both
    // board views are found but preview_tips_tv is not, id stays R.id.preview_tips_tv and that
    // name goes into the exception.
    missingId: {
      id = R.id.main_top_board_preview;
      MainTopBoardPreviewV12 mainTopBoardPreview = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardPreview == null) {
        break missingId;
      }

      id = R.id.main_top_board_view;
      MainTopBoardViewV12 mainTopBoardView = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBoardView == null) {
        break missingId;
      }

      id = R.id.preview_tips_tv;
      TextView previewTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (previewTipsTv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityEditMainTopBoardBinding((LinearLayout) rootView, mainTopBoardPreview,
          mainTopBoardView, previewTipsTv, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
