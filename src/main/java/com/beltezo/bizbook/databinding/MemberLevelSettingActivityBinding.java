/*
 * Wraps the member_level_setting_activity layout, giving typed access to nine child views under a
 * ConstraintLayout root: two buttons, a constraint Group, a wheel view, two plain divider views
 * and three LabelCell rows. inflate builds the tree, bind finds every child by id, and the
 * constructor simply stores them. bind returns a binding only when all nine lookups succeed; the
 * first absent id ends the search and is reported in the thrown exception.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.OneLevelWheelV12View;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class MemberLevelSettingActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SuiMinorButton addBtn;

  /**
   * A ConstraintLayout Group, which controls the visibility of the views it references rather than
   * showing content of its own.
   */
  @NonNull
  public final Group bottomBtn;

  @NonNull
  public final OneLevelWheelV12View bottomWheelView;

  /**
   * Typed as plain View, so only generic View methods are available without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LabelCell nameCell;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final LabelCell typeCell;

  @NonNull
  public final LabelCell valueCell;

  public MemberLevelSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuiMinorButton addBtn, @NonNull Group bottomBtn,
      @NonNull OneLevelWheelV12View bottomWheelView, @NonNull View divider1,
      @NonNull View divider2, @NonNull LabelCell nameCell, @NonNull SuiMainButton saveBtn,
      @NonNull LabelCell typeCell, @NonNull LabelCell valueCell) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.bottomBtn = bottomBtn;
    this.bottomWheelView = bottomWheelView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.nameCell = nameCell;
    this.saveBtn = saveBtn;
    this.typeCell = typeCell;
    this.valueCell = valueCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberLevelSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberLevelSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only contributes layout params here. Attachment happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.member_level_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberLevelSettingActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Checks run in field order, addBtn through valueCell. If, for example, divider2 and
      // typeCell are both absent, the break occurs at divider2, so nameCell, saveBtn, typeCell and
      // valueCell are never searched and only divider2 is named.
      id = R.id.addBtn;
      SuiMinorButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.bottomBtn;
      Group bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.bottomWheelView;
      OneLevelWheelV12View bottomWheelView = ViewBindings.findChildViewById(rootView, id);
      if (bottomWheelView == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.nameCell;
      LabelCell nameCell = ViewBindings.findChildViewById(rootView, id);
      if (nameCell == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.typeCell;
      LabelCell typeCell = ViewBindings.findChildViewById(rootView, id);
      if (typeCell == null) {
        break missingId;
      }

      id = R.id.valueCell;
      LabelCell valueCell = ViewBindings.findChildViewById(rootView, id);
      if (valueCell == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the field order. Swapping two
      // same-typed ones such as typeCell and valueCell would still compile but bind the wrong
      // rows.
      return new MemberLevelSettingActivityBinding((ConstraintLayout) rootView, addBtn, bottomBtn,
          bottomWheelView, divider1, divider2, nameCell, saveBtn, typeCell, valueCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
