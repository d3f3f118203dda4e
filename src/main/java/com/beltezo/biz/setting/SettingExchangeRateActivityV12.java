/*
 * Lists the exchange rates of the book's currencies in an indexed list and lets the user refresh,
 * search or edit them. onCreate binds the views and adapter before creating the CurrencyViewModel,
 * whose two LiveData streams drive the screen. A new currency list refreshes the update time and
 * the adapter, and an update result shows a success or failure toast. The toolbar offers refresh
 * and search actions, a tapped row opens SettingCurrencyRateEditActivity with request code 100,
 * and an updateExchangeRate event reloads the currencies. Both observers dismiss the loading
 * dialog first.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.CurrencyViewModel;
import com.beltezo.biz.setting.activity.SearchCurrencyActivityV12;
import com.beltezo.biz.setting.activity.SettingCurrencyRateEditActivity;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.CurrencyIconUtils;
import unnamed.CurrencyItem;
import unnamed.DateUtil;
import unnamed.IndexItem;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class SettingExchangeRateActivityV12 extends BaseToolBarActivity {

    public TextView updateTimeView;
    public IndexableLayout currencyListView;
    public CurrencyAdapter2 adapter;
    public CurrencyViewModel viewModel;
    /**
     * Replaced by a new dialog on each refresh; hideLoadingDialog only dismisses the instance
     * currently held here.
     */
    public ProgressDialog2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_exchange_rate_v12);
        setBackTitle2(getString(R.string.SettingExchangeRateActivity_res_id_2));
        initViews();
        initViewModel();
    }

    public final void initViewModel() {
        loadingDialog = ProgressDialog2.createWithMessage(activity, getString(com.zenlanix.lib.base.R.string.listview_data_loading));
        viewModel = new ViewModelProvider(this).get(CurrencyViewModel.class);
        viewModel.setUseBookCurrencyOnly(true);
        // 订阅汇率列表数据
        viewModel.observeCurrencyList().observe(this, new Observer<List<CurrencyItem>>() {
            @Override
            public void onChanged(@Nullable List<CurrencyItem> currencyItems) {
                hideLoadingDialog();
                // A null list only dismisses the dialog. The adapter is always set in initViews,
                // which runs before this method in onCreate.
                if (adapter != null && currencyItems != null) {
                    updateTimeText();
                    adapter.setItems(currencyItems);
                }
            }
        });
        // 订阅汇率更新状态
        viewModel.observeUpdateResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                hideLoadingDialog();
                // A null result only dismisses the dialog. True refreshes the update time and
                // shows the success toast; false shows the failure toast without touching the
                // time.
                if (success != null) {
                    if (success) {
                        updateTimeText();
                        ToastUtils.show(getString(R.string.SettingExchangeRateActivity_res_id_14));
                    } else {
                        ToastUtils.show(getString(R.string.SettingExchangeRateActivity_res_id_15));
                    }
                }
            }
        });
    }

    public final void updateTimeText() {
        // The last update time is read as a long timestamp from getBookId; 0 is treated as never
        // updated and shows a fixed message.
        long lastUpdateTime  = ServiceRegistry.getDefault().getSettingService().getBookId();
        if (lastUpdateTime == 0) {
            updateTimeView.setText(getString(R.string.SettingExchangeRateActivity_res_id_12));
        } else {
            // Other values are formatted with the pattern yyyy年M月d日 and inserted into the format
            // string resource.
            String text = String.format(getString(R.string.SettingExchangeRateActivity_res_id_5), DateUtil.formatDate(lastUpdateTime, "yyyy年M月d日"));
            updateTimeView.setText(text);
        }
    }

    public final void initViews() {
        updateTimeView = findViewById(R.id.update_time_tv);
        currencyListView = findViewById(R.id.recycler_view);
        adapter = new CurrencyAdapter2();
        currencyListView.setAdapter(adapter);
        currencyListView.setLayoutManager(new LinearLayoutManager(activity));
        currencyListView.addDecorations();
        adapter.setItemClickListener(new IndexableAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // A null item, or an item without data, is ignored; only items carrying a
                // CurrencyItem open the edit screen.
                IndexItem<CurrencyItem> item = adapter.getItem(position);
                if (item != null && item.getData() != null) {
                    CurrencyItem currencyItem = item.getData();
                    Intent intent = new Intent(activity, SettingCurrencyRateEditActivity.class);
                    // The edit screen receives the currency's id under exchangePOID and answers to
                    // request code 100, which onActivityResult handles.
                    intent.putExtra("exchangePOID", currencyItem.getCurrency().getId());
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    public final void openSearchCurrency() {
        Intent intent = new Intent(SettingExchangeRateActivityV12.this, SearchCurrencyActivityV12.class);
        intent.putExtra("from", 2);
        startActivity(intent);
    }

    public final void refreshRates() {
        // Without a network connection, only a toast is shown and no update is requested.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            // A new loading dialog is created each time and replaces the held reference before the
            // update starts; the update-result observer dismisses it.
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(com.beltezo.trans.R.string.SettingCurrencySelectActivity_res_id_8));
            viewModel.updateExchangeRates();
        } else {
            ToastUtils.show(getString(com.beltezo.trans.R.string.SettingCurrencySelectActivity_res_id_10));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen's result needs RESULT_OK and non-null data. isManualSetting defaults to
        // true when the extra is missing, so only an explicit false triggers a network refresh.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            final boolean isManualSetting = data.getBooleanExtra("isManualSetting", true);
            if (!isManualSetting) {
                refreshRates();
            }
        }
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menus) {
        // The ids 103 and 102 here are the values onMenuItemSelect reads back through getGravity
        // to pick refresh or search.
        ToastParams refresh = new ToastParams(activity, 0, 103, 1, getString(R.string.mymoney_common_res_id_565));
        refresh.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_refresh);
        menus.add(refresh);
        ToastParams search = new ToastParams(activity, 0, 102, 0, getString(R.string.SettingExchangeRateActivity_res_id_4));
        search.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_search);
        menus.add(search);
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menu) {
        int action = menu.getGravity();
        if (action == 102) {
            openSearchCurrency();
            return true;
        } else if (action == 103) {
            refreshRates();
            return true;
        }
        // Any other action id is left to the base class.
        return super.onMenuItemSelect(menu);
    }

    /**
     * 刷新汇率事件
     * */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"updateExchangeRate"};
    }
    @Override
    public void onReceive2(String action, Bundle bundle) {
        // Whatever the action or bundle, the currency list is reloaded through the ViewModel,
        // which in turn feeds the list observer. The null check covers an event arriving before
        // initViewModel has run.
        if (viewModel != null) {
            viewModel.loadCurrencies();
        }
    }

    public final void hideLoadingDialog() {
        // Dismisses the dialog only when it is showing and the activity is not finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Binds section titles and currency rows for the indexable list: titles show the index text,
     * and rows show name, code, icon and rate.
     */
    public static class CurrencyAdapter2 extends IndexableAdapter<CurrencyItem> {

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_section_layout, parent, false);
            return new SectionViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_content_layout, parent, false);
            return new CurrencyViewHolder(view);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            viewHolder.sectionView.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CurrencyItem currencyItem) {
            CurrencyViewHolder viewHolder = (CurrencyViewHolder) holder;
            viewHolder.titleView.setText(currencyItem.getCurrency().getName());
            viewHolder.subtitleView.setText(currencyItem.getCurrency().getCode());

            // The icon name is mapped to a drawable resource through CurrencyIconUtils. Unlike
            // SettingCurrencyRateActivity, this screen does not hide the default icon name.
            Drawable d = viewHolder.itemView.getResources().getDrawable(CurrencyIconUtils.getIconRes(currencyItem.getCurrency().getIcon()));
            viewHolder.iconView.setImageDrawable(d);

            // The rate is shown with String.valueOf, with no number formatting applied.
            viewHolder.moneyView.setText(String.valueOf(currencyItem.getCurrency().getRate()));
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionView = itemView.findViewById(com.zenlanix.lib.base.R.id.section_tv);
        }
    }

    public static class CurrencyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;
        public TextView subtitleView;
        public View rightContainer;
        public TextView moneyView;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
            rightContainer = itemView.findViewById(R.id.right_container);
            moneyView = itemView.findViewById(com.beltezo.babybook.R.id.money_tv);

            // The icon, subtitle and right container are made visible once, when the holder is
            // created, so the shared content layout shows all parts for every currency row.
            iconView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
        }
    }
}
