/*
 * Shows a searchable, selectable list of transactions for one lending record, with a running
 * selection count and total amount, and passes the chosen action on to a presenter. onCreate reads
 * the intent extras, inflates the layout and creates a NavCreditorEditPresenter with recordId,
 * loanType, excludeTransId and this activity, then calls onEnter. The presenter reports back
 * through the HomeView callbacks bindData, showAmount, setVisibleState, setEnabledState and
 * hideLoading. Search text, row clicks, the select-all label and the bottom action button all go
 * to whichever presenter the field holds at that moment. The screen closes on refresh, on an
 * "addTransaction" event, or on an OK result for request code 3 whose flag extra is true.
 */
package com.beltezo.lend.biz.v12;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.lend.biz.presenters.NavCreditorEditPresenter;
import com.beltezo.trans.R;

import unnamed.DrawableUtils;
import unnamed.HomeView;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ProgressDialog2;
import unnamed.SelectionManager;
import unnamed.StatusBarUtils;
import unnamed.TransFilterCallback;

/**
 * Acts as the HomeView for its presenter, and also as the click listener for the bottom action
 * icon through onClick.
 */
public class NavCreditorTransEditActivityV12 extends BaseToolBarActivity implements HomeView {

    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView editIconView;
    private TextView editTextView;
    private TextView noSearchResultView;
    private ImageView closeView;

    //三个参数传递过来
    private long recordId;
    /**
     * Optional extra that defaults to 0 when absent; only passed on to the presenter.
     */
    private long excludeTransId;
    /**
     * 1 and 2 pick the texts, icons and trade type; 3 and 4 are also handled in updateButtonState;
     * 0 means the extra was missing.
     */
    private int loanType;


    /**
     * 0 or 1 decides what the bottom action button does in onClick; -1 means the extra was
     * missing.
     */
    private int mode;
    // 当 mode 为 1 时使用
    private String transDebtGroup;

    // 当 mode 为 0 时使用
    private String recordName;

    private TextView selectAllView;
    /**
     * Set by setVisibleState; when true, a tap on the select-all label calls onReset, otherwise
     * onCancel.
     */
    private boolean selectAllChecked;
    private TextView selectResultCountView;
    private TextView totalAmountView;
    private NavCreditorEditAdapterV12 adapter;
    /**
     * Assigned in onCreate and replaceable later through onResult.
     */
    private TransFilterCallback presenter;
    /**
     * Created lazily on the first setEnabledState call and reused after that.
     */
    private ProgressDialog2 loadingDialog;

    // 无搜索结果
    public void setNoResultVisible(boolean visible) {
        // When loanType is neither 1 nor 2, the view is shown with whatever text it already had.
        if(visible){
            noSearchResultView.setVisibility(View.VISIBLE);
            if(loanType == 2){
                //债权
                noSearchResultView.setText(getString(R.string.NavCreditorTransEditActivity_res_id_9));
            }else if(loanType == 1){
                // 债务
                noSearchResultView.setText(getString(R.string.NavCreditorTransEditActivity_res_id_10));
            }
        }else {
            noSearchResultView.setVisibility(View.GONE);
        }
    }

    private void hideSoftInput(){
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus;
        // called after each row click and in onPause.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private int defaultCount = 2;
    /**
     * Cached by showAmount so that a mode 0 button tap can pass the latest total to the presenter.
     */
    private double totalAmount;

    private void initViews(){
        recyclerView = findViewById(R.id.recycler_view);
        noSearchResultView = findViewById(R.id.no_search_result);
        ViewCompat.setTransitionName(recyclerView, "transition");
        searchEditText = findViewById(R.id.search_et);
        editIconView = findViewById(R.id.state_bar_edit_iv);
        editTextView = findViewById(R.id.state_bar_edit_tv);
        closeView = findViewById(R.id.close_iv);
        // The edit icon is routed to this activity's onClick, which checks for state_bar_edit_iv.
        editIconView.setOnClickListener(this);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void refresh() {
        finish();
    }

    @Override
    public void bindData(SelectionManager selectionManager) {
        // The first call builds the adapter and its row listener; later calls only swap the data
        // source, keeping the same adapter and listener.
        if(adapter == null){
            adapter = new NavCreditorEditAdapterV12(this, selectionManager);
            adapter.setItemClickListener(new NavCreditorEditAdapterV12.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // This reads the presenter field at click time, so a presenter replaced
                    // through onResult receives the clicks.
                    presenter.onTypeSelected(position);
                    hideSoftInput();
                }
            });
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setDataSource(selectionManager);
        }

        // A null manager and an empty one both show the no-result message.
        if(selectionManager == null || selectionManager.getItemCount() == 0){
            setNoResultVisible(true);
        }else {
            setNoResultVisible(false);
        }
    }

