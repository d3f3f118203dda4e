/*
 * Wraps the member_list_activity layout under a CoordinatorLayout root. Two of its children,
 * chargeRecordLl and tagLl, are included member_tag_item layouts, so bind wraps each in its own
 * MemberTagItemBinding instead of storing the raw view, while emptyView, memberIndexRv and
 * memberTagLl are stored directly. A binding is created only after all five lookups and both
 * nested binds succeed.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

public final class MemberListActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Nested binding rather than a view; its root and children are reached through its fields.
   */
  @NonNull
  public final MemberTagItemBinding chargeRecordLl;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final IndexableLayout memberIndexRv;

  @NonNull
  public final LinearLayout memberTagLl;

  @NonNull
  public final MemberTagItemBinding tagLl;

  public MemberListActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MemberTagItemBinding chargeRecordLl, @NonNull FrameLayout emptyView,
      @NonNull IndexableLayout memberIndexRv, @NonNull LinearLayout memberTagLl,
      @NonNull MemberTagItemBinding tagLl) {
    this.rootView = rootView;
    this.chargeRecordLl = chargeRecordLl;
    this.emptyView = emptyView;
    this.memberIndexRv = memberIndexRv;
    this.memberTagLl = memberTagLl;
    this.tagLl = tagLl;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.member_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberListActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.chargeRecordLl;
      // Found as a plain View because it is passed on to MemberTagItemBinding.bind, which does its
      // own type cast and child lookups.
      View chargeRecordLl = ViewBindings.findChildViewById(rootView, id);
      if (chargeRecordLl == null) {
        break missingId;
      }
      // The nested bind runs before the next outer lookup. If the included layout lacks tagIv,
      // tagNameTv or tagRightArrowIv, its own exception names that inner id and the remaining
      // outer views are never searched.
      MemberTagItemBinding binding_chargeRecordLl = MemberTagItemBinding.bind(chargeRecordLl);

      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.memberIndexRv;
      IndexableLayout memberIndexRv = ViewBindings.findChildViewById(rootView, id);
      if (memberIndexRv == null) {
        break missingId;
      }

      id = R.id.memberTagLl;
      LinearLayout memberTagLl = ViewBindings.findChildViewById(rootView, id);
      if (memberTagLl == null) {
        break missingId;
      }

      id = R.id.tagLl;
      View tagLl = ViewBindings.findChildViewById(rootView, id);
      if (tagLl == null) {
        break missingId;
      }
      // Same nested wrapping as for chargeRecordLl, performed last, after all plain children were
      // found.
      MemberTagItemBinding binding_tagLl = MemberTagItemBinding.bind(tagLl);

      return new MemberListActivityBinding((CoordinatorLayout) rootView, binding_chargeRecordLl,
          emptyView, memberIndexRv, memberTagLl, binding_tagLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
