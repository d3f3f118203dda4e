/*
 * Screen that edits how one of five kinds of basic data is listed: sort order, icons and
 * hierarchy, plus for type 5 a filter mode and two toolbar switches. The basicDataType intent
 * extra chooses the kind. onCreate reads the extras, binds the views and calls loadSettings, which
 * parses a shared preferences JSON document and redraws every switch. Each click in onClick
 * changes one flag, redraws its view and marks settingsChanged. Back calls saveSettings, which
 * merges the flags into the same document, posts an update event to the current account book group
 * and finishes. For type 5 the toolbar flags also live in a template viewport that arrives through
 * onTemplateLoaded and is handed back to applyTemplate.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertrans.presenter.TemplateConfigPresenter;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.trans.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.TemplateApplier;
import unnamed.TemplateCallback;

//注意: 所有分类/账户/项目/成员 共用改类做设置
public class BasicDataCommonSettingActivity extends BaseToolBarActivity implements TemplateCallback {

    public RelativeLayout sortByCustomLayout;
    public RelativeLayout sortByFirstLetterLayout;
    public RelativeLayout iconShowLayout;
    public RelativeLayout levelShowLayout;
    public RelativeLayout filterModeLayout;
    public LinearLayout filterModeSetLayout;

    public ImageView sortByCustomCheck;
    public ImageView sortByFirstLetterCheck;
    public ImageView iconShowSwitch;
    public ImageView levelShowSwitch;
    public ImageView filterModeSwitch;

    public TextView levelShowTip;
    public TextView hierarchyShowTip;
    public TextView filterModeTip;

    public boolean sortByCustom = true;//默认自定义排序
    public boolean showIcon = true;//默认显示图标
    public boolean showHierarchy = false;//默认不显示层级
    public boolean filterMode = false;

    public boolean isCorporationType = false;//商家类型
    public boolean settingsChanged;//设置是否修改

    /**
     * Chooses the top-level key of the stored document that this screen reads and writes: 1
     * category, 2 account, 3 project, 4 member, 5 corporation. 0, the value when the extra is
     * missing, makes onCreate finish at once.
     */
    public int basicDataType;

    // 商家黄油条设置
    public RelativeLayout filterToolbarLayout;
    public ImageView filterToolbarSwitch;
    public boolean showFilterToolbar = false;// 黄油条设置

    // 商家底部栏（黄油条下面的）
    public RelativeLayout filterBottomToolbarLayout;
    public ImageView filterBottomToolbarSwitch;
    public boolean showBottomToolbar = true;// 底部栏（黄油条下面的）

    /**
     * Both template extras default to -1 when absent; this class only passes them on to the
     * presenter and never interprets them.
     */
    public long templateId = -1;
    public int templateSourceType = -1;
    /**
     * Created in onCreate before loadSettings runs, and disposed in onDestroy. It stays null when
     * onCreate returns early for type 0, which is why every use checks for null.
     */
    public TemplateApplier presenter;
    /**
     * Set only by onTemplateLoaded. While it is null, saveSettings skips writing the toolbar flags
     * into the template, so a failed or unfinished load leaves the template untouched.
     */
    public SuperTransTemplateConfig.ViewPort templateSetting;

    /**
     * Each update method only redraws from its flag, so callers must change the flag first.
     */
    public final void updateIconSwitch() {
        if (showIcon) {
            iconShowSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_on);
        } else {
            iconShowSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_off);
        }
    }

    /**
     * Fills the flags from the stored document, then redraws every view for this type. Each type
     * key maps to a string that itself holds JSON, so the document is parsed twice, once for the
     * whole and once for this type's entry.
     */
    @SuppressWarnings("ConstantConditions")
    public final void loadSettings() {
        try {
            AccountBookPreferences preferences = AccountBookPreferences.getDefault();

            // An empty or absent document skips all parsing: every flag keeps its field default
            // and only the views are refreshed.
            String json = preferences.getAssetsManagementSetting();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String itemJson = null;
                // getString throws JSONException when the key is missing, so a document with no
                // entry for this type jumps to the catch with all flags at their defaults. The
                // view refresh after the catch still runs.
                switch (basicDataType) {
                    case 1:
                        itemJson = jsonObject.getString("category");
                        break;
                    case 2:
                        itemJson = jsonObject.getString("account");
                        break;
                    case 3:
                        itemJson = jsonObject.getString("project");
                        break;
                    case 4:
                        itemJson = jsonObject.getString("member");
                        break;
                    case 5:
                        itemJson = jsonObject.getString("corporation");
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(itemJson)) {
                    JSONObject objectJson = new JSONObject(itemJson);
                    String sortJson = objectJson.optString("sort");
                    // An empty or missing sort value counts as custom order; any other value, such
                    // as sort_by_name, selects name order.
                    sortByCustom = TextUtils.isEmpty(sortJson) || TextUtils.equals("sort_by_custom", sortJson);

                    String iconJson = objectJson.optString("show_icon");
                    showIcon = TextUtils.isEmpty(iconJson) || TextUtils.equals("true", iconJson);

                    String hierarchyJson = objectJson.optString("show_hierarchy");
                    // A missing show_hierarchy reads as true here, even though the field default
                    // is false. For types 3, 4 and 5, updateLevelShowSwitch later forces it back
                    // to false.
                    showHierarchy = TextUtils.isEmpty(hierarchyJson) || TextUtils.equals("true", hierarchyJson);

                    // Unlike the other flags, a missing filter_mode reads as false. The toolbar
                    // flags saved in this entry are not read back here; their values come from the
                    // template in onTemplateLoaded.
                    if (isCorporationType) {
                        String filterModeJson = objectJson.optString("filter_mode");
                        filterMode = TextUtils.equals("true", filterModeJson);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logDebug("BasicDataCommonSettingActivity", e.getMessage());
        }

        // Corporation screens show the filter mode row instead of the hierarchy row and also draw
        // the three corporation-only switches.
        if (isCorporationType) {//商家的界面有些变动
            filterModeLayout.setVisibility(View.VISIBLE);
            levelShowLayout.setVisibility(View.GONE);
            updateSortCheck();
            updateIconSwitch();
            updateLevelShowSwitch();
            updateFilterModeSwitch();
            updateFilterToolbarSwitch();
            updateBottomToolbarSwitch();
            // The template is loaded whether or not a stored entry exists; onTemplateLoaded then
            // redraws the toolbar switches.
            if (presenter != null) {
                presenter.clearTemplate(templateId, templateSourceType);
            }
        } else {
            filterModeLayout.setVisibility(View.GONE);
            levelShowLayout.setVisibility(View.VISIBLE);
            updateSortCheck();
            updateIconSwitch();
            updateLevelShowSwitch();
        }
    }

    /**
     * Logs one click event for the new hierarchy state, for types 1, 2 and 5 only. Types 3 and 4
     * log nothing, because updateLevelShowSwitch disables their hierarchy row.
     */
    public final void reportHierarchyState() {
        //添加触发点
        if (basicDataType == 2) {
            if (showHierarchy) {
                EventTracker6.logClickEvent("账户_更多_视图_打开层级结构");
            } else {
                EventTracker6.logClickEvent("账户_更多_视图_关闭层级结构");

            }
        } else if (basicDataType == 1) {
            if (showHierarchy) {
                EventTracker6.logClickEvent("分类_更多_视图_显示层级结构");
            } else {
                EventTracker6.logClickEvent("分类_更多_视图_关闭层级结构");
            }
        } else if (basicDataType == 5) {
            if (showHierarchy) {
                EventTracker6.logClickEvent("商家_更多_视图_打开层级结构");
            } else {
                EventTracker6.logClickEvent("商家_更多_视图_关闭层级结构");
            }
        }
    }

    /**
     * Logs a click event that names the data type and the new icon state; a type outside 1 to 5
     * logs nothing.
     */
    public final void reportIconState() {
        //添加触发点
        if (basicDataType == 2) {
            if (showIcon) {
                EventTracker6.logClickEvent("账户_更多_视图_打开显示图标");
            } else {

                EventTracker6.logClickEvent("账户_更多_视图_关闭显示图标");
            }
        } else if (basicDataType == 1) {
            if (showIcon) {
                EventTracker6.logClickEvent("分类_更多_视图_打开显示图标");
            } else {
                EventTracker6.logClickEvent("分类_更多_视图_关闭显示图标");

            }
        } else if (basicDataType == 3) {
            if (showIcon) {
                EventTracker6.logClickEvent("项目_更多_视图_打开显示图标");
            } else {
                EventTracker6.logClickEvent("项目_更多_视图_关闭显示图标");
            }
        } else if (basicDataType == 4) {
            if (showIcon) {
                EventTracker6.logClickEvent("成员_更多_视图_打开显示图标");
            } else {
                EventTracker6.logClickEvent("成员_更多_视图_关闭显示图标");
            }
        } else if (basicDataType == 5) {
            if (showIcon) {
                EventTracker6.logClickEvent("商家_更多_视图_打开显示图标");
            } else {
                EventTracker6.logClickEvent("商家_更多_视图_关闭显示图标");
            }
        }

    }

    /**
     * onClick calls this on every sort tap, even when that order was already selected, so repeated
     * taps log repeated events.
     */
    public final void reportSortState() {
        //添加触发点
        if (basicDataType == 2) {
            if (sortByCustom) {
                EventTracker6.logClickEvent("账户_更多_视图_自定义");

            } else {
                EventTracker6.logClickEvent("账户_更多_视图_按名称");
            }
        } else if (basicDataType == 1) {//分类
            if (sortByCustom) {
                EventTracker6.logClickEvent("分类_更多_视图_自定义");

            } else {
                EventTracker6.logClickEvent("分类_更多_视图_按名称");
            }
        } else if (basicDataType == 3) {//项目
            if (sortByCustom) {
                EventTracker6.logClickEvent("项目_更多_视图_自定义");

            } else {
                EventTracker6.logClickEvent("项目_更多_视图_按名称");
            }
        } else if (basicDataType == 4) {//成员
            if (sortByCustom) {
                EventTracker6.logClickEvent("成员_更多_视图_自定义");

            } else {
                EventTracker6.logClickEvent("成员_更多_视图_按名称");
            }
        } else if (basicDataType == 5) {//商家
            if (sortByCustom) {
                EventTracker6.logClickEvent("商家_更多_视图_自定义");

            } else {
                EventTracker6.logClickEvent("商家_更多_视图_按名称");
            }
        }
    }


    /**
     * Writes the flags back only when some click has set settingsChanged.
     */
    @SuppressWarnings("ConstantConditions")
    public final void saveSettings() {
        //只有操作过才保存并刷新数据
        try {
            if (settingsChanged) {
                AccountBookPreferences preferences = AccountBookPreferences.getDefault();
                String json = preferences.getAssetsManagementSetting();
                LogHelper.logDebug("BasicDataCommonSettingActivity", json);
                String jsonKey = null, postEvent = null;

                // For a type outside 1 to 5, jsonKey and postEvent stay null, and the null jsonKey
                // skips the document write below.
                switch (basicDataType) {
                    case 1:
                        jsonKey = "category";
                        postEvent = "updateCategory";
                        break;
                    case 2:
                        jsonKey = "account";
                        postEvent = "updateAccount";
                        break;
                    case 3:
                        jsonKey = "project";
                        postEvent = "updateProject";
                        break;
                    case 4:
                        jsonKey = "member";
                        postEvent = "updateMember";
                        break;
                    case 5:
                        jsonKey = "corporation";
                        postEvent = "updateCorporation";
                        // Pushes the toolbar flags into the loaded template before the document is
                        // written; with no template loaded, only the document entry keeps them.
                        if (templateSetting != null) {
                            templateSetting.setBottomToolbarShown(showBottomToolbar);
                            templateSetting.setFilterToolbarShown(showFilterToolbar);
                            if (presenter != null) {
                                presenter.applyTemplate(templateId, templateSourceType, templateSetting);
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(jsonKey)) {
                    // A complete new entry, used when the document or this type's entry does not
                    // exist yet.
                    JSONObject objectJson = new JSONObject();
                    objectJson.put("sort", sortByCustom ? "sort_by_custom" : "sort_by_name");
                    objectJson.put("show_icon", showIcon ? "true" : "false");
                    objectJson.put("show_hierarchy", showHierarchy ? "true" : "false");

                    if (isCorporationType) {
                        objectJson.put("filter_mode", filterMode ? "true" : "false");
                        objectJson.put("show_filter_toolbar", showFilterToolbar ? "true" : "false");
                        objectJson.put("show_bottom_toolbar", showBottomToolbar ? "true" : "false");
                    }

                    JSONObject sourceObject;
                    // With no stored document at all, a new document is started that holds only
                    // this type's entry.
                    if (TextUtils.isEmpty(json)) {
                        sourceObject = new JSONObject();
                        sourceObject.put(jsonKey, objectJson.toString());
                    } else {
                        sourceObject = new JSONObject(json);
                        String itemJson = sourceObject.optString(jsonKey);
                        if (TextUtils.isEmpty(itemJson)) {
                            sourceObject.put(jsonKey, objectJson.toString());
                        } else {
                            // An existing entry is updated key by key instead of replaced, so keys
                            // this screen does not write survive. Example: a stored category entry
                            // {"sort":"sort_by_name","x":"1"}, after choosing custom order,
                            // becomes
                            // {"sort":"sort_by_custom","x":"1","show_icon":...,"show_hierarchy":...}.
                            JSONObject showObj = new JSONObject(itemJson);
                            showObj.put("sort", sortByCustom ? "sort_by_custom" : "sort_by_name");
                            showObj.put("show_icon", showIcon ? "true" : "false");
                            showObj.put("show_hierarchy", showHierarchy ? "true" : "false");

                            if (isCorporationType) {
                                showObj.put("filter_mode", filterMode ? "true" : "false");
                                showObj.put("show_filter_toolbar", showFilterToolbar ? "true" : "false");
                                showObj.put("show_bottom_toolbar", showBottomToolbar ? "true" : "false");
                            }

                            sourceObject.put(jsonKey, showObj.toString());
                        }
                    }

                    preferences.setAssetsManagementSetting(sourceObject.toString());
                }

                // Posted after the write, so listeners in the current group see the updated
                // document. A JSONException above skips this post but not the finish below.
                EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), postEvent);
            }
        } catch (JSONException e) {
            LogHelper.logDebug("BasicDataCommonSettingActivity", e.getMessage());
        }

        // Runs even when nothing changed or parsing failed, so a back press always leaves the
        // screen.
        finish();
    }

    public final void updateSortCheck() {//显示当前排序方式的选中标记
        if (sortByCustom) {
            sortByCustomCheck.setVisibility(View.VISIBLE);
            sortByFirstLetterCheck.setVisibility(View.GONE);
        } else {
            sortByCustomCheck.setVisibility(View.GONE);
            sortByFirstLetterCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty. After a failure templateSetting stays null, which makes saveSettings skip
     * applyTemplate.
     */
    @Override
    public void onTemplateError(Long templateId, Integer sourceType, Throwable e) {
    }

    /**
     * Does not call super, because saveSettings finishes the activity itself after saving.
     */
    @Override
    public void onBackPressed() {
        saveSettings();
    }

    @Override
    public void onClick(View view) {
        // Each branch sets or flips one flag and redraws its view. Only the sort, icon and
        // hierarchy rows log events; the filter and toolbar switches log none.
        int viewId = view.getId();
        if (viewId == R.id.sort_by_custom_rl) {
            if (!sortByCustom) {
                sortByCustom = true;
                updateSortCheck();
            }
            reportSortState();
        } else if (viewId == R.id.sort_by_first_letter_rl) {
            if (sortByCustom) {
                sortByCustom = false;
                updateSortCheck();
            }
            reportSortState();
        } else if (viewId == R.id.icon_show_set_rl) {
            showIcon = !showIcon;
            updateIconSwitch();
            reportIconState();
        } else if (viewId == R.id.level_show_set_rl) {
            showHierarchy = !showHierarchy;
            updateLevelShowSwitch();
            reportHierarchyState();
        } else if (viewId == R.id.filter_mode_switch_rl) {
            filterMode = !filterMode;
            updateFilterModeSwitch();
        } else if (viewId == R.id.filter_toolbar_set_rl) {
            showFilterToolbar = !showFilterToolbar;
            updateFilterToolbarSwitch();
        } else if (viewId == R.id.filter_bottom_toolbar_set_rl) {
            showBottomToolbar = !showBottomToolbar;
            updateBottomToolbarSwitch();
        } else {
            super.onClick(view);
        }
        // Set after every click handled here, including those passed to super and sort taps that
        // change nothing, so any click makes the exit write the settings.
        settingsChanged = true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_data_common_setting_activity);
        setBackTitle2(getString(R.string.BasicDataCommonSettingActivity_res_id_0));
        // The extras are read before the type check, so an unknown type still finishes cleanly
        // with the -1 template defaults.
        basicDataType = getIntent().getIntExtra("basicDataType", 0);
        templateId = getIntent().getLongExtra("template_id", -1);
        templateSourceType = getIntent().getIntExtra("template_source_type", -1);
        if (basicDataType == 0) {
            finish();
            return;
        }

        // These defaults must be in place before loadSettings: categories start with hierarchy
        // shown, and isCorporationType decides which keys loadSettings reads and which rows it
        // shows.
        if (basicDataType == 1) {
            showHierarchy = true;//分类默认显示层级
        }

        if (basicDataType == 5) {
            isCorporationType = true;
        }

        // Created with this activity as the TemplateCallback, before loadSettings, which hands it
        // the template id and source type for corporation screens.
        presenter = new TemplateConfigPresenter(this, false);

        sortByCustomLayout = (RelativeLayout) findViewById(R.id.sort_by_custom_rl);
        sortByCustomCheck = (ImageView) findViewById(R.id.by_custom_check_iv);
        sortByFirstLetterLayout = (RelativeLayout) findViewById(R.id.sort_by_first_letter_rl);
        sortByFirstLetterCheck = (ImageView) findViewById(R.id.by_first_letter_check_iv);

        iconShowLayout = (RelativeLayout) findViewById(R.id.icon_show_set_rl);
        iconShowSwitch = (ImageView) findViewById(R.id.icon_show_switch_iv);

        levelShowLayout = (RelativeLayout) findViewById(R.id.level_show_set_rl);
        levelShowSwitch = (ImageView) findViewById(R.id.level_show_switch_iv);
        levelShowTip = (TextView) findViewById(R.id.level_show_tip_tv);
        hierarchyShowTip = (TextView) findViewById(R.id.hierarchy_show_tip_tv);
        filterModeLayout = (RelativeLayout) findViewById(R.id.filter_mode_switch_rl);
        filterModeSwitch = (ImageView) findViewById(R.id.filter_mode_switch_iv);
        filterModeTip = (TextView) findViewById(R.id.filter_mode_tip_tv);
        filterModeSetLayout = (LinearLayout) findViewById(R.id.filter_mode_set_ly);

        filterToolbarLayout = (RelativeLayout) findViewById(R.id.filter_toolbar_set_rl);
        filterToolbarSwitch = (ImageView) findViewById(R.id.filter_toolbar_switch_iv);
        filterBottomToolbarLayout = (RelativeLayout) findViewById(R.id.filter_bottom_toolbar_set_rl);
        filterBottomToolbarSwitch = (ImageView) findViewById(R.id.filter_bottom_toolbar_switch_iv);


        // All seven rows share onClick, which tells them apart by view id.
        sortByCustomLayout.setOnClickListener(this);
        sortByFirstLetterLayout.setOnClickListener(this);
        iconShowLayout.setOnClickListener(this);
        levelShowLayout.setOnClickListener(this);
        filterModeLayout.setOnClickListener(this);
        filterToolbarLayout.setOnClickListener(this);
        filterBottomToolbarLayout.setOnClickListener(this);

        // Must come after the view binding, because it redraws every bound view.
        loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter once the screen is gone.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public void onTemplateLoaded(SuperTransTemplateConfig cfg) {
        // Keeps the viewport so saveSettings can write the toolbar flags back into it. Its values
        // replace the toolbar flags the activity held, then both switches are redrawn.
        templateSetting = cfg.getViewPort();
        showFilterToolbar = templateSetting.isFilterToolbarShown();
        showBottomToolbar = templateSetting.isBottomToolbarShown();
        updateFilterToolbarSwitch();
        updateBottomToolbarSwitch();
    }

    public final void updateBottomToolbarSwitch() {
        if (showBottomToolbar) {
            filterBottomToolbarSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_on);
        } else {
            filterBottomToolbarSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_off);
        }
    }

    /**
     * Besides the switch icon, it shows or hides the filter mode settings block and sets the tip
     * text again on every call.
     */
    public final void updateFilterModeSwitch() {
        if (filterMode) {
            filterModeSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_on);
            filterModeSetLayout.setVisibility(View.VISIBLE);
        } else {
            filterModeSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_off);
            filterModeSetLayout.setVisibility(View.GONE);
        }

        filterModeTip.setText(getString(R.string.BasicDataCommonSettingActivity_res_id_7));

    }

    public final void updateFilterToolbarSwitch() {
        if (showFilterToolbar) {
            filterToolbarSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_on);
        } else {
            filterToolbarSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_off);
        }
    }

    /**
     * Also enforces the hierarchy rule: corporation, project and member types always end with
     * showHierarchy false. Because loadSettings calls this before any save can happen, any entry
     * these types save holds show_hierarchy false.
     */
    public final void updateLevelShowSwitch() {

        if (isCorporationType) {
            showHierarchy = false;
            levelShowLayout.setVisibility(View.GONE);
        } else {
            levelShowLayout.setVisibility(View.VISIBLE);
            //成员和项目不能显示层级
            if (basicDataType == 3 || basicDataType == 4) {
                // Projects and members show a tip in place of the switch and get a disabled row,
                // so their hierarchy flag cannot be toggled.
                showHierarchy = false;
                levelShowTip.setVisibility(View.VISIBLE);
                levelShowSwitch.setVisibility(View.GONE);
                levelShowLayout.setEnabled(false);
                hierarchyShowTip.setVisibility(View.GONE);
            } else {
                // Categories and accounts show the switch icon and a tip text, both chosen by the
                // current state.
                if (showHierarchy) {//显示层级关系
                    levelShowTip.setVisibility(View.GONE);
                    levelShowSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_on);

                    hierarchyShowTip.setVisibility(View.VISIBLE);
                    hierarchyShowTip.setText(getString(R.string.trans_common_res_id_396));
                } else {//隐藏层级关系
                    levelShowTip.setVisibility(View.GONE);
                    levelShowSwitch.setImageResource(com.zenlanix.lib.base.R.drawable.widget_icon_switch_off);

                    hierarchyShowTip.setVisibility(View.VISIBLE);
                    hierarchyShowTip.setText(getString(R.string.trans_common_res_id_397));
                }
            }
        }
    }
}
