/*
 * Lets the user pick a time range and a set of entries from another account book, then copies that
 * book's matching transactions into the current book. onCreate builds a four-row settings list and
 * a separate multi-choice list that is shown inside a dialog, then DataloadTask fills the
 * multi-choice list from the source book and checks every entry. Rows 1 to 3 edit timePeriodType,
 * startTime and endTime, which updateTimeDisplay and the date pickers keep in step with the row
 * descriptions. The toolbar menu asks for confirmation, and ImportDataTask then reads those shared
 * fields plus the list's checked positions to query, import and report the outcome through managed
 * dialogs 10 and 11 or a toast.
 */
package com.beltezo.biz.setting.datasecurity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookManager;
import unnamed.BasicDataIconHelper;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import com.beltezo.widget.BaseRowItem;
import com.beltezo.widget.CustomDatePickerDialog;
import unnamed.DateUtil;
import unnamed.EventBus;
import com.beltezo.widget.RowItem;
import unnamed.LogHelper;
import unnamed.MappedCharSequence;
import com.beltezo.widget.RowItemAdapter;
import unnamed.MultiChoiceAdapter;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import unnamed.ReportQueryService;
import unnamed.ServiceRegistry;
import unnamed.SingleChoiceDialog;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 导入帐本数据筛选界面
 */
public class ImportAccbookFilterActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener{

	/**
	 * Settings list with four rows; onItemClick recognises its clicks by R.id.import_accbook_lv.
	 */
	private ListView importAccbookListView;
	/**
	 * Shown in place of the settings list while DataloadTask runs.
	 */
	private TextView loadingTextView;
	
	private RowItemAdapter menuAdapter;
	/**
	 * Built in code rather than inflated, then used as the body of dialog 2; position 0 is the
	 * select-all entry and positions 1 onward are the loaded choices.
	 */
	private ListView accountBookListView;
	private MultiChoiceAdapter accountBookAdapter;
	

	/** 待导入的账本对象*/
	private AccountBookVo accountBookVo;
	/** 账本列表数据*/
	private List<CommonMultipleChoiceVo> accountBookChoices;
	
	/**
	 * Row items keyed by row id 1 to 4 (period type, start date, end date, selection); their
	 * descriptions are changed in place and menuAdapter is notified to redraw.
	 */
	private SparseArray<RowItem> menuItems2;

	/**
	 * Lower bound of the transaction query; set to 0 when timePeriodType is 1.
	 */
	private long startTime;
	/**
	 * Upper bound of the query; the date pickers keep startTime strictly below it.
	 */
	private long endTime;
	/**
	 * Each map has "value" and "text" keys, which match the key names passed to SingleChoiceDialog
	 * in onCreateDialog.
	 */
	private List<Map<String, String>> periodTypeOptions;
	/** 时间筛选类型（1 或 2，见 initPeriodTypeOptions）*/
	private int timePeriodType = 1;

