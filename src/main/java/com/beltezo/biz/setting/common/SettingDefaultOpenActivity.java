/*
 * Lists the pages the app can open by default and saves the one the user taps.
 * buildDefaultOpenOptions maps option ids to ChoiceItems whose flags carry the stored page code,
 * and the same SparseArray feeds the adapter, the click lookup and the initial check.
 * selectCurrentOption marks the row whose code matches the saved preference. A tap writes that
 * code, reports RESULT_OK and closes the page.
 */
package com.beltezo.biz.setting.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;

import unnamed.AccountBookPreferences;
import unnamed.BaseApplication;
import unnamed.FinanceEntranceHelper;
import unnamed.SingleChoiceAdapter;
import unnamed.SingleChoiceAdapter.ChoiceItem;
import unnamed.ToastParams;

/**
 * 设置默认打开页面
 */
public class SettingDefaultOpenActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView optionListView;
    public SparseArray<ChoiceItem> optionsById;
    public SingleChoiceAdapter optionAdapter;

    /**
     * Static labels are read once, when the class loads, from the application context, so they
     * keep the language in use at that moment.
     */
    public static final String firstOptionLabel = BaseApplication.application.getString(R.string.SettingDefaultOpenActivity_res_id_0);
    public static final String secondOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_89);
    public static final String thirdOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_190);
    public static final String fourthOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_191);
    public static final String fifthOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_192);
    public static final String sixthOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_36);
    public static final String seventhOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_147);
    public static final String eighthOptionLabel = BaseApplication.application.getString(R.string.SettingDefaultOpenActivity_res_id_7);
    public static final String ninthOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_457);
    public static final String tenthOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_458);
    public static final String eleventhOptionLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_442);

    public static final String financeWalletLabel = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.finance_wallet_text);
    public static final String unionPayCodeLabel = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.unionpay_code_text);
    
    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_default_open_activity);
        optionListView = (ListView) findViewById(R.id.default_open_lv);
        // Single-choice mode lets setItemChecked in selectCurrentOption show exactly one checked
        // row.
        optionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Must be built before the adapter and selectCurrentOption, because both read optionsById.
        optionsById = buildDefaultOpenOptions();
        optionAdapter = new SingleChoiceAdapter(activity, optionsById);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(this);
        // Called after setAdapter so the list has rows to check.
        selectCurrentOption();

        // 标题
        setBackTitle2(getString(R.string.mymoney_common_res_id_453));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The id must be one of the keys put in buildDefaultOpenOptions. Otherwise get returns
        // null, and reading the page code throws.
        ChoiceItem chooseItem = optionsById.get((int) id);
        // The option's flags hold its page code (0 to 9).
        int defaultOpenValue = chooseItem.flags;
        // Stores the page code, not the option id; for example, tapping the option with id 21
        // stores 6.
        AccountBookPreferences.getDefault().setDefaultOpenPage(defaultOpenValue);
        // Tells the caller that a new choice was saved before the page closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 构建默认打开页面的可选项，值分别为2、3、13、14、15、16、21、22、31、32
     */
    public final SparseArray<ChoiceItem> buildDefaultOpenOptions() {
        // Ids act as unique keys, so putting an item with an id already present would replace the
        // earlier item.
        SparseArray<ChoiceItem> optionSparseArray = new SparseArray<ChoiceItem>();
        ChoiceItem optionOne = new ChoiceItem(2, firstOptionLabel);
        optionOne.setFlags(0);
        optionSparseArray.put(optionOne.getId(), optionOne);

        ChoiceItem optionTwo = new ChoiceItem(3, secondOptionLabel);
        optionTwo.setFlags(1);
        optionSparseArray.put(optionTwo.getId(), optionTwo);

        ChoiceItem optionThree = new ChoiceItem(13, thirdOptionLabel);
        optionThree.setFlags(2);
        optionSparseArray.put(optionThree.getId(), optionThree);

        ChoiceItem optionFour = new ChoiceItem(14, fourthOptionLabel);
        optionFour.setFlags(3);
        optionSparseArray.put(optionFour.getId(), optionFour);

        ChoiceItem optionFifth = new ChoiceItem(15, fifthOptionLabel);
        optionFifth.setFlags(4);
        optionSparseArray.put(optionFifth.getId(), optionFifth);

        // 仅在金融入口可用时添加
        if(FinanceEntranceHelper.getInstance().isEntranceOpen()){
            ChoiceItem optionSixth = new ChoiceItem(16, sixthOptionLabel);
            optionSixth.setFlags(5);
            optionSparseArray.put(optionSixth.getId(), optionSixth);
        }

        ChoiceItem optionSeventh = new ChoiceItem(21, seventhOptionLabel);
        optionSeventh.setFlags(6);
        optionSparseArray.put(optionSeventh.getId(), optionSeventh);

        ChoiceItem optionEighth= new ChoiceItem(22, eighthOptionLabel);
        optionEighth.setFlags(7);
        optionSparseArray.put(optionEighth.getId(), optionEighth);

        ChoiceItem optionNinth= new ChoiceItem(31, ninthOptionLabel);
        optionNinth.setFlags(8);
        optionSparseArray.put(optionNinth.getId(), optionNinth);

        ChoiceItem optionTenth= new ChoiceItem(32, tenthOptionLabel);
        optionTenth.setFlags(9);
        optionSparseArray.put(optionTenth.getId(), optionTenth);

        return optionSparseArray;
    }

    /**
     * valueAt walks keys in ascending order and stops at the first page code equal to the stored page.
     * If none matches, no row is checked.
     */
    public final void selectCurrentOption() {
        // Read each time the screen is created, so the check reflects the latest saved value.
        int defaultOpenId = AccountBookPreferences.getDefault().getDefaultOpenPage();
        int optionCount = optionsById.size();
        for (int i = 0; i < optionCount; i++) {
            ChoiceItem item = optionsById.valueAt(i);
            // i is the array index and is passed straight to setItemChecked as the list position;
            // with all ten options the index equals the code, but without option 16, code 6 (id
            // 21) sits at index 5.
            if (item.flags == defaultOpenId) {
                optionListView.setItemChecked(i, true);
                // Only the first match is checked.
                break;
            }
        }
    }
}
