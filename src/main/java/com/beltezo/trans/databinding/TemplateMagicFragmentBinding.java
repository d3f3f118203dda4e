/*
 * Wraps the template_magic_fragment layout so callers reach its sixteen child views and root
 * through final fields instead of repeated lookups. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up each required child by id in a fixed order
 * and passes them to the constructor only when all are present. A missing child stops the lookups
 * and raises an exception naming that id, so bind never returns a binding with a null view.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.magicboard.MagicBoardDigitView;

public final class TemplateMagicFragmentBinding implements ViewBinding {
  /**
   * The inflated root, cast to FrameLayout by bind; getRoot returns this same object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CostButton btnCost;

  @NonNull
  public final MagicBoardDigitView digitKeypad;

  @NonNull
  public final EditText etTemplateName;

  @NonNull
  public final FrameLayout flLine;

  @NonNull
  public final LinearLayout llTemplateTitle;

  @NonNull
  public final EditText memoEt;

  @NonNull
  public final ImageView memoIv;

  @NonNull
  public final RelativeLayout memoRl;

  @NonNull
  public final RelativeLayout rlCost;

  @NonNull
  public final RecyclerView rvMagicCategory;

  @NonNull
  public final RecyclerView rvMagicCategoryFirst;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvCostDetail;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewMemoLine;

  @NonNull
  public final View viewTemplateTitleShadow;

  /**
   * Stores each view as given without checks; bind only calls this after finding every argument
   * beneath rootView.
   */
  public TemplateMagicFragmentBinding(@NonNull FrameLayout rootView, @NonNull CostButton btnCost,
      @NonNull MagicBoardDigitView digitKeypad, @NonNull EditText etTemplateName,
      @NonNull FrameLayout flLine, @NonNull LinearLayout llTemplateTitle, @NonNull EditText memoEt,
      @NonNull ImageView memoIv, @NonNull RelativeLayout memoRl, @NonNull RelativeLayout rlCost,
      @NonNull RecyclerView rvMagicCategory, @NonNull RecyclerView rvMagicCategoryFirst,
      @NonNull ScrollView svContent, @NonNull TextView tvCostDetail, @NonNull View viewLine,
      @NonNull View viewMemoLine, @NonNull View viewTemplateTitleShadow) {
    this.rootView = rootView;
    this.btnCost = btnCost;
    this.digitKeypad = digitKeypad;
    this.etTemplateName = etTemplateName;
    this.flLine = flLine;
    this.llTemplateTitle = llTemplateTitle;
    this.memoEt = memoEt;
    this.memoIv = memoIv;
    this.memoRl = memoRl;
    this.rlCost = rlCost;
    this.rvMagicCategory = rvMagicCategory;
    this.rvMagicCategoryFirst = rvMagicCategoryFirst;
    this.svContent = svContent;
    this.tvCostDetail = tvCostDetail;
    this.viewLine = viewLine;
    this.viewMemoLine = viewMemoLine;
    this.viewTemplateTitleShadow = viewTemplateTitleShadow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it; parent must be non-null when attachToParent is true, because
   * it is then used for addView.
   */
  @NonNull
  public static TemplateMagicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // while returning the layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.template_magic_fragment, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view instead of at
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any required child is missing, and ClassCastException if
   * rootView is not a FrameLayout or a child has an unexpected type.
   */
  @NonNull
  public static TemplateMagicFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, on a break, id still holds the view that
      // was not found; if only memo_iv is absent, btn_cost through memo_et succeed and the message
      // names memo_iv.
      id = R.id.btn_cost;
      // findChildViewById searches the views beneath rootView, not rootView itself.
      CostButton btnCost = ViewBindings.findChildViewById(rootView, id);
      if (btnCost == null) {
        break missingId;
      }

      id = R.id.digitKeypad;
      MagicBoardDigitView digitKeypad = ViewBindings.findChildViewById(rootView, id);
      if (digitKeypad == null) {
        break missingId;
      }

      id = R.id.et_template_name;
      EditText etTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (etTemplateName == null) {
        break missingId;
      }

      id = R.id.fl_line;
      FrameLayout flLine = ViewBindings.findChildViewById(rootView, id);
      if (flLine == null) {
        break missingId;
      }

      id = R.id.ll_template_title;
      LinearLayout llTemplateTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTemplateTitle == null) {
        break missingId;
      }

      id = R.id.memo_et;
      EditText memoEt = ViewBindings.findChildViewById(rootView, id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.memo_iv;
      ImageView memoIv = ViewBindings.findChildViewById(rootView, id);
      if (memoIv == null) {
        break missingId;
      }

      id = R.id.memo_rl;
      RelativeLayout memoRl = ViewBindings.findChildViewById(rootView, id);
      if (memoRl == null) {
        break missingId;
      }

      id = R.id.rl_cost;
      RelativeLayout rlCost = ViewBindings.findChildViewById(rootView, id);
      if (rlCost == null) {
        break missingId;
      }

      id = R.id.rv_magic_category;
      RecyclerView rvMagicCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvMagicCategory == null) {
        break missingId;
      }

      id = R.id.rv_magic_category_first;
      RecyclerView rvMagicCategoryFirst = ViewBindings.findChildViewById(rootView, id);
      if (rvMagicCategoryFirst == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_cost_detail;
      TextView tvCostDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCostDetail == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_memo_line;
      View viewMemoLine = ViewBindings.findChildViewById(rootView, id);
      if (viewMemoLine == null) {
        break missingId;
      }

      id = R.id.view_template_title_shadow;
      View viewTemplateTitleShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewTemplateTitleShadow == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast assumes the layout root is a
      // FrameLayout.
      return new TemplateMagicFragmentBinding((FrameLayout) rootView, btnCost, digitKeypad,
          etTemplateName, flLine, llTemplateTitle, memoEt, memoIv, memoRl, rlCost, rvMagicCategory,
          rvMagicCategoryFirst, svContent, tvCostDetail, viewLine, viewMemoLine,
          viewTemplateTitleShadow);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
