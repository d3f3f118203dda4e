/*
 * Lets the user pick an icon from five tabs (standard, e-commerce, bank, colorful, custom) shown
 * in a 4-column grid, and returns the chosen name to the caller as the "iconName" extra with
 * RESULT_OK. The currentTab field drives the flow: onCreate and onClick set it, then
 * updateTabSelection restyles the tab bar and refreshIconList rebuilds iconList and hands it to
 * the adapter. selectedIconName is read from the launching intent and used by every list builder
 * to flag the icon that is already chosen. Custom icons are image files in the photo directory;
 * adding one goes from chooseCustomIconSource through the picker result in onActivityResult to the
 * clip page, whose returned name ends this page. A "basicDataIconDelete" event rebuilds the
 * current tab.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.adapter.BasicDataIconAdapterV12;
import com.beltezo.trans.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.ImagePicker;
import unnamed.OptionDialogCallback;
import unnamed.EmptyViewConfig;
import unnamed.ToastParams;
import unnamed.IconResources;
import unnamed.PhotoFileManager;
import unnamed.EventTracker6;

/**
 * Tab codes held in currentTab are 1 standard, 2 e-commerce, 4 bank, 6 colorful and 5 custom;
 * refreshIconList and updateTabSelection send any other value to the custom branch.
 */
public class AddOrEditBasicDataIconActivityV12 extends BaseToolBarActivity {
    // 图标列表
    public List<EmptyViewConfig> iconList = new ArrayList<>();
    // 选中的图标名称
    public String selectedIconName;
    // 自定义图标
    public TextView customTab;
    // 标准图标
    public TextView standardTab;
    // 电商图标
    public TextView eCommerceTab;
    // 炫彩图标
    public TextView colorfulTab;
    // 银行图标
    public TextView bankTab;
    // 当前选中的tab
    public int currentTab = 1;
    // 图标列表
    public RecyclerView iconRecyclerView;
    // 图标列表适配器
    public BasicDataIconAdapterV12 iconAdapter;
    // 拍照时临时的文件的uri
    public Uri cameraImageUri;

    // 添加一组图标：标题、3个空白占位、图标，并补齐到一行4个
    public final void addIconGroup(List<EmptyViewConfig> emptyViewConfigList, String[] iconName, String title) {
        // A null list or an empty name array adds nothing, so a category with no icons never gets
        // a title row with nothing under it.
        if (emptyViewConfigList == null || iconName == null || iconName.length == 0) {
            return;
        }

        if (iconName.length > 0) {
            // The title plus three placeholders make four items, which fill one row of the
            // 4-column grid set up in onCreate, so the icons of the group always start on a fresh
            // row.
            emptyViewConfigList.add(EmptyViewConfig.createWithTitle(title));
            for (int i = 0; i < 3; i++) {
                EmptyViewConfig emptyViewConfig = EmptyViewConfig.createColorfulEmpty();
                emptyViewConfigList.add(emptyViewConfig);
            }
            for (int i = 0; i < iconName.length; i++) {
                String iconKey = iconName[i];
                EmptyViewConfig iconConfig = new EmptyViewConfig();
                iconConfig.setKey(iconKey);
                // The clickable flag marks the icon that matches selectedIconName; the item click
                // listener in onCreate ignores items carrying this flag, so tapping the current
                // icon does not close the page.
                if (iconKey.equals(selectedIconName)) {
                    iconConfig.setClickable(true);
                }
                emptyViewConfigList.add(iconConfig);
            }

            // Pads the last row of the group with placeholders so the next group's title starts on
            // a new row. For 6 icons, 6 % 4 = 2, the loop runs for i = 2 and 3 and adds two
            // placeholders, giving 4 + 6 + 2 = 12 items, exactly three rows.
            int temp = iconName.length % 4;
            if (temp == 0) {
                return;
            }

            for (int i = temp; i < 4; i++) {
                EmptyViewConfig emptyViewConfig = EmptyViewConfig.createColorfulEmpty();
                emptyViewConfigList.add(emptyViewConfig);
            }
        }
    }

    // 启动图标裁切
    public final void startIconClip(Uri uri) {
        // The image Uri travels as the intent data; the clip page's result comes back under
        // request code 3 in onActivityResult.
        Intent intent = new Intent(activity, BasicDataIconClipActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 3);
    }

