/*
 * Shows a creditor's debt transactions for selection, with a search box, a filter screen and a
 * bottom button whose action depends on the mode read from the intent. onCreate checks the intent,
 * finds the views and creates a NavCreditorEditPresenter. The presenter drives the screen through
 * the HomeView callbacks: bindData supplies the list, showAmount the count and total, showProgress
 * switches the search box between its two states, and setEnabledState shows or hides a loading
 * dialog. Clicks and typing go the other way, as calls on the presenter field, and searchMode,
 * multiEdit and totalAmount are shared between these callbacks and the click handlers.
 */
package com.beltezo.lend.biz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.activity.TransFilterActivity;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.lend.biz.adapter.NavCreditorEditAdapter;
import com.beltezo.lend.biz.presenters.NavCreditorEditPresenter;
import com.beltezo.trans.R;
import com.beltezo.widget.DrawableCenterClearableEditText;

import unnamed.HomeView;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ProgressDialog2;
import unnamed.SelectionManager;
import unnamed.TransFilterCallback;

/**
 * 债务流水编辑界面(搜索+筛选)
 */
public class NavCreditorTransEditActivity extends BaseToolBarActivity implements HomeView {

    /**
     * Extra keys read by parseIntent: a missing KEY_MODE closes the screen, and in
     * VALUE_DEBT_MODIFY_MODE a KEY_TRANS_DEBT_GROUP is also required.
     */
    public static final String KEY_MODE = "mode";
    public static final String KEY_EXCLUDE_TRANS_ID = "exclude_trans_id";
    public static final int VALUE_DEBT_ADD_MODE = 0;

    public static final int VALUE_DEBT_MODIFY_MODE = 1;

    /**
     * 上一页传过来的债务/债权人Id
     */
    public static final String KEY_ID = "id";
    /**
     * 上一页传过来的债务/债权人name
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_LOAN_TYPE = "loan_type";
    public static final String KEY_TRANS_DEBT_GROUP = "trans_debt_group";//债务流水所在组

    /**
     * Request codes told apart in onActivityResult: a filter result goes to the presenter, and an
     * edit result closes this screen when it carries a true icon_actionbar_multi_edit flag.
     */
    private static final int REQUEST_TYPE_FILTER = 1;//由筛选条件限制的查询
    private static final int REQUEST_CODE_EDIT_LAUNCH = 3;

    public DrawableCenterClearableEditText searchEdit;
    public TextView searchFilterTv;
    public TextView searchCancelTv;

    public RecyclerView recyclerView;
    public TextView noSearchResultTv;//暂无搜索结果

    public NavCreditorEditAdapter adapter;
    /**
     * Typed as the TransFilterCallback interface; onCreate assigns a NavCreditorEditPresenter, and
     * onResult can replace it with another callback.
     */
    public TransFilterCallback presenter;

    /**
     * 债权人Id
     */
    public long creditorId;
    /**
     * 债权人/债务人 名字
     */
    public String creditorName;
    /**
     * Required only in modify mode; in that mode the bottom button passes this group id to the
     * presenter instead of the name and total.
     */
    public String transDebtGroup;
    /*
     * 债务类型
     */
    public int loanType;

    /**
     * Handed to the presenter's constructor unchanged; it is 0 when the extra is absent.
     */
    public long excludeTransId;

    //已选流水的总金额
    public double totalAmount;
    public TextView countTv;
    public TextView amountTv;
    public TextView rightBtn;
    public ImageView stateBarEditIv;
    public TextView stateBarEditTv;

    public ProgressDialog2 loadingDialog;
    /**
     * Set through setVisibleState; it chooses both the right button's label and whether its click
     * calls onReset or onCancel.
     */
    public boolean multiEdit;

