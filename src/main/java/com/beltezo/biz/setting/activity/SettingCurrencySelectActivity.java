/*
 * Shows all currencies in an indexed list and returns the one the user picks, either by tapping a
 * row or through a search screen. The starting intent supplies a mode in "from" and the current
 * code in "currencyCode". Picking the same code returns result code 2. In mode 2 a new code is
 * returned at once with result code 1. In mode 1 the new code is first saved as the default and
 * all exchange rates are refreshed on a background task, and the old default is put back if that
 * refresh fails. Currencies load on a second background task and are sorted and bound to the
 * adapter on the main thread.
 */
package com.beltezo.biz.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.IndexableListView;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseApplication;
import com.beltezo.biz.setting.adapter.AbsoluteSortableAdapter;
import unnamed.CurrencySortHelper;
import unnamed.CurrencyVo;
import unnamed.ExchangeRateUpdater;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.CurrencyLookup;
import com.beltezo.biz.setting.adapter.IndexableCurrencyAdapter;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 币种选择器
 *
 */
public class SettingCurrencySelectActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Fast-scroll index is enabled in onCreate, and rows are bound once CurrencyLoadTask finishes.
     */
    public IndexableListView listView;

    public IndexableCurrencyAdapter adapter;

    /**
     * Replaced by loadAll on every load.
     */
    public List<CurrencyVo> currencies;

    /**
     * Holds one entry per currency, plus a second entry with group type 1 for each currency that
     * CurrencySortHelper reports as known. The list is sorted before binding.
     */
    public List<AbsoluteSortableAdapter.ISortable> currencyItems;

    /**
     * The intent value overrides this initial value in onCreate.
     */
    public int from = 2;   // 1：切换本位币并更新汇率；2：直接返回所选币种
    /**
     * Compared with the chosen code case-insensitively.
     */
    public String initialCode = "";
    /**
     * Set in onCurrencySelected, then read by checkNetworkAndUpdate and by the update task's
     * success path.
     */
    public String selectedCode;
    public TextView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_currency_select_activity);
        listView = (IndexableListView) findViewById(R.id.currency_lv);
        loadingView = findViewById(R.id.listview_loading_tv);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(true);

        Intent startIntent = getIntent();
        // -1 marks a missing mode. A missing mode or an empty code shows a toast and finishes
        // without setting a result or loading the list.
        from = startIntent.getIntExtra("from", -1);
        initialCode = startIntent.getStringExtra("currencyCode");
        if (from == -1 || TextUtils.isEmpty(initialCode)) {
            ToastUtils.showMessage(getString(R.string.trans_common_res_id_222));
            finish();
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            setBackTitle2(getString(R.string.trans_common_res_id_205));
            setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_search);
            setMenuTitle(getString(R.string.trans_common_res_id_224));

            // Loading is asynchronous, and the loading text stays up until the load task's
            // onPostExecute.
            loadCurrencies();
        }

    }

    /**
     * When online, the chosen code becomes the default before the refresh task starts, and the
     * task restores the initial code if the refresh fails. When offline, nothing is saved and a
     * dialog offers to open the wireless settings.
     */
    public final void checkNetworkAndUpdate() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ServiceRegistry.getDefault()
                    .getSettingService()
                    .setDefaultCurrencyCode(selectedCode);
            new ExchangeUpdateTask().execute();
        } else {
            new TextContentDialog.Builder(this.activity)
                    .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
                    .setContent(getString(R.string.SettingCurrencySelectActivity_res_id_4))
                    .setPositiveButton(getString(R.string.trans_common_res_id_569),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                                    try {
                                        // If no activity handles the settings action,
                                        // startActivity throws, and the catch shows a message
                                        // instead.
                                        startActivity(intent);
                                    } catch (Exception ex) {
                                        ToastUtils.showMessage(getString(R.string.SettingCurrencySelectActivity_res_id_6));
                                    }
                                }
                            })
                    .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                    .createDialog().show();
        }
    }

    @Override
    public void onHomeSelected(MenuItem menuItem) {
        // Leaving through the home button returns result code 2 with a null code extra, set before
        // the base class handles the item.
        setResult(2, createResultIntent(null));
        super.onHomeSelected(menuItem);
    }

    /**
     * The extra is added even when the code is null, so the caller always finds the key.
     */
    public final Intent createResultIntent(String selectedCode) {
        Intent intent = new Intent();
        intent.putExtra("currencyCode", selectedCode);
        return intent;
    }

    /**
     * @param id 根据ID选择币种
     */
    public final void onCurrencySelected(long id) {
        // The id comes from either a list row or the search result. The comparison below ignores
        // case, so "usd" and "USD" count as the same choice.
        selectedCode = ServiceRegistry.getDefault().getCurrencyCodeService().getById(id).getCode();

        if (initialCode.equalsIgnoreCase(selectedCode)) {
            // 如果用户选择了相同的code，则不提示用户更新汇率
            setResult(2, createResultIntent(initialCode));
            finish();
        } else {
            // Mode 1 keeps the screen open until the update task finishes. A mode other than 1 or
            // 2 sets no result and leaves the screen open.
            if (1 == from) {
                checkNetworkAndUpdate();
            } else if (2 == from) {
                // Mode 2 returns result code 1 with the new code and updates no rates.
                setResult(1, createResultIntent(selectedCode));
                finish();
            }
        }
    }

    // 币种查询Activity
    public final void openSearch() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        intent.putExtras(bundle);
        intent.setClass(this, SearchCurrencyActivity.class);
        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        openSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. A missing "id" extra reads as -1 and is
        // ignored, and every result still reaches the base class.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            long id = data.getLongExtra("id", -1);
            if (id != -1) {
                // A search pick follows the same path as a tapped row.
                onCurrencySelected(id);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the full rate refresh off the main thread and maps the outcome to successCode or
     * failureCode.
     */
    public class ExchangeUpdateTask extends IOAsyncTask<Void, Void, Integer> {

        public int successCode = 1;
        public int failureCode = -1;
        public ProgressDialog2 progressDialog;
        public long pendingId = 0;

        @Override
        public void onPreExecute() {
            // The dialog is kept in a field so that onPostExecute can dismiss it.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingCurrencySelectActivity_res_id_8));
        }

        @Override
        public Integer doInBackground(Void... params) {
            try {
                // Network is checked again on the worker thread. If it dropped after
                // checkNetworkAndUpdate, the task reports failure without updating.
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    // 网络可用更新所有币种汇率
                    ExchangeRateUpdater.updateAll();
                    return successCode;
                }

                return failureCode;
            } catch (Exception ex) {
                LogHelper.logCaught("流水", "trans", "SettingCurrencySelectActivity", ex);
                return failureCode;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                // The dialog is dismissed only while the activity is not finishing. Errors from
                // dismissing are logged and ignored, so the result handling below still runs.
                if (progressDialog != null && !getDialogActivity(SettingCurrencySelectActivity.this).isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug("SettingCurrencySelectActivity", e.getMessage());
            }

            LogHelper.logDebug("SettingCurrencySelectActivity", "result" + result);

            // Success returns result code 1 with the selected code, the same code used for a new
            // choice in mode 2.
            if (successCode == result) {
                // 汇率更新成功
                SettingCurrencySelectActivity.this.setResult(1, buildResultIntent(SettingCurrencySelectActivity.this, getSelectedCode
                        (SettingCurrencySelectActivity.this)));

                SettingCurrencySelectActivity.this.finish();
            } else {
                // Failure puts back the initial default code and keeps the screen open, so the
                // user can pick again.
                ServiceRegistry.getDefault()
                        .getSettingService()
                        .setDefaultCurrencyCode(getInitialCode(SettingCurrencySelectActivity.this));

                new TextContentDialog.Builder(getExchangeActivity(SettingCurrencySelectActivity.this))
                        .setContent(getString(R.string.SettingCurrencySelectActivity_res_id_9))
                        .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).createDialog().show();
            }
        }
    }

    public class CurrencyLoadTask extends IOAsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            CurrencyLookup currencyCodeService = ServiceRegistry.getDefault().getCurrencyCodeService();
            // Runs on the worker thread and writes fields that onPostExecute later reads on the
            // main thread.
            currencies = currencyCodeService.loadAll();

            if (currencyItems == null) {
                currencyItems = new ArrayList<>();
            }

            // The list is reused across loads, so it is cleared first to keep a second load from
            // duplicating entries.
            currencyItems.clear();
            for (CurrencyVo currency : currencies) {
                AbsoluteSortableAdapter.ISortable childItem = new AbsoluteSortableAdapter.CurrencySortBean(currency);
                currencyItems.add(childItem);

                // With five currencies of which two are known, the list gets 5 child entries and 2
                // parent entries, 7 items in all.
                if (CurrencySortHelper.isKnownCurrency(currency.getCode()) == 1) {
                    AbsoluteSortableAdapter.CurrencySortBean parentItem = new AbsoluteSortableAdapter.CurrencySortBean(currency);
                    parentItem.setGroupType(1);
                    currencyItems.add(parentItem);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }

            // Sorting with the helper's comparator happens just before binding, and sortLabels
            // feed the fast-scroll index.
            Collections.sort(currencyItems, CurrencySortHelper.CURRENCY_COMPARATOR);

            adapter = new IndexableCurrencyAdapter(SettingCurrencySelectActivity.this, R.layout.select_currency_lv_item,
                    currencyItems, CurrencySortHelper.sortLabels);
            listView.setAdapter(adapter);
        }
    }

    public final void loadCurrencies() {
        new CurrencyLoadTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is ignored, and the row id reported by the adapter is used as the currency
        // id for getById.
        onCurrencySelected(id);
    }

    /**
     * Static accessors that read or write this activity's fields for a given instance.
     */
    public static IndexableListView getListView(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.listView;
    }

    public static TextView getLoadingView(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.loadingView;
    }

    public static String getSelectedCode(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.selectedCode;
    }

    public static void setAdapter5(SettingCurrencySelectActivity activitySettingCurrencySelect, IndexableCurrencyAdapter sectionedItemAdapter) {
        activitySettingCurrencySelect.adapter = sectionedItemAdapter;
    }

    public static void setCurrencies(SettingCurrencySelectActivity activitySettingCurrencySelect, List currencies) {
        activitySettingCurrencySelect.currencies = currencies;
    }

    public static void setCurrencyItems(SettingCurrencySelectActivity activitySettingCurrencySelect, List currencyItems) {
        activitySettingCurrencySelect.currencyItems = currencyItems;
    }

    public static Intent buildResultIntent(SettingCurrencySelectActivity activitySettingCurrencySelect, String str) {
        return activitySettingCurrencySelect.createResultIntent(str);
    }

    /**
     * All three activity getters return the same activity field.
     */
    public static AppCompatActivity getHostActivity(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.activity;
    }

    public static AppCompatActivity getDialogActivity(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.activity;
    }

    public static AppCompatActivity getExchangeActivity(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.activity;
    }

    public static IndexableCurrencyAdapter getAdapter(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.adapter;
    }

    public static String getInitialCode(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.initialCode;
    }

    public static List getCurrencies(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.currencies;
    }

    public static List getCurrencyItems(SettingCurrencySelectActivity activitySettingCurrencySelect) {
        return activitySettingCurrencySelect.currencyItems;
    }
}
