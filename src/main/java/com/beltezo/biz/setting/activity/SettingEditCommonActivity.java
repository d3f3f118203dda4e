/*
 * Shows one name field and, in some modes, an icon cell, then creates or renames a merchant,
 * project, member, creditor or other-income record depending on the integer "mode" extra. onCreate
 * reads the mode and, for edit modes, the "id" extra; init then loads the existing record into
 * originalName, inputName and iconName and sets the labels, and refreshIconPreview draws iconName
 * from a URL or a bundled resource. Tapping the icon cell opens an icon picker whose reply
 * replaces iconName. The toolbar menu runs saveEdit, which trims the typed name, calls one add or
 * edit method for the mode and, on success, returns the id and name as the activity result. The
 * add and edit methods share inputName, iconName and iconIsUrl, and iconIsUrl is only set by
 * refreshIconPreview, so that method must run after every icon change for the cacheIcon step to
 * match the current icon.
 */
package com.beltezo.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditBasicDataIconActivityV12;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.UserTaskManager;
import com.beltezo.trans.R;
import com.beltezo.widget.LengthLimitEditText;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.beltezo.widget.v12.SuperInputCell;

import unnamed.AccountBookManager;
import unnamed.AclPermissionUtils;
import unnamed.BasicDataIconHelper;
import unnamed.BookManager;
import unnamed.ContextDimensionsKt;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import coil.target.Target;
import unnamed.ProjectDao;
import unnamed.ServiceRegistry;
import unnamed.StatusBarUtils;
import unnamed.StringUtils5;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransactionQuery3;
import unnamed.CorporationDao;
import unnamed.EventTracker6;
import unnamed.PreferenceHelper;

/**
 * 公共设置编辑
 *
 */
public class SettingEditCommonActivity extends BaseToolBarActivity {
    // 操作模式
    private static final int EDIT_GONGSHANG = 1;
    /**
     * Values of the "mode" extra. The edit modes (1, 2, 6, 8, 10) need a nonzero "id" extra in
     * onCreate. The add modes (3, 4, 5, 7, 9) start with an empty name.
     */
    private static final int EDIT_PROJECT = 2;
    private static final int ADD_GONGSHANG = 3;
    private static final int ADD_PROJECT = 4;
    private static final int ADD_MEMBER = 5;
    private static final int EDIT_MEMBER = 6;
    private static final int ADD_CREDITOR = 7;
    private static final int EDIT_CREDITOR = 8;
    private static final int ADD_OTHER_INCOME = 9;
    private static final int EDIT_OTHER_INCOME = 10;

    /**
     * Request code for the icon picker started in onClick. onActivityResult only takes a reply
     * that carries this code.
     */
    private static final int REQUEST_SELECT_ICON = 1;

    /**
     * Views bound in onCreate. init relabels them per mode and hides iconCell in the creditor and
     * other-income modes.
     */
    public TextView nameLabelView;
    public LengthLimitEditText nameEditText;
    public TextView nameTipsView;
    public SuperInputCell iconCell;

    // 操作的模式
    public int editMode;
    /**
     * Record id from the "id" extra. It stays 0 in add modes, where it is still turned into a
     * string for hasSameName.
     */
    public long targetId;
    /**
     * Loaded in init for the merchant, creditor and other-income edit modes. It is null in every
     * other mode.
     */
    public CorporationVo corporationVo;
    /**
     * Loaded in init through getProjectEntity for the project and member edit modes.
     */
    public TransactionQuery3 memberVo;

    // 编辑用，原名称
    public String originalName;
    // 输入的名称
    public String inputName;
    // 输入的图标名
    public String iconName;
    // 当前图标是否为网络图标（而非预置图标）
    public boolean iconIsUrl;