    /**
     * 搜索框状态: 1 非搜索状态, 2 搜索状态
     */
    public int searchMode = 1;

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the full current text on every change, not just the changed characters.
            String query = searchEdit.getText().toString();
            presenter.onSearchQueryChanged(query);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 解析传递过来的数据
     */
    public final void parseIntent() {
        // Each required extra is checked in turn, and the first failure closes the screen and
        // stops parsing: an id of -1 (the default when missing), an empty name, loan type 0 or
        // mode -1. Example: mode 1 without a group also fails, while mode 0 needs no group.
        Intent intent = getIntent();
        if (null != intent) {
            //获取债务人/债权人ID
            creditorId = intent.getLongExtra(KEY_ID, -1l);
            if (creditorId == -1) {
                finish();
                return;
            }
            //获取债务人/债权人名字
            creditorName = intent.getStringExtra(KEY_NAME);
            if (TextUtils.isEmpty(creditorName)) {
                finish();
                return;
            }
            //获取债务类型
            loanType = intent.getIntExtra(KEY_LOAN_TYPE, 0);
            if (loanType == 0) {
                finish();
                return;
            }

            mode = intent.getIntExtra(KEY_MODE, -1);

            if (mode == -1) {
                finish();
                return;
            }

            excludeTransId = intent.getLongExtra(KEY_EXCLUDE_TRANS_ID, 0);

            transDebtGroup = intent.getStringExtra(KEY_TRANS_DEBT_GROUP);

            if (mode == VALUE_DEBT_MODIFY_MODE && TextUtils.isEmpty(transDebtGroup)) {
                finish();
                return;
            }

        } else {
            finish();
        }
    }

    /**
     * Filled by parseIntent and read by onClick and updateBottomButton to pick the bottom button's
     * action, background and label.
     */
    public int mode;

    public final void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        noSearchResultTv = findViewById(R.id.no_search_result);

        ViewCompat.setTransitionName(recyclerView, "transition");

        searchFilterTv = findViewById(R.id.search_filter);
        searchEdit = findViewById(R.id.search_edit);
        searchCancelTv = findViewById(R.id.search_cancel);

        stateBarEditIv = findViewById(R.id.state_bar_edit_iv);
        stateBarEditTv = findViewById(R.id.state_bar_edit_tv);

