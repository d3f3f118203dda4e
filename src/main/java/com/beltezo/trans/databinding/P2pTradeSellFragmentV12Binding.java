/*
 * Binds the p2p_trade_sell_fragment_v12 layout's views to typed final fields so callers can reach
 * them without repeated lookups. inflate builds the view tree from the layout resource, adds it to
 * a parent if asked, and then hands the root to bind. bind looks up twenty-one children by id,
 * wraps the panel_layout child in its own binding class, and passes everything to the constructor.
 * bind either returns a binding with every field filled or throws, and no field is reassigned
 * after construction.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AddInvestItemV12;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.CostButton;
import com.ixterio.ui.btn.SuiMainButton;

public final class P2pTradeSellFragmentV12Binding implements ViewBinding {
  /**
   * The layout's top-level view, cast to FrameLayout in bind and returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AddTransItemV12 accountView;

  @NonNull
  public final LinearLayout addMemoTabLayout;

  @NonNull
  public final ImageView closeMemoIcon;

  @NonNull
  public final ImageView addTranItemIcon;

  @NonNull
  public final LinearLayout memoContainer;

  @NonNull
  public final EditText memoEditText;

  @NonNull
  public final TextView memoTitle;

  @NonNull
  public final LinearLayout tradeSellItemLayout;

  @NonNull
  public final LinearLayout tradeSellMemoLayout;

  /**
   * A nested binding rather than a view: bind finds the panel_layout child as a plain View and
   * passes it to AddTransPanelLayoutV12Binding.bind, so its inner views are reached through this
   * field.
   */
  @NonNull
  public final AddTransPanelLayoutV12Binding panelLayout;

  @NonNull
  public final TextView platformNameText;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final SuiMainButton saveButton;

  @NonNull
  public final LinearLayout saveButtonContainer;

  @NonNull
  public final AddInvestItemV12 sellAmountItem;

  @NonNull
  public final CostButton totalCostButton;

  @NonNull
  public final LinearLayout totalCostContainer;

  @NonNull
  public final LinearLayout totalCostItemLayout;

  @NonNull
  public final TextView totalCostLabel;

  @NonNull
  public final AddTransItemV12 tradeTimeItem;

  @NonNull
  public final ImageView voiceInputIcon;

  /**
   * Stores each view as given, without checking it; bind is where presence is enforced. Arguments
   * must follow the declared order, because several parameters share a type, for example seven
   * LinearLayouts and four TextViews. A swap compiles but wires the wrong view to a field.
   */
  public P2pTradeSellFragmentV12Binding(@NonNull FrameLayout rootView,
      @NonNull AddTransItemV12 accountView, @NonNull LinearLayout addMemoTabLayout,
      @NonNull ImageView closeMemoIcon, @NonNull ImageView addTranItemIcon,
      @NonNull LinearLayout memoContainer, @NonNull EditText memoEditText,
      @NonNull TextView memoTitle, @NonNull LinearLayout tradeSellItemLayout,
      @NonNull LinearLayout tradeSellMemoLayout, @NonNull AddTransPanelLayoutV12Binding panelLayout,
      @NonNull TextView platformNameText, @NonNull TextView rateText,
      @NonNull SuiMainButton saveButton, @NonNull LinearLayout saveButtonContainer,
      @NonNull AddInvestItemV12 sellAmountItem, @NonNull CostButton totalCostButton,
      @NonNull LinearLayout totalCostContainer, @NonNull LinearLayout totalCostItemLayout,
      @NonNull TextView totalCostLabel, @NonNull AddTransItemV12 tradeTimeItem,
      @NonNull ImageView voiceInputIcon) {
    this.rootView = rootView;
    this.accountView = accountView;
    this.addMemoTabLayout = addMemoTabLayout;
    this.closeMemoIcon = closeMemoIcon;
    this.addTranItemIcon = addTranItemIcon;
    this.memoContainer = memoContainer;
    this.memoEditText = memoEditText;
    this.memoTitle = memoTitle;
    this.tradeSellItemLayout = tradeSellItemLayout;
    this.tradeSellMemoLayout = tradeSellMemoLayout;
    this.panelLayout = panelLayout;
    this.platformNameText = platformNameText;
    this.rateText = rateText;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
    this.sellAmountItem = sellAmountItem;
    this.totalCostButton = totalCostButton;
    this.totalCostContainer = totalCostContainer;
    this.totalCostItemLayout = totalCostItemLayout;
    this.totalCostLabel = totalCostLabel;
    this.tradeTimeItem = tradeTimeItem;
    this.voiceInputIcon = voiceInputIcon;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToParent false, so inflate returns the new root
   * rather than the parent. A non-null parent still supplies layout parameters for that root.
   * Attaching is then done separately with addView, and a true attachToParent requires a non-null
   * parent, or addView throws NullPointerException.
   */
  @NonNull
  public static P2pTradeSellFragmentV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p2p_trade_sell_fragment_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the exception is thrown after the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated tree. rootView must be a FrameLayout, or the cast
   * at the end throws ClassCastException, but that only happens after every child lookup has
   * succeeded.
   */
  @NonNull
  public static P2pTradeSellFragmentV12Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block gives failures a single exit. A null lookup breaks out to the throw below,
    // and a full run returns from inside the block. id is assigned before every lookup, so after a
    // break it still holds the id of the view that was not found.
    missingId: {
      id = R.id.account_ati;
      AddTransItemV12 accountView = ViewBindings.findChildViewById(rootView, id);
      if (accountView == null) {
        break missingId;
      }

      id = R.id.add_memo_item_tab_ly;
      LinearLayout addMemoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (addMemoTabLayout == null) {
        break missingId;
      }

      id = R.id.close_memo_item_iv;
      ImageView closeMemoIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeMemoIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_tran_item_icon;
      ImageView addTranItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (addTranItemIcon == null) {
        break missingId;
      }

      id = R.id.memo_container_ly;
      LinearLayout memoContainer = ViewBindings.findChildViewById(rootView, id);
      if (memoContainer == null) {
        break missingId;
      }

      id = R.id.memo_et;
      EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
      if (memoEditText == null) {
        break missingId;
      }

      id = R.id.memoTitleTv;
      TextView memoTitle = ViewBindings.findChildViewById(rootView, id);
      if (memoTitle == null) {
        break missingId;
      }

      id = R.id.p2p_trade_sell_item_ll;
      LinearLayout tradeSellItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradeSellItemLayout == null) {
        break missingId;
      }

      id = R.id.p2p_trade_sell_memo_ly;
      LinearLayout tradeSellMemoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradeSellMemoLayout == null) {
        break missingId;
      }

      // panel_layout is fetched as a plain View because it is handed to another binding class and
      // not stored directly.
      id = R.id.panel_layout;
      View panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is built even when a
      // later view turns out to be missing.
      AddTransPanelLayoutV12Binding binding_panelLayout = AddTransPanelLayoutV12Binding.bind(panelLayout);

      id = R.id.platform_name_tv;
      TextView platformNameText = ViewBindings.findChildViewById(rootView, id);
      if (platformNameText == null) {
        break missingId;
      }

      id = R.id.rate_tv;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.save_btn;
      SuiMainButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_btn_container_ly;
      LinearLayout saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonContainer == null) {
        break missingId;
      }

      id = R.id.sell_amount_aii;
      AddInvestItemV12 sellAmountItem = ViewBindings.findChildViewById(rootView, id);
      if (sellAmountItem == null) {
        break missingId;
      }

      id = R.id.total_cost_btn;
      CostButton totalCostButton = ViewBindings.findChildViewById(rootView, id);
      if (totalCostButton == null) {
        break missingId;
      }

      id = R.id.total_cost_container_ly;
      LinearLayout totalCostContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalCostContainer == null) {
        break missingId;
      }

      id = R.id.total_cost_item_ly;
      LinearLayout totalCostItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalCostItemLayout == null) {
        break missingId;
      }

      id = R.id.total_cost_label_tv;
      TextView totalCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalCostLabel == null) {
        break missingId;
      }

      id = R.id.trade_time_ati;
      AddTransItemV12 tradeTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (tradeTimeItem == null) {
        break missingId;
      }

      id = R.id.voice_input_iv;
      ImageView voiceInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputIcon == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null; the root cast happens only
      // here, so a root of the wrong class is detected last.
      return new P2pTradeSellFragmentV12Binding((FrameLayout) rootView, accountView,
          addMemoTabLayout, closeMemoIcon, addTranItemIcon, memoContainer, memoEditText, memoTitle,
          tradeSellItemLayout, tradeSellMemoLayout, binding_panelLayout, platformNameText,
          rateText, saveButton, saveButtonContainer, sellAmountItem, totalCostButton,
          totalCostContainer, totalCostItemLayout, totalCostLabel, tradeTimeItem, voiceInputIcon);
    }
    // Example: if both memo_et and rate_tv are absent, the lookups stop at memo_et and id stays
    // R.id.memo_et. getResourceName then turns that id into its full resource name ending in
    // id/memo_et, and only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
