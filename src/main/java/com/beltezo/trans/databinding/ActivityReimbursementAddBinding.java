/*
 * Binds the activity_reimbursement_add layout: a FrameLayout root plus eighteen views found by id.
 * They are seven TextViews, two EditTexts, two LinearLayout containers, a ConstraintLayout, a
 * RecyclerView, a FrameLayout with its Button and three plain View children. inflate creates the
 * view tree and hands it to bind. bind checks the children in a fixed order and returns a fully
 * populated binding, or throws a NullPointerException naming the first id it could not find.
 * getRoot exposes the FrameLayout as the top of the tree.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class ActivityReimbursementAddBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final ConstraintLayout bottomContainerCl;

  @NonNull
  public final TextView createTv;

  @NonNull
  public final FrameLayout dateWheelFl;

  @NonNull
  public final Button dateWheelOkBtn;

  /**
   * Declared as plain View, so only View methods are reachable without a cast; the same holds for
   * line1 and line2.
   */
  @NonNull
  public final View dradientBgV;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final TextView numTv;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView reimbursememtList;

  @NonNull
  public final EditText reimbursementNameEdit;

  @NonNull
  public final TextView reimbursementNameTitle;

  @NonNull
  public final LinearLayout remarkContainerLl;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final LinearLayout timeContainerLl;

  @NonNull
  public final TextView timeTv;

  /**
   * Parameters follow bind's lookup order, but nothing here checks them against ids, so swapping
   * two of the same type, such as moreTv and numTv, still compiles.
   */
  public ActivityReimbursementAddBinding(@NonNull FrameLayout rootView, @NonNull TextView amountTv,
      @NonNull ConstraintLayout bottomContainerCl, @NonNull TextView createTv,
      @NonNull FrameLayout dateWheelFl, @NonNull Button dateWheelOkBtn, @NonNull View dradientBgV,
      @NonNull View line1, @NonNull View line2, @NonNull TextView moreTv, @NonNull TextView numTv,
      @NonNull RecyclerView recyclerview, @NonNull TextView reimbursememtList,
      @NonNull EditText reimbursementNameEdit, @NonNull TextView reimbursementNameTitle,
      @NonNull LinearLayout remarkContainerLl, @NonNull EditText remarkEdit,
      @NonNull LinearLayout timeContainerLl, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.bottomContainerCl = bottomContainerCl;
    this.createTv = createTv;
    this.dateWheelFl = dateWheelFl;
    this.dateWheelOkBtn = dateWheelOkBtn;
    this.dradientBgV = dradientBgV;
    this.line1 = line1;
    this.line2 = line2;
    this.moreTv = moreTv;
    this.numTv = numTv;
    this.recyclerview = recyclerview;
    this.reimbursememtList = reimbursememtList;
    this.reimbursementNameEdit = reimbursementNameEdit;
    this.reimbursementNameTitle = reimbursementNameTitle;
    this.remarkContainerLl = remarkContainerLl;
    this.remarkEdit = remarkEdit;
    this.timeContainerLl = timeContainerLl;
    this.timeTv = timeTv;
  }

  /**
   * Returns the FrameLayout stored at construction, which is the same object inflate produced and
   * bind cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReimbursementAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, leaving the root without
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReimbursementAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root itself; with
    // attachToParent true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_reimbursement_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReimbursementAddBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still set to the view that failed.
    missingId: {
      // findChildViewById searches only below rootView, not rootView itself, and returns null when
      // rootView is not a ViewGroup, which would end the bind at this first lookup.
      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.bottom_container_cl;
      ConstraintLayout bottomContainerCl = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerCl == null) {
        break missingId;
      }

      id = R.id.create_tv;
      TextView createTv = ViewBindings.findChildViewById(rootView, id);
      if (createTv == null) {
        break missingId;
      }

      id = R.id.dateWheel_fl;
      FrameLayout dateWheelFl = ViewBindings.findChildViewById(rootView, id);
      if (dateWheelFl == null) {
        break missingId;
      }

      id = R.id.dateWheel_ok_btn;
      Button dateWheelOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dateWheelOkBtn == null) {
        break missingId;
      }

      id = R.id.dradient_bg_v;
      View dradientBgV = ViewBindings.findChildViewById(rootView, id);
      if (dradientBgV == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.reimbursememt_list;
      TextView reimbursememtList = ViewBindings.findChildViewById(rootView, id);
      if (reimbursememtList == null) {
        break missingId;
      }

      id = R.id.reimbursement_name_edit;
      EditText reimbursementNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (reimbursementNameEdit == null) {
        break missingId;
      }

      id = R.id.reimbursement_name_title;
      TextView reimbursementNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (reimbursementNameTitle == null) {
        break missingId;
      }

      id = R.id.remark_container_ll;
      LinearLayout remarkContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (remarkContainerLl == null) {
        break missingId;
      }

      id = R.id.remark_edit;
      EditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.time_container_ll;
      LinearLayout timeContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (timeContainerLl == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ActivityReimbursementAddBinding((FrameLayout) rootView, amountTv,
          bottomContainerCl, createTv, dateWheelFl, dateWheelOkBtn, dradientBgV, line1, line2, moreTv,
          numTv, recyclerview, reimbursememtList, reimbursementNameEdit, reimbursementNameTitle,
          remarkContainerLl, remarkEdit, timeContainerLl, timeTv);
    }
    // getResourceName turns the numeric id into a full name of the form package:type/entry, so a
    // missing remark_edit is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
