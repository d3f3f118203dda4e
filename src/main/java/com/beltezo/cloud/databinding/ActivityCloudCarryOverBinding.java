/*
 * Provides typed, final references to the ten child views of the activity_cloud_carry_over layout,
 * whose root is a NestedScrollView. The views include a name EditText, several TextViews, a
 * RecyclerView, a ComposeView, an arrow ImageView, a LinearLayout with its own tip text, and a
 * SuiMainButton. Both inflate overloads produce the view tree and pass it to bind. bind checks
 * each id in declaration order and builds the binding only when all ten are present. The class
 * sets no text, data or listeners on these views.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityCloudCarryOverBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final EditText bookNewNameEt;

  @NonNull
  public final RecyclerView carryOverRv;

  @NonNull
  public final TextView carryOverTimeTv;

  @NonNull
  public final TextView carryOverTipTv;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView newBookNameTitleTv;

  @NonNull
  public final ImageView rightArrowIv;

  @NonNull
  public final LinearLayout spaceTipLl;

  @NonNull
  public final TextView spaceTipTv;

  @NonNull
  public final SuiMainButton startCarryOverBtn;

  /**
   * Arguments are stored as given, with no null check, so bind is the way to get an instance whose
   * fields all come from one root.
   */
  public ActivityCloudCarryOverBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText bookNewNameEt, @NonNull RecyclerView carryOverRv,
      @NonNull TextView carryOverTimeTv, @NonNull TextView carryOverTipTv,
      @NonNull ComposeView composeView, @NonNull TextView newBookNameTitleTv,
      @NonNull ImageView rightArrowIv, @NonNull LinearLayout spaceTipLl,
      @NonNull TextView spaceTipTv, @NonNull SuiMainButton startCarryOverBtn) {
    this.rootView = rootView;
    this.bookNewNameEt = bookNewNameEt;
    this.carryOverRv = carryOverRv;
    this.carryOverTimeTv = carryOverTimeTv;
    this.carryOverTipTv = carryOverTipTv;
    this.composeView = composeView;
    this.newBookNameTitleTv = newBookNameTitleTv;
    this.rightArrowIv = rightArrowIv;
    this.spaceTipLl = spaceTipLl;
    this.spaceTipTv = spaceTipTv;
    this.startCarryOverBtn = startCarryOverBtn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCarryOverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCarryOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the inflater's layout params; the actual attach, if requested,
    // is the addView call just below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_carry_over, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCarryOverBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The EditText is the first lookup, so its absence is reported ahead of any other missing
      // view.
      id = R.id.bookNewNameEt;
      EditText bookNewNameEt = ViewBindings.findChildViewById(rootView, id);
      if (bookNewNameEt == null) {
        break missingId;
      }

      id = R.id.carryOverRv;
      RecyclerView carryOverRv = ViewBindings.findChildViewById(rootView, id);
      if (carryOverRv == null) {
        break missingId;
      }

      id = R.id.carryOverTimeTv;
      TextView carryOverTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (carryOverTimeTv == null) {
        break missingId;
      }

      id = R.id.carryOverTipTv;
      TextView carryOverTipTv = ViewBindings.findChildViewById(rootView, id);
      if (carryOverTipTv == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.newBookNameTitleTv;
      TextView newBookNameTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (newBookNameTitleTv == null) {
        break missingId;
      }

      id = R.id.rightArrowIv;
      ImageView rightArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIv == null) {
        break missingId;
      }

      // spaceTipLl and spaceTipTv are checked as two separate required views, and each is searched
      // from the root.
      id = R.id.spaceTipLl;
      LinearLayout spaceTipLl = ViewBindings.findChildViewById(rootView, id);
      if (spaceTipLl == null) {
        break missingId;
      }

      id = R.id.spaceTipTv;
      TextView spaceTipTv = ViewBindings.findChildViewById(rootView, id);
      if (spaceTipTv == null) {
        break missingId;
      }

      id = R.id.startCarryOverBtn;
      SuiMainButton startCarryOverBtn = ViewBindings.findChildViewById(rootView, id);
      if (startCarryOverBtn == null) {
        break missingId;
      }

      // The cast needs a NestedScrollView root; it runs after all ten lookups, so a wrong root
      // type shows up as a ClassCastException rather than as a missing-view error.
      return new ActivityCloudCarryOverBinding((NestedScrollView) rootView, bookNewNameEt,
          carryOverRv, carryOverTimeTv, carryOverTipTv, composeView, newBookNameTitleTv,
          rightArrowIv, spaceTipLl, spaceTipTv, startCarryOverBtn);
    }
    // For example, with carryOverTimeTv and spaceTipTv both absent, the block stops at
    // carryOverTimeTv, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
