/*
 * Gives typed access to the twenty-seven views of the activity_bill_camera_recognize layout that
 * this class exposes, so callers use fields instead of repeated ID lookups. An instance comes
 * either from inflate, which builds the layout and then hands the root to bind, or from bind on a
 * root that already exists. bind looks up each child view in a fixed order and calls the
 * constructor only once all of them are found, so every field of a returned object is set. The
 * object keeps no other state, and getRoot returns the top ConstraintLayout.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.BarcodeFocusView;
import com.beltezo.widget.BillImportGuideView;
import com.beltezo.widget.CameraPreview;
import com.beltezo.widget.camera.JCameraView;

/**
 * Implements ViewBinding so generic code can take the root through getRoot without knowing this
 * layout's concrete views.
 */
public final class ActivityBillCameraRecognizeBinding implements ViewBinding {
  /**
   * The top view of the layout. bind casts the view it receives to ConstraintLayout, so a root of
   * any other type fails there with a ClassCastException, after all the lookups have succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four black_* ImageViews are checked first in bind, in the order bottom, left, right, top,
   * so if several of them are absent the bottom one is the ID reported.
   */
  @NonNull
  public final ImageView blackBottom;

  @NonNull
  public final ImageView blackLeft;

  @NonNull
  public final ImageView blackRight;

  @NonNull
  public final ImageView blackTop;

  @NonNull
  public final FrameLayout guideFl;

  @NonNull
  public final BillImportGuideView guideView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFocusLine;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final RelativeLayout rlFocus;

  /**
   * scanGroup and the two takePhotoGroup fields are ConstraintLayout Group helpers: a Group draws
   * nothing itself, and visibility set on it is applied to the views it references in the layout.
   */
  @NonNull
  public final Group scanGroup;

  @NonNull
  public final Group takePhotoGroup1;

  @NonNull
  public final Group takePhotoGroup2;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView tvGallery;

  @NonNull
  public final TextView tvPicture;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvScanTip;

  @NonNull
  public final View vBlack;

  @NonNull
  public final BarcodeFocusView vFocus;

  /**
   * viewCamera and viewScan are distinct views of the widget types JCameraView and CameraPreview.
   * Both are required, and viewScan is the last ID bind checks.
   */
  @NonNull
  public final JCameraView viewCamera;

  @NonNull
  public final CameraPreview viewScan;

  public ActivityBillCameraRecognizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blackBottom, @NonNull ImageView blackLeft, @NonNull ImageView blackRight,
      @NonNull ImageView blackTop, @NonNull FrameLayout guideFl,
      @NonNull BillImportGuideView guideView, @NonNull ImageView ivClose,
      @NonNull ImageView ivFocusLine, @NonNull ImageView ivGallery, @NonNull ImageView ivHelp,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivPicture, @NonNull ImageView ivScan,
      @NonNull ImageView ivTakePhoto, @NonNull RelativeLayout rlFocus, @NonNull Group scanGroup,
      @NonNull Group takePhotoGroup1, @NonNull Group takePhotoGroup2, @NonNull TextView tipTv,
      @NonNull TextView tvGallery, @NonNull TextView tvPicture, @NonNull TextView tvScan,
      @NonNull TextView tvScanTip, @NonNull View vBlack, @NonNull BarcodeFocusView vFocus,
      @NonNull JCameraView viewCamera, @NonNull CameraPreview viewScan) {
    this.rootView = rootView;
    this.blackBottom = blackBottom;
    this.blackLeft = blackLeft;
    this.blackRight = blackRight;
    this.blackTop = blackTop;
    this.guideFl = guideFl;
    this.guideView = guideView;
    this.ivClose = ivClose;
    this.ivFocusLine = ivFocusLine;
    this.ivGallery = ivGallery;
    this.ivHelp = ivHelp;
    this.ivPhoto = ivPhoto;
    this.ivPicture = ivPicture;
    this.ivScan = ivScan;
    this.ivTakePhoto = ivTakePhoto;
    this.rlFocus = rlFocus;
    this.scanGroup = scanGroup;
    this.takePhotoGroup1 = takePhotoGroup1;
    this.takePhotoGroup2 = takePhotoGroup2;
    this.tipTv = tipTv;
    this.tvGallery = tvGallery;
    this.tvPicture = tvPicture;
    this.tvScan = tvScan;
    this.tvScanTip = tvScanTip;
    this.vBlack = vBlack;
    this.vFocus = vFocus;
    this.viewCamera = viewCamera;
    this.viewScan = viewScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and does not attach, so the root's layout_ attributes have no container
   * to be resolved against.
   */
  @NonNull
  public static ActivityBillCameraRecognizeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillCameraRecognizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent is then used only to build
    // the root's layout parameters, and the return value stays the inflated layout rather than the
    // parent it would become with true.
    View root = inflater.inflate(R.layout.activity_bill_camera_recognize, parent, false);
    // A non-null parent is required whenever attachToParent is true, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception is thrown while the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source, such as inflate or a view already in a hierarchy. The lookups
   * search the views under rootView, and each call builds a new binding.
   */
  @NonNull
  public static ActivityBillCameraRecognizeBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found ends the lookup and its ID is reported.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor call and
    // landing on the throw below with id still holding the ID being searched.
    missingId: {
      id = R.id.black_bottom;
      ImageView blackBottom = ViewBindings.findChildViewById(rootView, id);
      if (blackBottom == null) {
        break missingId;
      }

      id = R.id.black_left;
      ImageView blackLeft = ViewBindings.findChildViewById(rootView, id);
      if (blackLeft == null) {
        break missingId;
      }

      id = R.id.black_right;
      ImageView blackRight = ViewBindings.findChildViewById(rootView, id);
      if (blackRight == null) {
        break missingId;
      }

      id = R.id.black_top;
      ImageView blackTop = ViewBindings.findChildViewById(rootView, id);
      if (blackTop == null) {
        break missingId;
      }

      id = R.id.guide_fl;
      FrameLayout guideFl = ViewBindings.findChildViewById(rootView, id);
      if (guideFl == null) {
        break missingId;
      }

      id = R.id.guide_view;
      BillImportGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_focus_line;
      ImageView ivFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusLine == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.rl_focus;
      RelativeLayout rlFocus = ViewBindings.findChildViewById(rootView, id);
      if (rlFocus == null) {
        break missingId;
      }

      id = R.id.scan_group;
      Group scanGroup = ViewBindings.findChildViewById(rootView, id);
      if (scanGroup == null) {
        break missingId;
      }

      id = R.id.take_photo_group1;
      Group takePhotoGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoGroup1 == null) {
        break missingId;
      }

      id = R.id.take_photo_group2;
      Group takePhotoGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoGroup2 == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.tv_gallery;
      TextView tvGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvGallery == null) {
        break missingId;
      }

      id = R.id.tv_picture;
      TextView tvPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvPicture == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      id = R.id.v_black;
      View vBlack = ViewBindings.findChildViewById(rootView, id);
      if (vBlack == null) {
        break missingId;
      }

      id = R.id.v_focus;
      BarcodeFocusView vFocus = ViewBindings.findChildViewById(rootView, id);
      if (vFocus == null) {
        break missingId;
      }

      id = R.id.view_camera;
      JCameraView viewCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewCamera == null) {
        break missingId;
      }

      id = R.id.view_scan;
      CameraPreview viewScan = ViewBindings.findChildViewById(rootView, id);
      if (viewScan == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null, which is what lets every
      // field be declared @NonNull.
      return new ActivityBillCameraRecognizeBinding((ConstraintLayout) rootView, blackBottom,
          blackLeft, blackRight, blackTop, guideFl, guideView, ivClose, ivFocusLine, ivGallery,
          ivHelp, ivPhoto, ivPicture, ivScan, ivTakePhoto, rlFocus, scanGroup, takePhotoGroup1,
          takePhotoGroup2, tipTv, tvGallery, tvPicture, tvScan, tvScanTip, vBlack, vFocus,
          viewCamera, viewScan);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing tv_scan
    // leaves id at R.id.tv_scan, and the message ends with the app's package followed by
    // ":id/tv_scan".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout that lacks one of these IDs fails when it is
    // bound rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
