/*
 * Lets the user choose high or low photo quality, stored in AppPreferences as 0 for high and 1 for
 * low. initData checks the cell that matches the stored value. A tap on either cell goes through
 * onClick, which saves the value, updates both check marks and closes the screen.
 */
package com.beltezo.biz.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.v12.GenericCheckCell;

import unnamed.AppPreferences;

/**
 * 照片质量选择界面
 *
 */
public class SettingTransPicQualitySelectActivity extends BaseToolBarActivity 
							implements AdapterView.OnItemClickListener{

	public GenericCheckCell highGcc;
	public GenericCheckCell lowGcc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_trans_pic_quality_select_activity);
		
		bindViews();
		setListeners();
		initData();
	}
	
	public final void bindViews() {
		highGcc = (GenericCheckCell) findViewById(R.id.height_gcc);
		lowGcc = (GenericCheckCell) findViewById(R.id.low_gcc);
	}
	
	public final void initData() {
		setBackTitle2(getString(R.string.SettingTransPicQualitySelectActivity_res_id_2));
		
		// Any stored value other than 0 is shown as low quality.
		if(AppPreferences.getTransPicQualitySelect() == 0) {
			highGcc.setChecked(true);
			lowGcc.setChecked(false);
		} else {
			highGcc.setChecked(false);
			lowGcc.setChecked(true);
		}
	}
	
	public final void setListeners() {
		highGcc.setOnClickListener(this);
		lowGcc.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppPreferences.setTransPicQualitySelect(position);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first; any view id other than the two cells changes nothing.
		super.onClick(v);
		
		if(v.getId() == R.id.height_gcc) {
			AppPreferences.setTransPicQualitySelect(0);
			
			highGcc.setChecked(true);
			lowGcc.setChecked(false);
			
			finish();
		} else if(v.getId() == R.id.low_gcc) {
			AppPreferences.setTransPicQualitySelect(1);
			
			highGcc.setChecked(false);
			lowGcc.setChecked(true);
			
			finish();
		}
	}
}
