/*
 * Lets the user search one kind of book data, such as categories, accounts, projects or
 * corporations, pick an entry, or create one from the typed text, and hands the chosen id back to
 * the caller as common_data_return_id. The common_data_type extra picks the kind.
 * CommonDataLoadTask fills mOriginalValues and dataList in doInBackground, then sorts and shows
 * them in onPostExecute. Each edit of the search box then runs SearchFilter over dataList, and
 * when no title matches exactly it adds a footer offering to add the text. Tapping that footer
 * runs AddCommonDataTask, which either stores the entry directly or opens another screen whose
 * answer arrives in onActivityResult.
 */
package com.beltezo.biz.addtrans.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12;
import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12.SortableItem;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.data.db.dao.SortBy;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AccountDao;
import unnamed.BaseApplication;
import unnamed.BookDataSource;
import unnamed.BookManager;
import unnamed.CategoryDao;
import unnamed.CorporationDao;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ProjectDao;
import unnamed.PinyinConverter;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TransactionQuery3;

/**
 * Search screen opened for a result; each successful path sets RESULT_OK with a long
 * common_data_return_id before finishing.
 */
public class CommonDataSearchActivityV12 extends BaseToolBarActivity {
    /**
     * Label placed before the typed text in the add footer. It stays empty until a loader in
     * CommonDataLoadTask sets it for the current dataType, and the category loader sets it only
     * for categoryType 0 or 1.
     */
    public String addPrefix = "";
    public ImageView closeIv;
    public TextView cancelTv;
    public EditText searchEt;
    public TextView searchResultTv;
    public IndexableLayout allLv;
    public RelativeLayout footAddLy;
    public TextView footAddTv;
    /**
     * Kind of data handled, read from the common_data_type extra. Values 1 to 7 select a loader in
     * CommonDataLoadTask and an add path in AddCommonDataTask, while 0, the default when the extra
     * is missing, makes onCreate close the screen.
     */
    public int dataType;
    /**
     * Only used when dataType is 1. Value 0 loads listCategories and recent list 0, value 1 loads
     * listTopCategories and recent list 1, and the value is also passed on to the category
     * selector. It is -1 when the extra is absent, which onCreate rejects for dataType 1.
     */
    public int categoryType;
    /**
     * Chooses the recent accounts in loadTagData: 0 reads getDeletedAccounts, and any other value,
     * including the -1 default, reads getAccounts.
     */
    public int accountType;
    /**
     * Only checked in onCreate, where dataType 6 with the default 0 closes the screen.
     */
    public int borrowingMemberType;
    /**
     * Text most recently typed that matched no title exactly. AddCommonDataTask creates or
     * forwards this value, and it stays set after the search box is cleared.
     */
    public String addContent;

    /**
     * Everything shown while the search box is empty: the full list followed by at most five
     * recent entries marked with type 1, sorted in onPostExecute. It is also what decides whether
     * the typed text already exists.
     */
    public List<SortableItem> mOriginalValues;
    public CommonDataSortableAdapterV12 mAdapter;
    /**
     * Matches from the latest SearchFilter pass; each filtering run replaces it with a new list.
     */
    public List<SortableItem> nNewValues;
    /**
     * Searchable copy of the full list, taken before recent entries are appended, so matches never
     * include a recent duplicate. It holds the same SortableItem objects as mOriginalValues, so
     * sort weights the filter sets are visible through both lists.
     */
    public List<SortableItem> dataList;
    public SearchFilter searchFilter;

    @Override
    public int getContentLayoutResId() {
        return R.layout.common_data_search_action_bar_v12;
    }

