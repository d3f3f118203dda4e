/*
 * Binds the activity_delete_todo_job layout, whose root is a LinearLayout, to typed references for
 * nine children. These are a close icon, a delete row, a RecyclerView, a ConstraintLayout header,
 * two select TextViews, a state-bar icon and label, and a Guideline. The inflate overloads inflate
 * the layout and hand the root to bind. bind resolves every child by ID in declaration order and
 * stops at the first one it cannot find, so the constructor only ever receives non-null views.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class ActivityDeleteTodoJobBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout deleteLy;

  @NonNull
  public final RecyclerView deleteTodoJobRv;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView selectAllTv;

  @NonNull
  public final TextView selectResultCountTv;

  @NonNull
  public final ImageView stateBarDeleteIv;

  @NonNull
  public final TextView stateBarDeleteTv;

  @NonNull
  public final Guideline topMiddleLine;

  public ActivityDeleteTodoJobBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIv, @NonNull LinearLayout deleteLy,
      @NonNull RecyclerView deleteTodoJobRv, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView selectAllTv, @NonNull TextView selectResultCountTv,
      @NonNull ImageView stateBarDeleteIv, @NonNull TextView stateBarDeleteTv,
      @NonNull Guideline topMiddleLine) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.deleteLy = deleteLy;
    this.deleteTodoJobRv = deleteTodoJobRv;
    this.headerContainer = headerContainer;
    this.selectAllTv = selectAllTv;
    this.selectResultCountTv = selectResultCountTv;
    this.stateBarDeleteIv = stateBarDeleteIv;
    this.stateBarDeleteTv = stateBarDeleteTv;
    this.topMiddleLine = topMiddleLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteTodoJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without container layout params and
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteTodoJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through; the parent only supplies layout params, and a true
    // flag needs a non-null parent because the view is added by hand.
    View root = inflater.inflate(R.layout.activity_delete_todo_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteTodoJobBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Nine lookups follow, in constructor-argument order. Each one assigns id before searching,
      // so after a break id holds exactly the ID that was not found.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.delete_ly;
      LinearLayout deleteLy = ViewBindings.findChildViewById(rootView, id);
      if (deleteLy == null) {
        break missingId;
      }

      id = R.id.delete_todo_job_rv;
      RecyclerView deleteTodoJobRv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTodoJobRv == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.select_all_tv;
      TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTv == null) {
        break missingId;
      }

      // selectAllTv and selectResultCountTv are both TextViews; only their IDs tell them apart, so
      // swapping those IDs in the layout would swap the references without any error.
      id = R.id.select_result_count_tv;
      TextView selectResultCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectResultCountTv == null) {
        break missingId;
      }

      id = R.id.state_bar_delete_iv;
      ImageView stateBarDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarDeleteIv == null) {
        break missingId;
      }

      id = R.id.state_bar_delete_tv;
      TextView stateBarDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (stateBarDeleteTv == null) {
        break missingId;
      }

      // A Guideline is a View, so it must also be present with its ID; without it the whole bind
      // fails even though it draws nothing.
      id = R.id.top_middle_line;
      Guideline topMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (topMiddleLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityDeleteTodoJobBinding((LinearLayout) rootView, closeIv, deleteLy,
          deleteTodoJobRv, headerContainer, selectAllTv, selectResultCountTv, stateBarDeleteIv,
          stateBarDeleteTv, topMiddleLine);
    }
    // The numeric id becomes its full resource name here, so a missing close_iv gives a message
    // ending in id/close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
