/*
 * Shows the add-transaction screen's template tab. Saved templates are loaded and split into
 * expense, income and, for keyboard type 0, transfer sections, each with a header row. Cached
 * entries from AddTransDataCache that do not duplicate an expense or income template come next,
 * and group-1 templates follow under their own header. onCreateView fetches the cached entries,
 * and onActivityCreated builds the views and starts TemplateLoadTask, whose onFinished replaces
 * displayList and templateDisplayList and pushes the rows into the adapter; the three template
 * events trigger the same reload. In normal mode a row tap opens AddTransActivityV12 prefilled
 * from the template and closes the host, while edit mode hides the cached rows, enables drag
 * reordering saved through updateTemplateOrder, and sends taps to the template editor.
 */
package com.beltezo.biz.addtrans.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.activity.NewEditTransTemplateActivityV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.trans.R;
import com.beltezo.widget.DragListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AccountBookPreferences;
import unnamed.BookManager;
import unnamed.CalendarEventHelper;
import unnamed.DebugConfig;
import unnamed.EventTracker6;
import unnamed.PermissionGuideHelper;
import unnamed.ServiceRegistry;
import unnamed.TaskSubmitter;
import unnamed.TemplateWrapper;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransTemplateUtil;
import unnamed.TransactionTemplateAdapter;
import com.beltezo.book.db.service.TransactionTemplateService;
import unnamed.ViewAnimations2;

/**
 * Registered as the list's item-click and drop listener and as the click listener of the edit, add
 * and finish buttons; handleKeyCode, getSupportedKeys and onReceive2 override
 * BaseAddTransTabFragment.
 */
public class AddTransTemplateFragmentV12 extends BaseAddTransTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DragListView.OnDropListener {

    /**
     * Receives onFragmentReady only after the first full setup in onActivityCreated; a listener
     * set after that point is never called back.
     */
    public OnFragmentReadyListener listener;
    /**
     * Created in initViews and null until then, so a TemplateLoadTask finishing earlier skips
     * every adapter and empty-view update.
     */
    public TransactionTemplateAdapter adapter;
    /**
     * Cached entries taken from AddTransDataCache on every onCreateView, even when the old view is
     * reused; TemplateLoadTask reads it to build the cached section.
     */
    public ArrayList<TransactionTemplateVo> templateList;

    /** 模板是否正在编辑 */
    public boolean editMode = false;

    /**
     * rootView is kept across view recreation so the same hierarchy and adapter are returned;
     * emptyView is shown when a load yields no rows.
     */
    public View emptyView, rootView;

    /**
     * optionContainer holds the edit and add buttons and is swapped with finishLayout whenever
     * edit mode toggles.
     */
    public LinearLayout optionContainer, editLayout, addLayout, finishLayout;

    public DragListView listView;


    /**
     * Rows currently given to the adapter. After a load it is the task's loadedItems list itself,
     * and setEditMode removes or reinserts the cached rows in place before handing it back to the
     * adapter.
     */
    public List<TemplateWrapper> displayList = new ArrayList<>();


    /**
     * The cached-entry title plus every non-duplicate cached entry from the latest load, kept so
     * setEditMode can take them out of displayList and later put them back.
     */
    public List<TemplateWrapper> templateDisplayList = new ArrayList<>();

    /**
     * Must be called before onActivityCreated for the ready callback to arrive.
     */
    public void setListener(OnFragmentReadyListener listener) {
        this.listener = listener;
    }

    /**
     * True when onCreateView returned an existing rootView; onActivityCreated then skips
     * initViews, the reload and the ready callback because the view already holds them.
     */
    public boolean viewReused = false;


    /**
     * Builds the whole row list in doWork and publishes it in onFinished. doWork reads the
     * fragment's templateList and editMode but writes only this task's own fields, and onFinished
     * copies them onto the fragment.
     */
    public class TemplateLoadTask extends SimpleAsyncTask {
        /**
         * Header rows and template rows in display order; null until doWork runs, and onFinished
         * only replaces displayList when it is set.
         */
        public List<TemplateWrapper> loadedItems;
        /** Auto entries built by this load, handed to the fragment in onFinished. */
        public List<TemplateWrapper> templateDisplayList = new ArrayList<>();

