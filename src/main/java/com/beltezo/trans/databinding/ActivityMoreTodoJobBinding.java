/*
 * Binds the activity_more_todo_job layout, whose root is a FrameLayout, to typed references for an
 * empty-state RelativeLayout and a RecyclerView. The inflate overloads inflate the layout and pass
 * the root to bind. bind requires both children, checking emptyRl first.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class ActivityMoreTodoJobBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout emptyRl;

  @NonNull
  public final RecyclerView moreTodoJobRv;

  public ActivityMoreTodoJobBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout emptyRl, @NonNull RecyclerView moreTodoJobRv) {
    this.rootView = rootView;
    this.emptyRl = emptyRl;
    this.moreTodoJobRv = moreTodoJobRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreTodoJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreTodoJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed and attaching is done by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_more_todo_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreTodoJobBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // emptyRl is looked up first; if both views are absent, only empty_rl is reported.
      id = R.id.empty_rl;
      RelativeLayout emptyRl = ViewBindings.findChildViewById(rootView, id);
      if (emptyRl == null) {
        break missingId;
      }

      id = R.id.more_todo_job_rv;
      RecyclerView moreTodoJobRv = ViewBindings.findChildViewById(rootView, id);
      if (moreTodoJobRv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ActivityMoreTodoJobBinding((FrameLayout) rootView, emptyRl, moreTodoJobRv);
    }
    // id is the ID whose lookup failed; getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
