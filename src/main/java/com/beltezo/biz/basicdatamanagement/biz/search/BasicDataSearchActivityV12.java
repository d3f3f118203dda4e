/*
 * Search screen for basic bookkeeping data. The dataType intent extra (1 category, 2 account, 3
 * and 4 project, 5 corporation) picks the search hint and the builder method a background
 * DataLoadTask runs. Each builder reads entries through ServiceRegistry and keeps those whose name
 * contains the current keyword, tagging each row with a type that matches dataType. Typing stores
 * the keyword and posts searchRunnable, the Search action loads at once, and the subscribed events
 * reload too. Only the most recently started task may push its list into CommonDataSearchAdapter,
 * and tapping a row navigates according to its type tag.
 */
package com.beltezo.biz.basicdatamanagement.biz.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookPreferences;
import unnamed.AccountViewConfig;
import unnamed.MoneyFormatUtil;
import unnamed.TimedFlagState;
import unnamed.LogHelper;
import unnamed.CorporationAmountItem;
import unnamed.AccountWrapper;
import unnamed.CollectionUtilsKt;
import unnamed.ProjectEntry;
import unnamed.BasicDataSearchItem;
import unnamed.CategoryNode;
import unnamed.SuperTransNavHelper;
import unnamed.ServiceRegistry;
import unnamed.CursorPosition;
import unnamed.SimpleTextWatcher;

// 公共数据搜索, 包括分类搜索/账户搜索/商家搜索/项目搜索
public class BasicDataSearchActivityV12 extends BaseToolBarActivity implements TextView.OnEditorActionListener{
    /**
     * Created in initRecyclerView; its background is changed only when a load result is applied.
     */
    private RecyclerView recyclerView;
    private CommonDataSearchAdapter adapter;

    /**
     * Fetched in onCreate and used to hide the soft keyboard when the search action fires.
     */
    private InputMethodManager inputMethodManager;

    /**
     * These three views come from the custom action bar and are assigned in
     * onCustomLayoutInflated, not in onCreate.
     */
    private EditText searchEditText;
    private ImageView clearImageView;
    private TextView cancelTextView;

    // 搜索关键字
    private volatile String keyword = "";
    // 最近一次启动的加载任务
    private volatile DataLoadTask currentTask;
    // 0: 默认无效值. 1: 关联分类; 2: 关联账户; 3: 关联项目(标签类型 1); 4: 关联项目(标签类型 2); 5: 关联商家
    private int dataType;
    // 仅当 dataType == 1 时, categoryType 的值才有效
    private int categoryType;

    // 监听 EditText 文本变化, 发送延迟加载数据消息
    private Runnable searchRunnable = new RefreshRunnable();