    @Override
    public void showBadge(int position) {
        if(adapter != null  ){
            // Redraws just one row, and only after bindData has created the adapter.
            adapter.notifyItemChanged(position);
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Sends the whole current query to the presenter on every keystroke, not just the
            // changed characters.
            String text = searchEditText.getText().toString();
            presenter.onSearchQueryChanged(text);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void setVisibleState(boolean selectAllVisible) {
        // The flag and the label change together, so the label always matches what the next tap
        // will do.
        this.selectAllChecked = selectAllVisible;
        if (selectAllVisible) {
            selectAllView.setText(getString(R.string.NavCreditorTransEditActivity_res_id_11));
        } else {
            selectAllView.setText(getString(R.string.lend_common_res_id_106));
        }
    }

    private int getTradeType() {
        // Maps the loan type to the trade type passed to onAmountSelected: loanType 2 gives 4,
        // loanType 1 gives 3, and any other value gives 0.
        if (loanType == 2) {
            // 债权
            return 4;
        } else if (loanType == 1) {
            return 3;
        }
        return 0;
    }

    /**
     * 设置状态栏的图标状态
     * 有选择子项 和 无选择子项的两种
     */
    private void setStateIcon(boolean hasItem, int drawableId) {
        // With a selection, the icon is drawn as is and the label is white; without one, the icon
        // is tinted and the label uses the dimmer white_38 color, while the icon stays clickable.
        if (hasItem) {

            editIconView.setImageResource(drawableId);
            editTextView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        } else {

            editIconView.setImageDrawable(loadTintedDrawable(drawableId));
            editTextView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white_38));
        }
    }

    private Drawable loadTintedDrawable(int resId) {
        // activity is the context field inherited from the base class.
        return DrawableUtils.getTintedDrawable(activity, resId, Color.parseColor("#61FFFFFF"));
    }


    /**
     * Mode 0 with loanType 1 or 2 only dims the icon when nothing is selected, so a tap still
     * reaches the presenter. Mode 1 and loanType 3 or 4 disable the icon instead. Example:
     * loanType 2, mode 1, selectNumber 0 disables the icon and sets the label to res_id_1. Any
     * other loanType leaves the button untouched.
     */
    private void updateButtonState(int selectNumber) {
        if(loanType == 2){
            // 债权
            if(mode == 0){
                if(selectNumber > 0){
                    setStateIcon(true, R.drawable.icon_ask_debt_v12);
                }else {
                    setStateIcon(false, R.drawable.icon_ask_debt_v12);
                }
                editTextView.setText(getString(R.string.lend_common_res_id_28));
            }else {
                editIconView.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
                if(selectNumber > 0){
                    editIconView.setEnabled(true);
                }else {
                    editIconView.setEnabled(false);
                }
                editTextView.setText(getString(R.string.lend_common_res_id_1));
            }

        }else if(loanType == 1){
            // 债务
            if(mode == 0){
                if(selectNumber > 0){
                    setStateIcon(true, R.drawable.icon_pay_debt_v12);
                }else {
                    setStateIcon(false, R.drawable.icon_pay_debt_v12);
                }
                editTextView.setText(getString(R.string.lend_common_res_id_29));
            }else {
                editIconView.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
                if(selectNumber > 0){
                    editIconView.setEnabled(true);
                }else {
                    editIconView.setEnabled(false);
                }
                editTextView.setText(getString(R.string.lend_common_res_id_1));
            }

        }else if(loanType == 3){
            editIconView.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
            if(selectNumber > 0){
                editIconView.setEnabled(true);
            }else {
                editIconView.setEnabled(false);
            }
            editTextView.setText(getString(R.string.lend_common_res_id_1));
        }else if(loanType == 4){
            editIconView.setBackgroundResource(R.drawable.btn_nav_creditor_add_debt_bg);
            if(selectNumber > 0){
                editIconView.setEnabled(true);
            }else {
                editIconView.setEnabled(false);
            }
            editTextView.setText(getString(R.string.lend_common_res_id_1));
        }

    }

    @Override
    public void showAmount(int selectNum, double amount, String type) {

        // A count above zero shows the count and the total formatted to two decimals; otherwise a
        // placeholder text is shown and the total is hidden.
        if(selectNum > 0 ){
            selectResultCountView.setText(getString(R.string.super_trans_batch_edit_has_select, Integer.toString(selectNum)));
            totalAmountView.setText(getString(R.string.super_trans_batch_edit_total_tip, MoneyFormatUtil.formatTwoDecimal(amount)));
            totalAmountView.setVisibility(View.VISIBLE);
        }else {
            selectResultCountView.setText(getString(R.string.NavTransEditActivity_res_id_12));
            totalAmountView.setVisibility(View.GONE);
        }
        // Stored whether or not anything is selected, so a count of zero also stores the amount
        // that came with it.
        this.totalAmount = amount;
        updateButtonState(selectNum);
    }


