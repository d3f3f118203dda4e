/*
 * Lets the user pick several debt transactions of one creditor and merge them. onCreate reads the
 * creditor id, debt group id and type from the intent, binds the views, builds the list and wires
 * the listeners. It then creates MergeDebtPresenter, attaches it and asks it to load. The
 * presenter holds the selection state and calls back through the MergeDebtView methods: onData
 * swaps the adapter's SelectionManager, onStatusChanged refreshes the count, total, select-all
 * label and merge button, and onComplete closes the page. Row taps, select all, search text and
 * the merge button are all forwarded to the presenter.
 */
package com.beltezo.lend.biz.v12;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.trans.R;

import unnamed.MergeDebtPresenter;
import unnamed.MergeDebtView;
import unnamed.SelectionManager;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * @description 合并交易页面
 *
 */
public class MergeDebtTransActivityV12 extends BaseToolBarActivity implements MergeDebtView {
    private View closeIv;
    private TextView selectAllTv;
    private TextView selectResultCountTv;
    private TextView totalAmountTv;
    private EditText searchEt;
    private RecyclerView recyclerView;
    private TextView noSearchResultTv;
    private Button mergeBtn;

    private NavCreditorEditAdapterV12 adapter;

    //传入的参数
    private long creditorId;
    /**
     * Defaults to 2 when the intent has no type extra.
     */
    private int debtTransType;
    private String debtGroupId;

    private MergeDebtPresenter presenter;
    /**
     * Tracks whether everything is selected. The select-all button flips it locally, and
     * onStatusChanged overwrites it with the presenter's value.
     */
    private boolean selectAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_debt_trans_activity_v12);
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.header_container));
        readIntentArgs(getIntent());
        // Order matters here. findViews must run before initRecyclerView, which uses recyclerView.
        // initRecyclerView must run before setListeners, which registers on adapter.
        findViews();
        initRecyclerView();
        setListeners();

        // The listeners above reach presenter only from callbacks, so it can be assigned here.
        // attach is called before loadData.
        presenter = new MergeDebtPresenter(this, debtTransType, debtGroupId, creditorId);
        presenter.attach();
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the keyboard on pause keeps it from staying open after the page leaves the
        // foreground.
        hideSoftInput();//退出时，让键盘消失
    }

    /**
     * 隐藏input键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void readIntentArgs(Intent intent) {
        if (intent != null) {
            creditorId = intent.getLongExtra("keyCreditorId", 0L);
            debtGroupId = intent.getStringExtra("keyDebtGroupId");
            debtTransType = intent.getIntExtra("keyDebtTransType", 2);
        }

        // A zero creditor id or an empty or null group id counts as bad input. A toast is shown
        // and the page is finished.
        if (creditorId == 0L || TextUtils.isEmpty(debtGroupId)) {
            ToastUtils.show(getString(R.string.lend_common_data_error));
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    public void initRecyclerView() {
        ViewCompat.setTransitionName(recyclerView, "transition");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, notifyItemChanged redraws a row in place instead of cross-fading
        // it on each tap.
        recyclerView.setItemAnimator(null);

        // Starts with an empty SelectionManager so that getItemCount works before the presenter
        // delivers data through onData.
        adapter = new NavCreditorEditAdapterV12(this, new SelectionManager());
        recyclerView.setAdapter(adapter);
    }

    public void findViews() {
        closeIv = findViewById(R.id.close_iv);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        selectResultCountTv = (TextView) findViewById(R.id.select_result_count_tv);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noSearchResultTv = (TextView) findViewById(R.id.no_search_result);
        mergeBtn = (Button) findViewById(R.id.merge_btn_tv);
    }

    public void setListeners() {
        adapter.setItemClickListener(new NavCreditorEditAdapterV12.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The presenter changes the selection first. Then only the tapped row is rebound
                // to show its new checkbox state.
                presenter.toggleSelection(position);
                adapter.notifyItemChanged(position);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll) {
                    presenter.deselectAll();
                    selectAll = false;
                } else {
                    presenter.selectAll();
                    selectAll = true;
                }

                // Every row's checkbox may change, so the whole list is rebound.
                adapter.notifyDataSetChanged();
            }
        });

        searchEt.addTextChangedListener(searchTextWatcher);

        mergeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.merge();
                }
            }
        });
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyword is read from the field rather than from s, and every keystroke starts a
            // new search in the presenter.
            String keyword = searchEt.getText().toString();
            presenter.search(keyword);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onData(SelectionManager selectionManager) {
        adapter.setDataSource(selectionManager);

        // An empty result shows the no-result label in place of the list.
        if (selectionManager.getItemCount() == 0) {
            noSearchResultTv.setVisibility(View.VISIBLE);
        } else {
            noSearchResultTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusChanged(int selectCount, String formattedTotalAmount, boolean selectAll) {
        if (selectCount > 0) {
            selectResultCountTv.setText(getString(R.string.super_trans_batch_edit_has_select, Integer.toString(selectCount)));
            totalAmountTv.setText(getString(R.string.super_trans_batch_edit_total_tip, formattedTotalAmount));
            totalAmountTv.setVisibility(View.VISIBLE);
        } else {
            selectResultCountTv.setText(getString(R.string.NavTransEditActivity_res_id_12));
            totalAmountTv.setVisibility(View.GONE);
        }

        this.selectAll = selectAll;
        if (selectAll) {
            selectAllTv.setText(getString(R.string.lend_common_un_select_all));
        } else {
            selectAllTv.setText(getString(R.string.lend_common_select_all));
        }

        if (selectCount > 0) {
            mergeBtn.setEnabled(true);
        } else {
            mergeBtn.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 carries a filter. A missing filter leaves
        // the current list unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            TransFilterParams transFilterVo = (TransFilterParams) data.getParcelableExtra("transFilterVo");
            if (transFilterVo != null)
                presenter.applyFilter(transFilterVo);
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // The toolbar is hidden and the status bar made translucent, and onCreate adds status bar
        // padding to the header container to match.
        getStateHelper().setToolbarVisible(false);
        getStateHelper().setFitsSystemWindows(false);
        getStateHelper().setTranslucentStatusBar(true);
    }
}
