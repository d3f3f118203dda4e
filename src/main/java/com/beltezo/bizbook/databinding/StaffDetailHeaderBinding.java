/*
 * Binds the staff detail header, whose ConstraintLayout root holds fourteen required views: an
 * avatar, name, phone and role texts, two label/value text pairs, a ChartView with its
 * SecondaryCell label, and several background, divider and arrow views. This class has no inflate
 * method; it only wraps an existing view through bind, which StaffDetailActivityBinding calls on
 * its included header view. bind resolves every child by ID in a fixed order and throws for the
 * first one missing, so a header binding either has all fields set or is not created.
 */
package com.beltezo.bizbook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.ChartView;
import com.beltezo.widget.imageview.CircleImageView;
import com.beltezo.widget.v12.SecondaryCell;

public final class StaffDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final ChartView chartView;

  @NonNull
  public final SecondaryCell chartViewLabelCell;

  @NonNull
  public final View divider;

  @NonNull
  public final View headerBg;

  @NonNull
  public final View headerBottomBg;

  @NonNull
  public final CircleImageView iconIv;

  @NonNull
  public final TextView leftLabelTv;

  @NonNull
  public final TextView leftValueTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView rightLabelTv;

  @NonNull
  public final TextView rightValueTv;

  @NonNull
  public final TextView roleTv;

  public StaffDetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIv,
      @NonNull ChartView chartView, @NonNull SecondaryCell chartViewLabelCell,
      @NonNull View divider, @NonNull View headerBg, @NonNull View headerBottomBg,
      @NonNull CircleImageView iconIv, @NonNull TextView leftLabelTv,
      @NonNull TextView leftValueTv, @NonNull TextView nameTv, @NonNull TextView phoneTv,
      @NonNull TextView rightLabelTv, @NonNull TextView rightValueTv, @NonNull TextView roleTv) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.chartView = chartView;
    this.chartViewLabelCell = chartViewLabelCell;
    this.divider = divider;
    this.headerBg = headerBg;
    this.headerBottomBg = headerBottomBg;
    this.iconIv = iconIv;
    this.leftLabelTv = leftLabelTv;
    this.leftValueTv = leftValueTv;
    this.nameTv = nameTv;
    this.phoneTv = phoneTv;
    this.rightLabelTv = rightLabelTv;
    this.rightValueTv = rightValueTv;
    this.roleTv = roleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the header's own root, not the activity root, since every child is searched
   * under it and it is cast to ConstraintLayout.
   */
  @NonNull
  public static StaffDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so breaking out reports the first absent view. For
    // example, if chartView and nameTv are both missing, the break happens at chartView and only
    // chartView is named.
    missingId: {
      id = R.id.arrowIv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.chartView;
      // The variable's type sets the cast inside the generic lookup. A view with this ID that is
      // not a ChartView throws ClassCastException rather than giving null.
      ChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.chartViewLabelCell;
      // The label cell is looked up by its own ID, separately from chartView, so each must exist
      // even though they are used together.
      SecondaryCell chartViewLabelCell = ViewBindings.findChildViewById(rootView, id);
      if (chartViewLabelCell == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerBg;
      View headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.headerBottomBg;
      View headerBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomBg == null) {
        break missingId;
      }

      id = R.id.iconIv;
      // The search runs over rootView's descendants, so views inside nested groups of the header
      // are found too.
      CircleImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.leftLabelTv;
      TextView leftLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (leftLabelTv == null) {
        break missingId;
      }

      id = R.id.leftValueTv;
      TextView leftValueTv = ViewBindings.findChildViewById(rootView, id);
      if (leftValueTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.rightLabelTv;
      TextView rightLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (rightLabelTv == null) {
        break missingId;
      }

      id = R.id.rightValueTv;
      TextView rightValueTv = ViewBindings.findChildViewById(rootView, id);
      if (rightValueTv == null) {
        break missingId;
      }

      id = R.id.roleTv;
      TextView roleTv = ViewBindings.findChildViewById(rootView, id);
      if (roleTv == null) {
        break missingId;
      }

      // The constructor arguments follow the same order as the lookups. The cast requires the
      // header root to be a ConstraintLayout.
      return new StaffDetailHeaderBinding((ConstraintLayout) rootView, arrowIv, chartView,
          chartViewLabelCell, divider, headerBg, headerBottomBg, iconIv, leftLabelTv, leftValueTv,
          nameTv, phoneTv, rightLabelTv, rightValueTv, roleTv);
    }
    // Reached only by a break. The ID is mapped to its resource name, and the NullPointerException
    // propagates out of StaffDetailActivityBinding.bind when that method is the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
