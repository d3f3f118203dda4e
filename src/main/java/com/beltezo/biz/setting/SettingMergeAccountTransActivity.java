/*
 * Shows pairs of suspected duplicate transactions between a sub account and a main account as the
 * step between choosing the accounts and the merge summary, and lets the user choose which ones to
 * keep. onCreate reads both account ids, binds the views and starts DataLoader, which queries the
 * pairs in the background and publishes them to transList and duplicateCount.
 * DuplicateTransAdapter draws each pair as a left (source) and right (target) half, and the two
 * click listeners flip the selection flags stored inside those TransactionSelection objects. When
 * the menu item is pressed, getDuplicateTransIds gathers the ids of every item left unselected,
 * and openMergeSummary passes them to SettingMergeAccountSummaryActivity, after a confirmation
 * dialog if every item is unselected.
 */
package com.beltezo.biz.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.StepNavigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BasicDataIconHelper;
import unnamed.DateUtil;
import unnamed.IconResources;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.TransactionQuery;
import unnamed.TransactionSelection;

/**
 * 合并账户重复账单
 */
public class SettingMergeAccountTransActivity extends BaseToolBarActivity {
    /**
     * Log tag, also the class name passed to LogHelper.
     */
    private static final String TAG = "SettingMergeAccountTransActivity";

    /** 子账户id */
    private long slaveAccountId;
    /** 主账户id */
    private long masterAccountId;

    /**
     * Progress header that onCreate fills with three step titles, with index 1 as the current
     * step.
     */
    private StepNavigation stepNavigation;
    /** 头部信息布局 */
    private LinearLayout headerInfoLayout;
    /** 重复账单数量 */
    private TextView dupTranNumTv;
    /** 日期范围 */
    private TextView dateRangeTv;
    /**
     * Shows one row per TransactionSelection, each holding a source and a target transaction side
     * by side.
     */
    private ListView duplicateTransListView;
    /**
     * Built in onCreate before any data exists; DataLoader.onPostExecute hands it the list through
     * setItems.
     */
    private DuplicateTransAdapter adapter;
    /**
     * Visible until loading finishes, when onPostExecute hides it and shows headerInfoLayout.
     */
    private TextView loadingTv;