    @Override
    public void onCustomLayoutInflated(View customLayout) {
        // These views come from the custom toolbar layout, not the content view, so they only
        // exist once this callback has run.
        cancelTv = (TextView) customLayout.findViewById(R.id.tv_common_search_cancel);
        searchEt = (EditText) customLayout.findViewById(R.id.search_et);
        closeIv = (ImageView) customLayout.findViewById(R.id.search_close_iv);
        closeIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        searchEt.setOnClickListener(this);
        // All the search logic runs after each edit; the other two callbacks are left empty.
        searchEt.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                boolean isExist = false;
                                                String keyString = s.toString();
                                                // Empty text restores the unfiltered list with its
                                                // recent entries and hides the result count and the
                                                // clear button.
                                                if (TextUtils.isEmpty(keyString)) {
                                                    searchResultTv.setVisibility(View.GONE);
                                                    closeIv.setVisibility(View.GONE);
                                                    allLv.notifyChanged();
                                                    mAdapter.setItems(mOriginalValues);
                                                } else {
                                                    searchResultTv.setVisibility(View.VISIBLE);
                                                    closeIv.setVisibility(View.VISIBLE);
                                                    // The filter is created once and reused.
                                                    // Filter.filter runs performFiltering off the UI
                                                    // thread and delivers publishResults later, so the
                                                    // adapter is not yet updated when the loop below
                                                    // runs.
                                                    if (null == searchFilter) {
                                                        searchFilter = new SearchFilter();
                                                    }
                                                    searchFilter.filter(keyString);
                                                    // Exact, case-sensitive title comparison over the
                                                    // full list, recent entries included. Typing "Food"
                                                    // when an entry "Food" exists sets isExist and
                                                    // builds no add footer, while "food" still offers to
                                                    // add.
                                                    if (mOriginalValues != null) {
                                                        for (int i = 0, count = mOriginalValues.size(); i < count; i++) {
                                                            if (mOriginalValues.get(i).getTitle().equals(keyString)) {
                                                                isExist = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // When there is no exact match, the text is
                                                    // remembered for the add task and a fresh footer is
                                                    // inflated for it.
                                                    if (!isExist) {
                                                        addContent = keyString;
                                                        addFooterView(keyString);
                                                    } else {
                                                        allLv.notifyChanged();
                                                    }
                                                }
                                            }
                                        }
        );
    }

    /**
     * Builds the add row for the given text: the prefix for the current data type followed by the
     * text, with a color span at the start. It registers this activity as the row's click
     * listener, so onClick receives data_add_ly.
     */
    public final void addFooterView(String keyString) {
        View footView = LayoutInflater.from(this).inflate(R.layout.common_data_search_foot_v12, null);
        footAddLy = (RelativeLayout) footView.findViewById(R.id.data_add_ly);
        footAddTv = (TextView) footView.findViewById(R.id.data_add_tv);
        SpannableString text = new SpannableString(addPrefix + keyString);
        // The span always covers characters 0 to 2 of addPrefix + keyString, whatever the length
        // of the typed text.
        text.setSpan(new ForegroundColorSpan(0xFFF5A623), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        footAddTv.setText(text);
        footAddLy.setOnClickListener(this);
        // A newly inflated view is set each time, so the add row always shows the latest text.
        allLv.setFooterView(footView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.data_add_ly) {
            // Adding needs a network connection. Without one, only a fixed toast is shown and no
            // task runs.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                // addContent is read inside the task, so it adds whatever text was last stored by
                // the watcher.
                new AddCommonDataTask().execute();
            } else {
                ToastUtils.showToast("网络异常，请检测网络");
            }
        } else if (id == R.id.search_close_iv) {
            // Clearing the text fires afterTextChanged with an empty string, which restores the
            // full list.
            searchEt.setText("");
        } else if (id == R.id.search_et) {
            searchEt.setCursorVisible(true);
        } else if (id == R.id.tv_common_search_cancel) {
            // Hides the soft keyboard, then closes without setting a result.
            hideKeyboard();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_data_search_activity_v12);
        // Intent extras decide the mode. Their defaults are 0 or -1, so the check below can detect
        // missing extras.
        dataType = getIntent().getIntExtra("common_data_type", 0);
        categoryType = getIntent().getIntExtra("first_level_category_type", -1);
        accountType = getIntent().getIntExtra("account_type", -1);
        borrowingMemberType = getIntent().getIntExtra("borrowing_member_type", 0);
        // Rejects modes that lack their required extras: no data type, a category search without a
        // category type, or type 6 without a borrowing member type. Returning here skips view
        // setup and loading.
        if (dataType == 0 || (dataType == 1 && categoryType == -1) || (dataType == 6 && borrowingMemberType == 0)) {
            ToastUtils.showToast(getString(R.string.trans_common_res_id_222));
            finish();
            return;
        }
        // The result label is looked up before loading because both the text watcher and the
        // filter write to it.
        searchResultTv = (TextView) findViewById(R.id.search_result_tv);
        initRecyclerView();
        // Loading starts only after the adapter exists, since onPostExecute hands the sorted list
        // to mAdapter.
        loadData();
    }

    public final void loadData() {
        new CommonDataLoadTask().execute();
    }

