/*
 * Wraps the member_details_activity layout: a ConstraintLayout root holding one RecyclerView.
 * inflate builds the tree, bind looks up the RecyclerView by id, and the constructor stores both
 * only once that lookup succeeds.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class MemberDetailsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView memberDetailRv;

  public MemberDetailsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView memberDetailRv) {
    this.rootView = rootView;
    this.memberDetailRv = memberDetailRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the parent only supplies layout params. A true attachToParent
    // adds the view afterwards and so needs a non-null parent.
    View root = inflater.inflate(R.layout.member_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailsActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.memberDetailRv;
      RecyclerView memberDetailRv = ViewBindings.findChildViewById(rootView, id);
      if (memberDetailRv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new MemberDetailsActivityBinding((ConstraintLayout) rootView, memberDetailRv);
    }
    // Reached only when the RecyclerView lookup failed, so the message always names
    // memberDetailRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
