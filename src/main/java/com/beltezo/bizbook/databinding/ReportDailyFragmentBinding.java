/*
 * Binds the report_daily_fragment layout: a ConstraintLayout root with a day label, a day amount,
 * and six sections, each a ConstraintLayout paired with a TextView. The six sections are alipay,
 * bookkeeping, other, receive, refund and wechat. Callers inflate with an explicit parent and
 * attach flag, which then calls bind, or call bind on an existing tree. bind looks up all fourteen
 * children and throws with the first missing id's name if any is absent.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class ReportDailyFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The six section layouts here and below are bound to ids ending in Cl, such as alipayCl for
   * this field. Their TextViews are bound to ids that match the field names.
   */
  @NonNull
  public final ConstraintLayout alipayLayout;

  @NonNull
  public final TextView alipayTv;

  @NonNull
  public final ConstraintLayout bookkeepingLayout;

  @NonNull
  public final TextView bookkeepingTv;

  /**
   * Bound to the view with id dayAmountTv, a separate view from dayTv.
   */
  @NonNull
  public final TextView dayAmountTv;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final ConstraintLayout otherLayout;

  @NonNull
  public final TextView otherTv;

  @NonNull
  public final ConstraintLayout receiveLayout;

  @NonNull
  public final TextView receiveTv;

  @NonNull
  public final ConstraintLayout refundLayout;

  @NonNull
  public final TextView refundTv;

  @NonNull
  public final ConstraintLayout wechatLayout;

  @NonNull
  public final TextView wechatTv;

  public ReportDailyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alipayLayout, @NonNull TextView alipayTv,
      @NonNull ConstraintLayout bookkeepingLayout, @NonNull TextView bookkeepingTv,
      @NonNull TextView dayAmountTv, @NonNull TextView dayTv,
      @NonNull ConstraintLayout otherLayout, @NonNull TextView otherTv,
      @NonNull ConstraintLayout receiveLayout, @NonNull TextView receiveTv,
      @NonNull ConstraintLayout refundLayout, @NonNull TextView refundTv,
      @NonNull ConstraintLayout wechatLayout, @NonNull TextView wechatTv) {
    this.rootView = rootView;
    this.alipayLayout = alipayLayout;
    this.alipayTv = alipayTv;
    this.bookkeepingLayout = bookkeepingLayout;
    this.bookkeepingTv = bookkeepingTv;
    this.dayAmountTv = dayAmountTv;
    this.dayTv = dayTv;
    this.otherLayout = otherLayout;
    this.otherTv = otherTv;
    this.receiveLayout = receiveLayout;
    this.receiveTv = receiveTv;
    this.refundLayout = refundLayout;
    this.refundTv = refundTv;
    this.wechatLayout = wechatLayout;
    this.wechatTv = wechatTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so callers must pass a parent and an attach flag.
   * Passing null with false matches the one-argument form used by other bindings.
   */
  @NonNull
  public static ReportDailyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.report_daily_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDailyFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Children are looked up in the order written. id is set before each search, so a break leaves
    // id at the first missing view. For example, if refundCl and wechatTv were both missing,
    // refundCl would be reported.
    missingId: {
      id = R.id.alipayCl;
      ConstraintLayout alipayLayout = ViewBindings.findChildViewById(rootView, id);
      if (alipayLayout == null) {
        break missingId;
      }

      id = R.id.alipayTv;
      TextView alipayTv = ViewBindings.findChildViewById(rootView, id);
      if (alipayTv == null) {
        break missingId;
      }

      id = R.id.bookkeepingCl;
      ConstraintLayout bookkeepingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookkeepingLayout == null) {
        break missingId;
      }

      id = R.id.bookkeepingTv;
      TextView bookkeepingTv = ViewBindings.findChildViewById(rootView, id);
      if (bookkeepingTv == null) {
        break missingId;
      }

      id = R.id.dayAmountTv;
      TextView dayAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (dayAmountTv == null) {
        break missingId;
      }

      id = R.id.dayTv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.otherCl;
      ConstraintLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.otherTv;
      TextView otherTv = ViewBindings.findChildViewById(rootView, id);
      if (otherTv == null) {
        break missingId;
      }

      id = R.id.receiveCl;
      ConstraintLayout receiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiveLayout == null) {
        break missingId;
      }

      id = R.id.receiveTv;
      TextView receiveTv = ViewBindings.findChildViewById(rootView, id);
      if (receiveTv == null) {
        break missingId;
      }

      id = R.id.refundCl;
      ConstraintLayout refundLayout = ViewBindings.findChildViewById(rootView, id);
      if (refundLayout == null) {
        break missingId;
      }

      id = R.id.refundTv;
      TextView refundTv = ViewBindings.findChildViewById(rootView, id);
      if (refundTv == null) {
        break missingId;
      }

      id = R.id.wechatCl;
      ConstraintLayout wechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }

      id = R.id.wechatTv;
      TextView wechatTv = ViewBindings.findChildViewById(rootView, id);
      if (wechatTv == null) {
        break missingId;
      }

      // The fourteen found views are passed positionally, so the argument order must match the
      // constructor's parameter order. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ReportDailyFragmentBinding((ConstraintLayout) rootView, alipayLayout, alipayTv,
          bookkeepingLayout, bookkeepingTv, dayAmountTv, dayTv, otherLayout, otherTv, receiveLayout,
          receiveTv, refundLayout, refundTv, wechatLayout, wechatTv);
    }
    // Converts the numeric id to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
