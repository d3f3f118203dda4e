/*
 * Gives code typed, already-found references to the views of the staff_edit_activity layout. The
 * inflate overloads build the tree from that layout and pass its root to bind. bind looks up
 * nineteen child views by resource id in a fixed order and, only when every one is found, hands
 * them with the root to the constructor. The fields are final and set once, so a binding stays
 * tied to the tree it was built from. If any child is absent, bind throws a NullPointerException
 * naming the first missing id instead of returning.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.imageview.CircleImageView;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.ui.btn.SuiButton;

/**
 * Implements ViewBinding so code working with any binding can reach the root through getRoot;
 * callers read the public final fields directly.
 */
public final class StaffEditActivityBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts its argument to ConstraintLayout, so a root of another type
   * fails with ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, like every ...BottomDivider field and roleBg, so only View methods are
   * reachable on it without a cast.
   */
  @NonNull
  public final View avatarBottomDivider;

  @NonNull
  public final TextView avatarTv;

  @NonNull
  public final GenericTextCell commissionCell;

  @NonNull
  public final SuiButton deleteTv;

  @NonNull
  public final CircleImageView iconIv;

  @NonNull
  public final View levelBottomDivider;

  @NonNull
  public final View nicknameBottomDivider;

  @NonNull
  public final GenericTextCell nicknameCell;

  @NonNull
  public final GenericTextCell phoneCell;

  @NonNull
  public final ImageView roleArrowIv;

  @NonNull
  public final View roleBg;

  @NonNull
  public final TextView roleLabelTv;

  @NonNull
  public final TextView roleValueTv;

  @NonNull
  public final View serveTimeBottomDivider;

  @NonNull
  public final GenericTextCell serveTimeCell;

  @NonNull
  public final View serviceBottomDivider;

  @NonNull
  public final GenericTextCell serviceCell;

  @NonNull
  public final View workTimeBottomDivider;

  @NonNull
  public final GenericTextCell workTimeCell;

  public StaffEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View avatarBottomDivider, @NonNull TextView avatarTv,
      @NonNull GenericTextCell commissionCell, @NonNull SuiButton deleteTv,
      @NonNull CircleImageView iconIv, @NonNull View levelBottomDivider,
      @NonNull View nicknameBottomDivider, @NonNull GenericTextCell nicknameCell,
      @NonNull GenericTextCell phoneCell, @NonNull ImageView roleArrowIv, @NonNull View roleBg,
      @NonNull TextView roleLabelTv, @NonNull TextView roleValueTv,
      @NonNull View serveTimeBottomDivider, @NonNull GenericTextCell serveTimeCell,
      @NonNull View serviceBottomDivider, @NonNull GenericTextCell serviceCell,
      @NonNull View workTimeBottomDivider, @NonNull GenericTextCell workTimeCell) {
    this.rootView = rootView;
    this.avatarBottomDivider = avatarBottomDivider;
    this.avatarTv = avatarTv;
    this.commissionCell = commissionCell;
    this.deleteTv = deleteTv;
    this.iconIv = iconIv;
    this.levelBottomDivider = levelBottomDivider;
    this.nicknameBottomDivider = nicknameBottomDivider;
    this.nicknameCell = nicknameCell;
    this.phoneCell = phoneCell;
    this.roleArrowIv = roleArrowIv;
    this.roleBg = roleBg;
    this.roleLabelTv = roleLabelTv;
    this.roleValueTv = roleValueTv;
    this.serveTimeBottomDivider = serveTimeBottomDivider;
    this.serveTimeCell = serveTimeCell;
    this.serviceBottomDivider = serviceBottomDivider;
    this.serviceCell = serviceCell;
    this.workTimeBottomDivider = workTimeBottomDivider;
    this.workTimeCell = workTimeCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and the caller must place the root itself.
   */
  @NonNull
  public static StaffEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false for attachToRoot even when attaching, so the parent only supplies layout params
   * and LayoutInflater returns the layout's own root rather than the parent; the root is then
   * added by hand.
   */
  @NonNull
  public static StaffEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.staff_edit_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only finds views and never creates them, so rootView must already hold the staff_edit_activity
   * tree.
   */
  @NonNull
  public static StaffEditActivityBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a break leaves the block it still holds the id of the
    // view that was not found.
    int id;
    // Any failed lookup breaks past the return to the error path. For example, if avatarTv is
    // absent, avatarBottomDivider is found, id becomes R.id.avatarTv, the lookup yields null and
    // the break skips the remaining seventeen lookups, so only the first missing view is reported.
    missingId: {
      id = R.id.avatarBottomDivider;
      View avatarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarBottomDivider == null) {
        break missingId;
      }

      id = R.id.avatarTv;
      TextView avatarTv = ViewBindings.findChildViewById(rootView, id);
      if (avatarTv == null) {
        break missingId;
      }

      id = R.id.commissionCell;
      GenericTextCell commissionCell = ViewBindings.findChildViewById(rootView, id);
      if (commissionCell == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      SuiButton deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      CircleImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.levelBottomDivider;
      View levelBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (levelBottomDivider == null) {
        break missingId;
      }

      id = R.id.nicknameBottomDivider;
      View nicknameBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (nicknameBottomDivider == null) {
        break missingId;
      }

      id = R.id.nicknameCell;
      GenericTextCell nicknameCell = ViewBindings.findChildViewById(rootView, id);
      if (nicknameCell == null) {
        break missingId;
      }

      id = R.id.phoneCell;
      GenericTextCell phoneCell = ViewBindings.findChildViewById(rootView, id);
      if (phoneCell == null) {
        break missingId;
      }

      id = R.id.roleArrowIv;
      ImageView roleArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (roleArrowIv == null) {
        break missingId;
      }

      id = R.id.roleBg;
      View roleBg = ViewBindings.findChildViewById(rootView, id);
      if (roleBg == null) {
        break missingId;
      }

      id = R.id.roleLabelTv;
      TextView roleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (roleLabelTv == null) {
        break missingId;
      }

      id = R.id.roleValueTv;
      TextView roleValueTv = ViewBindings.findChildViewById(rootView, id);
      if (roleValueTv == null) {
        break missingId;
      }

      id = R.id.serveTimeBottomDivider;
      View serveTimeBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (serveTimeBottomDivider == null) {
        break missingId;
      }

      id = R.id.serveTimeCell;
      GenericTextCell serveTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (serveTimeCell == null) {
        break missingId;
      }

      id = R.id.serviceBottomDivider;
      View serviceBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (serviceBottomDivider == null) {
        break missingId;
      }

      id = R.id.serviceCell;
      GenericTextCell serviceCell = ViewBindings.findChildViewById(rootView, id);
      if (serviceCell == null) {
        break missingId;
      }

      id = R.id.workTimeBottomDivider;
      View workTimeBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (workTimeBottomDivider == null) {
        break missingId;
      }

      id = R.id.workTimeCell;
      GenericTextCell workTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (workTimeCell == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; argument order must match the
      // constructor's parameter order, since several parameters share a type and a swap would
      // still compile.
      return new StaffEditActivityBinding((ConstraintLayout) rootView, avatarBottomDivider,
          avatarTv, commissionCell, deleteTv, iconIv, levelBottomDivider, nicknameBottomDivider,
          nicknameCell, phoneCell, roleArrowIv, roleBg, roleLabelTv, roleValueTv,
          serveTimeBottomDivider, serveTimeCell, serviceBottomDivider, serviceCell,
          workTimeBottomDivider, workTimeCell);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message
    // identifies the view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child ends here as a NullPointerException; this path returns nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
