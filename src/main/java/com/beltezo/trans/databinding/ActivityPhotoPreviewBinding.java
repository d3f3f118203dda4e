/*
 * Wraps the inflated activity_photo_preview layout in an object that holds direct references to
 * its root ConstraintLayout and seven child views. Both inflate overloads end in bind. bind looks
 * up each required child by id in a fixed order and builds the binding only if every one is found.
 * A missing child aborts the bind with a NullPointerException naming that id, so a binding built
 * through bind never holds a null view.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.trans.R;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvPhotoPreview;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final ViewPager vpPhotoPreview;

  public ActivityPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvPhotoPreview,
      @NonNull TextView tvAdd, @NonNull TextView tvCount, @NonNull TextView tvDelete,
      @NonNull TextView tvSave, @NonNull ViewPager vpPhotoPreview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvPhotoPreview = rvPhotoPreview;
    this.tvAdd = tvAdd;
    this.tvCount = tvCount;
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
    this.vpPhotoPreview = vpPhotoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own top view rather
    // than parent; parent still supplies layout params, and attaching is done by hand below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // first missing view; with iv_back present but rv_photo_preview and tv_add both absent, the
    // message names rv_photo_preview.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_photo_preview;
      RecyclerView rvPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoPreview == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.vp_photo_preview;
      ViewPager vpPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (vpPhotoPreview == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the NullPointerException below, if rootView is not
      // a ConstraintLayout.
      return new ActivityPhotoPreviewBinding((ConstraintLayout) rootView, ivBack, rvPhotoPreview,
          tvAdd, tvCount, tvDelete, tvSave, vpPhotoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
