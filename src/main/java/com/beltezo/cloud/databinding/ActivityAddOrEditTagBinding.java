/*
 * Binds the activity_add_or_edit_tag layout to typed fields. inflate builds the view tree and
 * hands it to bind, which finds each required child by id, wraps the header in a
 * LayoutAddOrEditTagHeaderBinding and returns the filled holder. Any missing child ends in a
 * NullPointerException naming its id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.v12.SuperInputCell;

public final class ActivityAddOrEditTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView deleteTv;

  @NonNull
  public final LayoutAddOrEditTagHeaderBinding headerLayout;

  @NonNull
  public final SuperInputCell iconCell;

  @NonNull
  public final ConstraintLayout rootContent;

  @NonNull
  public final AppCompatTextView saveTv;

  public ActivityAddOrEditTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView deleteTv, @NonNull LayoutAddOrEditTagHeaderBinding headerLayout,
      @NonNull SuperInputCell iconCell, @NonNull ConstraintLayout rootContent,
      @NonNull AppCompatTextView saveTv) {
    this.rootView = rootView;
    this.deleteTv = deleteTv;
    this.headerLayout = headerLayout;
    this.iconCell = iconCell;
    this.rootContent = rootContent;
    this.saveTv = saveTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrEditTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // detached. The root is added by hand only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_add_or_edit_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrEditTagBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported below.
    int id;
    // The first null lookup breaks out with id still naming that view, so the message below
    // identifies it.
    missingId: {
      id = R.id.deleteTv;
      AppCompatTextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header's own views are checked by its bind, which throws if any of them is missing.
      LayoutAddOrEditTagHeaderBinding binding_headerLayout = LayoutAddOrEditTagHeaderBinding.bind(headerLayout);

      id = R.id.icon_cell;
      SuperInputCell iconCell = ViewBindings.findChildViewById(rootView, id);
      if (iconCell == null) {
        break missingId;
      }

      // rootContent is the root cast to ConstraintLayout, the same object as rootView.
      ConstraintLayout rootContent = (ConstraintLayout) rootView;

      // The saveBtn id feeds the saveTv field, and the deleteTv id keeps its camel-case name; both
      // must resolve to AppCompatTextView views.
      id = R.id.saveBtn;
      AppCompatTextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      return new ActivityAddOrEditTagBinding((ConstraintLayout) rootView, deleteTv,
          binding_headerLayout, iconCell, rootContent, saveTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
