/*
 * Binds the views of the super_trans_item_detail_view layout to public final fields, so callers
 * can reach them without doing their own lookups. inflate builds the layout from a LayoutInflater
 * and hands its root to bind. bind looks up each of the nineteen required children by id and
 * passes them to the constructor, with the root cast to ConstraintLayout. If any child is absent,
 * bind stops at the first one and throws a NullPointerException naming its resource id, so a
 * binding built through bind never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.PhotoGridViewCoil;
import com.beltezo.widget.imageview.CircleImageView;
import com.beltezo.widget.imageview.RoundCornerImageView;
import com.ixterio.ui.btn.SuiButton;

/**
 * Holds one reference for each required child view plus the root. The fields are final, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class SuperTransItemDetailViewBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the inflated root to this type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView costRemainTv;

  @NonNull
  public final TextView downDateTv;

  @NonNull
  public final TextView errorMsgTv;

  @NonNull
  public final TextView lastModifyNameTv;

  @NonNull
  public final TextView lastModifyTimeTv;

  /**
   * A Guideline only positions other views, yet bind requires it like any visible child, so
   * removing it from the layout makes binding fail.
   */
  @NonNull
  public final Guideline middleGuideLine;

  @NonNull
  public final PhotoGridViewCoil photoGridView;

  @NonNull
  public final RoundCornerImageView photoImageView;

  @NonNull
  public final ImageView photoLabelImageView;

  @NonNull
  public final ImageView redDotImageView;

  @NonNull
  public final SuiButton sealingAccountTagButton;

  @NonNull
  public final TextView tagTv;

  @NonNull
  public final LinearLayout transContentLayout;

  @NonNull
  public final TextView transContentTv;

  @NonNull
  public final TextView transDescTv;

  @NonNull
  public final ImageView transIconImageView;

  @NonNull
  public final CircleImageView transModifierImageView;

  @NonNull
  public final TextView upDateTv;

  /**
   * Stores the given views as they are and checks nothing at runtime. Callers that go through bind
   * get the non-null guarantee, but direct callers must supply real views themselves.
   */
  public SuperTransItemDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountTv, @NonNull TextView costRemainTv, @NonNull TextView downDateTv,
      @NonNull TextView errorMsgTv, @NonNull TextView lastModifyNameTv,
      @NonNull TextView lastModifyTimeTv, @NonNull Guideline middleGuideLine,
      @NonNull PhotoGridViewCoil photoGridView, @NonNull RoundCornerImageView photoImageView,
      @NonNull ImageView photoLabelImageView, @NonNull ImageView redDotImageView,
      @NonNull SuiButton sealingAccountTagButton, @NonNull TextView tagTv,
      @NonNull LinearLayout transContentLayout, @NonNull TextView transContentTv,
      @NonNull TextView transDescTv, @NonNull ImageView transIconImageView,
      @NonNull CircleImageView transModifierImageView, @NonNull TextView upDateTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.costRemainTv = costRemainTv;
    this.downDateTv = downDateTv;
    this.errorMsgTv = errorMsgTv;
    this.lastModifyNameTv = lastModifyNameTv;
    this.lastModifyTimeTv = lastModifyTimeTv;
    this.middleGuideLine = middleGuideLine;
    this.photoGridView = photoGridView;
    this.photoImageView = photoImageView;
    this.photoLabelImageView = photoLabelImageView;
    this.redDotImageView = redDotImageView;
    this.sealingAccountTagButton = sealingAccountTagButton;
    this.tagTv = tagTv;
    this.transContentLayout = transContentLayout;
    this.transContentTv = transContentTv;
    this.transDescTv = transDescTv;
    this.transIconImageView = transIconImageView;
    this.transModifierImageView = transModifierImageView;
    this.upDateTv = upDateTv;
  }

  /**
   * Returns the same root view the binding was built around, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTransItemDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root's layout params are generated from it, but passes false
    // so nothing is attached yet; attaching happens by hand below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.super_trans_item_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A child missing from the freshly inflated layout surfaces here as bind's exception.
    return bind(root);
  }

  /**
   * Accepts any already built view tree that carries this layout's ids, not only one produced by
   * inflate.
   */
  @NonNull
  public static SuperTransItemDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    missingId: {
      // id always holds the id currently being looked up, so after a break it names the missing
      // view. Lookups run in a fixed order: if both cost_remain_tv and tag_tv are absent, the
      // error names cost_remain_tv.
      id = R.id.amount_tv;
      // findChildViewById searches the views under rootView, and its generic result is assigned to
      // TextView. A child with this id but of another view type therefore fails with a
      // ClassCastException instead of being skipped.
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.cost_remain_tv;
      TextView costRemainTv = ViewBindings.findChildViewById(rootView, id);
      if (costRemainTv == null) {
        break missingId;
      }

      id = R.id.down_date_tv;
      TextView downDateTv = ViewBindings.findChildViewById(rootView, id);
      if (downDateTv == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgTv == null) {
        break missingId;
      }

      id = R.id.last_modify_name;
      TextView lastModifyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (lastModifyNameTv == null) {
        break missingId;
      }

      id = R.id.last_modify_time;
      TextView lastModifyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lastModifyTimeTv == null) {
        break missingId;
      }

      id = R.id.middle_guide_line;
      Guideline middleGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideLine == null) {
        break missingId;
      }

      id = R.id.photo_gv;
      PhotoGridViewCoil photoGridView = ViewBindings.findChildViewById(rootView, id);
      if (photoGridView == null) {
        break missingId;
      }

      id = R.id.photo_iv;
      RoundCornerImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.photo_label_iv;
      ImageView photoLabelImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoLabelImageView == null) {
        break missingId;
      }

      id = R.id.red_dot;
      ImageView redDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (redDotImageView == null) {
        break missingId;
      }

      id = R.id.sealing_account_tag_btn;
      SuiButton sealingAccountTagButton = ViewBindings.findChildViewById(rootView, id);
      if (sealingAccountTagButton == null) {
        break missingId;
      }

      id = R.id.tag_tv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      id = R.id.trans_content_ly;
      LinearLayout transContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transContentLayout == null) {
        break missingId;
      }

      id = R.id.trans_content_tv;
      TextView transContentTv = ViewBindings.findChildViewById(rootView, id);
      if (transContentTv == null) {
        break missingId;
      }

      id = R.id.trans_desc_tv;
      TextView transDescTv = ViewBindings.findChildViewById(rootView, id);
      if (transDescTv == null) {
        break missingId;
      }

      id = R.id.trans_icon_iv;
      ImageView transIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (transIconImageView == null) {
        break missingId;
      }

      id = R.id.trans_modifier;
      CircleImageView transModifierImageView = ViewBindings.findChildViewById(rootView, id);
      if (transModifierImageView == null) {
        break missingId;
      }

      id = R.id.up_date_tv;
      TextView upDateTv = ViewBindings.findChildViewById(rootView, id);
      if (upDateTv == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The type of rootView is not checked
      // until this cast, which throws a ClassCastException for any root other than a
      // ConstraintLayout.
      return new SuperTransItemDetailViewBinding((ConstraintLayout) rootView, amountTv,
          costRemainTv, downDateTv, errorMsgTv, lastModifyNameTv, lastModifyTimeTv, middleGuideLine,
          photoGridView, photoImageView, photoLabelImageView, redDotImageView,
          sealingAccountTagButton, tagTv, transContentLayout, transContentTv, transDescTv,
          transIconImageView, transModifierImageView, upDateTv);
    }
    // getResourceName turns the int id into its package:type/entry form, for example a name ending
    // in id/amount_tv, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so code that handles
    // a layout mismatch must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
