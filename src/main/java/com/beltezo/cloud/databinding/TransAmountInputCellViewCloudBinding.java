/*
 * Binds the views of the trans_amount_input_cell_view_cloud layout to typed final fields, so
 * callers can reach them without repeated lookups. inflate adds the layout's views directly into a
 * parent the caller supplies, then hands that parent to bind, so the parent itself becomes the
 * binding's root. bind looks up each child view by resource ID in a fixed order and stops at the
 * first one that is absent, throwing a NullPointerException that names that ID. Only when every
 * lookup succeeds does it call the constructor, which just stores each reference. The fields are
 * final, so an instance is not updated after it is built.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.CostButton;

/**
 * Every field is final and is set once by the constructor. The constructor does no null checks
 * itself. Through bind, no field can be null, because bind throws before construction if any
 * lookup fails.
 */
public final class TransAmountInputCellViewCloudBinding implements ViewBinding {
  /**
   * Typed as a plain View rather than a layout class because inflate binds the caller's parent,
   * and this code does not fix that parent's concrete class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView exchangeTipsTv;

  @NonNull
  public final Space mainAmountEmptyView;

  /**
   * The mainAmount, transferFrom and transferTo fields form three parallel sets with matching
   * suffixes. bind looks them up in the same order as they are declared here.
   */
  @NonNull
  public final HorizontalScrollView mainAmountExpressSv;

  @NonNull
  public final TextView mainAmountExpressTv;

  /**
   * bind casts the view with this ID to the project's CostButton class, so the layout must declare
   * that exact widget type or a subclass of it.
   */
  @NonNull
  public final CostButton mainAmountTv;

  @NonNull
  public final ImageView mainAmountTypeBg;

  /**
   * A ConstraintLayout Group draws nothing itself. It applies its own visibility to the views it
   * references, so hiding this one view hides that whole set together.
   */
  @NonNull
  public final Group mainAmountTypeGroup;

  @NonNull
  public final AppCompatTextView mainAmountTypeTv;

  @NonNull
  public final View middleDividerLine;

  @NonNull
  public final Group picPreviewCountGroup;

  @NonNull
  public final AppCompatTextView picPreviewCountTv;

  @NonNull
  public final AppCompatTextView picPreviewCountUnitTv;

  @NonNull
  public final AppCompatImageView picPreviewIv;

  @NonNull
  public final ConstraintLayout picPreviewLl;

  @NonNull
  public final AppCompatImageView picPreviewShadowBigIv;

  @NonNull
  public final AppCompatImageView picPreviewShadowSmallIv;

  @NonNull
  public final LinearLayout pickPhotoLl;

  @NonNull
  public final ConstraintLayout singleLineModeCl;

  @NonNull
  public final CostButton transferFromAmountTv;

  @NonNull
  public final AppCompatTextView transferFromCurrencyTv;

  @NonNull
  public final View transferFromEmptyView;

  @NonNull
  public final HorizontalScrollView transferFromExpressSv;

  @NonNull
  public final AppCompatTextView transferFromExpressTv;

  @NonNull
  public final ConstraintLayout transferFromInputAreaCl;

  @NonNull
  public final ImageView transferFromTypeBg;

  @NonNull
  public final Group transferFromTypeGroup;

  @NonNull
  public final AppCompatTextView transferFromTypeTv;

  @NonNull
  public final CostButton transferToAmountTv;

  @NonNull
  public final AppCompatTextView transferToCurrencyRate;

  @NonNull
  public final AppCompatTextView transferToCurrencyTv;

  @NonNull
  public final View transferToEmptyView;

  @NonNull
  public final HorizontalScrollView transferToExpressSv;

  @NonNull
  public final AppCompatTextView transferToExpressTv;

  @NonNull
  public final ConstraintLayout transferToInputAreaCl;

  @NonNull
  public final ImageView transferToTypeBg;

  @NonNull
  public final Group transferToTypeGroup;

  @NonNull
  public final AppCompatTextView transferToTypeTv;

  @NonNull
  public final ConstraintLayout twoLinesModeCl;

