/*
 * Wraps the activity_trans_template_multi_edit layout: a RelativeLayout root with an included
 * action bar, a RecyclerView for content and a delete text view. inflate builds the tree and bind
 * resolves each child by id. bind throws with the resource name of the first child not found. The
 * included action bar is exposed through its own binding object rather than as a raw view.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.trans.databinding.MultiEditActionBarLayoutBinding;

public final class ActivityTransTemplateMultiEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MultiEditActionBarLayoutBinding actionbarLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvDel;

  public ActivityTransTemplateMultiEditBinding(@NonNull RelativeLayout rootView,
      @NonNull MultiEditActionBarLayoutBinding actionbarLayout,
      @NonNull RecyclerView rvContent, @NonNull TextView tvDel) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.rvContent = rvContent;
    this.tvDel = tvDel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransTemplateMultiEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransTemplateMultiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching stays false here. The root is added to
    // parent afterwards only when requested, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trans_template_multi_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransTemplateMultiEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.actionbar_layout;
      // The included layout is found as a plain View and then wrapped by its own binding class
      // before rvContent and tvDel are looked up.
      View actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }
      MultiEditActionBarLayoutBinding binding_actionbarLayout = MultiEditActionBarLayoutBinding.bind(actionbarLayout);

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvDel;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; another root type throws
      // ClassCastException only after all three children were found.
      return new ActivityTransTemplateMultiEditBinding((RelativeLayout) rootView,
          binding_actionbarLayout, rvContent, tvDel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
