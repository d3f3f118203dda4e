/*
 * Lets the user choose a currency from an indexed list and reports the outcome through result
 * codes. Code 1 carries the new code in "currencyCode" when it changed. Code 2 means it did not
 * change or the user backed out. The caller must pass "from" and a non-empty "currencyCode", or
 * the screen closes at once. A pick from a list click or from SearchCurrencyActivityV12 goes
 * through selectCurrencyById. For from 1 that stores the code as default currency and waits for
 * CurrencyViewModel's exchange-rate update result before finishing; for from 2 it restarts widget
 * work and finishes immediately.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.CurrencyViewModel;
import com.beltezo.biz.setting.activity.SearchCurrencyActivityV12;
import com.beltezo.trans.R;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.CurrencyIconUtils;
import unnamed.CurrencyItem;
import unnamed.IndexItem;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtil;
import unnamed.WidgetManager;

public class SelectCurrencyActivityV12 extends BaseToolBarActivity {
    /**
     * Caller mode from the "from" extra. 1 saves the choice as default currency, 2 refreshes
     * widgets, and -1 means the extra is absent and aborts onCreate.
     */
    public int from;
    /**
     * The code the caller started with. It is the baseline for the unchanged check and the value
     * written back when saving fails.
     */
    public String initialCode = "";
    /**
     * Code of the latest pick, set in selectCurrencyById. The update observer reads it later to
     * build the success result.
     */
    public String selectedCode;
    public CurrencyAdapter2 adapter;
    public IndexableLayout indexableLayout;
    public CurrencyViewModel viewModel;
    public ProgressDialog2 loadingDialog;

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        openSearchPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The search page returns the currency's id under "id". -1 marks no id, and that reply
            // is ignored.
            long currencyId = data.getLongExtra("id", -1L);
            if (currencyId != -1L) {
                selectCurrencyById(currencyId);
            }
        }
        // super runs after the pick is handled, so selectCurrencyById may already have finished
        // the activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back press reports code 2 with a null "currencyCode", the same code used when the
        // current currency is chosen again.
        setResult(2, createResultIntent(null));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_currency_v12);

        setBackTitle2(getString(R.string.trans_common_res_id_205));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_search);
        setMenuTitle(getString(R.string.trans_common_res_id_224));

        Intent intent = getIntent();
        from = intent.getIntExtra("from", -1);
        initialCode = intent.getStringExtra("currencyCode");

        // TextUtils.isEmpty also covers a null extra. Returning here skips list setup and view
        // model wiring, so viewModel stays null for this instance.
        if (from == -1 || TextUtils.isEmpty(initialCode)) {
            ToastUtil.show(getString(R.string.trans_common_res_id_222));
            finish();
            return;
        }

        setupRecyclerView();

        observeViewModel();
    }

    public final void setupRecyclerView() {
        indexableLayout = findViewById(R.id.recycler_view);
        adapter = new CurrencyAdapter2();
        indexableLayout.setAdapter(adapter);
        indexableLayout.setLayoutManager(new LinearLayoutManager(activity));
        indexableLayout.addDecorations();

        adapter.setItemClickListener(new IndexableAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int i) {
                IndexItem<CurrencyItem> indexedItem = adapter.getItem(i);
                if (indexedItem != null) {
                    CurrencyItem indexItem = indexedItem.getData();
                    if (indexItem instanceof CurrencyItem) {
                        // List clicks use the same id-based path as search results, so both
                        // sources behave alike.
                        selectCurrencyById(((CurrencyItem) indexItem).getCurrency().getId());
                    }
                }
            }
        });
    }

    public final void observeViewModel() {
        loadingDialog = ProgressDialog2.createWithMessage(activity, getString(com.zenlanix.lib.base.R.string.listview_data_loading));

        viewModel = new ViewModelProvider(this).get(CurrencyViewModel.class);
        viewModel.observeCurrencyList().observe(this, new Observer<List<CurrencyItem>>() {
            @Override
            public void onChanged(@Nullable List<CurrencyItem> items) {
                // Every list delivery tries to close the dialog, including a null one that leaves
                // the rows unchanged.
                dismissLoadingDialog();
                if (adapter != null && items != null) {
                    adapter.setItems(items);
                }
            }
        });

        viewModel.observeUpdateResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                // This result only follows updateExchangeRates, which saveCurrencySelection starts
                // for from 1. A null value is ignored apart from the dismiss.
                dismissLoadingDialog();
                if (success != null) {
                    if (success) {
                        setResult(1, createResultIntent(selectedCode));
                        finish();
                    } else {
                        // Writes back the default currency that saveCurrencySelection replaced,
                        // then keeps the screen open. Example: initial "CNY", pick "USD": the
                        // default becomes USD, the update reports false, and the default returns
                        // to CNY with a message.
                        ServiceRegistry.getDefault().getSettingService().setDefaultCurrencyCode(initialCode);
                        ToastUtil.show(BaseApplication.application.getString(R.string.SettingCurrencySelectActivity_res_id_9));
                    }
                }
            }
        });
    }


    public final void selectCurrencyById(long currencyId) {
        // Looks the id up in the currency code service. The code is kept in selectedCode because
        // the update observer needs it after this method returns.
        selectedCode = ServiceRegistry.getDefault().getCurrencyCodeService().getById(currencyId).getCode();

        // The check ignores case, so initial "usd" and picked "USD" count as unchanged. That
        // returns code 2 with the initial code and skips both saving and widget work.
        if (initialCode.equalsIgnoreCase(selectedCode)) {
            setResult(2, createResultIntent(initialCode));
            finish();
            return;
        }

        // Values of from other than 1 and 2 leave the screen open with only selectedCode updated.
        if (1 == from) {
            saveCurrencySelection();
        } else if (2 == from) {
            // Nothing is saved on this path; the caller receives code 1 with the new code right
            // away.
            WidgetManager.getInstance().startAppWidgetWorkManger();
            setResult(1, createResultIntent(selectedCode));
            finish();
        }
    }

    public final Intent createResultIntent(String currencyCode) {
        Intent intent = new Intent();
        // currencyCode may be null, as on back press.
        intent.putExtra("currencyCode", currencyCode);
        return intent;
    }

    public final void saveCurrencySelection() {
        // Without a network nothing is stored and no update starts; only a message is shown.
        boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (isNetworkAvailable) {
            // Replaces the list-loading dialog reference, so the update observer's dismiss targets
            // this dialog.
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingCurrencySelectActivity_res_id_8));

            // The default is written before the update runs, which is why the failure branch
            // writes initialCode back.
            ServiceRegistry.getDefault()
                    .getSettingService()
                    .setDefaultCurrencyCode(selectedCode);

            viewModel.updateExchangeRates();
        } else {
            ToastUtil.show(getString(R.string.SettingCurrencySelectActivity_res_id_10));
        }
    }

    public final void openSearchPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Search always gets from 1, whatever this screen's own from is. Its reply comes back
        // under request code 1.
        bundle.putInt("from", 1);
        intent.putExtras(bundle);
        intent.setClass(this, SearchCurrencyActivityV12.class);
        startActivityForResult(intent, 1);
    }

    public final void dismissLoadingDialog() {
        // Both observers call this on every delivery. A dialog that is not showing, or an activity
        // already finishing, is left alone.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Section headers show the index title. Content rows show the currency name, its code as
     * subtitle, and its icon.
     */
    public static class CurrencyAdapter2 extends IndexableAdapter<CurrencyItem> {
        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String sectionTitle) {
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            viewHolder.sectionView.setText(sectionTitle);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_content_layout, parent, false);
            return new ContentViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_section_layout, parent, false);
            return new SectionViewHolder(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CurrencyItem currencyItem) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.titleView.setText(currencyItem.getCurrency().getName());
            viewHolder.subtitleView.setText(currencyItem.getCurrency().getCode());

            // CurrencyIconUtils turns the currency's icon value into a drawable resource id, which
            // is loaded through the row view's resources.
            Drawable drawable = holder.itemView.getResources()
                    .getDrawable(CurrencyIconUtils.getIconResId(currencyItem.getCurrency().getIcon()));
            viewHolder.iconView.setImageDrawable(drawable);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
            // Both views are made visible here because currency rows fill the icon and subtitle of
            // the shared content layout.
            iconView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionView = itemView.findViewById(com.zenlanix.lib.base.R.id.section_tv);
        }
    }
}
