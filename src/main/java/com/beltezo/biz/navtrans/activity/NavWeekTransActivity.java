/*
 * Shows the transaction list one weekly period at a time on top of BaseSuperTransActivity, and
 * hands loading, period moves and filtering to a NavWeekTransPresenter. The presenter drives the
 * view through the ItemListContract callbacks. showLoading puts up a progress dialog only for the
 * first load, and showTransGroups clears mFirst and, after a period move, scrolls back to the top.
 * Period labels are built from the presenter's getDuration and getTimeout bounds.
 */
package com.beltezo.biz.navtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.beltezo.biz.navtrans.base.BaseSuperTransActivity;
import com.beltezo.biz.supertransactiontemplate.adapter.SuperTransAdapter;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.TransViewConfig;
import unnamed.ContentCallback;
import unnamed.ItemListContract;
import unnamed.NavWeekTransPresenter;
import unnamed.ProgressDialog2;
import unnamed.DateUtil;
import unnamed.TransactionSectionAdapter;
import unnamed.TransFilterController;
import unnamed.TransFilterHolder;

public class NavWeekTransActivity extends BaseSuperTransActivity
	implements ItemListContract {
	/**
	 * True until the first showTransGroups. It gates the loading dialog, so later reloads show
	 * none.
	 */
	public boolean mFirst = true;
	public ContentCallback presenter;
	/**
	 * Set by either period move and used up by the next showTransGroups, which scrolls to the top
	 * once.
	 */
	public boolean mScrollTop;

	@Override
	public void loadData() {
		// Marks position 1 as expanded under key 9, but only when that set already exists; this
		// method never creates it.
		HashMap<Integer, HashSet<Integer>> set = expandedPositionsByType;
		if (set != null && set.get(9) != null) {
			expandedPositionsByType.get(9).add(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first so the adapter exists. Its filter listener reads presenter only
		// when fired, which is after the assignment below.
		initViews();
		presenter = new NavWeekTransPresenter(this);
		presenter.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		hideSoftInput();
	}

	@Override
	public String[] getSupportedKeys() {
		return new String[]{"addTransaction", "updateTransaction", "deleteTransaction", "syncFinish", "editTransactionListTemplate"};
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	public void showLoading() {
		if (mFirst && loadingDialog == null) {
			loadingDialog = new ProgressDialog2(activity);
			loadingDialog.setMessage(getString(R.string.trans_common_res_id_190));
			loadingDialog.show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		clearTransactionData();
	}

	public final void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public final void clearTransactionData() {
		// Called from onStop, so swiped rows are closed and pending collapses run whenever the
		// screen stops.
		swipeManager.closeSwipedItems(0L);
		navAdapter.runPendingCollapse();
	}

	@Override
	public void initViews() {
		super.initViews();

		navAdapter.setFilterToggleListener(new SuperTransAdapter.OnFilterToggleListener() {
			@Override
			public void onFilterToggled(boolean isShow) {
				presenter.setLoading(isShow);
			}
		});
	}

	@Override
	public void showTransGroups(TransactionSectionAdapter menuAction, int position, TransViewConfig menuService) {
		super.showTransGroups(menuAction, position, menuService);
		// The same presenter flag also answers showTrendPage, which keeps the adapter's page flag
		// and the trend choice in step.
		navAdapter.setPageIndexFlag(presenter.isPaused());

		if (mFirst) {
			this.mFirst = false;
		}

		if (mScrollTop) {
			mScrollTop = false;
			recyclerView.smoothScrollToPosition(0);
		}

	}

	@Override
	public TransFilterController getTransConfig() {
		return presenter;
	}

	@Override
	public String getPeriodTitle() {
		// The start is printed with the year and the end without, giving the shape
		// yyyy.MM.dd-MM.dd. Both formatters use the default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM.dd");
		return simpleDateFormat.format(new Date(presenter.getDuration())) + "-" + simpleDateFormat1.format(new Date(presenter.getTimeout()));
	}

	@Override
	public void moveToPreviousPeriod() {
		mScrollTop = true;
		// Both period moves request a scroll to the top, which is applied once the presenter
		// delivers the new groups.
		presenter.onStart();
	}

	@Override
	public void moveToNextPeriod() {
		mScrollTop = true;
		presenter.onNext();
	}

	@Override
	public boolean showTrendPage() {
		return presenter.isPaused();
	}

	@Override
	public String getTypeLabel(boolean isBack) {
		// When isBack is true, both bounds are shifted with getWeekLater; otherwise they are
		// shifted with getWeekEarlier. Months print as getMonth plus 1, no part is zero-padded,
		// and the two ends are joined by a double dash.
		if (isBack) {
			long weekLater = DateUtil.getWeekLater(presenter.getDuration());
			long weekEarlier = DateUtil.getWeekLater(presenter.getTimeout());

			return (DateUtil.getMonth(weekLater) + 1) + "." + DateUtil.getDayOfMonth(weekLater) + "--" + (DateUtil.getMonth(weekEarlier) + 1) + "." + DateUtil.getDayOfMonth(weekEarlier);
		} else {
			long l = DateUtil.getWeekEarlier(presenter.getDuration());
			long l2 = DateUtil.getWeekEarlier(presenter.getTimeout());
			return (DateUtil.getMonth(l) + 1) + "." + DateUtil.getDayOfMonth(l) + "--" + (DateUtil.getMonth(l2) + 1) + "." + DateUtil.getDayOfMonth(l2);
		}
	}

	@Override
	public void styleToolbar(SuiToolbar toolbar) {

	}

	@Override
	public int getDisplayMode() {
		return 3;
	}

	@Override
	public int getPeriodType() {
		return 2;
	}

	@Override
	public void openMultiManagement() {
		// The filter travels through the holder singleton, not the intent; only the type code 9
		// goes as an extra.
		TransFilterHolder.getInstance().setFilter(presenter.getFilter());
		Intent intent = new Intent(activity, TransMultiEditActivity.class);
		intent.putExtra("trans_filter_type", 9);
		startActivity(intent);
	}

}
