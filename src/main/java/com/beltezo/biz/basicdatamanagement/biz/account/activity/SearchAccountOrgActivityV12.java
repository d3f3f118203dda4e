/*
 * Search screen for picking an account organisation; it returns the chosen name to the caller as a
 * RESULT_OK result. The caller must pass an int "from" extra, which becomes the view model's group
 * type; without it the screen shows a toast and closes. The LiveData obtained once from the view
 * model with an empty keyword drives the list. Each text change restarts a 500 ms delayed handler
 * message, and handling that message filters by the current text.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.AccountOrgViewModel;
import com.beltezo.trans.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import unnamed.AccountOrgItem;
import unnamed.ToastUtils;

public class SearchAccountOrgActivityV12 extends BaseToolBarActivity {

    /**
     * Search field and cancel button, both found in the custom toolbar layout, not in the
     * activity's content view.
     */
    public EditText searchEditText;   //搜索框
    public TextView cancelTextView;  //取消
    public RecyclerView resultRecyclerView;
    public SearchAccountOrgAdapter resultAdapter;
    public AccountOrgViewModel viewModel;

    /**
     * The toolbar area uses the search layout; its views come back through onCustomLayoutInflated.
     */
    @Override
    public int getContentLayoutResId() {
        //设置搜索layout
        return R.layout.toolbar_search_layout_v12;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_account_org_v12);
        initResultAdapter();
        initViewModel();
    }

    @Override
    public void onCustomLayoutInflated(View customView) {
        searchEditText = (EditText) customView.findViewById(R.id.search_et);
        cancelTextView = (TextView) customView.findViewById(R.id.cancel_tv);
        // Cancel closes the screen without setting a result.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: typing "a" and then "b" within 500 ms removes the first pending
                // message and queues another, so handleMessage filters once, 500 ms after the last
                // keystroke.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.requestFocus();
    }

    public final void initResultAdapter() {
        resultAdapter = new SearchAccountOrgAdapter(com.zenlanix.lib.base.R.layout.indexable_list_item_content_layout);
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored; otherwise the item's name is returned under the "name"
                // extra and the screen closes.
                AccountOrgItem item = resultAdapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name",item.getName());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
        resultRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        resultRecyclerView.setItemAnimator(null);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                .build()
        );
    }

    public final void initViewModel() {
        // -1 is the default for a missing extra, and it aborts the screen before any view model is
        // created.
        int type = getIntent().getIntExtra("from", -1);
        if (type == -1) {
            ToastUtils.show(getString(R.string.trans_common_res_id_222));
            finish();
            return;
        }

        viewModel = new ViewModelProvider(this).get(AccountOrgViewModel.class);
        viewModel.setGroupType(type);
        // The LiveData from the empty-keyword search is observed for the life of the activity;
        // later filterAccountOrgs calls reach the list only through this observer.
        viewModel.searchAccountOrgs("").observe(this, new Observer<List<AccountOrgItem>>() {
            @Override
            public void onChanged(@Nullable List<AccountOrgItem> items) {
                // Null results and an absent adapter are skipped, so the list keeps its last
                // contents.
                if (resultAdapter != null && items != null) {
                    resultAdapter.updateItems(items);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 1, the debounced search, is handled here; the text is read when the message
        // fires, not when it was queued.
        if (msg.what == 1) {
            String keyword = searchEditText.getText().toString();
            viewModel.filterAccountOrgs(keyword);
        }
    }

    public static class SearchAccountOrgAdapter extends BaseQuickAdapter<AccountOrgItem, BaseViewHolder> {

        public SearchAccountOrgAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        public void convert(BaseViewHolder helper, AccountOrgItem item) {
            TextView tvName = (TextView) helper.getView(R.id.title_tv);
            tvName.setText(item.getName());

        }

        public void updateItems(List<AccountOrgItem> items) {
            // The adapter's own data list is replaced in place, and a full refresh redraws every
            // row.
            getData().clear();
            getData().addAll(items);
            notifyDataSetChanged();
        }
    }
}
