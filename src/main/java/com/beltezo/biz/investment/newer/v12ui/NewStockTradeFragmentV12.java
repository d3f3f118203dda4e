/*
 * Screen fragment that records a stock buy or sell, either adding a new trade or editing a saved
 * one, and stores it in one of two stores picked by InvestConfigHelper. onCreate reads the
 * arguments. onActivityCreated binds views and listeners, loads the record or defaults, fills the
 * form, then starts RefreshTask (accounts, sellable shares, commission rate) and, for new trades,
 * LoadDataTask for a market price. All fields share one bottom panel that shows a digit keypad, an
 * account wheel or a date picker; text changes flow through textWatcher into the price, shares and
 * rate fields and then into recalculateAmounts. Saving runs validateAndFill, which copies the form
 * into stockTrans, then SaveTransTask, which writes it and either closes the screen or resets the
 * form, while currentFieldId names the field being edited throughout.
 */
package com.beltezo.biz.investment.newer.v12ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseKeyboardObserverFragment;
import com.beltezo.biz.investment.newer.vo.InvestDetailVo;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.AddInvestItemV12;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.voicesdk.ui.RecognizerActivity;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountSelectAdapter;
import unnamed.StockAccountItem;
import unnamed.AddTransHelper;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookRecord2;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.DeviceInfo;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import unnamed.DigitInputCallbacks;
import unnamed.EventBus;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.LogHelper;
import unnamed.MediaTrack;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.PriceBar;
import unnamed.ProgressDialog2;
import unnamed.RecordSelector;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.SimpleTextWatcher;
import unnamed.StockInvestmentCalculator;
import unnamed.StockService;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransItemViewHelper;
import unnamed.TransactionMapper;
import unnamed.ViewThemeHelper;

/**
 * 股票买卖记录新增/编辑 Fragment
 */
public class NewStockTradeFragmentV12 extends BaseKeyboardObserverFragment {
    public static final String TAG = "NewStockTradeFragmentV12";
    /**
     * 交易Id
     */
    public long transId;

    /**
     * 股票代码
     */
    public String stockCode;

    /**
     * 交易场景：0 买入，1 卖出
     */
    public int scene;

    /**
     * 股票交易记录
     */
    public StockTransactionRecord stockTrans;
    /**
     * 1 新增，2 编辑
     */
    public int mode;

    /**
     * 是否是新的账务系统
     */
    public boolean newInvestSystem;
    /**
     * 股票名称
     */
    public String stockName;
    /**
     * 股票价格
     */
    public double stockPrice;

    /**
     * 股票数量
     */
    public double stockShares;
    /**
     * 股票交易时间
     */
    public long tradeTime;

    /**
     * 佣金比例
     */
    public double commissionRate = 0.0;
    /**
     * 转入转出时默认显示账户
     */
    public List<AccountVo> accountList;//账户列表
    /**
     * Set from the stored record in edit mode and, when still null, from the first loaded account
     * or AccountVo.createDefault() in RefreshTask. validateAndFill, refreshAccountChoices and
     * openInvestDetail call getId on it, so it must be filled before they run.
     */
    public AccountVo selectedAccount;//默认账户
    /**
     * 可卖数量
     */
    public double sellableShares = 0.0;
    /**
     * 备注
     */
    public String memo = "";
    /**
     * 股票类型
     */
    public int stockType = 0;
    /**
     * 费用合计
     */
    public double totalFee;
    /**
     * 其他费用
     */
    public double otherFee;
    /**
     * 最终交易金额
     */
    public double tradeAmount = 0.0;
    /**
     * True between showPanel and hidePanel; closePanelIfVisible reads it to decide whether an open
     * panel must be closed before another field takes over.
     */
    public boolean panelShowing;
    /**
     * View id of the field the panel or memo is working on, set by closePanelIfVisible.
     * textWatcher reads it to decide which value a text change feeds, unhighlightField reads it to
     * restore styling, and the pencil button reads it to decide whether to open account
     * management.
     */
    public int currentFieldId;
    /**
     * Set once the memo has been touched; from then on showPanel clears memo focus before opening
     * a panel. Nothing in this class sets it back to false.
     */
    public boolean memoTouched;
    /**
     * Field that was current when the panel's pencil button was tapped; onActivityResult checks
     * that it is the account field before reloading accounts for request code 1.
     */
    public int panelEditFieldId;
    public boolean unusedFlag = false;
    public boolean fromInvestmentMain = false;
    /**
     * Label width last applied by alignLabels, so it can skip re-padding when the widest label has
     * not changed.
     */
    public int labelLength = 0;

    /**
     * Panel views built once and then reused: key 1 holds the account wheel layout, key 2 the
     * digit keypad layout, key 3 the date picker.
     */
    public SparseArray<View> panelViewCache = new SparseArray<>(10);  // 用于缓存wheelViews
    /**
     * Each panel fills the container's width and
     * takes its own height.
     */
    public LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public LinearLayout stockTradeLayout;
    public TextView stockInfoTv;
    /**
     * In buy mode this item holds the buy price, in sell mode the shares to sell; textWatcher and
     * validateAndFill map its text to stockPrice or stockShares by scene.
     */
    public AddInvestItemV12 buyPriceOrSellSharesItem;//可卖数量  买入价
    /**
     * Holds the shares in buy mode and the price in sell mode, the reverse of the item above.
     */
    public AddInvestItemV12 sellPriceItem;//交易价
    public AddTransItemV12 tradeTimeItem;//交易时间
    public AddInvestItemV12 commissionRateItem;//佣金比例
    public AddTransItemV12 accountItem;//默认的转入转出账户
    public LinearLayout memoContainer;
    public LinearLayout memoInnerLayout;
    public TextView memoTitleTv;
    public EditText memoEt;//备注
    public ImageView voiceInputIv;
    public ImageView closeMemoIv;
    public LinearLayout addMemoTabLayout;
    public TextView addMemoTabTv;
    public View saveBtnContainer;
    public Button saveBtn;//保存
    public Button saveAndNewBtn;//再记一笔
    /**
     * Bottom panel frame that slides in and out; panelWheelContainer inside it holds the current
     * keypad, account wheel or date picker.
     */
    public FrameLayout panelLayout;
    public RelativeLayout panelControlLayout;
    public ImageView panelEditIv;//铅笔
    public ImageView panelSearchIv;
    public ImageView panelDivideView;//分割线
    public Button tabOkBtn;//完成
    public LinearLayout panelWheelContainer;
    public AccountSelectAdapter accountAdapter;//选择账户
    public WheelViewV12 accountWheelView;//选择账户
    /**
     * Row of selectedAccount on the account wheel, falling back to 0 when the account is not in
     * accountList.
     */
    public int accountIndex;
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;
    /**
     * Keypad found inside the cached layout at key 2; null until showDigitPanel first runs, which
     * is why hidePanel and validateAndFill check it before committing input.
     */
    public NewDigitInputPanelV12 digitInputPanel;

