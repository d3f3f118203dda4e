/*
 * Binds a bottom bar made of a ConstraintLayout with three buttons of different Sui button types.
 * It offers only bind and no inflate, so it works on a view that already exists, as
 * OrderDetailActivityBinding.bind does for its included bottom bar. bind finds delBtn, refundBtn
 * and smallDelBtn in that order and throws on the first one missing.
 */
package com.beltezo.bizbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.ixterio.ui.btn.SuiButton;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiWarnButton;

public final class OrderOpBottomItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SuiButton delBtn;

  @NonNull
  public final SuiMainButton refundBtn;

  @NonNull
  public final SuiWarnButton smallDelBtn;

  public OrderOpBottomItemBinding(@NonNull ConstraintLayout rootView, @NonNull SuiButton delBtn,
      @NonNull SuiMainButton refundBtn, @NonNull SuiWarnButton smallDelBtn) {
    this.rootView = rootView;
    this.delBtn = delBtn;
    this.refundBtn = refundBtn;
    this.smallDelBtn = smallDelBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderOpBottomItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.delBtn;
      // The generic result is cast to the variable's type, so a view with this id but of another
      // class fails with a ClassCastException rather than returning null.
      SuiButton delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.refundBtn;
      SuiMainButton refundBtn = ViewBindings.findChildViewById(rootView, id);
      if (refundBtn == null) {
        break missingId;
      }

      id = R.id.smallDelBtn;
      SuiWarnButton smallDelBtn = ViewBindings.findChildViewById(rootView, id);
      if (smallDelBtn == null) {
        break missingId;
      }

      return new OrderOpBottomItemBinding((ConstraintLayout) rootView, delBtn, refundBtn,
          smallDelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
