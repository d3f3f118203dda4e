/*
 * Lets the user filter the cached creditor list by name and open the chosen creditor's transaction
 * list. Each text edit stores the keyword and reposts searchTask, which runs filterCreditors to
 * rebuild creditors from CreditorCacheManager and hand the list to the adapter. A
 * "creditorCacheDataUpdated" broadcast reruns the same filter. The creditors list is shared by the
 * filter and onItemClick, so click positions index it directly. The screen has no toolbar, dims
 * what lies behind it, and closes without an animation.
 */
package com.beltezo.lend.biz.v12;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AmountSummary;
import unnamed.CreditorCacheManager;
import unnamed.CreditorSearchAdapter;
import unnamed.ReorderableList;
import unnamed.SimpleTextWatcher;
import unnamed.StatusBarUtils;
import unnamed.ToastParams;

/**
 * 贷款搜索界面
 */
public class SearchCreditorActivityV12 extends BaseToolBarActivity implements AdapterView.OnItemClickListener {

    public EditText searchEditText;
    public ImageView searchCloseView;
    public ListView listView;
    public CreditorSearchAdapter adapter;

    public String keyword; //关键词
    /**
     * Rebuilt in place by filterCreditors and read by position in onItemClick, so it must stay the
     * list the adapter shows.
     */
    public List<AmountSummary> creditors = new ArrayList<>();

    /**
     * Posted through themeHelper so the filter runs later on that queue and not inside the text
     * watcher.
     */
    public Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            filterCreditors();
        }
    };

    /**
     * Dims what lies behind this window to half strength; FLAG_DIM_BEHIND is what makes dimAmount
     * take effect.
     */
    public final void dimBackground() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.dimAmount = 0.5f;
        getWindow().setAttributes(wl);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();

        // Runs before onCreate sets the content: it hides the toolbar and its divider and lets the
        // layout draw under a translucent status bar.
        getStateHelper().setToolbarVisible(false);
        getStateHelper().setDividerVisible(false);
        getStateHelper().setTranslucentStatusBar(true);
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        filterCreditors();
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition; this also applies
        // when the cancel button, the menu or an item click calls finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public String[] getSupportedKeys() {
        // Only this key reaches onReceive2, which filters again against the refreshed cache.
        return new String[]{"creditorCacheDataUpdated"};
    }

    public final void filterCreditors() {
        List<ReorderableList.ListItem> listItems = CreditorCacheManager.getInstance().getListItems();
        creditors.clear();

        // Skips hidden entries and any item whose type is not 2, then keeps items whose name
        // contains the keyword, matched case-sensitively. A null keyword, before any edit, matches
        // nothing.
        for (ReorderableList.ListItem item : listItems) {
            // 类型 2 为数据项
            if (!item.isHidden() && item.getType() == 2) {
                ReorderableList.DataItem dataItem = (ReorderableList.DataItem) item;
                if (keyword != null && dataItem.getName().contains(keyword)) {
                    creditors.add(dataItem.getData());
                }
            }
        }

        listView.setBackgroundResource(com.zenlanix.lib.base.R.color.new_color_bg_cb2);

        // Passes the shared list itself, so later clears and refills change what the adapter
        // holds.
        adapter.setItems(creditors);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_close_iv) {
            // Clearing the text fires the text watchers, which filter again and hide this close
            // icon.
            searchEditText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_creditor_v12);

        adjustContentPadding();

        //处理Statusbar
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_rl));

        dimBackground();

        searchEditText = (EditText) findViewById(R.id.search_et);
        searchCloseView = (ImageView) findViewById(R.id.search_close_iv);
        searchCloseView.setOnClickListener(this);

        searchEditText.setHint(R.string.lend_common_actionbar_search_creditor);
        // Removes any pending searchTask on each change and posts it again with no delay once the
        // text settles, so the filter runs on the next pass of the queue.
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchCreditorActivityV12.this.themeHelper.removeCallbacks(searchTask);
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                SearchCreditorActivityV12.this.themeHelper.postDelayed(searchTask, 0L);

                if (TextUtils.isEmpty(keyword)) {
                    searchCloseView.setVisibility(View.GONE);
                } else {
                    searchCloseView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setHint(R.string.lend_common_actionbar_search_creditor);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                themeHelper.removeCallbacks(searchTask);
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                themeHelper.postDelayed(searchTask, 0L);
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CreditorSearchAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes creditors directly, because the adapter was given that same list.
        AmountSummary creditor = creditors.get(position);
        if (creditor == null) return;

        Intent intent = new Intent(activity, CreditorTransListActivityV12.class);
        // The summary's getTime value is sent as the creditor id extra, and its title as the name.
        intent.putExtra("keyCreditorId", creditor.getTime());
        intent.putExtra("keyCreditorName", creditor.getTitle());

        startActivity(intent);

        // Closes the search, so going back from the transaction list skips this screen.
        finish();
    }
}
