/*
 * Holds typed references to the children of the bottom sum bar layout, which this class never
 * inflates. A parent binding finds the included view and passes it to bind. bind looks up eight
 * child ids under that root in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. Otherwise it builds an instance whose every field is
 * non-null. The root must be a ConstraintLayout, or the final cast throws.
 */
package com.beltezo.bizbook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ChooseProductBottomSumLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final SuiMainButton okBtn;

  @NonNull
  public final TextView pendingCountTv;

  @NonNull
  public final TextView pendingTv;

  /**
   * Found under id shoppingCartIv; the field name differs from the id.
   */
  @NonNull
  public final ImageView shoppingCartIcon;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView sumLabelTv;

  /**
   * Declared as AppCompatTextView, so the view under id sumTv must be that class or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView sumTv;

  public ChooseProductBottomSumLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countTv, @NonNull SuiMainButton okBtn, @NonNull TextView pendingCountTv,
      @NonNull TextView pendingTv, @NonNull ImageView shoppingCartIcon, @NonNull Space space,
      @NonNull TextView sumLabelTv, @NonNull AppCompatTextView sumTv) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.okBtn = okBtn;
    this.pendingCountTv = pendingCountTv;
    this.pendingTv = pendingTv;
    this.shoppingCartIcon = shoppingCartIcon;
    this.space = space;
    this.sumLabelTv = sumLabelTv;
    this.sumTv = sumTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseProductBottomSumLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.okBtn;
      SuiMainButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.pendingCountTv;
      TextView pendingCountTv = ViewBindings.findChildViewById(rootView, id);
      if (pendingCountTv == null) {
        break missingId;
      }

      id = R.id.pendingTv;
      TextView pendingTv = ViewBindings.findChildViewById(rootView, id);
      if (pendingTv == null) {
        break missingId;
      }

      // The id here is shoppingCartIv even though the local and field are named shoppingCartIcon.
      id = R.id.shoppingCartIv;
      ImageView shoppingCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartIcon == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.sumLabelTv;
      TextView sumLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (sumLabelTv == null) {
        break missingId;
      }

      id = R.id.sumTv;
      AppCompatTextView sumTv = ViewBindings.findChildViewById(rootView, id);
      if (sumTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; if pendingTv and sumTv are both
      // absent, the message names pendingTv because it is checked first.
      return new ChooseProductBottomSumLayoutBinding((ConstraintLayout) rootView, countTv, okBtn,
          pendingCountTv, pendingTv, shoppingCartIcon, space, sumLabelTv, sumTv);
    }
    // The id left from the last assignment before the break is the missing one, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
