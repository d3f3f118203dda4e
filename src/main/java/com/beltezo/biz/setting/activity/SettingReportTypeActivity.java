/*
 * Lets the user choose a report filter type from a 19-row single-choice list and saves it.
 * buildTypeEntries defines each row as a ChoiceItem whose id is its list position and whose tag is
 * the filter value that gets stored. setupList shows those rows and checks the one that matches
 * the saved preferences. onItemClick maps the tapped row back to its tag, updates ReportFilterVo
 * and the preferences, then finishes.
 */
package com.beltezo.biz.setting.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.trans.R;

import unnamed.AccountBookPreferences;
import unnamed.SingleChoiceAdapter;
import unnamed.SingleChoiceAdapter.ChoiceItem;

public class SettingReportTypeActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView typeListView;
    public SparseArray<ChoiceItem> typeItems;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_report_type_activity);
        initViews();
        // initViews must come before setupList, which uses typeListView and also attaches the
        // click listener.
        setupList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The row id j is the key into typeItems, and the tag of the entry found there, not the
        // row, is what gets stored. For example, the third row has id 2 and tag 13, so tapping it
        // passes 13 to ReportFilterVo and to the preferences.
        ChoiceItem choiceItem = this.typeItems.get((int) j);
        int intValue = ((Integer) choiceItem.getTag()).intValue();
        // Only the first entry has tag 0. Choosing it turns on remembering the last filter type
        // and leaves the saved filter type unchanged.
        if (intValue > 0) {
            ReportFilterVo.updateReportType(intValue);
            AccountBookPreferences.getDefault().setReportFilterType(((Integer) choiceItem.getTag()).intValue());
            AccountBookPreferences.getDefault().setReportRememberFilterType(false);
        } else {
            AccountBookPreferences.getDefault().setReportRememberFilterType(true);
        }
        finish();
    }

    public final void initViews() {
        this.typeListView = (ListView) findViewById(R.id.report_type_lv);
    }

    public final void setupList() {
        setBackTitle2(getString(R.string.trans_common_res_id_538));
        this.typeItems = buildTypeEntries();
        this.typeListView.setAdapter(new SingleChoiceAdapter(this.activity, this.typeItems));
        this.typeListView.setOnItemClickListener(this);
        // With remembering on, the first row is checked and the saved type is not looked at.
        if (AccountBookPreferences.getDefault().isRememberLastFilterType()) {
            this.typeListView.setItemChecked(0, true);
            return;
        }
        // Otherwise the entries are scanned for the tag equal to the saved filter type. Keys 0 to
        // 18 are all present, so index i in the SparseArray is also the row position, and a saved
        // type of 13 is found at i = 2. If no tag matches, no row is checked.
        int reportFilterType = AccountBookPreferences.getDefault().getReportFilterType();
        int size = this.typeItems.size();
        for (int i = 0; i < size; i++) {
            if (((Integer) this.typeItems.valueAt(i).getTag()).intValue() == reportFilterType) {
                this.typeListView.setItemChecked(i, true);
                return;
            }
        }
    }

    /**
     * Builds the 19 rows. Ids run 0 to 18 in display order, while the tags are the same numbers 0
     * to 18 in a different order, so a row's filter value cannot be read from its position. Every
     * entry gets flags 1 except the last, which gets 2. The SparseArray keeps entries sorted by
     * key, so rows appear in id order whatever order they are put in.
     */
    public final SparseArray<ChoiceItem> buildTypeEntries() {
        ChoiceItem choiceItem = new ChoiceItem(0, getString(R.string.trans_common_res_id_540));
        choiceItem.setTag(Integer.valueOf(0));
        choiceItem.setFlags(1);
        // When adding a row, give it the next unused id and a tag that no other row uses, because
        // setupList checks the first row whose tag matches.
        ChoiceItem choiceItem2 = new ChoiceItem(1, getString(com.beltezo.book.R.string.trans_common_res_id_547));
        choiceItem2.setTag(Integer.valueOf(1));
        choiceItem2.setFlags(1);
        ChoiceItem choiceItem3 = new ChoiceItem(2, getString(com.beltezo.book.R.string.trans_common_res_id_548));
        choiceItem3.setTag(Integer.valueOf(13));
        choiceItem3.setFlags(1);
        ChoiceItem choiceItem4 = new ChoiceItem(3, getString(com.beltezo.book.R.string.trans_common_res_id_549));
        choiceItem4.setTag(Integer.valueOf(2));
        choiceItem4.setFlags(1);
        ChoiceItem choiceItem5 = new ChoiceItem(4, getString(com.beltezo.book.R.string.trans_common_res_id_550));
        choiceItem5.setTag(Integer.valueOf(4));
        choiceItem5.setFlags(1);
        ChoiceItem choiceItem6 = new ChoiceItem(5, getString(com.beltezo.book.R.string.trans_common_res_id_551));
        choiceItem6.setTag(Integer.valueOf(3));
        choiceItem6.setFlags(1);
        ChoiceItem choiceItem7 = new ChoiceItem(6, getString(com.beltezo.book.R.string.trans_common_res_id_552));
        choiceItem7.setTag(Integer.valueOf(16));
        choiceItem7.setFlags(1);
        ChoiceItem choiceItem8 = new ChoiceItem(7, getString(com.beltezo.book.R.string.trans_common_res_id_553));
        choiceItem8.setTag(Integer.valueOf(5));
        choiceItem8.setFlags(1);
        ChoiceItem choiceItem9 = new ChoiceItem(8, getString(com.beltezo.book.R.string.trans_common_res_id_554));
        choiceItem9.setTag(Integer.valueOf(14));
        choiceItem9.setFlags(1);
        ChoiceItem choiceItem10 = new ChoiceItem(9, getString(com.beltezo.book.R.string.trans_common_res_id_555));
        choiceItem10.setTag(Integer.valueOf(6));
        choiceItem10.setFlags(1);
        ChoiceItem choiceItem11 = new ChoiceItem(10, getString(com.beltezo.book.R.string.trans_common_res_id_556));
        choiceItem11.setTag(Integer.valueOf(7));
        choiceItem11.setFlags(1);
        ChoiceItem choiceItem12 = new ChoiceItem(11, getString(com.beltezo.book.R.string.trans_common_res_id_557));
        choiceItem12.setTag(Integer.valueOf(17));
        choiceItem12.setFlags(1);
        ChoiceItem choiceItem13 = new ChoiceItem(12, getString(com.beltezo.book.R.string.trans_common_res_id_558));
        choiceItem13.setTag(Integer.valueOf(8));
        choiceItem13.setFlags(1);
        ChoiceItem choiceItem14 = new ChoiceItem(13, getString(com.beltezo.book.R.string.trans_common_res_id_166));
        choiceItem14.setTag(Integer.valueOf(9));
        choiceItem14.setFlags(1);
        ChoiceItem choiceItem15 = new ChoiceItem(14, getString(com.beltezo.book.R.string.trans_common_res_id_559));
        choiceItem15.setTag(Integer.valueOf(10));
        choiceItem15.setFlags(1);
        ChoiceItem choiceItem16 = new ChoiceItem(15, getString(com.beltezo.book.R.string.trans_common_res_id_560));
        choiceItem16.setTag(Integer.valueOf(11));
        choiceItem16.setFlags(1);
        ChoiceItem choiceItem17 = new ChoiceItem(16, getString(com.beltezo.book.R.string.trans_common_res_id_561));
        choiceItem17.setTag(Integer.valueOf(12));
        choiceItem17.setFlags(1);
        ChoiceItem choiceItem18 = new ChoiceItem(17, getString(com.beltezo.book.R.string.trans_common_res_id_562));
        choiceItem18.setTag(Integer.valueOf(15));
        choiceItem18.setFlags(1);
        ChoiceItem choiceItem19 = new ChoiceItem(18, getString(com.beltezo.book.R.string.trans_common_res_id_563));
        choiceItem19.setTag(Integer.valueOf(18));
        choiceItem19.setFlags(2);
        // Sized for exactly the 19 entries put below.
        SparseArray<ChoiceItem> sparseArray = new SparseArray<>(19);
        sparseArray.put(choiceItem.getId(), choiceItem);
        sparseArray.put(choiceItem2.getId(), choiceItem2);
        sparseArray.put(choiceItem3.getId(), choiceItem3);
        sparseArray.put(choiceItem4.getId(), choiceItem4);
        sparseArray.put(choiceItem5.getId(), choiceItem5);
        sparseArray.put(choiceItem6.getId(), choiceItem6);
        sparseArray.put(choiceItem7.getId(), choiceItem7);
        sparseArray.put(choiceItem8.getId(), choiceItem8);
        sparseArray.put(choiceItem9.getId(), choiceItem9);
        sparseArray.put(choiceItem10.getId(), choiceItem10);
        sparseArray.put(choiceItem11.getId(), choiceItem11);
        sparseArray.put(choiceItem12.getId(), choiceItem12);
        sparseArray.put(choiceItem13.getId(), choiceItem13);
        sparseArray.put(choiceItem14.getId(), choiceItem14);
        sparseArray.put(choiceItem15.getId(), choiceItem15);
        sparseArray.put(choiceItem16.getId(), choiceItem16);
        sparseArray.put(choiceItem17.getId(), choiceItem17);
        sparseArray.put(choiceItem18.getId(), choiceItem18);
        sparseArray.put(choiceItem19.getId(), choiceItem19);
        return sparseArray;
    }
}