    /** 重复账单数量(2边的一样，所以就1边的账单数量) */
    private int duplicateCount;
    /**
     * Null until DataLoader.onPostExecute assigns it; after that it may hold padding entries
     * beyond duplicateCount, since the loader pads the list to at least three entries.
     */
    private List<TransactionSelection> transList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_merge_account_trans_activity);

        // 解析传进来的参数
        Intent intent = getIntent();
        // Zero is the default when the extra is missing, so zero here means the caller did not
        // pass the id.
        slaveAccountId = intent.getLongExtra("slaveAccountId", 0);
        masterAccountId = intent.getLongExtra("masterAccountId", 0);
        // Both ids are needed for the query and for the next screen, so the activity closes before
        // any view is bound if either one is missing.
        if (slaveAccountId == 0 || masterAccountId == 0) {
            LogHelper.logDetailed("", "MyMoney", TAG, "Invalid parameter");
            finish();
            return;
        }

        stepNavigation = (StepNavigation) findViewById(R.id.select_account_sn);
        headerInfoLayout = (LinearLayout) findViewById(R.id.header_info_ly);
        dupTranNumTv = (TextView) findViewById(R.id.dup_tran_num_tv);
        dateRangeTv = (TextView) findViewById(R.id.date_range_tv);
        duplicateTransListView = (ListView) findViewById(R.id.duplicate_trans_lv);
        loadingTv = (TextView) findViewById(R.id.loading_tv);

        // Read once here and passed to the adapter, which uses it to format the converted amount
        // of foreign-currency transactions.
        String currencyCode = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
        // The CheckBoxClickListener goes into the parameter named slaveClickListener and ends up
        // on both check boxes of each row; the RowClickListener goes into masterClickListener and
        // ends up on both row layouts.
        adapter = new DuplicateTransAdapter(activity, R.layout.duplicate_trans_lv_item,
                new CheckBoxClickListener(), new RowClickListener(), currencyCode);
        duplicateTransListView.setAdapter(adapter);

        setBackTitle2(getString(R.string.SettingMergeAccountTransActivity_res_id_0));
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_next));

        // The second argument 1 marks the middle of the three titles as the current step.
        stepNavigation.updateSteps(Arrays.asList(
                getString(R.string.mymoney_common_res_id_487),
                getString(R.string.mymoney_common_res_id_526),
                getString(R.string.mymoney_common_res_id_527)), 1);

        // Must come after the adapter is set, because onPostExecute pushes the loaded items
        // straight into it.
        loadDuplicateData();
    }

    /**
     * Runs the query off the UI thread; the list stays empty and the loading text stays visible
     * until DataLoader finishes.
     */
    private void loadDuplicateData() {
        new DataLoader().execute();
    }

    /**
     * Called when the toolbar menu item, titled "next" in onCreate, is pressed.
     */
    @Override
    public void onCustomMenuClick(ToastParams param) {
        super.onCustomMenuClick(param);
        // Holds the ids of every item the user left unselected; these go on as the transactions to
        // delete.
        long[] duplicateTransIds = getDuplicateTransIds();

        // duplicateCount pairs hold twice as many transactions, so equality means every real item
        // is unselected. Example: 3 pairs with nothing ticked give 6 ids, 6 == 3 * 2, so the
        // dialog appears. With 3 pairs and one item ticked, 5 ids go straight to the summary. If
        // no pairs were found, or loading has not finished, both sides are 0 and the dialog also
        // appears.
        if (duplicateTransIds.length == duplicateCount * 2) {
            // 全部选中时提示用户
            showMergeConfirm(duplicateTransIds);
        } else {
            openMergeSummary(duplicateTransIds);
        }
    }

    /**
     * The cancel button has no listener, so cancelling only closes the dialog; OK carries the same
     * ids on to openMergeSummary.
     */
    private void showMergeConfirm(final long[] ids) {
        TextContentDialog.TextContentDialogBuilder dlgBuilder = new TextContentDialog.TextContentDialogBuilder(activity);
        TextContentDialog dlg = dlgBuilder
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(getString(R.string.SettingMergeAccountTransActivity_res_id_6))
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMergeSummary(ids);
                    }
                })
                .create();
        dlg.show();
    }

    /**
     * Starts the next step and does not finish this activity, so pressing back returns to this
     * list with its selections intact.
     */
    private void openMergeSummary(long[] ids) {
        // The account ids are passed through under the same keys this activity read them from.
        Intent intent = new Intent(activity, SettingMergeAccountSummaryActivity.class);
        intent.putExtra("slaveAccountId", slaveAccountId);
        intent.putExtra("masterAccountId", masterAccountId);
        intent.putExtra("transHandleWay", 3);
        // When no item is unselected the extra is left out entirely, rather than sent as an empty
        // array.
        if (ids != null && ids.length > 0) {
            intent.putExtra("delTranIds", ids);
        }
        startActivity(intent);
    }

    /**
     * 获取需要被删除的重复账单id
     */
    private long[] getDuplicateTransIds() {
        // Reads the shared field once; it is null if the menu is pressed before loading finishes,
        // and the result is then an empty array.
        List<TransactionSelection> list = transList;
        List<Long> delTranIds = new ArrayList<>();
        if (list != null) {
            // For each pair, target then source, every item that is not selected is added. Rows
            // whose isEnabled() is true are skipped.
            for (TransactionSelection transactionSelection : list) {
                //虚假数据，不做处理
                if(transactionSelection.isEnabled()){
                    continue;
                }
                TransactionSelection.SelectableTransaction sourceItem = transactionSelection.getSourceItem();
                TransactionSelection.SelectableTransaction targetItem = transactionSelection.getTargetItem();
                if (!targetItem.isSelected()) {
                    delTranIds.add(targetItem.getTransaction().getId());
                }
                if (!sourceItem.isSelected()) {
                    delTranIds.add(sourceItem.getTransaction().getId());
                }
            }
        }

        // Copies the boxed list into a primitive array, the form that Intent.putExtra takes for
        // delTranIds.
        long[] longIds = new long[delTranIds.size()];
        int i = 0;
        for (Long id : delTranIds) {
            longIds[i] = id;
            i++;
        }
        return longIds;
    }

    /**
     * 重复账单的UI信息
     *
     */
    private class RowHolder {
        /** 主账户的控件布局 */
        RowViews masterViews = new RowViews();
        /** 子账户的控件布局 */
        RowViews slaveViews = new RowViews();

        /**
         * Transaction UI布局
         *
         */
        private class RowViews {
            /** 条目容器布局 */
            LinearLayout containerLy;

            /**
             * Tagged with the row's TransactionSelection, and its id is overwritten with 0 or 1 in
             * createView so the click listener can tell the sides apart.
             */
            CheckBox checkBox;
            /**
             * Row area that takes the RowClickListener, tagged and given an id the same way as the
             * check box.
             */
            LinearLayout ly;
            /**
             * Shows the category name or the account name, depending on the transaction type.
             */
            TextView nameTv;

            /** 转账箭头图标 */
            ImageView transferArrowIv;
            /** 对方账户 */
            TextView nameTv2;

            /**
             * Shown only when the transaction has a photo name.
             */
            ImageView photoFlagIv;
            /**
             * Its background is set to the icon resource chosen in bindRow.
             */
            ImageView iconIv;
            /**
             * Shows the memo, or a default text chosen by transaction type when the memo is empty.
             */
            TextView memoTv;
            /**
             * Text colour depends on the transaction type; see bindRow.
             */
            TextView costTv;

            /**
             * Visible only for transactions that have a currency cost, shown in the default
             * currency.
             */
            TextView currencyCostTv;
            /**
             * Formatted as year, month and day in Chinese date style.
             */
            TextView tradeDateTv;
        }
    }

    /**
     *
     * 数据异步加载
     */
    private class DataLoader extends AsyncBackgroundTask<Void, Void, Void> {

        /**
         * Empty unless at least one pair is found, so the header date line stays blank when there
         * are none.
         */
        private String dateRangeText = "";
        /**
         * Results are kept in these fields and copied to the activity only in onPostExecute, on
         * the UI thread.
         */
        private List<TransactionSelection> loadedList;
        /**
         * Real pair count, taken before padding, so padding entries never count as duplicates.
         */
        private int loadedCount;

        @Override
        public Void doInBackground(Void... params) {
            // The local transList declared below shadows the activity field of the same name.
            TransactionQuery transactionApi = ServiceRegistry.getInstance().getTransactionService();
            // This runs off the UI thread on a local list. onPostExecute publishes the list and
            // the count to transList and duplicateCount.
            List<TransactionSelection> transList = transactionApi.queryStatistics(slaveAccountId, masterAccountId);

            // Each entry is one pair, so this is half the number of transactions found.
            int duplicateCountTemp = transList.size();
            loadedCount = duplicateCountTemp;
            TransactionSelection firstTrans = null;
            TransactionSelection lastTrans = null;

            // The range comes from the target side of the first and the last entries; with a
            // single pair only one date appears, e.g. "(yyyy.MM.dd)", and with two or more it
            // reads "(first-last)".
            if (duplicateCountTemp > 0) {
                firstTrans = transList.get(0);
                if (duplicateCountTemp > 1) {
                    lastTrans = transList.get(duplicateCountTemp - 1);
                }

                // Uses the list's own order, so the first and last entries are the range ends only
                // if the query returns the pairs sorted by trade time.
                dateRangeText = "(" + DateUtil.formatDate2(new Date(firstTrans.getTargetItem().getTransaction().getTradeTime()), "yyyy.MM.dd");
                if (null != lastTrans) {
                    dateRangeText += "-" + DateUtil.formatDate2(new Date(lastTrans.getTargetItem().getTransaction().getTradeTime()), "yyyy.MM.dd");
                }

                //添加一个结尾字符
                dateRangeText += ")";

            }

            //当少于三条的时候，用空记录填充
            int i = duplicateCountTemp;
            // Adds TransactionSelection.createDefault() entries until the list holds at least
            // three. Example: 1 pair found gives 2 default entries, so the list size is 3 and
            // loadedCount stays 1; with 5 pairs found nothing is added.
            while (i < 3) {
                transList.add(TransactionSelection.createDefault());
                i++;
            }

            // The padded list is the same object the query returned; it is modified in place
            // before being stored.
            loadedList = transList;
            return null;
        }

        /**
         * Runs on the UI thread, so it is the point where the shared fields and the views are
         * updated.
         */
        @Override
        public void onPostExecute(Void result) {
            // Setting the count and the list together keeps the check in onCustomMenuClick
            // consistent with what the adapter shows.
            duplicateCount = loadedCount;
            transList = loadedList;
            loadingTv.setVisibility(View.GONE);
            // The header counts transactions, not pairs, hence the doubling: 4 pairs give 8.
            dupTranNumTv.setText(String.format("发现%d条疑似重复账单", 2 * duplicateCount));
            dateRangeTv.setText(dateRangeText);
            headerInfoLayout.setVisibility(View.VISIBLE);

            // Passes the padded list, so the ListView shows at least three rows.
            adapter.setItems(transList);
        }
    }

    /**
     * 重复交易Adapter
     *
     */
    private class DuplicateTransAdapter extends BaseListAdapter<TransactionSelection> {
        /**
         * Attached to the check boxes of both halves, despite its name.
         */
        View.OnClickListener slaveClickListener;
        /**
         * Attached to the row layouts of both halves, despite its name.
         */
        View.OnClickListener masterClickListener;
        /**
         * 上下文
         */
        Context context;

        /**
         * Used in bindRow to look up the amount text colours.
         */
        Resources resources;
        /** 货币编码 */
        private String currencyCode;

        /**
         * Constructor
         *
         * @param context
         * @param resId
         */
        public DuplicateTransAdapter(Context context, int resId, View.OnClickListener slaveClickListener,
                                     View.OnClickListener masterClickListener, String currencyCode) {
            super(context, resId);
            this.context = context;
            this.slaveClickListener = slaveClickListener;
            this.masterClickListener = masterClickListener;

            resources = context.getResources();
            this.currencyCode = currencyCode;
        }

        /**
         * Uses the view-holder pattern: new rows look up their child views once and store a
         * RowHolder in the tag, and recycled rows take the holder back from the tag.
         */
        @Override
        public View createView(int position, View convertView, ViewGroup parent, int resId) {
            RowHolder holder;
            View view;
            if (convertView == null) {
                holder = new RowHolder();
                // Inflated without a parent, so layout parameters from the item layout's root are
                // not applied against the ListView.
                view = getInflater().inflate(resId, null);

                holder.slaveViews.nameTv = (TextView) view.findViewById(R.id.slave_item_name_tv);
                holder.slaveViews.transferArrowIv = (ImageView) view.findViewById(R.id.slave_transfer_arrow_iv);
                holder.slaveViews.nameTv2 = (TextView) view.findViewById(R.id.slave_item_name_tv1);
                holder.slaveViews.photoFlagIv = (ImageView) view.findViewById(R.id.slave_photo_flag_iv);
                holder.slaveViews.iconIv = (ImageView) view.findViewById(R.id.slave_item_icon_iv);
                holder.slaveViews.memoTv = (TextView) view.findViewById(R.id.slave_memo_tv);
                holder.slaveViews.costTv = (TextView) view.findViewById(R.id.slave_cost_tv);
                holder.slaveViews.currencyCostTv = (TextView) view.findViewById(R.id.slave_currency_cost_tv);
                holder.slaveViews.tradeDateTv = (TextView) view.findViewById(R.id.slave_trade_date_tv);
                holder.slaveViews.checkBox = (CheckBox) view.findViewById(R.id.slave_cb);
                holder.slaveViews.ly = (LinearLayout) view.findViewById(R.id.slave_ly);
                holder.slaveViews.containerLy = (LinearLayout) view.findViewById(R.id.slave_container_ly);


                holder.masterViews.nameTv = (TextView) view.findViewById(R.id.master_item_name_tv);
                holder.masterViews.transferArrowIv = (ImageView) view.findViewById(R.id.master_transfer_arrow_iv);
                holder.masterViews.nameTv2 = (TextView) view.findViewById(R.id.master_item_name_tv1);
                holder.masterViews.photoFlagIv = (ImageView) view.findViewById(R.id.master_photo_flag_iv);
                holder.masterViews.iconIv = (ImageView) view.findViewById(R.id.master_item_icon_iv);
                holder.masterViews.memoTv = (TextView) view.findViewById(R.id.master_memo_tv);
                holder.masterViews.costTv = (TextView) view.findViewById(R.id.master_cost_tv);
                holder.masterViews.currencyCostTv = (TextView) view.findViewById(R.id.master_currency_cost_tv);
                holder.masterViews.tradeDateTv = (TextView) view.findViewById(R.id.master_trade_date_tv);
                holder.masterViews.checkBox = (CheckBox) view.findViewById(R.id.master_cb);
                holder.masterViews.ly = (LinearLayout) view.findViewById(R.id.master_ly);
                holder.masterViews.containerLy = (LinearLayout) view.findViewById(R.id.master_container_ly);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RowHolder) view.getTag();
            }

            // A recycled row may previously have shown a different pair, so every visibility,
            // value and listener below is set again on each call.
            TransactionSelection srcTran = (TransactionSelection) getItem(position);

            // Entries whose isEnabled() is true draw both halves as GONE, leaving an empty row;
            // getDuplicateTransIds skips the same entries.
            if(srcTran.isEnabled()){
                holder.slaveViews.containerLy.setVisibility(View.GONE);
                holder.masterViews.containerLy.setVisibility(View.GONE);
            } else {
                holder.slaveViews.containerLy.setVisibility(View.VISIBLE);
                holder.masterViews.containerLy.setVisibility(View.VISIBLE);

                TransactionSelection.SelectableTransaction sourceItem = srcTran.getSourceItem();
                // The source item goes in the slave half (left) and the target item in the master
                // half (right), matching ids 0 and 1 below.
                bindRow(holder.slaveViews, sourceItem.getTransaction());
                // Check boxes show the model's state, so a recycled row never keeps a stale tick.
                holder.slaveViews.checkBox.setChecked(sourceItem.isSelected());
                TransactionSelection.SelectableTransaction targetItem = srcTran.getTargetItem();
                bindRow(holder.masterViews, targetItem.getTransaction());
                holder.masterViews.checkBox.setChecked(targetItem.isSelected());

                if (slaveClickListener != null) {
                    holder.slaveViews.checkBox.setOnClickListener(slaveClickListener);
                    holder.slaveViews.checkBox.setTag(srcTran);
                    // setId replaces the view's layout id; 0 means source side and 1 means target
                    // side to both click listeners.
                    holder.slaveViews.checkBox.setId(0);

                    holder.masterViews.checkBox.setOnClickListener(slaveClickListener);
                    holder.masterViews.checkBox.setTag(srcTran);
                    holder.masterViews.checkBox.setId(1);
                }

                // Tapping anywhere on a half's row area toggles that half's selection, just as its
                // check box does.
                if (masterClickListener != null) {
                    holder.slaveViews.ly.setOnClickListener(masterClickListener);
                    holder.slaveViews.ly.setTag(srcTran);
                    holder.slaveViews.ly.setId(0);

                    holder.masterViews.ly.setOnClickListener(masterClickListener);
                    holder.masterViews.ly.setTag(srcTran);
                    holder.masterViews.ly.setId(1);
                }
            }

            return view;
        }

        /**
         * Returning false for every position stops the ListView handling row clicks itself; clicks
         * come only through the check box and layout listeners set in createView.
         */
        @Override
        public boolean isEnabled(int position){
            return false;
        }

        /**
         * The position is used as the id, since the rows have no stable ids of their own.
         */
        @Override
        public long getItemId(int postion) {
            return postion;
        }

        /**
         * 绑定账单
         * @param rowViews 视图
         * @param transVo 数据
         */
        private void bindRow(RowHolder.RowViews rowViews, TransactionVo transVo){
            // The type picks the name, target account, default memo and icon below; types not
            // listed leave the name and target empty and the icon at 0.
            int tranType = transVo.getType();
            CategoryVo category = transVo.getCategoryVo();
            AccountVo account = transVo.getAccountVo();
            AccountVo targetAccount = transVo.getAnotherInAccountVo();

            // The amount is formatted in the transaction's own currency; the converted amount
            // below uses the default currency.
            String money = MoneyFormatUtil.formatCurrency(transVo.getCost(), transVo.getCurrencyType());
            String remark = transVo.getMemo();

            //不同的业务类型的属性值不一样
            String typeName = "";
            String targetName = "";
            int iconRes = 0;

            // Types 0 and 1 are described by their category; types 2 and 3 show both the account
            // and the other account; types 8, 9 and 10 show only the account.
            if (tranType == 0 || 1 == tranType) {
                String categoryUUID = CategoryVo.iconNameOf(category);
                typeName = CategoryVo.nameOf(category);
                if(TextUtils.isEmpty(remark)){
                    if(tranType == 0){
                        remark = getString(R.string.mymoney_common_res_id_157);
                    }else if(tranType == 1){
                        remark = getString(R.string.mymoney_common_res_id_158);
                    }
                }
                // Looks up the icon from the category's icon name returned by
                // CategoryVo.iconNameOf.
                iconRes = IconResources.getIconResId(categoryUUID);
            }else if(2 == tranType){
                typeName = account.getName();
                // For types 2 and 3 the second account is required, because targetName decides
                // whether the arrow and second name are shown.
                targetName = targetAccount.getName();
                if(TextUtils.isEmpty(remark)){
                    remark = getString(R.string.SettingMergeAccountTransActivity_res_id_11);
                }
                iconRes = BasicDataIconHelper.getTransferInIconRes();
            }else if(3 == tranType){
                typeName = account.getName();
                targetName = targetAccount.getName();
                if(TextUtils.isEmpty(remark)){
                    remark = getString(R.string.mymoney_common_res_id_159);
                }
                iconRes = BasicDataIconHelper.getTransferOutIconRes();
            }else if(8 == tranType){
                typeName = account.getName();
                if(TextUtils.isEmpty(remark)){
                    remark = getString(R.string.mymoney_common_res_id_160);
                }
                iconRes = BasicDataIconHelper.getAccountIconRes();
            }else if(9 == tranType){
                typeName = account.getName();
                if(TextUtils.isEmpty(remark)){
                    remark = getString(R.string.SettingMergeAccountTransActivity_res_id_14);
                }
                iconRes = BasicDataIconHelper.getAccountIconRes();
            }else if(10 == tranType){
                typeName = account.getName();
                if(TextUtils.isEmpty(remark)){
                    remark = getString(R.string.SettingMergeAccountTransActivity_res_id_15);
                }
                iconRes = BasicDataIconHelper.getAccountIconRes();
            }

            // Type 0 uses the payout colour and type 1 the income colour; every other type uses
            // the normal amount colour.
            if(tranType == 0){
                rowViews.costTv.setTextColor(resources.getColor(com.beltezo.trans.R.color.text_color_payout));
            }else if(1 == tranType){
                rowViews.costTv.setTextColor(resources.getColor(com.beltezo.trans.R.color.text_color_income));
            }else{
                rowViews.costTv.setTextColor(resources.getColor(com.beltezo.trans.R.color.transaction_normal_amount));
            }

            // The converted amount line is shown only for transactions flagged with a currency
            // cost.
            if(transVo.isHasCurrencyCost()){
                rowViews.currencyCostTv.setVisibility(View.VISIBLE);
                rowViews.currencyCostTv.setText(getString(R.string.SettingMergeAccountTransActivity_res_id_16) + MoneyFormatUtil.formatCurrency(transVo.getCurrencyCost(), currencyCode));
            }else{
                rowViews.currencyCostTv.setVisibility(View.GONE);
            }

            // When no listed type matched, iconRes is 0 and the background is cleared.
            rowViews.iconIv.setBackgroundResource(iconRes);
            rowViews.nameTv.setText(typeName);
            // An empty target name hides both the arrow and the second name, so only the types
            // that set targetName (2 and 3) show them.
            if(TextUtils.isEmpty(targetName)){
                rowViews.transferArrowIv.setVisibility(View.GONE);
                rowViews.nameTv2.setVisibility(View.GONE);
            }else{
                rowViews.transferArrowIv.setVisibility(View.VISIBLE);
                rowViews.nameTv2.setVisibility(View.VISIBLE);
                rowViews.nameTv2.setText(targetName);
            }

            // Only the presence of a photo name is checked; the photo itself is not loaded here.
            if(TextUtils.isEmpty(transVo.getPhotoName())){
                rowViews.photoFlagIv.setVisibility(View.GONE);
            }else{
                rowViews.photoFlagIv.setVisibility(View.VISIBLE);
            }
            rowViews.costTv.setText(money);
            rowViews.memoTv.setText(remark);
            rowViews.tradeDateTv.setText(DateUtil.formatDate2(new Date(transVo.getTradeTime()), "yyyy年M月d日"));
        }
    }

    /**
     * 左右两边的CheckBox的点击监听器
     *
     */
    private class CheckBoxClickListener implements View.OnClickListener {

        /**
         * Android toggles the check box before onClick runs, so isChecked() already holds the new
         * state, which is copied into the model.
         */
        @Override
        public void onClick(View v) {
            // The tag and the id were both set on this view in createView, so the tag always
            // refers to the pair drawn in that row.
            TransactionSelection configItem = (TransactionSelection) v.getTag();
            CheckBox cb = (CheckBox) v;
            TransactionSelection.SelectableTransaction sourceItem = configItem.getSourceItem();
            TransactionSelection.SelectableTransaction targetItem = configItem.getTargetItem();
            boolean checked = cb.isChecked();
            int id = v.getId();
            // 0 is the left (source) half and 1 is the right (target) half, as assigned in
            // createView; any other id is only logged.
            if (id == 0) {
                sourceItem.setSelected(checked);
                // Redraws the rows so the check boxes reflect the model again.
                adapter.notifyDataSetChanged();
            } else if (id == 1) {
                targetItem.setSelected(checked);
                adapter.notifyDataSetChanged();
            } else {
                LogHelper.logDetailed("", "MyMoney", TAG, "ListViewCbOnClickListener, invalid id: " + id);
            }
        }
    }

    /**
     * 条目行点击监听器
     *
     */
    private class RowClickListener implements View.OnClickListener {

        /**
         * The row layout has no checked state of its own, so the model flag is flipped, and
         * notifyDataSetChanged then updates the matching check box.
         */
        @Override
        public void onClick(View v) {
            // Like CheckBoxClickListener, it reads the pair from the tag and the side from the id
            // that createView assigned.
            TransactionSelection configItem = (TransactionSelection) v.getTag();
            TransactionSelection.SelectableTransaction slaveItem = configItem.getSourceItem();
            TransactionSelection.SelectableTransaction masterItem = configItem.getTargetItem();
            int id = v.getId();
            if (id == 0) {
                slaveItem.setSelected(!slaveItem.isSelected());
                adapter.notifyDataSetChanged();
            } else if (id == 1) {
                masterItem.setSelected(!masterItem.isSelected());
                adapter.notifyDataSetChanged();
            } else {
                LogHelper.logDetailed("", "MyMoney", TAG, "ListViewCbOnClickListener, invalid id: " + id);
            }
        }
    }
}
