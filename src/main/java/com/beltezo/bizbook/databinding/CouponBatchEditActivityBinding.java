/*
 * Binds the coupon batch editing screen. inflate builds coupon_batch_edit_activity, and bind
 * resolves seventeen required children under its root. There are eight LabelCell fields, seven of
 * them paired with a View whose id ends in Line, plus two buttons of different classes. bind
 * stores each id in the shared id variable before looking it up, so a break out of the labelled
 * block leaves the absent id there for the NullPointerException message. An instance exists only
 * when all seventeen views were found, so every field is non-null.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class CouponBatchEditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as SuiMinorButton, unlike saveBtn, so the view under addOtherBtn must be of this
   * class.
   */
  @NonNull
  public final SuiMinorButton addOtherBtn;

  @NonNull
  public final LabelCell beginTimeCell;

  @NonNull
  public final View beginTimeLine;

  @NonNull
  public final LabelCell conditionCell;

  @NonNull
  public final View conditionLine;

  @NonNull
  public final LabelCell countCell;

  @NonNull
  public final View countLine;

  @NonNull
  public final LabelCell endTimeCell;

  @NonNull
  public final View endTimeLine;

  @NonNull
  public final LabelCell nameCell;

  @NonNull
  public final View nameLine;

  /**
   * The only LabelCell with no matching Line view.
   */
  @NonNull
  public final LabelCell noticeCell;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final LabelCell typeCell;

  @NonNull
  public final View typeLine;

  @NonNull
  public final LabelCell valueCell;

  @NonNull
  public final View valueLine;

  /**
   * Parameters follow the alphabetical id order bind uses; many share the type View or LabelCell,
   * so swapping two of them still compiles but binds the wrong views.
   */
  public CouponBatchEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuiMinorButton addOtherBtn, @NonNull LabelCell beginTimeCell,
      @NonNull View beginTimeLine, @NonNull LabelCell conditionCell, @NonNull View conditionLine,
      @NonNull LabelCell countCell, @NonNull View countLine, @NonNull LabelCell endTimeCell,
      @NonNull View endTimeLine, @NonNull LabelCell nameCell, @NonNull View nameLine,
      @NonNull LabelCell noticeCell, @NonNull SuiMainButton saveBtn, @NonNull LabelCell typeCell,
      @NonNull View typeLine, @NonNull LabelCell valueCell, @NonNull View valueLine) {
    this.rootView = rootView;
    this.addOtherBtn = addOtherBtn;
    this.beginTimeCell = beginTimeCell;
    this.beginTimeLine = beginTimeLine;
    this.conditionCell = conditionCell;
    this.conditionLine = conditionLine;
    this.countCell = countCell;
    this.countLine = countLine;
    this.endTimeCell = endTimeCell;
    this.endTimeLine = endTimeLine;
    this.nameCell = nameCell;
    this.nameLine = nameLine;
    this.noticeCell = noticeCell;
    this.saveBtn = saveBtn;
    this.typeCell = typeCell;
    this.typeLine = typeLine;
    this.valueCell = valueCell;
    this.valueLine = valueLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBatchEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponBatchEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated view while parent supplies only layout params; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.coupon_batch_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponBatchEditActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are tried in the order written, and the first absent one is the one named, even if
      // later ones are missing too.
      id = R.id.addOtherBtn;
      SuiMinorButton addOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (addOtherBtn == null) {
        break missingId;
      }

      id = R.id.beginTimeCell;
      LabelCell beginTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (beginTimeCell == null) {
        break missingId;
      }

      id = R.id.beginTimeLine;
      View beginTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (beginTimeLine == null) {
        break missingId;
      }

      id = R.id.conditionCell;
      LabelCell conditionCell = ViewBindings.findChildViewById(rootView, id);
      if (conditionCell == null) {
        break missingId;
      }

      id = R.id.conditionLine;
      View conditionLine = ViewBindings.findChildViewById(rootView, id);
      if (conditionLine == null) {
        break missingId;
      }

      id = R.id.countCell;
      LabelCell countCell = ViewBindings.findChildViewById(rootView, id);
      if (countCell == null) {
        break missingId;
      }

      id = R.id.countLine;
      View countLine = ViewBindings.findChildViewById(rootView, id);
      if (countLine == null) {
        break missingId;
      }

      id = R.id.endTimeCell;
      LabelCell endTimeCell = ViewBindings.findChildViewById(rootView, id);
      if (endTimeCell == null) {
        break missingId;
      }

      id = R.id.endTimeLine;
      View endTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLine == null) {
        break missingId;
      }

      id = R.id.nameCell;
      LabelCell nameCell = ViewBindings.findChildViewById(rootView, id);
      if (nameCell == null) {
        break missingId;
      }

      id = R.id.nameLine;
      View nameLine = ViewBindings.findChildViewById(rootView, id);
      if (nameLine == null) {
        break missingId;
      }

      id = R.id.noticeCell;
      LabelCell noticeCell = ViewBindings.findChildViewById(rootView, id);
      if (noticeCell == null) {
        break missingId;
      }

      // A view under saveBtn that is not a SuiMainButton fails the assignment with
      // ClassCastException instead of reaching this null check.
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

      // If typeLine alone is missing, the first fourteen lookups pass and this fifteenth one
      // breaks out, so the message names typeLine.
      id = R.id.typeLine;
      View typeLine = ViewBindings.findChildViewById(rootView, id);
      if (typeLine == null) {
        break missingId;
      }

      id = R.id.valueCell;
      LabelCell valueCell = ViewBindings.findChildViewById(rootView, id);
      if (valueCell == null) {
        break missingId;
      }

      id = R.id.valueLine;
      View valueLine = ViewBindings.findChildViewById(rootView, id);
      if (valueLine == null) {
        break missingId;
      }

      // The root cast runs only after all lookups, so a root of the wrong type surfaces as
      // ClassCastException only when every id is present.
      return new CouponBatchEditActivityBinding((ConstraintLayout) rootView, addOtherBtn,
          beginTimeCell, beginTimeLine, conditionCell, conditionLine, countCell, countLine,
          endTimeCell, endTimeLine, nameCell, nameLine, noticeCell, saveBtn, typeCell, typeLine,
          valueCell, valueLine);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
