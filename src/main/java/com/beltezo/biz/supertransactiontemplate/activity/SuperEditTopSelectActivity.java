/*
 * Shows the data item catalog in a three-column grid and returns the tapped group and item as the
 * result. Headers span the full width. The item named by the group and item extras is marked
 * selected before the adapter is built. When opened with from=1, group-5 items are removed first,
 * so the selection lookup runs on the filtered list.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertransactiontemplate.adapter.SelectDataAdapter;
import com.beltezo.trans.R;

import java.util.Iterator;
import java.util.List;

import unnamed.DataItemCatalog;

/**
 * 编辑目标类型、流水统计卡片第一项内容
 */
public class SuperEditTopSelectActivity extends BaseToolBarActivity {

    public RecyclerView contentRecycler;
    public SelectDataAdapter selectAdapter;
    public List<DataItemCatalog.DataItem> dataItems;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_edit_top_select);
        setBackTitle2(getIntent().getStringExtra("title"));

        contentRecycler = (RecyclerView) findViewById(R.id.rv_content);
        dataItems = DataItemCatalog.getItems();
        int from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            // 从设置目标页进入时，去掉分组5的项
            Iterator<DataItemCatalog.DataItem> dataItemIterator = dataItems.iterator();
            while (dataItemIterator.hasNext()) {
                DataItemCatalog.DataItem dataItem = dataItemIterator.next();
                if (dataItem.getGroup() == 5) {
                    dataItemIterator.remove();
                }
            }
        }
        // The returned index is used directly with dataItems.get, so it must point into the
        // filtered list; missing extras default to group 1, item 1.
        int selectItemId = DataItemCatalog.findItemId(
                getIntent().getIntExtra("group", 1),
                getIntent().getIntExtra("item", 1),
                dataItems);

        dataItems.get(selectItemId).setSelected(true);

        selectAdapter = new SelectDataAdapter(dataItems);
        selectAdapter.setSelectListener(new SelectDataAdapter.OnSelectDataListener() {
            @Override
            public void callback(int group, int item) {
                // Returns the chosen group and item with RESULT_OK and closes; the budget screen
                // reads these extras under request code 1.
                Intent data = new Intent();
                data.putExtra("group", group);
                data.putExtra("item", item);

                setResult(RESULT_OK, data);
                finish();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all 3 spans and items 1 each, so a header sits alone on its row and
                // items fill rows of three.
                return dataItems.get(position).isHeader() ? 3 : 1;
            }
        });
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setAdapter(selectAdapter);
    }
}
