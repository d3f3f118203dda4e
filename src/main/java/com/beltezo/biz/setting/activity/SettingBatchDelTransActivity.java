/*
 * Shows a checkable list of transactions and deletes the checked ones in one batch call. The list
 * comes from an explicit id array or from filter parameters passed in the launching intent.
 * TransLoadTask fills transList on a worker thread and, on the first load, marks every row
 * selected. TransactionAdapter draws the rows and, like onItemClick, keeps selectedIds and
 * deselectedIds in step with each checkbox. The toolbar menu asks for confirmation and starts
 * BatchDeleteTranTask, which either closes the screen with RESULT_OK or clears the selection and
 * reruns TransLoadTask in reloading mode.
 */
package com.beltezo.biz.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.helper.UserTaskManager;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.BasicDataIconHelper;
import unnamed.BookManager;
import unnamed.DateUtil;
import unnamed.IconResources;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransactionQuery;

/**
 * 多选批量删除流水
 */
public class SettingBatchDelTransActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener{

	private ListView transListView;
	private Button selectAllButton;
	private TextView totalSelectedTv;
	/**
	 * True while the button means "deselect all". It starts true because the first load selects
	 * every row, matching the label set in onCreate.
	 */
	private boolean selectAll = true;
	/**
	 * Replaced by a new adapter after every load, including the reload after a deletion.
	 */
	private TransactionAdapter transAdapter;
	/** 数据源 **/
	private List<TransactionVo> transList;
	/** 被选中的流水集合 **/
	private HashMap<Long, Long> selectedIds = new HashMap<Long, Long>();
	/** 未被选中的流水集合 **/
	private HashMap<Long, Long> deselectedIds = new HashMap<Long, Long>();
	/** 流水筛选条件 */
	private TransFilterParams filterParams;
	/** 是否根据账户过滤 */
	private boolean filterByAccount;
	/** 是否根据分类过滤 */
	private boolean filterByCategory;
	/** 筛选的交易集合ID */
	private long[] filterTransIds;
	/**
	 * Both labels are resolved once, when the class is initialized, so BaseApplication.context
	 * must already be set before this activity class is first used.
	 */
	private static final String selectAllText = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_460);
	private static final String deselectAllText =  BaseApplication.context.getString(R.string.SettingBatchDelTransActivity_res_id_1);
	/**
	 * Placeholder shown until a load finishes; TransLoadTask.onPostExecute hides it.
	 */
	private TextView loadingTv;
    @Override
    public void onHomeSelected(MenuItem item) {
        // The toolbar up arrow takes the same exit path as back, so the result-code rule lives
        // only in finishWithResult.
        finishWithResult();
    }

	protected boolean deleteSelected(){
        // Values equal keys in selectedIds, so this is the set of checked ids. toArray makes a new
        // array, so checkbox changes after this point do not alter the ids being deleted.
        Long[] idArray = selectedIds.values().toArray(new Long[0]);
        new BatchDeleteTranTask(idArray).execute();
		return true;
	}
    /**
     * Puts every transaction id in srcList into baseList as both key and value, so the map works
     * as a set and a repeated id ends up as one entry.
     */
    private void collectTransIds(List<TransactionVo> srcList,HashMap<Long,Long> baseList,boolean merge){
        for(TransactionVo tmp:srcList){
            long tranId = tmp.getId();
            baseList.put(tranId,tranId);
        }
    }
    
    /**
     * Called after each single-row toggle. The button state depends only on deselectedIds: with 4
     * rows and one unchecked, the count shows 3 and the button offers select-all; with none
     * unchecked it offers deselect-all.
     */
    private void refreshSelectionUi() {
        totalSelectedTv.setText(selectedIds.size() + "");

        // 刷新全选和全不选按钮
        if (deselectedIds.size() == 0) { // 全选
            selectAll = true;
            selectAllButton.setText(deselectAllText);
        } else { // 全不选
            selectAll = false;
            selectAllButton.setText(selectAllText);
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);

        // An empty selection stops here with a toast, so BatchDeleteTranTask never starts with an
        // empty id array.
        int selectedSize = selectedIds.size();
        if(selectedSize == 0){
            ToastUtils.show(getString(R.string.SettingBatchDelTransActivity_res_id_12));
            return;
        }

        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        // The count is spliced between two string parts; for example, 3 checked rows put 3 in the
        // middle of the message.
        TextContentDialog dialog = builder.setTitle(getString(R.string.SettingBatchDelTransActivity_res_id_13))
                .setMessage(getString(R.string.SettingBatchDelTransActivity_res_id_14)+selectedSize+getString(R.string.SettingBatchDelTransActivity_res_id_15))
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which) {
                    // selectedIds is read when the user confirms, not when the dialog opened.
                    deleteSelected();
					
		    	}
		    }).setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null).create();
        dialog.show();
	}


    private void finishWithResult(){
        // 按条件过滤进入且列表中已无流水时，返回 RESULT_OK 通知上一页刷新
        int transSize = transList != null ? transList.size() : -1;
        // Only screens opened with an account, category or id filter report back; an unfiltered
        // list never sets a result here.
        if((filterByAccount||filterByCategory||filterTransIds!=null)&&transSize==0){
            SettingBatchDelTransActivity.this.setResult(RESULT_OK);
        }
        SettingBatchDelTransActivity.this.finish();
    }
    @Override
    public void onBackPressed() {
        finishWithResult();
    }


    @Override
    public void onClick(View v) {
    	super.onClick(v);
        int id = v.getId();
        if (id == R.id.batch_del_trans_select_all_btn) {
            // Flipping the flag picks the direction, and every id then moves from one map to the
            // other, so the count shown afterwards is either every known id or 0.
            selectAll = !selectAll;
            // List数据发生变化
            transAdapter.notifyDataSetChanged();
            if (selectAll) { // 全选
                selectedIds.putAll(deselectedIds);
                deselectedIds.clear();
                selectAllButton.setText(deselectAllText);
            } else { // 全不选
                deselectedIds.putAll(selectedIds);
                selectedIds.clear();
                selectAllButton.setText(selectAllText);
            }
            totalSelectedTv.setText("" + selectedIds.size());

        }
	}


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_batch_del_trans_activity);
     
        // findView
        selectAllButton = (Button) findViewById(R.id.batch_del_trans_select_all_btn);
        totalSelectedTv = (TextView) findViewById(R.id.batch_del_trans_total_selected);
        transListView = (ListView) findViewById(R.id.batch_del_trans_lv);
        loadingTv = (TextView)findViewById(R.id.loading_tv);

        selectAllButton.setOnClickListener(this);
        transListView.setOnItemClickListener(this);
        transListView.setDividerHeight(0);
        
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_delete));
        setBackTitle2(getString(R.string.SettingBatchDelTransActivity_res_id_3));
        // 刷新全选和全不选按钮
		selectAllButton.setText(deselectAllText);

	    // The intent may carry an id array, filter parameters, or both. TransLoadTask prefers a
	    // non-empty id array over filterParams. The two booleans only affect the result code on
	    // exit.
	    filterByAccount = getIntent().getBooleanExtra("filterTransByAccount", false);
	    filterByCategory = getIntent().getBooleanExtra("filterTransByCategory", false);
		filterTransIds = getIntent().getLongArrayExtra("filterTransByTransId");
		filterParams = (TransFilterParams)getIntent().getParcelableExtra("transFilterParams");
     
        // load data
        new TransLoadTask().execute();
                
        // Reports task id 5 to UserTaskManager each time the screen is created.
        UserTaskManager.getInstance().syncFinishedTask(5L);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
		
	/**
	 * The same task serves the first load and the reload after a deletion. setReloading(true) must
	 * be called before execute(), because onPreExecute, doInBackground and onPostExecute all read
	 * the flag.
	 */
	public class TransLoadTask extends AsyncBackgroundTask<Void, Void, String> {
		private ProgressDialog2 loadingDialog;
        private boolean reloading = false;
		
		@Override
		public void onPreExecute() {
            // The first load relies on loadingTv; only a reload puts up a progress dialog.
            if(reloading)
            {
                loadingDialog = new ProgressDialog2(activity);
                loadingDialog.setMessage(getString(R.string.SettingBatchDelTransActivity_res_id_19));
                loadingDialog.show();
            }
		}
		
		@Override
		public String doInBackground(Void... paramArrayOfParams) {
			ServiceRegistry serviceRegistry = ServiceRegistry.getDefault();
			// 获取流水查询接口
			TransactionQuery query = serviceRegistry.getTransactionService();
			List<TransactionVo> filterTransList = null;
			// An explicit id array wins. Each id is looked up and ids with no transaction are
			// skipped, so 5 ids with 2 missing give 3 rows.
			if(filterTransIds != null && filterTransIds.length > 0){
				filterTransList = new ArrayList<TransactionVo>();
				for(int index=0; index<filterTransIds.length; index++){
					TransactionVo tmpTrans = query.findTransactionById(filterTransIds[index]);
					if(tmpTrans != null){
						filterTransList.add(tmpTrans);
					}
				}
			}else if(filterParams != null){
				filterTransList = query.queryByFilter(filterParams, false);
			}else{
				// With neither source the list is empty rather than null, so the size() calls in
				// onPostExecute and finishWithResult need no null check.
				filterTransList = new ArrayList<TransactionVo>();
			}
			// Only the first load pre-selects every row. A reload keeps selectedIds as the caller
			// left it, which is empty after a deletion.
			if(!reloading)
			    collectTransIds(filterTransList,selectedIds,true);
			// Written on the worker thread; onPostExecute, finishWithResult and onItemClick read
			// it afterwards.
			transList = filterTransList;
			// query currency type
			return serviceRegistry.getSettingService().getCurrencyCode();
		}
		@Override
		public void onPostExecute(String currency) {
			List<TransactionVo> transList = SettingBatchDelTransActivity.this.transList;
            // After a reload, the count comes from selectedIds, which shows 0 after a deletion. On
            // the first load every row was just pre-selected, so the list size is shown.
            if(reloading)
            {
               dismissLoadingDialog();
               totalSelectedTv.setText(selectedIds.size() + "");
            }
            else{
                totalSelectedTv.setText(transList.size() + "");
            }
            loadingTv.setVisibility(View.GONE);
            
            // Each load builds a fresh adapter carrying the currency code from doInBackground,
            // used for the converted-amount line.
            transAdapter = new TransactionAdapter(activity, R.layout.batch_del_trans_lv_item, currency);
			transAdapter.setItems(transList);
			transListView.setAdapter(transAdapter);
		}
		
        private void dismissLoadingDialog(){
            // Dismissing is skipped while the activity is finishing, but the reference is dropped
            // either way.
            if (!SettingBatchDelTransActivity.this.isFinishing()) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            loadingDialog = null;
        }
        
        public void setReloading(boolean reloading){
            this.reloading = reloading;
        }	
		
	}
	
	
	/**
     * 批量删除流水
     *
     */
    public class BatchDeleteTranTask extends AsyncBackgroundTask<Void, Integer, Boolean> {
        private ProgressDialog2 deleteProgressDialog;
        private Long[] transIds;
        
        private String errorMessage;
        
        /**
         * idArray is the snapshot taken in deleteSelected.
         */
        public BatchDeleteTranTask(Long[] idArray) {
            this.transIds = idArray;
        }

        private void dismissProgressDialog() {
            if (!SettingBatchDelTransActivity.this.isFinishing()) {
                if (null != deleteProgressDialog && deleteProgressDialog.isShowing()) {
                    deleteProgressDialog.dismiss();
                }
            }
            deleteProgressDialog = null;
        }

        /**
         * Unboxes each id. Every value in selectedIds was put there from a primitive long id, so
         * none is null.
         */
        private long[] toPrimitiveLongArray(Long[] longArray) {
            long[] callbackArray = new long[longArray.length];
            for (int index = 0; index < longArray.length; index++) {
                callbackArray[index] = longArray[index];
            }
            return callbackArray;
        }

        @SuppressLint("LongLogTag")
        @Override
        public Boolean doInBackground(Void... paramArrayOfParams) {
            // result stays false on either exception, so onPostExecute takes the failure branch.
            boolean result = false;
            long[] idArray = toPrimitiveLongArray(transIds);
            try {
                // 调接口批量删除流水
                result = BookManager.getDefault().getReimbursementService().batchDeleteTrades(idArray);
                LogHelper.logDebug("SettingBatchDelTransActivity","删除"+idArray.length+"条流水, result: "+result);
            } catch (UnsupportTransTypeException e) {
            	LogHelper.logException("流水", "trans", "SettingBatchDelTransActivity", getString(R.string.SettingBatchDelTransActivity_res_id_8), e);
            }catch (AclPermissionException e) {
                // The permission message is kept so onPostExecute can show it instead of the
                // generic failure toast.
                errorMessage = e.getMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            dismissProgressDialog();
            if (result) {
                // selectedIds is not cleared until the else branch below, so the toast count is
                // its size when the task completes.
                ToastUtils.show(getString(R.string.SettingBatchDelTransActivity_res_id_9)+ selectedIds.size()+ getString(R.string.SettingBatchDelTransActivity_res_id_10));
                // 刷新列表数据：删除后，需重新获取流水列表
                // 若当前列表中的流水与本次删除的流水数量一致，则列表数据为空
                if (selectedIds.size() == transList.size() && 
                		(filterByAccount || filterByCategory || filterTransIds != null)) {
                	SettingBatchDelTransActivity.this.setResult(RESULT_OK);
                	SettingBatchDelTransActivity.this.finish();
                } else {
                	// Clearing first makes the reload show 0 selected and leaves every remaining
                	// row unchecked, because a reloading task does not pre-select.
                	selectedIds.clear();
					selectAll = false;
					TransLoadTask task = new TransLoadTask();
					task.setReloading(true);
					task.execute();

					// Reports task id 9000 to UserTaskManager only after a deletion that did not
					// close the screen.
					UserTaskManager.getInstance().finishDailyTask(9000L);
                }
            } else {
            	// A permission failure shows its own message; any other failure shows the generic
            	// text.
            	if(TextUtils.isEmpty(errorMessage)){
            		ToastUtils.show(getString(R.string.SettingBatchDelTransActivity_res_id_11));
            	}else{
            		ToastUtils.show(errorMessage);
            	}
            }
        }

        @Override
        public void onPreExecute() {
            // Shown before the worker thread starts and dismissed in onPostExecute on both success
            // and failure.
            deleteProgressDialog = new ProgressDialog2(activity);
            deleteProgressDialog.setMessage(getString(R.string.SettingBatchDelTransActivity_res_id_5));
            deleteProgressDialog.show();
        }

    }
	
	
	/**
	 * 流水列表适配器
	 */
	public class TransactionAdapter extends BaseListAdapter<TransactionVo>{
		private Resources resources;
		private Context context5;
		private String currency;
		/**
		 * currency is the code returned by the load task; only the secondary converted amount is
		 * formatted with it.
		 */
		public TransactionAdapter(Context context5, int resource,String currency) {
			super(context5, resource);
			this.context5 = context5;
			resources = context5.getResources();
            this.currency= currency;
		}
		
		@Override
		public View createView(int position, View convertView, ViewGroup parent, int resource) {
		    TransactionVo current = getItem(position);
		    ViewHolder holder = null;
		    
		    // A new row inflates its views once and stores them in a ViewHolder tag; a recycled
		    // row reuses the tag.
		    if(convertView == null){
		    	holder = new ViewHolder();
		    	convertView = getInflater().inflate(resource, null);
		    	holder.itemNameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
		    	holder.transferArrowIv = (ImageView) convertView.findViewById(R.id.transfer_arrow_iv);
		    	holder.secondaryNameTv = (TextView) convertView.findViewById(R.id.item_name_tv1);
		    	holder.photoFlagIv = (ImageView) convertView.findViewById(R.id.photo_flag_iv);
		    	holder.itemIconIv = (ImageView) convertView.findViewById(R.id.item_icon_iv);
		    	holder.memoTv = (TextView) convertView.findViewById(R.id.memo_tv);
		    	holder.costTv = (TextView) convertView.findViewById(R.id.cost_tv);
		    	holder.currencyCostTv = (TextView) convertView.findViewById(R.id.currency_cost_tv);
		    	holder.markCheckBox = (CheckBox) convertView.findViewById(R.id.mark_this_as_checked_cb);
		    	holder.tradeDateTv = (TextView)convertView.findViewById(R.id.trade_date_tv);
		    	
		    	convertView.setTag(holder);
		    }else{
		    	holder = (ViewHolder) convertView.getTag();
		    }
	    	
	    	int tranType = current.getType();
	    	CategoryVo cateVo = current.getCategoryVo();
	    	AccountVo accountOutVo = current.getAccountVo();
            AccountVo accountInVo = current.getAnotherInAccountVo();
            // The main amount uses the transaction's own currency type, not the adapter's
            // currency.
            String costText = MoneyFormatUtil.formatCurrency(current.getCost(),current.getCurrencyType());
			String memo = current.getMemo();
            String itemName = "";
            String secItemName = "";
            int objViewSrc = 0;
            
	    	// Types 0 and 1 show the category; 2 and 3 show the outgoing and incoming account
	    	// names; 8, 9 and 10 show a single account. Any other type keeps empty names, icon 0
	    	// and the stored memo. An empty memo gets a per-type default label.
	    	switch(tranType){
			case 0:
			case 1:
	    		itemName = CategoryVo.getDisplayName(cateVo);
	    		secItemName = "";
	    		if(TextUtils.isEmpty(memo)){
	    			if (tranType == 0) {
	    				memo = getString(R.string.SettingBatchDelTransActivity_res_id_20);
					} else if (tranType == 1) {
						memo = getString(R.string.SettingBatchDelTransActivity_res_id_21);
					}
	    		}
	    		
	    		objViewSrc = IconResources.getIconResId(CategoryVo.iconNameOf(cateVo));
	    		break;
		    case 2:
		    	// Types 2 and 3 dereference both account objects, so transactions of these types
		    	// are expected to carry both accounts.
		    	itemName = accountOutVo.getName();
		    	secItemName = accountInVo.getName();
	    		if(TextUtils.isEmpty(memo)){
	    			memo = getString(R.string.trans_common_res_id_567);
	    		}
	    		objViewSrc = BasicDataIconHelper.getTransferIconRes();
		    	break;
		    case 3:
		    	itemName = accountOutVo.getName();
		    	secItemName = accountInVo.getName();
	    		if(TextUtils.isEmpty(memo)){
	    			memo = getString(R.string.trans_common_res_id_568);
	    		}
	    		objViewSrc = BasicDataIconHelper.getLendIconRes();
		    	break;
		    case 8:
		    	itemName = accountOutVo.getName();
		    	secItemName = "";
	    		if(TextUtils.isEmpty(memo)){
	    			memo = getString(R.string.SettingBatchDelTransActivity_res_id_24);
	    		}
	    		objViewSrc = BasicDataIconHelper.getSpecialTransIconResId();
		    	break;
		    case 9:
		    	itemName = accountOutVo.getName();
		    	secItemName = "";
	    		if(TextUtils.isEmpty(memo)){
	    			memo = getString(R.string.SettingBatchDelTransActivity_res_id_25);
	    		}
	    		objViewSrc = BasicDataIconHelper.getSpecialTransIconResId();
		    	break;
		    case 10:
		    	itemName = accountOutVo.getName();
		    	secItemName = "";
	    		if(TextUtils.isEmpty(memo)){
	    			memo = getString(R.string.SettingBatchDelTransActivity_res_id_26);
	    		}
	    		BasicDataIconHelper.getSpecialTransIconResId();
	    		// setBackgroundResource with 0 removes the background, so type 10 rows show no
	    		// icon.
	    		objViewSrc = 0;
		    	break;
			}
	    	
	    	// Type 0 gets the payout colour, type 1 the income colour, and every other type the
	    	// neutral amount colour.
	    	if(tranType == 0){
	    		holder.costTv.setTextColor(resources.getColor(R.color.text_color_payout));
	    	}else if(1 == tranType){
	    		holder.costTv.setTextColor(resources.getColor(R.color.text_color_income));
	    	}else{
	    		holder.costTv.setTextColor(resources.getColor(R.color.transaction_normal_amount));
	    	}
            // The extra line appears only for transactions flagged with a currency cost and is
            // formatted in the book currency passed to the adapter.
            if (current.isHasCurrencyCost()) {
                holder.currencyCostTv.setVisibility(View.VISIBLE);
                holder.currencyCostTv.setText(getString(R.string.trans_common_res_id_412)
                                      + MoneyFormatUtil.formatCurrency(current.getCurrencyCost(), currency));
            } else {
                holder.currencyCostTv.setVisibility(View.GONE);
            }
                
			holder.itemIconIv.setBackgroundResource(objViewSrc);
			holder.itemNameTv.setText(itemName);
			// An empty secondary name hides both the arrow and the second name, so only types 2
			// and 3 with a named incoming account show them.
			if(TextUtils.isEmpty(secItemName)){
				holder.transferArrowIv.setVisibility(View.GONE);
				holder.secondaryNameTv.setVisibility(View.GONE);
			}else{
				holder.transferArrowIv.setVisibility(View.VISIBLE);
				holder.secondaryNameTv.setVisibility(View.VISIBLE);
				holder.secondaryNameTv.setText(secItemName);
			}
			
			if (TextUtils.isEmpty(current.getPhotoName())) {
				holder.photoFlagIv.setVisibility(View.GONE);
			} else {
				holder.photoFlagIv.setVisibility(View.VISIBLE);
			}
			 
			holder.costTv.setText(costText);
			holder.memoTv.setText(memo);
			// The trade time is passed to Date as milliseconds and formatted with a year-month-day
			// pattern.
			holder.tradeDateTv.setText(DateUtil.formatDate2(new Date(current.getTradeTime()),"yyyy年M月d日"));
			
			// 设置checkbox事件监听
			final long transId = current.getId();
			// The old listener is removed first because a recycled row still carries one bound to
			// the previous row's transId. Without this, setChecked below would move that other id
			// between the maps.
			holder.markCheckBox.setOnCheckedChangeListener(null);
			if (selectedIds.containsKey(transId)) {
			    holder.markCheckBox.setChecked(true);
			    LogHelper.logDebug("SettingBatchDelTransActivity","mSelectedTransIds:"+selectedIds);
			    LogHelper.logDebug("SettingBatchDelTransActivity","tranId:"+transId);
			    LogHelper.logDebug("SettingBatchDelTransActivity","hold.checkView.setChecked(true);");
            } else {
                holder.markCheckBox.setChecked(false);
                LogHelper.logDebug("SettingBatchDelTransActivity","hold.checkView.setChecked(false);");
            }
			// The new listener captures this row's transId. It changes selectedIds and
			// deselectedIds, then refreshes the count and the select-all button.
			holder.markCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
					    selectedIds.put(transId, transId);
					    deselectedIds.remove(transId);
					} else {
						selectedIds.remove(transId);
						deselectedIds.put(transId, transId);
					}

                    refreshSelectionUi();
				}
			});
		    	
		    return convertView;
	    }

		@Override
		public boolean isEnabled(int position) {
			// Every row accepts clicks, which is what lets onItemClick toggle selection by tapping
			// anywhere on the row.
			return true;
		}
	
		@Override
		public long getItemId(int position) {
			// Row ids are transaction ids rather than positions.
			return getItem(position).getId();
		}
		
		public class ViewHolder{
			ImageView itemIconIv;
			TextView itemNameTv;
			ImageView transferArrowIv;
			TextView secondaryNameTv;
			ImageView photoFlagIv;
			TextView memoTv;
			TextView costTv;
            TextView currencyCostTv;
			TextView tradeDateTv;
			CheckBox markCheckBox;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index straight into transList because the adapter was given that same list.
		long transId = transList.get(position).getId();
		CheckBox cb = (CheckBox)view.findViewById(R.id.mark_this_as_checked_cb);
		// setChecked also fires the row's listener, which repeats the same map change and refresh.
		// Both paths agree, so the final state is the same.
		if (cb.isChecked()) {
			selectedIds.remove(transId);
			deselectedIds.put(transId, transId);
			cb.setChecked(false);
		} else {
			selectedIds.put(transId, transId);
			deselectedIds.remove(transId);
			cb.setChecked(true);
		}

        refreshSelectionUi();
	}

}
