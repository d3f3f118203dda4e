/*
 * Binds the activity_add_or_edit_todo_list layout: inflate builds the view tree, bind finds the
 * delete and save buttons, their container, the length-limited text field and the tips text, and
 * the constructor stores them in final fields. A missing id aborts binding with an exception
 * naming it.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.LengthLimitEditText;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiWarnButton;

public final class ActivityAddOrEditTodoListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuiWarnButton deleteBtn;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final LinearLayout saveLy;

  @NonNull
  public final LengthLimitEditText todoListEt;

  @NonNull
  public final TextView tvTips;

  public ActivityAddOrEditTodoListBinding(@NonNull FrameLayout rootView,
      @NonNull SuiWarnButton deleteBtn, @NonNull SuiMainButton saveBtn, @NonNull LinearLayout saveLy,
      @NonNull LengthLimitEditText todoListEt, @NonNull TextView tvTips) {
    // The constructor performs no checks, and bind is where the presence of each view is enforced.
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.saveBtn = saveBtn;
    this.saveLy = saveLy;
    this.todoListEt = todoListEt;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrEditTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrEditTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching happens on the next line, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_add_or_edit_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrEditTodoListBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched so the error path can report exactly which view was
    // absent.
    int id;
    // Each lookup breaks out of this block on null, skipping the constructor call.
    missingId: {
      id = R.id.delete_btn;
      SuiWarnButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.save_btn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.save_ly;
      LinearLayout saveLy = ViewBindings.findChildViewById(rootView, id);
      if (saveLy == null) {
        break missingId;
      }

      id = R.id.todo_list_et;
      LengthLimitEditText todoListEt = ViewBindings.findChildViewById(rootView, id);
      if (todoListEt == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Casting the root to FrameLayout requires the layout's top element to be a FrameLayout.
      return new ActivityAddOrEditTodoListBinding((FrameLayout) rootView, deleteBtn, saveBtn,
          saveLy, todoListEt, tvTips);
    }
    // E.g. a layout without tv_tips leaves id at R.id.tv_tips after four successful lookups, and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
