/*
 * Lets the user pick an account institution from an indexed, sectioned list and hands the pick
 * back to the caller with RESULT_OK. onCreate reads the "group" extra, builds the list, then asks
 * AccountOrgViewModel for items, which its observer pushes into AccountOrgAdapter. The toolbar
 * search item opens SearchAccountOrgActivityV12 under request code 1. If that page returns a
 * non-empty name, its reply is forwarded as this screen's own result.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.AccountOrgViewModel;
import com.beltezo.trans.R;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

import java.util.List;

import unnamed.AccountOrgItem;
import unnamed.IndexItem;
import unnamed.ProgressDialog2;
import unnamed.ToastParams;
import unnamed.ToastUtil;

public class SelectAccountOrgActivityV12 extends BaseToolBarActivity {

    public AccountOrgAdapter adapter;
    public IndexableLayout indexableLayout;
    public AccountOrgViewModel viewModel;
    public ProgressDialog2 loadingDialog;

    /**
     * Group type from the "group" extra, defaulting to 1. The value 3 selects the alternate title,
     * and the same value goes to the view model and, as "from", to the search page.
     */
    public int groupType;

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        Intent intent = new Intent(this, SearchAccountOrgActivityV12.class);
        intent.putExtra("from", groupType);
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the search request is handled. Cancelled replies and other
        // request codes fall through with nothing done.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                // The search page's whole result intent is passed through, so the caller receives
                // every extra it set, not only "name".
                setResult(RESULT_OK, data);
                finish();
            } else {
                // An OK reply without a name counts as no selection: the screen stays open and
                // shows a message.
                ToastUtil.show(getString(R.string.SelectAccountOrgActivity_res_id_3));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_org_v12);

        Intent intent = getIntent();
        // A missing extra falls back to 1, which takes the non-3 title branch below.
        groupType = intent.getIntExtra("group", 1);
        if (groupType == 3) {
            setBackTitle2(getString(R.string.SelectAccountOrgActivity_res_id_0));
        } else {
            setBackTitle2(getString(R.string.SelectAccountOrgActivity_res_id_1));
        }
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_search);
        setMenuTitle(getString(R.string.trans_common_res_id_224));

        // The adapter is built before the view model is wired, because the observer ignores lists
        // while adapter is null.
        setupRecyclerView();

        initViewModel();
    }

    public final void setupRecyclerView() {
        indexableLayout = findViewById(R.id.recycler_view);
        adapter = new AccountOrgAdapter();
        indexableLayout.setAdapter(adapter);
        indexableLayout.setLayoutManager(new LinearLayoutManager(activity));
        indexableLayout.addDecorations();

        adapter.setItemClickListener(new IndexableAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int i) {
                // A position that yields no IndexItem is ignored, and so is a row whose data is
                // not an AccountOrgItem.
                IndexItem<AccountOrgItem> indexedItem = adapter.getItem(i);
                if (indexedItem != null) {
                    AccountOrgItem indexItem = indexedItem.getData();
                    if (indexItem instanceof AccountOrgItem) {
                        Intent intent = new Intent();
                        intent.putExtra("name", indexItem.getName());
                        // The item's sort key, not an icon, is what the caller receives under
                        // "icon_name".
                        intent.putExtra("icon_name", indexItem.getSortKey());
                        setResult(RESULT_OK, intent);
                        // finish comes right after setResult, so the caller gets the pick at once.
                        finish();
                    }
                }
            }
        });
    }

    public final void initViewModel() {
        // The dialog is only built here. The observer below dismisses it on a delivery, but only
        // if it is showing and the activity is not finishing.
        loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.trans_common_res_id_190));

        viewModel = new ViewModelProvider(this).get(AccountOrgViewModel.class);
        // The group type reaches the view model before loadAccountOrgs is called.
        viewModel.setGroupType(groupType);
        viewModel.loadAccountOrgs().observe(this, new Observer<List<AccountOrgItem>>() {
            @Override
            public void onChanged(@Nullable List<AccountOrgItem> institutionBeans) {
                // A null list leaves the current rows in place but still falls through to closing
                // the dialog.
                if (adapter != null && institutionBeans != null) {
                    adapter.setItems(institutionBeans);
                }
                if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Indexable adapter with two row kinds. Section headers are bound to the index title and
     * content rows to the institution name.
     */
    public static class AccountOrgAdapter extends IndexableAdapter<AccountOrgItem> {

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            // This cast relies on onCreateTitleViewHolder building a SectionViewHolder, and the
            // one in onBindContentViewHolder relies on onCreateContentViewHolder building a
            // TitleViewHolder. Changing one factory without its binder throws ClassCastException.
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.sectionView.setText(indexTitle);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_content_layout, parent, false);
            return new TitleViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_section_layout, parent, false);
            return new SectionViewHolder(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, AccountOrgItem indexItem) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleView.setText(indexItem.getName());
        }
    }

    /**
     * Holder for content rows despite its name; it only looks up title_tv.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionView = itemView.findViewById(com.zenlanix.lib.base.R.id.section_tv);
        }
    }


}
