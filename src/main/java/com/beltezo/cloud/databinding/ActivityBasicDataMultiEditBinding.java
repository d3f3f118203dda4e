/*
 * Binds the activity_basic_data_multi_edit layout, a RelativeLayout root, to seventeen typed child
 * views. These include an EditText, a RecyclerView, four FrameLayout containers and three
 * container, ImageView and TextView groups under copy, delete and hide ids. inflate builds the
 * view tree and calls bind, which searches for every child by id and returns the binding only when
 * all were found. The first missing view aborts the search with a NullPointerException naming its
 * id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityBasicDataMultiEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout copyContainer;

  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final TextView copyTv;

  @NonNull
  public final FrameLayout deleteContainer;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final FrameLayout hideContainer;

  @NonNull
  public final ImageView hideIv;

  @NonNull
  public final TextView hideTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView selectAllTv;

  @NonNull
  public final TextView selectResultCountTv;

  /**
   * shadow_view is typed as plain View, so any view class under that id satisfies the binding.
   */
  @NonNull
  public final View shadowView;

  /**
   * Values are stored as passed with no null checks; bind is the factory that confirms each one
   * was found first.
   */
  public ActivityBasicDataMultiEditBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull ImageView closeIv,
      @NonNull FrameLayout copyContainer, @NonNull ImageView copyIv, @NonNull TextView copyTv,
      @NonNull FrameLayout deleteContainer, @NonNull ImageView deleteIv, @NonNull TextView deleteTv,
      @NonNull FrameLayout headerContainer, @NonNull FrameLayout hideContainer,
      @NonNull ImageView hideIv, @NonNull TextView hideTv, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEt, @NonNull TextView selectAllTv,
      @NonNull TextView selectResultCountTv, @NonNull View shadowView) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.closeIv = closeIv;
    this.copyContainer = copyContainer;
    this.copyIv = copyIv;
    this.copyTv = copyTv;
    this.deleteContainer = deleteContainer;
    this.deleteIv = deleteIv;
    this.deleteTv = deleteTv;
    this.headerContainer = headerContainer;
    this.hideContainer = hideContainer;
    this.hideIv = hideIv;
    this.hideTv = hideTv;
    this.recyclerView = recyclerView;
    this.searchEt = searchEt;
    this.selectAllTv = selectAllTv;
    this.selectResultCountTv = selectResultCountTv;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicDataMultiEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no parent and no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicDataMultiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; supplying parent only lets the inflater derive
    // layout params for the root. Attachment happens on the next lines, so a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_basic_data_multi_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child leaves the root already added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityBasicDataMultiEditBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported below.
    int id;
    // Seventeen lookups share this block. Each writes id before searching and breaks on null, so
    // only the first missing id is reported. Lookups go in alphabetical order of id names. For
    // instance, with copy_iv absent, bottom_container, close_iv and copy_container are found, id
    // stops at R.id.copy_iv, and the thirteen later ids are never looked up.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.copy_container;
      FrameLayout copyContainer = ViewBindings.findChildViewById(rootView, id);
      if (copyContainer == null) {
        break missingId;
      }

      id = R.id.copy_iv;
      // The generic result is cast to ImageView on assignment, so a view of another type under
      // copy_iv throws ClassCastException instead of taking the missing-view path.
      ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
      if (copyIv == null) {
        break missingId;
      }

      id = R.id.copy_tv;
      TextView copyTv = ViewBindings.findChildViewById(rootView, id);
      if (copyTv == null) {
        break missingId;
      }

      id = R.id.delete_container;
      FrameLayout deleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteContainer == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.header_container;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.hide_container;
      FrameLayout hideContainer = ViewBindings.findChildViewById(rootView, id);
      if (hideContainer == null) {
        break missingId;
      }

      id = R.id.hide_iv;
      ImageView hideIv = ViewBindings.findChildViewById(rootView, id);
      if (hideIv == null) {
        break missingId;
      }

      id = R.id.hide_tv;
      TextView hideTv = ViewBindings.findChildViewById(rootView, id);
      if (hideTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.select_all_tv;
      TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTv == null) {
        break missingId;
      }

      id = R.id.select_result_count_tv;
      TextView selectResultCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectResultCountTv == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all children are found, so a wrong
      // root type surfaces as ClassCastException rather than as a missing-view error.
      return new ActivityBasicDataMultiEditBinding((RelativeLayout) rootView, bottomContainer,
          closeIv, copyContainer, copyIv, copyTv, deleteContainer, deleteIv, deleteTv,
          headerContainer, hideContainer, hideIv, hideTv, recyclerView, searchEt, selectAllTv,
          selectResultCountTv, shadowView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the id rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
