/*
 * A corporation picker screen. It shows the all-corporation page in a one-page ViewPager, and
 * typing in the search box swaps that page for a ranked result list. The result list is filtered
 * from allItems, which merges the recent and nearby lists delivered through onSortableDataLoaded.
 * Tapping a result returns either an id or a name as the activity result. When no title equals the
 * keyword exactly, a footer offers to create that corporation; AddCorpTask checks the name in the
 * background, adds it and returns the new id. Filtering runs off the UI thread on a copy of
 * allItems, which is locked on itself so it can be swapped while a filter runs.
 */
package com.beltezo.biz.addtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12;
import com.beltezo.biz.addtrans.fragment.AllCorpFragmentV12;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.trans.R;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.CollectionUtilsKt;
import unnamed.CommonDataCallback;
import unnamed.ContextDimensionsKt;
import unnamed.NetworkUtils2;
import unnamed.PinyinConverter;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.StatusBarKt;
import unnamed.ToastUtils;

public class CorpDataSearchActivityV12 extends BaseToolBarActivity implements CommonDataCallback {

    /**
     * Read by position in getPageTitle. The strings are resolved once, when the class loads, from
     * the application context.
     */
    private static final String[] TAB_TITLES = new String[]{BaseApplication.application.getString(R.string.trans_common_res_id_158), BaseApplication.application.getString(R.string.trans_common_res_id_159)};
    /**
     * Backs the pager adapter's count and items, so initFragments must fill it before the adapter
     * is attached in onCreate.
     */
    private List<Fragment> pages = new ArrayList<>(2);
    private int selectedPosition = 0;
    private View searchActionBar;
    private EditText searchEditText;
    private ImageView searchCloseView;
    private TextView cancelView;
    private SuiTabLayout tabLayout;
    private ViewPager viewPager;
    private View corpContainer;
    private RelativeLayout addCorpLayout;
    private TextView addCorpText;
    private CorpPagerAdapter pagerAdapter;
    private Fragment allCorpFragment;
    private IndexableLayout searchResultList;
    private View searchResultLayout;
    private TextView searchResultText;
    private SearchFilter filter;
    /**
     * The list last published by SearchFilter. The item click listener checks it so that clicks
     * are ignored until a non-empty result exists.
     */
    private List<CommonDataSortableAdapterV12.SortableItem> filteredItems;
    /**
     * Rebuilt by onSortableDataLoaded and copied by performFiltering on a worker thread; both
     * sides lock on this list object.
     */
    private List<CommonDataSortableAdapterV12.SortableItem> allItems = new ArrayList<>();
    private List<CommonDataSortableAdapterV12.SortableItem> recentItems;
    private List<CommonDataSortableAdapterV12.SortableItem> nearbyItems;
    private CommonDataSortableAdapterV12 sortableAdapter;
    private ProgressDialog2 progressDialog;
    /**
     * Set only when the add footer is shown, so AddCorpTask creates the last keyword that had no
     * exact title match.
     */
    private String searchKeyword = "";

