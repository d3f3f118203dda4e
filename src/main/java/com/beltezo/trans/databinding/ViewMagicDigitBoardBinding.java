/*
 * Binds the magic digit board layout, a ConstraintLayout keypad, to typed fields: ten digit
 * buttons, buttons for add, subtract, dot, delete and a custom function, and three TextViews for
 * equal, ok and tips. inflate builds the layout, optionally attaches it to the parent, and hands
 * its root to bind. bind resolves all eighteen children by ID in one fixed sequence and either
 * returns a fully populated binding or throws naming the first ID it could not find.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class ViewMagicDigitBoardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button customFuncButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button dotButton;

  @NonNull
  public final Button eightButton;

  /**
   * equalText, okText and tipsText are typed as TextView rather than Button; because Button
   * extends TextView, a Button carrying one of these IDs still binds.
   */
  @NonNull
  public final TextView equalText;

  @NonNull
  public final Button fiveButton;

  @NonNull
  public final Button fourButton;

  @NonNull
  public final Button nineButton;

  @NonNull
  public final TextView okText;

  @NonNull
  public final Button oneButton;

  @NonNull
  public final Button sevenButton;

  @NonNull
  public final Button sixButton;

  @NonNull
  public final Button subtractButton;

  @NonNull
  public final Button threeButton;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final Button twoButton;

  @NonNull
  public final Button zeroButton;

  /**
   * Takes the root followed by the children in the same alphabetical-by-ID order bind uses; all
   * arguments are positional and many share the Button type, so swapping two digit buttons would
   * still compile.
   */
  public ViewMagicDigitBoardBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton,
      @NonNull Button customFuncButton, @NonNull Button deleteButton, @NonNull Button dotButton,
      @NonNull Button eightButton, @NonNull TextView equalText, @NonNull Button fiveButton,
      @NonNull Button fourButton, @NonNull Button nineButton, @NonNull TextView okText,
      @NonNull Button oneButton, @NonNull Button sevenButton, @NonNull Button sixButton,
      @NonNull Button subtractButton, @NonNull Button threeButton, @NonNull TextView tipsText,
      @NonNull Button twoButton, @NonNull Button zeroButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.customFuncButton = customFuncButton;
    this.deleteButton = deleteButton;
    this.dotButton = dotButton;
    this.eightButton = eightButton;
    this.equalText = equalText;
    this.fiveButton = fiveButton;
    this.fourButton = fourButton;
    this.nineButton = nineButton;
    this.okText = okText;
    this.oneButton = oneButton;
    this.sevenButton = sevenButton;
    this.sixButton = sixButton;
    this.subtractButton = subtractButton;
    this.threeButton = threeButton;
    this.tipsText = tipsText;
    this.twoButton = twoButton;
    this.zeroButton = zeroButton;
  }

  /**
   * Returns the ConstraintLayout root, the same view passed to bind; callers place it themselves
   * when inflate was called without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMagicDigitBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached below when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_magic_digit_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMagicDigitBoardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Lookups follow the alphabetical order of the IDs rather than keypad order, so if both seven
    // and two are absent the error names seven.
    missingId: {
      id = R.id.add;
      // Each assignment casts the generic result to the variable's type, so a view with this ID
      // but another class throws ClassCastException here instead of reaching the missing-ID
      // branch.
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.customFuncBtn;
      Button customFuncButton = ViewBindings.findChildViewById(rootView, id);
      if (customFuncButton == null) {
        break missingId;
      }

      id = R.id.delete;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.dot;
      Button dotButton = ViewBindings.findChildViewById(rootView, id);
      if (dotButton == null) {
        break missingId;
      }

      id = R.id.eight;
      Button eightButton = ViewBindings.findChildViewById(rootView, id);
      if (eightButton == null) {
        break missingId;
      }

      id = R.id.equal;
      TextView equalText = ViewBindings.findChildViewById(rootView, id);
      if (equalText == null) {
        break missingId;
      }

      id = R.id.five;
      Button fiveButton = ViewBindings.findChildViewById(rootView, id);
      if (fiveButton == null) {
        break missingId;
      }

      id = R.id.four;
      Button fourButton = ViewBindings.findChildViewById(rootView, id);
      if (fourButton == null) {
        break missingId;
      }

      id = R.id.nine;
      Button nineButton = ViewBindings.findChildViewById(rootView, id);
      if (nineButton == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.one;
      Button oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      id = R.id.seven;
      Button sevenButton = ViewBindings.findChildViewById(rootView, id);
      if (sevenButton == null) {
        break missingId;
      }

      id = R.id.six;
      Button sixButton = ViewBindings.findChildViewById(rootView, id);
      if (sixButton == null) {
        break missingId;
      }

      id = R.id.subtract;
      Button subtractButton = ViewBindings.findChildViewById(rootView, id);
      if (subtractButton == null) {
        break missingId;
      }

      id = R.id.three;
      Button threeButton = ViewBindings.findChildViewById(rootView, id);
      if (threeButton == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.two;
      Button twoButton = ViewBindings.findChildViewById(rootView, id);
      if (twoButton == null) {
        break missingId;
      }

      id = R.id.zero;
      Button zeroButton = ViewBindings.findChildViewById(rootView, id);
      if (zeroButton == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the ConstraintLayout cast assumes the
      // layout's root has that class.
      return new ViewMagicDigitBoardBinding((ConstraintLayout) rootView, addButton,
          customFuncButton, deleteButton, dotButton, eightButton, equalText, fiveButton, fourButton,
          nineButton, okText, oneButton, sevenButton, sixButton, subtractButton, threeButton,
          tipsText, twoButton, zeroButton);
    }
    // getResourceName converts the stored numeric ID into a readable package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