    /**
     * The bundle is read back in readArguments: transId (non-zero means edit), selectCode, scene
     * and from_investment_main.
     */
    public static NewStockTradeFragmentV12 newInstance(Bundle bundle) {
        NewStockTradeFragmentV12 fragment = new NewStockTradeFragmentV12();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes a fraction and shows it as a percent with four decimals: 0.0003 becomes "0.0300%".
     */
    public static String formatRate(double rate) {
        return String.format("%.4f%%", Double.valueOf(rate * 100.0));
    }

    /**
     * Two decimals for display, e.g. 12.3 becomes "12.30"; the field itself keeps its full value.
     */
    public static String formatPrice(double price) {
        return String.format("%.2f", Double.valueOf(price));
    }

    /**
     * Same two-decimal format used for share counts, so 100 shows as "100.00".
     */
    public static String formatShares(double shares) {
        return String.format("%.2f", Double.valueOf(shares));
    }

    /**
     * Needs readArguments to have set transId: a non-zero id selects edit mode (2) and loads the
     * record, zero selects add mode (1) and fills defaults. newInvestSystem is read first because
     * loadInvestTrans chooses its data source by it.
     */
    public final void initMode() {
        if (transId != 0L) {
            mode = 2;
        } else {
            mode = 1;
        }
        newInvestSystem = InvestConfigHelper.isInvestFunctionEnabled();
        if (isEditMode()) {
            loadInvestTrans();
        } else {
            initNewTrans();
        }
    }

    /**
     * 加载一条流水记录数据
     */
    public final void loadInvestTrans() {
        if (newInvestSystem) {
            // The new system's record is converted into a StockTransactionRecord, so the rest of
            // the fragment works on one record type whichever store it came from.
            stockTrans = TransactionMapper.convertStockTransaction(BookServiceHolder.getDefault().getInvestStockRecordService().findById(transId));
        } else {
            stockTrans = BookServiceHolder.getDefault().getStockTransactionService().getStockTrade(transId);
        }
        // If no record is found under transId, the fragment stays in edit mode but works on an
        // empty record, with the fields left at their initial values.
        if (stockTrans != null) {
            stockCode = stockTrans.getStockCode();
            MediaTrack track = null;
            if (!TextUtils.isEmpty(stockCode)) {
                track = ServiceManager.getInstance().getStockService().getStock(stockCode);
            }
            // Stock name and type come from the stock service; for an unknown code they keep their
            // current values, and stockType 0 means recalculateAmounts adds no other fee.
            if (track != null) {
                stockName = track.getUrl();
                stockType = track.getType();
            }
            tradeAmount = stockTrans.getTotalAmount();//交易金额
            stockShares = stockTrans.getShares();//交易数量
            otherFee = stockTrans.getOtherFee();//其他费用
            totalFee = stockTrans.getCashAmount();//费用合计
            stockPrice = stockTrans.getPrice();//交易单价
            // A stored price of zero or below is replaced by 1.0, the same starting price
            // initNewTrans uses.
            if (stockPrice <= 0) {
                stockPrice = 1.0;
            }
            tradeTime = stockTrans.getSettlementDate();
            memo = stockTrans.getMemo();
            // The stock account saved with the record becomes the selection; RefreshTask only
            // picks another one when this lookup returns null.
            selectedAccount = ServiceRegistry.getDefault().getAccountService().getAccount(stockTrans.getStockAccountId(), false);
        } else {
            stockTrans = new StockTransactionRecord();
        }
    }

    /**
     * Shows five rows at a time on the account wheel.
     */
    public final void configureWheel(WheelView wheel) {
        wheel.setVisibleItems(5);
    }

    /**
     * Pushes the loaded fields into the views, so bindViews and initMode must already have run. It
     * also creates accountAdapter, which showAccountWheel and refreshAccountChoices use, so
     * neither can run before this.
     */
    public final void populateViews() {
        //铅笔和搜索的样式
        panelEditIv.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity, ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_edit_v12), ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        panelSearchIv.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity, ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_search_v12), ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        panelSearchIv.setVisibility(View.GONE);
        panelDivideView.setVisibility(View.GONE);
        //显示股票名称和股票代码
        stockInfoTv.setText(buildStockLabel());
        //买入价/可卖数量
        if (isBuyMode()) {
            buyPriceOrSellSharesItem.setLabel(BaseApplication.application.getString(R.string.new_stock_trade_fragment_layout_buy_price_label_text));
            buyPriceOrSellSharesItem.setContent(formatPrice(stockPrice));
            sellPriceItem.setLabel(BaseApplication.application.getString(R.string.new_stock_trade_fragment_layout_buy_shares_label_text));
            sellPriceItem.setContent(formatShares(stockShares));
            tradeTimeItem.setLabel(getString(R.string.new_stock_trade_fragment_layout_trade_time_label_text_buy));
        } else {
            buyPriceOrSellSharesItem.setLabel(BaseApplication.application.getString(R.string.new_stock_trade_fragment_layout_sell_num_label_text));
            // The hint shows sellableShares, which is still 0 at this point; RefreshTask's
            // onPostExecute rewrites it once the real amount is loaded.
            buyPriceOrSellSharesItem.getTvContent().setHint(getString(R.string.new_stock_trade_fragment_layout_sell_num_tv_hint, String.valueOf(sellableShares)));
            // A new sell leaves the shares field empty so only the hint shows; an edit shows the
            // saved share count.
            if (isEditMode()) {
                buyPriceOrSellSharesItem.setContent(String.format("%.2f", Double.valueOf(stockShares)));
            }
            sellPriceItem.setLabel(BaseApplication.application.getString(R.string.new_stock_trade_fragment_layout_sell_price_label_text));
            sellPriceItem.setContent(String.format("%.2f", Double.valueOf(stockPrice)));
            tradeTimeItem.setLabel(getString(R.string.new_stock_trade_fragment_layout_trade_time_label_text_sell));
        }
        //交易时间
        if (AppPreferences.isTransTimeEnabled()) {
            tradeTimeItem.setContent(DateUtil.formatDateTime(tradeTime));
        } else {
            tradeTimeItem.setContent(DateUtil.formatDate(tradeTime));
        }
        //佣金比例
        commissionRateItem.getCostBtn().setScale(4);
        commissionRateItem.setContent(formatRate(commissionRate));

