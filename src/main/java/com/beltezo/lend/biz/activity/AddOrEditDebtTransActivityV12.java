/*
 * Hosts the add and edit screen for six debt transaction kinds, chosen by the integer
 * debtTransType from 1 to 6. onCreate reads the launch extras, in edit mode reloads the creditor
 * from the stored record, finishes on rejected or incomplete input, then builds the views and
 * places a DebtTransFragmentV12 or AddBadOrFreeDebtFragmentV12 in R.id.fragment_fl. The fragment
 * calls back through PanelListener to show or hide a lazily built digit keypad, the save bar and
 * the toolbar menu, and to bind which TextViews the keypad writes into. Save actions go to the
 * fragment's switchPanelMode; deletion runs here after a confirm dialog.
 */
package com.beltezo.lend.biz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12;
import com.beltezo.biz.addtrans.fragment.BaseAddTransObserverFragmentV12;
import com.beltezo.biz.addtrans.fragment.DebtTransFragmentV12;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.lend.biz.fragment.AddBadOrFreeDebtFragmentV12;
import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.AnimationEndListener;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.LogHelper;
import unnamed.PeriodRange;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransHelper;

/**
 *
 * 统一负债 借债、收款、归还、收债、坏账和免息借债新增和编辑界面。
 */
public class AddOrEditDebtTransActivityV12 extends BaseObserverTitleBarTransActivityV12 implements BaseAddTransObserverFragmentV12.PanelListener {
    public LinearLayout panelContainer;
    public Button saveAndNewButton;
    public Button deleteButton;
    public View saveLayout;
    public Button saveButton;
    public BaseAddTransObserverFragmentV12 currentFragment;
    /**
     * Read with default 3; the edit lookup in readIntentExtras treats type 2 differently from the
     * rest.
     */
    public int transType;
    /**
     * Values 1 to 4 use DebtTransFragmentV12, 5 and 6 use AddBadOrFreeDebtFragmentV12, and any
     * other value finishes the screen; the extra defaults to 5.
     */
    public int debtTransType;
    /**
     * Must be non-zero after readIntentExtras or onCreate finishes; in edit mode it is replaced by
     * the value looked up from the stored record.
     */
    public long creditorId;
    public String creditorName;// 债权人姓名
    public long mainTransId;// 主交易记录ID
    public long[] mainTransIds;
    public long editTransId;// 当前编辑交易ID
    public double debtRestMoney;// 欠款金额
    public boolean isPayForOther;//是否代人还债
    public boolean modeIsEdit;// true-编辑，false-新增
    public String debtGroupId;
    public long defaultAccountId;//默认账户

    /**
     * Created once by initDigitPanel and null until the fragment first asks for the panel, so each
     * user checks for null.
     */
    public NewDigitInputPanelV12 digitPanel;
    public View okButton;
    /**
     * Rebound by bindAmountViews whenever the fragment hands over a different amount button;
     * keypad results are written here.
     */
    public TextView amountView;
    public TextView detailView;
    /**
     * True between onPanelToggled showing digitPanelFrame and onPanelHidden hiding it, so the
     * slide-in is not replayed while the panel is already up.
     */
    public boolean panelShowing;
    public FrameLayout digitPanelFrame;//软键盘
    public Animation slideInAnimation;
    /**
     * Decides whether a non-user switch of the amount target copies the previous amount text
     * across; see onCostPanelAction.
     */
    public boolean autoFillAmount = true;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onReceive2(String action, Bundle params) { }

    /**
     * Same action as the save button, except that no button is made unclickable here.
     */
    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        // 保存
        currentFragment.switchPanelMode(true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_or_edit_bad_debt_activity_v12);

        readIntentExtras();
        // When isValidTransition returns true the type pair is rejected; readIntentExtras returns
        // early in that case, so no record lookup happens first.
        if (TransHelper.isValidTransition(transType, debtTransType)) {
            // 该交易类型不支持
            ToastUtils.show(getString(R.string.AddOrEditDebtTransActivity_res_id_0));
            finish();
            return;
        } else {
            // In edit mode the transaction type must also pass isSupportedType.
            if (modeIsEdit && !TransHelper.isSupportedType(transType)) {
                // 该交易类型不支持
                ToastUtils.show(getString(R.string.AddOrEditDebtTransActivity_res_id_0));
                finish();
                return;
            }
        }

        // 判断参数校验是否正确
        if (creditorId == 0 || TextUtils.isEmpty(creditorName)) {
            TransHelper.showMessageAndFinish(activity);
            return;
        }

        // Views are found and listeners attached before initViewsAndAnimation changes button
        // visibility and before the fragment exists, since fragment callbacks use saveButton and
        // saveLayout.
        findViews();
        bindClickListeners();

