/*
 * Turns the baby_data_activity layout into a typed holder of eleven child views under a
 * RelativeLayout root. Both inflate overloads end in bind, and so does any caller that passes an
 * already inflated view. bind resolves every required view by id before it runs the constructor. A
 * missing view stops binding with an exception that names its id, so an object returned by bind
 * holds all eleven references.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;

public final class BabyDataActivityBinding implements ViewBinding {
  /**
   * The inflated layout root, which getRoot returns; bind fills it by casting the view it receives
   * to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout birthDateLayout;

  @NonNull
  public final TextView birthDateTextView;

  @NonNull
  public final FrameLayout dateWheelLayout;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final TextView genderTextView;

  @NonNull
  public final EditText babyNameEditText;

  @NonNull
  public final View dividerLine1;

  @NonNull
  public final View dividerLine2;

  @NonNull
  public final View dividerLine3;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final Button okButton;

  /**
   * Stores the views as given, without checking them; bind is the path that ensures each one was
   * found in the layout.
   */
  public BabyDataActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout birthDateLayout, @NonNull TextView birthDateTextView,
      @NonNull FrameLayout dateWheelLayout, @NonNull LinearLayout genderLayout,
      @NonNull TextView genderTextView, @NonNull EditText babyNameEditText,
      @NonNull View dividerLine1, @NonNull View dividerLine2, @NonNull View dividerLine3,
      @NonNull LinearLayout nameLayout, @NonNull Button okButton) {
    this.rootView = rootView;
    this.birthDateLayout = birthDateLayout;
    this.birthDateTextView = birthDateTextView;
    this.dateWheelLayout = dateWheelLayout;
    this.genderLayout = genderLayout;
    this.genderTextView = genderTextView;
    this.babyNameEditText = babyNameEditText;
    this.dividerLine1 = dividerLine1;
    this.dividerLine2 = dividerLine2;
    this.dividerLine3 = dividerLine3;
    this.nameLayout = nameLayout;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here; the addView below does the attaching, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.baby_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyDataActivityBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a failed lookup leaves the labeled block with id still
    // naming that view, and the error message reports it.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so only that one is
    // reported; for example, with birthDateTv missing, dateWheelFl is never checked.
    missingId: {
      id = R.id.birthDateLl;
      LinearLayout birthDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateLayout == null) {
        break missingId;
      }

      id = R.id.birthDateTv;
      TextView birthDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (birthDateTextView == null) {
        break missingId;
      }

      id = R.id.dateWheelFl;
      FrameLayout dateWheelLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateWheelLayout == null) {
        break missingId;
      }

      id = R.id.genderLl;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.genderTv;
      TextView genderTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderTextView == null) {
        break missingId;
      }

      id = R.id.inputBabyNameEt;
      EditText babyNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (babyNameEditText == null) {
        break missingId;
      }

      id = R.id.line1;
      View dividerLine1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View dividerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View dividerLine3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine3 == null) {
        break missingId;
      }

      id = R.id.nameLl;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.tab_ok_btn;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new BabyDataActivityBinding((RelativeLayout) rootView, birthDateLayout, birthDateTextView,
          dateWheelLayout, genderLayout, genderTextView, babyNameEditText, dividerLine1,
          dividerLine2, dividerLine3, nameLayout, okButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
