/*
 * Binds the views of a keypad layout whose root is a LinearLayout. bind finds the display TextView
 * and the NewDigitInputPanelV12 by id and passes them, with the root, to the constructor; getRoot
 * returns that root. A missing child ends the lookup and throws a NullPointerException naming its
 * id.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.NewDigitInputPanelV12;

public final class BudgetKeypadUiV12Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView budgetKeypadDisplayTv;

  @NonNull
  public final LinearLayout keypadLayout;

  @NonNull
  public final NewDigitInputPanelV12 digitKeypad;

  public BudgetKeypadUiV12Binding(@NonNull LinearLayout rootView,
      @NonNull TextView budgetKeypadDisplayTv, @NonNull LinearLayout keypadLayout,
      @NonNull NewDigitInputPanelV12 digitKeypad) {
    this.rootView = rootView;
    this.budgetKeypadDisplayTv = budgetKeypadDisplayTv;
    this.keypadLayout = keypadLayout;
    this.digitKeypad = digitKeypad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BudgetKeypadUiV12Binding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id.
    int id;
    missingId: {
      id = R.id.budget_keypad_display_tv;
      TextView budgetKeypadDisplayTv = ViewBindings.findChildViewById(rootView, id);
      if (budgetKeypadDisplayTv == null) {
        break missingId;
      }

      // keypadLayout is not looked up by id. It is the root view itself cast to LinearLayout, so
      // the rootView and keypadLayout fields point to the same object.
      LinearLayout keypadLayout = (LinearLayout) rootView;

      id = R.id.digitKeypad;
      NewDigitInputPanelV12 digitKeypad = ViewBindings.findChildViewById(rootView, id);
      if (digitKeypad == null) {
        break missingId;
      }

      return new BudgetKeypadUiV12Binding((LinearLayout) rootView, budgetKeypadDisplayTv,
          keypadLayout, digitKeypad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
