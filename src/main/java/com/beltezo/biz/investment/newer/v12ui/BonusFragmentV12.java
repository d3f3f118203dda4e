/*
 * Runs the screen for recording a fund bonus, either as cash or reinvested into more shares, and
 * for editing or deleting a saved one. onCreate reads the fragment arguments, where a zero transId
 * means add mode, and onActivityCreated then runs initViews, initListeners, initData and
 * initWidgets in that order, because each step uses what the step before it set up. A single
 * FundTransactionRecord in record holds the state: the wheel, date and keypad listeners write into
 * it as the user edits, and validateInput and SaveTransTask read it back to insert or update.
 * Tapping a row closes any open panel, puts a cached panel view into wheelContainerLy and slides
 * the panel up. Accounts, the fund quote and the save each run in background tasks that report
 * back on the UI thread.
 */
package com.beltezo.biz.investment.newer.v12ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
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
import androidx.fragment.app.FragmentActivity;

import com.beltezo.trans.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseKeyboardObserverFragment;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountSelectAdapter;
import unnamed.AddTransHelper;
import unnamed.ArrayWheelAdapter;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.ContextDimensionsKt;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import unnamed.DigitInputCallbacks;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.PriceQuote;
import unnamed.ServiceManager;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PerformanceStats;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.ProgressDialog2;
import unnamed.QuoteService;
import unnamed.ServiceRegistry;
import unnamed.SimpleTextWatcher;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransItemViewHelper;
import unnamed.TransactionMapper;
import unnamed.ViewThemeHelper;

/**
 * Acts as the click listener for every row and button, and onClick dispatches by view id, so a new
 * clickable row needs a branch there as well as a listener in initListeners.
 */
