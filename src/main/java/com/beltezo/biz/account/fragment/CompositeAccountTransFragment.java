/*
 * Shows the transactions of one account, or of a root account together with its sub-accounts, as
 * an expandable grouped list under a header with balance, inflow, outflow and the active filter
 * conditions. A load starts in onViewCreated, or through loadIfReady when the fragment becomes
 * visible or a transaction broadcast arrives. loadTransactions queries transactions on an io
 * thread, computes totals and per-transaction running balances, and groups the rows into a new
 * TransactionSectionAdapter. On the main scheduler, updateDataProvider installs that adapter and
 * bindSummary fills the header, in that order. The background steps mutate fields shared with the
 * UI thread. accountVo, a public field, must be set or restored from saved state before any load
 * does anything.
 */
package com.beltezo.biz.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.account.activity.SubTransAccountActivityV12;
import com.beltezo.biz.supertransactiontemplate.adapter.SuperTransAdapter;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.invest.SuperTransGroupVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.SuperTransactionFilterConditionsItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BalanceCalculator;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import io.reactivex.disposables.Disposable;
import unnamed.EventTracker6;
import io.reactivex.functions.Function;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.ThrowingConsumer;
import unnamed.TransFilterSummary;
import unnamed.TransGroupItem;
import unnamed.TransNavUtils;
import unnamed.TransactionFilter2;
import unnamed.TransactionGroupData;
import unnamed.TransactionListItem;
import unnamed.TransactionSectionAdapter;

/**
 * Listens for taps on the filter toolbar and for group expand/collapse events, which it uses to
 * keep at most one group open at a time.
 */
public class CompositeAccountTransFragment extends BaseObserverFragment implements View.OnClickListener, RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener {
	public View rootView3;
	public TextView balanceTv;
	public TextView balanceLabelTv;
	public TextView totalInflowTv;
	public TextView totalOutflowTv;
	public LinearLayout filterConditionContainer;
	public LinearLayout filterOpenCloseLayout;
	public TextView filterDescriptionTv;
	public TextView filterOpenCloseTv;
	public ImageView filterOpenCloseIv;
	public LinearLayout filterDetailContainer;
	public SuperTransactionFilterConditionsItemView transTypeFilterView;
	public SuperTransactionFilterConditionsItemView timeFilterView;
	public SuperTransactionFilterConditionsItemView categoryFilterView;
	public SuperTransactionFilterConditionsItemView accountFilterView;
	public SuperTransactionFilterConditionsItemView projectFilterView;
	public SuperTransactionFilterConditionsItemView memberFilterView;
	public SuperTransactionFilterConditionsItemView corporationFilterView;
	public SuperTransactionFilterConditionsItemView memoFilterView;
	public SuperTransactionFilterConditionsItemView moneyFilterView;
	public TextView filterEditTv;
	public LinearLayout listEmptyTips;

	public RecyclerView recyclerView;
	public RecyclerView.LayoutManager layoutManager;
	public RecyclerViewExpandableItemManager expandableItemManager;
	public SwipeConfig swipeManager;
	public SwipeManager dragManager;
	public RecyclerView.Adapter wrappedAdapter;
	// 当前展开的分组位置
	public int expandedGroupPosition = 0;
	public SuperTransAdapter transAdapter;
	public TransactionSectionAdapter dataProvider;
	/**
	 * Holds the running load so that a new load, or onDestroyView, can cancel it before its result
	 * reaches the views.
	 */
	public Disposable loadDisposable;
	/**
	 * Serializes loads that overlap on different io threads, since a disposed load may still be
	 * running when the next one starts and both write transactions, totals, categoryNameMap and
	 * the balance map.
	 */
	private final Object loadLock = new Object();
	public AccountVo accountVo;
	/**
	 * Derived from totalInflow and totalOutflow in calculateTotals and copied into each
	 * FilterConfig; it keeps its previous value when the account has no group.
	 */
	public double balance;
	public double totalInflow;
	public double totalOutflow;
	/**
	 * Created lazily by updateFilterAccountIds, which also rewrites its account ids on every
	 * reload.
	 */
	public TransFilterVo transFilterVo;
	/**
	 * Cached query result, reused as-is when loadTransactions(false) runs.
	 */
	public List<TransactionVo> transactions;
	public boolean filterVisible; // filter行是否可见
	/**
	 * Copied into the BalanceCalculator each time the view is created.
	 */
	public boolean summaryVisible;

