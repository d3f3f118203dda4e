/*
 * Shows an existing transaction for editing, with a type-specific fragment hosted above a bottom
 * bar of save, delete and transfer buttons. onCreate reads the type, id and cross-book flag from
 * the intent, then builds views, titles and the fragment in a fixed order. The fragment talks back
 * through the PanelListener callbacks, which make this activity lazily inflate a digit keypad and
 * route its results into whichever amount TextView the fragment last bound. Cross-book viewing
 * hides the save bar and the toolbar menu, and deletion goes through a confirmation dialog that
 * finishes the activity on success.
 */
package com.beltezo.biz.addtrans.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12;
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeFragmentV12;
import com.beltezo.biz.addtrans.fragment.BaseAddTransObserverFragmentV12;
import com.beltezo.biz.addtrans.fragment.TransferFragmentV12;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.AccountBookManager;
import unnamed.AnimationEndListener;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.ServiceRegistry;
import unnamed.JsonObjectWrapper;
import unnamed.LogHelper;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 编辑流水
 */
public class EditTransActivityV12 extends BaseObserverTitleBarTransActivityV12 implements BaseAddTransObserverFragmentV12.PanelListener {
    // 当前流水类型
    public int transType;
    // 流水Id
    public long transId;
    // 是否跨账本
    public boolean isCrossBook;
    // 录入底部栏
    public View saveLayout;
    /**
     * Bottom-bar buttons; each is routed through this activity's onClick by bindClickListeners.
     */
    public TextView saveButton;
    public TextView deleteButton;
    public TextView transferButton;
    // 键盘父UI
    public LinearLayout panelContainer;
    // 键盘
    public NewDigitInputPanelV12 digitPanel;
    /**
     * The keypad's OK button; clicking it forwards a click to the bound amount view rather than
     * closing the panel here.
     */
    public View okButton;
    // 键盘切换动画
    public Animation slideUpAnimation;
    // 当前业务Fragment
    public BaseAddTransObserverFragmentV12 currentFragment;

