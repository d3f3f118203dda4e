/*
 * Wraps the member_tag_item layout: a LinearLayout root holding an icon, a name TextView and a
 * right-hand arrow icon. inflate builds a new copy and passes it to bind. bind can also be given a
 * copy already inflated inside another layout, as MemberListActivityBinding does for its two tag
 * rows.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class MemberTagItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView tagIv;

  @NonNull
  public final TextView tagNameTv;

  @NonNull
  public final ImageView tagRightArrowIv;

  public MemberTagItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView tagIv,
      @NonNull TextView tagNameTv, @NonNull ImageView tagRightArrowIv) {
    this.rootView = rootView;
    this.tagIv = tagIv;
    this.tagNameTv = tagNameTv;
    this.tagRightArrowIv = tagRightArrowIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberTagItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Lookups go tagIv, tagNameTv, tagRightArrowIv; the first absent one ends the search and its
      // id is named.
      id = R.id.tagIv;
      ImageView tagIv = ViewBindings.findChildViewById(rootView, id);
      if (tagIv == null) {
        break missingId;
      }

      id = R.id.tagNameTv;
      TextView tagNameTv = ViewBindings.findChildViewById(rootView, id);
      if (tagNameTv == null) {
        break missingId;
      }

      id = R.id.tagRightArrowIv;
      ImageView tagRightArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (tagRightArrowIv == null) {
        break missingId;
      }

      // The view given to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new MemberTagItemBinding((LinearLayout) rootView, tagIv, tagNameTv, tagRightArrowIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
