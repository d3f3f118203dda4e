/*
 * Binds the ui_kit_label_cell layout, whose root is a ConstraintLayout, to an arrow, a bottom
 * line, an icon, a label, an EditText and main and secondary text views. inflate creates the tree,
 * attaches it to a parent only if asked, and delegates to bind. bind looks up the seven children
 * in a fixed order and either builds the binding or throws with the resource name of the first
 * missing id.
 */
package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.R;

public final class UiKitLabelCellBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Several field names differ from the ids they are bound from: arrow from arrowIv, icon from
   * iconIv, mainText from mainTv and subText from subTv.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelTv;

  /**
   * The layout must provide both mainEt and mainTv; each is required, so removing either one makes
   * bind throw.
   */
  @NonNull
  public final EditText mainEt;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView subText;

  public UiKitLabelCellBinding(@NonNull ConstraintLayout root, @NonNull ImageView arrow,
      @NonNull View bottomLine, @NonNull ImageView icon, @NonNull TextView labelTv,
      @NonNull EditText mainEt, @NonNull TextView mainText, @NonNull TextView subText) {
    this.root = root;
    this.arrow = arrow;
    this.bottomLine = bottomLine;
    this.icon = icon;
    this.labelTv = labelTv;
    this.mainEt = mainEt;
    this.mainText = mainText;
    this.subText = subText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UiKitLabelCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets the inflater take layout params from parent without attaching;
    // the addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.ui_kit_label_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitLabelCellBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so breaking out leaves it on the first absent child, for
    // example arrowIv if no arrow view exists.
    missingId: {
      id = R.id.arrowIv;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.labelTv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.mainEt;
      EditText mainEt = ViewBindings.findChildViewById(rootView, id);
      if (mainEt == null) {
        break missingId;
      }

      id = R.id.mainTv;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.subTv;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a different root type fails here after all seven
      // children were found.
      return new UiKitLabelCellBinding((ConstraintLayout) rootView, arrow, bottomLine, icon, labelTv,
          mainEt, mainText, subText);
    }
    // Produces a message such as "Missing required view with ID: com.beltezo.widget:id/mainEt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
