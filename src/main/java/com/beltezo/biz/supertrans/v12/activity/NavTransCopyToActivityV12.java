/*
 * Lets the user pick an account book and copy a set of selected transactions into it, either
 * within the current book or into another one. onCreate reads the transaction ids from the intent
 * and starts LoadTask, which builds the book list and loads the transactions in the background,
 * then hands them back through onTargetSelected to bind the list. A tapped row goes to
 * copyToAccountBook, which checks permission and runs CopyTask with a progress dialog. CopyTask
 * writes each copy and reports through CopyResultListener, which shows a toast, sets the result
 * and closes the screen; copyData and selectedIds must be set before a copy starts.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.navtrans.activity.NavTransCopyToActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.ixterio.worker.IOAsyncTask;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountBookOrderPreferences;
import unnamed.AccountBookService;
import unnamed.AccountCopier;
import unnamed.TradingEntityStore;
import unnamed.AccountManager;
import unnamed.AclPermissionUtils;
import unnamed.AmountSummary;
import unnamed.BasicDataIconHelper;
import unnamed.BookInfo;
import unnamed.BookServiceHolder;
import unnamed.DeviceInfo;
import unnamed.EventBus;
import unnamed.FileUtils3;
import kotlin.jvm.functions.Function1;
import unnamed.GlobalSettings;
import unnamed.InvestAccountDao;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.NavTransCopyListener;
import unnamed.PeriodRange;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import com.beltezo.book.db.dao.TransDaoFactory;
import unnamed.ServiceRegistry;
import unnamed.InvestDao;
import unnamed.TransHelper;
import unnamed.TransactionDao;
import unnamed.TransactionGroupInfo;
import unnamed.TransactionQuery;
import unnamed.TransactionVo2;
import unnamed.ToastUtil;

public class NavTransCopyToActivityV12 extends BaseToolBarActivity implements NavTransCopyListener {
	/**
	 * Read from the intent with -1 when the extra is absent; it is used only to build the header
	 * title.
	 */
	public int incomeOrPayout;

	public ImageView dataIconView;
	public TextView mainTitleView;
	public RecyclerView recyclerView;
	public AccountBookAdapter adapter;

	/**
	 * Built from the loaded transactions in bindAccountBooks and supplies the header icon and
	 * title.
	 */
	public TransactionGroupInfo dataTypeHelper;

	/**
	 * Non-empty once onCreate gets past its check, because a null or empty id array finishes the
	 * activity first.
	 */
	public long[] selectedIds;
	/**
	 * Set by onTargetSelected; its accountBooks list is in the same order as the adapter rows, so
	 * a row position indexes it directly.
	 */
	public NavTransCopyToActivity.LoadResult copyData;

	/**
	 * Replaced for each copy run, and the earlier dialog is dismissed first so only one is
	 * showing.
	 */
	public ProgressDialog2 progressDialog;
	/**
	 * Its cached accounts are what findLocalAccount searches during same-book loan copies.
	 */
	public AddTransDataCache addTransDataCache;

	/**
	 * A false completed flag means the task was cancelled; a finished run with success false puts
	 * the fail count in front of the message. RESULT_OK is set in every case, with an extra
	 * telling the caller whether the target was the current book.
	 */
	public CopyResultListener copyResultListener = new CopyResultListener() {
		@Override
		public void onCopyFinished(boolean success, boolean completed, int count, boolean copyToIntoBook) {
			if (success) {
				ToastUtil.show(getString(R.string.NavTransCopyToActivity_res_id_0));
			} else {
				if (!completed) {
					ToastUtil.show(getString(R.string.NavTransCopyToActivity_res_id_1));
				} else {
					ToastUtil.show(count + getString(R.string.NavTransCopyToActivity_res_id_2));
				}
			}
			Intent suc = new Intent();
			suc.putExtra("copy_to_crt_account_book", copyToIntoBook);
			setResult(RESULT_OK, suc);
			finish();
		}

	};
	/**
	 * Passes the tapped adapter position straight on, so position 0 means the current book.
	 */
	public BookSelectListener bookSelectListener = new BookSelectListener() {
		@Override
		public void onBookClick(int position) {
			copyToAccountBook(position);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nav_trans_copy_to_layout_v12);

		Intent startIntent = getIntent();
		if (startIntent != null) {
			// The value stays -1 when the caller sets no income or payout extra.
			incomeOrPayout = startIntent.getIntExtra("extra_income_or_payout", -1);
			long[] selectedIds = startIntent.getLongArrayExtra("extra_ids");
			// Returning here skips view setup and the load, so no task runs for an empty
			// selection.
			if (selectedIds == null || selectedIds.length == 0) {
				finish();
				return;
			}
			this.selectedIds = selectedIds;

			initViews();

			// The cache has to be in place before any copy task calls findLocalAccount.
			addTransDataCache = AddTransDataCache.getCurrentInstance(true);

			// The task keeps only a weak reference to this activity and returns its result through
			// onTargetSelected.
			LoadTask loadTask = new LoadTask(this, this.selectedIds);
			loadTask.execute();
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes a dialog left open by a copy still running, so it does not outlive the activity
		// window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void styleToolbar(SuiToolbar toolbar) {
		super.styleToolbar(toolbar);

		toolbar.applyWhiteBackgroundStyle();
	}

	/**
	 * Position indexes copyData.accountBooks; row 0 is the current book, so choosing it leads
	 * CopyTask to copy within the same book.
	 */
	public final void copyToAccountBook(final int position) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		AccountBookVo accountBookVo = copyData.accountBooks.get(position);
		// A null entry skips the check; otherwise a false result from applyPermissionToBook stops
		// here without starting a copy.
		if (accountBookVo != null) {
			AclPermission permission = AclPermission.TRANSACTION;
			if (!AclPermissionUtils.applyPermissionToBook(accountBookVo, permission)) {
				return;
			}
		}

		progressDialog = new ProgressDialog2(this, true);
		progressDialog.setMessage(getString(R.string.NavTransCopyToActivity_res_id_3));

		// The source is the current book and the target is the tapped one; CopyTask compares the
		// two with equals to pick its copy path.
		CopyTask copyTaskAsyncTask = new CopyTask(selectedIds, AccountBookManager.getInstance().getCurrentBook(), copyData.accountBooks.get(position),
				copyResultListener);
		copyTaskAsyncTask.setProgressDialog(progressDialog);
		copyTaskAsyncTask.execute();

	}

	/**
	 * Linear scan of the cached accounts by id; returns null when nothing matches, and the caller
	 * then keeps the account it already has.
	 */
	public final AccountVo findLocalAccount(long id) {
		for (AccountVo accountVo : addTransDataCache.getTransCache().getAccounts()) {
			if (accountVo.getId() == id) {
				return accountVo;
			}
		}
		return null;
	}


	public final void initViews() {
		setBackTitleRes(R.string.NavTransCopyToActivity_res_id_4);
		dataIconView = (ImageView) findViewById(R.id.data_icon_iv);
		mainTitleView = (TextView) findViewById(R.id.main_title_tv);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(true);
		addItemDecorations();
	}

	/**
	 * Needs copyData to be set; the adapter is made once and reused, and each call hands it a
	 * fresh copy of the book list.
	 */
	public final void bindAccountBooks() {
		dataTypeHelper = new TransactionGroupInfo(copyData.transactions);
		dataIconView.setImageDrawable(dataTypeHelper.getIcon(this));
		mainTitleView.setText(dataTypeHelper.buildTitle(incomeOrPayout));

		if (adapter == null) {
			adapter = new AccountBookAdapter();
			adapter.setBookSelectListener(bookSelectListener);
		}
		adapter.setAccountBooks(copyData.accountBooks);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Runs from initViews before the adapter exists; the bottom predicate reads the adapter field
	 * only when it is called while drawing.
	 */
	public final void addItemDecorations() {
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
				.drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
				.build());
		CardDecoration cardDecoration = new CardDecoration();
		// No row gets a top card edge; only the last row gets the bottom edge, so the whole list
		// is drawn as one card.
		cardDecoration.setTopPredicate(new Function1<Integer, Boolean>() {
			@Override
			public Boolean invoke(Integer position) {
				return false;
			}
		});
		cardDecoration.setBottomPredicate(new Function1<Integer, Boolean>() {
			@Override
			public Boolean invoke(Integer position) {
				return position == adapter.getItemCount() - 1;
			}
		});
		recyclerView.addItemDecoration(cardDecoration);
	}

	/**
	 * Sorts both lists in place from stored JSON: "syncAccountBookOrder" maps an account name to
	 * an array of group keys, and "localAccountBookOrder" is a single array. An empty or
	 * unparsable value leaves both lists unchanged, and a list with no order array is left
	 * unsorted.
	 */
	public final void sortAccountBooks4A(final List<AccountBookVo> sqlAccountBooks, final List<AccountBookVo> localAccountBooks) {
		String accountBookOrderDataStr = AccountBookOrderPreferences.getOrderData();
		if (TextUtils.isEmpty(accountBookOrderDataStr)){ //账本顺序设置为空时保持默认排序
			return;
		}
		JSONObject accountBookOrderDataJO = null;
		try{
			accountBookOrderDataJO = new JSONObject(accountBookOrderDataStr);
		}catch(JSONException e){
			// A parse error is only logged; the null object then makes the method return with no
			// sorting.
			LogHelper.logDebug("V12NavTransCopyToActivity", "sortAccountBooks() : e while generating accountBookOrderDataJO"+e);
		}
		if (accountBookOrderDataJO == null) {
			return;
		}
		JSONObject syncAccountBookOrderJO = accountBookOrderDataJO.optJSONObject("syncAccountBookOrder");
		JSONArray syncAccountBookOrderJA = null;
		if (syncAccountBookOrderJO != null) {
			// The sync order is looked up under the signed-in account name, so only that account's
			// saved order applies.
			syncAccountBookOrderJA = syncAccountBookOrderJO.optJSONArray(AccountManager.getAccountName());
		}
		JSONArray localAccountBookOrderJA = accountBookOrderDataJO.optJSONArray("localAccountBookOrder");
		//给同步账本排序
		if (syncAccountBookOrderJA != null) {
			List<String> orderRules = new ArrayList<>(syncAccountBookOrderJA.length());
			for (int i = 0, size = syncAccountBookOrderJA.length(); i < size; i++) {
				orderRules.add(syncAccountBookOrderJA.optString(i));
			}
			// Collections.sort is stable, so books whose group is not in the rules keep their
			// relative order after the listed ones.
			Collections.sort(sqlAccountBooks, new AccountBookComparator(orderRules));
		}
		//给本地账本排序
		if (localAccountBookOrderJA != null) {
			List<String> orderRules = new ArrayList<String>(localAccountBookOrderJA.length());
			for (int i = 0, size = localAccountBookOrderJA.length(); i < size; i++) {
				orderRules.add(localAccountBookOrderJA.optString(i));
			}
			Collections.sort(localAccountBooks, new AccountBookComparator(orderRules));
		}

	}

	@Override
	public void onTargetSelected(NavTransCopyToActivity.LoadResult loadResult) {
		// A null result comes from a load that threw AccountBookException; the screen then closes.
		if (loadResult == null) {
			finish();
			return;
		}

		copyData = loadResult;
		bindAccountBooks();
	}

	/**
	 * Ranks books by where their group appears in keys, with unlisted groups after listed ones.
	 * With keys [g2, g1], a g2 book (index 0) sorts before a g1 book (index 1), and an unlisted
	 * book goes after both.
	 */
	public static class AccountBookComparator implements Comparator<AccountBookVo>, Serializable {
		private List<String> keys;


		private AccountBookComparator(List<String> keys) {
			this.keys = keys;
		}

		@Override
		public int compare(AccountBookVo account1, AccountBookVo account2) {
			int index1 = keys.indexOf(account1.getGroup());
			int index2 = keys.indexOf(account2.getGroup());
			// Two unlisted books compare equal, so the stable sort leaves them in their original
			// order.
			if (index1 == -1 && index2 == -1) {
				return 0;
			}
			// Only the second book is unlisted, so the first one goes ahead of it.
			if (index2 == -1) {
				return -1;
			} else if (index1 == -1 || index1 > index2) {
				return 1;
			} else if (index1 < index2) {
				return -1;
			} else {
				return 0;
			}
		}


	}

	/**
	 * Static route that LoadTask uses to run the sort on the enclosing activity.
	 */
	public static void sortAccountBookLists4A(NavTransCopyToActivityV12 navTransCopyToActivityV12, List<AccountBookVo> sqlAccountBooks, List<AccountBookVo> loclaBooks) {
		navTransCopyToActivityV12.sortAccountBooks4A(sqlAccountBooks, loclaBooks);
	}


	//-----------------------------------------Inner Class---------------------------------------

	/**
	 * 加载账本列表和所选流水
	 */
	public class LoadTask extends IOAsyncTask<Void, Void, NavTransCopyToActivity.LoadResult> {
		/**
		 * Weak, so a finished activity can be collected while the load is still running.
		 */
		public WeakReference<NavTransCopyListener> activityRef;
		public long[] selectedIds;

		public LoadTask(NavTransCopyListener activity, long[] selectedIds) {
			activityRef = new WeakReference<>(activity);
			// Cloned so later changes to the caller's array do not change which ids get loaded.
			this.selectedIds = selectedIds.clone();
		}

		@Override
		public NavTransCopyToActivity.LoadResult doInBackground(Void... voids) {
			NavTransCopyToActivity.LoadResult loadResult = null;
			try {
				loadResult = loadData(selectedIds);
			} catch (AccountBookException e) {
				LogHelper.logCaught("流水", "trans", "V12NavTransCopyToActivity", e);
			}
			return loadResult;
		}

		/**
		 * @param selectedIds
		 * @return load data and return to onPostExecute(result)
		 */
		public final NavTransCopyToActivity.LoadResult loadData(long[] selectedIds) throws AccountBookException {
			ServiceRegistry serviceRegistry = ServiceRegistry.getDefault();
			List<AccountBookVo> loclaBooks = AccountBookService.getLocalBooks();
			List<AccountBookVo> sqlAccountBooks = AccountBookService.getSyncBooks();
			AccountBookVo currentAccountBook = AccountBookManager.getInstance().getCurrentBook();
			LinkedList<AccountBookVo> accountBooks = new LinkedList<AccountBookVo>();
			accountBooks.add(currentAccountBook);
			sortAccountBookLists4A(NavTransCopyToActivityV12.this, sqlAccountBooks, loclaBooks);
			for (AccountBookVo cloudBook : sqlAccountBooks) {
				if (!accountBooks.contains(cloudBook))
					accountBooks.add(cloudBook);
			}

			for (AccountBookVo localBook : loclaBooks) {
				if (!accountBooks.contains(localBook))
					accountBooks.add(localBook);
			}
			List<TransactionVo> transactions = serviceRegistry.getTransactionService().queryTransactionsByIdArray(selectedIds);
			NavTransCopyToActivity.LoadResult loadResult = new NavTransCopyToActivity.LoadResult();
			loadResult.accountBooks = accountBooks;
			Collections.sort(transactions);
			loadResult.transactions = transactions;

			return loadResult;
		}

		@Override
		public void onPostExecute(NavTransCopyToActivity.LoadResult loadResult) {
			// Drops the result when the activity has been collected.
			NavTransCopyListener activity = activityRef.get();
			if (activity == null) {
				return;
			}

			activity.onTargetSelected(loadResult);
		}
	}


	/**
	 * Shows one row per book and reports taps by position; it keeps its own list rather than the
	 * caller's.
	 */
	public static class AccountBookAdapter extends RecyclerView.Adapter<AccountBookViewHolder> {
		public LinkedList<AccountBookVo> accountBooks = new LinkedList<>();
		public BookSelectListener itemClickListener;

		@Override
		public void onBindViewHolder(AccountBookViewHolder holder, final int position) {
			String account4ABookName = accountBooks.get(position).getAccountBookName();
			holder.nameView.setText(account4ABookName);
			// Row 0 shows the current-book marker, matching loadData putting the current book
			// first.
			if (position == 0) {
				holder.currentView.setVisibility(View.VISIBLE);
			} else {
				holder.currentView.setVisibility(View.GONE);
			}
			// The listener captures the position at bind time and passes it on, and that position
			// indexes copyData.accountBooks in the activity.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onBookClick(position);
					}
				}
			});
		}

		@Override
		public AccountBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_data_copy_list_item_layout, parent, false);
			return new AccountBookViewHolder(view);
		}

		/**
		 * 保存列表的拷贝，不与调用方共用同一个列表
		 */
		@SuppressWarnings("unchecked")
		public void setAccountBooks(LinkedList<AccountBookVo> accountBooks) {
			// LinkedList.clone is shallow: the list is new, but the book objects are shared with
			// the caller.
			this.accountBooks = (LinkedList<AccountBookVo>) accountBooks.clone();

			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return accountBooks.size();
		}

		public void setBookSelectListener(BookSelectListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

	}

	/**
	 * Holds the book name view and the current-book marker for one row.
	 */
	public static class AccountBookViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public TextView currentView;

		public AccountBookViewHolder(View itemView) {
			super(itemView);

			nameView = (TextView) itemView.findViewById(R.id.name_tv);
			currentView = (TextView) itemView.findViewById(R.id.current_tv);
		}
	}


	/**
	 * Copies each selected transaction in the background, either within one book or into another,
	 * and reports to a weakly held listener. It returns false to stop at the first hard failure;
	 * failCount records failed fund or stock inserts in the cross-book path without stopping the
	 * loop.
	 */
	public class CopyTask extends AsyncBackgroundTask<Void, Integer, Boolean> {
		public WeakReference<ProgressDialog2> progressDialogRef;

		public final long[] selectedIds;
		public final AccountBookVo sourceAccountBook;
		public final AccountBookVo targetAccountBook;
		public WeakReference<CopyResultListener> resultListenerRef;
		/**
		 * Reset in onPreExecute, raised only by failed fund or stock inserts in the cross-book
		 * path, and passed to the listener as the count.
		 */
		public int failCount;


		public CopyTask(long[] selectedIds, AccountBookVo sourceAccountBook, AccountBookVo targetAccountBook, CopyResultListener resultListener) {
			this.selectedIds = selectedIds.clone();
			this.sourceAccountBook = sourceAccountBook;
			this.targetAccountBook = targetAccountBook;
			resultListenerRef = new WeakReference<>(resultListener);
		}

		@Override
		public Boolean doInBackground(Void... params) {
			if (selectedIds == null || selectedIds.length == 0) {
				return false;
			}

			if (isCancelled()) {
				return false;
			}

			// These services come from the default book; sqliteAccountSc is the target book's
			// store, used to find the loan counterpart by name and type.
			TransactionDao oldLoanDao = BookServiceHolder.getDefault().getLoanService();
			TradingEntityStore sqliteAccountSc = TransDaoFactory.getInstance(targetAccountBook.getOpenOptions()).getCorporationDao();

			TransactionQuery sourceService = ServiceRegistry.getDefault().getTransactionService();
			InvestAccountDao fundTransactionService = BookServiceHolder.getDefault().getFundTransactionService();

			LongIdRegistry idRegistry = LongIdRegistry.getInstance();
			// Cleared at the start of every run; only the same-book path adds the new ids to it.
			idRegistry.clearIds();

			//不同账本间的复制
			if (!sourceAccountBook.equals(targetAccountBook)) {
				TransactionQuery targetService = ServiceRegistry.getInstance(targetAccountBook).getTransactionService();
				for (int i = 0; i < selectedIds.length; i++) {
					// Reported before each item, so four items give 0, 25, 50 and 75, with 100
					// sent after the loop.
					publishProgress((int) ((float) i / selectedIds.length * 100));
					long transId = selectedIds[i];
					if (isCancelled()) {
						return false;
					}

					final boolean isLastTime = i == selectedIds.length - 1;
					TransactionVo trans = sourceService.findTransactionById(transId);
					// Copies any photo into the target book under a new file name before the
					// record is remapped.
					trans = NavTransCopyToActivityV12.copyTransaction(sourceAccountBook, targetAccountBook, trans);
					trans.setSourceKey("");

					//把账户、分类、商家、项目和成员对应到目标账本
					AccountVo copiedAccount = AccountCopier.copyAccount(trans.getAccount(), sourceAccountBook, targetAccountBook);
					if (copiedAccount == null) {
						return false;
					}
					trans.setAccount(copiedAccount);
					AccountVo toAccount = trans.getToAccount();
					if (toAccount != null) {
						trans.setToAccount(AccountCopier.copyAccount(toAccount, sourceAccountBook, targetAccountBook));
					}
					CategoryVo category = trans.getCategory();
					// A missing category or one with id 0 becomes the empty category instead of
					// being copied.
					if (category != null && category.getId() != 0) {
						CategoryVo newCategory = AccountCopier.copyCategory(category, targetAccountBook);
						if (newCategory == null) {
							return false;
						}
						trans.setCategory(newCategory);
					} else {
						trans.setCategory(CategoryVo.emptyCategory());
					}
					CorporationVo corporation = trans.getCorporation();
					// The same rule holds for corporation, project and member: valid ones are
					// copied by name and id, and a null mapping result ends the copy.
					if (corporation != null && corporation.isValid()) {
						CorporationVo newCorporation = AccountCopier.copyCorporation(corporation.getName(), corporation.getId(), targetAccountBook);
						if (newCorporation == null) {
							return false;
						}
						trans.setCorporation(newCorporation);
					} else {
						trans.setCorporation(CorporationVo.emptyCorporation());
					}
					ProjectVo project = trans.getProject();
					if (project != null && project.isValid()) {
						ProjectVo newProject = AccountCopier.copyProject(project.getName(), project.getId(), targetAccountBook);
						if (newProject == null) {
							return false;
						}
						trans.setProject(newProject);
					} else {
						trans.setProject(ProjectVo.emptyProject());
					}
					ProjectVo member = trans.getMember();
					if (member != null && member.isValid()) {
						ProjectVo newMember = AccountCopier.copyMember(member.getName(), member.getId(), targetAccountBook);
						if (newMember == null) {
							return false;
						}
						trans.setMember(newMember);
					} else {
						trans.setMember(ProjectVo.emptyMember());
					}

					long newTransId = 0;
					//基金交易
					if ((newTransId = fundTransactionService.getFundRecordId(transId)) != 0) {
						FundTransactionRecord fundTransactionRecord = fundTransactionService.getFundRecord(newTransId);
						if (fundTransactionRecord == null) {
							return false;
						}
						// The fund record is pointed at the mapped target-book account before it
						// is inserted there.
						fundTransactionRecord.setFundAccountId(trans.getAccount().getId());
						newTransId = BookServiceHolder.forBook(targetAccountBook).getFundTransactionService().addFundRecord(fundTransactionRecord, DeviceInfo.getAppName(),
								isLastTime);
						// A failed insert only increments failCount, so the loop moves on to the
						// next transaction.
						if (newTransId == 0) {
							failCount++;
						}
					} else {
						InvestDao stockService = BookServiceHolder.getDefault().getStockTransactionService();
						//股票交易
						if ((newTransId = stockService.getStockRecordId(transId)) != 0) {
							StockTransactionRecord sr = stockService.getStockRecord(newTransId);
							sr.setStockAccountId(trans.getAccount().getId());
							newTransId = BookServiceHolder.forBook(targetAccountBook).getStockTransactionService().addStockRecord(sr, DeviceInfo.getAppName());
							if (newTransId == 0) {
								failCount++;
							}
						} else {
							// Treated as a loan only when a summary exists, the loan type is
							// neither 5 nor 6, and TransHelper does not exclude it.
							PeriodRange dp = oldLoanDao.findTransactionSummary(transId);
							//判断是否为借贷款交易
							if (dp != null && trans.getLoanType() != 5 && trans.getLoanType() != 6 && !TransHelper.isExcludedLoanType(trans.getType(), trans.getLoanType())) {
								// The loan accounts stay the target-book ones mapped above. The local
								// account cache holds the current book's accounts, so none is swapped in.
								TransactionVo2 trans2 = AccountCopier.toLoanTransaction(sourceService, trans);
								long beginTransId = dp.getPeriodStart();
								long endTransId = dp.getAccountBookId();
								// A period type of 0 is replaced by the value from a fresh summary
								// lookup.
								if (dp.getPeriodType() == 0) {
									dp.setPeriodType(oldLoanDao.findTransactionSummary(transId).getPeriodType());
								}
								int frequency = dp.getPeriodType();
								// Exactly one of the two ids must be nonzero, and it becomes
								// newTransId. Example: begin 42 with end 0 gives 42; if both are
								// zero or both are nonzero, the copy stops with false.
								if (beginTransId != 0 && endTransId == 0) {
									newTransId = endTransId = beginTransId;
								} else if (beginTransId == 0 && endTransId != 0) {
									newTransId = endTransId;
								} else {
									return false;
								}
								//查找或新增借贷的账户
								long accountId = 0;
								// The counterpart's title and type come from the source book; a
								// target entry with the same name and type is reused, otherwise a
								// new one is inserted, and an insert result of 0 stops the copy.
								AmountSummary accountDetailSummary = oldLoanDao.findTransaction(newTransId);
								int accountType = ServiceRegistry.getDefault().getCorporationService().findById(newTransId).getType();
								BookInfo account = sqliteAccountSc.findByNameAndType(accountDetailSummary.getTitle(), accountType);
								if (account == null) {
									accountId = ServiceRegistry.getInstance(targetAccountBook).getCorporationService()
									.insertCorporation(accountDetailSummary.getTitle(), accountType);

									if (accountId == 0)
										return false;
								} else {
									accountId = account.getId();
								}
								// The loan is written through the target book's loan service, and
								// a result of 0 stops the copy.
								if (BookServiceHolder.forBook(targetAccountBook).getLoanService()
										.insertTransactionChecked(accountId, trans2, frequency, DeviceInfo.getAppName(), isLastTime) == 0)
									return false;
							} else
								//类型为2、3、1000的交易
								if (trans.getType() == 2 || trans.getType() == 3 || trans.getType() == 1000) {
									if (AccountCopier.copyTransferTransaction(sourceService, targetService, i, selectedIds.length, trans) == 0)
										return false;
								} else {
									// Any other transaction is stamped with the device id and
									// saved through the target book's transaction service.
									trans.setFfrom(GlobalSettings.deviceId);
									newTransId = targetService.saveTransactionRecord(trans, trans.getType(), DeviceInfo.getAppName(), true, isLastTime);
									if (newTransId == 0)
										return false;
								}
						}
					}
				}

				//通知数据更新
				EventBus.post(targetAccountBook.getGroup(), "updateAccount");
			} else {
				//同一个账本下的复制
				for (int i = 0; i < selectedIds.length; i++) {
					if (isCancelled()) {
						return false;
					}

					final boolean isLastTime = (i == selectedIds.length - 1);
					// Reported after each item, so four items give 25, 50, 75 and 100.
					publishProgress((int)((i + 1) / (float)(selectedIds.length) * 100));
					long transId = selectedIds[i];
					TransactionVo trans = sourceService.findTransactionById(transId);
					trans = NavTransCopyToActivityV12.copyTransaction(sourceAccountBook, targetAccountBook, trans);

					trans.setSourceKey("");
					long newTransId = 0;
					//基金交易
					if ((newTransId = fundTransactionService.getFundRecordId(transId)) != 0) {
						newTransId = fundTransactionService.addFundRecord(fundTransactionService.getFundRecord(newTransId), DeviceInfo.getAppName(),
								isLastTime);
						if (newTransId == 0) {
							return false;
						}
						idRegistry.addId(newTransId);
					} else {
						InvestDao stockService = BookServiceHolder.getDefault().getStockTransactionService();
						//股票交易
						if ((newTransId = stockService.getStockRecordId(transId)) != 0) {
							StockTransactionRecord sr = stockService.getStockRecord(newTransId);
							newTransId = stockService.addStockRecord(sr, DeviceInfo.getAppName());
							if (newTransId == 0) {
								return false;
							}
							idRegistry.addId(newTransId);
						} else {
							PeriodRange dp = oldLoanDao.findTransactionSummary(transId);
							//判断是否为借贷款交易
							if (dp != null && trans.getLoanType() != 5 && trans.getLoanType() != 6 && !TransHelper.isExcludedLoanType(trans.getType(), trans.getLoanType())) {
								long beginTransId = dp.getPeriodStart();
								long endTransId = dp.getAccountBookId();
								if (dp.getPeriodType() == 0) {
									dp.setPeriodType(oldLoanDao.findTransactionSummary(transId).getPeriodType());
								}
								int frequency = dp.getPeriodType();
								TransactionVo2 trans2 = AccountCopier.toLoanTransaction(sourceService, trans);
								// The loan's from and to accounts are swapped for the cached ones
								// with the same id whenever the cache has them.
								if (trans2.getFromAccount() != null) {
									AccountVo account = findLocalAccount(trans2.getFromAccount().getId());
									if (account != null)
										trans2.setFromAccount(account);
								}

								if (trans2.getToAccount() != null) {
									AccountVo account = findLocalAccount(trans2.getToAccount().getId());
									if (account != null)
										trans2.setToAccount(account);
								}
								if (beginTransId != 0 && endTransId == 0) {
									newTransId = endTransId = beginTransId;
								} else if (beginTransId == 0 && endTransId != 0) {
									newTransId = endTransId;
								} else {
									return false;
								}
								// The nonzero begin or end id is passed straight in as the
								// counterpart here, with no name-and-type lookup as in the
								// cross-book path.
								newTransId = oldLoanDao.insertTransactionChecked(newTransId, trans2, frequency, DeviceInfo.getAppName(), isLastTime);
								if (newTransId == 0)
									return false;

								idRegistry.addId(newTransId);
							} else
								//类型为2、3、1000的交易
								if (trans.getType() == 2 || trans.getType() == 3 || trans.getType() == 1000) {
									// The source service acts as both source and target because
									// the copy stays in the same book.
									if ((newTransId = AccountCopier.copyTransferTransaction(sourceService, sourceService, i, selectedIds.length, trans)) == 0)
										return false;
									idRegistry.addId(newTransId);
								} else {
									trans.setFfrom(GlobalSettings.deviceId);
									newTransId = sourceService.saveTransactionRecord(trans, trans.getType(), DeviceInfo.getAppName(), true, isLastTime);
									if (newTransId == 0)
										return false;
									idRegistry.addId(newTransId);
								}
						}
					}
				}

				//通知数据更新
				EventBus.post(sourceAccountBook.getGroup(), "updateAccount");
			}
			// Sent after the loop so the dialog shows full progress before it closes.
			publishProgress(100);

			//其他账本，复制图标资源
			if (!sourceAccountBook.equals(targetAccountBook)) {
				// Icon files are copied only between different books, after all transaction data
				// is written.
				BasicDataIconHelper.copyIconFiles(PhotoFileManager.getInstance(sourceAccountBook).getBasicIconDirPath(), PhotoFileManager.getInstance(targetAccountBook).getBasicIconDirPath());
			}

			// A run that reaches this line reports false only when failCount is above zero.
			return failCount > 0 ? false : true;
		}


		@Override
		public void onPreExecute() {
			// Runs on the main thread before the work, so the dialog must be attached through
			// setProgressDialog before execute.
			ProgressDialog2 progressDialog = getProgressDialog();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			failCount = 0;
		}

		public final ProgressDialog2 getProgressDialog() {
			if (progressDialogRef != null) {
				return progressDialogRef.get();
			}
			return null;
		}

		@Override
		public void onCancelledWithResult(Boolean success) {
			ProgressDialog2 pd = getProgressDialog();
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (resultListenerRef.get() != null)
				resultListenerRef.get().onCopyFinished(false, false, 0, sourceAccountBook.equals(targetAccountBook));
		}

		@Override
		public void onPostExecute(Boolean success) {
			ProgressDialog2 pd = getProgressDialog();
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			CopyResultListener listener = resultListenerRef.get();
			if (listener != null) {
				listener.onCopyFinished(success, true, failCount, sourceAccountBook.equals(targetAccountBook));
			}

		}

		@Override
		public void onProgressUpdate(Integer... values) {
			int i = values[0];
			ProgressDialog2 pd = getProgressDialog();
			if (pd != null) {
				// Progress values from 0 to 100 are scaled to a fraction from 0 to 1 for the
				// dialog.
				pd.setProgress(i / 100.f);
			}
		}

		/**
		 * Held weakly, like the listener, so the task does not keep the dialog alive.
		 */
		public void setProgressDialog(ProgressDialog2 progressDialog) {
			progressDialogRef = new WeakReference<ProgressDialog2>(progressDialog);
		}
	}

	public interface BookSelectListener {
		void onBookClick(int position);
	}

	public interface CopyResultListener {
		void onCopyFinished(boolean success, boolean completed, int count, boolean copyToIntoBook);
	}

	/**
	 * Returns the same object it receives, after copying its attachment.
	 */
	public static TransactionVo copyTransaction(AccountBookVo sourceAccountBook, AccountBookVo targetAccountBook, TransactionVo trans) {
		trans = copyTransactionAttachments(sourceAccountBook, targetAccountBook, trans);
		return trans;
	}

	public static TransactionVo copyTransactionAttachments(AccountBookVo sourceAccountBook, AccountBookVo targetAccountBook, TransactionVo trans) {
		//Transaction Image复制

		String imageName = trans.getPhotoName();
		// Without a photo the copy is marked as not uploaded, and no file is touched.
		if (TextUtils.isEmpty(imageName)) {
			trans.setPhotoUploaded(false);
		} else {
			// A new name is used even within one book, so the copy and the original point to
			// separate files.
			String newImageName = PhotoFileManager.newPhotoName();
			trans.setPhotoName(newImageName);
			File sourcePhoto = new File(PhotoFileManager.getInstance(sourceAccountBook).getExistingBaseDir(imageName));
			File targetPhoto = new File(PhotoFileManager.getInstance(targetAccountBook).getExistingBaseDir(newImageName));

			try {
				FileUtils3.copyFile(sourcePhoto, targetPhoto);
				trans.setPhotoUploaded(true);
			} catch (Exception e) {
				trans.setPhotoName("");
				trans.setPhotoUploaded(false);
			}
		}
		return trans;
	}



}
