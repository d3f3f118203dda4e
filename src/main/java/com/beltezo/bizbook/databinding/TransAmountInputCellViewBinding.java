/*
 * Gives typed access to the twenty-one child views of the trans_amount_input_cell_view layout once
 * that layout sits inside a parent supplied by the caller. inflate adds the layout's views to that
 * parent and then passes the parent to bind, so the parent itself becomes the binding's root. bind
 * looks up each child by id in a fixed order and builds an instance only when every one is found.
 * Otherwise it throws a NullPointerException that names the first id it could not find. After
 * construction every field is final and refers to a view found under the root.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.CostButton;

public final class TransAmountInputCellViewBinding implements ViewBinding {
  /**
   * This is not a view from the layout but the view handed to bind, which is the parent passed to
   * inflate on that path; it is typed View because no particular container class is required.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView bottomTipsTv;

  @NonNull
  public final TextView btnTextBaseLine;

  @NonNull
  public final TextView exchangeTipsTv;

  @NonNull
  public final CostButton fromAmountTv;

  @NonNull
  public final TextView fromCurrencyTv;

  @NonNull
  public final TextView fromDetailTv;

  @NonNull
  public final View highlightLine;

  @NonNull
  public final CostButton mainAmountTv;

  /**
   * A ConstraintLayout Group: setting its visibility applies that visibility to each view it
   * references, so changing it affects all of them at once.
   */
  @NonNull
  public final Group normalGroup;

  @NonNull
  public final View normalLine;

  @NonNull
  public final Group rightTipsGroup;

  @NonNull
  public final TextView rightTipsNumTv;

  @NonNull
  public final TextView rightTipsTv;

  @NonNull
  public final CostButton toAmountTv;

  @NonNull
  public final TextView toCurrencyTv;

  @NonNull
  public final TextView toDetailTv;

  @NonNull
  public final View transferDivider;

  @NonNull
  public final LinearLayout transferFromLy;

  /**
   * Another Group, so changing its visibility likewise changes the visibility of each view it
   * references.
   */
  @NonNull
  public final Group transferGroup;

  @NonNull
  public final ImageView transferIv;

  @NonNull
  public final LinearLayout transferToLy;

  /**
   * Stores the views exactly as given and performs no lookups or checks, so the guarantee that
   * each argument really lies under rootView comes only from bind.
   */
  public TransAmountInputCellViewBinding(@NonNull View rootView, @NonNull TextView bottomTipsTv,
      @NonNull TextView btnTextBaseLine, @NonNull TextView exchangeTipsTv,
      @NonNull CostButton fromAmountTv, @NonNull TextView fromCurrencyTv,
      @NonNull TextView fromDetailTv, @NonNull View highlightLine, @NonNull CostButton mainAmountTv,
      @NonNull Group normalGroup, @NonNull View normalLine, @NonNull Group rightTipsGroup,
      @NonNull TextView rightTipsNumTv, @NonNull TextView rightTipsTv,
      @NonNull CostButton toAmountTv, @NonNull TextView toCurrencyTv, @NonNull TextView toDetailTv,
      @NonNull View transferDivider, @NonNull LinearLayout transferFromLy,
      @NonNull Group transferGroup, @NonNull ImageView transferIv,
      @NonNull LinearLayout transferToLy) {
    this.rootView = rootView;
    this.bottomTipsTv = bottomTipsTv;
    this.btnTextBaseLine = btnTextBaseLine;
    this.exchangeTipsTv = exchangeTipsTv;
    this.fromAmountTv = fromAmountTv;
    this.fromCurrencyTv = fromCurrencyTv;
    this.fromDetailTv = fromDetailTv;
    this.highlightLine = highlightLine;
    this.mainAmountTv = mainAmountTv;
    this.normalGroup = normalGroup;
    this.normalLine = normalLine;
    this.rightTipsGroup = rightTipsGroup;
    this.rightTipsNumTv = rightTipsNumTv;
    this.rightTipsTv = rightTipsTv;
    this.toAmountTv = toAmountTv;
    this.toCurrencyTv = toCurrencyTv;
    this.toDetailTv = toDetailTv;
    this.transferDivider = transferDivider;
    this.transferFromLy = transferFromLy;
    this.transferGroup = transferGroup;
    this.transferIv = transferIv;
    this.transferToLy = transferToLy;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent the layout was inflated into, not a view created from the layout itself.
    return rootView;
  }

  /**
   * Requires a parent because the layout is attached to it directly and the binding is rooted
   * there; calling this twice on the same parent adds the layout's views a second time.
   */
  @NonNull
  public static TransAmountInputCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a message naming the argument, because without a parent there is nothing
    // to attach the views to and nothing to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent. Its
    // return value is ignored because it is the parent, which is already in hand.
    inflater.inflate(R.layout.trans_amount_input_cell_view, parent);
    // Binding against the parent means the ids are searched among the views just added, along with
    // any other children the parent already had.
    return bind(parent);
  }

  /**
   * Works on any view that already contains the layout's children, whether or not it came through
   * inflate; lookups run in declaration order and stop at the first miss.
   */
  @NonNull
  public static TransAmountInputCellViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared error
    // code below, with id still holding the id that failed.
    missingId: {
      // Assigning id before each lookup is what keeps the message accurate. For example, if
      // fromAmountTv is absent, the three earlier lookups succeed, id is left at
      // R.id.fromAmountTv, and that entry is the one reported.
      id = R.id.bottomTipsTv;
      TextView bottomTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipsTv == null) {
        break missingId;
      }

      id = R.id.btnTextBaseLine;
      TextView btnTextBaseLine = ViewBindings.findChildViewById(rootView, id);
      if (btnTextBaseLine == null) {
        break missingId;
      }

      id = R.id.exchangeTipsTv;
      TextView exchangeTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (exchangeTipsTv == null) {
        break missingId;
      }

      id = R.id.fromAmountTv;
      CostButton fromAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (fromAmountTv == null) {
        break missingId;
      }

      id = R.id.fromCurrencyTv;
      TextView fromCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (fromCurrencyTv == null) {
        break missingId;
      }

      id = R.id.fromDetailTv;
      TextView fromDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (fromDetailTv == null) {
        break missingId;
      }

      id = R.id.highlightLine;
      View highlightLine = ViewBindings.findChildViewById(rootView, id);
      if (highlightLine == null) {
        break missingId;
      }

      id = R.id.mainAmountTv;
      CostButton mainAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (mainAmountTv == null) {
        break missingId;
      }

      id = R.id.normalGroup;
      Group normalGroup = ViewBindings.findChildViewById(rootView, id);
      if (normalGroup == null) {
        break missingId;
      }

      id = R.id.normalLine;
      View normalLine = ViewBindings.findChildViewById(rootView, id);
      if (normalLine == null) {
        break missingId;
      }

      id = R.id.rightTipsGroup;
      Group rightTipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (rightTipsGroup == null) {
        break missingId;
      }

      id = R.id.rightTipsNumTv;
      TextView rightTipsNumTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTipsNumTv == null) {
        break missingId;
      }

      id = R.id.rightTipsTv;
      TextView rightTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTipsTv == null) {
        break missingId;
      }

      id = R.id.toAmountTv;
      CostButton toAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (toAmountTv == null) {
        break missingId;
      }

      id = R.id.toCurrencyTv;
      TextView toCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (toCurrencyTv == null) {
        break missingId;
      }

      id = R.id.toDetailTv;
      TextView toDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (toDetailTv == null) {
        break missingId;
      }

      id = R.id.transferDivider;
      View transferDivider = ViewBindings.findChildViewById(rootView, id);
      if (transferDivider == null) {
        break missingId;
      }

      id = R.id.transferFromLy;
      LinearLayout transferFromLy = ViewBindings.findChildViewById(rootView, id);
      if (transferFromLy == null) {
        break missingId;
      }

      id = R.id.transferGroup;
      Group transferGroup = ViewBindings.findChildViewById(rootView, id);
      if (transferGroup == null) {
        break missingId;
      }

      id = R.id.transferIv;
      ImageView transferIv = ViewBindings.findChildViewById(rootView, id);
      if (transferIv == null) {
        break missingId;
      }

      id = R.id.transferToLy;
      LinearLayout transferToLy = ViewBindings.findChildViewById(rootView, id);
      if (transferToLy == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views.
      return new TransAmountInputCellViewBinding(rootView, bottomTipsTv, btnTextBaseLine,
          exchangeTipsTv, fromAmountTv, fromCurrencyTv, fromDetailTv, highlightLine, mainAmountTv,
          normalGroup, normalLine, rightTipsGroup, rightTipsNumTv, rightTipsTv, toAmountTv,
          toCurrencyTv, toDetailTv, transferDivider, transferFromLy, transferGroup, transferIv,
          transferToLy);
    }
    // getResourceName returns the full name in package:type/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/fromAmountTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
