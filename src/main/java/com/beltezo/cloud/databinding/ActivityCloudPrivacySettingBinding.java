/*
 * Binds the activity_cloud_privacy_setting layout, a LinearLayout root with five GenericTextCell
 * rows and one TextView. bind looks the six children up by id in a fixed order and builds the
 * binding only when all of them are found. Otherwise it throws a NullPointerException with the
 * resource name of the first missing id. Both inflate overloads end in bind, so every instance
 * they return has all six fields set.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityCloudPrivacySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final GenericTextCell cameraCell;

  @NonNull
  public final GenericTextCell locationCell;

  @NonNull
  public final GenericTextCell mikeCell;

  @NonNull
  public final GenericTextCell photoAlbumCell;

  @NonNull
  public final TextView privacySettingTips;

  @NonNull
  public final GenericTextCell recommendationCell;

  public ActivityCloudPrivacySettingBinding(@NonNull LinearLayout root,
      @NonNull GenericTextCell cameraCell, @NonNull GenericTextCell locationCell,
      @NonNull GenericTextCell mikeCell, @NonNull GenericTextCell photoAlbumCell,
      @NonNull TextView privacySettingTips, @NonNull GenericTextCell recommendationCell) {
    this.root = root;
    this.cameraCell = cameraCell;
    this.locationCell = locationCell;
    this.mikeCell = mikeCell;
    this.photoAlbumCell = photoAlbumCell;
    this.privacySettingTips = privacySettingTips;
    this.recommendationCell = recommendationCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCloudPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts to LinearLayout; parent
    // only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.activity_cloud_privacy_setting, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudPrivacySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set, for the error below.
    int id;
    // The order runs camera, location, mike, photo album, tips, recommendation. If location_cell
    // and recommendation_cell are both missing, only location_cell is reported.
    missingId: {
      id = R.id.camera_cell;
      // The assignment types the lookup, so a view of another class under camera_cell throws
      // ClassCastException rather than the missing-view error.
      GenericTextCell cameraCell = ViewBindings.findChildViewById(rootView, id);
      if (cameraCell == null) {
        break missingId;
      }

      id = R.id.location_cell;
      GenericTextCell locationCell = ViewBindings.findChildViewById(rootView, id);
      if (locationCell == null) {
        break missingId;
      }

      id = R.id.mike_cell;
      GenericTextCell mikeCell = ViewBindings.findChildViewById(rootView, id);
      if (mikeCell == null) {
        break missingId;
      }

      id = R.id.photo_album_cell;
      GenericTextCell photoAlbumCell = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumCell == null) {
        break missingId;
      }

      id = R.id.privacy_setting_tips;
      TextView privacySettingTips = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingTips == null) {
        break missingId;
      }

      id = R.id.recommendation_cell;
      GenericTextCell recommendationCell = ViewBindings.findChildViewById(rootView, id);
      if (recommendationCell == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new ActivityCloudPrivacySettingBinding((LinearLayout) rootView, cameraCell,
          locationCell, mikeCell, photoAlbumCell, privacySettingTips, recommendationCell);
    }
    // The message uses the id left set by the break, in its full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