        //账户列表
        accountAdapter = new AccountSelectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center);
        //备注信息刷新
        if (!TextUtils.isEmpty(memo)) {
            memoEt.setText(memo);
            memoContainer.setVisibility(View.VISIBLE);
            addMemoTabLayout.setVisibility(View.GONE);
        }

        // In edit mode the second button becomes a red delete button; the click listener checks
        // isEditMode and sends it to confirmDelete instead of save-and-new.
        if (isEditMode()) {
            saveAndNewBtn.setEnabled(true);
            saveAndNewBtn.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete));
            saveAndNewBtn.setTextColor(ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_r));
            saveAndNewBtn.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_red_btn_bg_v12);
        }
        // Runs last, after every label for the scene is set, so it measures the final label text.
        alignLabels();
    }

    /**
     * Pads every label to the longest one so the values line up. Example: item label lengths 4, 4,
     * 5, 4, 4 and a memo title of 2 give 5, and every item plus the padded memo title is set to 5.
     */
    public final void alignLabels() {
        int fundLabelLen = tradeTimeItem.getLabelLength();
        int unitNetValueLabelLen = buyPriceOrSellSharesItem.getLabelLength();
        int tradeAmountLabelLen = sellPriceItem.getLabelLength();
        int accountLabelLen = accountItem.getLabelLength();
        int buyCommissionRateLabelLen = commissionRateItem.getLabelLength();
        int memoLabelLen = memoTitleTv.getText().length();
        int[] lenArray = new int[]{fundLabelLen, unitNetValueLabelLen, tradeAmountLabelLen,
                accountLabelLen, buyCommissionRateLabelLen, memoLabelLen};
        // After sorting, the last element is the maximum; the array is built fresh on each call,
        // so sorting it affects nothing else.
        Arrays.sort(lenArray);
        int maxLen = lenArray[lenArray.length - 1];
        // labelLength remembers the last width applied, so a second call with the same longest
        // label does no work.
        if (maxLen != labelLength) {
            tradeTimeItem.setLabelLength(maxLen);
            buyPriceOrSellSharesItem.setLabelLength(maxLen);
            sellPriceItem.setLabelLength(maxLen);
            accountItem.setLabelLength(maxLen);
            commissionRateItem.setLabelLength(maxLen);
            memoTitleTv.setText(AddTransHelper.padRight(memoTitleTv.getText().toString(), maxLen));
            labelLength = maxLen;
        }
    }

    /**
     * 根据交易场景判断是否是 买入
     *
     * @return 返回true：代表买入操作
     */
    public final boolean isBuyMode() {
        return scene == 0;
    }

    /**
     * 根据交易场景判断是否是 卖出
     *
     * @return 返回true：代表卖出操作
     */
    public final boolean isSellMode() {
        // A scene other than 0 or 1 is neither buy nor sell, and the buy/sell branches elsewhere
        // then do nothing.
        return 1 == scene;
    }

    public final boolean isNewTrans() {
        return 1 == mode;
    }

    public final boolean isEditMode() {
        return 2 == mode;
    }

    /**
     * Builds the account wheel once and caches it at key 1; later calls only reattach it. Needs
     * accountList loaded and accountAdapter created by populateViews.
     */
    public void showAccountWheel() {
        LinearLayout wheelContainer = (LinearLayout) panelViewCache.get(1);
        if (wheelContainer == null) {
            wheelContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.add_trans_one_level_wheelview_v12, null);
            accountWheelView = (WheelViewV12) wheelContainer.findViewById(R.id.new_wv);
            accountWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Moving the wheel updates the selection and the account item at once, then
                    // runs a silent RefreshTask that reloads the account's commission rate without
                    // reopening the keypad.
                    accountIndex = newValue;
                    selectedAccount = accountList.get(newValue);
                    accountItem.setContent(selectedAccount.getName());
                    new RefreshTask(true).execute();
                }
            });
            configureWheel(accountWheelView);
            accountAdapter.setItems(accountList);
            accountWheelView.setViewAdapter(accountAdapter);

            // indexOf depends on AccountVo equality; a selected account that is not in the list
            // falls back to the first row.
            accountIndex = accountList.indexOf(selectedAccount);
            if (accountIndex == -1) {   // 如果默认的账户不在最新的列表中，那么选中第一行
                accountIndex = 0;
            }
            accountWheelView.setCurrentItem(accountIndex);
            panelViewCache.put(1, wheelContainer);
        }
        // The panel container holds one view at a time, so the previous keypad or picker is
        // removed first.
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(wheelContainer, panelLayoutParams);
    }

    /**
     * Reuses the cached picker at key 3 but sets it to the current tradeTime on every call, so it
     * matches tradeTime after resetForm changes it.
     */
    public final void showDatePicker() {
        WheelDatePickerV12 wheelView = (WheelDatePickerV12) panelViewCache.get(3);
        DatePartsUtils.DateFields fields = DatePartsUtils.split(tradeTime);
        if (wheelView == null) {
            // The second argument adds time wheels when the transaction-time preference is on.
            wheelView = new WheelDatePickerV12(getActivity(), AppPreferences.isTransTimeEnabled());
            wheelView.setDateTime(fields.getYear(), fields.getMonth(), fields.getDay(), fields.getHour(), fields.getMinute(), fields.getSecond(), fields.getMillis(), new TradeTimeListener());//交易时间
            panelViewCache.put(3, wheelView);
        } else {
            wheelView.setDateTime(fields.getYear(), fields.getMonth(), fields.getDay(), fields.getHour(), fields.getMinute(), fields.getSecond(), fields.getMillis(), new TradeTimeListener());
        }
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(wheelView, panelLayoutParams);
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        if (action.equals("addTransaction")) {
            startRefresh();
        } else {
            refreshAccountChoices();
        }
    }

    /**
     * Shows the shared keypad for one target TextView. The layout is cached at key 2, but the
     * listener is replaced on each call so results go to the field just tapped. Edit mode turns on
     * clear-input when the keypad is first built.
     */
    public final void showDigitPanel(final TextView target) {
        FrameLayout layout = (FrameLayout) panelViewCache.get(2);
        if (layout == null) {
            layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trans_digit_invest_panel, null);
            digitInputPanel = (NewDigitInputPanelV12) layout.findViewById(R.id.cost_digit_keypad);
            digitInputPanel.initViews();
            if (isEditMode()) {
                digitInputPanel.setClearDigitInput(true);
            }
            panelViewCache.put(2, layout);
        }
        // Covers a layout that came from the cache while the keypad field was still null.
        if (digitInputPanel == null) {
            digitInputPanel = (NewDigitInputPanelV12) layout.findViewById(R.id.cost_digit_keypad);
        }
        // Seeds the keypad with the field's current text, so editing continues from the value
        // shown.
        digitInputPanel.restoreInput(target.getText().toString(), true, true);
        digitInputPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
            @Override
            public void onResultChanged(String newResult) {
                // Writing into the target fires textWatcher, which turns the text into stockPrice,
                // stockShares or commissionRate and recalculates the totals.
                target.setText(newResult);
            }

            @Override
            public void showMessage(CharSequence message) {

            }

            @Override
            public void onCalculatingChanged(boolean calculating) {

            }

            @Override
            public void onTabChanged(RadioGroup radioGroup, int oldTabId, int newTabId) {

            }

            @Override
            public void onKeyClicked(int keyCode, String numStr) {
                NewDigitInputPanelV12.DigitPanelListener.super.onKeyClicked(keyCode, numStr);
            }

            @Override
            public void onOperatorClicked(int operation, String opStr) {
                NewDigitInputPanelV12.DigitPanelListener.super.onOperatorClicked(operation, opStr);
            }

            @Override
            public void onInputStarted() {
                NewDigitInputPanelV12.DigitPanelListener.super.onInputStarted();
            }

            @Override
            public void onFinish(String result) {
                // Finishing closes the panel; in buy mode, when the shares field was active, it
                // clicks that field again and reopens the keypad on it.
                hidePanel(0);
                if (isBuyMode() && currentFieldId == sellPriceItem.getTvContent().getId()) {
                    sellPriceItem.performClick();
                }
            }
        });
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(layout, panelLayoutParams);
    }

    /**
     * 加载账户列表
     */
    public final void loadAccountList() {
        // Fills accountList with the accounts of group 25 from AccountGroupCache; if that group is
        // missing it logs and leaves accountList as it was, which may be null.
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        AccountGroupVo group = AccountGroupCache.getVo(25L);
        if (null == group) {
            LogHelper.info("", "trans", TAG, "loadAccountList, e: failed to load touzi account group list");
            return;
        }

        accountList = accountDao.listAccountsOfGroup(group.getId(), false);
        // An empty or null result becomes a one-item list holding AccountVo.createDefault(), so
        // once the group is found, later code has at least one row to show.
        if (CollectionUtilsKt.isEmptyCollection(accountList)) {
            if (accountList == null) {
                accountList = new ArrayList<>();
            }
            accountList.add(AccountVo.createDefault());
        }
    }

    /**
     * Called from onCreate, before any view exists; missing keys leave the defaults, transId 0
     * (add mode) and scene 0 (buy).
     */
    public final void readArguments() {
        Bundle data = this.getArguments();
        if (data != null) {
            if (data.containsKey("transId")) {
                transId = data.getLong("transId", 0L);
            }

            if (data.containsKey("selectCode")) {
                stockCode = data.getString("selectCode");
            }

            if (data.containsKey("scene")) {
                scene = data.getInt("scene", 0);
            }

            fromInvestmentMain = data.getBoolean("from_investment_main", false);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addAccount", "updateAccount", "deleteAccount", "addTransaction"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        initMode();
        populateViews();
        loadAnimations();

        startRefresh();
        fetchStockQuote();//初始化的时候请求数据
        // 添加股票_首页
        if (isNewTrans() && isBuyMode()) {
            EventTracker6.logView("添加股票_首页");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && panelEditFieldId == R.id.account_ati) {
            refreshAccountChoices();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("data");
            if (!TextUtils.isEmpty(result)) {
                int start = memoEt.getSelectionStart(); // 获取光标所在位置
                Editable edit = memoEt.getEditableText();
                // A cursor at the end (start equals length) or no selection (-1) appends;
                // otherwise the text is inserted at the cursor. Example: memo "ab", cursor at 1
                // and result "X" give "aXb".
                if (start < 0 || start >= edit.length()) {
                    edit.append(result);
                } else {
                    edit.insert(start, result);  // 光标所在位置插入文字
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stock_trade_fragment_v12, container, false);
    }

    /**
     * 获取账户的买入或卖出佣金比例
     */
    public final double getAccountCommissionRate(long accountId) {
        StockAccountItem summary = BookServiceHolder.getDefault().getAccountStockService().getAccountItem(accountId, false);
        if (summary != null && isBuyMode()) {
            return summary.subscriptionRate.doubleValue();
        }
        if (summary != null && isSellMode()) {
            return summary.redemptionRate.doubleValue();
        }
        return 0.0;
    }

    public final String getMemoText() {
        return memoEt.getText().toString();
    }

    /**
     * Name and code joined by a space: name "Foo" and code "000001" give "Foo 000001". With no
     * name the result starts with the space, and with no code it is the name alone.
     */
    public final String buildStockLabel() {
        StringBuilder label = new StringBuilder();
        if (!TextUtils.isEmpty(stockName)) {
            label.append(stockName);
        }
        if (!TextUtils.isEmpty(stockCode)) {
            label.append(" ").append(stockCode);
        }
        return label.toString();
    }

    /**
     * 重新加载账户数据
     */
    public final void refreshAccountChoices() {
        loadAccountList();//加载账户列表
        if (accountWheelView != null) {
            // Invalidating makes the wheel redraw against the reloaded list.
            accountWheelView.invalidateWheel(true);
        }
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        accountAdapter.setItems(accountList);//设置到列表上
        boolean isAccountExist = accountDao.isAccountDefault(selectedAccount.getId());
        if (isAccountExist) {
            // The account is fetched again so that changes such as a new name show up in the
            // account item.
            selectedAccount = accountDao.getAccount(selectedAccount.getId(), false);
        } else {
            if (!accountList.isEmpty()) {
                selectedAccount = accountList.get(0);
            } else {
                selectedAccount = AccountVo.createDefault();
            }
        }
        accountItem.setContent(selectedAccount.getName());
        //如果账户是有的
        if (!accountList.isEmpty()) {
            // The wheel position follows the selection, clamped to 0 when indexOf finds nothing.
            int index = accountList.indexOf(selectedAccount);
            index = (index < 0) ? 0 : index;
            if (accountWheelView != null) {
                accountWheelView.setCurrentItem(index);
            }
        }
    }

    public final void startRefresh() {
        // bindLifecycle ties the task to this fragment; silent is false, so in add mode the result
        // also opens the keypad on the first field.
        new RefreshTask().bindLifecycle(this).execute();
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    public final void handleFieldClick(View v) {
        // Shared path for keypad fields: hide the soft keyboard, close any open panel and record
        // the new field in currentFieldId, attach the keypad to the right text view, then slide
        // the panel up. For AddInvestItemV12, the two price/shares items type into their content
        // view; any other such item, here the commission rate, types into its cost button.
        int id = v.getId();
        hideKeyboardView();//隐藏键盘
        closePanelIfVisible(id);//设置当前选中项
        if (v instanceof AddTransItemV12) {
            showDigitPanel(((AddTransItemV12) v).getTvContent());
        } else if (v instanceof TextView) {
            showDigitPanel((TextView) v);
        } else if (v instanceof AddInvestItemV12) {
            showDigitPanel(id == R.id.buy_price_or_sell_shares_ati || id == R.id.sell_price_ati ? ((AddInvestItemV12) v).getTvContent() : (((AddInvestItemV12) v).getCostBtn()));
        }
        showPanel(id);//显示键盘
    }

    public final void fetchStockQuote() {
        // Market quotes only prefill new trades; in edit mode the saved price is kept and no
        // request is made.
        if (isNewTrans()) {
            new LoadDataTask().bindLifecycle(this).execute();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (saveBtnContainer != null) {
            saveBtnContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Saves and leaves the screen, never taking the save-and-new path; the click is logged only in
     * add mode.
     */
    public void onTopSaveClick() {
        if (isNewTrans()) {
            if (isBuyMode()) {
                EventTracker6.logClick("添加股票_右上角保存");
            } else if (isSellMode()) {
                EventTracker6.logClick("卖出股票_右上角保存");
            }
        }
        saveTrans(false);
    }

    /**
     * The buttons are disabled before validation so a second tap cannot start a second save. They
     * come back here when validation fails, or in SaveTransTask.onPostExecute after the save.
     * saveAndNewBtn is only touched in add mode, because in edit mode it is the delete button.
     */
    public final void saveTrans(boolean isKeepRecord) {
        saveBtn.setEnabled(false);
        if (isNewTrans()) {
            saveAndNewBtn.setEnabled(false);
        }
        if (!validateAndFill()) {
            saveBtn.setEnabled(true);
            if (isNewTrans()) {
                saveAndNewBtn.setEnabled(true);
            }
        } else {
            startSave(isKeepRecord);
        }
    }

    public final void startSave(boolean keepRecording) {
        // The flag reaches doInBackground as params[0] and decides whether the form resets or the
        // screen closes.
        new SaveTransTask().execute(keepRecording);
    }

    /**
     * Derives totals from stockShares, stockPrice, commissionRate and stockType. Buy: 1000 shares
     * at 10.00 with rate 0.0003 give amount 10000.00, commission 3.00 raised to the minimum 5, fee
     * 5 and tradeAmount 10005.00. Sell with stockType 1: the same inputs give other fee 0.60,
     * total fee 10.00 + 5 + 0.60 = 15.60 and tradeAmount 9984.40.
     */
    public final void recalculateAmounts() {
        // Negative inputs are clamped to zero before any product is taken.
        if (commissionRate < 0) {
            commissionRate = 0;
        }
        if (stockPrice < 0) {
            stockPrice = 0;
        }
        if (stockShares < 0) {
            stockShares = 0;
        }
        double stockAmount = MoneyFormatUtil.roundToScale(stockShares * stockPrice, 2);
        double stockCommission = MoneyFormatUtil.roundToScale(commissionRate * stockAmount, 2);
        // 佣金最低 5 元
        stockCommission = stockShares > 0 && stockCommission < 5 ? 5 : stockCommission;
        // Only stockType 1 carries the per-share other fee, rounded to cents: 1000 shares give
        // 0.60.
        if (stockType == 1) {
            otherFee = MoneyFormatUtil.roundToScale(stockShares * 0.0006, 2);
        } else {
            otherFee = 0;
        }
        // A buy adds fees to the cost; a sell takes a further 0.001 of the amount, plus commission
        // and other fee, off the proceeds. For any other scene, totalFee and tradeAmount keep
        // their previous values before the final rounding.
        if (isBuyMode()) {
            totalFee = otherFee + stockCommission;
            tradeAmount = stockAmount + totalFee;
        } else if (isSellMode()) {
            totalFee = MoneyFormatUtil.roundToScale(stockAmount * 0.001, 2) + stockCommission + otherFee;
            tradeAmount = stockAmount - totalFee;
        }
        tradeAmount = MoneyFormatUtil.roundToScale(tradeAmount, 2);
    }

    /**
     * Callers fill panelWheelContainer first, then call this to highlight the field and slide the
     * panel in. When CommonUtil.isFeatureEnabled() returns true, the pencil button is hidden again
     * after focusField.
     */
    public final void showPanel(int viewId) {
        if (memoTouched) {
            // Clearing memo focus keeps the memo from staying active while a panel takes input.
            memoEt.clearFocus();
        }
        focusField(viewId);
        if (CommonUtil.isFeatureEnabled()) {
            panelEditIv.setVisibility(View.GONE);
        }
        panelControlLayout.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.setAnimation(slideUpAnimation);
        panelLayout.startAnimation(slideUpAnimation);
        panelShowing = true;
    }

    public final void closePanelIfVisible(int viewId) {
        // currentFieldId is updated only after hidePanel, because hidePanel's unhighlightField
        // needs the old id to restyle the field being left.
        if (panelShowing) {
            hidePanel(viewId);
        }
        currentFieldId = viewId;
    }

    public final void hidePanel(int viewId) {
        // Commits any pending keypad calculation before the panel goes, so a half-entered
        // expression still reaches its field. The slide-down animation runs only when the panel
        // was visible.
        if (digitInputPanel != null) {
            digitInputPanel.confirmInput();
        }
        unhighlightField();
        panelControlLayout.setVisibility(View.GONE);
        if (panelLayout.getVisibility() != View.GONE) {
            panelLayout.setVisibility(View.GONE);
            panelLayout.startAnimation(slideDownAnimation);
        }
        panelShowing = false;
    }

    public final void hideKeyboardView() {
        // Acts only while the input method is active on the memo field, and then also removes the
        // memo highlight.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isActive = imm.isActive(memoEt);
        if (isActive) {
            imm.hideSoftInputFromWindow(memoEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            unhighlightField();
        }
    }

    public final <T extends View> T findTypedView(int resId) {
        // Unchecked cast over findView; a wrong id or type shows up as a ClassCastException where
        // the result is used.
        return (T) findView(resId);
    }

    /**
     * Must run before anything touches these fields; later methods use them without null checks.
     */
    public final void bindViews() {
        stockTradeLayout = (LinearLayout) findTypedView(R.id.stock_trade_ll);
        stockInfoTv = (TextView) findTypedView(R.id.stock_info_tv);
        buyPriceOrSellSharesItem = (AddInvestItemV12) findTypedView(R.id.buy_price_or_sell_shares_ati);
        sellPriceItem = (AddInvestItemV12) findTypedView(R.id.sell_price_ati);
        tradeTimeItem = (AddTransItemV12) findTypedView(R.id.trade_time_ati);
        commissionRateItem = (AddInvestItemV12) findTypedView(R.id.shadow_commission_rate_ati);
        accountItem = (AddTransItemV12) findTypedView(R.id.account_ati);
        memoInnerLayout = (LinearLayout) findTypedView(R.id.memo_inner_ll);
        memoContainer = (LinearLayout) findTypedView(R.id.memo_container_ly);
        memoTitleTv = (TextView) findTypedView(R.id.memoTitleTv);
        memoEt = (EditText) findTypedView(R.id.memo_et);
        voiceInputIv = (ImageView) findTypedView(R.id.voice_input_iv);
        closeMemoIv = (ImageView) findTypedView(R.id.close_memo_item_iv);
        addMemoTabLayout = (LinearLayout) findTypedView(R.id.add_memo_item_tab_ly);
        addMemoTabTv = (TextView) findTypedView(R.id.add_memo_item_tab_tv);
        //底部保存及再记一笔
        saveBtnContainer = findView(R.id.save_btn_container_ly);
        saveBtn = (Button) findTypedView(R.id.save_btn);
        saveAndNewBtn = (Button) findTypedView(R.id.save_and_new_btn);

        //数字输入面板
        panelLayout = (FrameLayout) findTypedView(R.id.panel_ly);
        panelControlLayout = (RelativeLayout) findTypedView(R.id.panel_control_rl);
        panelEditIv = (ImageView) findTypedView(R.id.iv_add_trans_panel_edit);
        panelSearchIv = (ImageView) findView(R.id.iv_add_trans_panel_search);
        panelDivideView = (ImageView) findView(R.id.panelEditSearchDivideView);
        tabOkBtn = (Button) findTypedView(R.id.tab_ok_btn);
        //账户、交易时间、数字键盘的容器
        panelWheelContainer = (LinearLayout) findTypedView(R.id.panel_wheel_view_container_ly);
    }

    /**
     * Every click goes through the one clickListener, which dispatches by view id. textWatcher is
     * attached to the two price/shares items and the commission cost button, and tells them apart
     * by currentFieldId, not by the edited view.
     */
    public final void bindListeners() {
        buyPriceOrSellSharesItem.setInterceptTouch(true);
        sellPriceItem.setInterceptTouch(true);
        buyPriceOrSellSharesItem.setOnClickListener(clickListener);//点击事件
        sellPriceItem.setOnClickListener(clickListener);
        tradeTimeItem.setOnClickListener(clickListener);//交易时间
        commissionRateItem.setOnClickListener(clickListener);//佣金比例
        commissionRateItem.setInterceptTouch(true);
        commissionRateItem.getTvContent().setUseNormalText(true);
        accountItem.setOnClickListener(clickListener);
        memoEt.setOnTouchListener(touchListener);
        voiceInputIv.setOnClickListener(clickListener);
        closeMemoIv.setOnClickListener(clickListener);
        addMemoTabLayout.setOnClickListener(clickListener);
        saveBtn.setOnClickListener(clickListener);
        saveAndNewBtn.setOnClickListener(clickListener);
        panelEditIv.setOnClickListener(clickListener);
        tabOkBtn.setOnClickListener(clickListener);
        buyPriceOrSellSharesItem.getTvContent().addTextChangedListener(textWatcher);
        sellPriceItem.getTvContent().addTextChangedListener(textWatcher);
        commissionRateItem.getCostBtn().addTextChangedListener(textWatcher);
    }

    /**
     * Loaded once and reused by every showPanel and hidePanel call.
     */
    public final void loadAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
    }

    /**
     * Shared 300 ms decelerating integer animator for the memo height and add-memo tab width
     * changes.
     */
    public final ValueAnimator createAnimator(int start, int end) {
        ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300L);
        return anim;
    }

    /**
     * 高度从0渐变到测量高度，展开备注输入框
     *
     * @param container
     */
    public final void expandHeight(final LinearLayout container) {
        // Measuring with UNSPECIFIED specs gives the container's natural height even while it sits
        // at 0, and that height is the animation's end value. The container is made visible before
        // the animation starts so the growing height is drawn.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = container.getMeasuredHeight();
        ValueAnimator anim = createAnimator(0, targetHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                //获取到这个动画返回的值为 当前控件高度，再赋值给该控件
                params.height = val;
                container.setLayoutParams(params);
            }
        });
        container.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * 构建一个宽度渐变的ValueAnimator
     *
     * @param container
     * @param collapse  true 收缩，false 展开
     */
    public final void animateWidthOf(final LinearLayout container, final boolean collapse) {
        // Collapsing starts from the current laid-out width; expanding first measures the natural
        // width. Visibility changes only when the animation ends, so a collapsing view stays
        // visible while it shrinks.
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        ValueAnimator animator;
        if (collapse) {
            animator = createAnimator(container.getWidth(), 0);//收缩，从当前宽度到0
        } else {
            //获取目标容器 应该显示的宽度
            container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int targetWidth = container.getMeasuredWidth();
            animator = createAnimator(0, targetWidth);//展开,从0到目标宽度
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                // 通过ValueAnimator.getAnimatedValue()获取正在运行的动画值
                int appliedWidth = (Integer) value.getAnimatedValue();
                params.width = appliedWidth;
                container.setLayoutParams(params);
            }
        });
        //动画完成后设置可见性
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (collapse) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });

        animator.start();
    }

    public final void collapseHeight(final LinearLayout container) {
        // Shrinks from the current height to 0 without changing visibility; the view stays VISIBLE
        // at zero height, and expandHeight later re-measures it.
        ValueAnimator anim = createAnimator(container.getHeight(), 0);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.height = (Integer) valueAnimator.getAnimatedValue();
                container.setLayoutParams(params);
            }
        });
        anim.start();
    }

    /**
     * 设置选中项的高亮样式
     *
     * @param viewId
     */
    public final void focusField(int viewId) {
        // Highlights the given field and decides whether the panel's pencil button shows, visible
        // only for the account field. For the commission item it checks currentFieldId, which
        // closePanelIfVisible has already set to the same id before showPanel calls this.
        if (viewId == R.id.buy_price_or_sell_shares_ati) {
            buyPriceOrSellSharesItem.setSelected(true);
            panelEditIv.setVisibility(View.GONE);
            TransItemViewHelper.applyTransItemStyle(hostActivity, buyPriceOrSellSharesItem, stockTradeLayout);
        } else if (viewId == R.id.sell_price_ati) {
            sellPriceItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, sellPriceItem, stockTradeLayout);
            panelEditIv.setVisibility(View.GONE);
        } else if (viewId == R.id.trade_time_ati) {//交易时间
            tradeTimeItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, tradeTimeItem, stockTradeLayout);
            panelEditIv.setVisibility(View.GONE);
        } else if (viewId == R.id.account_ati) {//默认的转入转出
            accountItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, accountItem, stockTradeLayout);
            panelEditIv.setVisibility(View.VISIBLE);
        } else if (viewId != R.id.memo_et && viewId != R.id.memo_container_ly) {
            if (currentFieldId == R.id.shadow_commission_rate_ati) {//佣金比例
                commissionRateItem.setSelected(true);
                TransItemViewHelper.applyTransItemStyle(hostActivity, commissionRateItem, stockTradeLayout);
            }
        } else {//备注
            // The memo uses its own style helper and also shows its cursor while selected.
            memoContainer.setSelected(true);
            memoEt.setCursorVisible(true);
            TransItemViewHelper.bindTransItemView(hostActivity, memoContainer, memoInnerLayout, stockTradeLayout);
        }
    }

    public final void unhighlightField() {
        // Mirror of focusField, keyed on currentFieldId instead of an argument, so it must run
        // before currentFieldId moves on. The pencil button is hidden at the end in every case.
        if (currentFieldId == R.id.buy_price_or_sell_shares_ati) {
            buyPriceOrSellSharesItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, buyPriceOrSellSharesItem, stockTradeLayout);
        } else if (currentFieldId == R.id.sell_price_ati) {
            sellPriceItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, sellPriceItem, stockTradeLayout);
        } else if (currentFieldId == R.id.trade_time_ati) {
            tradeTimeItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, tradeTimeItem, stockTradeLayout);
        } else if (currentFieldId == R.id.account_ati) {
            accountItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, accountItem, stockTradeLayout);
        } else if (currentFieldId != R.id.memo_et && currentFieldId != R.id.memo_container_ly) {
            if (currentFieldId == R.id.shadow_commission_rate_ati) {
                commissionRateItem.setSelected(false);
                TransItemViewHelper.applyInvestItemStyle(hostActivity, commissionRateItem, stockTradeLayout);
            }
        } else {
            memoContainer.setSelected(false);
            memoEt.setCursorVisible(false);
            TransItemViewHelper.bindInvestItemView(hostActivity, memoContainer, memoInnerLayout, stockTradeLayout);
        }
        panelEditIv.setVisibility(View.GONE);
    }


    /**
     * 验证各项输入是否正确，并将输入数据填充到交易记录中
     *
     * @return 如果各项输入都正确则返回true，否则返回false
     */
    public final boolean validateAndFill() {
        // Checks the form and copies it into stockTrans; at the first failed check it shows a
        // toast and returns false. Checks run in this order: account id not 0, shares present and
        // non-zero (and within the sellable amount for a sell), shares a whole number, trade day
        // not after today.
        if (null == stockTrans) {
            return false;
        }

        memo = getMemoText();
        // 如果数字键盘没有关闭，则自动计算结果
        if (null != digitInputPanel) {
            // Commits an unfinished keypad expression so the parsing below sees its result.
            digitInputPanel.confirmInput();
        }
        // 验证数据
        if (selectedAccount.getId() == 0L) {
            // A zero account id fails validation before any amount is checked.
            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_271));
            return false;
        } else if (isBuyMode()) {
            // In buy mode the shares are read from sellPriceItem; empty text, or a value that
            // rounds to 0.00 or below, is rejected.
            boolean tradeAmountIsEmpty = TextUtils.isEmpty(sellPriceItem.getContent().toString()) || MoneyFormatUtil.parseRounded(sellPriceItem.getContent().toString(), 2) <= 0;
            if (tradeAmountIsEmpty) {
                ToastUtils.show(BaseApplication.application.getString(R.string.StockTradeFragment_res_id_19));
                return false;
            }
            stockShares = MoneyFormatUtil.parseRounded(sellPriceItem.getContent().toString(), 2);
            stockTrans.setType(StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY);
        } else if (isSellMode()) {
            String quant = buyPriceOrSellSharesItem.getContent().toString();
            if (TextUtils.isEmpty(quant)) {
                ToastUtils.show(BaseApplication.application.getString(R.string.StockTradeFragment_res_id_19));
                return false;
            } else {
                stockShares = MoneyFormatUtil.parseRounded(quant, 2);
                if (stockShares == 0) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.StockTradeFragment_res_id_19));
                    return false;
                } else {
                    // A new sell may not exceed sellableShares. An edit may also reuse the shares
                    // already in the record: with 200 sellable and 100 in the edited record, up to
                    // 300 passes.
                    if (isNewTrans()) {
                        if (stockShares > sellableShares) {
                            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_686));
                            return false;
                        }
                    } else if (isEditMode()) {
                        double shareOnEdit = stockTrans.getShares();
                        if (stockShares > (sellableShares + shareOnEdit)) {
                            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_686));
                            return false;
                        }
                    }
                }
            }
            stockTrans.setType(StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL);
        }

        // Shares must be whole: 100.5 leaves a remainder and fails, 100.0 passes.
        if (stockShares % 1 != 0) {
            ToastUtils.show(BaseApplication.application.getString(R.string.NewStockTradeFragment_warning_shares_must_be_integer));
            return false;
        }

        // 交易时间不能超过当前日期
        Calendar now = Calendar.getInstance();
        // Both calendars are cut back to midnight, so any time later today is accepted and only a
        // later calendar day fails.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Calendar tradeDay = Calendar.getInstance();
        tradeDay.setTimeInMillis(tradeTime);
        tradeDay.set(Calendar.HOUR_OF_DAY, 0);
        tradeDay.set(Calendar.MINUTE, 0);
        tradeDay.set(Calendar.SECOND, 0);
        tradeDay.set(Calendar.MILLISECOND, 0);

        if (tradeDay.after(now)) {
            ToastUtils.show(getString(R.string.FundTradeFragment_tip_invalid_trade_time));
            return false;
        }
        // 填充数据到交易记录中
        stockTrans.setStockCode(stockCode);
        stockTrans.setStockName(stockName);
        stockTrans.setTotalAmount(tradeAmount);
        stockTrans.setShares(stockShares);
        stockTrans.setPrice(stockPrice);
        stockTrans.setOtherFee(otherFee);
        stockTrans.setCashAmount(totalFee);

        // Stored commission is shares × price × rate at four decimals, clamped at 0: 1000 × 10.00
        // × 0.0003 gives 3.0000. recomputeCommission divides it back by shares × price to restore
        // the rate when the record is edited.
        double commission = MoneyFormatUtil.roundToScale(stockShares * stockPrice * commissionRate, 4);
        commission = commission < 0 ? 0 : commission;
        stockTrans.setCommission(commission);

        stockTrans.setStockAccountId(selectedAccount.getId());
        stockTrans.setSettlementDate(tradeTime);
        stockTrans.setMemo(memo);
        return true;
    }

    public final void showDeleteDialog() {
        // Asks before deleting the record under transId through the store picked by
        // newInvestSystem. On success it announces the change and closes the activity; a false
        // result keeps the screen open with a failure toast, and a permission refusal shows its
        // own message.
        new TextContentDialog.TextContentDialogBuilder(hostActivity)
                .setTitleRes(R.string.trans_common_res_id_2)
                .setMessage(BaseApplication.application.getString(R.string.delete_message))
                .setPositiveButtonRes(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            boolean success;
                            if (newInvestSystem) {
                                success = InvestRecordHelper.deleteRecordById(transId);
                            } else {
                                success = BookManager.getDefault().getTradeService().deleteInvestRecord(transId);
                            }
                            if (success) {
                                InvestRecordHelper.notifyRecordChanged();
                                ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                                hostActivity.finish();
                            } else {
                                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_189));
                            }
                        } catch (AclPermissionException e) {
                            ToastUtils.show(e.getMessage());
                        }
                    }
                })
                .setNegativeButtonRes(com.zenlanix.lib.base.R.string.action_cancel, null).create()
                .show();
    }

    /**
     * 点击某个ItemView，执行具体的任务: 显示键盘或者日历
     * 这个地方也有可能是ImageView
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Deletion is only offered for a saved record; transId 0 does nothing.
        public final void confirmDelete() {
            if (transId != 0L) {
                showDeleteDialog();
            }
        }

        // The memo box shrinks to zero height while the add-memo tab widens back in; expandMemo
        // does the reverse.
        public final void collapseMemo(LinearLayout memoLayout, LinearLayout addMemoLayout) {
            collapseHeight(memoLayout);
            animateWidthOf(addMemoLayout, false);
        }

        public final void expandMemo(LinearLayout memoLayout, LinearLayout addMemoLayout) {
            expandHeight(memoLayout);
            animateWidthOf(addMemoLayout, true);
        }

        // Checks the network first, then asks for the audio permission; only once it is granted
        // does the recognizer start with request code 1001, whose result onActivityResult puts
        // into the memo.
        public final void startVoiceInput() {
            //没有网络提示
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_311));
                return;
            }
            PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(hostActivity)
                    .addPermission("android.permission.RECORD_AUDIO").setCallback(new StringArrayCallback() {
                @Override
                public void onFailed(@NonNull String[] permissions) {
                    ToastUtils.show(BaseApplication.getResString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
                }

                @Override
                public void onSucceed(@NonNull String[] permissions) {
                    Intent intent = new Intent(hostActivity, RecognizerActivity.class);
                    NewStockTradeFragmentV12.this.startActivityForResult(intent, 1001);
                }
            }).build());
        }

        // Same steps as handleFieldClick, with the account wheel instead of the keypad;
        // closePanelIfVisible must run before showPanel so currentFieldId points at the new field.
        public final void showAccountPanel(int id) {
            hideKeyboardView();
            closePanelIfVisible(id);
            showAccountWheel();
            showPanel(id);
        }

        // Same steps again, with the date picker in the panel.
        public final void showTradeTimePanel(int id) {
            hideKeyboardView();
            closePanelIfVisible(id);
            showDatePicker();
            showPanel(id);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id; any id not listed falls through with no action.
            int id = v.getId();
            // 买入或卖出价格(可卖数量 或 买入价)
            if (id == R.id.buy_price_or_sell_shares_ati) {
                handleFieldClick(buyPriceOrSellSharesItem);
            } else if (id == R.id.sell_price_ati) {
                handleFieldClick(sellPriceItem);
            } else if (id == R.id.trade_time_ati) {
                showTradeTimePanel(id);
            } else if (id == R.id.shadow_commission_rate_ati) {//佣金比例
                handleFieldClick(commissionRateItem);
            } else if (id == R.id.account_ati) {
                showAccountPanel(id);//显示账户选择面板
            } else if (id == R.id.voice_input_iv) {
                hideKeyboardView();
                startVoiceInput();
            } else if (id == R.id.close_memo_item_iv) {
                collapseMemo(memoContainer, addMemoTabLayout);
            } else if (id == R.id.add_memo_item_tab_ly) {
                expandMemo(memoContainer, addMemoTabLayout);
            } else if (id == R.id.save_btn) {
                if (isNewTrans()) {
                    if (isBuyMode()) {
                        EventTracker6.logClick("添加股票_底部保存");
                    } else if (isSellMode()) {
                        EventTracker6.logClick("卖出股票_底部保存");
                    }
                }
                saveTrans(false);
            } else if (id == R.id.save_and_new_btn) {
                // Save-and-new is logged only for a new sell.
                if (isNewTrans() && isSellMode()) {
                    EventTracker6.logClick("卖出股票_再记一笔");
                }
                // 编辑模式下该按钮为删除
                if (isEditMode()) {
                    confirmDelete();
                } else {
                    saveTrans(true);
                }
            } else if (id == R.id.iv_add_trans_panel_edit) {
                // 数字输入面板，编辑按钮：目前只有选择账户会跳转
                panelEditFieldId = currentFieldId;
                // Only the account field acts on the pencil; the remembered field lets
                // onActivityResult know it should reload accounts.
                if (panelEditFieldId == R.id.account_ati) {
                    Intent intent = TransActivityNavHelper.createAccountIntent(hostActivity);
                    NewStockTradeFragmentV12.this.startActivityForResult(intent, 1);
                }
            } else if (id == R.id.tab_ok_btn) {
                // The done button closes whichever panel is open and, through hidePanel, commits
                // keypad input.
                hidePanel(id);
            }
        }
    };


    /**
     * On finger lift the open panel closes and the memo becomes the current, highlighted field.
     * Returning false leaves the event to the EditText, so it still places the cursor and brings
     * up the soft keyboard.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                closePanelIfVisible(R.id.memo_et);
                focusField(R.id.memo_et);
                memoTouched = true;
            }
            return false;
        }
    };

    /**
     * 价格、数量和佣金输入监听
     */
    public TextWatcher textWatcher = new SimpleTextWatcher() {
        // One-button dialog used to refuse a commission rate of 100% or more.
        public final void showMessageDialog(String message) {
            TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(getActivity());
            builder.setTitleText(BaseApplication.application.getString(R.string.trans_common_res_id_252));
            builder.setMessage(message);
            builder.setPositiveButton(BaseApplication.application.getString(R.string.trans_common_res_id_642), null);
            builder.createAndShow();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (currentFieldId == R.id.buy_price_or_sell_shares_ati) {
                buyPriceOrSellSharesItem.setFont(hostActivity);
                String number = buyPriceOrSellSharesItem.getContent().toString();
                if (!TextUtils.isEmpty(number)) {
                    // Prices and sell shares keep four decimals here; buy shares in the next
                    // branch keep two.
                    if (isBuyMode()) {
                        // 买入时为买入价
                        stockPrice = MoneyFormatUtil.parseRounded(number, 4);
                    } else {
                        // 卖出时为卖出数量
                        stockShares = MoneyFormatUtil.parseRounded(number, 4);
                    }
                    recalculateAmounts();
                }
            } else if (currentFieldId == R.id.sell_price_ati) {
                String number = sellPriceItem.getContent().toString();
                if (!TextUtils.isEmpty(number)) {
                    if (isBuyMode()) {
                        // 买入时为买入数量
                        stockShares = MoneyFormatUtil.parseRounded(sellPriceItem.getContent().toString(), 2);
                        recalculateAmounts();
                    } else if (isSellMode()) {
                        // 卖出时为卖出价
                        stockPrice = MoneyFormatUtil.parseRounded(number, 4);
                        recalculateAmounts();
                    }
                }
            } else if (currentFieldId == R.id.shadow_commission_rate_ati) {
                // The cost button holds a percent, so it is divided by 100: "0.03" gives 0.0003. A
                // result of 1.0 or more (100% and up) is refused with a dialog and the old rate is
                // written back.
                double ratio = MoneyFormatUtil.parseRounded(commissionRateItem.getCostBtn().getText().toString(), 4) / 100.0;

                if (ratio >= 1.0) {
                    showMessageDialog(BaseApplication.application.getString(R.string.trans_common_res_id_683));
                    //显示原来的值
                    commissionRateItem.setContent(String.format("%.4f", Double.valueOf(commissionRate * 100.0)));
                } else {
                    commissionRate = ratio;
                }
                // The field is then rewritten in the "%" format from commissionRate, which holds
                // the accepted rate in both branches.
                commissionRateItem.setContent(formatRate(commissionRate));
                recalculateAmounts();
            }
        }
    };

    /**
     * Sets add-mode defaults. With no stock code passed in, it takes the first stock from the
     * stock service, and it closes the activity when there are none. Price starts at 1.0, time at
     * now, amounts and rate at 0, and a fresh StockTransactionRecord receives the values on save.
     */
    public final void initNewTrans() {
        StockService stockService = ServiceManager.getInstance().getStockService();
        if (TextUtils.isEmpty(stockCode)) {
            if (stockService.getStockCount() <= 0) {
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_681));
                // Returning here leaves stockTrans null, and validateAndFill returns false while
                // it is null.
                getActivity().finish();
                return;
            }
            MediaTrack track = (MediaTrack) stockService.getAllStocks().get(0);
            if (track != null) {
                stockCode = track.getUrl();
                stockName = track.getUrl();
                stockType = track.getType();
            }
        } else {
            MediaTrack track = stockService.getStock(stockCode);
            if (track != null) {
                stockName = track.getUrl();
                stockType = track.getType();
            }
        }
        tradeAmount = 0.0;
        commissionRate = 0.0;
        stockShares = 0.0;
        stockPrice = 1.0;
        otherFee = 0.0;
        totalFee = 0.0;
        tradeTime = DateUtil.now();
        stockTrans = new StockTransactionRecord();
    }

    /**
     * Off the main thread, reloads accounts and, for a sell, the sellable share count; afterwards
     * updates the account item, the commission rate and the hint. silent marks refreshes started
     * by an account change on the wheel: they take the account's rate even in edit mode and do not
     * open the keypad.
     */
    public class RefreshTask extends AsyncBackgroundTask<Void, Void, Void> {

        public boolean silent;

        public RefreshTask() {
            silent = false;
        }

        public RefreshTask(boolean silent) {
            this.silent = silent;
        }

        @Override
        public Void doInBackground(Void... params) {
            loadAccountList();//加载账户列表
            // An account chosen earlier, on the wheel or from a loaded record, is kept; only a
            // null selection takes the first account or AccountVo.createDefault().
            if (selectedAccount == null) {
                if (CollectionUtilsKt.isNotEmptyCollection(accountList)) {
                    selectedAccount = accountList.get(0);
                } else {
                    selectedAccount = AccountVo.createDefault();
                }
            }

            // Sellable shares matter only when not buying. The new system asks
            // StockInvestmentCalculator for the stock code with -1 as the second argument; the old
            // system sums the holding record found for the code.
            if (!isBuyMode()) {
                //卖出模式，计算可卖数量
                if (newInvestSystem) {
                    if (selectedAccount != null) {
                        sellableShares = StockInvestmentCalculator.getTotalValue(stockCode, -1L);
                    }
                } else {
                    BookRecord2 holding = BookServiceHolder.getDefault().getStockHoldingService().findRecord(stockCode);
                    if (holding != null) {
                        sellableShares = BookServiceHolder.getDefault().getStockHoldingService().sumRate(holding.getBookId(), -1L, -1L);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (selectedAccount != null) {
                accountItem.setContent(selectedAccount.getName());
            }

            // Runs on the main thread after loading, since it writes to the commission view.
            recomputeCommission(silent);

            // A non-silent refresh of a new trade opens the keypad on the first field, ready for
            // input.
            if (isNewTrans() && !silent) {
                handleFieldClick(buyPriceOrSellSharesItem);
            }
            // The hint is set again because populateViews set it before sellableShares was known.
            if (isSellMode()) {
                TextView tvContent = buyPriceOrSellSharesItem.getTvContent();
                tvContent.setHint(NewStockTradeFragmentV12.this.getString(R.string.new_stock_trade_fragment_layout_sell_num_tv_hint,
                        String.valueOf(sellableShares)));
            }
        }

        /**
         * Starts from 0, then takes the account's configured rate (new system, in add mode or
         * after an account change) or derives the rate from the stored commission: 3.0 on 1000
         * shares at 10.00 gives 0.0003. With zero shares or price the rate stays 0. It ends by
         * showing the rate and recalculating the totals.
         */
        public final void recomputeCommission(boolean silent) {
            commissionRate = 0.0;
            if (newInvestSystem && (isNewTrans() || silent)) {
                commissionRate = getAccountCommissionRate(selectedAccount.getId());
            } else {
                double commission;
                if (stockTrans != null) {
                    commission = stockTrans.getCommission();
                } else {
                    commission = 0.0;
                }
                if (commission == 0.0 && stockTrans != null) {
                    commission = stockTrans.getCommission();
                }
                if (stockShares != 0.0 && stockPrice != 0.0) {
                    commissionRate = commission / (stockShares * stockPrice);
                }
            }
            commissionRateItem.setContent(formatRate(commissionRate));
            recalculateAmounts();
        }
    }

    /**
     * Merges the picker's values into tradeTime, updates the time item in the format the
     * preference selects, and asks for a quote for the new day when the network is up;
     * fetchStockQuote ignores that request in edit mode.
     */
    public class TradeTimeListener implements WheelDatePickerV12.DateChangedListener {
        public TradeTimeListener() {

        }

        @Override
        public void onDateChanged(WheelDatePickerV12 picker, int year, int month, int day, int hourOfDay, int minute, int second, int millis) {
            long timeInMillis = DatePartsUtils.merge(tradeTime, year, month, day, hourOfDay, minute, second, millis);
            if (AppPreferences.isTransTimeEnabled()) {
                tradeTimeItem.setContent(DateUtil.formatDateTime(timeInMillis));
            } else {
                tradeTimeItem.setContent(DateUtil.formatDate(timeInMillis));
            }
            tradeTime = timeInMillis;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                fetchStockQuote();
            }
        }
    }

    /**
     * Fetches a quote for stockCode: first for the trade time, and if that gives nothing, from the
     * batch quote call, taking the last bar in the stock's list. The result is true only when the
     * dated query answered; onPostExecute uses the quote, not this flag.
     */
    public class LoadDataTask extends IOAsyncTask<Void, Void, Boolean> {
        public PriceBar stockQuote;

        public LoadDataTask() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            if (!TextUtils.isEmpty(stockCode)) {
                // 首先按交易时间查询行情
                stockQuote = InvestmentRemoteServiceImpl.getInstance().getStockQuote(stockCode, tradeTime);
            }

            // 如果没有获得行情，则使用批量查询行情的接口
            boolean success = true;
            if (stockQuote == null) {
                ArrayList<String> symbols = new ArrayList<>();
                symbols.add(stockCode);
                HashMap<String, List<PriceBar>> quotes = InvestmentRemoteServiceImpl.getInstance().fetchQuotesForStocks(symbols);//键是股票代码
                if (quotes != null) {
                    List<PriceBar> quoteList = quotes.get(stockCode);
                    if (CollectionUtilsKt.isNotEmptyCollection(quoteList)) {
                        stockQuote = quoteList.get(quoteList.size() - 1);
                    }
                }
                success = false;
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // With no quote from either request, the form keeps its current price.
            if (stockQuote != null) {
                applyStockQuote(stockQuote);
                recalculateAmounts();
            }
        }

        /**
         * 根据行情数据更新单价
         *
         * @param quote
         */
        public final void applyStockQuote(PriceBar quote) {
            // The bar's close becomes stockPrice and goes into whichever item holds the price for
            // the scene; onPostExecute then runs recalculateAmounts.
            if (quote != null) {
                stockPrice = quote.getClose();
                stockInfoTv.setText(buildStockLabel());
                // 如果操作为买
                if (isBuyMode()) {
                    buyPriceOrSellSharesItem.setContent(formatPrice(stockPrice));
                    // 如果操作为卖
                } else if (isSellMode()) {
                    sellPriceItem.setContent(formatPrice(stockPrice));
                }
            }
        }
    }

    /**
     * Writes stockTrans in the background through the new or old store: insert in add mode, update
     * in edit mode. A permission refusal keeps its message for the toast; any other exception is
     * logged and reported with a generic failure text.
     */
    public class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public String errorMessage;
        public ProgressDialog2 progressDialog = null;
        public boolean saveAndNew = false;

        public SaveTransTask() {
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(NewStockTradeFragmentV12.this.getActivity(),
                    BaseApplication.application.getString(R.string.trans_common_res_id_272));
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            boolean success = false;
            // params[0] is the save-and-new flag passed by startSave.
            saveAndNew = params[0];
            BookManager.InvestTradeService tradeService = BookManager.getDefault().getTradeService();
            try {
                if (isNewTrans()) {
                    if (newInvestSystem) {
                        InvestRecordHelper.insertInvestTransaction(stockTrans);
                    } else {
                        tradeService.saveInvestRecord(stockTrans, DeviceInfo.getAppName());
                    }
                } else if (isEditMode()) {
                    if (newInvestSystem) {
                        InvestRecordHelper.updateInvestTransaction(stockTrans);
                    } else {
                        tradeService.updateInvestRecord(stockTrans);
                    }
                }
                success = true;
            } catch (AclPermissionException e) {
                errorMessage = e.getMessage();
            } catch (Exception e) {
                LogHelper.error("流水", "trans", TAG, e);
            }
            return success;
        }

        /**
         * 保存完成之后，重置表单
         */
        public final void resetForm() {
            closePanelIfVisible(currentFieldId);
            tradeAmount = 0.0;
            stockShares = 0.0;
            tradeTime = DateUtil.now();
            if (isBuyMode()) {
                sellPriceItem.setContent(formatShares(stockShares));
            } else if (isSellMode()) {
                buyPriceOrSellSharesItem.setContent(String.format("%.2f", Double.valueOf(stockShares)));
            }
            if (accountWheelView != null) {
                accountWheelView.setCurrentItem(0);
            }
            if (AppPreferences.isTransTimeEnabled()) {
                tradeTimeItem.setContent(DateUtil.formatDateTime(tradeTime));
            } else {
                tradeTimeItem.setContent(DateUtil.formatDate(tradeTime));
            }
            handleFieldClick(buyPriceOrSellSharesItem);
            startRefresh();
        }

        @Override
        public void onPostExecute(Boolean success) {
            // The dialog is dismissed only while the activity is not finishing; the buttons are
            // re-enabled at the end whatever the outcome.
            if (progressDialog != null && !NewStockTradeFragmentV12.this.hostActivity.isFinishing()) {
                progressDialog.dismiss();
            }

            if (success) {
                InvestRecordHelper.notifyRecordChanged();
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                if (saveAndNew) {
                    resetForm();
                } else if (isBuyMode()) {
                    hideKeyboardView();
                    EventBus.post(AccountBookManager.getCurrentGroupId(), "stockSaveSuccess");//通知刷新
                    NewStockTradeFragmentV12.this.getActivity().finish();
                    if (!fromInvestmentMain) {
                        openInvestDetail();
                    }
                } else if (isSellMode()) {
                    hideKeyboardView();
                    NewStockTradeFragmentV12.this.getActivity().finish();
                }
            } else if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
            } else {
                ToastUtils.show(errorMessage);
            }

            saveBtn.setEnabled(true);
            if (isNewTrans()) {
                saveAndNewBtn.setEnabled(true);
            }
        }

        /**
         * Passes investment type 2 with the selected account, code and name, the values just
         * saved.
         */
        public final void openInvestDetail() {
            InvestDetailVo param = new InvestDetailVo();
            param.setInvestmentType(2);
            param.setAccountId(selectedAccount.getId());
            param.setCode(stockCode);
            param.setName(stockName);
            InvestDetailActivityV12.Companion.start(NewStockTradeFragmentV12.this.hostActivity, param);
        }
    }
}