public class BonusFragmentV12 extends BaseKeyboardObserverFragment implements View.OnClickListener {
    public static final String TAG = "BonusFragmentV12";
    /**
     * Set from the quote's precision in initAddMode and overwritten by the quote count in
     * QuoteLoadTask, then passed unchanged to the insert or update call.
     */
    public int fundCategory;
    /**
     * Built in initData with BONUS_BUY at position 0 and BONUS at position 1; type wheel positions
     * index straight into this list.
     */
    public List<FundTransaction.FundTransactionType> typeList;
    /**
     * True from showPanel until hidePanel; switchItem reads it to close the open panel before
     * changing the current row.
     */
    public boolean panelShowing;
    public TextView fundInfoTv;
    /**
     * View id of the row whose panel or focus is active; clearItemSelected reads it to know which
     * row to unstyle, so it must still hold the old id when a panel closes.
     */
    public int currentItemId;
    public AddTransItemV12 tradeTimeItem;
    /**
     * Nothing in this class resets it, so once the memo has been tapped every later showPanel
     * clears the memo's focus.
     */
    public boolean memoTouched;
    public AddTransItemV12 typeItem;
    public AddInvestItemV12 moneyItem;
    public AddTransItemV12 accountItem;
    /**
     * Filled by AccountLoadTask off the UI thread; it stays null until then, or if the account
     * group lookup fails.
     */
    public List<AccountVo> accountList;
    public AddTransItemV12 reinvestNetItem;
    /**
     * Comes from the saved record in edit mode, from the default chosen by AccountLoadTask, or
     * from the account wheel when it moves.
     */
    public AccountVo selectedAccount;
    public LinearLayout memoContainerLy;
    public int accountIndex;
    public LinearLayout innerMemoLl;
    public LinearLayout contentLl;
    public TextView memoTitleTv;
    public EditText memoEt;
    public ImageView voiceInputIv;
    public ImageView closeMemoIv;
    public LinearLayout addMemoTabLy;
    public LinearLayout addAccountTabLy;
    public View saveBtnContainer;
    public Button saveBtn;
    public Button saveAndNewBtn;
    public FrameLayout panelLy;
    public RelativeLayout panelControlRl;
    public ImageView panelEditIv;
    public ImageView panelSearchIv;
    public ImageView panelDivideIv;
    public Button tabOkBtn;
    public LinearLayout wheelContainerLy;
    public LinearLayout addItemLl;
    public Animation slideUpAnim;
    public Animation slideDownAnim;
    public NewDigitInputPanelV12 digitPanel;
    public WheelViewV12 typeWheel;
    public FundTypeAdapter typeAdapter;
    public LinearLayout accountWheelLy;
    public WheelViewV12 accountWheel;
    public AccountSelectAdapter accountAdapter;
    /**
     * Read from the arguments; 0 means a new record, and tryDelete does nothing for it.
     */
    public long transId;
    // 1 = add, 2 = edit
    public int openMode;
    /**
     * Fund code from the arguments; in add mode it is required, and checkArguments closes the host
     * activity without it.
     */
    public String selectCode;
    public int scene;
    /**
     * The one record being entered or edited; panel listeners write into it directly, and save
     * sends it as it stands.
     */
    public FundTransactionRecord record;
    // Panel cache keys: 1 digit pad, 2 date picker, 3 type wheel, 4 account wheel
    public SparseArray<View> panelCache = new SparseArray<>(10);
    /**
     * Full width, natural height.
     */
    public LinearLayout.LayoutParams wheelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public boolean dataChanged = false;
    /**
     * Last price delivered by QuoteLoadTask; resetForNew shows it again in the reinvest field
     * after a save-and-new.
     */
    public double reinvestPrice = 0.0;
    /**
     * Returning false lets the EditText still handle the touch itself.
     * memoTouched later makes showPanel take focus away from the memo.
     */
    public View.OnTouchListener memoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts only on ACTION_UP, after a full tap. hideKeyboard comes before switchItem, so
            // the row that was active is unstyled with the old currentItemId before the memo
            // becomes current.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                BonusFragmentV12.this.hideKeyboard();
                BonusFragmentV12.this.switchItem(R.id.memo_et);
                BonusFragmentV12.this.setMemoFocus(true);
                BonusFragmentV12.this.setItemSelected(R.id.memo_et);
                BonusFragmentV12.this.memoTouched = true;
            }
            return false;
        }
    };
    /**
     * Keeps record.price in step with the text in the reinvest row, whether that text comes from
     * the keypad or from setContent.
     */
    public TextWatcher reinvestNetWatcher = new SimpleTextWatcher() {
        public final double parseValue(String s) {
            // Scale 4 matches the four decimal places formatRate writes into the same field.
            return MoneyFormatUtil.parseRounded(s, 4);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the row's content rather than the Editable passed in, so the value is
            // re-parsed in full on each change.
            double price = parseValue(BonusFragmentV12.this.reinvestNetItem.getContent().toString());
            BonusFragmentV12.this.record.setPrice(price);
        }
    };

    /**
     * onCreate reads the keys transId, selectCode and scene from this bundle.
     */
    public static BonusFragmentV12 newInstance(Bundle bundle) {
        BonusFragmentV12 fragment = new BonusFragmentV12();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The wheel listener writes the chosen type into the record at once. BONUS_BUY is the only
     * type that shows the reinvest price field.
     */
    public final void showTypeWheel() {
        // Slot 3 of panelCache; once a view is cached, its listener and adapter are reused as they
        // are and only the container is refilled.
        View view = (LinearLayout) panelCache.get(3);
        if (view == null) {
            view = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.add_trans_one_level_wheelview_v12, null);
            typeWheel = (WheelViewV12) view.findViewById(R.id.new_wv);
            typeWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    FundTransaction.FundTransactionType type = BonusFragmentV12.this.typeList.get(newValue);
                    BonusFragmentV12.this.record.setType(type);
                    BonusFragmentV12.this.typeItem.setContent(FundTransaction.FundTransactionType.stringOf(type));
                    if (type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
                        BonusFragmentV12.this.reinvestNetItem.setVisibility(View.VISIBLE);
                    } else {
                        BonusFragmentV12.this.reinvestNetItem.setVisibility(View.GONE);
                    }
                }
            });
            typeWheel.setVisibleItems(5);
            // The adapter is created once and kept, even on calls where the inflated view is not
            // cached.
            if (typeAdapter == null) {
                typeAdapter = new FundTypeAdapter(hostActivity, R.layout.bonus_type_wheelview_adapter_item);
            }
            typeAdapter.setItems(typeList);
            typeWheel.setViewAdapter(typeAdapter);
            // The view is cached only when typeList has entries; otherwise it is inflated again on
            // the next call.
            if (CollectionUtilsKt.isNotEmptyCollection(typeList)) {
                int indexOf = typeList.indexOf(record.getType());
                // A type not in the list starts the wheel at 0, which is BONUS_BUY; a record of
                // type BONUS starts at 1.
                int current = indexOf == -1 ? 0 : indexOf;
                typeWheel.setCurrentItem(current);
                panelCache.put(3, view);
            }
        }
        // The container shows one panel at a time, so the previous panel is removed before this
        // one is added.
        wheelContainerLy.removeAllViews();
        wheelContainerLy.addView(view, wheelLayoutParams);
    }

    public final void showDatePicker() {
        // Slot 2 of panelCache. The picker is reused, but it is reset to the record's current
        // trade time on every call with a fresh DateChangeListener.
        WheelDatePickerV12 datePicker = (WheelDatePickerV12) panelCache.get(2);
        // Splits the record's epoch time into the year-to-millisecond parts the picker takes.
        DatePartsUtils.DateParts parts = DatePartsUtils.split(record.getTradeTime());
        if (datePicker == null) {
            datePicker = new WheelDatePickerV12(getActivity());
            datePicker.setDateTime(parts.getYear(), parts.getMonth(), parts.getDay(), parts.getHour(), parts.getMinute(),
                    parts.getSecond(), parts.getMillisecond(), new DateChangeListener());
            panelCache.put(2, datePicker);
        } else {
            datePicker.setDateTime(parts.getYear(), parts.getMonth(), parts.getDay(), parts.getHour(), parts.getMinute(),
                    parts.getSecond(), parts.getMillisecond(), new DateChangeListener());
        }
        wheelContainerLy.removeAllViews();
        wheelContainerLy.addView(datePicker, wheelLayoutParams);
    }

    public final void showDigitPanel(TextView textView) {
        // A single keypad in slot 1 serves both the money and reinvest rows; each call points it
        // at the given TextView by restoring that text and replacing the listener, so results go
        // only to the view passed most recently.
        View panelView = (FrameLayout) panelCache.get(1);
        if (panelView == null) {
            panelView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trans_digit_invest_panel, null);
            digitPanel = (NewDigitInputPanelV12) panelView.findViewById(R.id.cost_digit_keypad);
            digitPanel.initViews();
            panelCache.put(1, panelView);
        }
        // Looks the keypad up again inside the cached view when the field is null but the view is
        // cached.
        if (digitPanel == null) {
            digitPanel = (NewDigitInputPanelV12) panelView.findViewById(R.id.cost_digit_keypad);
        }
        // Starts the keypad from the field's current text, so editing continues from the shown
        // value instead of from empty.
        digitPanel.restoreInput(textView.getText().toString(), true, true);
        digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
            @Override
            public void onResultChanged(String s) {
                // Each intermediate result is written to the target at once; for the reinvest row
                // this goes through reinvestNetWatcher into record.price.
                textView.setText(s);
            }

            @Override
            public void showMessage(CharSequence sequence) {}

            @Override
            public void onCalculatingChanged(boolean z) {}

            @Override
            public void onTabChanged(RadioGroup group, int checkedId, int position) {}

            @Override
            public void onFinish(String s) {
                // Finishing on the keypad closes the whole panel; hidePanel also runs
                // computeResult once more.
                BonusFragmentV12.this.hidePanel();
            }
        });
        wheelContainerLy.removeAllViews();
        wheelContainerLy.addView(panelView, wheelLayoutParams);
    }

    public final void loadAccounts() {
        // Results land in accountList and selectedAccount; the account row text is set when the
        // task finishes.
        new AccountLoadTask().execute(new Void[0]);
    }

    public void onSave() {
        save(false);
    }

    public final void startSaveTask(boolean saveAndNew) {
        new SaveTransTask().execute(new Boolean[]{saveAndNew});
    }

    /**
     * Acts only while the memo is the current item. With true it shows the floating title, which
     * slides up 8dp and fades in over 300ms when it was GONE, and it clears the hint. With false
     * it acts only if the title is visible and the memo is blank.
     */
    public void setMemoFocus(boolean z) {
        if (currentItemId == R.id.memo_et) {
            if (z) {
                if (memoTitleTv.getVisibility() == View.GONE) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, ContextDimensionsKt.dipToPx(getActivity(), 8.0F), 0.0F);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(300L);
                    animationSet.setInterpolator(new DecelerateInterpolator());
                    // fillAfter keeps the title at the animation's end position and opacity.
                    animationSet.setFillAfter(true);
                    memoTitleTv.setAnimation(animationSet);
                    animationSet.start();
                }
                memoTitleTv.setVisibility(View.VISIBLE);
                memoEt.setHint("");
            } else if (memoTitleTv.getVisibility() == View.VISIBLE && TextUtils.isEmpty(memoEt.getText().toString().trim())) {
                memoTitleTv.clearAnimation();
                memoEt.setHint(getString(R.string.trans_common_res_id_310));
            }
        }
    }

    /**
     * Shows the fund name and the code separated by a space; name "Alpha" with code "000001" gives
     * "Alpha 000001", and an empty name gives " 000001".
     */
    public final void showFundInfo() {
        String str;
        if (!TextUtils.isEmpty(record.getFundName())) {
            str = record.getFundName();
        } else {
            str = "";
        }
        String text = !TextUtils.isEmpty(selectCode) ? str + " " + selectCode : str;
        fundInfoTv.setText(text);
    }

    /**
     * Marks the row for the given id as selected and restyles it; the memo container and the memo
     * field share one branch, which also shows the cursor. Ids not listed are ignored.
     * clearItemSelected is its exact reverse.
     */
    public final void setItemSelected(int id) {
        if (id == R.id.trade_time_ati) {
            tradeTimeItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, tradeTimeItem, addItemLl);
        } else if (id == R.id.type_ati) {
            typeItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, typeItem, addItemLl);
        } else if (id == R.id.account_ati) {
            accountItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, accountItem, addItemLl);
        } else if (id == R.id.money_ati) {
            moneyItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, moneyItem, addItemLl);
        } else if (id == R.id.reinvest_net_ati) {
            reinvestNetItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, reinvestNetItem, addItemLl);
        } else if (id == R.id.memo_container_ly || id == R.id.memo_et) {
            memoContainerLy.setSelected(true);
            memoEt.setCursorVisible(true);
            TransItemViewHelper.bindTransItemView(hostActivity, memoContainerLy, innerMemoLl, contentLl);
        }
    }

    /**
     * Grows the memo block from 0 to its natural height while shrinking the add-memo tab to zero
     * width, and the tab ends GONE.
     */
    public final void showMemo(LinearLayout memoLayout, LinearLayout tabLayout) {
        expandHeight(memoLayout);
        animateWidth(tabLayout, true);
    }

    /**
     * Undoes setItemSelected for the row in currentItemId, then hides the panel edit icon whatever
     * the row was.
     */
    public final void clearItemSelected() {
        int id = currentItemId;
        if (id == R.id.trade_time_ati) {
            tradeTimeItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, tradeTimeItem, addItemLl);
        } else if (id == R.id.type_ati) {
            typeItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, typeItem, addItemLl);
        } else if (id == R.id.account_ati) {
            accountItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, accountItem, addItemLl);
        } else if (id == R.id.money_ati) {
            moneyItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, moneyItem, addItemLl);
        } else if (id == R.id.reinvest_net_ati) {
            reinvestNetItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, reinvestNetItem, addItemLl);
        } else if (id == R.id.memo_container_ly || id == R.id.memo_et) {
            memoContainerLy.setSelected(false);
            memoEt.setCursorVisible(false);
            TransItemViewHelper.bindInvestItemView(hostActivity, memoContainerLy, innerMemoLl, contentLl);
        }
        panelEditIv.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean z) {
        View view = saveBtnContainer;
        if (view != null) {
            view.setVisibility(z ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns false, leaving record untouched beyond the type and price already set, when there is
     * no record, the amount is zero, or a reinvest has no price. On success it writes amount,
     * shares and memo. computeResult runs first so the money row holds the keypad's final number.
     */
    public final boolean validateInput() {
        if (record == null) {
            return false;
        }
        if (digitPanel != null) {
            digitPanel.computeResult();
        }
        double parseDouble = Double.parseDouble(moneyItem.getContent().toString());
        double shares = 0.0;
        // Only an exact 0.0 is refused here.
        if (parseDouble == 0.0) {
            ToastUtils.show(getString(R.string.BonusFragment_tip_text_input_bonus_amount));
            return false;
        }
        FundTransaction.FundTransactionType type = record.getType();
        double price = record.getPrice();
        if (type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
            if (price == 0.0) {
                ToastUtils.show(getString(R.string.BonusFragment_tip_text_input_reinvest_price));
                return false;
            }
            // Reinvested shares are amount over price to 2 places: 100 at price 1.2345 gives
            // 81.0045, stored as 81.00. For a plain bonus shares stay 0.0.
            shares = MoneyFormatUtil.roundToScale(parseDouble / price, 2);
        }
        // The account id is copied into the record only while the reinvest row is shown, which
        // follows the BONUS_BUY choice in the type wheel and initWidgets.
        if (reinvestNetItem.getVisibility() == View.VISIBLE) {
            record.setFundAccountId(selectedAccount.getId());
        }
        record.setTotalAmount(parseDouble);
        record.setShares(shares);
        record.setMemo(memoEt.getText().toString());
        return true;
    }

    /**
     * Unstyles the current row and hides the control bar, then plays the slide-down only if the
     * panel was not already GONE, so repeated calls do not replay it.
     */
    public final void hidePanel() {
        if (digitPanel != null) {
            digitPanel.computeResult();
        }
        clearItemSelected();
        panelControlRl.setVisibility(View.GONE);
        if (panelLy.getVisibility() != View.GONE) {
            panelLy.setVisibility(View.GONE);
            panelLy.startAnimation(slideDownAnim);
        }
        panelShowing = false;
    }

    public final void checkArguments() {
        // Runs from onCreate; in add mode a missing fund code ends the host activity.
        if (isAddMode() && TextUtils.isEmpty(selectCode)) {
            hostActivity.finish();
        }
    }

    public final void switchItem(int id) {
        // The panel is closed before currentItemId changes, so clearItemSelected unstyles the row
        // being left, not the new one.
        if (panelShowing) {
            hidePanel();
        }
        currentItemId = id;
    }

    public final void showPanel(int id) {
        // Taking focus from the memo lets the new panel replace the keyboard for input.
        if (memoTouched) {
            memoEt.clearFocus();
        }
        setItemSelected(id);
        if (CommonUtil.isFeatureEnabled()) {
            panelEditIv.setVisibility(View.GONE);
        }
        panelControlRl.setVisibility(View.VISIBLE);
        panelLy.setVisibility(View.VISIBLE);
        // The slide-up is attached with setAnimation and started at once, after the panel has been
        // made visible.
        panelLy.setAnimation(slideUpAnim);
        panelLy.startAnimation(slideUpAnim);
        panelShowing = true;
    }

    /**
     * When collapsing, the width shrinks from its current value to 0 and the view is set GONE at
     * the end. When expanding, the view is measured with UNSPECIFIED specs and grows from 0
     * to its natural width, then is set VISIBLE at the end.
     */
    public final void animateWidth(LinearLayout layout, boolean collapse) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        ValueAnimator animator;
        if (collapse) {
            animator = createAnimator(layout.getWidth(), 0);
        } else {
            // UNSPECIFIED specs let the tab report its natural width, which is the end value of
            // the expansion.
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animator = createAnimator(0, layout.getMeasuredWidth());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = params;
                layoutParams.width = intValue;
                layout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes only when the animation ends, so an expanding view that was
                // GONE stays hidden while its width grows.
                if (collapse) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * input_method is the input method service. The selection is
     * cleared only when the memo was the active input.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        // Hides the keyboard only when the memo field is the input method's target; otherwise
        // nothing changes.
        if (inputMethodManager.isActive(memoEt)) {
            inputMethodManager.hideSoftInputFromWindow(memoEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            clearItemSelected();
        }
    }

    /**
     * Shrinks the height to 0 over 300ms but leaves the view's visibility as it is. The parent
     * must be a LinearLayout, since the params are cast to LinearLayout.LayoutParams.
     */
    public final void collapseHeight(LinearLayout layout) {
        ValueAnimator animator = createAnimator(layout.getHeight(), 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.height = (Integer) valueAnimator.getAnimatedValue();
                layout.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Needs the inflated fragment view, so it runs from onActivityCreated, after onCreateView.
     */
    public final void initViews() {
        fundInfoTv = (TextView) findView(R.id.fund_info_tv);
        tradeTimeItem = (AddTransItemV12) findView(R.id.trade_time_ati);
        typeItem = (AddTransItemV12) findView(R.id.type_ati);
        moneyItem = (AddInvestItemV12) findView(R.id.money_ati);
        accountItem = (AddTransItemV12) findView(R.id.account_ati);
        reinvestNetItem = (AddTransItemV12) findView(R.id.reinvest_net_ati);
        memoContainerLy = (LinearLayout) findView(R.id.memo_container_ly);
        innerMemoLl = (LinearLayout) findView(R.id.bonus_inner_memo_ll);
        contentLl = (LinearLayout) findView(R.id.bonus_content_ll);
        memoTitleTv = (TextView) findView(R.id.memoTitleTv);
        memoEt = (EditText) findView(R.id.memo_et);
        voiceInputIv = (ImageView) findView(R.id.voice_input_iv);
        closeMemoIv = (ImageView) findView(R.id.close_memo_item_iv);
        addMemoTabLy = (LinearLayout) findView(R.id.add_memo_item_tab_ly);
        addAccountTabLy = (LinearLayout) findView(R.id.add_account_item_tab_ly);
        saveBtnContainer = findView(R.id.save_btn_container_ly);
        saveBtn = (Button) findView(R.id.save_btn);
        saveAndNewBtn = (Button) findView(R.id.save_and_new_btn);
        panelLy = (FrameLayout) findView(R.id.panel_ly);
        panelControlRl = (RelativeLayout) findView(R.id.panel_control_rl);
        panelEditIv = (ImageView) findView(R.id.iv_add_trans_panel_edit);
        panelSearchIv = (ImageView) findView(R.id.iv_add_trans_panel_search);
        panelDivideIv = (ImageView) findView(R.id.panelEditSearchDivideView);
        tabOkBtn = (Button) findView(R.id.tab_ok_btn);
        wheelContainerLy = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);
        addItemLl = (LinearLayout) findView(R.id.bonus_add_item_ll);
    }

    public final void startVoiceInput() {
        // Voice input needs the network; without it a toast is shown and no permission is asked.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_311));
            return;
        }
        // Asks for RECORD_AUDIO; a grant opens the recognizer activity for a result with request
        // code 1001, and a refusal shows the audio permission text.
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(hostActivity)
                .addPermission("android.permission.RECORD_AUDIO").setCallback(new StringArrayCallback() {
            @Override
            public void onFailed(@NonNull String[] permissions) {
                ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
            }

            @Override
            public void onSucceed(@NonNull String[] permissions) {
                Intent intent = new Intent(BonusFragmentV12.this.hostActivity, RecognizerActivity.class);
                BonusFragmentV12.this.startActivityForResult(intent, 1001);
            }
        }).build());
    }

    public final void initListeners() {
        tradeTimeItem.setOnClickListener(this);
        moneyItem.setOnClickListener(this);
        moneyItem.setInterceptTouch(true);
        typeItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        addAccountTabLy.setOnClickListener(this);
        reinvestNetItem.setOnClickListener(this);
        // The watcher sits on the row's inner TextView, so every text change there updates
        // record.price.
        reinvestNetItem.getTvContent().addTextChangedListener(reinvestNetWatcher);
        memoEt.setOnTouchListener(memoTouchListener);
        voiceInputIv.setOnClickListener(this);
        closeMemoIv.setOnClickListener(this);
        addMemoTabLy.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        saveAndNewBtn.setOnClickListener(this);
        panelEditIv.setOnClickListener(this);
        tabOkBtn.setOnClickListener(this);
    }

    /**
     * Measures the natural height, then animates from 0 to that height over 300ms; the view is
     * made VISIBLE before the animation starts so the growth is seen, unlike animateWidth.
     */
    public final void expandHeight(LinearLayout layout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = createAnimator(0, layout.getMeasuredHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = params;
                layoutParams.height = intValue;
                layout.setLayoutParams(layoutParams);
            }
        });
        layout.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Each show-panel method keeps this order: hide the keyboard, close any open panel and switch
     * rows, fill the container, then style the row and slide the panel up.
     */
    public final void showAccountPanel(int id) {
        hideKeyboard();
        switchItem(id);
        showAccountWheel();
        showPanel(id);
    }

    public final void tryDelete() {
        // Only saved records, with a non-zero transId, can be deleted.
        if (transId != 0L) {
            showDeleteDialog();
        }
    }

    public final void showTypePanel(int id) {
        hideKeyboard();
        switchItem(id);
        showTypeWheel();
        showPanel(id);
    }

    /**
     * On confirm it deletes by transId; success notifies listeners, shows a toast and finishes the
     * host, false shows a failure toast, and an exception shows its message. Cancel has no action.
     */
    public final void showDeleteDialog() {
        new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitle(R.string.trans_common_res_id_2)
                .setContent(getString(R.string.delete_message))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    if (InvestRecordHelper.deleteRecordById(BonusFragmentV12.this.transId)) {
                        InvestRecordHelper.notifyRecordChanged();
                        ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                        BonusFragmentV12.this.hostActivity.finish();
                    } else {
                        ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_189));
                    }
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            }
        }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).show();
    }

    public final void showDatePanel(int id) {
        hideKeyboard();
        switchItem(id);
        showDatePicker();
        showPanel(id);
    }

    /**
     * Chooses the TextView the keypad will write to: the inner content view of either item row
     * type, or the view itself if it is a TextView. Any other view leaves the container as it was
     * but still opens the panel.
     */
    public final void showDigitPanelFor(View view) {
        int id = view.getId();
        hideKeyboard();
        switchItem(id);
        if (view instanceof AddInvestItemV12) {
            showDigitPanel(((AddInvestItemV12) view).getTvContent());
        } else if (view instanceof AddTransItemV12) {
            showDigitPanel(((AddTransItemV12) view).getTvContent());
        } else if (view instanceof TextView) {
            showDigitPanel((TextView) view);
        }
        showPanel(id);
    }

    /**
     * Both buttons are disabled first to block double taps. A failed check enables them again
     * here; after a save, SaveTransTask.onPostExecute does it. The second button is touched only
     * in add mode, where it means save-and-new.
     */
    public final void save(boolean saveAndNew) {
        saveBtn.setEnabled(false);
        if (isAddMode()) {
            saveAndNewBtn.setEnabled(false);
        }
        if (validateInput()) {
            startSaveTask(saveAndNew);
        } else {
            saveBtn.setEnabled(true);
            if (isAddMode()) {
                saveAndNewBtn.setEnabled(true);
            }
        }
    }

    public final String formatAmount(double d) {
        // Locale.US forces a dot separator: 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", Double.valueOf(d));
    }

    public final String formatRate(double d) {
        // Four places for prices: 1.5 gives "1.5000", the scale reinvestNetWatcher parses back.
        return String.format(Locale.US, "%.4f", Double.valueOf(d));
    }

    /**
     * Shared by the height and width animations: integer steps over 300ms with deceleration.
     */
    public final ValueAnimator createAnimator(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300L);
        return animator;
    }

    /**
     * The reverse of showMemo: collapses the memo block's height and grows the add-memo tab back
     * to its natural width.
     */
    public final void hideMemo(LinearLayout memoLayout, LinearLayout tabLayout) {
        collapseHeight(memoLayout);
        animateWidth(tabLayout, false);
    }

    // Gives all item labels the width of the longest one
    public final void alignLabels() {
        int[] lengths = {tradeTimeItem.getLabelLength(), typeItem.getLabelLength(), moneyItem.getLabelLength(),
                accountItem.getLabelLength(), reinvestNetItem.getLabelLength(), memoTitleTv.getText().length()};
        // Sorting puts the largest of the six lengths at index 5; lengths 4, 2, 4, 2, 6, 2 give 6.
        // The memo title is padded with padRight, since it is a plain TextView without
        // setLabelLength.
        Arrays.sort(lengths);
        int maxLength = lengths[5];
        tradeTimeItem.setLabelLength(maxLength);
        typeItem.setLabelLength(maxLength);
        moneyItem.setLabelLength(maxLength);
        accountItem.setLabelLength(maxLength);
        reinvestNetItem.setLabelLength(maxLength);
        TextView view = memoTitleTv;
        view.setText(AddTransHelper.padRight(view.getText().toString(), maxLength));
    }

    public final void initData() {
        // The order here fixes the type wheel positions that showTypeWheel and resetForNew rely
        // on.
        typeList = new ArrayList<>(2);
        typeList.add(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY);
        typeList.add(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS);
        // With openMode 0, when there were no arguments, neither branch runs and record stays
        // unset.
        if (isAddMode()) {
            initAddMode();
        } else if (isEditMode()) {
            initEditMode();
        }
        loadAccounts();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The order matters: views must exist before listeners are attached, record must exist
        // before initWidgets reads it, and the click that initWidgets performs in add mode needs
        // the listeners.
        super.onActivityCreated(bundle);
        initViews();
        initListeners();
        initData();
        initWidgets();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any click other than on the memo field drops the memo's focus styling first.
        if (id != R.id.memo_et) {
            setMemoFocus(false);
        }
        if (id == R.id.trade_time_ati) {
            showDatePanel(id);
        } else if (id == R.id.type_ati) {
            showTypePanel(id);
        } else if (id == R.id.money_ati) {
            showDigitPanelFor(moneyItem);
        } else if (id == R.id.account_ati) {
            showAccountPanel(id);
        } else if (id == R.id.reinvest_net_ati) {
            showDigitPanelFor(reinvestNetItem);
        } else if (id == R.id.voice_input_iv) {
            hideKeyboard();
            startVoiceInput();
        } else if (id == R.id.close_memo_item_iv) {
            hideMemo(memoContainerLy, addMemoTabLy);
        } else if (id == R.id.add_account_item_tab_ly) {
            accountItem.setVisibility(View.VISIBLE);
            addAccountTabLy.setVisibility(View.GONE);
        } else if (id == R.id.add_memo_item_tab_ly) {
            showMemo(memoContainerLy, addMemoTabLy);
        } else if (id == R.id.save_btn) {
            save(false);
        } else if (id == R.id.save_and_new_btn) {
            // The second button saves and resets in add mode and deletes in edit mode, matching
            // the relabel in initWidgets.
            if (isAddMode()) {
                save(true);
            } else {
                tryDelete();
            }
        } else if (id == R.id.tab_ok_btn) {
            hidePanel();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            transId = arguments.getLong("transId", 0L);
            // The mode comes only from transId: 0 gives add (1), and any other id, say 42, gives
            // edit (2).
            openMode = transId == 0L ? 1 : 2;
            selectCode = arguments.getString("selectCode");
            scene = arguments.getInt("scene", 0);
        }
        checkArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.bonus_fragment_v12, container, false);
    }

    public final void initAddMode() {
        // Fund name and precision come from the fund service's quote for the code; the price is
        // filled in later by QuoteLoadTask.
        PriceQuote fundInfo = ServiceManager.getInstance().getFundService().getPriceQuote(selectCode);
        fundCategory = fundInfo.getPrecision();
        record = new FundTransactionRecord();
        record.setFundName(fundInfo.getName());
        record.setTradeTime(DateUtil.now());
        record.setFundCode(selectCode);
        // New records start as a plain cash bonus, with the trade time set to now.
        record.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS);
        new QuoteLoadTask().execute(new Void[0]);
    }

    public final void initEditMode() {
        // Loads the stored record by transId and converts it to the editing model, then looks up
        // its account so the row can show the name.
        record = TransactionMapper.convertFundTransaction(BookServiceHolder.getDefault().getInvestFundRecordService().findById(transId));
        selectedAccount = ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(record.getFundAccountId(), false);
    }

    /**
     * Prepares the form for another entry after a save-and-new. Time, type and amount are reset,
     * while fund, account and memo stay as they were. switchItem with the same id only closes any
     * open panel.
     */
    public final void resetForNew() {
        switchItem(currentItemId);
        record.setTradeTime(DateUtil.now());
        record.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS);
        record.setTotalAmount(0.0);
        tradeTimeItem.setContent(DateUtil.formatDate(record.getTradeTime()));
        typeItem.setContent(FundTransaction.FundTransactionType.stringOf(record.getType()));
        if (typeWheel != null) {
            // BONUS sits at position 1 of typeList.
            typeWheel.setCurrentItem(typeList.indexOf(record.getType()));
        }
        // A plain bonus has no reinvest price, so the row is hidden to match the reset type.
        if (reinvestNetItem.getVisibility() == View.VISIBLE) {
            reinvestNetItem.setVisibility(View.GONE);
        }
        moneyItem.setContent(formatAmount(record.getTotalAmount()));
        // Puts the last quoted price back in the reinvest field, which the watcher copies into
        // record.price.
        reinvestNetItem.setContent(formatRate(reinvestPrice));
    }

    /**
     * Fills every row from record and configures the panel chrome. The slide animations are loaded
     * here, so showPanel and hidePanel only work after this runs.
     */
    public final void initWidgets() {
        panelEditIv.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity, ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_edit_v12),
                ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        panelSearchIv.setImageDrawable(ViewThemeHelper.tintDrawable(hostActivity, ContextCompat.getDrawable(hostActivity, R.drawable.icon_add_trans_panel_search_v12),
                ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        panelDivideIv.setVisibility(View.GONE);
        panelSearchIv.setVisibility(View.GONE);
        panelEditIv.setVisibility(View.GONE);
        slideUpAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
        slideDownAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
        showFundInfo();
        tradeTimeItem.setContent(DateUtil.formatDate(record.getTradeTime()));
        typeItem.setContent(FundTransaction.FundTransactionType.stringOf(record.getType()));
        moneyItem.setContent(formatAmount(record.getTotalAmount()));
        accountAdapter = new AccountSelectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center);
        // The account row replaces its add tab only when the record already has an account id,
        // which happens when editing.
        if (record.getFundAccountId() != 0L) {
            accountItem.setVisibility(View.VISIBLE);
            addAccountTabLy.setVisibility(View.GONE);
            AccountVo account = selectedAccount;
            if (account != null) {
                accountItem.setContent(account.getName());
            }
        }
        reinvestNetItem.setContent(formatRate(record.getPrice()));
        if (record.getType() == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
            reinvestNetItem.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(record.getMemo())) {
            memoContainerLy.setVisibility(View.VISIBLE);
            memoEt.setText(record.getMemo());
            addMemoTabLy.setVisibility(View.GONE);
        }
        // In edit mode the second button becomes a red delete button; onClick routes it to
        // tryDelete.
        if (isEditMode()) {
            saveAndNewBtn.setEnabled(true);
            saveAndNewBtn.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete));
            saveAndNewBtn.setTextColor(ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_r));
            saveAndNewBtn.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_red_btn_bg_v12);
        }
        if (isAddMode()) {
            // Goes through onClick to showTypePanel, so a new entry opens with the type wheel
            // already up.
            typeItem.performClick();
        }
        alignLabels();
    }

    public final boolean isAddMode() {
        return openMode == 1;
    }

    public final boolean isEditMode() {
        return openMode == 2;
    }

    /**
     * The account list is loaded by AccountLoadTask; while it is null the wheel is shown empty and
     * is not cached. If selectedAccount is not in the list, the wheel starts at 0
     * while selectedAccount itself is left unchanged until the wheel moves.
     */
    public void showAccountWheel() {
        accountWheelLy = (LinearLayout) panelCache.get(4);
        if (accountWheelLy == null) {
            accountWheelLy = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.add_trans_one_level_wheelview_v12, null);
            accountWheel = (WheelViewV12) accountWheelLy.findViewById(R.id.new_wv);
            accountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    BonusFragmentV12.this.accountIndex = newValue;
                    // Moving the wheel updates the index, the selected account, the row text and
                    // the record's account id together; it indexes accountList directly.
                    BonusFragmentV12.this.selectedAccount = BonusFragmentV12.this.accountList.get(newValue);
                    BonusFragmentV12.this.accountItem.setContent(BonusFragmentV12.this.selectedAccount.getNameAndCurrencyType());
                    BonusFragmentV12.this.record.setFundAccountId(BonusFragmentV12.this.selectedAccount.getId());
                }
            });
            accountWheel.setVisibleItems(5);
            List<AccountVo> items = accountList != null ? accountList : new ArrayList<AccountVo>();
            accountAdapter.setItems(items);
            accountWheel.setViewAdapter(accountAdapter);
            // indexOf relies on AccountVo equality; an account not found puts the wheel at
            // position 0.
            accountIndex = items.indexOf(selectedAccount);
            if (accountIndex == -1) {
                accountIndex = 0;
            }
            accountWheel.setCurrentItem(accountIndex);
            if (accountList != null) {
                panelCache.put(4, accountWheelLy);
            }
        }
        wheelContainerLy.removeAllViews();
        wheelContainerLy.addView(accountWheelLy, wheelLayoutParams);
    }

    /**
     * Fetches the fund's quote at the record's trade time in the background. When none is found it
     * uses the last entry of the fund's quote list instead, and onPostExecute applies whichever
     * quote it got.
     */
    public class QuoteLoadTask extends IOAsyncTask<Void, Void, Boolean> {
        public PerformanceStats quote;

        @Override
        public Boolean doInBackground(Void... params) {
            QuoteService quoteService = InvestmentRemoteServiceImpl.getInstance();
            if (!TextUtils.isEmpty(BonusFragmentV12.this.selectCode)) {
                // With an empty fund code this is skipped, so quote stays null and only the
                // fallback is tried.
                quote = quoteService.getQuote(InvestConfigHelper.isInvestFunctionEnabled(), BonusFragmentV12.this.selectCode,
                        BonusFragmentV12.this.record.getTradeTime());
            }
            boolean found = true;
            if (quote == null) {
                // Fall back to the latest quote of the fund
                ArrayList<String> codes = new ArrayList<>();
                codes.add(BonusFragmentV12.this.selectCode);
                HashMap<String, List<PerformanceStats>> quotes = quoteService.fetchQuotesForFunds(codes);
                if (quotes != null) {
                    List<PerformanceStats> list = quotes.get(BonusFragmentV12.this.selectCode);
                    if (CollectionUtilsKt.isNotEmptyCollection(list)) {
                        // Takes the last element of the fund's list.
                        quote = list.get(list.size() - 1);
                    }
                }
                // The result is false whenever the first lookup failed, even if the fallback found
                // a quote.
                found = false;
            }
            return found;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // With no quote, fundCategory and the reinvest price keep their earlier values.
            if (quote != null) {
                BonusFragmentV12.this.fundCategory = quote.getCount();
                BonusFragmentV12.this.reinvestPrice = quote.getMinValue();
                BonusFragmentV12.this.reinvestNetItem.setContent(BonusFragmentV12.this.formatRate(BonusFragmentV12.this.reinvestPrice));
            }
        }

        public QuoteLoadTask() {}
    }

    /**
     * Loads the accounts of one account group, then chooses a default selection in the background;
     * onPostExecute shows the selected account on the UI thread.
     */
    public class AccountLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            loadAccountList();
            setDefaultAccount();
            return null;
        }

        /**
         * An account already chosen, as in edit mode, is kept. Otherwise the first listed account
         * is taken, or a default one is created when there is no list.
         */
        public final void setDefaultAccount() {
            if (BonusFragmentV12.this.selectedAccount == null) {
                if (BonusFragmentV12.this.accountList != null && !BonusFragmentV12.this.accountList.isEmpty()) {
                    BonusFragmentV12.this.selectedAccount = BonusFragmentV12.this.accountList.get(0);
                } else {
                    BonusFragmentV12.this.selectedAccount = AccountVo.createDefault();
                }
            }
        }

        public final void loadAccountList() {
            AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
            AccountGroupVo vo = AccountGroupCache.getVo(24L);
            // If the group is not cached the list stays null; setDefaultAccount then falls back to
            // a created default.
            if (vo == null) {
                LogHelper.logDebug(TAG, "loadAccountList, e: failed to load touzi account group list");
                return;
            }
            BonusFragmentV12.this.accountList = accountService.listAccountsForParent(vo.getId(), false);
            // An empty group gets one default account, so the wheel always has at least one entry
            // once the list is loaded.
            if (BonusFragmentV12.this.accountList.isEmpty()) {
                BonusFragmentV12.this.accountList.add(AccountVo.createDefault());
            }
        }

        @Override
        public void onPostExecute(Void result) {
            if (BonusFragmentV12.this.selectedAccount != null) {
                BonusFragmentV12.this.accountItem.setContent(BonusFragmentV12.this.selectedAccount.getNameAndCurrencyType());
            }
        }

        public AccountLoadTask() {}
    }

    /**
     * Wheel adapter that shows each fund transaction type by its display string; item rows are
     * reused through a ViewHolder kept in the view's tag.
     */
    public static final class FundTypeAdapter extends ArrayWheelAdapter<FundTransaction.FundTransactionType> {
        public int layoutRes;
        public LayoutInflater inflater;

        public FundTypeAdapter(Context context, int layoutRes) {
            super(context, layoutRes);
            this.layoutRes = layoutRes;
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View itemView;
            // A new row is inflated only when there is no view to reuse; a reused view already
            // carries its holder in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                itemView = inflater.inflate(layoutRes, null, false);
                viewHolder.textView = (TextView) itemView.findViewById(R.id.main_content_tv);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            viewHolder.textView.setText(FundTransaction.FundTransactionType.stringOf(getItem(position)));
            return itemView;
        }

        @Override
        public int getItemsCount() {
            return getItems().size();
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, since the list holds a fixed set of enum values.
            return position;
        }

        public static class ViewHolder {
            public TextView textView;

            public ViewHolder() {}
        }
    }

    public class DateChangeListener implements WheelDatePickerV12.DateChangedListener {
        @Override
        public void onDateChanged(WheelDatePickerV12 picker, int year, int month, int day, int hour, int minute, int second, int millisecond) {
            // Merges the chosen date and time parts into the current trade time, then updates the
            // row text and the record.
            long time = DatePartsUtils.merge(BonusFragmentV12.this.record.getTradeTime(), year, month, day, hour, minute, second, millisecond);
            BonusFragmentV12.this.tradeTimeItem.setContent(DateUtil.formatDate(time));
            BonusFragmentV12.this.record.setTradeTime(time);
        }

        public DateChangeListener() {}
    }

    /**
     * Inserts or updates record, with fundCategory, depending on the mode. An exception is logged
     * and its message kept for the toast, so a failure always leads to a toast. Both buttons are
     * enabled again in onPostExecute whatever the result.
     */
    public class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public String errorMessage;
        public ProgressDialog2 progressDialog = null;
        public boolean saveAndNew = false;

        @Override
        public Boolean doInBackground(Boolean... params) {
            boolean success = false;
            // params[0] is the save-and-new flag passed by startSaveTask.
            saveAndNew = params[0];
            try {
                if (BonusFragmentV12.this.isAddMode()) {
                    success = InvestRecordHelper.insertInvestRecord(BonusFragmentV12.this.record, BonusFragmentV12.this.fundCategory);
                } else if (BonusFragmentV12.this.isEditMode()) {
                    success = InvestRecordHelper.updateInvestRecord(BonusFragmentV12.this.record, BonusFragmentV12.this.fundCategory);
                }
            } catch (Exception e) {
                LogHelper.logCaught("\u6d41\u6c34", "trans", TAG, e);
                errorMessage = e.getMessage();
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed only while the host activity is not finishing.
            if (progressDialog != null && !BonusFragmentV12.this.hostActivity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (result) {
                InvestRecordHelper.notifyRecordChanged();
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                // Save-and-new keeps the screen open and resets it; a plain save hides the
                // keyboard and closes the host activity.
                if (saveAndNew) {
                    BonusFragmentV12.this.resetForNew();
                } else {
                    BonusFragmentV12.this.hideKeyboard();
                    BonusFragmentV12.this.getActivity().finish();
                }
            } else if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
            } else {
                ToastUtils.show(errorMessage);
            }
            BonusFragmentV12.this.saveBtn.setEnabled(true);
            if (BonusFragmentV12.this.isAddMode()) {
                BonusFragmentV12.this.saveAndNewBtn.setEnabled(true);
            }
        }

        @Override
        public void onPreExecute() {
            // Creates the progress dialog on the UI thread before the background work starts, with
            // a saving message.
            progressDialog = ProgressDialog2.createWithMessage(BonusFragmentV12.this.getActivity(), BaseApplication.application.getString(R.string.trans_common_res_id_272));
        }

        public SaveTransTask() {}
    }
}
