/*
 * Screen for creating a first-level category, creating a second-level category, or editing an
 * existing category, chosen by an integer mode read from the launching intent. The trace event
 * labels pair modes 1 and 2 with income and modes 3 and 4 with expense. onCreate validates the
 * extras and initModeView sets up the toolbar, name field and icon. The menu action runs
 * saveCategory. In first-level modes it only stores the name and icon and switches to mode 2 or 4,
 * so saveNewCategory later inserts the parent and its first child together. Back navigation undoes
 * that switch, and icons picked elsewhere come back through onActivityResult with request code 1.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.SuperInputCell;

import unnamed.BaseApplication;
import unnamed.CategoryDao;
import unnamed.NetworkUtils2;
import unnamed.BasicDataIconHelper;
import unnamed.ToastParams;
import unnamed.AclPermissionService;
import unnamed.IconResources;
import unnamed.BookServiceHolder;
import unnamed.ServiceRegistry;
import unnamed.ImageLoaderProvider;
import unnamed.ToastUtils;
import unnamed.EventTracker6;

/**
 * 此类是添加一级分类（mode=3）（mode=1）、添加二级分类（mode=4）（mode=2）、编辑分类（mode=5）页面
 */
public class AddOrEditCategoryActivityV12 extends BaseToolBarActivity {
    /**
     * Name input, prefilled with the preset child name in modes 2 and 4 or the existing name in
     * mode 5.
     */
    public EditText nameEditText;
    public SuperInputCell iconCell;

    /**
     * Ranges over 1 to 5 and changes at runtime: 1 becomes 2 and 3 becomes 4 after a first-level
     * name is accepted, and back navigation reverses it.
     */
    public int mode;// 当前的操作模式
    public String iconName;// 图标名称
    public String originalName;// 初始分类名称
    public String presetName;// 用于传递进来的预设二级分类名称，一级分类时不使用
    /**
     * Stays 0 when the screen opens in mode 1 or 3; saveNewCategory treats 0 as meaning the parent
     * must be inserted first.
     */
    public long categoryId;// 新建二级分类时为父分类id，编辑时为当前分类id
    public CategoryVo categoryVo;// 模式5，编辑的分类实体对象
    /**
     * Set only by the first-level branch of saveCategory; a non-empty value means a parent
     * category is pending and back navigation can return to it.
     */
    public String firstLevelName;// 临时保存一级分类的名称
    public String firstLevelIconName;// 临时保存一级分类的图标名
    public String secondLevelIconName;// 临时保存二级分类的图标名

    /**
     * Only modes 1 to 4 are logged; mode 5 sends no event.
     */
    public final void trackIconClick() {
        if (mode == 1) {
            EventTracker6.logClickEvent("新建一级收入分类_图标");
        } else if (mode == 2) {
            EventTracker6.logClickEvent("新建二级收入分类_图标");
        } else if (mode == 3) {
            EventTracker6.logClickEvent("新建一级支出分类_图标");
        } else if (mode == 4) {
            EventTracker6.logClickEvent("新建二级支出分类_图标");
        }
    }

    /**
     * 加载当前的分类图标
     */
    public final void refreshIcon() {
        // Built-in icons resolve to a local drawable. Any other name is loaded asynchronously from
        // the path BasicDataIconHelper resolves, with the same fallback drawable used as
        // placeholder and on error.
        if (IconResources.containsIcon(iconName)) {
            iconCell.getInputIconIv().setImageResource(IconResources.getIconResId(iconName));
        } else {
            ImageRequest request = new ImageRequest.Builder(this)
                    .target(iconCell.getInputIconIv())
                    .data(BasicDataIconHelper.resolveIconPath(iconName))
                    .placeholder(BasicDataIconHelper.getIconResJ())
                    .error(BasicDataIconHelper.getIconResJ())
                    .build();
            ImageLoaderProvider.get(this).enqueue(request);
        }
    }

