/*
 * Binds the inflated reimburse_new_activity_v12 layout to one final, typed field per required
 * child view, plus its FrameLayout root. Callers either use inflate, which inflates the layout,
 * attaches it to a parent if asked and passes the tree to bind, or call bind directly on a tree
 * they already have. bind looks up each id under the root in a fixed order and stops at the first
 * one that is absent, throwing NullPointerException with that resource's name. Only when every
 * lookup succeeds does it build the binding through the constructor, so a binding returned by bind
 * holds no null views.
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
import com.beltezo.widget.CostButton;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

/**
 * An instance comes into being only through the public constructor, which is called from bind
 * after every lookup has passed; when built that way, no field is null.
 */
public final class ReimburseNewActivityV12Binding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the view it receives to FrameLayout, so a root of any
   * other class fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each field below is final and set once in the constructor. bind fills each one with the
   * descendant of the root that carries the matching R.id, for example accountItemLy from
   * R.id.account_item_ly.
   */
  @NonNull
  public final LinearLayout accountItemLy;

  @NonNull
  public final TextView accountItemTv;

  @NonNull
  public final TextView accountNoteTv;

  @NonNull
  public final LinearLayout addOrEditTabLy;

  @NonNull
  public final TextView askPayDebtInfoTv;

  /**
   * One of three CostButton fields, together with transferShowInCostBtn and
   * transferShowOutCostBtn. Each is stored under this declared class, so the view under its id
   * must be a CostButton or a subclass of it.
   */
  @NonNull
  public final CostButton costBtn;

  @NonNull
  public final TextView costDetailTv;

  /**
   * Declared as a plain View, so bind accepts a view of any class under R.id.cost_line_view. The
   * same holds for showTempView and viewAddTransTransferItemLine.
   */
  @NonNull
  public final View costLineView;

  @NonNull
  public final TextView creditorLabelTv;

  /**
   * creditorLabelTv, creditorLy and creditorTv come from three distinct ids, creditor_label_tv,
   * creditor_ly and creditor_tv, and bind checks them in that order.
   */
  @NonNull
  public final LinearLayout creditorLy;

  @NonNull
  public final TextView creditorTv;

  @NonNull
  public final ImageView exchangeBtn;

  @NonNull
  public final ImageView ivAddTranItemIcon;

  @NonNull
  public final ImageView ivAddTransPanelEdit;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final TextView loanAskDebtTv;

  @NonNull
  public final TextView loanLendTv;

  @NonNull
  public final ImageView loanSceneIndicatorV;

  /**
   * Filled from R.id.loan_scene_Rl, the only id here spelled with a capital letter. The lookup
   * uses that exact spelling.
   */
  @NonNull
  public final FrameLayout loanSceneRl;

  /**
   * panelControlRl, panelLy and panelWheelViewContainerLy are containers of three different
   * classes: RelativeLayout, FrameLayout and LinearLayout. bind checks each one against its
   * declared class.
   */
  @NonNull
  public final RelativeLayout panelControlRl;

  @NonNull
  public final FrameLayout panelLy;

  @NonNull
  public final LinearLayout panelWheelViewContainerLy;

  /**
   * pickPhotoBtn and pickPhotoBtnShow are separate Button views under two ids, pick_photo_btn and
   * pick_photo_btn_show. Both must exist for bind to succeed.
   */
  @NonNull
  public final Button pickPhotoBtn;

  @NonNull
  public final Button pickPhotoBtnShow;

  @NonNull
  public final LinearLayout reimburseMemoLl;

  @NonNull
  public final View showTempView;

  @NonNull
  public final Button tabOkBtn;

  /**
   * transferDateAti and transferProjectAti are both AddTransItemV12 widgets, told apart only by
   * their ids transfer_date_ati and transfer_project_ati.
   */
  @NonNull
  public final AddTransItemV12 transferDateAti;

  @NonNull
  public final TextView transferInAccountTitleTv;

  @NonNull
  public final TextView transferInAccountTv;

  /**
   * The only EditText among the fields. bind requires the view under transfer_memo_et to be an
   * EditText or a subclass of it.
   */
  @NonNull
  public final EditText transferMemoEt;

  @NonNull
  public final TextView transferOutAccountTitleTv;

  @NonNull
  public final TextView transferOutAccountTv;

  @NonNull
  public final AddTransItemV12 transferProjectAti;

  /**
   * The two save buttons use different widget classes: transferSaveAndNewBtn is a SuiMinorButton
   * and transferSaveBtn is a SuiMainButton. Each id must carry a view of its own declared class.
   */
  @NonNull
  public final SuiMinorButton transferSaveAndNewBtn;

  @NonNull
  public final SuiMainButton transferSaveBtn;

  /**
   * The ShowIn fields (cost button, cost detail text, currency text and container) have a matching
   * ShowOut set below, looked up under parallel ids.
   */
  @NonNull
  public final CostButton transferShowInCostBtn;

  @NonNull
  public final TextView transferShowInCostDetailTv;

  @NonNull
  public final TextView transferShowInCurrencyTv;

  @NonNull
  public final LinearLayout transferShowInLl;

  @NonNull
  public final CostButton transferShowOutCostBtn;

  @NonNull
  public final TextView transferShowOutCostDetailTv;

  @NonNull
  public final TextView transferShowOutCurrencyTv;

  @NonNull
  public final LinearLayout transferShowOutLl;

  /**
   * transformHideRl and transformShowRl are two RelativeLayouts under separate ids. bind checks
   * transform_hide_rl before transform_show_rl.
   */
  @NonNull
  public final RelativeLayout transformHideRl;

  @NonNull
  public final RelativeLayout transformShowRl;

  @NonNull
  public final View viewAddTransTransferItemLine;

  public ReimburseNewActivityV12Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accountItemLy, @NonNull TextView accountItemTv,
      @NonNull TextView accountNoteTv, @NonNull LinearLayout addOrEditTabLy,
      @NonNull TextView askPayDebtInfoTv, @NonNull CostButton costBtn,
      @NonNull TextView costDetailTv, @NonNull View costLineView,
      @NonNull TextView creditorLabelTv, @NonNull LinearLayout creditorLy,
      @NonNull TextView creditorTv, @NonNull ImageView exchangeBtn,
      @NonNull ImageView ivAddTranItemIcon, @NonNull ImageView ivAddTransPanelEdit,
      @NonNull LinearLayout leftLayout, @NonNull TextView loanAskDebtTv,
      @NonNull TextView loanLendTv, @NonNull ImageView loanSceneIndicatorV,
      @NonNull FrameLayout loanSceneRl, @NonNull RelativeLayout panelControlRl,
      @NonNull FrameLayout panelLy, @NonNull LinearLayout panelWheelViewContainerLy,
      @NonNull Button pickPhotoBtn, @NonNull Button pickPhotoBtnShow,
      @NonNull LinearLayout reimburseMemoLl, @NonNull View showTempView, @NonNull Button tabOkBtn,
      @NonNull AddTransItemV12 transferDateAti, @NonNull TextView transferInAccountTitleTv,
      @NonNull TextView transferInAccountTv, @NonNull EditText transferMemoEt,
      @NonNull TextView transferOutAccountTitleTv, @NonNull TextView transferOutAccountTv,
      @NonNull AddTransItemV12 transferProjectAti,
      @NonNull SuiMinorButton transferSaveAndNewBtn, @NonNull SuiMainButton transferSaveBtn,
      @NonNull CostButton transferShowInCostBtn, @NonNull TextView transferShowInCostDetailTv,
      @NonNull TextView transferShowInCurrencyTv, @NonNull LinearLayout transferShowInLl,
      @NonNull CostButton transferShowOutCostBtn, @NonNull TextView transferShowOutCostDetailTv,
      @NonNull TextView transferShowOutCurrencyTv, @NonNull LinearLayout transferShowOutLl,
      @NonNull RelativeLayout transformHideRl, @NonNull RelativeLayout transformShowRl,
      @NonNull View viewAddTransTransferItemLine) {
    // Assignments follow the parameter list, which is also the order in which bind looks the views
    // up.
    this.rootView = rootView;
    this.accountItemLy = accountItemLy;
    this.accountItemTv = accountItemTv;
    this.accountNoteTv = accountNoteTv;
    this.addOrEditTabLy = addOrEditTabLy;
    this.askPayDebtInfoTv = askPayDebtInfoTv;
    this.costBtn = costBtn;
    this.costDetailTv = costDetailTv;
    this.costLineView = costLineView;
    this.creditorLabelTv = creditorLabelTv;
    this.creditorLy = creditorLy;
    this.creditorTv = creditorTv;
    this.exchangeBtn = exchangeBtn;
    this.ivAddTranItemIcon = ivAddTranItemIcon;
    this.ivAddTransPanelEdit = ivAddTransPanelEdit;
    this.leftLayout = leftLayout;
    this.loanAskDebtTv = loanAskDebtTv;
    this.loanLendTv = loanLendTv;
    this.loanSceneIndicatorV = loanSceneIndicatorV;
    this.loanSceneRl = loanSceneRl;
    this.panelControlRl = panelControlRl;
    this.panelLy = panelLy;
    this.panelWheelViewContainerLy = panelWheelViewContainerLy;
    this.pickPhotoBtn = pickPhotoBtn;
    this.pickPhotoBtnShow = pickPhotoBtnShow;
    this.reimburseMemoLl = reimburseMemoLl;
    this.showTempView = showTempView;
    this.tabOkBtn = tabOkBtn;
    this.transferDateAti = transferDateAti;
    this.transferInAccountTitleTv = transferInAccountTitleTv;
    this.transferInAccountTv = transferInAccountTv;
    this.transferMemoEt = transferMemoEt;
    this.transferOutAccountTitleTv = transferOutAccountTitleTv;
    this.transferOutAccountTv = transferOutAccountTv;
    this.transferProjectAti = transferProjectAti;
    this.transferSaveAndNewBtn = transferSaveAndNewBtn;
    this.transferSaveBtn = transferSaveBtn;
    this.transferShowInCostBtn = transferShowInCostBtn;
    this.transferShowInCostDetailTv = transferShowInCostDetailTv;
    this.transferShowInCurrencyTv = transferShowInCurrencyTv;
    this.transferShowInLl = transferShowInLl;
    this.transferShowOutCostBtn = transferShowOutCostBtn;
    this.transferShowOutCostDetailTv = transferShowOutCostDetailTv;
    this.transferShowOutCurrencyTv = transferShowOutCurrencyTv;
    this.transferShowOutLl = transferShowOutLl;
    this.transformHideRl = transformHideRl;
    this.transformShowRl = transformShowRl;
    this.viewAddTransTransferItemLine = viewAddTransTransferItemLine;
  }

  /**
   * Returns the FrameLayout passed in as rootView, which is the top view that inflate produced or
   * that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout params from the XML therefore
   * have no parent to resolve against, and the caller must place getRoot() in a view hierarchy
   * itself.
   */
  @NonNull
  public static ReimburseNewActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent.addView is called on
   * it directly. With a parent and false, the parent only supplies layout params and the view
   * stays detached.
   */
  @NonNull
  public static ReimburseNewActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // instead of the inflated root, and bind needs the layout's own root to cast and search.
    View root = inflater.inflate(R.layout.reimburse_new_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child view surfaces here as the NullPointerException thrown by bind. When
    // attachToParent was true, the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated, whether it came from inflate or elsewhere. rootView
   * must be a FrameLayout that holds every listed id as a descendant, or bind throws.
   */
  @NonNull
  public static ReimburseNewActivityV12Binding bind(@NonNull View rootView) {
    // The first child view that is not found breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so when a break leaves this block, id still holds the
    // lookup that failed. A successful run returns from inside the block and never reaches the
    // code after it.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If account_item_ly is present
      // but account_item_tv is absent, id is R.id.account_item_tv when the break runs, and later
      // ids are never checked.
      id = R.id.account_item_ly;
      LinearLayout accountItemLy = ViewBindings.findChildViewById(rootView, id);
      if (accountItemLy == null) {
        break missingId;
      }

      id = R.id.account_item_tv;
      TextView accountItemTv = ViewBindings.findChildViewById(rootView, id);
      if (accountItemTv == null) {
        break missingId;
      }

      id = R.id.account_note_tv;
      TextView accountNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (accountNoteTv == null) {
        break missingId;
      }

      id = R.id.add_or_edit_tab_ly;
      LinearLayout addOrEditTabLy = ViewBindings.findChildViewById(rootView, id);
      if (addOrEditTabLy == null) {
        break missingId;
      }

      id = R.id.ask_pay_debt_info_tv;
      TextView askPayDebtInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (askPayDebtInfoTv == null) {
        break missingId;
      }

      id = R.id.cost_btn;
      // findChildViewById returns the view with this id among rootView's descendants, cast to the
      // local's type. A view of another class here therefore throws ClassCastException rather than
      // the missing-view error.
      CostButton costBtn = ViewBindings.findChildViewById(rootView, id);
      if (costBtn == null) {
        break missingId;
      }

      id = R.id.cost_detail_tv;
      TextView costDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (costDetailTv == null) {
        break missingId;
      }

      id = R.id.cost_line_view;
      View costLineView = ViewBindings.findChildViewById(rootView, id);
      if (costLineView == null) {
        break missingId;
      }

      id = R.id.creditor_label_tv;
      TextView creditorLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (creditorLabelTv == null) {
        break missingId;
      }

      id = R.id.creditor_ly;
      LinearLayout creditorLy = ViewBindings.findChildViewById(rootView, id);
      if (creditorLy == null) {
        break missingId;
      }

      id = R.id.creditor_tv;
      TextView creditorTv = ViewBindings.findChildViewById(rootView, id);
      if (creditorTv == null) {
        break missingId;
      }

      id = R.id.exchange_btn;
      ImageView exchangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (exchangeBtn == null) {
        break missingId;
      }

      id = R.id.iv_add_tran_item_icon;
      ImageView ivAddTranItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddTranItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_trans_panel_edit;
      ImageView ivAddTransPanelEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivAddTransPanelEdit == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.loan_ask_debt_tv;
      TextView loanAskDebtTv = ViewBindings.findChildViewById(rootView, id);
      if (loanAskDebtTv == null) {
        break missingId;
      }

      id = R.id.loan_lend_tv;
      TextView loanLendTv = ViewBindings.findChildViewById(rootView, id);
      if (loanLendTv == null) {
        break missingId;
      }

      id = R.id.loan_scene_indicator_v;
      ImageView loanSceneIndicatorV = ViewBindings.findChildViewById(rootView, id);
      if (loanSceneIndicatorV == null) {
        break missingId;
      }

      // The capitalised id loan_scene_Rl is looked up as a FrameLayout; a view of any other class
      // under it fails the cast.
      id = R.id.loan_scene_Rl;
      FrameLayout loanSceneRl = ViewBindings.findChildViewById(rootView, id);
      if (loanSceneRl == null) {
        break missingId;
      }

      id = R.id.panel_control_rl;
      RelativeLayout panelControlRl = ViewBindings.findChildViewById(rootView, id);
      if (panelControlRl == null) {
        break missingId;
      }

      id = R.id.panel_ly;
      FrameLayout panelLy = ViewBindings.findChildViewById(rootView, id);
      if (panelLy == null) {
        break missingId;
      }

      id = R.id.panel_wheel_view_container_ly;
      LinearLayout panelWheelViewContainerLy = ViewBindings.findChildViewById(rootView, id);
      if (panelWheelViewContainerLy == null) {
        break missingId;
      }

      id = R.id.pick_photo_btn;
      Button pickPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (pickPhotoBtn == null) {
        break missingId;
      }

      id = R.id.pick_photo_btn_show;
      Button pickPhotoBtnShow = ViewBindings.findChildViewById(rootView, id);
      if (pickPhotoBtnShow == null) {
        break missingId;
      }

      id = R.id.reimburse_memo_ll;
      LinearLayout reimburseMemoLl = ViewBindings.findChildViewById(rootView, id);
      if (reimburseMemoLl == null) {
        break missingId;
      }

      id = R.id.show_temp_view;
      View showTempView = ViewBindings.findChildViewById(rootView, id);
      if (showTempView == null) {
        break missingId;
      }

      id = R.id.tab_ok_btn;
      Button tabOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabOkBtn == null) {
        break missingId;
      }

      id = R.id.transfer_date_ati;
      AddTransItemV12 transferDateAti = ViewBindings.findChildViewById(rootView, id);
      if (transferDateAti == null) {
        break missingId;
      }

      id = R.id.transfer_in_account_title_tv;
      TextView transferInAccountTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (transferInAccountTitleTv == null) {
        break missingId;
      }

      id = R.id.transfer_in_account_tv;
      TextView transferInAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (transferInAccountTv == null) {
        break missingId;
      }

      id = R.id.transfer_memo_et;
      EditText transferMemoEt = ViewBindings.findChildViewById(rootView, id);
      if (transferMemoEt == null) {
        break missingId;
      }

      id = R.id.transfer_out_account_title_tv;
      TextView transferOutAccountTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (transferOutAccountTitleTv == null) {
        break missingId;
      }

      id = R.id.transfer_out_account_tv;
      TextView transferOutAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (transferOutAccountTv == null) {
        break missingId;
      }

      id = R.id.transfer_project_ati;
      AddTransItemV12 transferProjectAti = ViewBindings.findChildViewById(rootView, id);
      if (transferProjectAti == null) {
        break missingId;
      }

      id = R.id.transfer_save_and_new_btn;
      SuiMinorButton transferSaveAndNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (transferSaveAndNewBtn == null) {
        break missingId;
      }

      id = R.id.transfer_save_btn;
      SuiMainButton transferSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (transferSaveBtn == null) {
        break missingId;
      }

      // The ShowIn lookups come before the ShowOut lookups, so when both groups are absent, the
      // error names R.id.transfer_show_in_cost_btn.
      id = R.id.transfer_show_in_cost_btn;
      CostButton transferShowInCostBtn = ViewBindings.findChildViewById(rootView, id);
      if (transferShowInCostBtn == null) {
        break missingId;
      }

      id = R.id.transfer_show_in_cost_detail_tv;
      TextView transferShowInCostDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (transferShowInCostDetailTv == null) {
        break missingId;
      }

      id = R.id.transfer_show_in_currency_tv;
      TextView transferShowInCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (transferShowInCurrencyTv == null) {
        break missingId;
      }

      id = R.id.transfer_show_in_ll;
      LinearLayout transferShowInLl = ViewBindings.findChildViewById(rootView, id);
      if (transferShowInLl == null) {
        break missingId;
      }

      id = R.id.transfer_show_out_cost_btn;
      CostButton transferShowOutCostBtn = ViewBindings.findChildViewById(rootView, id);
      if (transferShowOutCostBtn == null) {
        break missingId;
      }

      id = R.id.transfer_show_out_cost_detail_tv;
      TextView transferShowOutCostDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (transferShowOutCostDetailTv == null) {
        break missingId;
      }

      id = R.id.transfer_show_out_currency_tv;
      TextView transferShowOutCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (transferShowOutCurrencyTv == null) {
        break missingId;
      }

      id = R.id.transfer_show_out_ll;
      LinearLayout transferShowOutLl = ViewBindings.findChildViewById(rootView, id);
      if (transferShowOutLl == null) {
        break missingId;
      }

      id = R.id.transform_hide_rl;
      RelativeLayout transformHideRl = ViewBindings.findChildViewById(rootView, id);
      if (transformHideRl == null) {
        break missingId;
      }

      id = R.id.transform_show_rl;
      RelativeLayout transformShowRl = ViewBindings.findChildViewById(rootView, id);
      if (transformShowRl == null) {
        break missingId;
      }

      // This is the last required lookup, and only when it succeeds does control reach the
      // constructor call below.
      id = R.id.view_add_trans_transfer_item_line;
      View viewAddTransTransferItemLine = ViewBindings.findChildViewById(rootView, id);
      if (viewAddTransTransferItemLine == null) {
        break missingId;
      }

      // The root cast happens only after all child lookups succeed, so a missing child is reported
      // before a root of the wrong class would be.
      return new ReimburseNewActivityV12Binding((FrameLayout) rootView, accountItemLy,
          accountItemTv, accountNoteTv, addOrEditTabLy, askPayDebtInfoTv, costBtn, costDetailTv,
          costLineView, creditorLabelTv, creditorLy, creditorTv, exchangeBtn, ivAddTranItemIcon,
          ivAddTransPanelEdit, leftLayout, loanAskDebtTv, loanLendTv, loanSceneIndicatorV,
          loanSceneRl, panelControlRl, panelLy, panelWheelViewContainerLy, pickPhotoBtn,
          pickPhotoBtnShow, reimburseMemoLl, showTempView, tabOkBtn, transferDateAti,
          transferInAccountTitleTv, transferInAccountTv, transferMemoEt, transferOutAccountTitleTv,
          transferOutAccountTv, transferProjectAti, transferSaveAndNewBtn, transferSaveBtn,
          transferShowInCostBtn, transferShowInCostDetailTv, transferShowInCurrencyTv,
          transferShowInLl, transferShowOutCostBtn, transferShowOutCostDetailTv,
          transferShowOutCurrencyTv, transferShowOutLl, transformHideRl, transformShowRl,
          viewAddTransTransferItemLine);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name in package:type/entry form, and it throws Resources.NotFoundException if the id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the miss as a NullPointerException that names only the first absent id, so fixing
    // one missing view may reveal the next on the following call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
