/*
 * Lets the user pick debt transactions of one creditor and debt group and merge them, with a
 * search box and a filter screen to narrow the list. onCreate reads the creditor id, group id and
 * transaction type from the intent, finds the views, builds the adapter and wires the listeners,
 * and only then creates the MergeDebtPresenter and asks it to load. The presenter answers through
 * onData, which hands the list a new SelectionManager, and onStatusChanged, which updates the
 * selected count, the total, the select-all label and the merge button. The allSelected flag is
 * shared between the select-all click and onStatusChanged, and onComplete closes the screen.
 */
package com.beltezo.lend.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.activity.TransFilterActivity;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.lend.biz.adapter.NavCreditorEditAdapter;
import com.beltezo.trans.R;
import com.beltezo.widget.DrawableCenterClearableEditText;

import unnamed.MergeDebtPresenter;
import unnamed.MergeDebtView;
import unnamed.SelectionManager;
import unnamed.ToastUtils;

/**
 * 合并债务流水
 */
public class MergeDebtTransActivity extends BaseToolBarActivity implements MergeDebtView {

    /**
     * Intent extra keys read by parseIntent: a caller must supply a non-zero creditor id and a
     * non-empty group id, while the transaction type falls back to 2 when it is absent.
     */
    public static final String KEY_CREDITOR_ID = "keyCreditorId";
    public static final String KEY_CREDITOR_TRANS_TYPE = "keyDebtTransType";
    public static final String KEY_DEBT_GROUP_ID = "keyDebtGroupId";//债务流水分组ID
    public TextView cancelTv;
    public TextView doneTv;
    public TextView selectedNumTv;
    public TextView totalAmountTv;
    public TextView searchFilterTv;
    public DrawableCenterClearableEditText searchEdit;
    public TextView searchCancelTv;
    public RecyclerView recyclerView;
    public TextView noSearchResultTv;
    /**
     * Created in setupRecyclerView with an empty SelectionManager and given the presenter's data
     * later in onData; it must exist before bindListeners sets its item listener.
     */
    public NavCreditorEditAdapter adapter;

    public MergeDebtPresenter presenter;
    public Button mergeBtn;
    public long creditorId;
    public String debtGroupId;
    public int debtTransType;
    /**
     * Holds the last select-all state; the select-all click flips it at once, and the next
     * onStatusChanged overwrites it with the presenter's value.
     */
    public boolean allSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_debt_trans_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Order matters: views must be found before the adapter is built, and the adapter must
        // exist before bindListeners uses it. The presenter is created last, after parseIntent has
        // filled its constructor arguments; the listeners only reach it when they fire.
        parseIntent(getIntent());
        initViews();
        setupRecyclerView();
        bindListeners();

