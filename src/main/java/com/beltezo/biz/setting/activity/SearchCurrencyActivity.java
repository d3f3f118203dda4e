/*
 * Lets the user search the currency list by name or code and pick a currency. The "from" extra
 * sets the mode. Mode 1 returns the chosen currency's id as the activity result, mode 2 opens rate
 * editing for it, and a missing extra closes the screen. loadCurrencies fills currencyList for the
 * mode. Each edit in the search field runs CurrencyFilter over that list, and publishResults swaps
 * the matches into CurrencyListAdapter. The list therefore starts empty and only ever shows
 * matches for non-empty text.
 */
package com.beltezo.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.BaseRowItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtilsKt;
import unnamed.CurrencyIconUtils;
import unnamed.CurrencyVo;
import unnamed.CurrencyLookup;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class SearchCurrencyActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public EditText searchEditText;
    public ListView listView;
    public CurrencyListAdapter adapter;
    /**
     * Replaced in onCreate by the "from" extra; -1 means the extra was missing. Modes other than 1
     * and 2 leave currencyList unchanged and make item clicks do nothing.
     */
    public int fromMode = 1;
    /**
     * Source list for filtering, replaced as a whole by loadCurrencies; the adapter shows filtered
     * copies, never this list itself.
     */
    public List<CurrencyVo> currencyList = new ArrayList();

    /**
     * performFiltering builds the match list and publishResults hands it to the adapter; Android's
     * Filter runs the first on a worker thread and the second on the main thread.
     */
    public class CurrencyFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<CurrencyVo> filteredList = new ArrayList();
            // Null or empty text yields an empty result, so clearing the search field clears the
            // list.
            if (!(constraint == null || constraint.length() == 0)) {
                // Reloads the source list if it is empty, for example when the mode-2 query found
                // nothing at creation.
                if (CollectionUtilsKt.isEmptyCollection(currencyList)) {
                    loadCurrencies();
                }
                // Match the name as typed or the code in upper case
                for (CurrencyVo currencyVo : currencyList) {
                    // The name check is case-sensitive, but the code check upper-cases the text:
                    // typing "eu" matches code "EUR", because it becomes "EU".
                    if (currencyVo.getName().contains(constraint)) {
                        filteredList.add(currencyVo);
                    } else if (currencyVo.getCode().contains(constraint.toString().toUpperCase())) {
                        filteredList.add(currencyVo);
                    }
                }
            }
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's list with the result list and redraws.
            adapter.setCurrencies((List) results.values);
        }
    }

    /**
     * Shows the current filtered currencies. It starts with an empty list and changes only through
     * setCurrencies.
     */
    public class CurrencyListAdapter extends BaseAdapter implements Filterable {
        public CurrencyFilter filter;
        public List<CurrencyVo> currencies = new ArrayList();

        @Override
        public int getCount() {
            return this.currencies.size();
        }

        @Override
        public CurrencyVo getItem(int position) {
            return this.currencies.get(position);
        }

        /**
         * Keeps the caller's list as is, without copying, and tells the ListView to redraw.
         */
        public void setCurrencies(List<CurrencyVo> list) {
            this.currencies = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Uses the currency id as the row id.
            return getItem(position).getId();
        }

        @Override
        public Filter getFilter() {
            // Creates the filter lazily and reuses one instance for every search.
            if (this.filter == null) {
                this.filter = new CurrencyFilter();
            }
            return this.filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // New rows get a holder and a line type once; recycled rows reuse the holder kept in
            // the tag.
            if (convertView == null) {
                convertView = new BaseRowItemView(SearchCurrencyActivity.this);
                holder = new ItemViewHolder(convertView);
                holder.rowView.setLineType(0);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            CurrencyVo currencyVo = getItem(position);
            holder.rowView.setTitle(currencyVo.getName());
            holder.rowView.setSubTitle(currencyVo.getCode());
            String currencyIconName = currencyVo.getIconName();
            // The default icon name shows no icon; any other name is mapped to a drawable
            // resource.
            if ("currency_icon_default".equals(currencyIconName)) {
                holder.rowView.setIconDrawable(null);
            } else {
                Drawable drawable = SearchCurrencyActivity.this.getResources().getDrawable(CurrencyIconUtils.getIconResId(currencyIconName));
                holder.rowView.setIconDrawable(drawable);
            }
            return convertView;
        }
    }

    public static class ItemViewHolder {
        public BaseRowItemView rowView;

        public ItemViewHolder(View view) {
            this.rowView = (BaseRowItemView) view;
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.currency_search_view;
    }

    /**
     * The custom menu is titled with the cancel string in onCreate, and clicking it closes the
     * screen.
     */
    @Override
    public void onCustomMenuClick(ToastParams params) {
        super.onCustomMenuClick(params);
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    public final void finishActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_currency_activity);
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_cancel));
        // A missing "from" extra gives -1, so the screen shows a toast and closes before any list
        // setup.
        this.fromMode = getIntent().getIntExtra("from", -1);
        if (this.fromMode == -1) {
            ToastUtils.show(getString(R.string.trans_common_res_id_222));
            finish();
            return;
        }
        this.adapter = new CurrencyListAdapter();
        this.listView = (ListView) findViewById(R.id.currency_filter_lv);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Loads the source list so the first search has data; nothing is shown yet.
        loadCurrencies();
    }

    public final void loadCurrencies() {
        CurrencyLookup currencyCodeService = ServiceRegistry.getDefault().getCurrencyCodeService();
        // Mode 1 loads every currency; mode 2 looks up currencies with queryByName, passing the
        // default currency code from settings.
        if (this.fromMode == 1) {
            this.currencyList = currencyCodeService.loadAll();
        } else if (this.fromMode == 2) {
            String currencyCode = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
            this.currencyList = ServiceRegistry.getDefault().getCurrencyCodeService().queryByName(currencyCode);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the item from the adapter's current filtered list, so the position matches what
        // the user tapped.
        CurrencyVo currencyVo = ((CurrencyListAdapter) adapterView.getAdapter()).getItem(position);
        if (this.fromMode == 1) {
            finishWithCurrency(currencyVo);
        } else if (this.fromMode == 2) {
            openCurrencyRateEdit(currencyVo);
        }
    }

    /**
     * Returns the chosen currency to the caller and closes this screen.
     */
    public final void finishWithCurrency(CurrencyVo currencyVo) {
        Intent intent = new Intent();
        // The caller reads the chosen currency from the "id" extra.
        intent.putExtra("id", currencyVo.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens rate editing for the currency's exchange poid; this screen stays open underneath.
     */
    public final void openCurrencyRateEdit(CurrencyVo currencyVo) {
        Intent intent = new Intent(this.activity, SettingCurrencyRateEditActivity.class);
        intent.putExtra("exchangePOID", currencyVo.getExchangePoid());
        startActivity(intent);
    }

    @Override
    public void onCustomLayoutInflated(View customLayout) {
        // The search field lives in the toolbar's custom layout, so it is bound here rather than
        // in onCreate.
        this.searchEditText = (EditText) customLayout.findViewById(R.id.search_et);
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each completed edit starts a new filter pass with the full current text.
                adapter.getFilter().filter(s);
            }
        });
    }
}