	/**
	 * Passed both to TransactionFilter2 for grouping and to the adapter's display mode, and saved
	 * with the instance state.
	 */
	public int filterType = 7;
	public Map<Long, String> categoryNameMap = new HashMap<>();
	public boolean filterExpanded; //流水筛选工具条是否展开
	public BalanceCalculator balanceCalculator;
	/**
	 * Passed to the adapter as its complete mode on every data update.
	 */
	public boolean showZeroAmount;
	public boolean viewCreated; //所在Fragment的onViewCreated方法是否调用过
	public boolean userVisible6; //Fragment对用户是否可见
	/**
	 * Set to true whenever a result is delivered, which blocks loadIfReady; only a transaction
	 * broadcast sets it back to false.
	 */
	public boolean needsRefresh;

	/**
	 * Read from the settings in onViewCreated and copied into each new data provider.
	 */
	public int dateSortType = 1;

	public interface Placeholder2 {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated only once and then returned on later calls, so the views,
		// adapters and listeners are not rebuilt. bindViews must run first, because
		// initRecyclerView and initListeners use the views it looks up.
		if (rootView3 == null) {
			rootView3 = inflater.inflate(R.layout.composite_account_trans_fragment, container, false);
			bindViews();
			initRecyclerView();
			initListeners();
		}
		return rootView3;
	}