    // 构建银行tab的图标列表
    public final List<EmptyViewConfig> buildBankIconList() {
        // Bank icons form one flat list with no title rows or placeholders; a null name array
        // yields an empty list instead of failing. The e-commerce and standard builders below
        // follow the same shape with their own name arrays.
        String[] bankIconName = IconResources.getBankNames();

        List<EmptyViewConfig> result;
        if (bankIconName != null) {
            result = new ArrayList<>(bankIconName.length);
            for (int i = 0; i < bankIconName.length; i++) {
                String iconKey = bankIconName[i];
                EmptyViewConfig iconConfig = new EmptyViewConfig();
                iconConfig.setKey(iconKey);
                if (iconKey.equals(selectedIconName)) {
                    iconConfig.setClickable(true);
                }
                result.add(iconConfig);
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    // 构建炫彩tab下的图标列表
    public final List<EmptyViewConfig> buildColorfulIconList() {
        String[] foodIconName = IconResources.getFoodNames();
        String[] articleIconName = IconResources.getExpenseNames();
        String[] liveIconName = IconResources.getHousingNames();
        String[] trafficIconName = IconResources.getTransportNames();
        String[] natureIconName = IconResources.getTravelNames();
        String[] symbolIconName = IconResources.getFinanceNames();

        List<EmptyViewConfig> result;
        // 保存各个类别的标题、空白view，4*6
        int len = foodIconName.length + articleIconName.length + liveIconName.length
                + trafficIconName.length + natureIconName.length + symbolIconName.length
                + 4 * 6;
        // The capacity covers the icons plus the four header items each of the six groups adds;
        // the trailing padding can add up to three more per group, and the ArrayList grows past
        // the hint when it does. For example, groups of 5 and 7 icons each need 3 and 1 padding
        // items on top of the estimate.
        if (len > 0) {
            result = new ArrayList<>(len);

            // Groups are appended in this fixed order, each name array paired with its title key,
            // and a category whose array is empty is left out entirely.
            if (foodIconName.length > 0) {
                addIconGroup(result, foodIconName, "colorful_type_food");
            }

            if (articleIconName.length > 0) {
                addIconGroup(result, articleIconName, "colorful_type_article");
            }

            if (liveIconName.length > 0) {
                addIconGroup(result, liveIconName, "colorful_type_live");
            }

            if (trafficIconName.length > 0) {
                addIconGroup(result, trafficIconName, "colorful_type_traffic");
            }

            if (natureIconName.length > 0) {
                addIconGroup(result, natureIconName, "colorful_type_nature");
            }

            if (symbolIconName.length > 0) {
                addIconGroup(result, symbolIconName, "colorful_type_symbol");
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    // 构建电商tab的图标列表
    public final List<EmptyViewConfig> buildECommerceIconList() {
        String[] eCommerceIconName = IconResources.getEcommerceNames();

        List<EmptyViewConfig> result;
        if (eCommerceIconName != null) {
            result = new ArrayList<>(eCommerceIconName.length);
            for (int i = 0; i < eCommerceIconName.length; i++) {
                String iconKey = eCommerceIconName[i];
                EmptyViewConfig iconConfig = new EmptyViewConfig();
                iconConfig.setKey(iconKey);
                if (iconKey.equals(selectedIconName)) {
                    iconConfig.setClickable(true);
                }
                result.add(iconConfig);
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    // 构建标准tab的图标列表
    public final List<EmptyViewConfig> buildStandardIconList() {
        List<EmptyViewConfig> result;
        // A null name array gives an empty list, so the grid simply shows nothing for this tab.
        String[] v12IconName = IconResources.getV12Names();
        if (v12IconName != null) {
            result = new ArrayList<>(v12IconName.length);
            for (int i = 0; i < v12IconName.length; i++) {
                String iconKey = v12IconName[i];
                EmptyViewConfig iconConfig = new EmptyViewConfig();
                iconConfig.setKey(iconKey);
                if (iconKey.equals(selectedIconName)) {
                    iconConfig.setClickable(true);
                }
                result.add(iconConfig);
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    // 刷新图标列表
    public final void refreshIconList() {
        // The four built-in tabs hide the menu text because the edit action in onCustomMenuClick
        // only acts on the custom tab.
        if (currentTab == 1) {
            setMenuTextVisible(false);
            iconList = buildStandardIconList();
            iconAdapter.setItems(iconList);
        } else if (currentTab == 2) {
            // 电商
            setMenuTextVisible(false);
            iconList = buildECommerceIconList();
            iconAdapter.setItems(iconList);
        } else if (currentTab == 4) {
            // 银行
            setMenuTextVisible(false);
            iconList = buildBankIconList();
            iconAdapter.setItems(iconList);
        } else if (currentTab == 6) {
            // 炫彩
            setMenuTextVisible(false);
            iconList = buildColorfulIconList();
            iconAdapter.setItems(iconList);
        } else {
            // 自定义
            setMenuTextVisible(true);
            // The custom branch reuses iconList in place, so it is cleared first; without this a
            // rerun, such as one triggered by a delete event, would append the files a second
            // time.
            iconList.clear();

            File photoDir = new File(PhotoFileManager.PHOTO_DIR);
            // Only regular files become icons, and listFiles returns null when the directory is
            // missing or cannot be read, which the null check below turns into an empty tab.
            File[] photoFiles = photoDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile();
                }
            });

            // 添加图片到图标列表中，并按照最后一次修改时间从晚到早排序
            if (photoFiles != null && photoFiles.length > 0) {
                // Sorts newest first: if file1 was modified at time 100 and file2 at 200, compare
                // returns 1, so file2 is placed ahead of file1.
                Arrays.sort(photoFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        if (file1.lastModified() < file2.lastModified()) {
                            return 1;
                        } else if (file1.lastModified() > file2.lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (int i = 0; i < photoFiles.length; i++) {
                    // The file name becomes the key returned to the caller; onCreate opens this
                    // tab for a selected name ending in ".png".
                    String key = photoFiles[i].getName();
                    EmptyViewConfig cnf = new EmptyViewConfig();
                    cnf.setKey(key);
                    cnf.setLoading(true);
                    if (key.equals(selectedIconName)) {
                        cnf.setClickable(true);
                    }
                    iconList.add(cnf);
                }
            }

            // Menu visibility is decided before the add entry is inserted at index 0, so it
            // reflects only real photo files; after the insert the list is never empty and the add
            // entry always sits in the first cell.
            if (iconList.isEmpty()) {
                setMenuTextVisible(false);
            } else {
                setMenuTextVisible(true);
            }

            // 添加自定义按钮
            iconList.add(0, new EmptyViewConfig());
            iconAdapter.setItems(iconList);
        }
    }

    // 更新选中tab
    public final void updateTabSelection() {
        // The active tab gets trans_shape_001 as its bottom drawable and every other tab gets
        // trans_shape_002, while each top icon stays the same. The final branch covers code 5 and
        // any unknown value, matching refreshIconList.
        if (currentTab == 1) {
            setTabDrawables(customTab, R.drawable.basic_data_custom_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(standardTab, R.drawable.basic_data_standard_tab_icon, R.drawable.trans_shape_001);
            setTabDrawables(eCommerceTab, R.drawable.basic_data_dianshang_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(colorfulTab, R.drawable.basic_data_colorful_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(bankTab, R.drawable.basic_data_bank_tab_icon, R.drawable.trans_shape_002);
        } else if (currentTab == 2) {
            setTabDrawables(customTab, R.drawable.basic_data_custom_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(standardTab, R.drawable.basic_data_standard_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(eCommerceTab, R.drawable.basic_data_dianshang_tab_icon, R.drawable.trans_shape_001);
            setTabDrawables(colorfulTab, R.drawable.basic_data_colorful_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(bankTab, R.drawable.basic_data_bank_tab_icon, R.drawable.trans_shape_002);
        } else if (currentTab == 4) {
            setTabDrawables(customTab, R.drawable.basic_data_custom_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(standardTab, R.drawable.basic_data_standard_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(eCommerceTab, R.drawable.basic_data_dianshang_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(colorfulTab, R.drawable.basic_data_colorful_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(bankTab, R.drawable.basic_data_bank_tab_icon, R.drawable.trans_shape_001);
        } else if (currentTab == 6) {
            setTabDrawables(customTab, R.drawable.basic_data_custom_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(standardTab, R.drawable.basic_data_standard_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(eCommerceTab, R.drawable.basic_data_dianshang_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(colorfulTab, R.drawable.basic_data_colorful_tab_icon, R.drawable.trans_shape_001);
            setTabDrawables(bankTab, R.drawable.basic_data_bank_tab_icon, R.drawable.trans_shape_002);
        } else {
            setTabDrawables(customTab, R.drawable.basic_data_custom_tab_icon, R.drawable.trans_shape_001);
            setTabDrawables(standardTab, R.drawable.basic_data_standard_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(eCommerceTab, R.drawable.basic_data_dianshang_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(colorfulTab, R.drawable.basic_data_colorful_tab_icon, R.drawable.trans_shape_002);
            setTabDrawables(bankTab, R.drawable.basic_data_bank_tab_icon, R.drawable.trans_shape_002);
        }
    }

    public final void setTabDrawables(TextView textView, int drawableResId, int bgResId) {
        // setCompoundDrawables draws a drawable only within the bounds it already has, so both
        // drawables are sized to their minimum width and height first; the tab icon goes on top
        // and the indicator shape at the bottom.
        Drawable drawableBg = textView.getResources().getDrawable(bgResId);
        drawableBg.setBounds(0, 0, drawableBg.getMinimumWidth(), drawableBg.getMinimumHeight());

        Drawable drawableTop = textView.getResources().getDrawable(drawableResId);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        textView.setCompoundDrawables(null, drawableTop, null, drawableBg);
    }

    /**
     * The temp file Uri is stored in cameraImageUri before the dialog opens, so when the camera
     * result arrives onActivityResult can find the captured image; the gallery path later replaces
     * it with a fresh temp file Uri.
     */
    public final void chooseCustomIconSource() {
        // 通过拍照，将照片保存到temp图片上去
        File temp = PhotoFileManager.getTempFile();
        cameraImageUri = Uri.fromFile(temp);
        ImagePicker.builder(this).setCameraOutput(this, temp)
                .setCallback(new OptionDialogCallback() {
                    @Override
                    public void onOptionSelected(int type) {
                        // Option type 0 logs the take-photo event and type 1 the album event; any
                        // other type logs nothing.
                        switch (type) {
                            case 0:
                                EventTracker6.logClickEvent("自定义图标_拍照");
                                break;
                            case 1:
                                EventTracker6.logClickEvent("自定义图标_从相册选择");
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Rebuilds the current tab for any action delivered, without checking the action name, so the
     * custom tab rereads the photo directory after an icon is deleted elsewhere.
     */
    @Override
    public void onReceive2(String action, Bundle bundle) {
        // 收到图标删除事件时刷新图标列表
        refreshIconList();
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        // Acts only on the custom tab; the ToastParams argument is not read.
        if (currentTab == 5 && !iconList.isEmpty()) {
            // 自定义tab时，点击右上角-编辑，启动自定义图标编辑页面
            EventTracker6.logClickEvent("自定义图标_编辑");
            launch2(CustomIconEditActivity.class);
        }
    }

    /**
     * The single key here is the delete event that onReceive2 reacts to by refreshing the grid.
     */
    @Override
    public String[] getSupportedKeys() {
        // 监听图标删除事件
        return new String[]{"basicDataIconDelete"};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result returns early, so a cancelled camera, gallery or clip page leaves the
        // grid and cameraImageUri unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // This branch reads nothing from the returned intent; it relies on cameraImageUri stored
        // by chooseCustomIconSource, and does nothing if that is null.
        if (requestCode == 7708) {
            // 返回拍照图片的uri
            if (cameraImageUri != null) {
                // 启动图标裁切
                startIconClip(cameraImageUri);
            }

        } else if (requestCode == 7707) {
            if (data != null) {
                // The clip page gets the chosen image's Uri directly, while cameraImageUri is
                // reset to a fresh temp file Uri before the clip starts.
                Uri chooseImageUri = ImagePicker.getFirstUri(data);
                if (chooseImageUri != null) {
                   // 启动图标裁切
                    cameraImageUri = Uri.fromFile(PhotoFileManager.getTempFile());
                    startIconClip(chooseImageUri);
                }
            }

        } else if (requestCode == 3) {
            // Request 3 is the clip page started by startIconClip. A non-empty clipped name is
            // passed back under "iconName" with RESULT_OK.
            String clippedIconName = data.getStringExtra("extraIconName");
            // An empty or missing clipped name keeps this page open instead of returning a result.
            if (!TextUtils.isEmpty(clippedIconName)) {
                Intent intent = new Intent();
                intent.putExtra("iconName", clippedIconName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab view maps to its code; the restyle and rebuild after the chain run for every
        // click, including clicks passed on to super.
        int resId = v.getId();
        if (resId == R.id.custom_tab_ly) {
            EventTracker6.logClickEvent("图标页_自定义");
            currentTab = 5;
        } else if (resId == R.id.standard_tab_ly) {
            EventTracker6.logClickEvent("图标页_标准");
            currentTab = 1;
        } else if (resId == R.id.e_commerce_tab_ly) {
            EventTracker6.logClickEvent("图标页_电商");
            currentTab = 2;
        } else if (resId == R.id.bank_tab_ly) {
            EventTracker6.logClickEvent("图标页_银行");
            currentTab = 4;
        } else if (resId == R.id.colorful_tab_ly) {
            EventTracker6.logClickEvent("图标页_炫彩");
            currentTab = 6;
        } else {
            super.onClick(v);
        }

        updateTabSelection();
        refreshIconList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_edit_basic_data_icon_activity_v12);

        // 初始化ActionBar相关的属性
        setBackTitle2(getString(R.string.trans_common_res_id_394));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit);

        // 获取相关参数
        selectedIconName = getIntent().getStringExtra("iconName");
        // With "extra.disableCustom" set, the custom tab and its divider are hidden. currentTab
        // can still become 5 below when the incoming name ends in ".png".
        boolean disableCustom = getIntent().getBooleanExtra("extra.disableCustom", false);

        customTab = (TextView)findViewById(R.id.custom_tab_ly);
        standardTab = (TextView)findViewById(R.id.standard_tab_ly);
        eCommerceTab = (TextView)findViewById(R.id.e_commerce_tab_ly);
        colorfulTab = (TextView)findViewById(R.id.colorful_tab_ly);
        bankTab = (TextView)findViewById(R.id.bank_tab_ly);

        View divider = findViewById(R.id.custom_tab_divider);
        // 如果禁止自定义，则隐藏自定义Tab和对应的指示符
        if (disableCustom) {
            customTab.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            customTab.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        iconRecyclerView = (RecyclerView)findViewById(R.id.icon_recycle_view);
        iconAdapter = new BasicDataIconAdapterV12(activity);
        iconAdapter.setItemClickListener(new BasicDataIconAdapterV12.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against iconList, the same list last passed to the
                // adapter through setItems, so a stale position cannot index out of range.
                if (position >= 0 && position < iconList.size()) {
                    EmptyViewConfig cnf = iconList.get(position);
                    // Items flagged as the current selection are skipped. Otherwise the adapter
                    // records the new position and the key is read back from the adapter's own
                    // item.
                    if (!cnf.isClickable()) {
                        // 选中图标并返回图标名称
                        iconAdapter.setSelectedPosition(position);
                        EmptyViewConfig emptyViewConfig = iconAdapter.getItem(position);
                        selectedIconName = emptyViewConfig.getKey();

                        // The empty-key check keeps items without a key from ending the page with
                        // an empty result.
                        if (!TextUtils.isEmpty(selectedIconName)) {
                            Intent intent = new Intent();
                            intent.putExtra("iconName", selectedIconName);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });

        // The add entry's tap goes to chooseCustomIconSource, which starts the camera or gallery
        // flow handled in onActivityResult.
        iconAdapter.setAddClickListener(new BasicDataIconAdapterV12.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // 点击自定义，选择照片
                EventTracker6.logClickEvent("自定义图标_添加");
                chooseCustomIconSource();
            }
        });

        iconRecyclerView.setAdapter(iconAdapter);
        // Four columns matches the row width that addIconGroup pads to, so colorful category
        // titles line up at row starts.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        iconRecyclerView.setLayoutManager(layoutManager);
        iconRecyclerView.setItemAnimator(new DefaultItemAnimator());
        iconRecyclerView.setHasFixedSize(false);

        customTab.setOnClickListener(this);
        standardTab.setOnClickListener(this);
        eCommerceTab.setOnClickListener(this);
        colorfulTab.setOnClickListener(this);
        bankTab.setOnClickListener(this);

        // 根据选中图标的名称决定当前tab，没有选中图标时默认显示标准tab
        if (!TextUtils.isEmpty(selectedIconName)) {
            if (selectedIconName.startsWith("bank")) {
                // 银行图标，显示银行tab
                currentTab = 4;
            } else if (selectedIconName.startsWith("dian_shang")) {
                // 电商图标，显示电商tab
                currentTab = 2;
            } else if (selectedIconName.endsWith(".png")) {
                // 自定义图标，显示自定义tab
                currentTab = 5;
            } else if (selectedIconName.startsWith("colorful")) {
                // 炫彩图标，显示炫彩tab
                currentTab = 6;
            } else {
                // 其他图标显示标准tab
                currentTab = 1;
            }
        }

        // Renders the tab bar and grid once for the tab chosen above; later changes go through
        // onClick, onReceive2 and onActivityResult.
        updateTabSelection();
        refreshIconList();
    }
}