    @Override
    public void onResultId(long id) {
        Intent intent = new Intent();
        intent.putExtra("common_data_return_id", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    private void initListeners() {
        // Called after initViews, so searchActionBar is already found and the padding adjustment
        // actually runs.
        adjustActionBarPadding();
        searchCloseView.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    searchCloseView.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.GONE);
                    corpContainer.setVisibility(View.VISIBLE);
                } else {
                    searchCloseView.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    corpContainer.setVisibility(View.GONE);
                    filterCorps(keyword);
                }
            }
        });
    }

    private void initViews() {
        searchActionBar = findViewById(R.id.corp_search_action_bar);
        searchEditText = (EditText) findViewById(R.id.search_et);
        searchCloseView = (ImageView) findViewById(R.id.search_close_iv);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        tabLayout = (SuiTabLayout) findViewById(R.id.corp_search_tsv);
        viewPager = (ViewPager) findViewById(R.id.corp_search_vp);
        corpContainer = findViewById(R.id.corp_container_ly);
        searchResultLayout = findViewById(R.id.data_search_result_rl);
        searchResultText = (TextView) findViewById(R.id.search_result_tv);
        searchResultList = (IndexableLayout) findViewById(R.id.data_search_result_lv);
    }

    private void showAddCorpFooter(String key) {
        // A fresh footer view is inflated and set on every call, which means on each keyword that
        // has no exact title match.
        View footerView = LayoutInflater.from(this).inflate(R.layout.common_data_search_foot_v12, null);
        addCorpLayout = (RelativeLayout) footerView.findViewById(R.id.data_add_ly);
        addCorpText = (TextView) footerView.findViewById(R.id.data_add_tv);
        SpannableString addCorpText2 = new SpannableString(getString(R.string.CommonDataSearchActivity_res_id_23) + key);
        // Colors the first two characters of the prompt string; the keyword is appended after the
        // prompt, so the colored range does not depend on it.
        addCorpText2.setSpan(new ForegroundColorSpan(0xFFF5A623), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        addCorpText.setText(addCorpText2);
        addCorpLayout.setOnClickListener(this);
        searchResultList.setFooterView(footerView);
    }

    private void initFragments() {
        // Only the all-corporation page is created and the tab strip is hidden, so the pager holds
        // a single page.
        allCorpFragment = new AllCorpFragmentV12();
        tabLayout.setVisibility(View.GONE);
        pages.add(allCorpFragment);
    }

    private void initResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        searchResultList.setLayoutManager(layoutManager);
        searchResultList.addDecorations();
        sortableAdapter = new CommonDataSortableAdapterV12();
        searchResultList.setAdapter(sortableAdapter);
        sortableAdapter.setItemClickListener(new IndexableAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int indexPath) {
                // sortTime serves as the identifier here. A value of zero means the item has no
                // id, so its title is returned as a name; otherwise the value is returned as the
                // id. For example, an item with sortTime 0 and title "Acme" returns "Acme" under
                // keyNearbyCorpName.
                if (CollectionUtilsKt.isNotEmptyCollection(filteredItems)) {
                    CommonDataSortableAdapterV12.SortableItem entity = sortableAdapter.getItem(indexPath).getData();
                    if (entity.getSortTime() == 0L) {
                        onResultName(entity.getTitle());
                    } else {
                        onResultId(entity.getSortTime());
                    }
                }
            }
        });
    }

    private void filterCorps(String key) {
        // Created once and reused. Calling filter again on the same Filter drops requests that
        // have not started yet, so quick typing only processes the latest keyword.
        if (null == filter) {
            filter = new SearchFilter();
        }
        // Filtering is asynchronous. The exact-match scan below runs at once on the UI thread
        // against allItems and does not wait for the filter results.
        filter.filter(key);
        boolean isExist = false;
        // The comparison is case-sensitive and must cover the whole title. With the keyword "Ab"
        // and a title "AB", the footer is still shown.
        for (int i = 0, size = allItems.size(); i < size; i++) {
            String title = allItems.get(i).getTitle();
            if (title.equals(key)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            searchKeyword = key;
            showAddCorpFooter(key);
        } else {
            // When an exact match exists, no footer is built and the list is only refreshed.
            searchResultList.notifyChanged();
        }
    }

    @Override
    public void onResultName(String name) {
        Intent intent = new Intent();
        intent.putExtra("keyNearbyCorpName", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.data_add_ly) {
            // Offline taps only show a toast, and no add task is started.
            if(!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.show("网络异常，请检测网络");
            } else {
                new AddCorpTask().execute();
            }

        } else if (id == R.id.search_close_iv) {
            // Clearing the text fires afterTextChanged with an empty string, which brings back the
            // browse view.
            searchEditText.setText("");
        } else if (id == R.id.search_et) {
            searchEditText.setCursorVisible(true);
        } else if (id == R.id.cancel_tv) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_data_search_v12);
        initViews();
        initListeners();
        initFragments();
        if (getIntent() != null) {
            // Defaults to page 0 when the extra is absent.
            selectedPosition = getIntent().getIntExtra("keySelectPosition", 0);
        }
        searchEditText.setHint(getString(R.string.trans_common_res_id_294));
        // Built after initFragments so that getCount sees the filled pages list.
        pagerAdapter = new CorpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedPosition);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        // Runs last but before any typing can happen, so sortableAdapter exists by the time the
        // first filter publishes.
        initResultList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSortableDataLoaded(List<CommonDataSortableAdapterV12.SortableItem> items, int dataType) {
        // Type 0 replaces the recent list and type 1 replaces the nearby list. Any other type
        // returns before the rebuild, leaving allItems unchanged.
        switch (dataType) {
            case 0:
                recentItems = items;
                break;
            case 1:
                nearbyItems = items;
                break;
            default:
                return;
        }
        // Either list may still be null until its first load; allItems is rebuilt from the latest
        // of both each time.
        // The set drops duplicates by SortableItem equality; nearby items are added first, so on a
        // clash the nearby instance is the one kept. Order is not preserved.
        Set<CommonDataSortableAdapterV12.SortableItem> itemSet = new HashSet<>();
        if (CollectionUtilsKt.isNotEmptyCollection(nearbyItems)) {
            itemSet.addAll(nearbyItems);
        }
        if (CollectionUtilsKt.isNotEmptyCollection(recentItems)) {
            itemSet.addAll(recentItems);
        }
        synchronized (allItems) {
            allItems.clear();
            allItems.addAll(itemSet);
        }
    }

    private class CorpPagerAdapter extends FragmentPagerAdapter {

        CorpPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed directly by position, so the position must stay below the two titles in the
            // array.
            return TAB_TITLES[position];
        }
    }

    private void adjustActionBarPadding() {
        if (null != searchActionBar) {
            // The top padding equals the status bar height, and the bar's height grows by the same
            // amount. For example, with a 72 px status bar and 135 px returned for 45, the height
            // becomes 207 px.
            int statusHeight = StatusBarKt.getStatusBarHeight(this);
            searchActionBar.setPadding(searchActionBar.getPaddingLeft(), statusHeight, searchActionBar.getPaddingRight(), searchActionBar.getPaddingBottom());
            searchActionBar.getLayoutParams().height = statusHeight + ContextDimensionsKt.dimensionToPx(this, 45.0F);
        }
    }

    private class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            List<CommonDataSortableAdapterV12.SortableItem> filteredItems = new ArrayList<>();
            List<CommonDataSortableAdapterV12.SortableItem> items;
            synchronized (allItems) {
                items = new ArrayList<>(allItems);
            }
            // An empty constraint yields an empty list with count 0. afterTextChanged never
            // filters empty text, however.
            if (constraint == null || constraint.length() == 0) {
                // No Filter
            } else {
                if (CollectionUtilsKt.isNotEmptyCollection(items)) {
                    for (int i = 0, size = items.size(); i < size; i++) {
                        CommonDataSortableAdapterV12.SortableItem entity = items.get(i);
                        String categoryName = entity.getTitle();
                        // pinyin search
                        String searchKey = PinyinConverter.getInstance().toPinyin(categoryName).toUpperCase();
                        // First tier: the keyword equals the whole title, or the whole pinyin
                        // ignoring case. The item gets weight 0 and a position equal to the
                        // keyword length. Weights are written onto the shared item objects, so
                        // they keep the values from the last filter.
                        if (categoryName.equals(constraint) || searchKey.equalsIgnoreCase(constraint.toString())) {
                            // ALL
                            entity.setSortWeight(0);
                            entity.setSortPosition(constraint.length());
                            filteredItems.add(entity);
                        } else if (categoryName.contains(constraint)) {
                            int sortWeight = categoryName.indexOf(constraint.toString());
                            entity.setSortWeight(sortWeight);
                            entity.setSortPosition(sortWeight + constraint.length());
                            filteredItems.add(entity);
                        } else if (searchKey.contains(constraint.toString().toUpperCase())) {
                            int sortWeight = searchKey.indexOf(constraint.toString().toUpperCase());
                            if (sortWeight < categoryName.length()) {
                                entity.setSortWeight(sortWeight);
                                entity.setSortPosition(sortWeight + constraint.length());
                                filteredItems.add(entity);
                            }
                        }
                    }
                }
            }
            result.values = filteredItems;
            result.count = filteredItems.size();
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Stored for the click guard; the adapter receives the same list.
            filteredItems = (List<CommonDataSortableAdapterV12.SortableItem>) results.values;
            sortableAdapter.setItems((List) results.values);
            // Shows the no-result string for zero matches; otherwise the count is formatted into
            // the message.
            if (results.count == 0) {
                searchResultText.setText(getString(R.string.trans_common_res_id_292));
            } else {
                searchResultText.setText(getString(R.string.trans_common_res_id_293, Integer.valueOf(results.count)));
            }
        }
    }

    private class AddCorpTask extends AsyncBackgroundTask<Void, Void, Void> {

        /**
         * Stays 0 unless the add succeeds; onPostExecute treats 0 as failure.
         */
        private long corpId = 0;
        /**
         * Stays empty when searchKeyword is empty, because nothing runs in that case.
         */
        private String errorMessage = "";

        @Override
        public Void doInBackground(Void... voids) {
            if (!TextUtils.isEmpty(searchKeyword)) {
                // A name that already exists sets an error message and skips the add.
                boolean existCorp = ServiceRegistry.getDefault().getCorporationService().existsByName(searchKeyword);
                if (existCorp) {
                    errorMessage = getString(R.string.trans_common_res_id_295);
                } else {
                    try {
                        CorporationVo corporationVo = new CorporationVo();
                        corporationVo.setName(searchKeyword);
                        corporationVo.setType(2);
                        // The returned id becomes the result. A permission failure instead leaves
                        // corpId at 0, and the exception message is shown as a toast.
                        corpId = BookManager.getDefault().getProjectService().add(corporationVo);
                    } catch (AclPermissionException e) {
                        errorMessage = e.getMessage();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Dismissed only while the activity is still running.
            if (null != progressDialog && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            // Success returns the new id under the same key as onResultId and closes the screen.
            if (corpId != 0) {
                Intent intent = new Intent();
                intent.putExtra("common_data_return_id", corpId);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.show(errorMessage);
            }
        }

        @Override
        public void onPreExecute() {
            // The first run creates the dialog. Later runs show the existing one again instead of
            // creating another.
            if (null == progressDialog) {
                progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.trans_common_res_id_272));
            } else {
                progressDialog.show();
            }
        }
    }
}