    @Override
    public void showProgress(int progress) {
    }

    @Override
    public void setEnabledState(boolean enabled) {
        // true shows the loading dialog and false dismisses it; the isShowing checks make repeated
        // calls harmless.
        if(loadingDialog == null){
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setMessage(getString(R.string.NavCreditorTransEditActivity_res_id_8));
        }
        if(enabled){
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }else {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void hideLoading() {
        if(adapter != null){
            // Redraws every row, unlike showBadge.
            adapter.notifyDataSetChanged();
        }
    }

    private static final String TAG = "NavCreditorTransEditActivity";

    @Override
    public String[] getSupportedKeys(){
        // All four events are received, but onReceive2 acts only on "addTransaction".
        return new String[]{
                "addTransaction","updateTransaction",
                "deleteTransaction","syncFinish"
        };
    }

    @Override
    public void onReceive2(String eventType, Bundle params){
        LogHelper.logDebug(TAG, "eventType:" + eventType);
        if ("addTransaction".equals(eventType)) {
            finish();
        }
    }

    private void parseIntent(){
        Intent intent = getIntent();
        if(intent != null){
            // The required extras are id not -1, a non-empty name, loan_type not 0 and mode not
            // -1, plus trans_debt_group when mode is 1. Each failed check calls finish and
            // returns, so the fields after it keep their default values.
            this.recordId = intent.getLongExtra("id", -1);
            if(recordId == -1){
                finish();
                return;
            }
            this.recordName = intent.getStringExtra("name");
            if(TextUtils.isEmpty(recordName)){
                finish();
                return;
            }
            this.loanType = intent.getIntExtra("loan_type", 0);
            if(loanType == 0){
                finish();
                return;
            }

            this.mode = intent.getIntExtra("mode", -1);
            if(mode == -1){
                finish();
                return;
            }

            // Read before the trans_debt_group check, so it is set even when that check fails.
            excludeTransId = intent.getLongExtra("exclude_trans_id", 0);
            this.transDebtGroup = intent.getStringExtra("trans_debt_group");
            if(this.mode == 1 && TextUtils.isEmpty(transDebtGroup)){
                finish();
                return;
            }

        }else {
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; for request code 3 the screen closes only when the boolean
        // extra is true.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 3) {
            final boolean isSave = data.getBooleanExtra("icon_actionbar_multi_edit", false);
            if (isSave) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if(vId == R.id.state_bar_edit_iv){
            // Mode 0 passes name, trade type and cached total to onAmountSelected; mode 1 passes
            // the debt group to onPeriodChanged.
            if(mode == 0){
                presenter.onAmountSelected(activity, recordName, getTradeType(), totalAmount);
            }else {
                presenter.onPeriodChanged(transDebtGroup);
            }

        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the presenter is built, because the presenter is constructed from the parsed
        // recordId, loanType and excludeTransId.
        parseIntent();

        setContentView(R.layout.nav_credit_edit_layout_v12);
        adjustContentPadding();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.header_container));
        selectResultCountView = findViewById(R.id.select_result_count_tv);
        totalAmountView = findViewById(R.id.total_amount_tv);
        selectAllView = findViewById(R.id.select_all_tv);
        // Starts with the same label that setVisibleState(false) sets, matching selectAllChecked's
        // default of false.
        selectAllView.setText(getString(R.string.lend_common_res_id_106));
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectAllChecked){
                    presenter.onReset();
                }else {
                    presenter.onCancel();
                }
            }
        });


        initViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Without an item animator, row updates from showBadge and hideLoading are applied without
        // animation.
        recyclerView.setItemAnimator(null);


        // The views are looked up before the presenter is created and entered, so any view
        // callback made during onEnter finds them already set.
        presenter = new NavCreditorEditPresenter(recordId, loanType,excludeTransId,this);
        presenter.onEnter();

        searchEditText.setCursorVisible(true);

        // The watcher is added last, after presenter has been assigned, so onTextChanged never
        // runs before a presenter exists.
        searchEditText.addTextChangedListener(searchTextWatcher);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work, then dismisses a dialog left showing so it does not
        // outlive the window.
        presenter.onExit();
        if(loadingDialog!= null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onResult(TransFilterCallback presenter) {
        // Later row clicks, searches, button taps and onExit all go to the presenter set here.
        this.presenter = presenter;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Hides the base toolbar and divider and makes the status bar translucent before the
        // content view exists; onCreate then pads the header by the status bar height.
        getStateHelper().setToolbarVisible(false);
        getStateHelper().setDividerVisible(false);
        getStateHelper().setTranslucentStatusBar(true);
    }
}