	@Override
	public void onDestroyView() { // 实现暂停或删除加载任务
		super.onDestroyView();
		// Cancelling here stops a pending result from being bound after the view is gone, and
		// clearing viewCreated makes loadIfReady ignore later triggers until the view is created
		// again.
		disposeLoad();
		viewCreated = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the account and filterType survive recreation; transFilterVo is rebuilt from the
		// account on the next reload.
		outState.putParcelable("accountVo", accountVo);
		outState.putInt("filterType", filterType);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restored values overwrite whatever was set on the fields before recreation.
		if (savedInstanceState != null) {
			accountVo = (AccountVo) savedInstanceState.getParcelable("accountVo");
			filterType = savedInstanceState.getInt("filterType");
		}

		viewCreated = true;
		// A fresh calculator is built for the current account before the load, because the first
		// map step resets it and fills its balance map.
		balanceCalculator = new BalanceCalculator(accountVo);
		balanceCalculator.setSummaryVisible(summaryVisible);
		dateSortType = ServiceRegistry.getInstance().getSettingService().getDateSortType();
		// This load runs whether or not the fragment is currently visible to the user.
		loadTransactions(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible6 = isVisibleToUser;
		// A load starts here only when the view exists, the fragment is visible and no result has
		// been delivered since the last broadcast.
		loadIfReady();
	}

	public final void bindViews() {
		balanceTv = rootView3.findViewById(R.id.balance_tv);
		balanceLabelTv = rootView3.findViewById(R.id.balance_label_tv);
		totalInflowTv = rootView3.findViewById(R.id.total_inflow_tv);
		totalOutflowTv = rootView3.findViewById(R.id.total_outflow_tv);
		filterConditionContainer = rootView3.findViewById(R.id.filter_condition_container_ly);
		filterOpenCloseLayout = rootView3.findViewById(R.id.filter_condition_open_close_ly);
		filterDescriptionTv = rootView3.findViewById(R.id.filter_description_tv);
		filterOpenCloseTv = rootView3.findViewById(R.id.filter_condition_open_close_tv);
		filterOpenCloseIv = rootView3.findViewById(R.id.filter_condition_open_close_iv);
		filterDetailContainer = rootView3.findViewById(R.id.filter_detail_container_ly);
		transTypeFilterView = rootView3.findViewById(R.id.trans_type_filter_view);
		timeFilterView = rootView3.findViewById(R.id.time_filter_view);
		categoryFilterView = rootView3.findViewById(R.id.category_filter_view);
		accountFilterView = rootView3.findViewById(R.id.account_filter_view);
		projectFilterView = rootView3.findViewById(R.id.project_filter_view);
		memberFilterView = rootView3.findViewById(R.id.member_filter_view);
		corporationFilterView = rootView3.findViewById(R.id.corporation_filter_view);
		memoFilterView = rootView3.findViewById(R.id.memo_filter_view);
		moneyFilterView = rootView3.findViewById(R.id.money_filter_view);
		filterEditTv = rootView3.findViewById(R.id.filter_condition_edit_tv);
		listEmptyTips = rootView3.findViewById(R.id.list_view_empty_tips);
		recyclerView = rootView3.findViewById(R.id.recycler_view);
	}

	public final void initListeners() {
		filterOpenCloseLayout.setOnClickListener(this);
		filterEditTv.setOnClickListener(this);
	}

	public final void initRecyclerView() {
		expandableItemManager = new RecyclerViewExpandableItemManager(null);
		//事件监听
		expandableItemManager.setOnGroupExpandListener(this);
		expandableItemManager.setOnGroupCollapseListener(this);

		//拖曳管理 & 触摸管理的初始化
		swipeManager = new SwipeConfig();
		swipeManager.setInterceptVerticalScrolling(true);
		swipeManager.setEnabled(true);
		dragManager = new SwipeManager();

		// 适配器
		dataProvider = new TransactionSectionAdapter();
		transAdapter = new SuperTransAdapter(hostActivity, expandableItemManager, dataProvider);
		// On a highlighted row, a tap only clears the highlight; on any other row it opens the
		// transaction. The adapter is redrawn either way.
		transAdapter.setChildClickListener(new SuperTransAdapter.OnChildClickListener() {
			@Override
			public void onChildClick(View view, int groupPosition, int childPosition) {
				TransactionListItem child = dataProvider.getChild(groupPosition, childPosition);
				// Returns without action when the provider has no child at these positions.
				if (child == null) {
					return;
				}
				if (child.isHighlighted()) {
					child.setHighlighted(false);
				} else {
					TransactionVo transactionVo = child.getTransaction();
					TransNavUtils.openTransaction(hostActivity, transactionVo);
				}
				transAdapter.notifyDataSetChanged();
			}
		});
		// Dispatches copy, edit-menu or delete according to which action view was tapped, passing
		// the transaction id, type and loan type; other view ids do nothing.
		transAdapter.setActionListener(new SuperTransAdapter.OnItemActionListener() {
			@Override
			public void onItemAction(View view, int groupPosition, int childPosition) {
				TransactionListItem child = dataProvider.getChild(groupPosition, childPosition);
				if (child == null) {
					return;
				}
				TransactionVo transactionVo = child.getTransaction();
				long id = transactionVo.getId();
				int type = transactionVo.getType();
				int loanType = transactionVo.getLoanType();
				if (view.getId() == R.id.item_copy) {
					TransNavUtils.copyTransaction(hostActivity, id, type, loanType);
				} else if (view.getId() == R.id.item_edit) { //编辑
					TransNavUtils.showTransactionMenu(hostActivity, id, type, loanType);
				} else if (view.getId() == R.id.item_delete) {
					TransNavUtils.deleteTransaction(id, loanType);
				}
			}

			@Override
			public void onExpandReady() {
				// Schedules a reset of dragManager 300 ms after the adapter reports that expansion
				// is ready.
				dragManager.scheduleReset(300L);
			}
		});

		// The expandable wrapper is applied first and the dragManager wrapper goes around it, so
		// the RecyclerView receives the outermost adapter.
		wrappedAdapter = expandableItemManager.createWrappedAdapter(transAdapter);
		wrappedAdapter = dragManager.createWrappedAdapter(wrappedAdapter);

		LinearLayoutManager llm = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
		layoutManager = llm;
		recyclerView.setLayoutManager(llm);
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setHasFixedSize(false);
		// With no item animator, notifyDataSetChanged and group changes redraw without animation.
		recyclerView.setItemAnimator(null);

		//事件注册
		swipeManager.attachRecyclerView(recyclerView);
		dragManager.attachRecyclerView(recyclerView);
		expandableItemManager.attachRecyclerView(recyclerView);
	}

	@Override
	public void onClick(View v) {
		// Toggles the filter toolbar using the same two view states that bindSummary applies from
		// filterExpanded.
		if (v.getId() == R.id.filter_condition_open_close_ly) {
			EventTracker6.logClickEvent("账户详情页_流水筛选工具条");
			filterExpanded = !filterExpanded;
			if (filterExpanded) {
				filterDescriptionTv.setVisibility(View.INVISIBLE);
				filterOpenCloseTv.setText(BaseApplication.application.getString(R.string.SuperTransAdapter_res_id_0));
				filterOpenCloseIv.setImageResource(R.drawable.super_trans_rotate_up_icon);
				filterDetailContainer.setVisibility(View.VISIBLE);
			} else {
				filterDescriptionTv.setVisibility(View.VISIBLE);
				filterOpenCloseTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_352));
				filterOpenCloseIv.setImageResource(R.drawable.super_trans_rotate_down_icon);
				filterDetailContainer.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.filter_condition_edit_tv) {
			// This cast assumes the host activity is a SubTransAccountActivityV12; with any other
			// host it throws ClassCastException.
			if (getActivity() != null) {
				((SubTransAccountActivityV12)getActivity()).openFilter();
			}
		}
	}