        public TemplateLoadTask() {
        }

        @Override
        public void doWork() {
            TransactionTemplateService templateService = ServiceRegistry.getDefault().getTransactionTemplateService();
            //读取所有模板数据
            List<TransactionTemplateVo> allTemplate = templateService.listTemplates();
            // Keys of expense and income templates, each made of top-level category name, account
            // name and amount joined without separator; a cached entry whose key is already here
            // is left out.
            HashSet<String> seenKeys = new HashSet<>();

            // Only group 0 and group 1 templates are kept; templates in any other group appear in
            // no section.
            List<TemplateWrapper> allBasicTemplateItem = new ArrayList<>();
            List<TemplateWrapper> autoTemplateItem = new ArrayList<>();
            //一级过滤 类型
            for (TransactionTemplateVo templateVo : allTemplate) {

                // Group 1 templates skip the type split below and are shown as one block under
                // their own header at the end.
                if (templateVo.getGroup() == 1) {
                    autoTemplateItem.add(new TemplateWrapper(templateVo));
                } else if (templateVo.getGroup() == 0) {
                    allBasicTemplateItem.add(new TemplateWrapper(templateVo));
                }

            }

            //二级过滤 收支

            List<TemplateWrapper> payTemplate = new ArrayList<>();
            List<TemplateWrapper> inTemplate = new ArrayList<>();
            List<TemplateWrapper> trunTemplate = new ArrayList<>();
            // Within group 0, type 0 goes to expense, 1 to income and 3 to transfer; any other
            // type is not shown.
            for (TemplateWrapper templateWrapper : allBasicTemplateItem) {
                if (templateWrapper.getTemplate().getType() == 0) {
                    payTemplate.add(templateWrapper);
                } else if (templateWrapper.getTemplate().getType() == 1) {
                    inTemplate.add(templateWrapper);
                } else if (templateWrapper.getTemplate().getType() == 3) {
                    trunTemplate.add(templateWrapper);
                }
            }

            //检查是否存在模板数据，不存在则创建
            loadedItems = new ArrayList<>();
            // Each section is a header row followed by its templates, with the last template of
            // the section flagged selected; a section with no templates gets no header.
            if (!payTemplate.isEmpty()) {
                loadedItems.add(new TemplateWrapper(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_735_v12)));
                int payTemplateSize = payTemplate.size();
                for (int i = 0; i < payTemplateSize; i++) {
                    TemplateWrapper item = payTemplate.get(i);
                    if (i == payTemplateSize - 1) {
                        item.setSelected(true);
                    }
                    loadedItems.add(item);
                    //支出模板存在于当前账本，添加key
                    String key = getCategoryKey(item) + getOutAccountKey(item) + getOutMoneyKey(item);
                    seenKeys.add(key);
                }
            }
            if (!inTemplate.isEmpty()) {
                loadedItems.add(new TemplateWrapper(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_733_v12)));
                int inTemplateSize = inTemplate.size();
                for (int i = 0; i < inTemplateSize; i++) {
                    TemplateWrapper item = inTemplate.get(i);
                    if (i == inTemplateSize - 1) {
                        item.setSelected(true);
                    }
                    loadedItems.add(item);
                    //收入模板存在于当前账本，添加key
                    String key = getCategoryKey(item) + getInAccountKey(item) + getInMoneyKey(item);
                    seenKeys.add(key);
                }
            }
            if (!trunTemplate.isEmpty()) {
                // Transfer templates are listed only while the keyboard type preference is 0, and
                // they add no key, so no cached entry is ever dropped as a duplicate of a
                // transfer.
                if (AccountBookPreferences.getDefault().getAddTransactionKeyboardType() == 0) {
                    loadedItems.add(new TemplateWrapper(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_734_v12)));
                    int trunTemplateSize = trunTemplate.size();
                    for (int i = 0; i < trunTemplateSize; i++) {
                        TemplateWrapper item = trunTemplate.get(i);
                        if (i == trunTemplateSize - 1) {
                            item.setSelected(true);
                        }
                        loadedItems.add(item);
                    }
                }
            }

            // Cached entries go into this task's templateDisplayList rather than straight into
            // loadedItems, so the fragment can hide them in edit mode. Example: entries c1, c2, c3
            // where c2's key equals an expense template's key give the title, c1 and c3; itemSize
            // drops from 3 to 2, so the title stays.
            if (templateList != null && !templateList.isEmpty()) {
                // 显示自动流水来源
                TemplateWrapper title = new TemplateWrapper(AppContextHolder.application.getString(R.string.trans_common_res_id_734));
                // Starts at the entry count and is decremented once per duplicate, so it reaches
                // zero only when every entry matched a key.
                int itemSize = templateList.size();
                templateDisplayList.add(title);
                //保存自动流水原始列表长度 循环使用
                int autoTemplateSize = templateList.size();
                for (int i = 0; i < autoTemplateSize; i++) {
                    TemplateWrapper item = new TemplateWrapper(templateList.get(i));
                    if (i == autoTemplateSize - 1) {
                        item.setSelected(true);
                    }
                    // An entry whose wrapper has no template is neither shown nor counted as a
                    // duplicate.
                    TransactionTemplateVo templateVo = item.getTemplate();
                    if (templateVo != null) {
                        // A type 0 entry is keyed with out-account and out-amount like an expense
                        // template; any other type uses the in fields like an income template.
                        String key = getCategoryKey(item)
                                + (templateVo.getType() == 0 ? getOutAccountKey(item) : getInAccountKey(item))
                                + (templateVo.getType() == 0 ? getOutMoneyKey(item) : getInMoneyKey(item));
                        if (seenKeys.contains(key)) {
                            itemSize--;
                        } else {
                            templateDisplayList.add(item);
                        }
                    }
                }
                //自动流水全部与已有模板重复时，移除标题
                if (itemSize == 0) {
                    // Drops the title only when no cached entry is left to show under it.
                    templateDisplayList.remove(title);
                }
            }
            // In edit mode the cached rows stay out of the list; setEditMode adds them back later
            // from templateDisplayList.
            if (!editMode) {
                loadedItems.addAll(templateDisplayList);
            }
            // Group 1 templates always come after the cached rows, and findGroupOneIndex looks for
            // this header to know where to reinsert them.
            if (!autoTemplateItem.isEmpty()) {
                loadedItems.add(new TemplateWrapper(AppContextHolder.application.getString(R.string.trans_common_res_id_314)));
                loadedItems.addAll(autoTemplateItem);
            }
            // With no rows at all, default templates are created instead of marking settings
            // editable; this load's row list stays empty, so the empty view is shown.
            if (loadedItems.isEmpty()) {
                // 当前账本没有模板，创建模板

                TransTemplateUtil.createDefaultTemplates();
            } else {
                // 当前账本有模板
                ServiceRegistry.getDefault().getSettingService().setEditable(true);
            }
        }

        /**
         * Runs after doWork; the fragment's templateDisplayList is replaced even when the adapter
         * does not exist yet.
         */
        @Override
        public void onFinished() {
            AddTransTemplateFragmentV12.this.templateDisplayList = templateDisplayList;
            if (adapter != null) {
                if (loadedItems != null) {
                    displayList = loadedItems;
                    adapter.setItems(displayList);
                }

                // Checks displayList rather than loadedItems, so when loadedItems is null the
                // previous rows decide the empty view.
                if (displayList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns the name of the category's top ancestor within two levels: a category with
         * parent P and no grandparent gives P's name, one with grandparent G gives G's name. A
         * category without a parent, or a missing item, template or category, yields an empty
         * string.
         */
        public final String getCategoryKey(TemplateWrapper item) {
            if (item == null) {
                return "";
            }
            TransactionTemplateVo template = item.getTemplate();
            if (template == null) {
                return "";
            }
            CategoryVo categoryVo = template.getCategoryVo();
            if (categoryVo == null) {
                return "";
            }
            CategoryVo parentCategoryVo = categoryVo.getParentCategory();
            if (parentCategoryVo == null) {
                return "";
            }
            CategoryVo superParentCategoryVo = parentCategoryVo.getParentCategory();
            if (superParentCategoryVo == null) {
                return parentCategoryVo.getName();
            }
            return superParentCategoryVo.getName();
        }

        /** 获取模板的收入帐户标识 */
        public final String getInAccountKey(TemplateWrapper item) {
            if (item == null) {
                return "";
            }
            TransactionTemplateVo template = item.getTemplate();
            if (template == null) {
                return "";
            }
            return template.getInAccountName();
        }

        /** 获取模板的收入金额标识 */
        public final String getInMoneyKey(TemplateWrapper item) {
            if (item == null) {
                return "";
            }
            TransactionTemplateVo template = item.getTemplate();
            if (template == null) {
                return "";
            }
            return String.valueOf(template.getInMoney());
        }

        /** 获取模板的支出帐户标识 */
        public final String getOutAccountKey(TemplateWrapper item) {
            if (item == null) {
                return "";
            }
            TransactionTemplateVo template = item.getTemplate();
            if (template == null) {
                return "";
            }
            return template.getOutAccountName();
        }

        /** 获取模板的支出金额标识 */
        public final String getOutMoneyKey(TemplateWrapper item) {
            if (item == null) {
                return "";
            }
            TransactionTemplateVo template = item.getTemplate();
            if (template == null) {
                return "";
            }
            return String.valueOf(template.getOutMoney());
        }
    }


    /**
     * These keys are the only template events this fragment handles, and onReceive2 reloads the
     * whole list on any of them.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"deleteTransactionTemplate",
                "updateTransactionTemplate",
                "addTransactionTemplate"};
    }

    @Override
    public void onReceive2(String action, Bundle bundle) {
        if ("addTransactionTemplate".equals(action)
                || "deleteTransactionTemplate".equals(action)
                || "updateTransactionTemplate".equals(action)) {
            loadTemplates();
        }
    }

    /**
     * Back in edit mode goes through finishLayout's click handler, so leaving edit mode behaves
     * like tapping the finish button and the host activity stays open.
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.editMode) {
            // 模板编辑状态下回退退出模板编辑，而不是关闭Activity
            finishLayout.performClick();
            return true;
        }
        return false;
    }

    /**
     * from and to are adapter positions that count header rows. Dropping onto a template moves the
     * row only when both templates have the same type; dropping onto a header only works upward
     * onto the header of the dragged template's own type. Every other drop changes nothing.
     */
    @Override
    public void onDrop(int from, int to) {
        TemplateWrapper fromItem = adapter.getItem(from);
        TemplateWrapper toItem = adapter.getItem(to);

        final TransactionTemplateService templateService = ServiceRegistry.getDefault().getTransactionTemplateService();
        TransactionTemplateVo toTemplate = toItem.getTemplate();
        if (toTemplate != null) {
            //收支计划项的移动
            TransactionTemplateVo fromTemplate = fromItem.getTemplate();
            if (fromTemplate != null) {
                // 检测fromTemplate和toTemplate的类型是否一致，若不一致直接return
                if (fromTemplate.getType() != toTemplate.getType()) {
                    return;
                }
                // Removing first and then inserting at to puts the row at the target's old index;
                // e.g. moving position 2 to 4 shifts the old rows 3 and 4 up by one.
                adapter.remove2(fromItem);
                adapter.insert(fromItem, to);

                // The new order is saved from the adapter's full contents after the move, then
                // setNotifyEnabled(true) is set on the settings service.
                TaskSubmitter.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 通过LongSparseArray存储对应的模板id和position
                        templateService.updateTemplateOrder(buildPositionMap(adapter));
                        ServiceRegistry.getDefault().getSettingService().setNotifyEnabled(true);
                    }
                }, "TransTemplateFragmentDrop");
            }
        } else if (toItem.isMessage()) {
            //分割线与计划的移动 a) from上面  b) from下面
            TransactionTemplateVo fromTemplate = fromItem.getTemplate();
            if (fromTemplate != null) {
                // getTypeLabel gives the header text for the template's type, so the comparison
                // below matches only the header of its own section.
                String fromTypeStr = fromItem.getTypeLabel(fromTemplate.getType());
                //case a)
                if (to < from && toItem.getText().equals(fromTypeStr)) {
                    // Example: a row at 5 dropped onto its section header at 2 is reinserted at 3,
                    // the first slot under that header.
                    adapter.remove2(fromItem);
                    adapter.insert(fromItem, to + 1);

                    TaskSubmitter.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // 通过LongSparseArray存储对应的模板id和position
                            templateService.updateTemplateOrder(buildPositionMap(adapter));
                            ServiceRegistry.getDefault().getSettingService().setNotifyEnabled(true);
                        }
                    }, "TransTemplateFragmentDrop");
                }
            }


        }
    }

    /**
     * Maps each template id to its adapter index; header rows are counted in the positions but not
     * stored. Example: header, A, B, header, C gives A to 1, B to 2, C to 4.
     */
    public final LongSparseArray<Integer> buildPositionMap(TransactionTemplateAdapter adapter) {
        LongSparseArray<Integer> map = new LongSparseArray<>();
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            TemplateWrapper item = adapter.getItem(i);
            if (item != null) {
                TransactionTemplateVo template = item.getTemplate();
                if (template != null) {
                    map.put(template.getId(), i);
                }
            }
        }

        return map;
    }


    /**
     * On first creation inflates the layout; on later calls detaches the kept rootView from its
     * former parent, since a view cannot be added to a second parent while still attached.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.add_trans_template_fragment_v12, container, false);
            viewReused = false;
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            viewReused = true;
        }
        // Refreshes the cached entries each time, but a reused view is not reloaded here, so new
        // entries show only after the next loadTemplates.
        templateList = AddTransDataCache.getAutoTemplates();
        return rootView;
    }

    /**
     * initViews must run before loadTemplates so the adapter exists when the task finishes;
     * otherwise onFinished would skip the adapter and empty view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewReused) {
            return;
        }
        initViews();
        loadTemplates();
        notifyListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by both the add and the edit flows, so a successful return from
        // either shows the permission tip.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            showPermissionTip();
        }
    }

    /**
     * The edit button enters edit mode, the finish button leaves it, and the add button opens the
     * editor for a new template.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_ly) {
            setEditMode(true);
            EventTracker6.logClickEvent("记一笔_模板_编辑");
        } else if (id == R.id.add_ly) {
            openAddTemplate();
            EventTracker6.logClickEvent("记一笔_模板_添加");
        } else if (id == R.id.finish_ly) {
            setEditMode(false);
        }

    }

    /**
     * Header rows are ignored in both modes. In edit mode a template row opens its editor; in
     * normal mode it opens the add-transaction screen, unless a stored template lost its category
     * or account, in which case a dialog offers delete or edit.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        TemplateWrapper item = adapter.getItem(i);
        TransactionTemplateVo template = item.getTemplate();
        if (editMode) {
            if (template != null) {
                openEditTemplate(template.getId());
            }
        } else {
            if (template == null) {
                return;
            }
            final long id = template.getId();
            TransactionTemplateService templateService = ServiceRegistry.getDefault().getTransactionTemplateService();

            // A template whose first reminder time is not Long.MIN_VALUE is reloaded by id so the
            // checks below see stored data; a row whose template is gone does nothing.
            if (template.getFirstReminderTime() != Long.MIN_VALUE) {
                //自动流水从数据库中读取
                template = templateService.getTemplateById(id);
                if (template == null) {
                    return;
                }
            }
            CategoryVo categoryVo = template.getCategoryVo();
            AccountVo inAccount = template.getInAccountVo();
            AccountVo outAccount = template.getOutAccountVo();
            //判断分类或账户是否存在
            AccountVo account = null;
            // The account checked is the in-account for income (type 1) and the out-account for
            // every other type.
            if (template.getType() == 1) {
                account = inAccount;
            } else {
                account = outAccount;
            }
            final TransactionTemplateVo selected = template;
            // The category check runs first: a stored non-transfer template with no category, or
            // with a category that has no parent, gets this dialog and its account is not checked.
            if (template.getFirstReminderTime() != Long.MIN_VALUE
                    && template.getType() != 3
                    && (categoryVo == null || categoryVo.getParentCategory() == null)) {
                //自动流水分类删除
                new TextContentDialog.TextContentDialogBuilder(hostActivity)
                        .setTitle(AppContextHolder.application.getString(com.zenlanix.lib.base.R.string.tips))
                        .setContent(AppContextHolder.application.getString(R.string.trans_common_res_id_264))
                        .setPositiveButton(AppContextHolder.application.getString(com.zenlanix.lib.base.R.string.action_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFromEdit(selected);
                            }
                        }).setNegativeButton(AppContextHolder.application.getString(com.zenlanix.lib.base.R.string.action_edit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openEditTemplate(id);
                    }
                }).show();
                // The dialog replaces the launch; the host activity is not finished in this
                // branch.
                return;
            } else if (template.getFirstReminderTime() != Long.MIN_VALUE && template.getType() != 3
                    && (account == null || account.getId() == 0)) {
                //自动流水账户删除
                new TextContentDialog.TextContentDialogBuilder(hostActivity)
                        .setTitle(AppContextHolder.application.getString(com.zenlanix.lib.base.R.string.tips))
                        .setContent(AppContextHolder.application.getString(R.string.trans_common_res_id_265))
                        .setPositiveButton(AppContextHolder.application.getString(com.zenlanix.lib.base.R.string.action_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFromEdit(selected);
                            }
                        }).setNegativeButton(AppContextHolder.application.getString(com.zenlanix.lib.base.R.string.action_edit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openEditTemplate(id);
                    }
                }).show();
                return;
            } else {
                // Reached by templates with first reminder time Long.MIN_VALUE, passed whole as an
                // extra, and by stored templates that passed the checks or are transfers, passed
                // by id. fragmentType selects the tab, 0 for expense, 1 for income, 2 for
                // transfer, and isQuickAddTrans follows the debug flag.
                Intent intent = new Intent(hostActivity, AddTransActivityV12.class);
                if (template.getFirstReminderTime() == Long.MIN_VALUE) {
                    //自动流水从临时缓存中读取
                    intent.putExtra("auto_trans_template_list_item", template);
                    intent.putExtra("isQuickAddTrans", DebugConfig.isDebugEnabled());
                    // Any type other than 0 here, including 3, opens with fragmentType 1.
                    if (template.getType() == 0) {
                        // 自动模板 支出
                        intent.putExtra("fragmentType", 0);
                    } else {
                        // 自动模板 收入
                        intent.putExtra("fragmentType", 1);
                    }
                    EventTracker6.logClickEvent("智能模板_点击");
                } else if (template.getType() == 3) {
                    // 转账模板
                    intent.putExtra("fragmentType", 2);
                    intent.putExtra("templateId", template.getId());
                    intent.putExtra("isQuickAddTrans", DebugConfig.isDebugEnabled());
                    EventTracker6.logClickEvent("记一笔_模板_转账");
                } else if (template.getType() == 0) {
                    // 支出模板
                    intent.putExtra("fragmentType", 0);
                    intent.putExtra("templateId", template.getId());
                    intent.putExtra("isQuickAddTrans", DebugConfig.isDebugEnabled());
                    EventTracker6.logClickEvent("记一笔_模板_支出");
                } else {
                    //  收入模板
                    intent.putExtra("fragmentType", 1);
                    intent.putExtra("templateId", template.getId());
                    intent.putExtra("isQuickAddTrans", DebugConfig.isDebugEnabled());
                    EventTracker6.logClickEvent("记一笔_模板_收入");
                }

                // finish() only schedules the host to close, so the following startActivity still
                // runs from this attached fragment.
                getActivity().finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Uses request code 1, which onActivityResult answers with the permission tip.
     */
    public final void openAddTemplate() {
        Intent intent = new Intent(hostActivity, NewEditTransTemplateActivityV12.class);
        startActivityForResult(intent, 1);
    }

    /**
     * state 2 with the id opens the editor on an existing template; request code 1 is shared with
     * openAddTemplate.
     */
    public final void openEditTemplate(long id) {
        Intent intent = new Intent(hostActivity, NewEditTransTemplateActivityV12.class);
        intent.putExtra("id", id);
        intent.putExtra("state", 2);
        startActivityForResult(intent, 1);
    }

    /**
     * Asks for confirmation before deleting. A false result with no exception message shows the
     * generic failure text; otherwise the success text or the exception message is shown.
     */
    public final void deleteFromEdit(final TransactionTemplateVo template) {
        new TextContentDialog.TextContentDialogBuilder(hostActivity)
                .setTitle(R.string.trans_common_res_id_2)
                .setContent(getString(R.string.delete_message))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean result;
                        String msg = null;
                        try {
                            result = BookManager.getDefault().getLoanService().deleteTemplate(template.getId());
                            // The calendar event keyed by the template's name is removed whenever
                            // deleteTemplate returns without throwing, whatever its result; an
                            // AclPermissionException skips it.
                            CalendarEventHelper.deleteEventByKey(hostActivity, template.getName());
                        } catch (AclPermissionException e) {
                            result = false;
                            msg = e.getMessage();
                        }
                        if (result) {
                            ToastUtils.show(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show(AppContextHolder.application.getString(R.string.trans_common_res_id_281));
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).show();
    }

    /**
     * Must run once the view exists, since findView looks up ids in it; drag starts disabled and
     * is turned on only by setEditMode(true).
     */
    public final void initViews() {
        emptyView = findView(R.id.empty_data_ly);

        // 用户点击按钮的容器
        optionContainer = (LinearLayout) findView(R.id.option_add_edit_container_ly);
        editLayout = (LinearLayout) findView(R.id.edit_ly);
        addLayout = (LinearLayout) findView(R.id.add_ly);
        finishLayout = (LinearLayout) findView(R.id.finish_ly);

        //ITEM点击时事件监听
        adapter = new TransactionTemplateAdapter(hostActivity);
        // Separate from row taps: the adapter's own item callback asks to delete the template at
        // that position, and header rows without a template are ignored.
        adapter.setOnItemClickListener(new TransactionTemplateAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                TemplateWrapper item = adapter.getItem(position);
                final TransactionTemplateVo template = item.getTemplate();

                if (template != null) {
                    deleteFromEdit(template);
                }
            }
        });
        listView = (DragListView) findView(R.id.template_lv);
        listView.setDragEnabled(false);
        listView.setOnDropListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        editLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
    }

    /**
     * Entering removes the cached rows from displayList; leaving reinserts them just before the
     * group-1 header, or at the end if there is none, unless all are already present. Example:
     * expense header, A, B, group-1 header, X with cached title T and entry c gives expense
     * header, A, B, T, c, group-1 header, X.
     */
    public final void setEditMode(boolean editMode) {
        if (editMode) {
            ViewAnimations2.animateVisibility(finishLayout, true);
            optionContainer.setVisibility(View.GONE);
            listView.setDragEnabled(true);
            if (!templateDisplayList.isEmpty()) {
                displayList.removeAll(templateDisplayList);
                adapter.setItems(displayList);
            }
        } else {
            ViewAnimations2.animateVisibility(optionContainer, true);
            finishLayout.setVisibility(View.GONE);
            listView.setDragEnabled(false);
            if (!templateDisplayList.isEmpty() && !displayList.containsAll(templateDisplayList)) {
                displayList.addAll(findGroupOneIndex(), templateDisplayList);
                adapter.setItems(displayList);
            }
        }

        // The flag is set only after the list changes, and the adapter is told to hide its add
        // item while editing.
        this.editMode = editMode;
        adapter.setHideAddItem(this.editMode);
    }

    /**
     * Each call starts a fresh task; whichever finishes last leaves its rows, since every
     * onFinished overwrites displayList.
     */
    public final void loadTemplates() {
        new TemplateLoadTask().execute();
    }

    /**
     * Returns the index of the first header whose text equals the group-1 title, or
     * displayList.size() so reinsertion falls back to appending.
     */
    private int findGroupOneIndex() {
        String title = AppContextHolder.application.getString(R.string.trans_common_res_id_314);
        for (int i = 0; i < displayList.size(); i++) {
            TemplateWrapper item = displayList.get(i);
            if (item.isMessage() && title.equals(item.getText())) {
                return i;
            }
        }
        return displayList.size();
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onFragmentReady(this);
        }
    }

    /**
     * Opens the permission guide dialog with this tab's title and message texts.
     */
    public final void showPermissionTip() {
        PermissionGuideHelper.showPermissionDialog(getActivity(), AppContextHolder.application.getString(R.string.AddTransTemplateFragment_res_id_9), AppContextHolder.application.getString(R.string.AddTransTemplateFragment_res_id_10), 3);
    }

    /**
     * Implemented by the host to learn when the fragment's views are built and its first load has
     * started.
     */
    public interface OnFragmentReadyListener {
        void onFragmentReady(Fragment fragment);
    }
}