    public boolean isProcessing = false;
    public boolean isEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_edit_common_activity);
        nameLabelView = findViewById(R.id.name_label_tv);
        nameEditText = findViewById(R.id.name_et);
        nameTipsView = findViewById(R.id.name_tips_tv);

        iconCell = findViewById(R.id.icon_cell);
        iconCell.setOnClickListener(this);

        // -1 is the default when no "mode" extra was passed. In that case the activity finishes
        // before any view is filled.
        editMode = getIntent().getIntExtra("mode", -1);
        if (editMode == -1) {
            finish();
            return;
        }
        // Only edit modes need an existing record. An id of 0, the default for a missing extra,
        // ends the activity before init would look the record up.
        if (editMode == EDIT_GONGSHANG || editMode == EDIT_PROJECT || editMode == EDIT_MEMBER
                || editMode == EDIT_CREDITOR || editMode == EDIT_OTHER_INCOME) {
            targetId = getIntent().getLongExtra("id", 0);
            if (targetId == 0) {
                finish();
                return;
            }
        }

        init();
        // Caps the name at 20 characters, the same limit init compares originalName against before
        // it sets the ignore-check flag.
        nameEditText.setMaxLength(20);
        nameEditText.requestFocus();
        // Forces the keyboard open for the focused name field. SHOW_FORCED keeps it shown even
        // though the user did not ask for it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Gives the back icon a 12dp left padding and keeps its other paddings. It colours text and
     * icons with the shared title colour and leaves the save menu icon untinted. It also sets a
     * white background with a light status bar, so the status-bar icons are drawn dark against it.
     */
    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);

        View backIcon = toolbar.getBackIconView();
        backIcon.setPadding(
                ContextDimensionsKt.dipToPx(this, 12),
                backIcon.getPaddingTop(),
                backIcon.getPaddingRight(),
                backIcon.getPaddingBottom());

        int color = ContextCompat.getColor(this, com.ixterio.ui.R.color.toolbar_title_color);
        toolbar.setTextAndIconColor(color);

        // Exempts from the title-colour tint the same drawable that init sets as the menu icon for
        // every mode.
        toolbar.addUntintedItemId(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        toolbar.setMenuTextSize(16);

        toolbar.setToolbarBackgroundColor(ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.white));
        StatusBarUtils.setLightStatusBar(getWindow());
    }

    // 初始化页面
    public final void init() {
        // Sets the title, menu icon, labels and hint for each mode. Edit modes load the record by
        // targetId and copy its name into both inputName and originalName. For merchants, projects
        // and members the stored icon name also goes into iconName. Add modes for projects and
        // merchants preset a default icon name, while members, creditors and other income start
        // with none.
        ServiceRegistry registry = ServiceRegistry.getDefault();
        ProjectDao projectService = registry.getTagService();
        CorporationDao corporationDao = registry.getCorporationService();
        switch (editMode) {
            case EDIT_PROJECT:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_8));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                nameLabelView.setText(getString(R.string.trans_common_res_id_574));
                iconCell.setTitle(getString(R.string.trans_common_res_id_575));
                memberVo = projectService.getProjectEntity(targetId);
                // A missing record finishes the activity. The return also skips the length-flag
                // check and refreshIconPreview, but onCreate still applies the 20-character cap
                // afterwards.
                if (memberVo == null) {
                    finish();
                    return;
                }
                // For projects the name is held in accountName and the icon name in memo, the same
                // fields that addProject and editProject write.
                inputName = memberVo.getAccountName();
                iconName = memberVo.getMemo();
                originalName = inputName;
                nameEditText.setText(originalName);
                break;
            case EDIT_GONGSHANG:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_0));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                nameLabelView.setText(getString(R.string.trans_common_res_id_570));
                iconCell.setTitle(getString(R.string.trans_common_res_id_571));
                corporationVo = corporationDao.findById(targetId);
                if (corporationVo == null) {
                    finish();
                    return;
                }
                inputName = corporationVo.getName();
                iconName = corporationVo.getIconName();
                originalName = inputName;
                nameEditText.setText(originalName);
                break;
            case EDIT_MEMBER:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_12));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                nameLabelView.setText(getString(R.string.trans_common_res_id_576));
                iconCell.setTitle(getString(R.string.trans_common_res_id_577));
                // Members load through the same getProjectEntity call as projects. On save, member
                // records are written with level 2, while projects are written with level 1.
                memberVo = projectService.getProjectEntity(targetId);
                if (memberVo == null) {
                    finish();
                    return;
                }
                inputName = memberVo.getAccountName();
                iconName = memberVo.getMemo();
                originalName = inputName;
                nameEditText.setText(originalName);
                break;
            case ADD_PROJECT:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_30));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                nameLabelView.setText(getString(R.string.trans_common_res_id_574));
                iconCell.setTitle(getString(R.string.trans_common_res_id_575));
                nameEditText.setHint(getString(R.string.SettingEditCommonActivity_res_id_34));
                // Default icon name for a new project. It is saved as-is unless the user picks
                // another icon.
                iconName = "liu_shui_yiwailaiqian";
                break;
            case ADD_GONGSHANG:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_20));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                nameLabelView.setText(getString(R.string.trans_common_res_id_570));
                iconCell.setTitle(getString(R.string.trans_common_res_id_571));
                nameEditText.setHint(getString(R.string.SettingEditCommonActivity_res_id_24));
                iconName = "shang_jia_chaoshi";
                break;
            case ADD_MEMBER:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_35));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                nameLabelView.setText(getString(R.string.trans_common_res_id_576));
                iconCell.setTitle(getString(R.string.trans_common_res_id_577));
                nameEditText.setHint(getString(R.string.SettingEditCommonActivity_res_id_39));
                // No default icon for members, so refreshIconPreview hides the image until one is
                // chosen.
                break;
            case EDIT_CREDITOR:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_4));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                // Creditors show no icon cell and show an extra tip under the name. init never
                // sets iconName in this mode, so the saves pass the field's initial null.
                iconCell.setVisibility(View.GONE);
                nameLabelView.setText(getString(R.string.trans_common_res_id_572));
                nameTipsView.setVisibility(View.VISIBLE);
                nameTipsView.setText(getString(R.string.trans_common_res_id_573));
                corporationVo = corporationDao.findById(targetId);
                if (corporationVo == null) {
                    finish();
                    return;
                }
                inputName = corporationVo.getName();
                originalName = inputName;
                nameEditText.setText(originalName);
                break;
            case ADD_CREDITOR:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_25));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                iconCell.setVisibility(View.GONE);
                nameLabelView.setText(getString(R.string.trans_common_res_id_572));
                nameTipsView.setVisibility(View.VISIBLE);
                nameTipsView.setText(getString(R.string.trans_common_res_id_573));
                nameEditText.setHint(getString(R.string.SettingEditCommonActivity_res_id_29));
                break;
            case EDIT_OTHER_INCOME:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_16));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                iconCell.setVisibility(View.GONE);
                nameLabelView.setText(getString(R.string.trans_common_res_id_578));
                nameTipsView.setVisibility(View.VISIBLE);
                nameTipsView.setText(getString(R.string.trans_common_res_id_579));
                nameEditText.setHint(getString(R.string.SettingEditCommonActivity_res_id_72));

                corporationVo = corporationDao.findById(targetId);
                if (corporationVo == null) {
                    finish();
                    return;
                }
                inputName = corporationVo.getName();
                originalName = inputName;
                nameEditText.setText(originalName);
                break;
            case ADD_OTHER_INCOME:
                setBackTitle2(getString(R.string.SettingEditCommonActivity_res_id_40));
                setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
                iconCell.setVisibility(View.GONE);
                nameLabelView.setText(getString(R.string.trans_common_res_id_578));
                nameTipsView.setVisibility(View.VISIBLE);
                nameTipsView.setText(getString(R.string.trans_common_res_id_579));
                nameEditText.setHint(getString(R.string.SettingEditCommonActivity_res_id_72));
                break;
        }

        // TextUtils.isEmpty covers the null originalName of add modes, so only a loaded record
        // whose name is over 20 characters can set the flag. For example, a 25-character stored
        // name sets it, while a 20-character one does not.
        if (!TextUtils.isEmpty(originalName) && originalName.length() > 20) {
            // 原名称超长时不做长度校验
            nameEditText.setIgnoreCheck(true);
        }

        // Runs for every mode that got this far. refreshIconPreview returns early for the creditor
        // and other-income modes.
        refreshIconPreview();
    }

    // 设置图标预览区
    public final void refreshIconPreview() {
        // 其他收入和债权人不显示图标
        if (editMode == ADD_OTHER_INCOME || editMode == EDIT_OTHER_INCOME
                || editMode == ADD_CREDITOR || editMode == EDIT_CREDITOR) {
            return;
        }

        // 为空

        if (TextUtils.isEmpty(iconName)) {
            // No icon chosen: the preview image is hidden but the cell stays, so one can still be
            // picked.
            iconCell.getInputIconIv().setVisibility(View.GONE);
            return;
        }

        // 是否是内置图标
        if (BasicDataIconHelper.isBuiltinIcon(iconName)) {
            iconIsUrl = false;
        } else {
            iconIsUrl = true;
        }

        // URL图标
        if (iconIsUrl) {
            iconCell.getInputIconIv().setVisibility(View.VISIBLE);
            // 需要加载的网络图标
            String iconUrl = BasicDataIconHelper.resolveIconPath(iconName);
            // Coil loads the image asynchronously. The target shows the placeholder when loading
            // starts and replaces it with the result on success. onError is not overridden, so a
            // failed load leaves whatever onStart set.
            ImageRequest iconRequest = new ImageRequest.Builder(this)
                    .data(iconUrl)
                    .target(new Target() {
                        @Override
                        public void onStart(@NonNull Drawable placeholder) {
                            iconCell.getInputIconIv().setImageDrawable(placeholder);
                        }

                        @Override
                        public void onSuccess(@Nullable Drawable result) {
                            iconCell.getInputIconIv().setImageDrawable(result);
                        }
                    }).build();
            ImageLoaderProvider.get(this).enqueue(iconRequest);
        // 预置图标
        } else {
            // 内置图标加载
            if (IconResources.containsIcon(iconName)) {
                int resId = IconResources.getIconResId(iconName);
                iconCell.getInputIconIv().setVisibility(View.VISIBLE);
                iconCell.getInputIconIv().setImageResource(resId);
            }
        }
    }

    /**
     * 缓存图标到本地
     * @param iconUrl 图标链接
     */
    public final void cacheIcon(String iconUrl) {
        // Passes the raw icon name to BasicDataIconHelper.copyIconToAccountBook. Every add and
        // edit method calls this only after its save reported success and only when iconIsUrl is
        // true.
        BasicDataIconHelper.copyIconToAccountBook(iconUrl);
    }

    /**
     * Any event delivered for the keys named in getSupportedKeys re-renders the preview from the
     * current iconName. Neither the key nor the bundle is inspected.
     */
    @Override
    public void onReceive2(String key, Bundle data) {
        refreshIconPreview();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"basicDataIconDelete"};
    }

    /**
     * Only a RESULT_OK reply to REQUEST_SELECT_ICON replaces iconName, so a cancelled picker keeps
     * the old icon. The preview is redrawn at once so that iconIsUrl matches the new name before
     * any save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_ICON) {
            iconName = data.getStringExtra("iconName");
            refreshIconPreview();
        }
    }

    /**
     * The toolbar's custom menu item is the save action for every mode.
     */
    @Override
    public void onCustomMenuClick(ToastParams params) {
        super.onCustomMenuClick(params);
        saveEdit();
    }

    /**
     * The text is trimmed before validation, so "  a  " saves as "a" and whitespace-only input
     * fails the empty check. Add modes return the new row id, where -1 means validation,
     * permission or storage failed; the page then stays open after that method's own toast. Edit
     * modes return a boolean and leave returnId at -1 in the result intent.
     */
    public final void saveEdit() {
        inputName = nameEditText.getText().toString().trim();
        long returnId = -1;
        switch (editMode) {
            case ADD_GONGSHANG:
                returnId = addMerchant();
                if (returnId == -1) {
                    return;
                }
                break;
            case ADD_PROJECT:
                returnId = addProject();
                if (returnId == -1) {
                    return;
                }
                break;
            case ADD_MEMBER:
                returnId = addMember();
                if (returnId == -1) {
                    return;
                }
                // Task 6 is activated only for a server (online) book. Task 4 is
                // activated after every successful member add.
                if (AccountBookManager.getInstance().getCurrentBook().isServerBook()) {
                    UserTaskManager.getInstance().activateTask(6);
                }
                UserTaskManager.getInstance().activateTask(4);
                break;
            case EDIT_GONGSHANG:
                // The merchant, member and project edit modes must first pass the
                // PROJECT_MEMBER_STORE permission check, and the creditor edit mode the CREDITOR
                // check. A refusal returns with no further message from this method. Other-income
                // edits and all add modes skip this step.
                if (AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
                    if (!editCorporation()) {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case EDIT_MEMBER:
                if (AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
                    if (!editMember()) {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case EDIT_PROJECT:
                if (AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
                    if (!editProject()) {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case ADD_OTHER_INCOME:
                returnId = addOtherIncome();
                if (returnId == -1) {
                    return;
                }
                break;
            case EDIT_OTHER_INCOME:
                if (!editOtherIncome()) {
                    return;
                }
                break;
            case ADD_CREDITOR:
                returnId = addCreditor();
                if (returnId == -1) {
                    return;
                }
                break;
            case EDIT_CREDITOR:
                if (AclPermissionUtils.applyPermission(AclPermission.CREDITOR)) {
                    if (!editCreditor()) {
                        return;
                    }
                } else {
                    return;
                }
                break;
        }
        // Reached only after the chosen path succeeded. The caller receives "id" (the new id, or
        // -1 after an edit) and the trimmed "name".
        ToastUtils.show(getString(R.string.trans_common_res_id_219));

        Intent intent = new Intent();
        intent.putExtra("id", returnId);
        intent.putExtra("name", inputName);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 新建商家
    public final long addMerchant() {
        // Checks run in order: empty, over the length limit, then an existing name. Each failure
        // shows its own toast and returns -1 before anything is written.
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_580));
            return -1;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_581));
            return -1;
        }
        if (corporationDao.existsByName(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_295));
            return -1;
        }
        long returnId = -1;
        try {
            CorporationVo merchantVo = new CorporationVo();
            merchantVo.setName(inputName);
            merchantVo.setIconName(iconName);
            // Type code 2 is the same one editCorporation passes to updateCorporation for these
            // records.
            merchantVo.setType(2);
            // An AclPermissionException from the add call shows its message and leaves returnId at
            // -1. On success the "addCorporation" event is sent before the icon is cached.
            returnId = BookManager.getDefault().getProjectService().add(merchantVo);
            if (returnId != -1) {
                // 发通知
                WebEventNotifier.getInstance().notifyEmpty("addCorporation");
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return returnId;
    }

    // 新建项目
    public final long addProject() {
        ProjectDao projectService = ServiceRegistry.getDefault().getTagService();
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_584));
            return -1;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_585));
            return -1;
        }
        // 有同名项目
        if (projectService.hasSameName(StringUtils5.toTrimmedString(targetId), inputName, 1)) {
            ToastUtils.show(getString(R.string.SettingEditCommonActivity_res_id_68));
            return -1;
        }
        long returnId = -1;
        // A new project is built as a TransactionQuery3 with the name in accountName, the icon
        // name in memo and level 1, then stored through the template service.
        TransactionQuery3 templateVo = new TransactionQuery3();
        templateVo.setAccountName(inputName);
        templateVo.setMemo(iconName);
        templateVo.setLevel(1);
        try {
            returnId = BookManager.getDefault().getTemplateService().add(templateVo);
            if (returnId != -1) {
                WebEventNotifier.getInstance().notifyEmpty("addProject");
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return returnId;
    }

    // 新建成员
    public final long addMember() {
        ProjectDao projectService = ServiceRegistry.getDefault().getTagService();
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_586));
            return -1;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_587));
            return -1;
        }
        // 有同名成员
        if (projectService.hasSameName(StringUtils5.toTrimmedString(targetId), inputName, 2)) {
            ToastUtils.show(getString(R.string.SettingEditCommonActivity_res_id_71));
            return -1;
        }
        long returnId = -1;
        TransactionQuery3 templateVo = new TransactionQuery3();
        templateVo.setAccountName(inputName);
        templateVo.setMemo(iconName);
        // Same record shape as addProject but with level 2. Success sends the "addMember" event
        // instead of "addProject".
        templateVo.setLevel(2);
        try {
            returnId = BookManager.getDefault().getTemplateService().add(templateVo);
            if (returnId != -1) {
                WebEventNotifier.getInstance().notifyEmpty("addMember");
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return returnId;
    }

    // 新建其他收入
    public final long addOtherIncome() {
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_493));
            return -1;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_589));
            return -1;
        }
        if (corporationDao.isNameAvailable(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_588));
            return -1;
        }
        long returnId = -1;
        CorporationVo otherIncomeVo = new CorporationVo();
        otherIncomeVo.setName(inputName);
        otherIncomeVo.setIconName(iconName);
        otherIncomeVo.setType(4);
        // Unlike the other add paths, this one writes through the corporation DAO's
        // upsertCorporation, sends no web event and catches no AclPermissionException. Type code 4
        // matches editOtherIncome.
        returnId = corporationDao.upsertCorporation(otherIncomeVo);
        if (returnId != -1) {
            if (iconIsUrl) {
                cacheIcon(iconName);
            }
        }
        return returnId;
    }

    // 新建债权人
    public final long addCreditor() {
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_492));
            return -1;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_583));
            return -1;
        }
        // Duplicates are looked up with existsByCode against the typed name, as in editCreditor.
        if (corporationDao.existsByCode(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_582));
            return -1;
        }
        // The flag is set once validation passes and before the add call, so it is already true if
        // the add then throws.
        if (!PreferenceHelper.isCreditorCreated()) {
            PreferenceHelper.setCreditorCreated(true);
        }
        long returnId = -1;
        try {
            CorporationVo creditorVo = new CorporationVo();
            creditorVo.setName(inputName);
            creditorVo.setIconName(iconName);
            creditorVo.setType(3);
            returnId = BookManager.getDefault().getProjectService().add(creditorVo);
            if (returnId != -1) {
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return returnId;
    }

    // 修改其他收入
    public final boolean editOtherIncome() {
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        // The duplicate lookup is skipped when the new name equals the original ignoring case, so
        // renaming "abc" to "ABC" does not clash with itself. This check runs before the empty and
        // length checks.
        if (!originalName.equalsIgnoreCase(inputName)) {
            if (corporationDao.isNameAvailable(inputName)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_588));
                return false;
            }
        }
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_493));
            return false;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_589));
            return false;
        }
        // Writes through the DAO directly with type 4, the same code addOtherIncome uses. A false
        // result keeps the page open, and this method adds no toast for it.
        boolean result = corporationDao.updateCorporation(targetId, inputName, iconName, 4, true);
        if(result){
            if (iconIsUrl) {
                cacheIcon(iconName);
            }
        }
        return result;
    }

    // 修改债权人
    public final boolean editCreditor() {
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        if (!originalName.equalsIgnoreCase(inputName)) {
            if (corporationDao.existsByCode(inputName)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_582));
                return false;
            }
        }
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_492));
            return false;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_583));
            return false;
        }
        boolean result = false;
        try {
            // Updates with type 3, matching addCreditor. An AclPermissionException shows its
            // message and leaves result false, so saveEdit returns without the success toast.
            result = BookManager.getDefault().getProjectService().updateCorporation(targetId, inputName, iconName, 3);
            if (result) {
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return result;
    }

    // 修改成员
    public final boolean editMember() {
        ProjectDao projectService = ServiceRegistry.getDefault().getTagService();
        if (!originalName.equalsIgnoreCase(inputName)) {
            if (projectService.hasSameName(StringUtils5.toTrimmedString(targetId), inputName, 2)) {
                ToastUtils.show(getString(R.string.SettingEditCommonActivity_res_id_54));
                return false;
            }
        }
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_586));
            return false;
        }

        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_587));
            return false;
        }
        boolean result = false;
        TransactionQuery3 templateVo = new TransactionQuery3();
        // The update is keyed by accountId set to targetId and rewrites the name, icon and level 2
        // together.
        templateVo.setAccountId(targetId);
        templateVo.setAccountName(inputName);
        templateVo.setMemo(iconName);
        templateVo.setLevel(2);
        try {
            result = BookManager.getDefault().getTemplateService().update(templateVo);
            if (result) {
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }

        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return result;
    }

    // 修改项目
    public final boolean editProject() {
        ProjectDao projectService = ServiceRegistry.getDefault().getTagService();
        // 如果名称不同,搜索是否有同名项目
        if (!originalName.equalsIgnoreCase(inputName)) {
            if (projectService.hasSameName(StringUtils5.toTrimmedString(targetId), inputName, 1)) {
                ToastUtils.show(getString(R.string.SettingEditCommonActivity_res_id_51));
                return false;
            }
        }
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_584));
            return false;
        }
        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_585));
            return false;
        }

        boolean result = false;
        TransactionQuery3 templateVo = new TransactionQuery3();
        // Same update as editMember, with level 1 so the record stays a project.
        templateVo.setAccountId(targetId);
        templateVo.setAccountName(inputName);
        templateVo.setMemo(iconName);
        templateVo.setLevel(1);
        try {
            result = BookManager.getDefault().getTemplateService().update(templateVo);
            if (result) {
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }
        return result;
    }

    // 修改商家
    public final boolean editCorporation() {
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        // 如果名称不同，搜索是否有重名商家
        if (!originalName.equalsIgnoreCase(inputName)) {
            if (corporationDao.existsByName(inputName)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_295));
                return false;
            }
        }
        if (TextUtils.isEmpty(inputName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_580));
            return false;
        }

        if (nameEditText.isExceeded()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_581));
            return false;
        }
        boolean result = false;
        try {
            // Type 2 matches addMerchant. An AclPermissionException leaves result false, so
            // saveEdit stays on the page after showing the exception's message.
            result = BookManager.getDefault().getProjectService().updateCorporation(targetId, inputName, iconName, 2);
            if (result) {
                if (iconIsUrl) {
                    cacheIcon(iconName);
                }
            }
        } catch (AclPermissionException e) {
            ToastUtils.show(e.getMessage());
        }

        return result;
    }

    public final void trackIconClick(){
        // Only the three add modes that show an icon cell log a click here. The edit modes also
        // show the cell but log nothing.
        switch (editMode){
            case ADD_GONGSHANG:
                EventTracker6.logClickEvent("新建商家_图标");
                break;
            case ADD_PROJECT:
                EventTracker6.logClickEvent("新建项目_图标");
                break;
            case ADD_MEMBER:
                EventTracker6.logClickEvent("新建成员_图标");
                break;
            default:
                break;
        }
    }

    /**
     * 打开编辑图标
     */
    @Override
    public void onClick(View v) {
        // The picker is passed the current iconName, and its reply arrives in onActivityResult
        // under REQUEST_SELECT_ICON. Clicks on any other view go to the base class.
        int id = v.getId();
        if (id == R.id.icon_cell) {
            trackIconClick();

            Intent modifyIconIntent = new Intent(activity, AddOrEditBasicDataIconActivityV12.class);
            modifyIconIntent.putExtra("iconName", iconName);
            startActivityForResult(modifyIconIntent, REQUEST_SELECT_ICON);
        } else {
            super.onClick(v);
        }
    }
}
