/*
 * Binds the views of the activity_add_or_edit_todo_job layout to typed final fields so callers
 * reach them without findViewById. Control runs from inflate to bind to the constructor: inflate
 * builds the view tree, bind looks up each required id in a fixed order and wraps the included
 * header in its own binding, and the constructor stores the results. A missing view stops binding
 * with an exception naming that id, so a binding returned by bind has every field set.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class ActivityAddOrEditTodoJobBinding implements ViewBinding {
  /**
   * Root of the inflated layout, and bind casts the view it is given to FrameLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout adTradeTimeLl;

  @NonNull
  public final TextView adTradeTimeTv;

  @NonNull
  public final SuiTabLayout bottomPanelTabLy;

  @NonNull
  public final ImageView closeTimeItem;

  /**
   * Nested binding built from the included header view rather than a raw View.
   */
  @NonNull
  public final BasicDataEditPageHeaderLayoutBinding headerLayput;

  @NonNull
  public final EditText memoEt;

  @NonNull
  public final LinearLayout memoLy;

  @NonNull
  public final TextView memoTitleTv;

  @NonNull
  public final RelativeLayout panelControlRl;

  @NonNull
  public final FrameLayout panelLy;

  @NonNull
  public final ImageView panelShadowIv;

  @NonNull
  public final LinearLayout panelWheelViewContainer;

  @NonNull
  public final SuiMainButton saveTv;

  @NonNull
  public final Button tabOkBtn;

  @NonNull
  public final FrameLayout timeItemFl;

  @NonNull
  public final AddTransItemV12 v12TimeItemView;

  /**
   * Only stores the references and does no lookup or null check, so bind is the path that ensures
   * every view exists.
   */
  public ActivityAddOrEditTodoJobBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adTradeTimeLl, @NonNull TextView adTradeTimeTv,
      @NonNull SuiTabLayout bottomPanelTabLy, @NonNull ImageView closeTimeItem,
      @NonNull BasicDataEditPageHeaderLayoutBinding headerLayput, @NonNull EditText memoEt,
      @NonNull LinearLayout memoLy, @NonNull TextView memoTitleTv,
      @NonNull RelativeLayout panelControlRl, @NonNull FrameLayout panelLy,
      @NonNull ImageView panelShadowIv, @NonNull LinearLayout panelWheelViewContainer,
      @NonNull SuiMainButton saveTv, @NonNull Button tabOkBtn, @NonNull FrameLayout timeItemFl,
      @NonNull AddTransItemV12 v12TimeItemView) {
    this.rootView = rootView;
    this.adTradeTimeLl = adTradeTimeLl;
    this.adTradeTimeTv = adTradeTimeTv;
    this.bottomPanelTabLy = bottomPanelTabLy;
    this.closeTimeItem = closeTimeItem;
    this.headerLayput = headerLayput;
    this.memoEt = memoEt;
    this.memoLy = memoLy;
    this.memoTitleTv = memoTitleTv;
    this.panelControlRl = panelControlRl;
    this.panelLy = panelLy;
    this.panelShadowIv = panelShadowIv;
    this.panelWheelViewContainer = panelWheelViewContainer;
    this.saveTv = saveTv;
    this.tabOkBtn = tabOkBtn;
    this.timeItemFl = timeItemFl;
    this.v12TimeItemView = v12TimeItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a window or
   * container itself.
   */
  @NonNull
  public static ActivityAddOrEditTodoJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrEditTodoJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToParent is fixed at false here, and
    // the root is added by hand below, so passing true with a null parent makes parent.addView
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_or_edit_todo_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up every required child in field order and builds the binding only if all are found, and
   * id holds the id under lookup, so a failed lookup leaves it set for the error message.
   */
  @NonNull
  public static ActivityAddOrEditTodoJobBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with a single
    // break instead of nested ifs.
    missingId: {
      id = R.id.ad_trade_time_ll;
      LinearLayout adTradeTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (adTradeTimeLl == null) {
        break missingId;
      }

      id = R.id.ad_trade_time_tv;
      TextView adTradeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (adTradeTimeTv == null) {
        break missingId;
      }

      id = R.id.bottomPanelTabLy;
      SuiTabLayout bottomPanelTabLy = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelTabLy == null) {
        break missingId;
      }

      id = R.id.close_time_item;
      ImageView closeTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeItem == null) {
        break missingId;
      }

      id = R.id.header_layput;
      // The header is fetched as a plain View, and its binding is made only after the null check,
      // so bind never receives null.
      View headerLayput = ViewBindings.findChildViewById(rootView, id);
      if (headerLayput == null) {
        break missingId;
      }
      BasicDataEditPageHeaderLayoutBinding binding_headerLayput = BasicDataEditPageHeaderLayoutBinding.bind(headerLayput);

      id = R.id.memo_et;
      EditText memoEt = ViewBindings.findChildViewById(rootView, id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.memo_ly;
      LinearLayout memoLy = ViewBindings.findChildViewById(rootView, id);
      if (memoLy == null) {
        break missingId;
      }

      id = R.id.memoTitleTv;
      TextView memoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (memoTitleTv == null) {
        break missingId;
      }

      id = R.id.panelControlRl;
      RelativeLayout panelControlRl = ViewBindings.findChildViewById(rootView, id);
      if (panelControlRl == null) {
        break missingId;
      }

      id = R.id.panel_ly;
      FrameLayout panelLy = ViewBindings.findChildViewById(rootView, id);
      if (panelLy == null) {
        break missingId;
      }

      id = R.id.panelShadowIv;
      ImageView panelShadowIv = ViewBindings.findChildViewById(rootView, id);
      if (panelShadowIv == null) {
        break missingId;
      }

      id = R.id.panelWheelViewContainer;
      LinearLayout panelWheelViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelWheelViewContainer == null) {
        break missingId;
      }

      id = R.id.save_tv;
      SuiMainButton saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.tab_ok_btn;
      Button tabOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabOkBtn == null) {
        break missingId;
      }

      id = R.id.time_item_fl;
      FrameLayout timeItemFl = ViewBindings.findChildViewById(rootView, id);
      if (timeItemFl == null) {
        break missingId;
      }

      id = R.id.v12_time_item_view;
      AddTransItemV12 v12TimeItemView = ViewBindings.findChildViewById(rootView, id);
      if (v12TimeItemView == null) {
        break missingId;
      }

      // All lookups succeeded, and casting the root to FrameLayout throws ClassCastException if
      // the layout's top view is another type.
      return new ActivityAddOrEditTodoJobBinding((FrameLayout) rootView, adTradeTimeLl,
          adTradeTimeTv, bottomPanelTabLy, closeTimeItem, binding_headerLayput, memoEt, memoLy,
          memoTitleTv, panelControlRl, panelLy, panelShadowIv, panelWheelViewContainer, saveTv,
          tabOkBtn, timeItemFl, v12TimeItemView);
    }
    // Reached only through a break, e.g. if memo_et is absent, id still equals R.id.memo_et and
    // getResourceName gives a name of the form package:id/memo_et for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