	/**
	 * Starts true so that back presses are ignored until the first load finishes; only a
	 * successful load clears it.
	 */
	private boolean isLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_accbook_filter_activity);

		importAccbookListView = (ListView) findViewById(R.id.import_accbook_lv);
		loadingTextView = (TextView) findViewById(R.id.loading_tv);
		importAccbookListView.setOnItemClickListener(this);
		// The menu items and adapter must exist before initPeriodTypeOptions runs below, because
		// updateTimeDisplay writes into menuItems2 and notifies menuAdapter.
		menuItems2 = createMenuItems();
		menuAdapter = new RowItemAdapter(activity, menuItems2);
		importAccbookListView.setAdapter(menuAdapter);

		accountBookListView = createAccountBookListView();
		// 用于在 onItemClick 中区分两个列表
		accountBookListView.setId(2);
		accountBookListView.setOnItemClickListener(this);
		// The adapter starts empty; DataloadTask gives it data after the background load.
		accountBookAdapter = new MultiChoiceAdapter(activity, com.zenlanix.lib.base.R.layout.select_dialog_multichoice);
		accountBookListView.setAdapter(accountBookAdapter);

		setMenuTitle(getString(com.beltezo.bookop.R.string.mymoney_common_res_id_483));
		setBackTitle2(getString(R.string.ImportAccbookFilterActivity_res_id_1));

		initPeriodTypeOptions();
		// Without a source book there is nothing to load, so the screen shows a toast and closes.
		accountBookVo = getIntent().getParcelableExtra("import_account_book");
		if(accountBookVo != null){
			//获取帐本列表数据
			new DataloadTask().execute();
		}else{
			ToastUtils.show(getString(R.string.mymoney_common_res_id_484));
			finish();
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Builds the managed dialogs requested through showDialog: 5 chooses the period type, 2
		// shows the selection list, 10 reports success and 11 reports failure with a retry, and
		// any other id falls back to the superclass. Managed dialogs are cached per id, so each
		// builder runs once and later calls reuse the same dialog.
		Dialog dialog = null;
		switch (id) {
		case 5: {
			SingleChoiceDialog dialogBuilder = new SingleChoiceDialog(activity, getString(R.string.ImportAccbookFilterActivity_res_id_19), "value", "text");
			dialogBuilder.setData(periodTypeOptions);
			dialogBuilder.setSelectedValue(String.valueOf(timePeriodType));
			dialog = dialogBuilder.build(new SingleChoiceDialog.OnChoiceListener() {
				@Override
				public void onChoice(DialogInterface dialog, int which, MappedCharSequence value) {
					// The stored "value" string is parsed back to 1 or 2, and updateTimeDisplay
					// then resets both bounds, which discards any dates picked earlier.
					timePeriodType = Integer.valueOf(String.valueOf(dialogBuilder.getSelectedValue()));
					updateTimeDisplay();
					dialog.dismiss();
				}
			});
			break;
		}
		case 2:{
			AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(activity);
			builder.setTitle2(getString(R.string.mymoney_common_res_id_487));
			// accountBookListView is reused as the dialog body, so checks made here persist
			// between openings and are what ImportDataTask later reads.
			builder.setView(accountBookListView);
			builder.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Row 4 shows only whether select-all is checked; any partial selection gets
					// the other label.
					if(isSelectAllItemChecked(accountBookListView)){
						menuItems2.get(4).setDesc(getString(R.string.mymoney_common_res_id_488));
					}else{
						menuItems2.get(4).setDesc(getString(R.string.ImportAccbookFilterActivity_res_id_11));
					}
					menuAdapter.notifyDataSetChanged();
				}
			});
			dialog = builder.create();
			break;
		}
		case 10: {
			TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
			builder.setTitle(getString(com.beltezo.cloud.R.string.tips));
			builder.setMessage(getString(R.string.ImportAccbookFilterActivity_res_id_13));
			builder.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, ImportAccbookHistoryActivity.class);
					// CLEAR_TOP returns to an existing history screen instead of stacking a new
					// one, and finish then closes this filter screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			dialog = builder.create();
			break;
		}
		case 11: {
			TextContentDialog.TextContentDialogBuilder dialogBuilder = new TextContentDialog.TextContentDialogBuilder(activity);
			dialogBuilder.setTitle(getString(com.beltezo.cloud.R.string.tips));
			dialogBuilder.setMessage(getString(R.string.ImportAccbookFilterActivity_res_id_16));
			dialogBuilder.setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The retry reruns the whole import with the current filter values.
					startImport();
				}
			});
			dialogBuilder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
			dialog = dialogBuilder.create();
			break;
		}
		default:
			break;
		}

		if (dialog == null) {
			return super.onCreateDialog(id);
		} else {
			return dialog;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while isLoading is true, which covers the initial load; a failed load
		// finishes the activity instead.
		if(!isLoading){
			super.onBackPressed();
		}
	}

	@Override
	public void onCustomMenuClick(ToastParams view) {
		super.onCustomMenuClick(view);

		// The toolbar menu is the only way to reach the import confirmation.
		showImportConfirmDialog();
	}

	/**
	 * 显示导入确认对话框
	 */
	private void showImportConfirmDialog() {
		// An empty array means no entry qualified, so a toast is shown instead of the
		// confirmation.
		long[] accountBookIds = getCheckedItemIds(accountBookListView, accountBookAdapter);
		if(accountBookIds == null || accountBookIds.length == 0){
			ToastUtils.show(getString(R.string.ImportAccbookFilterActivity_res_id_30));
		}else{
			TextContentDialog.TextContentDialogBuilder builder2 = new TextContentDialog.TextContentDialogBuilder(activity);
			builder2.setTitle(getString(com.beltezo.cloud.R.string.tips));
			builder2.setMessage(getString(R.string.ImportAccbookFilterActivity_res_id_32) + accountBookVo.getAccountBookName() + getString(R.string.ImportAccbookFilterActivity_res_id_33));
			builder2.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startImport();
				}
			});
			builder2.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
			builder2.show();
		}
	}

	private ListView createAccountBookListView() {
		ListView listView = new ListView(activity);
		// Multiple-choice mode makes the list track checked positions itself, which
		// getCheckedItemIds and isItemChecked read.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setCacheColorHint(getResources().getColor(com.zenlanix.lib.base.R.color.transparent));

		return listView;
	}

	/**
	 * Walks the entries of the list's checked-position map and turns each accepted entry's
	 * position (keyAt) into the adapter's item id; the result is never null and is empty when no
	 * entry is accepted.
	 */
	private long[] getCheckedItemIds(ListView listView, Adapter adapter) {
		SparseBooleanArray booleanArray = listView.getCheckedItemPositions();
		int size = booleanArray.size();

		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			if (booleanArray.get(i)) {
				long id = adapter.getItemId(booleanArray.keyAt(i));
				ids.add(id);
			}
		}

		// Copied into a primitive array because TransFilterParams.setAccountIds takes long[].
		long[] itemIds = new long[ids.size()];
		for (int i = 0, length = itemIds.length; i < length; i++) {
			itemIds[i] = ids.get(i);
		}
		return itemIds;
	}

	/**
	 * 获取帐本列表数据异步任务
	 */
	private class DataloadTask extends AsyncBackgroundTask<Void, Void, Boolean>{

		@Override
		public void onPreExecute() {
			isLoading = true;
			// The settings list stays hidden until the choices arrive, so its rows cannot be
			// tapped early.
			importAccbookListView.setVisibility(View.GONE);
			loadingTextView.setVisibility(View.VISIBLE);
		}

		@Override
		public Boolean doInBackground(Void... params) {
			// Reads through the source book's services, not the current book's.
			ReportQueryService trans = ServiceRegistry.getInstance(accountBookVo).getReportService();
			accountBookChoices = trans.getAccountChoices(true, true, true);
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			if(result){
				importAccbookListView.setVisibility(View.VISIBLE);
				loadingTextView.setVisibility(View.GONE);

				// The items are set first so that the positions checked below line up with the
				// loaded entries.
				accountBookAdapter.setData(accountBookChoices);
				//默认选中全部内容
				selectAccountBooks(true);
				// Clearing the flag here turns back navigation on again.
				isLoading = false;
			}else{
				ToastUtils.show(getString(R.string.mymoney_common_res_id_484));
				finish();
			}
		}
	}

	/**
	 * 启动数据导入流程
	 */
	private void startImport(){
		new ImportDataTask().execute();
	}

	/**
	 * 执行数据导入任务
	 */
	private class ImportDataTask extends AsyncBackgroundTask<Void, Void, Integer>{
		//成功
		private static final int SUCCESS = 1;
		//失败
		private static final int FAILED = 2;
		//当前帐本中不存在交易数据
		private static final int NO_DATA = 3;

		private ProgressDialog2 progressDialog;

		@Override
		public void onPreExecute() {
			// 显示导入等待进度框
			progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.ImportAccbookFilterActivity_res_id_43));
		}

		@Override
		public Integer doInBackground(Void... params) {
			int tag;
			long[] ids = null;
			//查询账本ID
			if(!isSelectAllItemChecked(accountBookListView)){
				ids = getCheckedItemIds(accountBookListView, accountBookAdapter);
			}

			//查询交易数据
			TransFilterParams filterCondition = new TransFilterParams();
			filterCondition.setBeginTime(startTime);
			filterCondition.setEndTime(endTime);
			// Queries a fixed set of transaction type codes, and the time bounds come from
			// updateTimeDisplay or the date pickers.
			filterCondition.setTransTypes(new long[]{1L, 0L, 3L, 2L, 8L, 10L, 9L});
			filterCondition.setAccountIds(ids);
			List<TransactionVo> trans = ServiceRegistry.getInstance(accountBookVo).getTransactionService().queryByFilter(filterCondition, true);

			// An empty or missing result skips the import and yields NO_DATA.
			if(CollectionUtilsKt.isEmptyCollection(trans)){
				//导入的账本中没有交易数据
				tag = NO_DATA;
			}else{
				//交易数据插入当前帐本中
				tag = BookServiceHolder.getInstance().getImportTransactionService().importTransactions(trans, accountBookVo) ? SUCCESS : FAILED;
			}

			//还需要导入图片文件
			BasicDataIconHelper.copyIconFiles(PhotoFileManager.getInstance(accountBookVo).getBaseDirPath(),
					PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentAccountBook()).getBaseDirPath());

			return tag;
		}

		@Override
		public void onPostExecute(Integer result) {
			try {
				// Dismissal is skipped when the activity is finishing, and any exception it throws
				// is logged so the result below is still handled.
				if(progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				LogHelper.logCaught("", "MyMoney", "ImportAccBookFilterActivity", e);
			}

			switch (result) {
			case SUCCESS:
				//发送账本数据已导入的通知
				EventBus.postToGroup(AccountBookManager.getInstance().getCurrentBook().getGroup(), "importAccountBookData");
				showDialog(10);
				break;
			case FAILED:
				showDialog(11);
				break;
			case NO_DATA:
				ToastUtils.show(getString(R.string.ImportAccbookFilterActivity_res_id_44));
				break;
			default:
				break;
			}
		}
	}

	private void selectAccountBooks(boolean isCheck){
		// Checks positions 1 up to the last choice whatever isCheck is; isCheck decides only
		// whether position 0, the select-all entry, is checked too. With 4 choices, positions 1, 2
		// and 3 are checked, then 0 if isCheck is true.
		int len = accountBookChoices.size();
		for (int i = 1; i < len; i++) {
			accountBookListView.setItemChecked(i, true);
		}
		if(isCheck){
			accountBookListView.setItemChecked(0, true);
		}
	}

	private void unSelectAccountBooks(){
		// Unchecks positions 1 onward but leaves position 0 alone, because the caller runs this
		// after the user has already unchecked it.
		int len = accountBookChoices.size();
		for (int i = 1; i < len; i++) {
			accountBookListView.setItemChecked(i, false);
		}
	}

	/**
	 * 初始化时间类型
	 */
	private void initPeriodTypeOptions() {
		// Value 1 is the range from 0 to the end of today and value 2 is a custom range that
		// starts as today; updateTimeDisplay applies the current type at the end.
		periodTypeOptions = new ArrayList<Map<String, String>>();
		Map<String, String> optionMap = new HashMap<String, String>();
		optionMap.put("value", String.valueOf(1));
		optionMap.put("text", getString(R.string.mymoney_common_res_id_485));
		periodTypeOptions.add(optionMap);

		optionMap = new HashMap<String, String>();
		optionMap.put("value", String.valueOf(2));
		optionMap.put("text", getString(R.string.mymoney_common_res_id_486));
		periodTypeOptions.add(optionMap);

		updateTimeDisplay();
	}

	/**
	 * 第 0 项为“全选”项
	 */
	private boolean isSelectAllItemChecked(ListView listView){
		// Position 0 is the select-all entry, so this reflects whether the user chose everything.
		return listView.isItemChecked(0);
	}

	/**
	 * 生成列表数据
	 * 
	 * @return 列表数据 
	 */
	private SparseArray<RowItem> createMenuItems() {
		// Row ids 1 to 4 serve as both the SparseArray keys and the item ids that onItemClick
		// switches on; rows 1 to 3 get line type 1, while row 4 keeps the default.
		RowItem item1 = BaseRowItem.createWithTitle(1, getString(R.string.ImportAccbookFilterActivity_res_id_36));
		item1.setLineType(1);

		RowItem item2 = BaseRowItem.createWithTitle(2, getString(R.string.ImportAccbookFilterActivity_res_id_37));
		item2.setLineType(1);

		RowItem item3 = BaseRowItem.createWithTitle(3, getString(R.string.ImportAccbookFilterActivity_res_id_38));
		item3.setLineType(1);

		RowItem item4 = BaseRowItem.createWithTitle(4, getString(R.string.mymoney_common_res_id_487));
		// Row 4 starts with the all-selected label, which matches DataloadTask checking every
		// entry after loading.
		item4.setDesc(getString(R.string.mymoney_common_res_id_488));

		SparseArray<RowItem> menuItems = new SparseArray<>(4);
		menuItems.put(item1.getId(), item1);
		menuItems.put(item2.getId(), item2);
		menuItems.put(item3.getId(), item3);
		menuItems.put(item4.getId(), item4);

		return menuItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists share this listener, so it switches on the parent's view id. The account-book
		// list was given id 2 in onCreate, so that id must not equal R.id.import_accbook_lv.
		// R.id values are not compile-time constants here, so the list is told apart with if.
		if (parent.getId() == R.id.import_accbook_lv) {
			// Switches on the row id rather than the position, so reordering the rows keeps the
			// mapping.
			switch ((int)id) {
			case 1:
				//选择周期
				showDialog(5);
				break;
			case 2:
				//选择开始日期
				showStartDatePicker();
				break;
			case 3:
				//选择结束日期
				showEndDatePicker();
				break;
			case 4:
				// Before the load finishes, accountBookChoices is null and the selection dialog is
				// refused with a toast.
				if(accountBookChoices != null){
					showDialog(2);
				}else{
					ToastUtils.show(getString(R.string.mymoney_common_res_id_167));
				}
				break;
			default:
				break;
			}
		} else if (parent.getId() == 2) {
			// Tapping select-all pushes its new state to every entry.
			if(position == 0){
				if(accountBookListView.isItemChecked(0)){
					selectAccountBooks(true);
				}else{
					unSelectAccountBooks();
				}
			}else{
				if(accountBookListView.isItemChecked(position)){
					// Checking an entry re-checks select-all only when every position from 1 to
					// the end is checked, and unchecking any entry clears select-all. For example,
					// with entries 1 to 3 where 2 and 3 are already checked, checking 1 also
					// checks position 0.
					if(areItemsCheckedUpTo(accountBookListView, accountBookChoices.size())){
						accountBookListView.setItemChecked(0, true);
					}
				}else{
					accountBookListView.setItemChecked(0, false);
				}

			}
		}
	}

	private void showEndDatePicker() {
		// Custom dates can be edited only under period type 2; type 1 shows a toast instead.
		if(timePeriodType == 2){
			CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(activity, endTime, new CustomDatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
					LogHelper.logDebug("ImportAccBookFilterActivity", year + "年 " + (monthOfYear + 1) + "月  " + dayOfMonth + "日");
					// The end of the picked day is kept only if it lies after startTime; otherwise
					// endTime and the row stay unchanged.
					long time = DateUtil.getDayEnd(year, monthOfYear, dayOfMonth);
					if(time > startTime){
						endTime = time;
						menuItems2.get(3).setDesc(DateUtil.formatDate(endTime));
						menuAdapter.notifyDataSetChanged();
					}else{
						ToastUtils.show(getString(R.string.ImportAccbookFilterActivity_res_id_28));
					}
				}
			});
			datePickerDialog.show();
		}else{
			ToastUtils.show(getString(R.string.ImportAccbookFilterActivity_res_id_29));
		}
	}

	private void showStartDatePicker() {
		if(timePeriodType == 2){
			CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(activity, startTime, new CustomDatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
					LogHelper.logDebug("ImportAccBookFilterActivity", year + "年 " + (monthOfYear + 1) + "月  " + dayOfMonth + "日");
					// Uses the start of the picked day and keeps it only if it lies before
					// endTime.
					long time = DateUtil.getDayStart(year, monthOfYear, dayOfMonth);
					if(time < endTime){
						startTime = time;
						menuItems2.get(2).setDesc(DateUtil.formatDate(startTime));
						menuAdapter.notifyDataSetChanged();
					}else{
						ToastUtils.show(getString(R.string.ImportAccbookFilterActivity_res_id_23));
					}
				}
			});
			datePickerDialog.show();
		}else{
			ToastUtils.show(getString(R.string.ImportAccbookFilterActivity_res_id_24));
		}
	}

	/**
	 * 更新时间周期显示
	 */
	private void updateTimeDisplay() {
		// Type 1 sets the lower bound to 0 so every transaction up to the end of today qualifies,
		// and type 2 narrows both bounds to today. An unknown type leaves the bounds unchanged but
		// still refreshes the date rows.
		switch (timePeriodType) {
		case 1:
			menuItems2.get(1).setDesc(getString(R.string.mymoney_common_res_id_485));
			startTime = 0;
			endTime = DateUtil.getDayEndTime(DateUtil.now());
			break;
		case 2:
			menuItems2.get(1).setDesc(getString(R.string.mymoney_common_res_id_486));
			startTime = DateUtil.getDayStartTime(DateUtil.now());
			endTime = DateUtil.getDayEndTime(DateUtil.now());
			break;

		default:
			LogHelper.logDebug("ImportAccBookFilterActivity", "e TimePeriodType");
			break;
		}
		menuItems2.get(2).setDesc(DateUtil.formatDate(startTime));
		menuItems2.get(3).setDesc(DateUtil.formatDate(endTime));
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when every position from 1 up to stopPosition - 1 is checked, skipping the
	 * select-all entry at 0; for a stopPosition of 1 or less the loop never runs and the result is
	 * true.
	 */
	private boolean areItemsCheckedUpTo(ListView listView, int stopPosition){
		int index = 1;
		boolean isChecked = true;

		while(index < stopPosition){
			if(!listView.isItemChecked(index)){
				isChecked = false;
				break;
			}
			index ++;
		}

		return isChecked;
	}
}