	public final void disposeLoad() {
		if (loadDisposable != null && !loadDisposable.isDisposed()) {
			loadDisposable.dispose();
		}
	}

	public final void loadTransactions(final boolean reload) {
		// Cancels the previous load first so that an older result cannot overwrite a newer one;
		// this also happens when the account is null.
		disposeLoad();

		if (accountVo == null) {
			return;
		}

		loadDisposable =  Observable 
				.create(new ObservableOnSubscribe<List<TransactionVo>>() {
					@Override
					public void subscribe(ObservableEmitter<List<TransactionVo>> emitter) throws Exception {
						// onNext runs both map steps on this thread, so the lock covers the whole load.
						synchronized (loadLock) {
							// Skips all work if this load was cancelled before it acquired the
							// lock.
							if (emitter.isDisposed()) {
								return;
							}
							//加载交易记录
							if (reload || transactions == null) {
								updateFilterAccountIds();
								transactions = queryTransactions(transFilterVo);
							}
							// The second map step reads the transactions field rather than this
							// emitted value, so both refer to the same list only while no other
							// load replaces the field.
							emitter.onNext(transactions);
							emitter.onComplete();
						}
					}
				})
				.map(new Function<List<TransactionVo>, TransactionSectionAdapter.FilterConfig>() {
					@Override
					public TransactionSectionAdapter.FilterConfig apply(List<TransactionVo> accountBooks) throws Exception {
							//第一步加载summary信息
						if (reload) {
							// 统计收入、支出金额
							calculateTotals(accountBooks);

							// 重置BalanceCalculator，并写入每条流水的余额
							balanceCalculator.reset();
							balanceCalculator.setBalanceMap(buildBalanceMap(accountBooks));
						}

						// Combines the numbers for the header with the filter description texts;
						// bindSummary reads all of it on the main thread.
						TransactionSectionAdapter.FilterConfig model = new TransactionSectionAdapter.FilterConfig();
						model.setBalance(balance);
						model.setTotalInflow(totalInflow);
						model.setTotalOutflow(totalOutflow);
						fillFilterDescription(model);

						return model;
					}
				})
				.map(new Function<TransactionSectionAdapter.FilterConfig, TransactionSectionAdapter>() {
					@Override
					public TransactionSectionAdapter apply(TransactionSectionAdapter.FilterConfig filterConfig) throws Exception {

						//第二步加载list
						// 加载数据
						if (reload) {
							// 分类名称
							loadCategoryNames();
						}
						// Groups the cached transactions using filterType, the account id, the
						// root flag and the category names; the resulting items and groups fill
						// the new provider.
						TransactionFilter2 transactionFilterAction = new TransactionFilter2(filterType, accountVo.getId(), accountVo.isRootAccount());
						TransactionGroupData  groupData = transactionFilterAction.filter(transactions, categoryNameMap);

						// 本地化数据
						String defaultCurrencyCode = ServiceRegistry.getInstance().getSettingService().getDefaultCurrencyCode();

						TransactionSectionAdapter model = new TransactionSectionAdapter();
						model.setItems(groupData.getItems());
						model.setCurrencyCode(defaultCurrencyCode);
						model.setDateSortType(dateSortType);
						model.setBalanceCalculator(balanceCalculator);

						// The empty flag set here is what bindSummary later reads through
						// dataProvider.isEmpty() to show or hide the empty-list tips.
						if (CollectionUtilsKt.isEmptyCollection(groupData.getGroups())) {
							model.setEmpty(true);
						} else {
							model.setEmpty(false);

							for (SuperTransGroupVo group : groupData.getGroups()) {
								model.addGroup(new TransGroupItem(group));
							}
						}
						model.setFilterConfig(filterConfig);
						return model;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(SchedulerProvider.getMainScheduler())
				.subscribe(new ThrowingConsumer<TransactionSectionAdapter>() {
					@Override
					public void accept(TransactionSectionAdapter model) throws Exception {
						// Resetting this means bindSummary always draws the filter toolbar
						// collapsed after a load.
						filterExpanded = false;
						// Blocks further visibility-triggered loads until a transaction broadcast
						// arrives.
						needsRefresh = true;

						if (model != null) {
							// updateDataProvider must run before bindSummary, because bindSummary
							// checks emptiness on the dataProvider field that this call replaces.
							updateDataProvider(model);
							bindSummary(model.getFilterConfig());
						}
					}
				}, new ThrowingConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Errors are only logged; the list and header keep showing the previous
						// data.
						LogHelper.logCaught("", "trans", "CompositeAccountTransFragment", throwable);
					}
				});
	}

	// 更新dataProvider
	public final void updateDataProvider(TransactionSectionAdapter dataProvider) {
		// When there is no adapter yet, the new provider is dropped and the field keeps the old
		// one.
		if (dataProvider == null || transAdapter == null) {
			return;
		}
		this.dataProvider = dataProvider;
		transAdapter.setSecondaryFilterId(accountVo.getId(), false);
		transAdapter.setDisplayMode(filterType);

		transAdapter.setCompleteMode(showZeroAmount);
		transAdapter.setDataProvider(this.dataProvider);

		// 重新展开之前展开的分组
		if (expandedGroupPosition != -1) {
			expandableItemManager.expandGroup(expandedGroupPosition);
		}
	}

	public final void loadIfReady() {
		// All three conditions must hold: the view exists, the fragment is visible to the user,
		// and no result has been delivered since the last broadcast.
		if (viewCreated && userVisible6 && !needsRefresh) {
			loadTransactions(true);
		}
	}

	@Override
	public void onReceive2(String action, Bundle extras) {
		// Each add, update or delete re-arms loading; it reloads now if the fragment is ready, or
		// otherwise on the next visible hint.
		if (action.equals("addTransaction") || action.equals("updateTransaction") || action.equals("deleteTransaction")) {
			needsRefresh = false;
			loadIfReady();
		}
	}

	@Override
	public String[] getSupportedKeys() {
		return new String[] {
				"addTransaction",
				"updateTransaction",
				"deleteTransaction"
		};
	}

	/**
	 * Passes every filter field positionally to the transaction service; filterVo must be
	 * non-null, which updateFilterAccountIds ensures before each call made here.
	 */
	public static List<TransactionVo> queryTransactions(TransFilterVo filterVo) {
		return ServiceRegistry.getInstance().getTransactionService().queryTransactions(filterVo.getTransTypes(),
				filterVo.getBeginTime(), filterVo.getEndTime(), filterVo.getCategoryIds(),
				filterVo.getSecondLevelCategoryIds(), filterVo.getAccountIds(), filterVo.getMemberIds(),
				filterVo.getProjectIds(), filterVo.getCorporationIds(), filterVo.getMemo(),
				filterVo.getMinAmount(), filterVo.getMaxAmount(), filterVo.getKeyword());
	}

	/**
	 * 为流水列表中的每条流水创建余额
	 *
	 * @param accountBooks 流水列表
	 */
	public final Map<Long, Double> buildBalanceMap(List<TransactionVo> accountBooks) {

		// Walks the list from its last element to its first, keeping a running total, and maps
		// each transaction id to the total after that transaction. Types 0 and 9 subtract the cost
		// and types 1, 8 and 10 add it. Type 3 subtracts and type 2 adds only for a root account
		// or when this account is the one involved. Other types leave the total unchanged but
		// still get an entry. Example: [income 50, expense 20] gives expense → -20, then income →
		// 30. A null list returns null.
		double bal = 0.0;
		Map<Long, Double> balMap = null;
		if (accountBooks != null) {
			balMap = new HashMap<>(accountBooks.size());
			for (int i = accountBooks.size() - 1; i >= 0; i--) {
				TransactionVo t = accountBooks.get(i);
				// The cost comes from BalanceCalculator.calculateCost, which is given the root
				// flag along with the transaction.
				double cost = BalanceCalculator.calculateCost(accountVo.isRootAccount(), t);
				switch (t.getType()) {
					case 0:
					case 9:
						bal -= cost;
						break;
					case 1:
					case 8:
					case 10:
						bal += cost;
						break;
					case 3:
						if (accountVo.isRootAccount() || t.getAccountVo().getId() == accountVo.getId()) {
							bal -= cost;
						}
						break;
					case 2:
						if (accountVo.isRootAccount() || t.getAnotherInAccountVo().getId() == accountVo.getId()) {
							bal += cost;
						}
						break;
					default:
						break;
				}
				balMap.put(t.getId(), bal);
			}
		}
		return balMap;
	}

	/**
	 * Sums inflow and outflow over the list, then derives the balance from them. For a root
	 * account, the currency cost is used whenever the transaction has one. For a non-root account,
	 * the plain cost is always used, and types 2 and 3 count only when this account is the
	 * receiving or the paying side.
	 */
	public final void calculateTotals(List<TransactionVo> accountBooks) {
		totalInflow = 0.0;
		totalOutflow = 0.0;

		boolean isRootAccount = accountVo.isRootAccount();
		for (int i = 0, len = accountBooks.size(); i < len; i ++) {
			TransactionVo t = accountBooks.get(i);
			boolean hasCurrencyCost = t.isHasCurrencyCost();
			switch (t.getType()) {
				// Type 2 counts as inflow and type 3 as outflow, matching how buildBalanceMap adds
				// and subtracts them.
				case 2:
					if (isRootAccount) {
						// 外币
						if (hasCurrencyCost) {
							totalInflow += t.getCurrencyCost();
							break;
						}
						// 本币
						totalInflow += t.getCost();
						break;
					}else{
						if(t.getAnotherInAccountVo().getId() == accountVo.getId()) {
							totalInflow += t.getCost();
						}
						break;
					}
				case 3:
					if (isRootAccount) {
						if (t.isHasCurrencyCost()) {
							totalOutflow += t.getCurrencyCost();
							break;
						}
						totalOutflow += t.getCost();
						break;
					}else{
						if(t.getAccountVo().getId() == accountVo.getId()) {
							totalOutflow += t.getCost();
						}
						break;
					}

				// Example: a type 0 transaction with currency cost 100 and cost 15 adds 100 to
				// outflow for a root account and 15 for any other account.
				case 0:
				case 9:
					//外币
					if (hasCurrencyCost && isRootAccount){
						totalOutflow += t.getCurrencyCost();
						break;
					}
					//本币
					totalOutflow += t.getCost();
					break;

				case 1:
				case 8:
				case 10:
					//外币
					if (hasCurrencyCost && isRootAccount){
						totalInflow += t.getCurrencyCost();
						break;
					}
					//本币
					totalInflow += t.getCost();
					break;
				default:
					break;
			}
		}

		// 顶层账户组类型为1时余额取反
		AccountGroupVo groupVo = accountVo.getAccountGroupVo();
		if (groupVo != null) {
			while(groupVo.getSubAccountGroup() != null){
				groupVo = groupVo.getSubAccountGroup();
			}
			int type = groupVo.getType();
			if (type == 1) {
				balance = -(totalInflow - totalOutflow);
			} else {
				balance = totalInflow - totalOutflow;
			}
		}
	}

	/**
	 * 加载所有分类管理名称
	 */
	public final void loadCategoryNames() {
		// The map is cleared before refilling so removed categories do not linger; a repeated
		// category id keeps the name of the last entry listed.
		if (categoryNameMap == null) {
			categoryNameMap = new HashMap<>();
		} else {
			categoryNameMap.clear();
		}
		for(CategoryVo category : ServiceRegistry.getInstance().getCategoryService().listCategories()) {
			categoryNameMap.put(category.getCategoryId(), category.getName());
		}
	}

	public final void bindSummary(TransactionSectionAdapter.FilterConfig config) {
		if (config == null) {
			return;
		}
		// Uses the same innermost-group walk as calculateTotals, so the label matches the sign
		// rule applied to the balance.
		AccountGroupVo accountGroupVo = accountVo.getAccountGroupVo();
		while (accountGroupVo != null && accountGroupVo.getSubAccountGroup() != null){
			accountGroupVo = accountGroupVo.getSubAccountGroup();
		}
		if (accountGroupVo != null && accountGroupVo.getType() == 1){
			balanceLabelTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_191));
		}else{
			balanceLabelTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_194));
		}
		balanceTv.setText(MoneyFormatUtil.formatMoneySigned(config.getBalance()));
		totalInflowTv.setText(MoneyFormatUtil.formatMoneySigned(config.getTotalInflow()));
		totalOutflowTv.setText(MoneyFormatUtil.formatMoneySigned(config.getTotalOutflow()));
		//过滤条件信息展现
		filterDescriptionTv.setText(config.getTitle());
		// Each condition row is hidden when its text is empty. The config fields feed the views in
		// this order: subtitle, start name, end name, account name, category name, project, corp,
		// tag and amount range go to the type, time, category, account, project, member,
		// corporation, memo and money rows.
		if (TextUtils.isEmpty(config.getSubtitle())) {
			transTypeFilterView.setVisibility(View.GONE);
		} else {
			transTypeFilterView.setVisibility(View.VISIBLE);
			transTypeFilterView.setFilterConditionLabel(BaseApplication.application.getString(R.string.SuperTransAdapter_res_id_1));
			transTypeFilterView.setFilterConditionNams(config.getSubtitle());
			transTypeFilterView.setFilterConditionItemDividerVisibility(false);
		}
		if (TextUtils.isEmpty(config.getStartName())) {
			timeFilterView.setVisibility(View.GONE);
		} else {
			timeFilterView.setVisibility(View.VISIBLE);
			timeFilterView.setFilterConditionLabel(BaseApplication.application.getString(R.string.trans_common_res_id_243));
			timeFilterView.setFilterConditionNams(config.getStartName());
		}
		if (TextUtils.isEmpty(config.getEndName())) {
			categoryFilterView.setVisibility(View.GONE);
		} else {
			categoryFilterView.setVisibility(View.VISIBLE);
			categoryFilterView.setFilterConditionLabel(BaseApplication.application.getString(R.string.trans_common_res_id_308));
			categoryFilterView.setFilterConditionNams(config.getEndName());
		}
		if (TextUtils.isEmpty(config.getAccountName())) {
			accountFilterView.setVisibility(View.GONE);
		} else {
			accountFilterView.setVisibility(View.VISIBLE);
			accountFilterView.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_5));
			accountFilterView.setFilterConditionNams(config.getAccountName());
		}
		if (TextUtils.isEmpty(config.getCategoryName())) {
			projectFilterView.setVisibility(View.GONE);
		} else {
			projectFilterView.setVisibility(View.VISIBLE);
			projectFilterView.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_13));
			projectFilterView.setFilterConditionNams(config.getCategoryName());
		}
		if (TextUtils.isEmpty(config.getProject())) {
			memberFilterView.setVisibility(View.GONE);
		} else {
			memberFilterView.setVisibility(View.VISIBLE);
			memberFilterView.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_15));
			memberFilterView.setFilterConditionNams(config.getProject());
		}
		if (TextUtils.isEmpty(config.getCorp())) {
			corporationFilterView.setVisibility(View.GONE);
		} else {
			corporationFilterView.setVisibility(View.VISIBLE);
			corporationFilterView.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_16));
			corporationFilterView.setFilterConditionNams(config.getCorp());
		}
		if (TextUtils.isEmpty(config.getTag())) {
			memoFilterView.setVisibility(View.GONE);
		} else {
			memoFilterView.setVisibility(View.VISIBLE);
			memoFilterView.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_17));
			memoFilterView.setFilterConditionNams(config.getTag());
		}
		if (TextUtils.isEmpty(config.getAmountRange())) {
			moneyFilterView.setVisibility(View.GONE);
		} else {
			moneyFilterView.setVisibility(View.VISIBLE);
			moneyFilterView.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_14));
			moneyFilterView.setFilterConditionNams(config.getAmountRange());
		}
		// The divider on the time row is shown only when the type row above it is also shown.
		if (TextUtils.isEmpty(config.getSubtitle())) {
			timeFilterView.setFilterConditionItemDividerVisibility(false);
		} else {
			timeFilterView.setFilterConditionItemDividerVisibility(true);
		}

		// When filterVisible is false, the whole filter container is hidden regardless of
		// filterExpanded.
		if (filterVisible){
			filterConditionContainer.setVisibility(View.VISIBLE);
			if (filterExpanded){
				filterDescriptionTv.setVisibility(View.INVISIBLE);
				filterOpenCloseTv.setText(BaseApplication.application.getString(R.string.SuperTransAdapter_res_id_0));
				filterOpenCloseIv.setImageResource(R.drawable.super_trans_rotate_up_icon);
				filterDetailContainer.setVisibility(View.VISIBLE);
			}else{
				filterDescriptionTv.setVisibility(View.VISIBLE);
				filterOpenCloseTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_352));
				filterOpenCloseIv.setImageResource(R.drawable.super_trans_rotate_down_icon);
				filterDetailContainer.setVisibility(View.GONE);
			}
		}else{
			filterConditionContainer.setVisibility(View.GONE);
		}
		// Reads the provider that updateDataProvider has just installed, so the tips reflect the
		// newly loaded groups.
		if(dataProvider.isEmpty()) {
			listEmptyTips.setVisibility(View.VISIBLE);
		} else {
			listEmptyTips.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据账户更新TransFilterVo中的accountIds
	 *
	 */
	public final void updateFilterAccountIds() {
		// Creates the filter on first use, then labels the account condition with the account
		// name. A root account filters by all of its sub-account ids, or by null ids when it has
		// none. Example: sub-accounts 3 and 7 give [3, 7]. Any other account filters by its own id
		// only.
		if(transFilterVo == null) {
			transFilterVo = new TransFilterVo();
		}
		transFilterVo.getTransFilterDescription().setAccountFilterDesc(accountVo.getName());
		if (accountVo.isRootAccount()) {
			List subAccountVos = accountVo.getSubAccountList();
			if (CollectionUtilsKt.isNotEmptyCollection(subAccountVos)) {
				long tempAccountIds[] = new long[subAccountVos.size()];
				for(int i = 0, len = subAccountVos.size(); i < len; i++) {
					tempAccountIds[i] = ((AccountVo) subAccountVos.get(i)).getId();
				}
				transFilterVo.setAccountIds(tempAccountIds);
			} else {
				transFilterVo.setAccountIds(null);
			}
		} else {
			transFilterVo.setAccountIds(new long[]{accountVo.getId()});
		}
	}

	/**
	 *
	 * 根据TransFilterVo填充筛选条件描述
	 *
	 */
	public final void fillFilterDescription(TransactionSectionAdapter.FilterConfig model) {
		// Builds a summary from the current filter and copies each of its texts into the field of
		// the same name; bindSummary later maps these fields to the condition rows.
		TransFilterSummary transFilterSummary = new TransFilterSummary(transFilterVo, 4);
		model.setTitle((transFilterSummary.getTitle()));
		model.setStartName((transFilterSummary.getStartName()));
		model.setSubtitle((transFilterSummary.getSubtitle()));
		model.setEndName((transFilterSummary.getEndName()));
		model.setAccountName((transFilterSummary.getAccountName()));
		model.setCategoryName((transFilterSummary.getCategoryName()));
		model.setProject((transFilterSummary.getProject()));
		model.setCorp((transFilterSummary.getCorp()));
		model.setAmountRange((transFilterSummary.getAmountRange()));
		model.setTag((transFilterSummary.getTag()));
	}

	@Override
	public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
		// 只允许一个分组展开
		if (groupPosition != expandedGroupPosition) {
			if (expandedGroupPosition != -1 && expandedGroupPosition < dataProvider.getGroupCount()) {
				expandableItemManager.collapseGroup(expandedGroupPosition);
			}
			expandedGroupPosition = groupPosition;
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
		// Clears the record only when the tracked group is the one collapsed, leaving -1 so that
		// updateDataProvider reopens nothing.
		if (expandedGroupPosition == groupPosition) {
			expandedGroupPosition = -1;
		}
	}

}