  /**
   * Many parameters share a type, such as AppCompatTextView or ConstraintLayout. Swapping two of
   * them in a call still compiles but binds the wrong views, so bind's argument list must follow
   * this exact order. Adding a view therefore needs a field, a parameter, an assignment and a
   * lookup block, all placed in matching positions.
   */
  public TransAmountInputCellViewCloudBinding(@NonNull View rootView, @NonNull View dividerLine,
      @NonNull TextView exchangeTipsTv, @NonNull Space mainAmountEmptyView,
      @NonNull HorizontalScrollView mainAmountExpressSv, @NonNull TextView mainAmountExpressTv,
      @NonNull CostButton mainAmountTv, @NonNull ImageView mainAmountTypeBg,
      @NonNull Group mainAmountTypeGroup, @NonNull AppCompatTextView mainAmountTypeTv,
      @NonNull View middleDividerLine, @NonNull Group picPreviewCountGroup,
      @NonNull AppCompatTextView picPreviewCountTv, @NonNull AppCompatTextView picPreviewCountUnitTv,
      @NonNull AppCompatImageView picPreviewIv, @NonNull ConstraintLayout picPreviewLl,
      @NonNull AppCompatImageView picPreviewShadowBigIv,
      @NonNull AppCompatImageView picPreviewShadowSmallIv, @NonNull LinearLayout pickPhotoLl,
      @NonNull ConstraintLayout singleLineModeCl, @NonNull CostButton transferFromAmountTv,
      @NonNull AppCompatTextView transferFromCurrencyTv, @NonNull View transferFromEmptyView,
      @NonNull HorizontalScrollView transferFromExpressSv,
      @NonNull AppCompatTextView transferFromExpressTv,
      @NonNull ConstraintLayout transferFromInputAreaCl, @NonNull ImageView transferFromTypeBg,
      @NonNull Group transferFromTypeGroup, @NonNull AppCompatTextView transferFromTypeTv,
      @NonNull CostButton transferToAmountTv, @NonNull AppCompatTextView transferToCurrencyRate,
      @NonNull AppCompatTextView transferToCurrencyTv, @NonNull View transferToEmptyView,
      @NonNull HorizontalScrollView transferToExpressSv,
      @NonNull AppCompatTextView transferToExpressTv,
      @NonNull ConstraintLayout transferToInputAreaCl, @NonNull ImageView transferToTypeBg,
      @NonNull Group transferToTypeGroup, @NonNull AppCompatTextView transferToTypeTv,
      @NonNull ConstraintLayout twoLinesModeCl) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.exchangeTipsTv = exchangeTipsTv;
    this.mainAmountEmptyView = mainAmountEmptyView;
    this.mainAmountExpressSv = mainAmountExpressSv;
    this.mainAmountExpressTv = mainAmountExpressTv;
    this.mainAmountTv = mainAmountTv;
    this.mainAmountTypeBg = mainAmountTypeBg;
    this.mainAmountTypeGroup = mainAmountTypeGroup;
    this.mainAmountTypeTv = mainAmountTypeTv;
    this.middleDividerLine = middleDividerLine;
    this.picPreviewCountGroup = picPreviewCountGroup;
    this.picPreviewCountTv = picPreviewCountTv;
    this.picPreviewCountUnitTv = picPreviewCountUnitTv;
    this.picPreviewIv = picPreviewIv;
    this.picPreviewLl = picPreviewLl;
    this.picPreviewShadowBigIv = picPreviewShadowBigIv;
    this.picPreviewShadowSmallIv = picPreviewShadowSmallIv;
    this.pickPhotoLl = pickPhotoLl;
    this.singleLineModeCl = singleLineModeCl;
    this.transferFromAmountTv = transferFromAmountTv;
    this.transferFromCurrencyTv = transferFromCurrencyTv;
    this.transferFromEmptyView = transferFromEmptyView;
    this.transferFromExpressSv = transferFromExpressSv;
    this.transferFromExpressTv = transferFromExpressTv;
    this.transferFromInputAreaCl = transferFromInputAreaCl;
    this.transferFromTypeBg = transferFromTypeBg;
    this.transferFromTypeGroup = transferFromTypeGroup;
    this.transferFromTypeTv = transferFromTypeTv;
    this.transferToAmountTv = transferToAmountTv;
    this.transferToCurrencyRate = transferToCurrencyRate;
    this.transferToCurrencyTv = transferToCurrencyTv;
    this.transferToEmptyView = transferToEmptyView;
    this.transferToExpressSv = transferToExpressSv;
    this.transferToExpressTv = transferToExpressTv;
    this.transferToInputAreaCl = transferToInputAreaCl;
    this.transferToTypeBg = transferToTypeBg;
    this.transferToTypeGroup = transferToTypeGroup;
    this.transferToTypeTv = transferToTypeTv;
    this.twoLinesModeCl = twoLinesModeCl;
  }

  /**
   * For a binding made by inflate, this returns the parent passed in, not a view created from the
   * layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout's views are added straight into it and the parent is
   * then bound as the root. No separate root view is created or returned.
   */
  @NonNull
  public static TransAmountInputCellViewCloudBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly despite the annotation, before any inflation work is done.
    // The exception message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent, because the
    // root argument is non-null. Its return value is the parent, which is already in hand, so it
    // is ignored.
    inflater.inflate(R.layout.trans_amount_input_cell_view_cloud, parent);
    // The lookups search the whole parent. If parent already held views with the same IDs, for
    // example from an earlier call, findChildViewById may return those views instead of the new
    // ones.
    return bind(parent);
  }

  /**
   * Works on any view that contains all the IDs below as descendants, including a parent filled by
   * inflate. Each view is looked up only once, here, and the result is never refreshed.
   */
  @NonNull
  public static TransAmountInputCellViewCloudBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the throw after the block can still read the ID
    // of the lookup that failed.
    int id;
    // Each lookup sets id before it searches, and a null result breaks out of missingId. That
    // skips the remaining lookups and the constructor. Example: if mainAmountTv is absent, the
    // five lookups before it succeed, the break leaves id equal to R.id.mainAmountTv, and the
    // thrown message names that resource.
    missingId: {
      id = R.id.dividerLine;
      // findChildViewById returns a generic type inferred from the target variable. A view whose
      // class does not match the declared type therefore fails here with a ClassCastException
      // rather than yielding null.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.exchangeTipsTv;
      TextView exchangeTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (exchangeTipsTv == null) {
        break missingId;
      }

      id = R.id.mainAmountEmptyView;
      Space mainAmountEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountEmptyView == null) {
        break missingId;
      }

      id = R.id.mainAmountExpressSv;
      HorizontalScrollView mainAmountExpressSv = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountExpressSv == null) {
        break missingId;
      }

      id = R.id.mainAmountExpressTv;
      TextView mainAmountExpressTv = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountExpressTv == null) {
        break missingId;
      }

      id = R.id.mainAmountTv;
      // The assignment casts to CostButton. If the layout declares a different widget under this
      // ID, a ClassCastException is thrown here instead of the missing-ID path.
      CostButton mainAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountTv == null) {
        break missingId;
      }

      id = R.id.mainAmountTypeBg;
      ImageView mainAmountTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountTypeBg == null) {
        break missingId;
      }

      id = R.id.mainAmountTypeGroup;
      // A Group is found by ID like any other view, even though its role is to control the
      // visibility of the views it references.
      Group mainAmountTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountTypeGroup == null) {
        break missingId;
      }

      id = R.id.mainAmountTypeTv;
      AppCompatTextView mainAmountTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountTypeTv == null) {
        break missingId;
      }

      id = R.id.middleDividerLine;
      View middleDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (middleDividerLine == null) {
        break missingId;
      }

      id = R.id.picPreviewCountGroup;
      Group picPreviewCountGroup = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewCountGroup == null) {
        break missingId;
      }

      id = R.id.picPreviewCountTv;
      AppCompatTextView picPreviewCountTv = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewCountTv == null) {
        break missingId;
      }

      id = R.id.picPreviewCountUnitTv;
      AppCompatTextView picPreviewCountUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewCountUnitTv == null) {
        break missingId;
      }

      id = R.id.picPreviewIv;
      AppCompatImageView picPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewIv == null) {
        break missingId;
      }

      id = R.id.picPreviewLl;
      ConstraintLayout picPreviewLl = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewLl == null) {
        break missingId;
      }

      id = R.id.picPreviewShadowBigIv;
      AppCompatImageView picPreviewShadowBigIv = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewShadowBigIv == null) {
        break missingId;
      }

      id = R.id.picPreviewShadowSmallIv;
      AppCompatImageView picPreviewShadowSmallIv = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewShadowSmallIv == null) {
        break missingId;
      }

      id = R.id.pickPhotoLl;
      LinearLayout pickPhotoLl = ViewBindings.findChildViewById(rootView, id);
      if (pickPhotoLl == null) {
        break missingId;
      }

      id = R.id.singleLineModeCl;
      ConstraintLayout singleLineModeCl = ViewBindings.findChildViewById(rootView, id);
      if (singleLineModeCl == null) {
        break missingId;
      }

      // The transferFrom lookups mirror the mainAmount ones with the same suffix order. A missing
      // transferFrom view stops the search before any transferTo view is looked up.
      id = R.id.transferFromAmountTv;
      CostButton transferFromAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (transferFromAmountTv == null) {
        break missingId;
      }

      id = R.id.transferFromCurrencyTv;
      AppCompatTextView transferFromCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (transferFromCurrencyTv == null) {
        break missingId;
      }

      id = R.id.transferFromEmptyView;
      View transferFromEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (transferFromEmptyView == null) {
        break missingId;
      }

      id = R.id.transferFromExpressSv;
      HorizontalScrollView transferFromExpressSv = ViewBindings.findChildViewById(rootView, id);
      if (transferFromExpressSv == null) {
        break missingId;
      }

      id = R.id.transferFromExpressTv;
      AppCompatTextView transferFromExpressTv = ViewBindings.findChildViewById(rootView, id);
      if (transferFromExpressTv == null) {
        break missingId;
      }

      id = R.id.transferFromInputAreaCl;
      ConstraintLayout transferFromInputAreaCl = ViewBindings.findChildViewById(rootView, id);
      if (transferFromInputAreaCl == null) {
        break missingId;
      }

      id = R.id.transferFromTypeBg;
      ImageView transferFromTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (transferFromTypeBg == null) {
        break missingId;
      }

      id = R.id.transferFromTypeGroup;
      Group transferFromTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (transferFromTypeGroup == null) {
        break missingId;
      }

      id = R.id.transferFromTypeTv;
      AppCompatTextView transferFromTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (transferFromTypeTv == null) {
        break missingId;
      }

      // The transferTo set adds a currency-rate view that the transferFrom set does not have. Its
      // absence is still fatal, just like any other view here.
      id = R.id.transferToAmountTv;
      CostButton transferToAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (transferToAmountTv == null) {
        break missingId;
      }

      id = R.id.transferToCurrencyRate;
      AppCompatTextView transferToCurrencyRate = ViewBindings.findChildViewById(rootView, id);
      if (transferToCurrencyRate == null) {
        break missingId;
      }

      id = R.id.transferToCurrencyTv;
      AppCompatTextView transferToCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (transferToCurrencyTv == null) {
        break missingId;
      }

      id = R.id.transferToEmptyView;
      View transferToEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (transferToEmptyView == null) {
        break missingId;
      }

      id = R.id.transferToExpressSv;
      HorizontalScrollView transferToExpressSv = ViewBindings.findChildViewById(rootView, id);
      if (transferToExpressSv == null) {
        break missingId;
      }

      id = R.id.transferToExpressTv;
      AppCompatTextView transferToExpressTv = ViewBindings.findChildViewById(rootView, id);
      if (transferToExpressTv == null) {
        break missingId;
      }

      id = R.id.transferToInputAreaCl;
      ConstraintLayout transferToInputAreaCl = ViewBindings.findChildViewById(rootView, id);
      if (transferToInputAreaCl == null) {
        break missingId;
      }

      id = R.id.transferToTypeBg;
      ImageView transferToTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (transferToTypeBg == null) {
        break missingId;
      }

      id = R.id.transferToTypeGroup;
      Group transferToTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (transferToTypeGroup == null) {
        break missingId;
      }

      id = R.id.transferToTypeTv;
      AppCompatTextView transferToTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (transferToTypeTv == null) {
        break missingId;
      }

      // This is the last lookup. Its success is the only way to reach the constructor below.
      id = R.id.twoLinesModeCl;
      ConstraintLayout twoLinesModeCl = ViewBindings.findChildViewById(rootView, id);
      if (twoLinesModeCl == null) {
        break missingId;
      }

      // Reached only when every lookup has returned non-null. The arguments follow the
      // constructor's parameter order exactly, with rootView first.
      return new TransAmountInputCellViewCloudBinding(rootView, dividerLine, exchangeTipsTv,
          mainAmountEmptyView, mainAmountExpressSv, mainAmountExpressTv, mainAmountTv,
          mainAmountTypeBg, mainAmountTypeGroup, mainAmountTypeTv, middleDividerLine,
          picPreviewCountGroup, picPreviewCountTv, picPreviewCountUnitTv, picPreviewIv,
          picPreviewLl, picPreviewShadowBigIv, picPreviewShadowSmallIv, pickPhotoLl,
          singleLineModeCl, transferFromAmountTv, transferFromCurrencyTv, transferFromEmptyView,
          transferFromExpressSv, transferFromExpressTv, transferFromInputAreaCl, transferFromTypeBg,
          transferFromTypeGroup, transferFromTypeTv, transferToAmountTv, transferToCurrencyRate,
          transferToCurrencyTv, transferToEmptyView, transferToExpressSv, transferToExpressTv,
          transferToInputAreaCl, transferToTypeBg, transferToTypeGroup, transferToTypeTv,
          twoLinesModeCl);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // name for the message. Views already found are discarded, and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
