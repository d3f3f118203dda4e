/*
 * Newer currency search screen, backed by CurrencyViewModel and a RecyclerView. onCreate reads the
 * "from" extra (1 returns the chosen id as a result, 2 opens rate editing), builds the adapter,
 * and then starts observing. Each list the view model emits is copied into CurrencyQuickAdapter.
 * Typing is debounced through handler message 1, so filterCurrencies runs with the field's text
 * 500 ms after the last edit. Mode 2 also turns on the rate column and passes true to
 * setUseBookCurrencyOnly.
 */
package com.beltezo.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.CurrencyViewModel;
import com.beltezo.trans.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import unnamed.CurrencyIconUtils;
import unnamed.CurrencyVo;
import unnamed.ToastUtils;

public class SearchCurrencyActivityV12 extends BaseToolBarActivity {
    public EditText searchEditText;
    public TextView cancelView;
    public RecyclerView recyclerView;
    public CurrencyQuickAdapter adapter;
    public CurrencyViewModel viewModel;
    /**
     * Set from the "from" extra in onCreate. Each instance keeps its own mode.
     */
    public int sourceMode = 1;

    /**
     * Called after setupRecyclerView, so the adapter usually exists when data arrives; the null
     * check covers the other case.
     */
    public final void observeCurrencies() {
        viewModel = new ViewModelProvider(this).get(CurrencyViewModel.class);
        viewModel.setUseBookCurrencyOnly(sourceMode == 2);
        // Starts observing with an empty filter string, so a list can appear before the user
        // types.
        viewModel.observeFilteredCurrencies("").observe(this, new Observer<List<CurrencyVo>>() {
            @Override
            public void onChanged(@Nullable List<CurrencyVo> currencyVos) {
                // Null lists are skipped, and the current rows stay in place.
                if (adapter != null && currencyVos != null) {
                    adapter.replaceCurrencies(currencyVos);
                }
            }
        });
    }

    public final void finishWithCurrency(CurrencyVo currencyVo) {
        Intent intent = new Intent();
        intent.putExtra("id", currencyVo.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void openCurrencyRateEdit(CurrencyVo currencyVo) {
        Intent intent = new Intent(this.activity, SettingCurrencyRateEditActivity.class);
        intent.putExtra("exchangePOID", currencyVo.getExchangePoid());
        startActivity(intent);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.toolbar_search_layout_v12;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1 is the debounced search. It reads the field's text when the message fires, not
        // when it was posted.
        if (msg.what == 1) {
            viewModel.filterCurrencies(searchEditText.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_currency_v12);
        // A missing extra gives -1; the screen then shows a toast and closes before any view or
        // view model setup.
        sourceMode = getIntent().getIntExtra("from", -1);
        if (sourceMode == -1) {
            ToastUtils.show(getString(R.string.trans_common_res_id_222));
            finish();
            return;
        }
        // Must come before observeCurrencies so the observer has an adapter to fill.
        setupRecyclerView();
        observeCurrencies();
    }

    @Override
    public void onCustomLayoutInflated(View customLayout) {
        this.searchEditText = (EditText) customLayout.findViewById(R.id.search_et);
        this.cancelView = (TextView) customLayout.findViewById(R.id.cancel_tv);
        // The cancel text in the toolbar closes the screen without setting a result.
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter 500 ms after the last change
                handler.removeMessages(1);
                // Removing the pending message first means typing "e", "u", "r" less than 500 ms
                // apart sends a single filter request for "eur".
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focuses the search field as soon as the toolbar layout is inflated.
        this.searchEditText.requestFocus();
    }

    public final void setupRecyclerView() {
        this.adapter = new CurrencyQuickAdapter(com.zenlanix.lib.base.R.layout.indexable_list_item_content_layout, sourceMode == 2);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                CurrencyVo currencyVo = SearchCurrencyActivityV12.this.adapter.getItem(position);
                // Mode 1 returns the currency to the caller; mode 2 opens rate editing and keeps
                // this screen.
                if (currencyVo != null) {
                    if (sourceMode == 1) {
                        finishWithCurrency(currencyVo);
                    } else if (sourceMode == 2) {
                        openCurrencyRateEdit(currencyVo);
                    }
                }
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // With no item animator, replacing the whole list redraws without change animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.activity).drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12).build());
    }

    /**
     * Binds a currency to the shared list row layout; in mode 2 it also shows the rate.
     */
    public static class CurrencyQuickAdapter extends BaseQuickAdapter<CurrencyVo, BaseViewHolder> {
        public boolean showAmount;

        public CurrencyQuickAdapter(int layoutResId, boolean showAmount) {
            super(layoutResId);
            this.showAmount = showAmount;
        }

        @Override
        public void convert(BaseViewHolder helper, CurrencyVo item) {
            ImageView iconView = (ImageView) helper.getView(R.id.icon_iv);
            TextView titleView = (TextView) helper.getView(R.id.title_tv);
            TextView subtitleView = (TextView) helper.getView(R.id.subtitle_tv);
            View rightContainer = helper.getView(com.zenlanix.lib.base.R.id.right_container);
            TextView amountView = (TextView) helper.getView(R.id.money_tv);
            // The right container is shown or hidden on every bind because rows are recycled
            // between items.
            if (this.showAmount) {
                rightContainer.setVisibility(View.VISIBLE);
                amountView.setText(String.valueOf(item.getRate()));
            } else {
                rightContainer.setVisibility(View.GONE);
            }
            // Icon and subtitle are made visible on every bind, since the shared row layout may
            // hide them elsewhere.
            iconView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            String currencyIconName = item.getIconName();
            // The default icon name clears the image; any other name is mapped to a drawable
            // resource.
            if ("currency_icon_default".equals(currencyIconName)) {
                iconView.setImageDrawable(null);
            } else {
                iconView.setImageResource(CurrencyIconUtils.getIconResId(currencyIconName));
            }
            titleView.setText(item.getName());
            subtitleView.setText(item.getCode());
        }

        /**
         * Copies the given items into the adapter's own data list instead of keeping the caller's
         * list, then redraws every row.
         */
        public void replaceCurrencies(List<CurrencyVo> currencyList) {
            getData().clear();
            getData().addAll(currencyList);
            notifyDataSetChanged();
        }
    }
}
