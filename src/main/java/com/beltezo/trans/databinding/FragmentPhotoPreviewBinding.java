/*
 * Binds a layout whose single view is a TouchScaleImageView and exposes that view both as the root
 * and as ivPhoto. inflate returns the detached root and adds it to the parent only on request.
 * bind checks for null and casts the view instead of searching for children.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beltezo.trans.R;
import com.beltezo.widget.TouchScaleImageView;

/**
 * The layout's root is itself the image, so rootView and ivPhoto are the same object.
 */
public final class FragmentPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final TouchScaleImageView rootView;

  @NonNull
  public final TouchScaleImageView ivPhoto;

  public FragmentPhotoPreviewBinding(@NonNull TouchScaleImageView rootView,
      @NonNull TouchScaleImageView ivPhoto) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
  }

  @Override
  @NonNull
  public TouchScaleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, root is the image view itself; if attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPreviewBinding bind(@NonNull View rootView) {
    // Unlike the id-based bindings, no child lookup happens here, so the only failures are this
    // NullPointerException naming rootView and a ClassCastException from the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TouchScaleImageView ivPhoto = (TouchScaleImageView) rootView;

    return new FragmentPhotoPreviewBinding((TouchScaleImageView) rootView, ivPhoto);
  }
}
