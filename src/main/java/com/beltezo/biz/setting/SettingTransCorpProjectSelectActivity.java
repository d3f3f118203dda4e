/*
 * Shows a single-choice list of ways to pick members, merchants and projects when a new
 * transaction is created, and stores the choice in AppPreferences as the index of the chosen row.
 * onCreate binds the ListView, registers this activity as its click listener, then fills the
 * adapter from a string array and checks the row whose position equals the stored value. Each tap
 * saves the tapped position directly, so the array's order must match the stored values.
 */
package com.beltezo.biz.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.CommonSingleChoiceItemView;

import unnamed.AppPreferences;

/**
 * 新建交易界面成员/商家/项目的选择方式设置界面
 *
 */
public class SettingTransCorpProjectSelectActivity extends BaseToolBarActivity 
							implements AdapterView.OnItemClickListener{

	public ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.beltezo.trans.R.layout.setting_month_week_activity);
		
		bindViews();
		setListeners();
		initData();
	}
	
	public final void bindViews() {
		listView = (ListView) findViewById(com.beltezo.trans.R.id.month_week_lv);
	}
	
	public final void initData() {
		Resources resources = this.getResources();
		setBackTitle2(getString(R.string.SettingTransCorpProjectSelectActivity_res_id_0));
		listView.setAdapter(new ChoiceListAdapter(this, resources.getStringArray(R.array.trans_corp_project_select_way)));
		
		int select_way = AppPreferences.getTransCorpProjectSelectWay();
		// The stored value is used directly as a list position, so it has to fall inside the
		// string array's range.
		listView.setItemChecked(select_way, true);
	}
	
	public final void setListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the preference is written here; the screen stays open and the ListView itself moves
		// the check mark.
		AppPreferences.setTransCorpProjectSelectWay(position);
	}
	
	public static class ChoiceListAdapter extends BaseAdapter {

		public Context context;
		public String[] ways;
		
		public ChoiceListAdapter(Context context, String[] ways) {
			this.context = context;
			this.ways = ways;
		}
		
		@Override
		public int getCount() {
			return ways.length;
		}

		@Override
		public String getItem(int position) {
			return ways[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonSingleChoiceItemView tv = null;
			
			// Recycled rows are reused and only get their title reset; the checked state comes
			// from the ListView, not from this adapter.
			if(convertView == null) {
				tv = new CommonSingleChoiceItemView(context);
			} else {
				tv = (CommonSingleChoiceItemView) convertView;
			}
			
			tv.setTitle(getItem(position));
			return tv;
		}
		
	}
}
