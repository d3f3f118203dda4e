/*
 * Gives typed access to the views of an activity message item whose root is a ConstraintLayout.
 * Only bind is offered, so the caller must already have the inflated view. bind looks up each
 * required child by ID and returns a populated binding, or throws naming the first missing ID.
 * rootLayout and rootView refer to the same object.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ItemActivityMsgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView activityText;

  @NonNull
  public final ImageView gotoActivity;

  @NonNull
  public final ImageView iconTrumpet;

  @NonNull
  public final ImageView itemClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemActivityMsgBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activityText,
      @NonNull ImageView gotoActivity, @NonNull ImageView iconTrumpet, @NonNull ImageView itemClose,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.activityText = activityText;
    this.gotoActivity = gotoActivity;
    this.iconTrumpet = iconTrumpet;
    this.itemClose = itemClose;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityMsgBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the view that was not found. For
    // example, a missing item_close leaves id at R.id.item_close.
    missingId: {
      id = R.id.activity_text;
      TextView activityText = ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
        break missingId;
      }

      id = R.id.goto_activity;
      ImageView gotoActivity = ViewBindings.findChildViewById(rootView, id);
      if (gotoActivity == null) {
        break missingId;
      }

      id = R.id.icon_trumpet;
      ImageView iconTrumpet = ViewBindings.findChildViewById(rootView, id);
      if (iconTrumpet == null) {
        break missingId;
      }

      id = R.id.item_close;
      ImageView itemClose = ViewBindings.findChildViewById(rootView, id);
      if (itemClose == null) {
        break missingId;
      }

      // rootLayout is the root cast rather than a looked-up child, so it has no null check; a root
      // of another type fails with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ItemActivityMsgBinding((ConstraintLayout) rootView, activityText, gotoActivity,
          iconTrumpet, itemClose, rootLayout);
    }
    // getResourceName converts the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
