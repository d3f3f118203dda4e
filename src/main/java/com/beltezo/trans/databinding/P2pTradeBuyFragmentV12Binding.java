/*
 * Binds the p2p_trade_buy_fragment_v12 layout to typed, final view references, so callers avoid
 * repeated findViewById calls and casts. Control enters through inflate, which inflates the layout
 * and hands its root to bind. Callers can also go straight to bind with a root inflated elsewhere.
 * bind resolves each required child id under the root in a fixed order, wraps the panel_layout
 * child in its own nested binding, and passes everything positionally to the constructor, which
 * only stores the values. Nothing is mutable after construction, and a missing child stops binding
 * with a NullPointerException.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.biz.investment.newer.widget.InvestDateSwitcher;
import com.beltezo.trans.R;
import com.beltezo.widget.AddInvestItemV12;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.CostButton;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

/**
 * Within this class, instances come from bind and every field is final, so one binding describes
 * one inflated view tree for its whole life. Inflating the layout again needs a fresh binding
 * rather than a reused one.
 */
public final class P2pTradeBuyFragmentV12Binding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout. getRoot returns it, so this is the view
   * callers attach or hand back as their content.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Resolved from R.id.account_ati. Field names differ from their ids throughout, so check bind
   * for the id behind each field before editing the layout XML.
   */
  @NonNull
  public final AddTransItemV12 accountItem;

  /**
   * The add_*_item_tab_ly layouts and their add_*_item_tab_tv texts come in pairs for cash back,
   * cash in, memo, product name and rate hike. In bind, each pair is looked up layout first, then
   * text.
   */
  @NonNull
  public final LinearLayout cashBackItemTabLayout;

  @NonNull
  public final TextView cashBackItemTabText;

  @NonNull
  public final LinearLayout cashInItemTabLayout;

  @NonNull
  public final TextView cashInItemTabText;

  @NonNull
  public final LinearLayout memoItemTabLayout;

  @NonNull
  public final TextView memoItemTabText;

  @NonNull
  public final LinearLayout productNameItemTabLayout;

  @NonNull
  public final TextView productNameItemTabText;

  @NonNull
  public final LinearLayout rateHikeItemTabLayout;

  @NonNull
  public final TextView rateHikeItemTabText;

  /**
   * Resolved from R.id.amount_ati. It is typed as AddInvestItemV12, not the AddTransItemV12 type
   * used for the account and maturity items.
   */
  @NonNull
  public final AddInvestItemV12 amountItem;

  @NonNull
  public final CostButton cashBackButton;

  @NonNull
  public final LinearLayout cashBackContainerLayout;

  /**
   * Comes from R.id.cash_back_et but is typed as TextView, so callers see only TextView methods
   * whatever subclass the layout declares. cashInText and rateHikeText follow the same pattern
   * with their own *_et ids.
   */
  @NonNull
  public final TextView cashBackText;

  @NonNull
  public final LinearLayout cashBackItemLayout;

  @NonNull
  public final TextView cashBackLabelText;

  @NonNull
  public final CostButton cashInButton;

  @NonNull
  public final LinearLayout cashInContainerLayout;

  @NonNull
  public final TextView cashInText;

  @NonNull
  public final LinearLayout cashInItemLayout;

  @NonNull
  public final TextView cashInLabelText;

  /**
   * The five close_*_item_iv icons are separate fields, one per item section, and each is found by
   * its own id.
   */
  @NonNull
  public final ImageView closeCashBackItemIcon;

  @NonNull
  public final ImageView closeCashInItemIcon;

  @NonNull
  public final ImageView closeMemoItemIcon;

  @NonNull
  public final ImageView closeProductNameItemIcon;

  @NonNull
  public final ImageView closeRateHikeItemIcon;

  @NonNull
  public final InvestDateSwitcher dateSwitcher;

  /**
   * Resolved from R.id.iv_add_tran_item_icon, whose prefix-first naming differs from most ids in
   * this binding.
   */
  @NonNull
  public final ImageView addTransItemIcon;

  /**
   * Resolved from R.id.ll_bottom_layout.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final AddTransItemV12 maturityItem;

  @NonNull
  public final LinearLayout memoContainerLayout;

  @NonNull
  public final EditText memoEditText;

  @NonNull
  public final LinearLayout memoItemLayout;

  /**
   * Resolved from R.id.memoTitleTv, the only camel-case id in this binding, so a search for
   * memo_title will not find it.
   */
  @NonNull
  public final TextView memoTitleText;

  /**
   * Resolved from R.id.p2p_trade_item_ll.
   */
  @NonNull
  public final LinearLayout p2pTradeItemLayout;

  /**
   * Holds a nested binding, not a view. bind finds R.id.panel_layout and passes it to
   * AddTransPanelLayoutV12Binding.bind, so that panel's children are reached through this object.
   */
  @NonNull
  public final AddTransPanelLayoutV12Binding panelLayout;

  @NonNull
  public final TextView platformNameText;

  @NonNull
  public final LinearLayout productNameContainerLayout;

  @NonNull
  public final EditText productNameEditText;

  @NonNull
  public final LinearLayout productNameItemLayout;

  @NonNull
  public final TextView productNameLabelText;

  /**
   * Resolved from R.id.rate_container_ati, not from an id named after the rate item.
   */
  @NonNull
  public final AddInvestItemV12 rateItem;

  @NonNull
  public final CostButton rateHikeButton;

  @NonNull
  public final LinearLayout rateHikeContainerLayout;

  @NonNull
  public final TextView rateHikeText;

  @NonNull
  public final LinearLayout rateHikeItemLayout;

  @NonNull
  public final TextView rateHikeLabelText;

  /**
   * Resolved from R.id.save_and_new_btn. saveButton comes from R.id.save_btn and uses the main
   * button type instead of the minor one.
   */
  @NonNull
  public final SuiMinorButton saveAndNewButton;

  @NonNull
  public final SuiMainButton saveButton;

  @NonNull
  public final LinearLayout termContainerLayout;

  @NonNull
  public final LinearLayout termItemLayout;

  @NonNull
  public final TextView termLabelText;

  @NonNull
  public final TextView termText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final ImageView voiceInputIcon;

  public P2pTradeBuyFragmentV12Binding(@NonNull RelativeLayout rootView,
      @NonNull AddTransItemV12 accountItem, @NonNull LinearLayout cashBackItemTabLayout,
      @NonNull TextView cashBackItemTabText, @NonNull LinearLayout cashInItemTabLayout,
      @NonNull TextView cashInItemTabText, @NonNull LinearLayout memoItemTabLayout,
      @NonNull TextView memoItemTabText, @NonNull LinearLayout productNameItemTabLayout,
      @NonNull TextView productNameItemTabText, @NonNull LinearLayout rateHikeItemTabLayout,
      @NonNull TextView rateHikeItemTabText, @NonNull AddInvestItemV12 amountItem,
      @NonNull CostButton cashBackButton, @NonNull LinearLayout cashBackContainerLayout,
      @NonNull TextView cashBackText, @NonNull LinearLayout cashBackItemLayout,
      @NonNull TextView cashBackLabelText, @NonNull CostButton cashInButton,
      @NonNull LinearLayout cashInContainerLayout, @NonNull TextView cashInText,
      @NonNull LinearLayout cashInItemLayout, @NonNull TextView cashInLabelText,
      @NonNull ImageView closeCashBackItemIcon, @NonNull ImageView closeCashInItemIcon,
      @NonNull ImageView closeMemoItemIcon, @NonNull ImageView closeProductNameItemIcon,
      @NonNull ImageView closeRateHikeItemIcon, @NonNull InvestDateSwitcher dateSwitcher,
      @NonNull ImageView addTransItemIcon, @NonNull LinearLayout bottomLayout,
      @NonNull AddTransItemV12 maturityItem, @NonNull LinearLayout memoContainerLayout,
      @NonNull EditText memoEditText, @NonNull LinearLayout memoItemLayout,
      @NonNull TextView memoTitleText, @NonNull LinearLayout p2pTradeItemLayout,
      @NonNull AddTransPanelLayoutV12Binding panelLayout, @NonNull TextView platformNameText,
      @NonNull LinearLayout productNameContainerLayout, @NonNull EditText productNameEditText,
      @NonNull LinearLayout productNameItemLayout, @NonNull TextView productNameLabelText,
      @NonNull AddInvestItemV12 rateItem, @NonNull CostButton rateHikeButton,
      @NonNull LinearLayout rateHikeContainerLayout, @NonNull TextView rateHikeText,
      @NonNull LinearLayout rateHikeItemLayout, @NonNull TextView rateHikeLabelText,
      @NonNull SuiMinorButton saveAndNewButton, @NonNull SuiMainButton saveButton,
      @NonNull LinearLayout termContainerLayout, @NonNull LinearLayout termItemLayout,
      @NonNull TextView termLabelText, @NonNull TextView termText, @NonNull TextView unitText,
      @NonNull ImageView voiceInputIcon) {
    this.rootView = rootView;
    this.accountItem = accountItem;
    this.cashBackItemTabLayout = cashBackItemTabLayout;
    this.cashBackItemTabText = cashBackItemTabText;
    this.cashInItemTabLayout = cashInItemTabLayout;
    this.cashInItemTabText = cashInItemTabText;
    this.memoItemTabLayout = memoItemTabLayout;
    this.memoItemTabText = memoItemTabText;
    this.productNameItemTabLayout = productNameItemTabLayout;
    this.productNameItemTabText = productNameItemTabText;
    this.rateHikeItemTabLayout = rateHikeItemTabLayout;
    this.rateHikeItemTabText = rateHikeItemTabText;
    this.amountItem = amountItem;
    this.cashBackButton = cashBackButton;
    this.cashBackContainerLayout = cashBackContainerLayout;
    this.cashBackText = cashBackText;
    this.cashBackItemLayout = cashBackItemLayout;
    this.cashBackLabelText = cashBackLabelText;
    this.cashInButton = cashInButton;
    this.cashInContainerLayout = cashInContainerLayout;
    this.cashInText = cashInText;
    this.cashInItemLayout = cashInItemLayout;
    this.cashInLabelText = cashInLabelText;
    this.closeCashBackItemIcon = closeCashBackItemIcon;
    this.closeCashInItemIcon = closeCashInItemIcon;
    this.closeMemoItemIcon = closeMemoItemIcon;
    this.closeProductNameItemIcon = closeProductNameItemIcon;
    this.closeRateHikeItemIcon = closeRateHikeItemIcon;
    this.dateSwitcher = dateSwitcher;
    this.addTransItemIcon = addTransItemIcon;
    this.bottomLayout = bottomLayout;
    this.maturityItem = maturityItem;
    this.memoContainerLayout = memoContainerLayout;
    this.memoEditText = memoEditText;
    this.memoItemLayout = memoItemLayout;
    this.memoTitleText = memoTitleText;
    this.p2pTradeItemLayout = p2pTradeItemLayout;
    this.panelLayout = panelLayout;
    this.platformNameText = platformNameText;
    this.productNameContainerLayout = productNameContainerLayout;
    this.productNameEditText = productNameEditText;
    this.productNameItemLayout = productNameItemLayout;
    this.productNameLabelText = productNameLabelText;
    this.rateItem = rateItem;
    this.rateHikeButton = rateHikeButton;
    this.rateHikeContainerLayout = rateHikeContainerLayout;
    this.rateHikeText = rateHikeText;
    this.rateHikeItemLayout = rateHikeItemLayout;
    this.rateHikeLabelText = rateHikeLabelText;
    this.saveAndNewButton = saveAndNewButton;
    this.saveButton = saveButton;
    this.termContainerLayout = termContainerLayout;
    this.termItemLayout = termItemLayout;
    this.termLabelText = termLabelText;
    this.termText = termText;
    this.unitText = unitText;
    this.voiceInputIcon = voiceInputIcon;
  }

  /**
   * Satisfies ViewBinding by returning the stored root with its concrete RelativeLayout type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one step. When attachToParent is true the parent must be non-null,
   * because addView is called on it directly. When it is false the parent may be null, and a
   * non-null parent still supplies layout parameters for the inflated root.
   */
  @NonNull
  public static P2pTradeBuyFragmentV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater returns the layout's own root
    // rather than the parent. That root is what bind expects and later casts to RelativeLayout.
    View root = inflater.inflate(R.layout.p2p_trade_buy_fragment_v12, parent, false);
    // Attaching by hand after inflation keeps the returned view equal to the layout root in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a required child is missing the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  /**
   * Can be called on a root inflated elsewhere. The root must be a RelativeLayout containing every
   * required id, and views are searched only beneath it.
   */
  @NonNull
  public static P2pTradeBuyFragmentV12Binding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // The labeled block lets every failed lookup leave through one break. id is written before
    // each search, so after a break it still holds the id that failed. Success returns from inside
    // the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.account_ati;
      // A null result means no view with that id exists under the root. A view that has the id but
      // another class does not give null: the implicit generic cast on assignment throws
      // ClassCastException instead of the missing-view error.
      AddTransItemV12 accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      // Lookups run in a fixed order, which decides which id is reported when several are absent.
      // With both add_cash_back_item_tab_ly and save_btn missing, the message names
      // add_cash_back_item_tab_ly because it is checked first.
      id = R.id.add_cash_back_item_tab_ly;
      LinearLayout cashBackItemTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashBackItemTabLayout == null) {
        break missingId;
      }

      id = R.id.add_cash_back_item_tab_tv;
      TextView cashBackItemTabText = ViewBindings.findChildViewById(rootView, id);
      if (cashBackItemTabText == null) {
        break missingId;
      }

      id = R.id.add_cash_in_item_tab_ly;
      LinearLayout cashInItemTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashInItemTabLayout == null) {
        break missingId;
      }

      id = R.id.add_cash_in_item_tab_tv;
      TextView cashInItemTabText = ViewBindings.findChildViewById(rootView, id);
      if (cashInItemTabText == null) {
        break missingId;
      }

      id = R.id.add_memo_item_tab_ly;
      LinearLayout memoItemTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoItemTabLayout == null) {
        break missingId;
      }

      id = R.id.add_memo_item_tab_tv;
      TextView memoItemTabText = ViewBindings.findChildViewById(rootView, id);
      if (memoItemTabText == null) {
        break missingId;
      }

      id = R.id.add_product_name_item_tab_ly;
      LinearLayout productNameItemTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameItemTabLayout == null) {
        break missingId;
      }

      id = R.id.add_product_name_item_tab_tv;
      TextView productNameItemTabText = ViewBindings.findChildViewById(rootView, id);
      if (productNameItemTabText == null) {
        break missingId;
      }

      id = R.id.add_rate_hike_item_tab_ly;
      LinearLayout rateHikeItemTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeItemTabLayout == null) {
        break missingId;
      }

      id = R.id.add_rate_hike_item_tab_tv;
      TextView rateHikeItemTabText = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeItemTabText == null) {
        break missingId;
      }

      id = R.id.amount_ati;
      AddInvestItemV12 amountItem = ViewBindings.findChildViewById(rootView, id);
      if (amountItem == null) {
        break missingId;
      }

      id = R.id.cash_back_btn;
      CostButton cashBackButton = ViewBindings.findChildViewById(rootView, id);
      if (cashBackButton == null) {
        break missingId;
      }

      id = R.id.cash_back_container_ly;
      LinearLayout cashBackContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashBackContainerLayout == null) {
        break missingId;
      }

      id = R.id.cash_back_et;
      TextView cashBackText = ViewBindings.findChildViewById(rootView, id);
      if (cashBackText == null) {
        break missingId;
      }

      id = R.id.cash_back_item_ly;
      LinearLayout cashBackItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashBackItemLayout == null) {
        break missingId;
      }

      id = R.id.cash_back_label_tv;
      TextView cashBackLabelText = ViewBindings.findChildViewById(rootView, id);
      if (cashBackLabelText == null) {
        break missingId;
      }

      id = R.id.cash_in_btn;
      CostButton cashInButton = ViewBindings.findChildViewById(rootView, id);
      if (cashInButton == null) {
        break missingId;
      }

      id = R.id.cash_in_container_ly;
      LinearLayout cashInContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashInContainerLayout == null) {
        break missingId;
      }

      id = R.id.cash_in_et;
      TextView cashInText = ViewBindings.findChildViewById(rootView, id);
      if (cashInText == null) {
        break missingId;
      }

      id = R.id.cash_in_item_ly;
      LinearLayout cashInItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashInItemLayout == null) {
        break missingId;
      }

      id = R.id.cash_in_label_tv;
      TextView cashInLabelText = ViewBindings.findChildViewById(rootView, id);
      if (cashInLabelText == null) {
        break missingId;
      }

      id = R.id.close_cash_back_item_iv;
      ImageView closeCashBackItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeCashBackItemIcon == null) {
        break missingId;
      }

      id = R.id.close_cash_in_item_iv;
      ImageView closeCashInItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeCashInItemIcon == null) {
        break missingId;
      }

      id = R.id.close_memo_item_iv;
      ImageView closeMemoItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeMemoItemIcon == null) {
        break missingId;
      }

      id = R.id.close_product_name_item_iv;
      ImageView closeProductNameItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeProductNameItemIcon == null) {
        break missingId;
      }

      id = R.id.close_rate_hike_item_iv;
      ImageView closeRateHikeItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeRateHikeItemIcon == null) {
        break missingId;
      }

      // InvestDateSwitcher is a project widget, so the layout must declare that class or a
      // subclass at date_switcher for the cast to pass.
      id = R.id.date_switcher;
      InvestDateSwitcher dateSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (dateSwitcher == null) {
        break missingId;
      }

      id = R.id.iv_add_tran_item_icon;
      ImageView addTransItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (addTransItemIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.maturity_ati;
      AddTransItemV12 maturityItem = ViewBindings.findChildViewById(rootView, id);
      if (maturityItem == null) {
        break missingId;
      }

      id = R.id.memo_container_ly;
      LinearLayout memoContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoContainerLayout == null) {
        break missingId;
      }

      id = R.id.memo_et;
      EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
      if (memoEditText == null) {
        break missingId;
      }

      id = R.id.memo_item_ly;
      LinearLayout memoItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoItemLayout == null) {
        break missingId;
      }

      id = R.id.memoTitleTv;
      TextView memoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (memoTitleText == null) {
        break missingId;
      }

      id = R.id.p2p_trade_item_ll;
      LinearLayout p2pTradeItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (p2pTradeItemLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because this binding stores only the nested binding built from
      // it, not the view itself.
      id = R.id.panel_layout;
      View panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }
      // Runs the nested binding's own bind on the panel view. Anything it throws propagates
      // unchanged, since nothing here catches it. id would still read panel_layout at that point,
      // but it is not used on that path.
      AddTransPanelLayoutV12Binding binding_panelLayout = AddTransPanelLayoutV12Binding.bind(panelLayout);

      id = R.id.platform_name_tv;
      TextView platformNameText = ViewBindings.findChildViewById(rootView, id);
      if (platformNameText == null) {
        break missingId;
      }

      id = R.id.product_name_container_ly;
      LinearLayout productNameContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameContainerLayout == null) {
        break missingId;
      }

      id = R.id.product_name_et;
      EditText productNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (productNameEditText == null) {
        break missingId;
      }

      id = R.id.product_name_item_ly;
      LinearLayout productNameItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameItemLayout == null) {
        break missingId;
      }

      id = R.id.product_name_label_tv;
      TextView productNameLabelText = ViewBindings.findChildViewById(rootView, id);
      if (productNameLabelText == null) {
        break missingId;
      }

      // This is the only lookup with a *_container_ati id. The other item widgets use plain *_ati
      // ids: account_ati, amount_ati and maturity_ati.
      id = R.id.rate_container_ati;
      AddInvestItemV12 rateItem = ViewBindings.findChildViewById(rootView, id);
      if (rateItem == null) {
        break missingId;
      }

      id = R.id.rate_hike_btn;
      CostButton rateHikeButton = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeButton == null) {
        break missingId;
      }

      id = R.id.rate_hike_container_ly;
      LinearLayout rateHikeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeContainerLayout == null) {
        break missingId;
      }

      id = R.id.rate_hike_et;
      TextView rateHikeText = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeText == null) {
        break missingId;
      }

      id = R.id.rate_hike_item_ly;
      LinearLayout rateHikeItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeItemLayout == null) {
        break missingId;
      }

      id = R.id.rate_hike_label_tv;
      TextView rateHikeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (rateHikeLabelText == null) {
        break missingId;
      }

      id = R.id.save_and_new_btn;
      SuiMinorButton saveAndNewButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNewButton == null) {
        break missingId;
      }

      id = R.id.save_btn;
      SuiMainButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.term_container_ly;
      LinearLayout termContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (termContainerLayout == null) {
        break missingId;
      }

      id = R.id.term_item_ly;
      LinearLayout termItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (termItemLayout == null) {
        break missingId;
      }

      id = R.id.term_label_tv;
      TextView termLabelText = ViewBindings.findChildViewById(rootView, id);
      if (termLabelText == null) {
        break missingId;
      }

      id = R.id.term_tv;
      TextView termText = ViewBindings.findChildViewById(rootView, id);
      if (termText == null) {
        break missingId;
      }

      id = R.id.unit_tv;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Last required lookup, so reaching the return below means every id resolved.
      id = R.id.voice_input_iv;
      ImageView voiceInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputIcon == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after all lookups succeed. A root of another
      // type therefore fails with ClassCastException rather than the missing-view message.
      return new P2pTradeBuyFragmentV12Binding((RelativeLayout) rootView, accountItem,
          cashBackItemTabLayout, cashBackItemTabText, cashInItemTabLayout, cashInItemTabText,
          memoItemTabLayout, memoItemTabText, productNameItemTabLayout, productNameItemTabText,
          rateHikeItemTabLayout, rateHikeItemTabText, amountItem, cashBackButton,
          cashBackContainerLayout, cashBackText, cashBackItemLayout, cashBackLabelText, cashInButton,
          cashInContainerLayout, cashInText, cashInItemLayout, cashInLabelText,
          closeCashBackItemIcon, closeCashInItemIcon, closeMemoItemIcon, closeProductNameItemIcon,
          closeRateHikeItemIcon, dateSwitcher, addTransItemIcon, bottomLayout, maturityItem,
          memoContainerLayout, memoEditText, memoItemLayout, memoTitleText, p2pTradeItemLayout,
          binding_panelLayout, platformNameText, productNameContainerLayout, productNameEditText,
          productNameItemLayout, productNameLabelText, rateItem, rateHikeButton,
          rateHikeContainerLayout, rateHikeText, rateHikeItemLayout, rateHikeLabelText,
          saveAndNewButton, saveButton, termContainerLayout, termItemLayout, termLabelText, termText,
          unitText, voiceInputIcon);
    }
    // Reached only through a break. getResourceName turns the integer id into its full
    // package:type/entry name, so for unit_tv the message ends with id/unit_tv rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null. Callers of bind and inflate
    // therefore always get either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