        presenter = new MergeDebtPresenter(this, debtTransType, debtGroupId, creditorId);
        presenter.attach();
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Closes the soft keyboard for the whole window by passing the decor view's window token with
     * no flags, so it works whichever view holds focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
    }


    public void bindListeners() {
        adapter.setListener(new NavCreditorEditAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The presenter owns the selection state; only the tapped row is redrawn
                // afterwards.
                presenter.toggleSelection(position);
                adapter.notifyItemChanged(position);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MergeDebtTransActivity.this.finish();
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the local flag instead of asking the presenter for its state, then
                // redraws every row because any number of selections can change at once.
                if (allSelected) {
                    presenter.deselectAll();
                    allSelected = false;
                } else {
                    presenter.selectAll();
                    allSelected = true;
                }

                adapter.notifyDataSetChanged();
            }
        });
        searchFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent transFilterActivityIntent = new Intent(MergeDebtTransActivity.this, TransFilterActivity.class);
                // Request code 1 is the one onActivityResult checks to pick up the chosen filter.
                transFilterActivityIntent.putExtra("from", 1);
                startActivityForResult(transFilterActivityIntent, 1);
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the box enters search mode; leaving it happens only through the cancel
                // text.
                updateSearchMode(true);
            }
        });
        // The watcher is attached here as well; updateSearchMode(true) removes it before adding it
        // again, so it stays registered at most once.
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSearchMode(false);
            }
        });
        mergeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.merge();
                }
            }
        });
    }

    public final void parseIntent(Intent intent) {
        if (intent != null) {
            // A missing creditor id reads as 0 and a missing group id as null; either one shows a
            // data-error toast and closes the screen below.
            creditorId = intent.getLongExtra(KEY_CREDITOR_ID, 0l);
            debtGroupId = intent.getStringExtra(KEY_DEBT_GROUP_ID);
            debtTransType = intent.getIntExtra(KEY_CREDITOR_TRANS_TYPE, 2);
        }

        if (creditorId == 0 || TextUtils.isEmpty(debtGroupId)) {
            ToastUtils.show(getString(R.string.lend_common_data_error));
            finish();
        }
    }

    public final void updateSearchMode(boolean searchMode) {
        if (!searchMode) {
            searchFilterTv.setVisibility(View.GONE);
            searchCancelTv.setVisibility(View.GONE);
            searchEdit.setDrawableNeedCenter(true);
            // The watcher is detached before the text is cleared, so setText("") does not send an
            // empty query to the presenter.
            searchEdit.removeTextChangedListener(searchTextWatcher);
            searchEdit.setCursorVisible(false);//设置输入框中的光标不可见
            searchEdit.setText("");
            searchEdit.setHint(getString(R.string.lend_common_filter_trans));
            searchEdit.clearFocus();
            hideKeyboard();
        } else {
            searchFilterTv.setVisibility(View.VISIBLE);
            searchCancelTv.setVisibility(View.VISIBLE);
            searchEdit.setDrawableNeedCenter(false);
            searchEdit.setCursorVisible(true);//设置输入框中的光标可见
            // Removing before adding keeps a single watcher even when search mode is entered
            // again, for example after tapping the box twice.
            searchEdit.removeTextChangedListener(searchTextWatcher);
            searchEdit.addTextChangedListener(searchTextWatcher);
            searchEdit.setHint(getString(R.string.NavCreditorTransEditActivity_res_id_14));
            searchEdit.requestFocus();
        }
    }

    @Override
    public void onData(SelectionManager data) {
        // The adapter reads its rows from the presenter's SelectionManager; when it holds no
        // items, the no-result text is shown instead of a blank list.
        adapter.setDataSource(data);

        if (data.getItemCount() == 0) {
            noSearchResultTv.setVisibility(View.VISIBLE);
        } else {
            noSearchResultTv.setVisibility(View.GONE);
        }
    }

    public void onShow() {
        setMenuVisible(true);
    }

    @Override
    public void onStatusChanged(int selectedCount, String totalAmount, boolean allSelected) {
        // Example: selectedCount 3 fills the has-select string with 3; the total arrives already
        // formatted as text and is shown unchanged.
        String text = String.format(getString(R.string.lend_common_has_select_num), selectedCount);
        selectedNumTv.setText(text);
        totalAmountTv.setText(totalAmount);

        // Stores the presenter's flag so the next select-all click toggles from the real state;
        // the button reads un-select-all only when everything is selected.
        this.allSelected = allSelected;
        if (allSelected) {
            doneTv.setText(getString(R.string.lend_common_un_select_all));
        } else {
            doneTv.setText(getString(R.string.lend_common_select_all));
        }

        // Merging needs at least one selected item; a count of 0 disables the button.
        if (selectedCount > 0) {
            mergeBtn.setEnabled(true);
        } else {
            mergeBtn.setEnabled(false);
        }
    }

    public void initViews() {
        cancelTv = findViewById(R.id.cancel_tv);
        doneTv = findViewById(R.id.done_tv);
        selectedNumTv = findViewById(R.id.selected_num_tv);
        totalAmountTv = findViewById(R.id.total_amount_tv);
        searchFilterTv = findViewById(R.id.search_filter);
        searchEdit = findViewById(R.id.search_edit);
        searchCancelTv = findViewById(R.id.search_cancel);
        recyclerView = findViewById(R.id.recycler_view);
        noSearchResultTv = findViewById(R.id.no_search_result);
        mergeBtn = findViewById(R.id.merge_btn_tv);
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 is handled; a result without a transFilterVo extra
        // leaves the filter unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            TransFilterParams transFilterVo = data.getParcelableExtra("transFilterVo");
            if (transFilterVo != null) {
                presenter.applyFilter(transFilterVo);
            }
        }
    }

    public void setupRecyclerView() {
        ViewCompat.setTransitionName(recyclerView, "transition");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 关闭条目动画
        recyclerView.setItemAnimator(null);

        // Starts with an empty SelectionManager so the adapter can be attached before the
        // presenter delivers data through onData.
        SelectionManager selectionManager = new SelectionManager();
        adapter = new NavCreditorEditAdapter(this, selectionManager);
        recyclerView.setAdapter(adapter);
    }

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole current text instead of the changed slice, so each keystroke sends
            // the full query to the presenter.
            String query = searchEdit.getText().toString();
            presenter.search(query);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
