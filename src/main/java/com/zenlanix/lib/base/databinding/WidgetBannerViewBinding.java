/*
 * Binds a banner widget whose layout is merged into a parent supplied by the caller. inflate adds
 * the layout's views into that parent and then binds against the parent itself, so rootView is the
 * parent and not a newly created view. bind finds the RecyclerView, the empty-state image and the
 * index LinearLayout by ID, in that order. It throws a NullPointerException that names the first
 * one it does not find.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlanix.lib.base.R;

public final class WidgetBannerViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView bannerRv;

  @NonNull
  public final ImageView emptyIv;

  @NonNull
  public final LinearLayout indexContainer;

  public WidgetBannerViewBinding(@NonNull View rootView, @NonNull RecyclerView bannerRv,
      @NonNull ImageView emptyIv, @NonNull LinearLayout indexContainer) {
    this.rootView = rootView;
    this.bannerRv = bannerRv;
    this.emptyIv = emptyIv;
    this.indexContainer = indexContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null
    // parent fail with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the layout's views to parent. The
    // returned view is ignored because the children are then searched for inside parent.
    inflater.inflate(R.layout.widget_banner_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetBannerViewBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up, so the message after the labelled block names the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.bannerRv;
      RecyclerView bannerRv = ViewBindings.findChildViewById(rootView, id);
      if (bannerRv == null) {
        break missingId;
      }

      id = R.id.emptyIv;
      ImageView emptyIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyIv == null) {
        break missingId;
      }

      id = R.id.indexContainer;
      LinearLayout indexContainer = ViewBindings.findChildViewById(rootView, id);
      if (indexContainer == null) {
        break missingId;
      }

      return new WidgetBannerViewBinding(rootView, bannerRv, emptyIv, indexContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
