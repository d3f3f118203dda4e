/*
 * Gives code typed references to the views of the staff_info_activity layout. inflate builds the
 * tree from that layout and passes the root to bind. bind looks up nine child views by resource id
 * in a fixed order and constructs the binding only when each is found. Role is held in a single
 * GenericTextCell, roleCell. A missing child makes bind throw a NullPointerException naming the
 * first absent id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Implements ViewBinding; the public final fields are set once by the constructor and read
 * directly by callers.
 */
public final class StaffInfoActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View avatarBottomDivider;

  @NonNull
  public final TextView avatarTv;

  @NonNull
  public final SuiButton deleteTv;

  @NonNull
  public final CircleImageView iconIv;

  @NonNull
  public final View nicknameBottomDivider;

  @NonNull
  public final GenericTextCell nicknameCell;

  @NonNull
  public final View phoneBottomDivider;

  @NonNull
  public final GenericTextCell phoneCell;

  @NonNull
  public final GenericTextCell roleCell;

  /**
   * Assigns each argument without checks; bind is the path that guarantees every view is present.
   */
  public StaffInfoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View avatarBottomDivider, @NonNull TextView avatarTv, @NonNull SuiButton deleteTv,
      @NonNull CircleImageView iconIv, @NonNull View nicknameBottomDivider,
      @NonNull GenericTextCell nicknameCell, @NonNull View phoneBottomDivider,
      @NonNull GenericTextCell phoneCell, @NonNull GenericTextCell roleCell) {
    this.rootView = rootView;
    this.avatarBottomDivider = avatarBottomDivider;
    this.avatarTv = avatarTv;
    this.deleteTv = deleteTv;
    this.iconIv = iconIv;
    this.nicknameBottomDivider = nicknameBottomDivider;
    this.nicknameCell = nicknameCell;
    this.phoneBottomDivider = phoneBottomDivider;
    this.phoneCell = phoneCell;
    this.roleCell = roleCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so root layout_ attributes have no container to resolve against and
   * the caller must add the root.
   */
  @NonNull
  public static StaffInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the layout's own root is returned; it is added with addView only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static StaffInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.staff_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffInfoActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it names the view that was not found.
    int id;
    // A null lookup breaks to the error path. For example, with phoneCell absent, the seven
    // earlier lookups succeed, id is R.id.phoneCell, and roleCell is never searched.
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

      id = R.id.phoneBottomDivider;
      View phoneBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneBottomDivider == null) {
        break missingId;
      }

      id = R.id.phoneCell;
      GenericTextCell phoneCell = ViewBindings.findChildViewById(rootView, id);
      if (phoneCell == null) {
        break missingId;
      }

      id = R.id.roleCell;
      GenericTextCell roleCell = ViewBindings.findChildViewById(rootView, id);
      if (roleCell == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new StaffInfoActivityBinding((ConstraintLayout) rootView, avatarBottomDivider,
          avatarTv, deleteTv, iconIv, nicknameBottomDivider, nicknameCell, phoneBottomDivider,
          phoneCell, roleCell);
    }
    // Resolves the id to its resource name so the exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
