/*
 * Binds the activity_privacy_setting layout, giving typed access to its root LinearLayout, six
 * GenericTextCell rows and one tips TextView. Both inflate overloads produce the tree and delegate
 * to bind. bind walks the child ids in a fixed order, stops at the first one it cannot find, and
 * builds the binding only after all seven are present. The fields are final, so a binding keeps
 * the same views for its whole life.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityPrivacySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GenericTextCell cameraCell;

  @NonNull
  public final GenericTextCell contactCell;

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

  /**
   * Assigns the views without checks; bind is the path that confirms each exists first.
   */
  public ActivityPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull GenericTextCell cameraCell, @NonNull GenericTextCell contactCell,
      @NonNull GenericTextCell locationCell, @NonNull GenericTextCell mikeCell,
      @NonNull GenericTextCell photoAlbumCell, @NonNull TextView privacySettingTips,
      @NonNull GenericTextCell recommendationCell) {
    this.rootView = rootView;
    this.cameraCell = cameraCell;
    this.contactCell = contactCell;
    this.locationCell = locationCell;
    this.mikeCell = mikeCell;
    this.photoAlbumCell = photoAlbumCell;
    this.privacySettingTips = privacySettingTips;
    this.recommendationCell = recommendationCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root itself; when
    // attachToParent is true the root is added to parent explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run camera, contact, location, mike, photo album, tips, recommendation; e.g. if
    // mike_cell is absent, the first three are found, id holds R.id.mike_cell at the break, and
    // the last three are skipped.
    missingId: {
      id = R.id.camera_cell;
      // findChildViewById searches only the root's descendants, so an id placed on the root view
      // itself would not be found.
      GenericTextCell cameraCell = ViewBindings.findChildViewById(rootView, id);
      if (cameraCell == null) {
        break missingId;
      }

      id = R.id.contact_cell;
      GenericTextCell contactCell = ViewBindings.findChildViewById(rootView, id);
      if (contactCell == null) {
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

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityPrivacySettingBinding((LinearLayout) rootView, cameraCell, contactCell,
          locationCell, mikeCell, photoAlbumCell, privacySettingTips, recommendationCell);
    }
    // The id still holds the failed lookup, so its resource name, of the form package:id/entry,
    // identifies the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
