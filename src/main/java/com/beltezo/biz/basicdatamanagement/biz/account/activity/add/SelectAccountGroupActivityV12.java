/*
 * Shows the cached account groups as an expandable list and, when a group is chosen, opens the
 * add-account screen for it. Tapping a second-level group opens that screen directly, and tapping
 * another group expands or collapses it with animation. Expanding a group collapses the one that
 * was open before, so at most one group stays open. When the add screen returns a non-zero new
 * account id, this screen passes that result back to its own caller and closes.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.SelectAccountGroupVo;
import com.beltezo.trans.R;
import com.beltezo.widget.AnimatedExpandableListView;

import unnamed.SelectAccountGroupAdapter;
import unnamed.AccountGroupCache;

public class SelectAccountGroupActivityV12 extends BaseToolBarActivity implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
	public AnimatedExpandableListView groupListView;
	public SelectAccountGroupAdapter groupAdapter;
	// 为了实现手风琴效果
	public int expandedGroupIndex = -1;
	// 账户名称
	public String accountName;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x11 is the request code used in openAddAccountWithGroup; other results are ignored.
		if(requestCode == 0x11 && resultCode == RESULT_OK){
			// A zero or missing id leaves this screen open so another group can be chosen.
			if(data.getLongExtra("addAccountId", 0) != 0){
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_account_group_v12);

		setBackTitle2(getString(R.string.trans_common_res_id_223));
		toolbar.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface));
		toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C));
		groupListView = (AnimatedExpandableListView) findViewById(R.id.account_group_aelv);
		groupAdapter = new SelectAccountGroupAdapter(activity, AccountGroupCache
				.getSelectList());
		groupListView.setOnGroupClickListener(this);
		groupListView.setOnGroupExpandListener(this);
		groupListView.setOnChildClickListener(this);

		groupListView.setAdapter(groupAdapter);

		accountName = getIntent().getStringExtra("account_name");

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		SelectAccountGroupVo accountGroupVo = (SelectAccountGroupVo) groupAdapter
				.getGroup(groupPosition);
		// Returning true below suppresses the list's own expand handling, so this branch alone
		// decides between opening the add screen and the animated toggle.
		if (accountGroupVo.isSecondLevel()) {
			openAddAccountWithGroup(accountGroupVo);
		} else {
			if (groupListView.isGroupExpanded(groupPosition)) {
				groupListView.collapseGroupWithAnimation(groupPosition);
			} else {
				groupListView.expandGroupWithAnimation(groupPosition);
			}
		}

		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		//手风琴效果
		if(expandedGroupIndex != groupPosition && expandedGroupIndex >= 0){
			// Collapses the previously open group without animation, then records the newly opened
			// one.
			groupListView.collapseGroup(expandedGroupIndex);
		}
		expandedGroupIndex = groupPosition;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// A null child is ignored, but the click is still reported as handled.
		AccountGroupVo accountGroupVo = (AccountGroupVo) groupAdapter.getChild(groupPosition, childPosition);
		if (accountGroupVo != null) {
			openAddAccountWithGroup(accountGroupVo);
		}

		return true;
	}
	
	public void openAddAccountWithGroup(AccountGroupVo accountGroup) {
		Intent intent = new Intent(activity, AddAccountActivityV12.class);
		intent.putExtra("account_group_id", accountGroup.getId());
		// The name from the launching intent is forwarded only when it is non-empty.
		if (!TextUtils.isEmpty(accountName)) {
			intent.putExtra("account_name", accountName);
		}
		startActivityForResult(intent, 0x11);
	}

}