    /**
     * Whichever cost button the fragment bound last; the keypad writes its running result here, so
     * this reference changes as the user switches buttons.
     */
    public TextView amountText;// 金额显示控件
    public FrameLayout digitPanelFrame;// 键盘容器层
    public TextView noteText;
    /**
     * Guards showDigitPanel and hideNoteView so each runs only on a real state change;
     * hideNoteView resets it so the next show can run.
     */
    public boolean panelShown;
    /**
     * When true, a keypad-driven switch between amount buttons copies the previous amount into the
     * new one; a calculator-driven switch clears it for exactly one following switch.
     */
    public boolean restoreAmountText = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before anything else because setupBottomBar and initFragment branch on
        // transType and isCrossBook; views must exist before listeners are bound.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.edit_trans_activity_v12);
        initViews();
        bindClickListeners();
        setupBottomBar();
        initFragment();
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Turns the state helper off before creation continues.
        getStateHelper().setEnabled(false);
    }

    public final void initViews() {
        panelContainer = findViewById(R.id.panel_wheel_view_container_ly);

        saveLayout = findViewById(R.id.save_ly);
        saveButton = findViewById(R.id.save_btn);
        deleteButton = findViewById(R.id.delete_btn);
        transferButton = findViewById(R.id.transfer_btn);
    }

    public final void bindClickListeners() {
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
    }

    /**
     * Only flags the keypad; if it has not been inflated yet this does nothing.
     */
    public final void clearDigitInput() {
        if (digitPanel != null) {
            digitPanel.setClearDigitInput(true);
        }
    }

    @Override
    public boolean handleCostAction(BaseAddTransObserverFragmentV12 fragment, CostButton costBtn, TextView memoText) {
        // Binds the fragment's amount and memo views without animation; returning true reports the
        // action as handled.
        bindAmountViews(costBtn, memoText, false);
        return true;
    }

    /**
     * 显示删除当前流水的对话框
     */
    public final void showDeleteDialog() {
        // The positive button runs the delete inline on the click thread; cancel just dismisses.
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(R.string.trans_common_res_id_2).setContent(getString(R.string.delete_message))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean result = false;
                        String errorMessage = null;
                        try {
                            // The permission check runs first, so an AclPermissionException skips
                            // the delete and its message becomes the toast text.
                            BookManager.getDefault().getTransactionService().checkTransactionPermission();
                            result = ServiceRegistry.getDefault().getTransactionService().deleteTransaction(transId, true, true);
                        } catch (UnsupportTransTypeException e) {
                            LogHelper.error("流水", "trans", "EditTransActivity", e);
                        } catch (AclPermissionException e) {
                            errorMessage = e.getMessage();
                        }
                        if (result) {
                            ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                            // Finishing is delayed 50 ms through themeHelper; onDestroy clears
                            // that handler, so a pending finish is dropped if the activity dies
                            // first.
                            themeHelper.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                }
                            }, 50);
                        } else {
                            if (TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.show(getString(R.string.trans_common_res_id_189));
                            } else {
                                ToastUtils.show(errorMessage);
                            }
                        }
                    }
                }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .show();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras fall back to type 3, id 0 and not cross-book; type 3 reaches the transfer
        // branch in setupBottomBar and the transfer fragment in initFragment.
        transType = intent.getIntExtra("transType", 3);
        transId = intent.getLongExtra("id", 0);
        isCrossBook = intent.getBooleanExtra("is_cross_book", false);
    }

    /**
     * 将交易类型的int值转换成String值
     *
     * @param transactionType int型交易类型的Id
     * @return 交易类型名称
     */
    public final String getTransTypeName(int transactionType) {
        // Only 0, 1 and 1000 get their own names; every other value, including 2 and 3, returns
        // the default string.
        switch (transactionType) {
            case 0:
                return BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
            case 1:
                return BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
            case 1000:
                return BaseApplication.application.getString(R.string.trans_common_res_id_615);
            default:
                return BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_144);
        }
    }

    @Override
    public void onLockClick() {
        clearDigitInput();
    }

    /**
     * 根据流水类型设置底部选项栏
     */
    public final void setupBottomBar() {
        // Types 0 and 1000 share one branch and 1 has its own; both show the transfer button,
        // while any other value hides it. Cross-book mode uses fixed read-only titles instead of
        // the resource strings.
        switch (transType) {
            case 0:
            case 1000:
                // 显示转账按钮
                transferButton.setVisibility(View.VISIBLE);
                // 设置标题栏
                if (isCrossBook) {
                    setBackTitle2("查看支出");
                } else {
                    setBackTitle2(getString(R.string.trans_common_res_id_240));
                }
                break;
            case 1:
                transferButton.setVisibility(View.VISIBLE);
                if (isCrossBook) {
                    setBackTitle2("查看收入");
                } else {
                    setBackTitle2(getString(R.string.trans_common_res_id_241));
                }
                break;
            default: // 转账
                transferButton.setVisibility(View.GONE);
                // 设置标题栏
                if (isCrossBook) {
                    setBackTitle2("查看转账");
                } else {
                    setBackTitle2(getString(R.string.trans_common_res_id_296));
                }
                break;
        }

        // The animation ends by telling the keypad it was hidden; it is started only in
        // showDigitPanel after ensureDigitPanel, so digitPanel is built by then.
        slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideUpAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                digitPanel.onPanelHidden();
            }
        });

        // Hidden for cross-book; onPanelRefresh also checks isCrossBook, so the bar never comes
        // back in that mode.
        if (isCrossBook) {
            saveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a JSON string from the current book's name and id, adding type only for the add case
     * and transactionId only when nonzero; for example, false with transId 0 yields just name and
     * bookid.
     */
    public String buildQueryParams(boolean isAddTransaction) {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        JsonObjectWrapper extraBuilder = new JsonObjectWrapper()
                .addField("name", accountBookVo.getName())
                .addField("bookid", accountBookVo.getBookId());
        if (isAddTransaction) {
            extraBuilder.addField("type", getTransTypeName(transType));
        }
        if (transId != 0) {
            extraBuilder.addField("transactionId", transId);
        }
        return extraBuilder.toJsonString();
    }

    @Override
    public void onPanelToggled(boolean show) {
        // Passes the flag on as showDigitPanel's animate argument, which ensureDigitPanel then
        // hands to restoreInput.
        showDigitPanel(show);
    }

    @Override
    public void onPanelVisible(boolean visible) {
        setMenuVisible(visible);
    }

    public final void hideNoteView() {
        // Only acts while the keypad is shown; it hides the note line and the keypad frame
        // together.
        if (panelShown && digitPanelFrame != null) {
            if (noteText != null && noteText.getVisibility() == View.VISIBLE) {
                noteText.setVisibility(View.GONE);
            }
            digitPanelFrame.setVisibility(View.GONE);
            panelShown = false;
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams params) {
        // The custom menu does the same as the save button, minus disabling it.
        currentFragment.switchPanelMode(true, false);
    }

    @Override
    public boolean shouldCount() {
        return true;
    }

    @Override
    public void onPanelLocked(boolean locked) {
        // Re-enables the save button that onClick made unclickable, whatever the locked value.
        saveButton.setClickable(true);
    }

    @Override
    public void onPanelExpanded(boolean isExpanded) {
        // Forwards the expanded state to the fragment as a memo focus change; null-checked because
        // callbacks may arrive before initFragment assigns it.
        if (currentFragment != null) {
            currentFragment.onMemoFocusChanged(isExpanded);
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (currentFragment != null) {
            currentFragment.onMemoFocusChanged(visible);
        }
    }

    @Override
    public void onMemoChanged(String memo) {

    }

    @Override
    public void onCostKeypadShown(boolean isPanelShown) {

    }

    @Override
    public void onPanelClosed() {
        // onPanelClosed and onPanelRefresh toggle the save bar as a pair; refresh restores it only
        // outside cross-book mode.
        if (saveLayout.getVisibility() == View.VISIBLE) {
            saveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanelRefresh() {
        if (saveLayout.getVisibility() == View.GONE && !isCrossBook) {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPanelHidden() {
        hideNoteView();
    }

    public final void initFragment() {
        // Types 0, 1 and 1000 get the payout or income fragment; 2, 3 and any other value get the
        // transfer fragment.
        switch (transType) {
            case 0:
            case 1:
            case 1000:
                currentFragment = new AddPayoutOrIncomeFragmentV12();// 添加支出或收入
                break;
            case 2:
            case 3:
                currentFragment = new TransferFragmentV12();
                break;
            default:
                currentFragment = new TransferFragmentV12();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_fl, currentFragment).commit();
        currentFragment.setArguments(new Bundle());
        // The fragment gets its parameters as an Intent rather than arguments: the transaction id,
        // state 2 and the cross-book flag.
        Intent fragmentParam = new Intent();
        fragmentParam.putExtra("id", transId);
        fragmentParam.putExtra("state", 2);
        fragmentParam.putExtra("is_cross_book",isCrossBook);
        currentFragment.setTransIntent(fragmentParam);
        // Registering this activity routes the fragment's panel and cost callbacks back here.
        currentFragment.setPanelListener(this);
    }

    @SuppressLint("InflateParams")
    public void ensureDigitPanel(boolean animate) {
        // The keypad is inflated once and kept; a null parent is why it is added to panelContainer
        // explicitly with match-parent params.
        if (digitPanelFrame == null) {
            digitPanelFrame = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.trans_digit_panel_v12, null);
            digitPanel = digitPanelFrame.findViewById(R.id.cost_digit_keypad);
            digitPanel.hideTabLayout();
            okButton = digitPanelFrame.findViewById(R.id.tab_ok_btn);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (amountText != null) {
                        amountText.performClick();
                    }
                }
            });
            // The listener sends keypad output to the currently bound amountText and noteText, so
            // rebinding redirects it without touching the panel.
            digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {

                @Override
                public void onResultChanged(String result) {
                    if (amountText != null) {
                        amountText.setText(result);
                    }
                }

                @Override
                public void showMessage(CharSequence message) {
                    if (noteText != null) {
                        noteText.setVisibility(View.VISIBLE);
                        noteText.setText(message);
                    }
                }

                @Override
                public void onFinish(String result) {
                    if (amountText != null) {
                        amountText.performClick();
                    }
                }

                @Override
                public void onCalculatingChanged(boolean calculating) {
                    if (noteText != null) {
                        // While an expression is pending the note line shows and, for the payout
                        // or income fragment only, saving is disabled until the calculation
                        // settles.
                        noteText.setVisibility(calculating ? View.VISIBLE : View.GONE);
                    }
                    if (currentFragment instanceof AddPayoutOrIncomeFragmentV12) {
                        ((AddPayoutOrIncomeFragmentV12) currentFragment).setSaveEnabled(!calculating);
                    }
                }

                @Override
                public void onTabChanged(RadioGroup group, int oldTabIndex, int newTabIndex) {

                }
            });
            LinearLayout.LayoutParams digitPanelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panelContainer.addView(digitPanelFrame, digitPanelLP);
        }
        // Runs on every call, not just the first, so reopening the panel reloads whatever the
        // bound amount view shows now.
        if (amountText != null) {
            digitPanel.restoreInput(amountText.getText().toString(), false, animate);
        }
    }

    @Override
    public void onCostPanelAction(BaseAddTransObserverFragmentV12 fragment, CostButton costBtn, TextView memoText, boolean isCalculator) {
        // 将点击的金额按钮赋值给amountText
        if (amountText != costBtn && noteText != null) {// 金额发生变化
            noteText.setVisibility(View.GONE);
            String amountString = amountText.getText().toString();// 当前金额
            // 记住当前点击的金额按钮,并恢复键盘金额
            bindAmountViews(costBtn, memoText, true);
            // 通过计算器时,不还原金额；否则还原上次金额
            if (isCalculator) {
                // 计算器
                restoreAmountText = false;
            } else {// 键盘
                if (restoreAmountText) {
                    amountText.setText(amountString);
                }
                restoreAmountText = true;
            }
        }
    }

    public final void bindAmountViews(TextView costButton, TextView memoText, boolean animate) {
        this.amountText = costButton;
        this.noteText = memoText;
        // Before the keypad exists only the references are stored; ensureDigitPanel loads the text
        // once it is built.
        if (amountText != null && digitPanel != null) {
            digitPanel.restoreInput(amountText.getText().toString(), animate, true);
        }
    }

    public final void showDigitPanel(boolean animate) {
        // ensureDigitPanel must run first so digitPanelFrame exists before it is shown and
        // animated.
        if (!panelShown) {
            ensureDigitPanel(animate);
            digitPanelFrame.setVisibility(View.VISIBLE);
            digitPanelFrame.startAnimation(slideUpAnimation);
            panelShown = true;
        }
    }

    @Override
    public void onCostKeypadHidden() {
        if (digitPanel != null) {
            // Only runs once the keypad has been built; the returned value is not used here.
            digitPanel.getFinalOperationNum();
        }
    }

    @Override
    public void onReceive2(String action, Bundle param) {
        // Any broadcast for the single supported key finishes this screen.
        finish();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransAtAddTransActivity"};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_btn) {
            // Disabled until onPanelLocked re-enables it, so repeated taps cannot start a second
            // save.
            v.setClickable(false);
            currentFragment.switchPanelMode(true, false);
        } else if (id == R.id.delete_btn) {
            showDeleteDialog();
        } else if (id == R.id.transfer_btn) {
            // Opens the transfer screen with type 3 and this transaction's id.
            TransActivityNavHelper.startTransByTypeOrOldId(EditTransActivityV12.this, 3, transId, true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending callbacks, including the delayed finish after deletion, before the base
        // teardown.
        themeHelper.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment sees the back key first; the base handling still runs afterwards
            // because the result is not consumed.
            currentFragment.handleKeyCode(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        // Outside cross-book mode the menu is shown with an icon, title and colour; in cross-book
        // mode both the menu and its text are hidden.
        if(!isCrossBook){
            setMenuVisible(true);
            setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
            setMenuTitle(BaseApplication.application.getString(R.string.trans_common_res_id_201));
            toolbar.setRightMenuColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        }else {
            setMenuVisible(false);
            setMenuTextVisible(false);
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface));
        toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C));
    }
}