    /**
     * 根据模式展示不同的界面
     */
    public final void initModeView() {
        // Modes 1 and 3 show a text menu and no menu icon, while 2, 4 and 5 show an icon menu.
        // Every creating mode resets iconName to the default, so entering the child step drops the
        // icon picked for the parent, though firstLevelIconName still keeps it.
        switch (mode) {
            case 1:
                setBackTitle2(getString(R.string.trans_common_res_id_398));
                setMenuTitle(getString(R.string.trans_common_res_id_399));
                setMenuIcon(null);
                firstLevelIconName = "icon_qtzx";
                iconName = "icon_qtzx";
                break;
            case 2:
                setBackTitle2(getString(R.string.AddOrEditCategoryActivity_res_id_4));// 新建二级收入分类
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                secondLevelIconName = "icon_qtzx";
                iconName = "icon_qtzx";
                if (!TextUtils.isEmpty(presetName)) {
                    nameEditText.setText(presetName);
                }
                break;
            case 3:
                setBackTitle2(getString(R.string.trans_common_res_id_400));
                setMenuTitle(getString(R.string.trans_common_res_id_399));
                setMenuIcon(null);
                firstLevelIconName = "icon_qtzx";
                iconName = "icon_qtzx";
                break;
            case 4:
                setBackTitle2(getString(R.string.AddOrEditCategoryActivity_res_id_6));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                secondLevelIconName = "icon_qtzx";
                iconName = "icon_qtzx";
                if (!TextUtils.isEmpty(presetName)) {
                    nameEditText.setText(presetName);
                }
                break;
            case 5:
                setBackTitle2(getString(R.string.AddOrEditCategoryActivity_res_id_8));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                // In mode 5 categoryId is the edited category itself; if the lookup returns null
                // the screen closes and returns before refreshIcon runs.
                categoryVo = ServiceRegistry.getDefault().getCategoryService().findById(categoryId);
                if (categoryVo == null) {
                    finish();
                    return;
                }
                iconName = categoryVo.getIconName();
                originalName = categoryVo.getName();
                nameEditText.setText(originalName);
                // Places the cursor after the existing name.
                nameEditText.setSelection(nameEditText.length());
                break;
        }
        refreshIcon();
    }

    /**
     * 判断编辑框是否需要弹出
     */
    public final boolean isCreatingMode() {
        // True for modes 1 to 4; callers use it to force the soft keyboard open, which mode 5
        // never does.
        return mode == 1 || mode == 2 || mode == 3 || mode == 4;
    }

