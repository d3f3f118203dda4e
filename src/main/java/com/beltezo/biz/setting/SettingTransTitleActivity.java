/*
 * Lists every UserTitleDefinedType as a single-choice row, so the user can choose what fills the
 * main title or the subtitle of a transaction row. The caller must pass "name" (the current type
 * name) and "itemTypeId" (a label that tells main title from subtitle), or readIntentExtras
 * throws. loadTitleItems checks the matching entry and records its row in selectedIndex. A tap on
 * a different row moves the check, saves the type name to BookSharedPreferences, returns both
 * extras as the result and finishes.
 */
package com.beltezo.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.CommonSingleChoiceItemView;
import com.beltezo.widget.usertitledefined.UserTitleDefinedType;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookSharedPreferences;
import unnamed.ItemListAdapter;
import unnamed.ViewHolder;

/**
 * 交易首页的用户自定义主副标题时，点击图形能够进入自定义主副标题的界面（这里的主副标题指的可能是：分类、商家、账户等等）
 */
public class SettingTransTitleActivity extends BaseToolBarActivity {
    public ListView listView;
    public String name;
    public String itemTypeId;
    /**
     * Stays 0 when no type name matches, so in that case the first row is treated as the old
     * selection and is unchecked on the first change.
     */
    public int selectedIndex;
    public TitleItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_trans_title_layout);
        // This must run before setTitle and loadTitleItems, because both read the fields it fills.
        readIntentExtras();
        setTitle(itemTypeId);
        listView = (ListView) findViewById(R.id.list);
        List<TitleItem> list = loadTitleItems();
        adapter = new TitleItemAdapter(this, list, R.layout.text_check_item_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TitleItem titleItem = adapter.getItem(position);
                // Tapping the row that is already checked skips saving and setResult and only
                // finishes, so the caller gets the default RESULT_CANCELED.
                if(titleItem.checked == false) {
                    TitleItem oldSelected = adapter.getItem(selectedIndex);
                    oldSelected.checked = false;
                    titleItem.checked = true;
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();

                    // itemTypeId is a display string: only an exact match with the main-title
                    // label writes the main title, and any other value writes the subtitle.
                    if (itemTypeId.equals(getString(R.string.mymoney_common_res_id_605))) {
                        BookSharedPreferences.getDefault().setTransUiUserDefinedMainTitle(titleItem.type.getName());
                    } else {
                        BookSharedPreferences.getDefault().setTransUiUserDefinedSubtitle(titleItem.type.getName());
                    }

                    Intent data = new Intent();
                    data.putExtra("name", titleItem.type.getName());
                    data.putExtra("itemTypeId", itemTypeId);
                    // The caller reads back these two extras to update its own state without
                    // reading preferences again.
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        listView.setItemChecked(selectedIndex, true);
        setBackTitle2(itemTypeId);
    }

    /**
     * selectedIndex takes list.size() before the add; for example, a match on the third type gives
     * index 2.
     */
    public final List<TitleItem> loadTitleItems() {
        List<TitleItem> list = new ArrayList<>();
        for(UserTitleDefinedType type : UserTitleDefinedType.values()) {
            TitleItem titleItem = new TitleItem();
            titleItem.type = type;
            if (type.getName().equals(name)) {
                titleItem.checked = true;
                selectedIndex = list.size();
            } else {
                titleItem.checked = false;
            }
            list.add(titleItem);
        }
        return list;
    }

    public final void readIntentExtras() {
        if(getIntent() == null) {
            throw new IllegalArgumentException("intent with name and itemTypeId is needed!");
        } else {
            name = getIntent().getStringExtra("name");
            itemTypeId = getIntent().getStringExtra("itemTypeId");
            // Empty strings are rejected as well as missing extras, so later equals calls on name
            // and itemTypeId never see null.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(itemTypeId)) {
                throw new IllegalArgumentException("name and itemTypeId are both needed!");
            }
        }
    }

    public class TitleItemAdapter extends ItemListAdapter<TitleItem> {

        public TitleItemAdapter(Context context, List<TitleItem> items, int convertViewResourceId) {
            super(context, items, convertViewResourceId);
        }

        @Override
        public void bindItem(ViewHolder holder, TitleItem item) {
            CommonSingleChoiceItemView itemView = (CommonSingleChoiceItemView) holder.findView(R.id.item_criv);

            itemView.setTitle(item.type.getTitle());
            // Picks the background by position: the first row gets the gradient cell, the last row
            // the bottom-corner cell, and rows in between the plain cell. With a single item the
            // first branch wins. indexOf scans the list on every call.
            if(getItems().indexOf(item) == 0) {
                itemView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12);
            } else if(getItems().indexOf(item) == getCount()-1) {
                itemView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12);
            } else {
                itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
            }
            // Every row except the last gets line type 1.
            if(getItems().indexOf(item) < (getCount()-1)) {
                itemView.setLineType(1);
            }
        }
    }

    public class TitleItem {
        public UserTitleDefinedType type;
        public boolean checked;
    }
}
