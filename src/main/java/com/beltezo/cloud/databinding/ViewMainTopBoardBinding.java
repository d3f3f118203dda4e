/*
 * Holds typed references to the fourteen child views of the main top-board layout, plus the root
 * view they were found under. inflate adds the layout into a given parent and then hands that
 * parent to bind. bind finds each child by id under the root and passes all of them to the
 * constructor. If any child is missing, bind throws instead of returning a partly filled binding.
 * Callers then reach the views through the public final fields, with no further lookups.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

/**
 * The constructor only stores the references it is given. When it is reached through bind, every
 * field refers to a view that was actually found under rootView.
 */
public final class ViewMainTopBoardBinding implements ViewBinding {
  /**
   * When the binding comes from inflate, this is the parent ViewGroup passed in, not a newly
   * created child view.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView boardBgIv;

  @NonNull
  public final Group dateGroup;

  @NonNull
  public final TextView dateLabelTv;

  @NonNull
  public final TextView dateNumTv;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView dotTv;

  @NonNull
  public final ImageView eyeIv;

  @NonNull
  public final TextView label1Tv;

  @NonNull
  public final TextView label2Tv;

  @NonNull
  public final TextView label3Tv;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView value1Tv;

  @NonNull
  public final TextView value2Tv;

  @NonNull
  public final TextView value3Tv;

  public ViewMainTopBoardBinding(@NonNull View rootView, @NonNull ImageView boardBgIv,
      @NonNull Group dateGroup, @NonNull TextView dateLabelTv, @NonNull TextView dateNumTv,
      @NonNull View divider, @NonNull TextView dotTv, @NonNull ImageView eyeIv,
      @NonNull TextView label1Tv, @NonNull TextView label2Tv, @NonNull TextView label3Tv,
      @NonNull Space topSpace, @NonNull TextView value1Tv, @NonNull TextView value2Tv,
      @NonNull TextView value3Tv) {
    this.rootView = rootView;
    this.boardBgIv = boardBgIv;
    this.dateGroup = dateGroup;
    this.dateLabelTv = dateLabelTv;
    this.dateNumTv = dateNumTv;
    this.divider = divider;
    this.dotTv = dotTv;
    this.eyeIv = eyeIv;
    this.label1Tv = label1Tv;
    this.label2Tv = label2Tv;
    this.label3Tv = label3Tv;
    this.topSpace = topSpace;
    this.value1Tv = value1Tv;
    this.value2Tv = value2Tv;
    this.value3Tv = value3Tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainTopBoardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This enforces the @NonNull contract at run time. parent is both the inflation target and the
    // root passed to bind, so a null here would fail later with a less clear error.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate with a non-null root attaches the inflated content
    // to parent. That is why bind searches parent itself rather than the returned view.
    inflater.inflate(R.layout.view_main_top_board, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMainTopBoardBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view in
    // this order. For example, if dotTv is absent, the first five lookups succeed, id equals
    // R.id.dotTv, and control jumps past the return to the throw.
    missingId: {
      id = R.id.boardBgIv;
      ImageView boardBgIv = ViewBindings.findChildViewById(rootView, id);
      if (boardBgIv == null) {
        break missingId;
      }

      id = R.id.dateGroup;
      Group dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      id = R.id.dateLabelTv;
      TextView dateLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (dateLabelTv == null) {
        break missingId;
      }

      id = R.id.dateNumTv;
      TextView dateNumTv = ViewBindings.findChildViewById(rootView, id);
      if (dateNumTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dotTv;
      TextView dotTv = ViewBindings.findChildViewById(rootView, id);
      if (dotTv == null) {
        break missingId;
      }

      id = R.id.eyeIv;
      ImageView eyeIv = ViewBindings.findChildViewById(rootView, id);
      if (eyeIv == null) {
        break missingId;
      }

      id = R.id.label1Tv;
      TextView label1Tv = ViewBindings.findChildViewById(rootView, id);
      if (label1Tv == null) {
        break missingId;
      }

      id = R.id.label2Tv;
      TextView label2Tv = ViewBindings.findChildViewById(rootView, id);
      if (label2Tv == null) {
        break missingId;
      }

      id = R.id.label3Tv;
      TextView label3Tv = ViewBindings.findChildViewById(rootView, id);
      if (label3Tv == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.value1Tv;
      TextView value1Tv = ViewBindings.findChildViewById(rootView, id);
      if (value1Tv == null) {
        break missingId;
      }

      id = R.id.value2Tv;
      TextView value2Tv = ViewBindings.findChildViewById(rootView, id);
      if (value2Tv == null) {
        break missingId;
      }

      id = R.id.value3Tv;
      TextView value3Tv = ViewBindings.findChildViewById(rootView, id);
      if (value3Tv == null) {
        break missingId;
      }

      // This is reached only when all fourteen lookups returned a view.
      return new ViewMainTopBoardBinding(rootView, boardBgIv, dateGroup, dateLabelTv, dateNumTv,
          divider, dotTv, eyeIv, label1Tv, label2Tv, label3Tv, topSpace, value1Tv, value2Tv,
          value3Tv);
    }
    // Turns the numeric id into its full resource name, so the exception names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