    /**
     * Wires the indexable list to a new adapter. A tap returns that entry's id as
     * common_data_return_id and finishes the screen.
     */
    public final void initRecyclerView() {
        allLv = (IndexableLayout) findViewById(R.id.data_all_lv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        allLv.setLayoutManager(mLayoutManager);
        allLv.addDecorations();
        // The adapter starts empty and is filled by CommonDataLoadTask.onPostExecute.
        mAdapter = new CommonDataSortableAdapterV12();
        allLv.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new IndexableAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int index) {
                Intent data = new Intent();
                // getSortTime holds the entity id that every loader copies from getId(), not a
                // time.
                data.putExtra("common_data_return_id", mAdapter.getItem(index).getData().getSortTime());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Default failure message for adds. Each add method may overwrite it with a permission error
     * text or a duplicate-name message before onPostExecute shows it. The value is read once, when
     * the activity object is constructed.
     */
    public String mAddMsg1 = BaseApplication.application.getString(R.string.CommonDataSearchActivity_res_id_1);

    /**
     * Fills the list for dataType in doInBackground, then sorts and publishes it in onPostExecute.
     * Every loader sets hintText and usually addPrefix, then builds mOriginalValues and dataList
     * with the same pattern.
     */
    public class CommonDataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        public String hintText = getString(R.string.CommonDataSearchActivity_res_id_10);

        @Override
        public Void doInBackground(Void... voids) {
            // Case 2 reads accounts, cases 3 and 4 read projects of type 1 and 2, cases 5 and 7
            // read corporations, and case 6 reads members from the corporation service.
            switch (dataType) {
                case 1:
                    loadTransCategoryData();
                    break;
                case 2:
                    loadTagData();
                    break;
                case 3:
                    loadTagAmProjectData();
                    break;
                case 4:
                    loadTransAccountData();
                    break;
                case 5:
                    loadTagAmMerchantDate();
                    break;
                case 6:
                    loadMember();
                    break;
                case 7:
                    loadCorporation();
                    break;
            }
            return null;
        }

        /**
         * Builds the account list from listAccountsWithOrder in SORT_BY_ORDER. Each item gets its
         * account group name as subtitle and the first letter of its name from PinyinConverter as
         * index letter.
         */
        public final void loadTagData() {
            SortableItem sortableItem;
            hintText = getString(R.string.CommonDataSearchActivity_res_id_12);
            addPrefix = getString(R.string.CommonDataSearchActivity_res_id_20);
            AccountDao dao = ServiceRegistry.getDefault().getAccountService();
            List<AccountVo> accountList = dao.listAccountsWithOrder(
                    true, false, SortBy.SORT_BY_ORDER);
            BookDataSource mRecentRepository = ServiceRegistry.getDefault().getLocalRecentService();
            List<AccountVo> accountRecentList;
            // accountType 0 takes recent entries from getDeletedAccounts; any other value takes
            // them from getAccounts.
            if (accountType == 0) {
                accountRecentList = mRecentRepository.getDeletedAccounts();
            } else {
                accountRecentList = mRecentRepository.getAccounts();
            }
            mOriginalValues = new ArrayList<>();
            for (int i = 0, size = accountList.size(); i < size; i++) {
                String title = accountList.get(i).getName();
                long sortTime = accountList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setSubtitle(accountList.get(i).getAccountGroupVo().getName());
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                String letter = PinyinConverter.getInstance().getFirstLetter(title);
                sortableItem.setIndexLetter(letter);
                mOriginalValues.add(sortableItem);
            }
            // The searchable copy is taken here, before recent entries are appended, so dataList
            // never contains the type 1 items.
            dataList = new ArrayList<>(mOriginalValues.size());
            dataList.addAll(mOriginalValues);
            for (int i = 0, size = accountRecentList.size(); i < size; i++) {
                String title = accountRecentList.get(i).getName();
                long sortTime = accountRecentList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSubtitle(accountRecentList.get(i).getAccountGroupVo().getName());
                sortableItem.setSortTime(sortTime);
                // Type 1 marks a recent entry; the comparator in onPostExecute places it ahead of
                // items with a lower type.
                sortableItem.setType(1);
                mOriginalValues.add(sortableItem);
                // The check comes after the add, so at most five recent entries are kept. With
                // eight recents, i runs from 0 to 4 and the loop stops after the fifth.
                if (i >= 4) {
                    break;
                }
            }
        }

        /**
         * Same shape as loadTagData but for members: every corporation from
         * getCorporations(false), plus up to five recent ones from the recent service, with no
         * subtitle.
         */
        public final void loadMember() {
            SortableItem sortableItem;
            hintText = getString(R.string.CommonDataSearchActivity_res_id_16);
            addPrefix = getString(R.string.CommonDataSearchActivity_res_id_24);
            CorporationDao dao = ServiceRegistry.getDefault().getCorporationService();
            List<CorporationVo> memberList = dao.getCorporations(false);
            List<CorporationVo> mRecentMembers = ServiceRegistry.getDefault().getLocalRecentService().getCorporations();
            mOriginalValues = new ArrayList<>();
            for (int i = 0, size = memberList.size(); i < size; i++) {
                String title = memberList.get(i).getName();
                long sortTime = memberList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                String letter = PinyinConverter.getInstance().getFirstLetter(title);
                sortableItem.setIndexLetter(letter);
                mOriginalValues.add(sortableItem);
            }
            dataList = new ArrayList<>(mOriginalValues.size());
            dataList.addAll(mOriginalValues);
            for (int i = 0, size = mRecentMembers.size(); i < size; i++) {
                String title = mRecentMembers.get(i).getName();
                long sortTime = mRecentMembers.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                sortableItem.setType(1);
                mOriginalValues.add(sortableItem);
                if (i >= 4) {
                    break;
                }
            }
        }

        /**
         * Merchant list: visible corporations plus the default entry, with up to five entries from
         * getDeletedCorporations as recents.
         */
        public final void loadTagAmMerchantDate() {
            SortableItem sortableItem;
            hintText = getString(R.string.trans_common_res_id_294);
            addPrefix = getString(R.string.CommonDataSearchActivity_res_id_23);
            CorporationDao dao = ServiceRegistry.getDefault().getCorporationService();
            List<CorporationVo> corporationList = dao.getVisibleCorporations(false);
            // The default entry is appended to the list the DAO returns, so it gets an index
            // letter and is searchable like any other entry.
            corporationList.add(CorporationVo.createDefault());
            List<CorporationVo> corporationRecentList = ServiceRegistry.getDefault().getLocalRecentService().getDeletedCorporations();
            mOriginalValues = new ArrayList<>();
            for (int i = 0, size = corporationList.size(); i < size; i++) {
                String title = corporationList.get(i).getName();
                long sortTime = corporationList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                String letter = PinyinConverter.getInstance().getFirstLetter(title);
                sortableItem.setIndexLetter(letter);
                mOriginalValues.add(sortableItem);
            }
            dataList = new ArrayList<>(mOriginalValues.size());
            dataList.addAll(mOriginalValues);
            for (int i = 0, size = corporationRecentList.size(); i < size; i++) {
                String title = corporationRecentList.get(i).getName();
                long sortTime = corporationRecentList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                sortableItem.setType(1);
                mOriginalValues.add(sortableItem);
                if (i >= 4) {
                    break;
                }
            }
        }

        /**
         * Active corporations, with recent entries from getActiveCorporations capped at five like
         * the other loaders.
         */
        public final void loadCorporation() {
            SortableItem sortableItem;
            hintText = getString(R.string.CommonDataSearchActivity_res_id_17);
            addPrefix = getString(R.string.CommonDataSearchActivity_res_id_25);
            CorporationDao dao = ServiceRegistry.getDefault().getCorporationService();
            List<CorporationVo> memberList = dao.getActiveCorporations(false);
            List<CorporationVo> mRecentMembers = ServiceRegistry.getDefault().getLocalRecentService().getActiveCorporations();
            mOriginalValues = new ArrayList<>();
            for (int i = 0, size = memberList.size(); i < size; i++) {
                String title = memberList.get(i).getName();
                long sortTime = memberList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                String letter = PinyinConverter.getInstance().getFirstLetter(title);
                sortableItem.setIndexLetter(letter);
                mOriginalValues.add(sortableItem);
            }
            dataList = new ArrayList<>(mOriginalValues.size());
            dataList.addAll(mOriginalValues);
            for (int i = 0, size = mRecentMembers.size(); i < size; i++) {
                String title = mRecentMembers.get(i).getName();
                long sortTime = mRecentMembers.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                sortableItem.setType(1);
                mOriginalValues.add(sortableItem);
                if (i >= 4) {
                    break;
                }
            }
        }

        /**
         * Projects of type 1 plus the default from createTypeOneDefault, with recent entries from
         * getProjects.
         */
        public final void loadTagAmProjectData() {
            SortableItem sortableItem;
            hintText = getString(R.string.CommonDataSearchActivity_res_id_13);
            addPrefix = getString(R.string.CommonDataSearchActivity_res_id_21);
            ProjectDao tagDao = ServiceRegistry.getDefault().getTagService();
            List<ProjectVo> projectList = tagDao.getProjectList(1, false);
            projectList.add(ProjectVo.createTypeOneDefault());
            List<ProjectVo> projectRecentList = ServiceRegistry.getDefault().getLocalRecentService().getProjects();
            mOriginalValues = new ArrayList<>();
            for (int i = 0, len = projectList.size(); i < len; i++) {
                String title = projectList.get(i).getName();
                long sortTime = projectList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                String letter = PinyinConverter.getInstance().getFirstLetter(title);
                sortableItem.setIndexLetter(letter);
                mOriginalValues.add(sortableItem);
            }
            dataList = new ArrayList<>(mOriginalValues.size());
            dataList.addAll(mOriginalValues);
            for (int i = 0, len = projectRecentList.size(); i < len; i++) {
                String title = projectRecentList.get(i).getName();
                long sortTime = projectRecentList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                sortableItem.setType(1);
                mOriginalValues.add(sortableItem);
                if (i >= 4) {
                    break;
                }
            }
        }

        /**
         * Same as loadTagAmProjectData but for projects of type 2, with createTypeTwoDefault and
         * recent entries from getDeletedProjects.
         */
        public final void loadTransAccountData() {
            SortableItem sortableItem;
            hintText = getString(R.string.CommonDataSearchActivity_res_id_14);
            addPrefix = getString(R.string.CommonDataSearchActivity_res_id_22);
            ProjectDao tagDao = ServiceRegistry.getDefault().getTagService();
            List<ProjectVo> projectList = tagDao.getProjectList(2, false);
            projectList.add(ProjectVo.createTypeTwoDefault());
            List<ProjectVo> mRecentProjects = ServiceRegistry.getDefault().getLocalRecentService().getDeletedProjects();
            mOriginalValues = new ArrayList<>();
            for (int i = 0, len = projectList.size(); i < len; i++) {
                String title = projectList.get(i).getName();
                long sortTime = projectList.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                String letter = PinyinConverter.getInstance().getFirstLetter(title);
                sortableItem.setIndexLetter(letter);
                mOriginalValues.add(sortableItem);
            }
            dataList = new ArrayList<>(mOriginalValues.size());
            dataList.addAll(mOriginalValues);
            for (int i = 0, len = mRecentProjects.size(); i < len; i++) {
                String title = mRecentProjects.get(i).getName();
                long sortTime = mRecentProjects.get(i).getId();
                sortableItem = new SortableItem();
                sortableItem.setTitle(title);
                sortableItem.setSortTime(sortTime);
                sortableItem.setType(1);
                mOriginalValues.add(sortableItem);
                if (i >= 4) {
                    break;
                }
            }
        }

        /**
         * Lists second-level categories only: the sub-categories of each first-level category
         * become items, with the parent's name as subtitle. categoryType 0 uses listCategories and
         * 1 uses listTopCategories. Any other value leaves mOriginalValues empty, sets no prefix
         * and leaves dataList as it was.
         */
        public final void loadTransCategoryData() {
            hintText = getString(R.string.CommonDataSearchActivity_res_id_11);
            CategoryDao dao = ServiceRegistry.getDefault().getCategoryService();
            SortableItem sortableItem;
            mOriginalValues = new ArrayList<>();
            if (categoryType == 0) {
                addPrefix = getString(R.string.CommonDataSearchActivity_res_id_18);
                List<CategoryVo> categoryList = dao.listCategories(false);
                for (int i = 0, len = categoryList.size(); i < len; i++) {
                    List<CategoryVo> subCategoryList = categoryList.get(i).getSubCategoryList();
                    String firstLevelTitle = categoryList.get(i).getName();
                    for (int j = 0, size = subCategoryList.size(); j < size; j++) {
                        String title = subCategoryList.get(j).getName();
                        long sortTime = subCategoryList.get(j).getId();
                        sortableItem = new SortableItem();
                        sortableItem.setSubtitle(firstLevelTitle);
                        sortableItem.setTitle(title);
                        sortableItem.setSortTime(sortTime);
                        String letter = PinyinConverter.getInstance().getFirstLetter(title);
                        sortableItem.setIndexLetter(letter);
                        mOriginalValues.add(sortableItem);
                    }
                }

                // Recent categories of kind 0. Building each subtitle needs a findById on the
                // parent, so every recent entry costs one extra lookup.
                List<CategoryVo> mRecentCategoryList = ServiceRegistry.getDefault().getLocalRecentService().getCategories(0);
                dataList = new ArrayList<>(mOriginalValues.size());
                dataList.addAll(mOriginalValues);
                for (int i = 0, len = mRecentCategoryList.size(); i < len; i++) {
                    String title = mRecentCategoryList.get(i).getName();
                    long sortTime = mRecentCategoryList.get(i).getId();
                    String firstLevelTitle = dao.findById(mRecentCategoryList.get(i).getParentId()).getName();
                    sortableItem = new SortableItem();
                    sortableItem.setTitle(title);
                    sortableItem.setSubtitle(firstLevelTitle);
                    sortableItem.setSortTime(sortTime);
                    sortableItem.setType(1);
                    mOriginalValues.add(sortableItem);
                    if (i >= 4) {
                        break;
                    }
                }

            } else if (categoryType == 1) {
                addPrefix = getString(R.string.CommonDataSearchActivity_res_id_19);
                List<CategoryVo> categoryList = dao.listTopCategories(false);
                for (int i = 0, len = categoryList.size(); i < len; i++) {
                    List<CategoryVo> subCategoryList = categoryList.get(i).getSubCategoryList();
                    String firstLevelTitle = categoryList.get(i).getName();
                    for (int j = 0, size = subCategoryList.size(); j < size; j++) {
                        String title = subCategoryList.get(j).getName();
                        long sortTime = subCategoryList.get(j).getId();
                        sortableItem = new SortableItem();
                        sortableItem.setSubtitle(firstLevelTitle);
                        sortableItem.setTitle(title);
                        sortableItem.setSortTime(sortTime);
                        String letter = PinyinConverter.getInstance().getFirstLetter(title);
                        sortableItem.setIndexLetter(letter);
                        mOriginalValues.add(sortableItem);
                    }
                }

                // Recent categories of kind 1, handled like the branch above.
                List<CategoryVo> categoryRecentList = ServiceRegistry.getDefault().getLocalRecentService().getCategories(1);
                dataList = new ArrayList<>(mOriginalValues.size());
                dataList.addAll(mOriginalValues);
                for (int i = 0, len = categoryRecentList.size(); i < len; i++) {
                    String title = categoryRecentList.get(i).getName();
                    long sortTime = categoryRecentList.get(i).getId();
                    String firstLevelTitle = dao.findById(categoryRecentList.get(i).getParentId()).getName();
                    sortableItem = new SortableItem();
                    sortableItem.setTitle(title);
                    sortableItem.setSubtitle(firstLevelTitle);
                    sortableItem.setSortTime(sortTime);
                    sortableItem.setType(1);
                    mOriginalValues.add(sortableItem);
                    if (i >= 4) {
                        break;
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Void result) {
            searchEt.setHint(hintText);
            Collections.sort(mOriginalValues, new Comparator<SortableItem>() {
                @Override
                public int compare(SortableItem t1, SortableItem t2) {
                    // Pinned items sort before all others.
                    if (t1.isPinned()) {
                        return -1;
                    }
                    if (t2.isPinned()) {
                        return 1;
                    }
                    // A higher type sorts earlier, so recent entries marked 1 appear above the
                    // lettered list; for example, type1 = 1 and type2 = 0 gives -1.
                    int type1 = t1.getType();
                    int type2 = t2.getType();
                    if (type1 < type2) {
                        return 1;
                    }
                    if (type1 > type2) {
                        return -1;
                    }
                    String letter1 = t1.getIndexLetter();
                    String letter2 = t2.getIndexLetter();
                    // Items indexed under "#" go after all lettered items. Otherwise the index
                    // letters compare as strings, so "A" sorts before "B".
                    if ("#".equals(letter1) && !"#".equals(letter2)) {
                        return 1;
                    }
                    if (!"#".equals(letter1) && "#".equals(letter2)) {
                        return -1;
                    }
                    return t1.getIndexLetter().compareTo(t2.getIndexLetter());
                }
            });
            mAdapter.setItems(mOriginalValues);
        }
    }

    /**
     * Creates an entry from addContent or forwards it to another screen. doInBackground only
     * decides which, and onPostExecute shows the outcome. For dataType 1, 2 and 6 nothing is
     * stored here: flags make onPostExecute open a selector or input screen whose answer comes
     * back through onActivityResult.
     */
    public class AddCommonDataTask extends AsyncBackgroundTask<Void, Void, Void> {
        public ProgressDialog2 progressDialog = null;
        /**
         * -1 means nothing was created; the add methods return the new id on success.
         */
        public long returnId = -1L;
        public boolean isClickSecondLevelCategory = false;
        public boolean isClickFirstLevelAccount = false;
        public boolean isClickCreditor = false;

        @Override
        public void onPreExecute() {
            // The dialog is created before the work starts. onPostExecute dismisses it only while
            // it is still showing and the activity is not finishing.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.trans_common_res_id_272));
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Empty addContent leaves every flag false and returnId at -1, so onPostExecute shows
            // mAddMsg1.
            if (!TextUtils.isEmpty(addContent)) {
                switch (dataType) {
                    case 1:
                        isClickSecondLevelCategory = true;
                        break;
                    case 2:
                        isClickFirstLevelAccount = true;
                        break;
                    case 3:
                        returnId = addTransProject();
                        break;
                    case 4:
                        returnId = addTagData();
                        break;
                    case 5:
                        returnId = addMerchantData();
                        break;
                    case 6:
                        isClickCreditor = true;
                        break;
                    case 7:
                        returnId = addCorporation();
                        break;
                }
            }
            return null;
        }

        /**
         * Adds a type 1 project named addContent through the template service unless hasSameName
         * reports a clash. A permission error or a duplicate name leaves -1 and puts the reason in
         * mAddMsg1.
         */
        public final long addTransProject() {
            long returnId = -1;
            ProjectDao dao = ServiceRegistry.getDefault().getTagService();
            if (!dao.hasSameName(String.valueOf(0), addContent, 1)) { //项目不存在
                TransactionQuery3 accountVo = new TransactionQuery3();
                accountVo.setAccountName(addContent);
                accountVo.setLevel(1);
                try {
                    returnId = BookManager.getDefault().getTemplateService().add(accountVo);
                } catch (AclPermissionException e) {
                    mAddMsg1 = e.getMessage();
                }
            } else {
                mAddMsg1 = getString(R.string.CommonDataSearchActivity_res_id_29);
            }
            return returnId;
        }

        /**
         * Same as addTransProject but with level 2 and its own duplicate message. dataType 4 lands
         * here, matching the type 2 list that loadTransAccountData shows.
         */
        public final long addTagData() {
            long returnId = -1;
            ProjectDao dao = ServiceRegistry.getDefault().getTagService();
            if (!dao.hasSameName(String.valueOf(0), addContent, 2)) {//项目不存在
                TransactionQuery3 accountVo = new TransactionQuery3();
                accountVo.setAccountName(addContent);
                accountVo.setLevel(2);
                try {
                    returnId = BookManager.getDefault().getTemplateService().add(accountVo);
                } catch (AclPermissionException e) {
                    mAddMsg1 = e.getMessage();
                }
            } else {
                mAddMsg1 = getString(R.string.CommonDataSearchActivity_res_id_30);
            }
            return returnId;
        }

        /**
         * Creates a corporation of type 2 through the project service when existsByName finds no
         * match. A permission error or a duplicate leaves -1 with a message.
         */
        public final long addMerchantData() {
            long returnId = -1;
            CorporationDao cDao = ServiceRegistry.getDefault().getCorporationService();
            if (!cDao.existsByName(addContent)) { //商家不存在
                try {
                    CorporationVo CorporationVo = new CorporationVo();
                    CorporationVo.setName(addContent);
                    CorporationVo.setType(2);
                    returnId = BookManager.getDefault().getProjectService().add(CorporationVo);
                } catch (AclPermissionException e) {
                    mAddMsg1 = e.getMessage();
                }
            } else {
                mAddMsg1 = getString(R.string.trans_common_res_id_295);
            }
            return returnId;
        }

        /**
         * Inserts a type 4 corporation through upsertCorporation when isNameAvailable returns
         * false; otherwise it sets the duplicate message and returns -1.
         */
        public final long addCorporation() {
            long returnId = -1;
            CorporationDao cDao = ServiceRegistry.getDefault().getCorporationService();
            if (!cDao.isNameAvailable(addContent)) { //公司不存在
                CorporationVo CorporationVo = new CorporationVo();
                CorporationVo.setName(addContent);
                CorporationVo.setType(4);
                returnId = cDao.upsertCorporation(CorporationVo);
            } else {
                mAddMsg1 = getString(R.string.CommonDataSearchActivity_res_id_31);
            }
            return returnId;
        }

        @Override
        public void onPostExecute(Void result) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (isClickSecondLevelCategory) {
                openSecondSelectCategory();
            } else if (isClickFirstLevelAccount) {
                openFirstSelectCategory();
            } else if (isClickCreditor) {
                openInputActivity();
            } else {
                // A created id ends the search with the same extra a list tap uses.
                if (returnId != -1L) {
                    Intent intent = new Intent();
                    intent.putExtra("common_data_return_id", returnId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(mAddMsg1);
                }
            }
        }

        /**
         * Opens the account group picker with the typed name and 1, the number onActivityResult
         * checks for an added account.
         */
        public final void openFirstSelectCategory() {
            TransActivityNavHelper.startAccountGroupSelect(activity,
                    addContent, 1);
        }

        /**
         * Opens the first-level category picker for the current categoryType. The 2 matches the
         * onActivityResult branch that reads categoryIdReturn.
         */
        public final void openSecondSelectCategory() {
            TransActivityNavHelper.startFirstCategorySelector(activity, categoryType, addContent, 2);
        }

        /**
         * Opens the creditor form in mode 1 with the typed name filled in; request code 3 brings
         * back keyCreditorReturnId.
         */
        public final void openInputActivity() {
            Intent intent = ActivityNavHelper.buildAddCreditorIntent(activity);
            intent.putExtra("keyMode", 1);
            intent.putExtra("keyCreditorName", addContent);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Hides the soft keyboard and the cursor, but only when the search box takes focus.
     */
    public final void hideKeyboard() {
        if (searchEt.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
            searchEt.setCursorVisible(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 0 is both the default for a missing extra and the failure signal.
            long id = data.getLongExtra("addAccountId", 0);
            if (id == 0) {
                ToastUtils.showToast(getString(R.string.CommonDataSearchActivity_res_id_32));
            } else {
                AccountVo vo = ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(id, false);
                long mReturnId = id;
                // A top-level account, with parent id -1, that has sub-accounts is replaced by its
                // first sub-account. For example, new account 10 with sub-accounts 11 and 12
                // returns 11; other accounts return their own id.
                if (vo.getParentId() == -1 && !vo.getSubAccountList().isEmpty()) {
                    mReturnId = vo.getSubAccountList().get(0).getId();
                }

                Intent intent = new Intent();
                intent.putExtra("common_data_return_id", mReturnId);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            long id = data.getLongExtra("categoryIdReturn", 0);
            if (id == 0) {
                ToastUtils.showToast(getString(R.string.CommonDataSearchActivity_res_id_33));
            } else {
                Intent intent = new Intent();
                intent.putExtra("common_data_return_id", id);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            long returnCreditorId = data.getLongExtra("keyCreditorReturnId", 0);
            if (returnCreditorId == 0) {
                ToastUtils.showToast(getString(R.string.CommonDataSearchActivity_res_id_34));
            } else {
                Intent intent = new Intent();
                intent.putExtra("common_data_return_id", returnCreditorId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the search box each time the screen resumes.
        searchEt.requestFocus();
    }

    /**
     * Ranks dataList against the typed text by exact title, substring of the title, or substring
     * of the title's pinyin. It stores a weight and an end position on each matched item.
     */
    public class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The shared field is replaced on each run, and results.values points at this same
            // list.
            nNewValues = new ArrayList<>();
            if (prefix != null && prefix.length() != 0) {
                if (dataList != null && !dataList.isEmpty()) {
                    for (int i = 0, count = dataList.size(); i < count; i++) {
                        final SortableItem sortableItem = dataList.get(i);
                        final String value = sortableItem.getTitle();
                        String pinyin = PinyinConverter.getInstance().toPinyin(value).toUpperCase();
                        // An exact title, or a full pinyin match ignoring case, gets weight 0 and
                        // a position equal to the text length; typing "abc" for a title "abc"
                        // gives weight 0 and position 3.
                        if (value.equals(prefix) || pinyin.equalsIgnoreCase(prefix.toString())) {
                            sortableItem.setSortWeight(0);
                            sortableItem.setSortPosition(prefix.length());
                            nNewValues.add(sortableItem);
                        } else if (value.contains(prefix)) {
                            int index = value.indexOf(prefix.toString());
                            sortableItem.setSortWeight(index);
                            sortableItem.setSortPosition(index + prefix.length());
                            nNewValues.add(sortableItem);
                        } else if (pinyin.contains(prefix.toString().toUpperCase())) {
                            int index = pinyin.indexOf(prefix.toString().toUpperCase());
                            if (index >= value.length()) {
                                continue;
                            }
                            sortableItem.setSortWeight(index);
                            sortableItem.setSortPosition(index + prefix.length());
                            nNewValues.add(sortableItem);
                        }
                    }
                }
            }
            results.values = nNewValues;
            results.count = nNewValues.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Shows the matches and their count. Zero matches use a separate no-result string;
            // otherwise the count is formatted into the message.
            mAdapter.setItems((List<SortableItem>) results.values);
            if (results.count == 0) {
                searchResultTv.setText(getString(R.string.trans_common_res_id_292));
            } else {
                searchResultTv.setText(getString(R.string.trans_common_res_id_293, results.count));
            }
        }
    }
}
