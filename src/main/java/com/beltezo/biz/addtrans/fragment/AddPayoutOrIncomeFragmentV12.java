package com.beltezo.biz.addtrans.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.addtrans.activity.SaveTransTemplateActivityV12;
import com.beltezo.biz.addtrans.adapter.AccountGroupWheelViewAdapterV12;
import com.beltezo.biz.addtrans.adapter.AccountWheelViewAdapterV12;
import com.beltezo.biz.addtrans.adapter.CategoryWheelViewAdapterV12;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.ImageHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AccountGroupHolder;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.CommonUtil;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.PhotoFileManager;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.WidgetManager;

/**
 * The payout / income page of the add and edit transaction screens (transactionType 0 payout, 1
 * income, 1000 refund). Category and account are picked on two-level wheels in the base's panel;
 * amount, date, member, merchant, project, memo and photos are the base's. Saving goes through the
 * book's trade service as the magic-keyboard payout page does.
 */
public class AddPayoutOrIncomeFragmentV12 extends BaseAddTransObserverFragmentV12 {

    private static final int PANEL_CATEGORY = 2;
    private static final int PANEL_ACCOUNT = 3;

    private AddTransItemV12 categoryItemView;
    private LinearLayout accountItemLayout;
    private TextView accountItemText;

    private LinearLayout categoryPanelLayout;
    private WheelViewV12 categoryFirstWheel;
    private WheelViewV12 categorySecondWheel;
    private LinearLayout accountPanelLayout;
    private WheelViewV12 accountGroupWheel;
    private WheelViewV12 accountWheel;

    private CategoryWheelViewAdapterV12 categoryFirstAdapter;
    private CategoryWheelViewAdapterV12 categorySecondAdapter;
    private AccountGroupWheelViewAdapterV12 accountGroupAdapter;
    private AccountWheelViewAdapterV12 accountAdapter;

    private List<CategoryVo> firstCategories = new ArrayList<>();
    private List<AccountGroupVo> accountGroups = new ArrayList<>();
    private Map<AccountGroupVo, List<AccountVo>> groupAccounts;
    private Map<AccountVo, AccountGroupVo> accountGroupOf;

    /** 0 payout, 1 income, 1000 refund. */
    private int transactionType = 0;
    private long transactionId;
    private long oldTransactionId;
    private long templateId;
    /** The category chain root -> first level -> second level, as findOrDefault returns it. */
    private CategoryVo category;
    private AccountVo account;

    private boolean panelEnabled = true;
    private boolean saveEnabled = true;

    @Override
    public String getLabelConfigKey() {
        return isIncome() ? "income" : "payout";
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_payout_or_income_fragment_v12;
    }

    @Override
    public void bindExtraViews() {
        categoryItemView = (AddTransItemV12) findView(R.id.category_item_ly);
        accountItemLayout = (LinearLayout) findView(R.id.account_item_ly);
        accountItemText = (TextView) findView(R.id.account_item_tv);
    }

    @Override
    public void bindExtraListeners() {
        categoryItemView.setOnClickListener(this);
        accountItemLayout.setOnClickListener(this);
    }

