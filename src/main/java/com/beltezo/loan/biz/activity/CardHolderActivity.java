package com.beltezo.loan.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.loan.R;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardholderAdapter;
import unnamed.CardholderGroup;
import unnamed.CardholderItem;
import unnamed.CollectionUtilsKt;
import unnamed.EventBus;
import unnamed.LogHelper;
import unnamed.LoanRequestService;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 持卡人名列表Activity
 */
public class CardHolderActivity extends BaseToolBarActivity implements CardholderAdapter.OnCardholderSelectedListener {

    public ListView listView;
    public LinearLayout addCardLayout;

    public CardholderAdapter cardHolderAdapter;
    public List<CardholderItem> cardHolders;
    public String cardHolderName;

    public String bankCode;
    public String bankAccount;
    public String bankEntry;
    public int accountType;

    public int mode;

    public final void bindAddCardButton() {
        if (null != addCardLayout) {
            addCardLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onSelected(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        submitCardHolder();
    }

    /**
     * Fetches holders off the main thread. requestType 1 queries by card number with bankCode and
     * bankEntry, and 0 queries by phone. Any other value yields null, which onPostExecute treats
     * as empty.
     */
    public class RequestCardHolderListTask extends IOAsyncTask<Void, Void, List<CardholderItem>> {

        public ProgressDialog2 loadingDialog;
        public int requestType;

        public RequestCardHolderListTask(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onPreExecute() {
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.CardHolderActivity_res_id_7));
        }

        @Override
        public void onPostExecute(List<CardholderItem> result) {
            // Dismiss only while the dialog is showing and the page is not finishing.
            if (null != loadingDialog && loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
            if (CollectionUtilsKt.isEmptyCollection(result)) {
                showMessage(getString(R.string.CardHolderActivity_res_id_8));
            }
            if (CollectionUtilsKt.isNotEmptyCollection(result)) {
                // The response is stored as a group keyed by bankCode, bankAccount and
                // requestType. The list is then rebuilt from every cached group, so it can show
                // holders from earlier lookups too.
                CardholderGroup.store(new CardholderGroup(bankCode, bankAccount, requestType, result));
                cardHolders.clear();
                loadCachedCardHolders();
                cardHolderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public List<CardholderItem> doInBackground(Void... params) {

            List<CardholderItem> list = null;

            if (requestType == 1) {
                list = LoanRequestService.getInstance().queryBankCards(bankAccount, bankCode, bankEntry);
            } else if (requestType == 0) {
                list = LoanRequestService.getInstance().queryCardList(bankAccount);
            }

            return list;
        }
    }

    //void submitCardHolder()：提交信息
    public final void submitCardHolder() {
        // A selected name is dispatched on "loan.login.select.cardHolder" and the page closes; an
        // empty name keeps the page open and shows a toast.
        if (hasCardHolderName()) {
            Bundle bundle = new Bundle();
            bundle.putString("cardholder_name", cardHolderName);
            EventBus.dispatch("", "loan.login.select.cardHolder", bundle);
            finish();
        } else {
            ToastUtils.show(getString(R.string.CardHolderActivity_res_id_2));
        }
    }

    public final void loadCachedCardHolders() {
        // Appends the holders of all cached groups to cardHolders without clearing it; callers
        // clear first when they want only the cache.
        List<CardholderGroup> groups = CardholderGroup.loadAll();
        if (CollectionUtilsKt.isNotEmptyCollection(groups)) {
            for (int i = 0; i < groups.size(); i++) {
                if (null != groups.get(i).cardHolders) {
                    cardHolders.addAll(groups.get(i).cardHolders);//持卡人名集合
                    // Called with the accumulated list after each group, so the final call holds
                    // the holders of every group.
                    CardholderGroup.saveAll(cardHolders);//保存到缓存
                }
            }
        }
    }

    /**
     * Header and footer are added before initData sets the adapter; older platform versions accept
     * ListView headers only before setAdapter.
     */
    public final void initListHeaderFooter() {
        if (null != this.listView) {
            View headerView = View.inflate(this, R.layout.loan_card_select_head_layout, null);
            if (null != headerView) {
                this.listView.addHeaderView(headerView);
            }
            View footerView = View.inflate(this, R.layout.loan_card_select_footer_layout, null);
            if (footerView != null) {
                addCardLayout = footerView.findViewById(R.id.add_credit_card_bt);
                this.listView.addFooterView(footerView);
            }
            // addCardLayout stays null if the footer did not inflate; bindAddCardButton skips it
            // then.
            bindAddCardButton();
        }
    }

    //此方法检测是否有选中的持卡人项
    public final boolean hasCardHolderName() {
        return !TextUtils.isEmpty(cardHolderName);
    }

    public final void handleIntent(Intent intent) {
        // mode defaults to 1, which shows cached holders only. Mode 0 reads the bank extras and
        // starts a network lookup, with account_type defaulting to 1 (card number). Other modes
        // change nothing.
        int mode = intent.getIntExtra("mode", 1);
        this.mode = mode;
        //会获取有效Intent数据，调用接口设置持卡人名
        if (mode == 0) {
            bankCode = intent.getStringExtra("bank_code");
            bankAccount = intent.getStringExtra("bank_account");
            bankEntry = intent.getStringExtra("bank_entry");
            accountType = intent.getIntExtra("account_type", 1);

            new RequestCardHolderListTask(accountType).execute(new Void[]{});
        } else if (mode == 1) {
            cardHolders.clear();
            loadCachedCardHolders();
            if (null != cardHolderAdapter) {
                cardHolderAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void initViews() {
        listView = findViewById(R.id.card_holder_lv);
        //init head and footer views
        initListHeaderFooter();
    }

    public final void initData() {
        setBackTitle2(getString(R.string.CardHolderActivity_res_id_3));
        // The list must exist before handleIntent, because mode 1 fills it synchronously. The
        // adapter is created afterwards around the same list instance, so later clear and refill
        // reach the view through notifyDataSetChanged.
        cardHolders = new ArrayList<>();
        handleIntent(getIntent());
        cardHolderAdapter = new CardholderAdapter(activity, cardHolders);
        listView.setAdapter(cardHolderAdapter);
        cardHolderAdapter.setListener(this);
    }

    public final void showMessage(String message) {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.loan_common_res_id_2))
                .setContent(message)
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null)
                .createDialog().show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the footer's add-card button is bound to this listener.
        if(id == R.id.add_credit_card_bt) {
            Intent intent = new Intent(activity, LoanCreditCardListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_card_select_layout);
        initViews();
        initData();
        LogHelper.logInternalFull("贷款", "loan", "CardHolderActivity", "旧版贷款页面：持卡人信息页", null, null, true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