        initViewsAndAnimation();
        initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentFragment != null) {
            currentFragment.setPanelListener(null);
        }
    }

    public final void initFragment() {
        // Example: debtTransType 3 gives DebtTransFragmentV12, 6 gives
        // AddBadOrFreeDebtFragmentV12, and 0 shows the error and finishes without adding a
        // fragment.
        switch (debtTransType) {
            case 1:
            case 2:
            case 3:
            case 4:
                currentFragment = new DebtTransFragmentV12();
                break;
            case 5:
            case 6:
                currentFragment = new AddBadOrFreeDebtFragmentV12();
                break;
            default:
                TransHelper.showMessageAndFinish(activity);
                return;
        }
        // The activity state reaches the fragment as an Intent using the same keys it was read
        // from, plus keyIsFromDebtTrans set to true; transType and creditorName are not forwarded.
        Intent intent = new Intent();
        intent.putExtra("keyMainTransId", mainTransId);
        intent.putExtra("keyMainTransIdArray", mainTransIds);
        intent.putExtra("keyEditTransId", editTransId);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyDebtRestMoney", debtRestMoney);
        intent.putExtra("keyIsPayForOther", isPayForOther);
        intent.putExtra("keyDebtTransType", debtTransType);
        intent.putExtra("keyDebtGroupId", debtGroupId);
        intent.putExtra("keyDefaultAccountId", defaultAccountId);
        intent.putExtra("keyModeIsEdit", modeIsEdit);
        intent.putExtra("keyIsFromDebtTrans", true);

        currentFragment.setTransIntent(intent);
        // Set before the commit so the fragment's first callbacks reach this activity; onDestroy
        // clears it again.
        currentFragment.setPanelListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_fl, currentFragment).commit();
        currentFragment.setArguments(new Bundle());
    }

    @Override
    public boolean shouldCount() {
        return true;
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        setMenuVisible(true);
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        toolbar.setRightMenuColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface));
        toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface));
    }

    @Override
    public boolean handleCostAction(BaseAddTransObserverFragmentV12 fragment, CostButton costButton, TextView detailView) {
        // Binds the fragment's amount views without resetting keypad input and reports the action
        // as handled.
        bindAmountViews(costButton, detailView, false);
        return true;
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[0];
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_btn) { // 保存
            // Stays unclickable until the fragment calls onPanelLocked, which re-enables it, so
            // repeated taps cannot start a second save before then.
            view.setClickable(false);
            currentFragment.switchPanelMode(true, false);

        } else if (id == R.id.save_and_new_btn) { // 保存并新建

            currentFragment.switchPanelMode(false, true);

        } else if (id == R.id.delete_btn) {
            showDeleteConfirmDialog();
        }
    }

    public void showDeleteConfirmDialog() {
        new TextContentDialog.TextContentDialogBuilder(activity).setTitle(R.string.delete_title)
                .setContent(getString(R.string.delete_message))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean success = false;
                String errorInfo = null;
                // Any exception leaves success false; only AclPermissionException supplies a
                // message to show, while an unsupported type is logged and falls through to the
                // generic failure text.
                try {
                    // 删除借贷记录
                    success = BookManager.getDefault().getReimbursementService().saveTrade(editTransId, true, true);

                } catch (UnsupportTransTypeException e) {
                    LogHelper.logCaught("", "trans", "AddOrEditDebtTransActivityV12", e);

                } catch (AclPermissionException e) {
                    errorInfo = e.getMessage();
                }

                if (success) {
                    ToastUtils.show(getString(R.string.lend_common_res_id_14));
                    // Finishing is posted 50 ms later rather than done at once, after the success
                    // toast has been shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }, 50);
                } else {
                    if (TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.show(getString(R.string.lend_common_res_id_148));
                    } else {
                        ToastUtils.show(errorInfo);
                    }
                }
            }
        }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).create().show();
    }


    @Override
    public void onPanelToggled(boolean visible) {
        // The visible argument is not consulted; the panel is shown only if it is not already
        // showing, so repeated calls do not restart the slide-in.
        if (!panelShowing) {
            // Runs before the frame is made visible because it inflates the panel on the first
            // call and, on every call, loads the current amount text into the keypad.
            initDigitPanel();
            digitPanelFrame.setVisibility(View.VISIBLE);
            digitPanelFrame.startAnimation(slideInAnimation);
            panelShowing = true;
        }
    }

    @Override
    public void onPanelVisible(boolean visible) {
        setMenuVisible(visible);
    }

    @Override
    public void onCostKeypadShown(boolean flag) {
        saveAndNewButton.setClickable(true);
    }

    @Override
    public void onPanelLocked(boolean flag) {
        saveButton.setClickable(true);
    }

    @Override
    public void onPanelRefresh() {
        // The save bar is shown here and hidden by onPanelClosed; both check the current state
        // first, so repeated calls change nothing.
        if (saveLayout.getVisibility() == View.GONE) {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPanelExpanded(boolean flag) {
        if (currentFragment != null) {
            currentFragment.onMemoFocusChanged(flag);
        }
    }

    @Override
    public void onPanelClosed() {
        if (saveLayout.getVisibility() == View.VISIBLE) {
            saveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMemoChanged(String memoText) { }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (currentFragment != null) {
            currentFragment.onMemoFocusChanged(visible);
        }
    }

    @Override
    public void onCostKeypadHidden() {
        if (digitPanel != null) {
            digitPanel.getFinalOperationNum();
        }
    }

    @Override
    public void onPanelHidden() {
        // Nothing to hide if the panel was never inflated or is already hidden; this keeps
        // panelShowing in step with the frame.
        if (!panelShowing || digitPanelFrame == null) {
            return;
        }

        if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
            detailView.setVisibility(View.GONE);
        }

        digitPanelFrame.setVisibility(View.GONE);
        panelShowing = false;
    }

    @Override
    public void onCostPanelAction(BaseAddTransObserverFragmentV12 fragment, CostButton costButton, TextView detailView, boolean fromUser) {
        // The keypad is already bound to this button, so nothing changes.
        if (amountView == costButton) {
            return;
        }

        // this.detailView is non-null only after an earlier bind, so the very first binding has to
        // come through handleCostAction.
        if (this.detailView != null) {
            this.detailView.setVisibility(View.GONE);

            // Read before rebinding, because the next call replaces amountView with the new
            // button.
            String amount = amountView.getText().toString();
            bindAmountViews(costButton, detailView, true);

            // Trace: a user switch sets autoFillAmount false, so the next non-user switch copies
            // nothing and sets it back to true; a second non-user switch in a row then copies the
            // old amount into the new button.
            if (fromUser) {
                autoFillAmount = false;
            } else {
                if (autoFillAmount) {
                    amountView.setText(amount);
                }
                autoFillAmount = true;
            }
        }
    }

    public final void bindClickListeners() {
        saveButton.setOnClickListener(this);
        saveAndNewButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        transType = intent.getIntExtra("keyTransType", 3);
        debtTransType = intent.getIntExtra("keyDebtTransType", 5);// 默认坏账
        creditorId = intent.getLongExtra("keyCreditorId", 0);
        creditorName = intent.getStringExtra("keyCreditorName");
        mainTransId = intent.getLongExtra("keyMainTransId", 0);
        mainTransIds = intent.getLongArrayExtra("keyMainTransIdArray");
        editTransId = intent.getLongExtra("keyEditTransId", 0);
        debtRestMoney = intent.getDoubleExtra("keyDebtRestMoney", 0);
        isPayForOther = intent.getBooleanExtra("keyIsPayForOther", false);
        modeIsEdit = intent.getBooleanExtra("keyModeIsEdit", false);
        debtGroupId = intent.getStringExtra("keyDebtGroupId");
        defaultAccountId = intent.getLongExtra("keyDefaultAccountId", 0);

        // Rejected type pairs skip the lookup; onCreate then shows the error and finishes.
        if(TransHelper.isValidTransition(transType, debtTransType)) {
            return;
        }
        // 编辑
        if (editTransId != 0) {
            // For transType 2 the id passed to findTransactionSummary comes from
            // getTotalByTime(editTransId); all other types pass editTransId directly.
            long transactionId;
            if (transType == 2) {
                transactionId = ServiceRegistry.getDefault().getTransactionService().getTotalByTime(editTransId);
            } else {
                transactionId = editTransId;
            }
            PeriodRange anleihe = BookServiceHolder.getDefault().getLoanService().findTransactionSummary(transactionId);
            // On this path creditorId and creditorName keep the values read from the extras.
            if (anleihe == null) {
                //该借贷记录可能已被删除
                ToastUtils.show(getString(R.string.AddOrEditDebtTransActivity_res_id_14));
                finish();
                return;
            }

            // The creditor id source depends on the kind: 1, 4 and 5 take getPeriodStart(), while
            // 2, 3 and 6 take getAccountBookId() from the summary.
            switch (debtTransType) {
                case 1:
                case 4:
                case 5:
                    creditorId = anleihe.getPeriodStart();
                    break;
                case 2:
                case 3:
                case 6:
                    creditorId = anleihe.getAccountBookId();
                    break;
                default:
                    TransHelper.showMessageAndFinish(activity);
                    break;
            }

            // The name is looked up again from the resolved id, replacing the keyCreditorName
            // extra.
            creditorName = ServiceRegistry.getDefault().getCorporationService().getNameById(creditorId);
        }
    }

    public final void updateTitle() {
        // Each kind has an add title and an edit title; for kind 2 in add mode, isPayForOther
        // chooses between two add titles.
        switch (debtTransType) {
            case 1:
                if (modeIsEdit) {
                    setBackTitle2(getString(R.string.lend_common_res_id_12));
                } else {
                    setBackTitle2(getString(R.string.lend_common_res_id_16));
                }
                break;
            case 2:
                if (modeIsEdit) {
                    setBackTitle2(getString(R.string.lend_common_res_id_13));
                } else {
                    if (isPayForOther) {
                        setBackTitle2(getString(R.string.lend_common_pay_for_another));//帮人垫付
                    } else {
                        setBackTitle2(getString(R.string.lend_common_res_id_17));
                    }

                }
                break;
            case 3:
                if (modeIsEdit) {
                    setBackTitle2(getString(R.string.lend_common_edit_pay_debt));
                } else {
                    setBackTitle2(getString(R.string.lend_common_pay_debt));
                }
                break;
            case 4:
                if (modeIsEdit) {
                    setBackTitle2(getString(R.string.lend_common_edit_ask_debt));
                } else {
                    setBackTitle2(getString(R.string.lend_common_ask_debt));
                }
                break;
            case 5:// 坏账
                if (modeIsEdit) {
                    setBackTitle2(getString(R.string.lend_common_edit_bad_debt));
                } else {
                    setBackTitle2(getString(R.string.lend_common_bad_debt));
                }
                break;
            case 6:
                if (modeIsEdit) {
                    setBackTitle2(getString(R.string.lend_common_edit_free_debt));
                } else {
                    setBackTitle2(getString(R.string.lend_common_free_debt));
                }
                break;
            default:
                TransHelper.showMessageAndFinish(activity);
                break;
        }
    }

    public final void initViewsAndAnimation() {
        updateTitle();
        // Edit mode offers delete instead of save-and-new; add mode does the reverse.
        if (modeIsEdit) {
            saveAndNewButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            saveAndNewButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }

        // 动画
        slideInAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideInAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-in ends, the keypad's onPanelHidden is called.
                digitPanel.onPanelHidden();
            }
        });
    }

    public final void findViews() {
        panelContainer = (LinearLayout) findViewById(R.id.panel_wheel_view_container_ly);
        saveLayout = findViewById(R.id.save_ly);
        saveButton = (Button) findViewById(R.id.save_btn);
        saveAndNewButton = (Button) findViewById(R.id.save_and_new_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
    }

    public void initDigitPanel() {
        // The frame, keypad and listeners are built once and reused; later calls only restore the
        // input.
        if (digitPanelFrame == null) {
            // Inflated without a parent, then attached to panelContainer below at match-parent
            // size.
            digitPanelFrame = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.trans_digit_panel_v12, null);
            digitPanel = (NewDigitInputPanelV12) digitPanelFrame.findViewById(R.id.cost_digit_keypad);
            digitPanel.hideTabLayout();
            okButton = digitPanelFrame.findViewById(R.id.tab_ok_btn);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the ok button and the keypad's finish go through the amount view's own
                    // click handling rather than closing the panel here.
                    amountView.performClick();
                }
            });

            digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {

                @Override
                public void onFinish(String result) {
                    amountView.performClick();
                }

                @Override
                public void onTabChanged(RadioGroup tabLayout, int selectedCheckId, int selectedTabPosition) {
                    // NO-OP
                }

                @Override
                public void onResultChanged(String result) {
                    if (amountView != null) {
                        amountView.setText(result);
                    }
                }

                @Override
                public void showMessage(CharSequence message) {
                    if (detailView != null) {
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText(message);
                    }
                }

                @Override
                public void onCalculatingChanged(boolean running) {
                    if (detailView != null) {
                        // The detail line is visible only while a calculation is running.
                        detailView.setVisibility(running ? View.VISIBLE : View.GONE);
                    }
                    // For bad or free debt fragments the exchange row gets the inverse of running,
                    // so it is passed true once the calculation stops.
                    if (currentFragment instanceof AddBadOrFreeDebtFragmentV12) {
                        ((AddBadOrFreeDebtFragmentV12) currentFragment).updateExchangeRow(!running);
                    }
                }
            });

            LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            panelContainer.addView(digitPanelFrame, pickerParams);
        }

        if (amountView != null) {
            // The keypad starts from whatever amount text is currently shown.
            digitPanel.restoreInput(amountView.getText().toString(), false, false);
        }
    }

    @Override
    public void onLockClick() {
        if (digitPanel != null) {
            digitPanel.setClearDigitInput(true);
        }
    }

    /**
     * Replaces both targets; if the keypad does not exist yet, only the references change, and
     * initDigitPanel restores the text when it is built.
     */
    public final void bindAmountViews(TextView amountView, TextView detailView, boolean resetInput) {
        this.amountView = amountView;
        this.detailView = detailView;

        if (amountView != null && digitPanel != null) {
            digitPanel.restoreInput(amountView.getText().toString(), resetInput, true);
        }
    }
}