    @Override
    public void onReceive2(String action, Bundle bundle) {
        // An icon-delete event reloads the icon and then falls through into the same id handling
        // as a sync finish.
        switch (action) {
            case "basicDataIconDelete":
                refreshIcon();
                // fall through
            case "syncFinish":// 同步完成
                // Only a non-positive id is replaced, using the service's getParentId result; a
                // positive id is left as is.
                if (categoryId <= 0) {
                    CategoryDao service = ServiceRegistry.getDefault().getCategoryService();
                    categoryId = service.getParentId(categoryId);
                }
                break;
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        super.onCustomMenuClick(menuItem);
        // The custom menu item is the save action for every mode.
        saveCategory();
    }

    @Override
    public String[] getSupportedKeys() {
        // These keys match the cases handled in onReceive2.
        return new String[]{"basicDataIconDelete", "syncFinish"};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the icon picker started in onClick; its result carries the chosen name
        // under "iconName".
        if (resultCode == RESULT_OK && requestCode == 1) {
            iconName = data.getStringExtra("iconName");
            refreshIcon();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through handleBackNavigation so the child step can return to the parent
        // step instead of closing.
        handleBackNavigation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_cell) {
            trackIconClick();
            // The current icon name goes out under the same key the result is read back from.
            Intent intent = new Intent(activity, AddOrEditBasicDataIconActivityV12.class);
            intent.putExtra("iconName", iconName);
            startActivityForResult(intent, 1);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_category_v12);

        Intent intent = getIntent();
        // A missing mode defaults to -1 and closes the screen; modes 2, 4 and 5 also need a
        // non-zero id, while modes 1 and 3 work with id 0.
        mode = intent.getIntExtra("mode", -1);
        categoryId = intent.getLongExtra("id", 0);
        presetName = intent.getStringExtra("categoryName");
        if (mode == -1 || (mode == 2 || mode == 4 || mode == 5) && categoryId == 0) {
            finish();
        }

        nameEditText = findViewById(R.id.inputEt);
        nameEditText.requestFocus();
        iconCell = findViewById(R.id.icon_cell);
        iconCell.setOnClickListener(this);
        iconCell.setTitle(getString(R.string.trans_common_res_id_394));
        iconCell.setIcon(com.beltezo.trans.R.drawable.icon_basic_data_icon_v12);

        initModeView();

        // Creating modes open the keyboard straight away so the name can be typed without tapping.
        if (isCreatingMode()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Trace: opened in mode 1, the user saves "A", mode becomes 2 and categoryId is still 0.
     * Saving child "B" then calls insertCategory("A", parent icon) and uses the returned id for
     * insertWithNames(id, "B", icon). Opened in mode 2 with id 42, the parent is 42 and no parent
     * is inserted.
     */
    public final void saveNewCategory(CategoryDao dataRepository, String categoryName, String iconName) {
        // 确认是否需要添加一级分类，如果需要，则先增加一级，在增加二级，不需要，仅增加二级
        long parentCategoryId;
        if (categoryId != 0) {
            parentCategoryId = categoryId;
        } else {
            // The built-in check runs before the insert; a non-built-in parent icon is copied into
            // the account book afterwards.
            boolean isTempIcon = !BasicDataIconHelper.isBuiltinIcon(firstLevelIconName);
            if (mode == 2) {
                parentCategoryId = dataRepository.insertCategory(firstLevelName, firstLevelIconName);
            } else if (mode == 4) {
                parentCategoryId = dataRepository.insertByCode(firstLevelName, firstLevelIconName);
            } else {
                // Outside modes 2 and 4 the parent id stays 0, so nothing below runs and no result
                // is set.
                parentCategoryId = 0;
            }
            if (isTempIcon) {
                // 需要将临时图标存入
                BasicDataIconHelper.copyIconToAccountBook(firstLevelIconName);
            }
        }
        if (parentCategoryId != 0) {
            boolean isTempIcon = !BasicDataIconHelper.isBuiltinIcon(iconName);
            long temp = dataRepository.insertWithNames(parentCategoryId, categoryName, iconName);
            if (isTempIcon) {
                // 需要将临时图标存入
                BasicDataIconHelper.copyIconToAccountBook(iconName);
            }
            // The new child id goes back to the caller under "categoryIdReturn", and web listeners
            // are told a category was added.
            Intent intent = new Intent();
            intent.putExtra("categoryIdReturn", temp);
            setResult(RESULT_OK, intent);
            finish();
            WebEventNotifier.getInstance().notifyEmpty("addCategory");
        }
    }

    public final void handleBackNavigation() {
        // First-level modes have no earlier step, so back simply closes the screen.
        if (mode == 1 || mode == 3) {
            finish();
        } else if (!TextUtils.isEmpty(firstLevelName)) {
            if (mode == 2) {
                mode = 1;
                setBackTitle2(getString(R.string.trans_common_res_id_398));
                setMenuTitle(getString(R.string.trans_common_res_id_399));
                setMenuIcon(null);
            } else if (mode == 4) {
                mode = 3;
                setBackTitle2(getString(R.string.trans_common_res_id_400));
                setMenuTitle(getString(R.string.trans_common_res_id_399));
                setMenuIcon(null);
            }
            // Restores the parent's name and icon. firstLevelName is kept, so the next save checks
            // it again and re-enters the child step.
            iconName = firstLevelIconName;
            refreshIcon();
            nameEditText.setText(firstLevelName);
            nameEditText.requestFocus();

            if (isCreatingMode()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } else {
            // Reached in mode 5, or in mode 2 or 4 opened directly with a parent id, where no
            // pending parent exists.
            finish();
        }
    }

    /**
     * Mode 1 maps to 2 and 3 maps to 4; any other value leaves the mode unchanged before
     * initModeView resets the view.
     */
    public final void enterAddSubCategoryMode(int levelNow) {
        if (levelNow == 1) {
            mode = 2;
        } else if (levelNow == 3) {
            mode = 4;
        }
        initModeView();

        // With a preset child name the field is refilled and the cursor moved to its end;
        // otherwise it is cleared of the parent name just entered.
        if (!TextUtils.isEmpty(presetName)) {
            nameEditText.setText(presetName);
            nameEditText.requestFocus();
            nameEditText.setSelection(presetName.length());
        } else {
            nameEditText.setText("");
            nameEditText.requestFocus();
        }

        if (isCreatingMode()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public final void saveCategory() {
        // Checks run in a fixed order: empty name, then network, then permission, then duplicates,
        // so each failure shows one toast and saves nothing.
        String categoryName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(categoryName)) {
            ToastUtils.show(getString(R.string.AddOrEditCategoryActivity_res_id_10));
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show("网络异常，请检测网络");
            return;
        }

        // The mode is copied first because enterAddSubCategoryMode changes the mode during this
        // call.
        int levelNow = mode;
        CategoryDao dataRepository = ServiceRegistry.getDefault().getCategoryService();
        if (levelNow == 1 || levelNow == 3) {
            try {
                // A denied permission throws AclPermissionException; its message is shown and the
                // save stops.
                BookServiceHolder.getDefault().getAclService().grantPermission(AclPermission.FIRST_LEVEL_CATEGORY);
            } catch (AclPermissionException e) {
                ToastUtils.show(e.getMessage());
                return;
            }
            if (dataRepository.existsByName(categoryName)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_401));
                return;
            }
            // The parent is not inserted here. Its name and icon are held until the child is
            // saved, so leaving during the child step stores nothing.
            firstLevelIconName = iconName;
            firstLevelName = categoryName;
            ToastUtils.show(getString(R.string.AddOrEditCategoryActivity_res_id_12));

            enterAddSubCategoryMode(levelNow);
            return;

        } else if (levelNow == 2 || levelNow == 4) {
            try {
                BookServiceHolder.getDefault().getAclService().grantPermission(AclPermission.SECOND_LEVEL_CATEGORY);
            } catch (AclPermissionException e) {
                ToastUtils.show(e.getMessage());
                return;
            }
            if (dataRepository.existsByName(categoryName)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_401));
                return;
            }

            // The pending parent is not in the repository yet, so existsByName cannot catch a
            // child named the same as its parent; this comparison does.
            if (firstLevelName != null && firstLevelName.equals(categoryName)) {
                ToastUtils.show(getString(R.string.AddOrEditCategoryActivity_res_id_14));
                return;
            }

            // saveNewCategory sets the result and closes the screen itself when it inserts; the
            // success toast and finish follow either way.
            saveNewCategory(dataRepository, categoryName, iconName);
            ToastUtils.show(getString(R.string.AddOrEditCategoryActivity_res_id_15));
            finish();
        } else {
            if (levelNow == 5) {
                try {
                    AclPermissionService aclService = BookServiceHolder.getDefault().getAclService();
                    // The permission checked depends on the edited category's depth; any depth
                    // other than 1 or 2 skips the check.
                    if (categoryVo.getDepth() == 1) {
                        aclService.grantPermission(AclPermission.FIRST_LEVEL_CATEGORY);
                    } else if (categoryVo.getDepth() == 2) {
                        aclService.grantPermission(AclPermission.SECOND_LEVEL_CATEGORY);
                    }
                } catch (AclPermissionException e) {
                    ToastUtils.show(e.getMessage());
                    return;
                }

                // The duplicate check is skipped when the name is unchanged, so saving only a new
                // icon is not rejected as a duplicate of the category itself.
                if (!TextUtils.equals(originalName, categoryName) && dataRepository.existsByName(categoryName)) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_401));
                    return;
                }

                boolean isTempIcon = !BasicDataIconHelper.isBuiltinIcon(iconName);
                dataRepository.updateNames(categoryId, categoryName, iconName);
                if (isTempIcon) {
                    // 需要将临时图标存入账本
                    BasicDataIconHelper.copyIconToAccountBook(iconName);
                }
            }
            // Reached after an edit and for any mode value outside 1 to 4.
            ToastUtils.show(getString(R.string.trans_common_res_id_219));
            finish();
        }
    }
}