    /**
     * Event keys this screen subscribes to; each one reaches onReceive2.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[] {"updateCorporation",
                "addTransaction",
                "updateTransaction",
                "deleteTransaction"};
    }

    /**
     * The event type and bundle are not inspected; every event reruns the search with the current
     * keyword, so shown amounts and names follow the change.
     */
    @Override
    public void onReceive2(String type, Bundle data) {
        // 监听业务逻辑处理
        loadData();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.common_data_search_action_bar_v12;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    // 监听到 EditText 文字变化后的 runnable
    private class RefreshRunnable implements Runnable {
        /**
         * Reads keyword when it runs, not when it was posted, so several quick edits collapse into
         * one load with the latest text.
         */
        @Override
        public void run() {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corporation_search_activity_v12);

        // dataType selects the builder in DataLoadTask, the search hint and the row type tag;
        // categoryType is only passed to the category service. A missing extra yields 0.
        dataType = getIntent().getIntExtra("dataType", 0);
        categoryType = getIntent().getIntExtra("categoryType", 0);
        // finish() does not leave onCreate, so the setup below still runs; with dataType 0,
        // DataLoadTask builds nothing and the list stays empty.
        if (dataType == 0) {
            finish();
        }

        initRecyclerView();

        // searchEditText is assigned in onCustomLayoutInflated, so the null check covers the case
        // where it has not been set yet.
        if (searchEditText != null) {
            searchEditText.requestFocus();
        }

        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        // Initial load with an empty keyword; since String.contains("") is true, every entry not
        // excluded by a builder is listed before the user types.
        loadData();
    }

    /**
     * Replacing currentTask before execute makes any earlier task fail the this == currentTask
     * check in onFinished. Example: typing a then ab starts tasks A and B; if A ends after B, A's
     * list is dropped and B's stays shown.
     */
    private void loadData() {
        // Each call starts a new task; only the most recently started one may update the list.
        DataLoadTask task = new DataLoadTask();
        currentTask = task;
        task.execute();
    }

    // 按 dataType 在后台加载搜索结果
    private class DataLoadTask extends SimpleAsyncTask {
        /**
         * Stays null when dataType is outside 1 to 5, and onFinished then leaves the list
         * untouched.
         */
        private List<BasicDataSearchItem> results;

        @Override
        public void doWork() {
            // The builder reads keyword while it runs, so the result reflects the keyword at that
            // moment rather than at task creation.
            switch (dataType) {
                case 1:
                    results = buildCategoryItems();
                    break;
                case 2:
                    results = buildAccountItems();
                    break;
                case 3:
                    results = buildProjectItems();
                    break;
                case 4:
                    results = buildOtherProjectItems();
                    break;
                case 5:
                    results = buildCorporationItems();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFinished() {
            // Stale tasks are ignored by identity. The background colour is set here, so it
            // appears only once a result arrives.
            if (results != null && this == currentTask) {
                recyclerView.setBackgroundResource(com.zenlanix.lib.base.R.color.new_color_bg_cb2);
                adapter.setItems(results);
            }
        }
    }

    /**
     * 查询当前分类
     */
    private List<BasicDataSearchItem> buildCategoryItems() {
        // 分类的树形结构是否打开
        boolean isHierarchyEnabled = isHierarchyEnabled();

        List<BasicDataSearchItem> results = new ArrayList<>();
        // Top-level nodes of categoryType, each holding its amount and its children; this method
        // walks two levels only.
        List<CategoryNode> firstCategories = ServiceRegistry.getDefault().getCategoryService().listByType(categoryType);

        for (CategoryNode firstCategoryNode : firstCategories) {
            // A hidden top-level category is skipped together with all its children, because this
            // continue comes before the child loop.
            if (firstCategoryNode.getCategory().isHidden()) {
                continue;
            }

            //父分类
            CategoryVo firstCategory = firstCategoryNode.getCategory();
            // Top-level categories are listed only when the hierarchy view is on, but their
            // children are searched either way. Example with keyword Food: parent Food and child
            // Fast Food give two rows with hierarchy on, only Fast Food with it off.
            if(isHierarchyEnabled){
                if (keyword != null && firstCategory.getName().contains(keyword)) {
                    CursorPosition resultItemItem = new CursorPosition();
                    resultItemItem.setId(firstCategory.getId());
                    resultItemItem.setName(firstCategory.getName());
                    resultItemItem.setIconName(firstCategory.getIconName());
                    resultItemItem.setCategoryType(firstCategory.getType());
                    resultItemItem.setDepth(firstCategory.getDepth());
                    resultItemItem.setMoney(MoneyFormatUtil.formatMoneySigned(firstCategoryNode.getAmount()));
                    // Type 1 tags a category row; the click handler relies on it to cast the item
                    // to CursorPosition.
                    resultItemItem.setType(1);
                    results.add(resultItemItem);
                }
            }

            List<CategoryNode> children = firstCategoryNode.getChildren();

            // A node without children has nothing more to search, so the loop moves to the next
            // parent.
            if(!CollectionUtilsKt.isNotEmptyCollection(children)){
                continue;
            }

            for (CategoryNode secondCategoryNode : children) {
                //子分类
                CategoryVo child = secondCategoryNode.getCategory();
                // Same case-sensitive substring match as the parent; keyword starts empty and is
                // set from the editor text, so an empty keyword lists every child.
                if (keyword != null && child.getName().contains(keyword)) {
                    CursorPosition resultItemItem = new CursorPosition();
                    resultItemItem.setId(child.getId());
                    resultItemItem.setName(child.getName());
                    resultItemItem.setIconName(child.getIconName());
                    resultItemItem.setCategoryType(child.getType());
                    // Depth is kept so a click can tell a depth-1 category from a deeper one.
                    resultItemItem.setDepth(child.getDepth());
                    resultItemItem.setMoney(MoneyFormatUtil.formatMoneySigned(secondCategoryNode.getAmount()));
                    resultItemItem.setType(1);
                    results.add(resultItemItem);

                }
            }
        }

        return results;
    }

    /**
     * 查询当前账户
     */
    private List<BasicDataSearchItem> buildAccountItems() {
        List<BasicDataSearchItem> items = new ArrayList<>();

        // Only the language part is compared, and Locale.SIMPLIFIED_CHINESE has language zh, so
        // any Chinese locale, simplified or not, gives true here.
        String language = getResources().getConfiguration().locale.getLanguage();
        boolean isSimpleChinese = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language);

        boolean itemSelected = false;
        List<AccountWrapper>  accountVoList = ServiceRegistry.getDefault().getAccountService().listAccountItems(itemSelected,isSimpleChinese);

        // Default currency code, compared with each account's currency in formatAccountAmount.
        String baseCurrencyCode = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
        for (AccountWrapper accountWrapper : accountVoList) {
            // Header-only wrappers are skipped before getAccountVo is read.
            if (accountWrapper.isHeaderOnly()) {
                continue;
            }

            AccountVo accountVo = accountWrapper.getAccountVo();
            String showName = accountVo.getName();
            // The hierarchy display setting is copied onto every account row; the click handler
            // uses it to choose the destination screen.
            boolean isHierarchyEnabled = new AccountViewConfig().getShowHierarchy();

            // Parent and child are matched independently, so a child can appear without its parent
            // and the other way round. Only one level of sub-accounts is searched.
            if (keyword != null && showName.contains(keyword)) {
                TimedFlagState accountItem = new TimedFlagState();
                accountItem.setId(accountVo.getId());
                accountItem.setName(accountVo.getName());
                accountItem.setIconName(accountVo.getIconName());
                accountItem.setHierarchyEnabled(isHierarchyEnabled);
                accountItem.setHasSubAccounts(accountVo.hasSubAccounts());
                String amountStr = formatAccountAmount(accountVo, baseCurrencyCode);
                accountItem.setMoney(amountStr);
                // Type 2 tags an account row, which the click handler casts to TimedFlagState.
                accountItem.setType(2);
                items.add(accountItem);
            }

            // 有子账户时，需要搜索子账户
            if ( accountVo.hasSubAccounts()) {
                List<AccountVo> childAccounts = accountVo.getSubAccounts();

                for (AccountVo childAccount : childAccounts) {
                    String childShowName = childAccount.getName();
                    if (keyword != null && childShowName.contains(keyword)) {
                        // 显示子账户列表项
                        TimedFlagState childAccountItem = new TimedFlagState();
                        childAccountItem.setId(childAccount.getId());
                        childAccountItem.setName(childAccount.getName());
                        childAccountItem.setIconName(childAccount.getIconName());
                        childAccountItem.setHierarchyEnabled(isHierarchyEnabled);
                        childAccountItem.setHasSubAccounts(childAccount.hasSubAccounts());
                        String childItemAmount = formatAccountAmount(childAccount, baseCurrencyCode);
                        childAccountItem.setMoney(childItemAmount);
                        // Only child rows set sub-account mode, from hasParent; with hierarchy
                        // display off, those rows open through openSubAccount.
                        childAccountItem.setSubAccountMode(childAccount.hasParent());
                        childAccountItem.setType(2);
                        items.add(childAccountItem);
                    }
                }
            }

        }
        return items;
    }

    // 有子账户或币种为本位币时直接格式化金额, 否则按账户币种格式化
    private String formatAccountAmount(AccountVo accountVo, String baseCurrency) {
        // The account group type picks the amount: 0 asset, 1 liability, 2 credit, and any other
        // type gives the literal 0.00. An account with sub-accounts or in the base currency uses
        // the plain signed format; otherwise its own currency code is passed. Example: base CNY
        // and a USD account without sub-accounts take formatCurrency with USD.
        switch (accountVo.getAccountGroup().getType()) {
            case 0:

                if (accountVo.hasSubAccounts() || accountVo.getCurrencyCode().equals(baseCurrency)) {
                    return MoneyFormatUtil.formatMoneySigned(accountVo.getAssetAmount());
                } else {
                    return MoneyFormatUtil.formatCurrency(accountVo.getAssetAmount(), accountVo.getCurrencyCode());
                }

            case 1:

                if (accountVo.hasSubAccounts() || accountVo.getCurrencyCode().equals(baseCurrency)) {
                    return MoneyFormatUtil.formatMoneySigned(accountVo.getLiabilityAmount());
                } else {
                    return MoneyFormatUtil.formatCurrency(accountVo.getLiabilityAmount(), accountVo.getCurrencyCode());
                }

            case 2:

                if (accountVo.hasSubAccounts() || accountVo.getCurrencyCode().equals(baseCurrency)) {
                    return MoneyFormatUtil.formatMoneySigned(accountVo.getCreditAmount());
                } else {
                    return MoneyFormatUtil.formatCurrency(accountVo.getCreditAmount(), accountVo.getCurrencyCode());
                }

            default:
                return "0.00";
        }
    }

    /**
     * 查询账本下所有的商家
     */
    private List<BasicDataSearchItem> buildCorporationItems() {
        List<BasicDataSearchItem> resultItems = new ArrayList<>();

        // The arguments 2 and true are passed as they stand; the shown money comes from the
        // corporation's balance, not from the returned amount item.
        List<CorporationAmountItem> corporationAmounts = ServiceRegistry.getDefault().getCorporationService().getDebtRecords(2, true);
        for (CorporationAmountItem corporationAmount : corporationAmounts) {
            CorporationVo corporationVo = corporationAmount.getCorporation();
            String name = corporationVo.getName();

            // Case-sensitive substring match; an empty keyword includes every corporation.
            if (keyword != null && name.contains(keyword)) {
                // 商家
                BasicDataSearchItem itemInfo4 = new BasicDataSearchItem();
                itemInfo4.setId(corporationVo.getId());
                itemInfo4.setName(corporationVo.getName());
                itemInfo4.setIconName(corporationVo.getIconName());
                itemInfo4.setMoney(MoneyFormatUtil.formatMoneySigned(corporationVo.getBalance()));
                // Type 5 routes clicks to the corporation transaction screen.
                itemInfo4.setType(5);
                resultItems.add(itemInfo4);
            }

        }

        return resultItems;
    }

    /**
     * 获取搜索框提示文字
     */
    private String getSearchHint() {
        String hint;
        // The hint follows dataType, and resource 0 is the fallback for any other value.
        switch (dataType) {
            case 1:
                hint = getString(R.string.BasicDataSearchActivity_res_id_4);
                break;
            case 2:
                hint = getString(R.string.BasicDataSearchActivity_res_id_5);
                break;
            case 3:
                hint = getString(R.string.BasicDataSearchActivity_res_id_2);
                break;
            case 4:
                hint = getString(R.string.BasicDataSearchActivity_res_id_3);
                break;
            case 5:
                hint = getString(R.string.BasicDataSearchActivity_res_id_1);
                break;
            default:
                hint = getString(R.string.BasicDataSearchActivity_res_id_0);
        }
        return hint;
    }

    /**
     * 查询标签类型为 2 的项目
     */
    private List<BasicDataSearchItem> buildOtherProjectItems() {
        List<BasicDataSearchItem> resultItems = new ArrayList<>();
        // Same as buildProjectItems except for the tag type passed to the service and row type 4,
        // which makes the adapter draw a letter avatar when no icon name is set.
        List<ProjectEntry> projects = ServiceRegistry.getDefault().getTagService().getChildList(2, true);
        for (ProjectEntry projectEntry : projects) {
            // 项目
            ProjectVo project = projectEntry.getProject();
            String name = project.getName();

            if (keyword != null && name.contains(keyword)) {
                BasicDataSearchItem projectItemInfo = new BasicDataSearchItem();
                projectItemInfo.setId(project.getId());
                projectItemInfo.setName(project.getName());
                projectItemInfo.setIconName(project.getIconName());
                projectItemInfo.setMoney(MoneyFormatUtil.formatMoneySigned(project.getBalance()));
                projectItemInfo.setType(4);
                resultItems.add(projectItemInfo);
            }
        }
        return resultItems;
    }

    /**
     * 查询标签类型为 1 的项目
     */
    private List<BasicDataSearchItem> buildProjectItems() {
        List<BasicDataSearchItem> resultItems = new ArrayList<>();
        // Tag type 1 projects; their rows are tagged 3 and open the project transaction screen.
        List<ProjectEntry> projects = ServiceRegistry.getDefault().getTagService().getChildList(1, true);
        for (ProjectEntry projectEntry : projects) {
            // 项目
            ProjectVo project = projectEntry.getProject();
            String name = project.getName();

            if (keyword != null && name.contains(keyword)) {
                BasicDataSearchItem projectItemInfo = new BasicDataSearchItem();
                projectItemInfo.setId(project.getId());
                projectItemInfo.setName(project.getName());
                projectItemInfo.setIconName(project.getIconName());
                projectItemInfo.setMoney(MoneyFormatUtil.formatMoneySigned(project.getBalance()));
                projectItemInfo.setType(3);
                resultItems.add(projectItemInfo);
            }
        }
        return resultItems;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);

        adapter = new CommonDataSearchAdapter();
        recyclerView.setAdapter(adapter);

        // Clicks dispatch on the type tag set by the builders. Types 1 and 2 are cast to
        // subclasses, which holds because buildCategoryItems and buildAccountItems create exactly
        // those subclasses.
        adapter.setOnItemClickListener(new CommonDataSearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BasicDataSearchItem itemInfo = adapter.getItem(position);
                if (itemInfo.getType() == 5) {
                    // 商家
                    SuperTransNavHelper.toSuperTransCorp(activity, itemInfo.getId(), itemInfo.getName());
                } else if (itemInfo.getType() == 3) {
                    // 项目(标签类型 1)
                    SuperTransNavHelper.toSuperTransProject(activity, itemInfo.getId(), itemInfo.getName());
                } else if (itemInfo.getType() == 4) {
                    // 项目(标签类型 2)
                    SuperTransNavHelper.toSuperTransProjectList(activity, itemInfo.getId(), itemInfo.getName());
                } else if (itemInfo.getType() == 1) {
                    CursorPosition cursorPosition = (CursorPosition) itemInfo;
                    // A depth-1 category opens the second-level category screen; deeper ones open
                    // the transaction list for that category.
                    if (cursorPosition.getDepth() == 1) {
                        TransActivityNavHelper.startSecondCategory(activity, cursorPosition.getName(), cursorPosition.getCategoryType(), cursorPosition.getId());
                    } else {
                        SuperTransNavHelper.toSuperTransCategory(activity, cursorPosition.getCategoryType(), cursorPosition.getId(), cursorPosition.getName());
                    }

                } else if (itemInfo.getType() == 2) {
                    TimedFlagState accountItem = (TimedFlagState) itemInfo;
                    // With hierarchy display on, every account opens the sub-account screen.
                    // Otherwise, child rows open via openSubAccount and the rest open the
                    // account's transaction screen.
                    if (accountItem.isHierarchyEnabled()) {
                        SuperTransNavHelper.toSubAccount(activity, accountItem.getId(), accountItem.getName());
                    } else {
                        if (accountItem.isSubAccountMode()) {
                            SuperTransNavHelper.openSubAccount(activity, accountItem.hasSubAccounts(), accountItem.getName(), accountItem.getId());
                        } else {
                            SuperTransNavHelper.toSuperTransSpecial(activity, accountItem.getId());
                        }
                    }
                }

            }
        });

    }

    // 层级分类是否开启
    private boolean isHierarchyEnabled() {
        // The preference holds a JSON object whose category member is itself a JSON string, and
        // show_hierarchy inside it is read as a string.
        String configJsonStr = AccountBookPreferences.getDefault().getAssetsManagementSetting();

        JSONObject configJsonObject = null;
        if (!TextUtils.isEmpty(configJsonStr)) {
            try {
                JSONObject settingObject = new JSONObject(configJsonStr);
                String categoryJsonStr = settingObject.optString("category");
                if (!TextUtils.isEmpty(categoryJsonStr)) {
                    configJsonObject = new JSONObject(categoryJsonStr);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("BasicDataSearchActivity", e.getMessage());
            }
        }

        // Defaults to enabled: no setting, unparsable JSON, a missing category entry or a missing
        // show_hierarchy key (optString gives an empty string) all return true. Example: a
        // category string of {"show_hierarchy":false} makes optString return "false", so the
        // method returns false.
        String result = "true";
        if (configJsonObject != null) {
            result = configJsonObject.optString("show_hierarchy");
        }
        return !"false".equals(result);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the text fires the text watcher, which empties keyword, hides the clear icon
        // and reloads the full list.
        if (id == R.id.search_close_iv) {
            searchEditText.setText("");
        } else if (id == R.id.tv_common_search_cancel) {
            finish();
        }

    }

    @Override
    public void onCustomLayoutInflated(View customActionBarLayout) {
        cancelTextView = customActionBarLayout.findViewById(R.id.tv_common_search_cancel);
        searchEditText = customActionBarLayout.findViewById(R.id.search_et);
        clearImageView = customActionBarLayout.findViewById(R.id.search_close_iv);
        // Both clicks are handled by the activity's own onClick.
        clearImageView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

        searchEditText.setHint(getSearchHint());

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change removes the pending runnable and afterTextChanged posts it again,
                // so edits that arrive before the handler runs produce a single load.
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // A delay of 0 still defers the load to a later handler message, after the current
                // edit has been applied.
                handler.postDelayed(searchRunnable,0);

                // The clear icon shows only while there is text to clear.
                if(TextUtils.isEmpty(keyword)){
                    clearImageView.setVisibility(View.GONE);
                } else {
                    clearImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Hides the keyboard, then falls into default and returns false, so this
                    // listener does not consume the action.
                    case EditorInfo.IME_ACTION_SEARCH:
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    default:
                        return false;
                }
            }
        });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // IME_ACTION_UNSPECIFIED is sent for Enter. A null event or a key-down
            // reloads, and key-up is left unhandled, so each press loads once.
            case EditorInfo.IME_ACTION_UNSPECIFIED: {
                if (event == null) {
                    handler.removeCallbacks(searchRunnable);
                    loadData();
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handler.removeCallbacks(searchRunnable);
                    loadData();
                    return true;
                }
                return false;
            }
            // Cancels the queued text-change load and runs one now, so the same keyword is not
            // loaded twice.
            case EditorInfo.IME_ACTION_SEARCH:{
                handler.removeCallbacks(searchRunnable);
                loadData();
                return true;
            }
            default: {
                return false;
            }
        }
    }

}