        // All four views are routed to this activity's onClick, which tells them apart by view id.
        searchFilterTv.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchCancelTv.setOnClickListener(this);
        stateBarEditIv.setOnClickListener(this);

    }

    @Override
    public void onResult(TransFilterCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setDividerVisible(false);
    }

    /**
     * 刷新Adapter
     */
    @Override
    public void hideLoading() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新单个条目
     */
    @Override
    public void showBadge(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onReceive2(String eventType, Bundle bundle) {
        LogHelper.logDebug("NavCreditorTransEditActivity", "eventType:" + eventType);
        if ("addTransaction".equals(eventType)) {
            finish();
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.nav_credit_edit_toolbar_layout;
    }

    /**
     * 切换搜索框状态
     * @param totalCount 1 非搜索状态, 2 搜索状态
     */
    @Override
    public void showProgress(int totalCount) {
        // A request for the state already shown returns early, which also keeps the watcher from
        // being added twice in state 2. Values other than 1 and 2 are still stored but change no
        // views.
        if (totalCount == searchMode) {
            return;
        }

        searchMode = totalCount;
        if (totalCount == 1) {
            // 隐藏筛选、取消
            searchFilterTv.setVisibility(View.GONE);
            searchCancelTv.setVisibility(View.GONE);
            searchEdit.setDrawableNeedCenter(true);
            // The watcher is detached before setText("") so clearing the box does not send an
            // empty query to the presenter.
            searchEdit.removeTextChangedListener(searchTextWatcher);
            searchEdit.setCursorVisible(false);//设置输入框中的光标不可见
            searchEdit.setText("");
            searchEdit.setHint(getString(R.string.lend_common_res_id_107));
            searchEdit.clearFocus();
            hideKeyboard();
        } else if (totalCount == 2) {
            searchFilterTv.setVisibility(View.VISIBLE);
            searchCancelTv.setVisibility(View.VISIBLE);
            searchEdit.setDrawableNeedCenter(false);
            searchEdit.setCursorVisible(true);//设置输入框中的光标可见
            searchEdit.addTextChangedListener(searchTextWatcher);
            searchEdit.setHint(getString(R.string.NavCreditorTransEditActivity_res_id_14));
            searchEdit.requestFocus();
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    @Override
    public void setEnabledState(boolean enabled) {
        // The dialog is built once on first use and then reused; show and dismiss are skipped when
        // it is already in the wanted state, so a repeated call with the same value does nothing.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setMessage(getString(R.string.NavCreditorTransEditActivity_res_id_8));
        }
        if (enabled) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setVisibleState(boolean visible) {

        // Stores the flag that the right button's click handler checks, so the label and the
        // action stay in step.
        multiEdit = visible;
        if (visible) {
            rightBtn.setText(getString(R.string.NavCreditorTransEditActivity_res_id_11));
        } else {
            rightBtn.setText(getString(R.string.lend_common_res_id_106));
        }
    }

    @Override
    public void showAmount(int count, double amount, String currencyCode) {
        String countStr;
        // Example: count 2 shows amountTv and the count string filled with 2, while count 0 hides
        // amountTv and shows the fixed string. Either way the amount is formatted with the given
        // currency code, stored in totalAmount for the bottom button, and count decides whether
        // that button is enabled.
        if (count > 0) {
            amountTv.setVisibility(View.VISIBLE);
            countStr = String.format(getString(R.string.NavCreditorTransEditActivity_res_id_6), count);
        } else {
            amountTv.setVisibility(View.GONE);
            countStr = getString(R.string.NavCreditorTransEditActivity_res_id_7);
        }

        totalAmount = amount;
        countTv.setText(countStr);
        amountTv.setText(MoneyFormatUtil.formatCurrency(amount, currencyCode));

        updateBottomButton(count);
    }

    @Override
    public void refresh() {
        // A presenter call to refresh closes this screen (after the debts were added to the group).
        finish();
    }

    @Override
    public String[] getSupportedKeys() {
        // All four events are delivered to onReceive2, but only "addTransaction" closes the screen.
        // The others are only logged.
        return new String[]{"addTransaction", "updateTransaction",
                "deleteTransaction", "syncFinish"};
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TYPE_FILTER) {//筛选
                // A filter result without a transFilterVo extra leaves the presenter untouched.
                TransFilterParams transFilterVo = data.getParcelableExtra("transFilterVo");
                if (transFilterVo != null) {
                    presenter.onFilterApplied(transFilterVo);
                }
            } else if (requestCode == REQUEST_CODE_EDIT_LAUNCH) {
                if (data.getBooleanExtra("icon_actionbar_multi_edit", false)) {
                    finish();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_filter) {
            Intent transFilterActivityIntent = new Intent(this, TransFilterActivity.class);
            transFilterActivityIntent.putExtra("from", 1);
            startActivityForResult(transFilterActivityIntent, REQUEST_TYPE_FILTER);
        } else if (v.getId() == R.id.search_edit) {
            // Clicks on the box and on the cancel text notify the presenter only when the box is
            // in the matching state; the state itself changes only through showProgress.
            if (searchMode == 1) {
                presenter.onConfirm();
            }
        } else if (v.getId() == R.id.search_cancel) {
            if (searchMode == 2) {
                presenter.onRefresh();
            }
        } else if (v.getId() == R.id.state_bar_edit_iv) {
            // In add mode the presenter gets the name, the transaction type derived from loanType
            // and the stored total; in any other mode it gets only the group id.
            if (mode == VALUE_DEBT_ADD_MODE) {
                presenter.onAmountSelected(mContext, creditorName, getTransTypeForLoan(), totalAmount);
            } else {
                presenter.onPeriodChanged(transDebtGroup);
            }
        }
    }

    /**
     * 依据借贷类型获取对应的流水类型
     */
    public final int getTransTypeForLoan() {
        // Example: loanType 2 gives 4, 1 gives 3, and any other value, including 3 and 4, gives 0.
        int transType = 0;
        if (loanType == 2) {
            transType = 4;
        } else if (loanType == 1) {
            transType = 3;
        }
        return transType;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setContentView(R.layout.nav_credit_edit_layout);
        initViews();

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 关闭条目动画
        recyclerView.setItemAnimator(null);

        // Built after parseIntent so it receives the parsed id, loan type and excluded id; onEnter
        // is called once the views and the layout manager exist.
        presenter = new NavCreditorEditPresenter(creditorId, loanType, excludeTransId, this);
        presenter.onEnter();

    }

    /**
     * 无搜索结果时显示提示文案
     *
     * @param show
     */
    public void setNoSearchResultVisible(boolean show) {
        if (show) {
            noSearchResultTv.setVisibility(View.VISIBLE);
            // Only loan types 2 and 1 set a text; any other type keeps whatever text the view
            // already has.
            if (loanType == 2) {
                noSearchResultTv.setText(getString(R.string.NavCreditorTransEditActivity_res_id_9));
            } else if (loanType == 1) {
                noSearchResultTv.setText(getString(R.string.NavCreditorTransEditActivity_res_id_10));
            }
        } else {
            noSearchResultTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to exit before the dialog is handled; the dialog is dismissed and
        // its reference cleared only when it is showing.
        presenter.onExit();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onCustomLayoutInflated(View customLayout) {
        // These bottom-bar views are found here, not in initViews; rightBtn starts with the label
        // for multiEdit's initial false value.
        countTv = findViewById(R.id.count_tv);
        amountTv = findViewById(R.id.amount_tv);
        rightBtn = findViewById(R.id.right_btn);

        rightBtn.setText(getString(R.string.lend_common_res_id_106));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiEdit) {
                    presenter.onReset();
                } else {
                    presenter.onCancel();
                }
            }
        });
    }


    @Override
    public void bindData(SelectionManager data) {
        // The adapter is created on the first data with one item listener, and later calls only
        // swap its data source. Null or empty data shows the no-result text.
        if (adapter == null) {
            adapter = new NavCreditorEditAdapter(this, data);
            adapter.setListener(new NavCreditorEditAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Row taps go to the presenter by position and close the keyboard; this
                    // listener does not redraw any rows itself.
                    presenter.onTypeSelected(position);
                    hideKeyboard();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setDataSource(data);
        }

        if (data == null || data.getItemCount() == 0) {
            setNoSearchResultVisible(true);
        } else {
            setNoSearchResultVisible(false);
        }
    }

    /**
     * 根据借贷类型和模式设置底部按钮
     */
    public final void updateBottomButton(int count) {
        // In every branch the button is enabled only when count is above 0. Loan types 2 and 1
        // pick a background and label by mode, and a mode other than add uses the add-debt
        // background and label. Types 3 and 4 always use those, whatever the mode, and any other
        // type leaves the button as it is.
        if (loanType == 2) {
            if (mode == VALUE_DEBT_ADD_MODE) {
                stateBarEditIv.setBackgroundResource(R.drawable.btn_nav_creditor_ask_debt_bg);
                if (count > 0) {
                    stateBarEditIv.setEnabled(true);
                } else {
                    stateBarEditIv.setEnabled(false);
                }
                stateBarEditTv.setText(getString(R.string.lend_common_res_id_28));
            } else {
                stateBarEditIv.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
                if (count > 0) {
                    stateBarEditIv.setEnabled(true);
                } else {
                    stateBarEditIv.setEnabled(false);
                }
                stateBarEditTv.setText(getString(R.string.lend_common_res_id_1));
            }

        } else if (loanType == 1) {

            if (mode == VALUE_DEBT_ADD_MODE) {
                stateBarEditIv.setBackgroundResource(R.drawable.btn_nav_creditor_pay_debt_bg);
                if (count > 0) {
                    stateBarEditIv.setEnabled(true);
                } else {
                    stateBarEditIv.setEnabled(false);
                }
                stateBarEditTv.setText(getString(R.string.lend_common_res_id_29));
            } else {
                stateBarEditIv.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
                if (count > 0) {
                    stateBarEditIv.setEnabled(true);
                } else {
                    stateBarEditIv.setEnabled(false);
                }
                stateBarEditTv.setText(getString(R.string.lend_common_res_id_1));
            }
        } else if (loanType == 3
                || loanType == 4) {
            stateBarEditIv.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
            if (count > 0) {
                stateBarEditIv.setEnabled(true);
            } else {
                stateBarEditIv.setEnabled(false);
            }
            stateBarEditTv.setText(getString(R.string.lend_common_res_id_1));
        }
    }
}