    @Override
    public void initDataSource() {
        categoryFirstAdapter = new CategoryWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_item_category_v12, 1);
        categorySecondAdapter = new CategoryWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_item_category_v12, 2);
        accountGroupAdapter = new AccountGroupWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center_v12);
        accountAdapter = new AccountWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
    }

    /**
     * Sources in order: the transaction being edited, a transaction to copy or change type from
     * (oldId), a template, then the book's defaults for the type.
     */
    @Override
    public void initDefaultState() {
        Intent intent = getTransIntent();
        if (intent != null) {
            panelMode = intent.getIntExtra("state", 1);
            transactionType = intent.getIntExtra("transactionType", 0);
            transactionId = intent.getLongExtra("id", 0);
            oldTransactionId = intent.getLongExtra("oldId", 0);
            templateId = intent.getLongExtra("templateId", 0);
            costAmount = intent.getDoubleExtra("cost", 0);
            tradeTimeMillis = intent.getLongExtra("tradeTime", System.currentTimeMillis());
        } else {
            tradeTimeMillis = System.currentTimeMillis();
        }
        ServiceRegistry registry = ServiceRegistry.getDefault();
        long sourceId = isEditMode() ? transactionId : oldTransactionId;
        if (sourceId != 0) {
            TransactionVo vo = registry.getTransactionService().findTransactionById(sourceId);
            if (vo == null) {
                ToastUtils.show(getString(R.string.trans_common_res_id_335));
                hostActivity.finish();
                return;
            }
            if (isEditMode()) {
                transaction = vo;
                transactionType = vo.getType();
            }
            if (vo.getType() == 0 || vo.getType() == 1) {
                // The stored transaction holds its leaf category; the page reads the root -> first -> second chain.
                category = vo.getCategoryVo() == null ? null
                        : registry.getCategoryService().findOrDefault(vo.getCategoryVo().getId());
                account = vo.getAccountVo();
            }
            costAmount = vo.getCost();
            tradeTimeMillis = vo.getTradeTime();
            selectedProject = vo.getProjectVo();
            selectedMember = vo.getMemberVo();
            selectedCorp = vo.getCorporationVo();
            memoContent = vo.getMemo();
            transaction.setPhotos(vo.getPhotos());
            transaction.setPhotoName(vo.getPhotoName());
        } else if (templateId != 0) {
            TransactionTemplateVo template = registry.getTransactionTemplateService().getTemplateById(templateId);
            if (template != null) {
                category = template.getCategoryVo();
                account = isIncome() ? template.getInAccountVo() : template.getOutAccountVo();
                costAmount = isIncome() ? template.getInMoney() : template.getOutMoney();
                selectedProject = template.getProjectVo();
                selectedMember = template.getMemberVo();
                selectedCorp = template.getCorporationVo();
                memoContent = template.getMemo();
            }
        }
        if (category == null) {
            category = isIncome() ? registry.getPreferenceService().getDefaultIncomeCategory()
                    : registry.getPreferenceService().getDefaultPayoutCategory();
        }
        if (account == null) {
            account = isIncome() ? registry.getPreferenceService().getDefaultIncomeAccount()
                    : registry.getPreferenceService().getDefaultPayoutAccount();
        }
        if (selectedProject == null) {
            selectedProject = isIncome() ? registry.getPreferenceService().getDefaultIncomeProject()
                    : registry.getPreferenceService().getDefaultPayoutProject();
        }
        if (selectedMember == null) {
            selectedMember = isIncome() ? registry.getPreferenceService().getDefaultIncomeMember()
                    : registry.getPreferenceService().getDefaultPayoutMember();
        }
        if (selectedCorp == null) {
            selectedCorp = isIncome() ? registry.getPreferenceService().getDefaultIncomeCorporation()
                    : registry.getPreferenceService().getDefaultPayoutCorporation();
        }
        showCategoryAndAccount();
    }

    @Override
    public void restoreState(Bundle state) {
        panelMode = state.getInt("state", 1);
        transactionType = state.getInt("transactionType");
        transactionId = state.getLong("id");
        oldTransactionId = state.getLong("oldId");
        templateId = state.getLong("templateId");
        costAmount = state.getDouble("cost");
        tradeTimeMillis = state.getLong("tradeTime");
        category = (CategoryVo) state.getParcelable("categoryVo");
        account = (AccountVo) state.getParcelable("accountVo");
        selectedProject = (ProjectVo) state.getParcelable("projectVo");
        selectedMember = (ProjectVo) state.getParcelable("memberVo");
        selectedCorp = (CorporationVo) state.getParcelable("corporationVo");
        memoContent = state.getString("memo");
        TransactionVo saved = (TransactionVo) state.getParcelable("transactionVo");
        if (saved != null) {
            transaction = saved;
        }
        String cameraPath = state.getString("camera_path", "");
        if (!TextUtils.isEmpty(cameraPath)) {
            cameraPhotoFile = new File(cameraPath);
        }
        showCategoryAndAccount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", panelMode);
        outState.putInt("transactionType", transactionType);
        outState.putLong("id", transactionId);
        outState.putLong("oldId", oldTransactionId);
        outState.putLong("templateId", templateId);
        outState.putDouble("cost", getCostAmountFromButton(costButton));
        outState.putLong("tradeTime", tradeTimeMillis);
        outState.putParcelable("categoryVo", category);
        outState.putParcelable("accountVo", account);
        outState.putParcelable("projectVo", selectedProject);
        outState.putParcelable("memberVo", selectedMember);
        outState.putParcelable("corporationVo", selectedCorp);
        outState.putString("memo", getMemoText());
        outState.putParcelable("transactionVo", transaction);
        if (cameraPhotoFile != null) {
            outState.putString("camera_path", cameraPhotoFile.getAbsolutePath());
        }
    }

    /**
     * Lists for the wheels: payout reads the cache's set two and income set one (as the batch
     * editor does), accounts come grouped from the cache.
     */
    @Override
    public void loadPanelData() {
        firstCategories = isIncome() ? dataCache.getCategoriesSetOne() : dataCache.getCategoriesSetTwo();
        AccountGroupHolder holder = dataCache.getTransCache();
        accountGroups = holder.getAccountGroups() == null ? new ArrayList<AccountGroupVo>() : holder.getAccountGroups();
        groupAccounts = holder.getGroupedAccounts();
        accountGroupOf = holder.getAccountToGroup();
        loadMemberLists();
        loadCorpLists();
        loadProjectLists();
    }

    @Override
    public void onClick(View v) {
        if (crossBookMode) {
            return;
        }
        int id = v.getId();
        if (id != R.id.memo_et) {
            notifyPanelExpanded(false);
        }
        if (id == R.id.pick_photo_btn) {
            showPhotoDialog();
            return;
        } else if (id == R.id.rl_photo_preview) {
            openPhotoPreview();
            return;
        } else if (id == R.id.voice_input_iv) {
            hideKeyboard();
            startVoiceInput();
            return;
        } else if (id == R.id.tab_ok_btn) {
            setCostButtonSelected(costButtonId);
            return;
        } else if (id == R.id.close_member_item) {
            animateMemberAddIn();
            saveLabelConfig("member", 0);
            return;
        } else if (id == R.id.close_corp_item) {
            animateCorpAddIn();
            saveLabelConfig("corporation", 0);
            return;
        } else if (id == R.id.close_project_item) {
            animateProjectAddIn();
            saveLabelConfig("project", 0);
            return;
        } else if (id == R.id.close_time_item) {
            animateTradeTimeAdd();
            saveLabelConfig("date", 0);
            return;
        } else if (id == R.id.add_member_tv) {
            animateMemberItemIn();
            saveLabelConfig("member", 1);
            return;
        } else if (id == R.id.add_corp_tv) {
            animateCorpItemIn();
            saveLabelConfig("corporation", 1);
            return;
        } else if (id == R.id.add_project_tv) {
            animateProjectItemIn();
            saveLabelConfig("project", 1);
            return;
        } else if (id == R.id.ad_trade_time_tv) {
            animateTimeItemIn();
            saveLabelConfig("date", 1);
            return;
        }
        if (!isPanelItem(id)) {
            return;
        }
        // While the keypad is evaluating an expression the rows do not switch panels.
        if (!panelEnabled && id != R.id.cost_btn) {
            return;
        }
        int previousId = costButtonId;
        costButtonId = id;
        lastCostButtonId = id;
        setCostButtonSelected(previousId);
        selectCostButton(id);
    }

    private boolean isPanelItem(int id) {
        return id == R.id.cost_btn || id == R.id.category_item_ly || id == R.id.account_item_ly
                || id == R.id.time_item_ly || id == R.id.member_item_fl || id == R.id.corp_item_ly
                || id == R.id.project_item_ly;
    }

    @Override
    public void selectCostButton(int id) {
        if (id == R.id.cost_btn) {
            showCostKeypad();
            notifyCostPanelAction(costButton, costDetailText, false);
            return;
        }
        hideCostKeypad();
        if (id == R.id.category_item_ly) {
            createCategoryPanel();
            categoryPanelLayout.setVisibility(View.VISIBLE);
            selectView(categoryItemView);
            showPanel();
        } else if (id == R.id.account_item_ly) {
            createAccountPanel();
            accountPanelLayout.setVisibility(View.VISIBLE);
            selectView(accountItemLayout);
            showPanel();
        } else if (id == R.id.time_item_ly) {
            createDatePicker();
            showDatePanel();
        } else if (id == R.id.member_item_fl) {
            createMemberPanel();
            showMemberPanel();
        } else if (id == R.id.corp_item_ly) {
            createCorpPanel();
            showCorpPanel();
        } else if (id == R.id.project_item_ly) {
            createProjectPanel();
            showProjectPanel();
        }
    }

    @Override
    public void setCostButtonSelected(int id) {
        if (id == R.id.cost_btn) {
            hideCostKeypad();
        } else if (id == R.id.category_item_ly) {
            if (categoryPanelLayout != null) {
                hidePanel();
                categoryPanelLayout.setVisibility(View.GONE);
                deselectView(categoryItemView);
            }
        } else if (id == R.id.account_item_ly) {
            if (accountPanelLayout != null) {
                hidePanel();
                accountPanelLayout.setVisibility(View.GONE);
                deselectView(accountItemLayout);
            }
        } else if (id == R.id.time_item_ly) {
            if (datePicker != null) {
                hideDatePanel();
            }
        } else if (id == R.id.member_item_fl) {
            if (memberPanelLayout != null) {
                hideMemberPanel();
            }
        } else if (id == R.id.corp_item_ly) {
            if (corpPanelLayout != null) {
                hideCorpPanel();
            }
        } else if (id == R.id.project_item_ly) {
            if (projectPanelLayout != null) {
                hideProjectPanel();
            }
        }
    }

    private void createCategoryPanel() {
        if (categoryPanelLayout == null) {
            categoryPanelLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
            categoryFirstWheel = (WheelViewV12) categoryPanelLayout.findViewById(R.id.first_level_wv);
            categorySecondWheel = (WheelViewV12) categoryPanelLayout.findViewById(R.id.second_level_wv);
            categoryFirstWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    List<CategoryVo> children = firstCategories.get(newValue).getChildren();
                    categorySecondAdapter.setData(children);
                    int index = Math.max(children.indexOf(secondLevelCategory()), 0);
                    // setCurrentItem tells the second wheel's listener only when the item moves, so
                    // a wheel already resting on index selects its child here.
                    if (categorySecondWheel.getCurrentItem() == index) {
                        selectSecondCategory(index);
                    } else {
                        categorySecondWheel.setCurrentItem(index, false);
                    }
                }
            });
            categorySecondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectSecondCategory(newValue);
                }
            });
            setupWheelVisibleItems(categoryFirstWheel);
            setupWheelVisibleItems(categorySecondWheel);
            categoryFirstAdapter.setData(firstCategories);
            categoryFirstWheel.setViewAdapter(categoryFirstAdapter);
            categorySecondWheel.setViewAdapter(categorySecondAdapter);
            panelViewCache.put(PANEL_CATEGORY, categoryPanelLayout);
            wheelContainer.addView(categoryPanelLayout, wheelLayoutParams);
        }
        CategoryVo first = category == null ? null : category.getChildCategory();
        int firstIndex = Math.max(firstCategories.indexOf(first), 0);
        if (!firstCategories.isEmpty()) {
            List<CategoryVo> children = firstCategories.get(firstIndex).getChildren();
            categorySecondAdapter.setData(children);
            categoryFirstWheel.setCurrentItem(firstIndex, false);
            categorySecondWheel.setCurrentItem(Math.max(children.indexOf(secondLevelCategory()), 0), false);
        }
    }

    /** Makes the child at index of the first wheel's current category the selected category. */
    private void selectSecondCategory(int index) {
        List<CategoryVo> children = firstCategories.get(categoryFirstWheel.getCurrentItem()).getChildren();
        if (index < children.size()) {
            category = ServiceRegistry.getDefault().getCategoryService().findOrDefault(children.get(index).getId());
            showCategoryAndAccount();
        }
    }

    private void createAccountPanel() {
        if (accountPanelLayout == null) {
            accountPanelLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
            accountGroupWheel = (WheelViewV12) accountPanelLayout.findViewById(R.id.first_level_wv);
            accountWheel = (WheelViewV12) accountPanelLayout.findViewById(R.id.second_level_wv);
            accountGroupWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    List<AccountVo> accounts = accountsOf(accountGroups.get(newValue));
                    accountAdapter.setData(accounts);
                    accountWheel.setCurrentItem(Math.max(accounts.indexOf(account), 0), false);
                }
            });
            accountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    List<AccountVo> accounts = accountsOf(accountGroups.get(accountGroupWheel.getCurrentItem()));
                    if (newValue < accounts.size()) {
                        account = accounts.get(newValue);
                        showCategoryAndAccount();
                    }
                }
            });
            setupWheelVisibleItems(accountGroupWheel);
            setupWheelVisibleItems(accountWheel);
            accountGroupAdapter.setData(accountGroups);
            accountGroupWheel.setViewAdapter(accountGroupAdapter);
            accountWheel.setViewAdapter(accountAdapter);
            panelViewCache.put(PANEL_ACCOUNT, accountPanelLayout);
            wheelContainer.addView(accountPanelLayout, wheelLayoutParams);
        }
        AccountGroupVo group = accountGroupOf == null ? null : accountGroupOf.get(account);
        int groupIndex = Math.max(accountGroups.indexOf(group), 0);
        if (!accountGroups.isEmpty()) {
            List<AccountVo> accounts = accountsOf(accountGroups.get(groupIndex));
            accountAdapter.setData(accounts);
            accountGroupWheel.setCurrentItem(groupIndex, false);
            accountWheel.setCurrentItem(Math.max(accounts.indexOf(account), 0), false);
        }
    }

    private List<AccountVo> accountsOf(AccountGroupVo group) {
        List<AccountVo> accounts = groupAccounts == null ? null : groupAccounts.get(group);
        return accounts == null ? new ArrayList<AccountVo>() : accounts;
    }

    private CategoryVo secondLevelCategory() {
        CategoryVo first = category == null ? null : category.getChildCategory();
        return first == null ? null : first.getChildCategory();
    }

    private void showCategoryAndAccount() {
        if (categoryItemView != null) {
            CategoryVo first = category == null ? null : category.getChildCategory();
            CategoryVo second = secondLevelCategory();
            categoryItemView.setContent(first == null ? "" : first.getName());
            categoryItemView.setSubContent(second == null ? "" : second.getName());
        }
        if (accountItemText != null) {
            accountItemText.setText(account == null ? "" : account.getName());
        }
    }

    /**
     * "存为模板": opens the template form with what the page holds.
     */
    @Override
    public void refreshData() {
        if (!fillTransaction()) {
            return;
        }
        TransactionTemplateVo templateVo = new TransactionTemplateVo();
        templateVo.setType(saveType());
        if (isIncome()) {
            templateVo.setInMoney(transaction.getCost());
            templateVo.setInAccountVo(account);
        } else {
            templateVo.setOutMoney(transaction.getCost());
            templateVo.setOutAccountVo(account);
        }
        templateVo.setCategoryVo(category);
        templateVo.setCorporationVo(selectedCorp);
        templateVo.setProjectVo(selectedProject);
        templateVo.setMemberVo(selectedMember);
        templateVo.setMemo(memoContent);
        Bundle bundle = new Bundle();
        bundle.putParcelable("template_vo", templateVo);
        Intent intent = new Intent(hostActivity, SaveTransTemplateActivityV12.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Saves (close = leave the page after saving, saveAndNew = clear the form for the next one).
     */
    @Override
    public boolean switchPanelMode(boolean close, boolean saveAndNew) {
        if (!saveEnabled) {
            return false;
        }
        setCostButtonSelected(costButtonId);
        if (!fillTransaction()) {
            notifyPanelLocked(true);
            return false;
        }
        new SaveTask().execute(saveAndNew);
        return true;
    }

    /**
     * Checks category, account and amount, then copies the page into transaction.
     */
    private boolean fillTransaction() {
        double cost = getCostAmountFromButton(costButton);
        if (category == null || account == null) {
            ToastUtils.show(getString(R.string.trans_common_res_id_269));
            return false;
        }
        CategoryVo leaf = CategoryVo.getLeafCategory(category);
        if (leaf == null || leaf.getId() == 0L) {
            ToastUtils.show(getString(R.string.trans_common_res_id_270));
            return false;
        }
        if (account.getId() == 0L) {
            ToastUtils.show(getString(R.string.trans_common_res_id_271));
            return false;
        }
        if (selectedProject == null) {
            selectedProject = ProjectVo.createTypeOneDefault();
        }
        if (selectedMember == null) {
            selectedMember = ProjectVo.createTypeTwoDefault();
        }
        if (selectedCorp == null) {
            selectedCorp = CorporationVo.createDefault();
        }
        memoContent = getMemoText();
        transaction.setType(saveType());
        transaction.setCost(cost);
        transaction.setCategoryVo(category);
        transaction.setAccountVo(account);
        transaction.setTradeTime(tradeTimeMillis);
        transaction.setCorporationVo(selectedCorp);
        transaction.setProjectVo(selectedProject);
        transaction.setMemberVo(selectedMember);
        transaction.setMemo(memoContent);
        return true;
    }

    /**
     * After "save and new": a fresh transaction with the same category and account, amount and
     * memo cleared.
     */
    @Override
    public void resetInput() {
        transaction = new TransactionVo();
        transactionId = 0;
        oldTransactionId = 0;
        resetPanelMode();
        costAmount = 0;
        costButton.setText("0.00");
        photoPaths.clear();
        refreshPhotoPreview();
        setMemoText("");
        tradeTimeMillis = System.currentTimeMillis();
        refreshPanelViews();
        resetCostButton();
    }

    /** Called by AddTransActivityV12 while its keypad evaluates an expression. */
    public void setPanelEnabled(boolean enabled) {
        panelEnabled = enabled;
    }

    /** Called by EditTransActivityV12 while its keypad evaluates an expression. */
    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    private boolean isIncome() {
        return transactionType == 1 || transactionType == 1000;
    }

    /**
     * The stored type: 1 income, else 0. A refund (1000) returns money to the account and is
     * stored as income (the service stores types 0 and 1 only).
     */
    private int saveType() {
        return isIncome() ? 1 : 0;
    }

    /** Stored photo names: the first is the main photo, all are joined by commas. */
    private void fillPhotos() {
        StringBuilder photos = new StringBuilder();
        String first = "";
        for (String path : photoPaths) {
            String baseDir = PhotoFileManager.getInstance().getBaseDir();
            String name;
            if (path.contains(baseDir)) {
                name = path.substring(path.indexOf(baseDir) + baseDir.length());
            } else if (path.contains("group")) {
                name = ImageHelper.extractGroupOssPath(path);
            } else {
                name = PhotoFileManager.newJpgName();
                File file = PhotoFileManager.getInstance().getBaseFile(name);
                Uri uri = path.startsWith("content://") ? Uri.parse(path) : Uri.parse("file://" + path);
                ImageUtils.savePhotoToFile(file, uri);
            }
            if (TextUtils.isEmpty(first)) {
                first = name;
                photos.append(name);
            } else {
                photos.append(",").append(name);
            }
        }
        transaction.setPhotoName(first);
        transaction.setPhotos(photos.toString());
        transaction.setPhotoUploaded(!TextUtils.isEmpty(first));
    }

    /**
     * New: insert. Edit of a payout/income: update in place. A copy or a type change (oldId):
     * the old record is replaced by this one.
     */
    public class SaveTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {

        private boolean saveAndNew;
        private String errorMessage;

        @Override
        public Boolean doInBackground(Boolean... params) {
            saveAndNew = params[0];
            fillPhotos();
            BookManager.TradeService tradeService = BookManager.getDefault().getReimbursementService();
            long savedId = 0;
            try {
                if (isEditMode() && transactionId != 0) {
                    tradeService.permissionChecker.grantPermission(AclPermission.TRANSACTION);
                    transaction.setId(transactionId);
                    if (ServiceRegistry.getDefault().getTransactionService().updateTransaction(transaction)) {
                        savedId = transactionId;
                    }
                } else if (oldTransactionId != 0) {
                    savedId = tradeService.addTradeTransaction(oldTransactionId, transaction, saveType(), CommonUtil.getAppName());
                } else {
                    transaction.setSourceKey("");
                    savedId = tradeService.saveTradeTransaction(transaction, saveType(), CommonUtil.getAppName(), true, true);
                }
            } catch (AclPermissionException e) {
                errorMessage = e.getMessage();
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "AddPayoutOrIncomeFragment", e);
            }
            if (savedId != 0) {
                LongIdRegistry ids = LongIdRegistry.getInstance();
                ids.clearIds();
                ids.addId(savedId);
                if (templateId != 0) {
                    // the template's use count (t_usage_count) goes up by one
                    ServiceRegistry.getDefault().getUsedCountService().onStart(templateId);
                }
            }
            return savedId != 0;
        }

        @Override
        public void onPostExecute(Boolean success) {
            notifyPanelLocked(true);
            if (success) {
                trackSaveSuccess();
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                WidgetManager.getInstance().startAppWidgetWorkManger();
                if (saveAndNew) {
                    resetInput();
                } else {
                    hostActivity.finish();
                }
            } else if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
            } else {
                ToastUtils.show(errorMessage);
            }
        }
    }
}
