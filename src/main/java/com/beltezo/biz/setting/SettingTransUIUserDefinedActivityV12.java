/*
 * Lets the user choose what the main title and subtitle of transaction list rows show, with a live
 * preview row. It reads the stored type names, falling back to category and memo. It then builds a
 * sample income transaction with fixed names and amounts and renders it through
 * TransactionDisplayUtils, using the creators that match the chosen types. Tapping a title cell
 * opens SettingTransTitleActivity with request code 1, and onActivityResult applies the returned
 * type. Reset writes category and memo back to preferences. Both paths redraw through
 * refreshPreview.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertrans.v12.widget.TransItemView;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;
import com.beltezo.widget.usertitledefined.UserTitleDefinedType;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.AccountBookConfig;
import unnamed.BookSharedPreferences;
import unnamed.AccountGroupCache;
import unnamed.DateUtil;
import unnamed.ServiceRegistry;
import unnamed.TransactionDisplayUtils;

/**
 * 交易UI自定义界面
 *
 */
public class SettingTransUIUserDefinedActivityV12 extends BaseToolBarActivity {
	public TransactionVo transaction;
    public TransItemView transItemView;
    public GenericTextCell mainTitleCell;
    public GenericTextCell subtitleCell;
    public UserTitleDefinedType mainType;
    public UserTitleDefinedType subtitleType;

    public TextView resetView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_trans_user_defined_layout_v12);
		
		// The types must be loaded before refreshPreview reads mainType and subtitleType, and the
		// views must be bound before listeners are set.
		loadTitleTypes();
		bindViews();
		buildPreviewTransaction();
		setListeners();
		refreshPreview();
		setBackTitle2(getString(R.string.SettingTransUIUserDefinedActivity_res_id_0));
	}
	
	public final void bindViews() {
        transItemView = (TransItemView) findViewById(R.id.trans_item_view);
		mainTitleCell = (GenericTextCell) findViewById(R.id.main_title_bri);
		subtitleCell = (GenericTextCell) findViewById(R.id.subtitle_bri);
		resetView = (TextView) findViewById(R.id.reset_tv);
	}
	
	public final void loadTitleTypes() {
		BookSharedPreferences preferences = BookSharedPreferences.getDefault();
		String t_main = preferences.getTransUiUserDefinedMainTitle();
		String t_sub = preferences.getTransUiUserDefinedSubtitle();
		
		// An empty or missing stored name falls back to category for the main title and memo for
		// the subtitle, the same pair that reset writes.
		String main = TextUtils.isEmpty(t_main) ? "category" : t_main;
		String sub = TextUtils.isEmpty(t_sub) ? "memo" : t_sub;
		
		mainType = UserTitleDefinedType.getUserTitleDefinedTypeByName(main);
		subtitleType = UserTitleDefinedType.getUserTitleDefinedTypeByName(sub);
	}
	
	/**
	 * The preview uses the default income account, category, member, project and merchant from the
	 * preference service, with display names replaced by string resources. Cost and inMoney are
	 * both 100, so the amount shows a fixed sample figure. The trade time is now, so the day and
	 * weekday labels show today.
	 */
	public final void buildPreviewTransaction() {
	    transaction = new TransactionVo();
        transaction.setPhotoName("");

        AccountBookConfig preferences = ServiceRegistry.getDefault().getPreferenceService();
        transaction.setType(1);

        AccountVo account = preferences.getDefaultIncomeAccount();
        account.setName(getString(R.string.mymoney_common_res_id_606));
        account.setAccountGroupVo(AccountGroupCache.getVo(2L));
        transaction.setAccountVo(account);

        CategoryVo category = preferences.getDefaultIncomeCategory();
        transaction.setCategoryVo(category);

        ProjectVo member = preferences.getDefaultIncomeMember();
        member.setName(getString(R.string.SettingTransUIUserDefinedActivity_res_id_2));
        transaction.setMemberVo(member);

        ProjectVo project = preferences.getDefaultIncomeProject();
        project.setName(getString(R.string.SettingTransUIUserDefinedActivity_res_id_3));
        transaction.setProjectVo(project);

        CorporationVo corporation = preferences.getDefaultIncomeCorporation();
        corporation.setName(getString(R.string.mymoney_common_res_id_309));
        transaction.setCorporationVo(corporation);

        transaction.setCost(100D);
        transaction.setInMoney(100D);
        transaction.setTradeTime(System.currentTimeMillis());
        transaction.setMemo(getString(R.string.SettingTransUIUserDefinedActivity_res_id_5));
	}
	
	public final void refreshPreview() {
        // Only the second text slot is filled, with the title of the chosen type.
        mainTitleCell.updateSubText2(null, mainType.getTitle(), null, null, null, null, null, null);
        mainTitleCell.refreshViews();

        subtitleCell.updateSubText2(null, subtitleType.getTitle(), null, null, null, null, null, null);
        subtitleCell.refreshViews();

        // Creators are looked up by the type names. The main creator drives both the content text
        // and the icon, and the subtitle creator drives the description line.
        UserTitleDefinedCreator.DefaultCreator mainCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(mainType.getName());
        UserTitleDefinedCreator.DefaultCreator subtitleCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(subtitleType.getName());

        transItemView.setExpanded(true);
        transItemView.setConversionStr("");
        transItemView.setDayTime(DateUtil.getDayOfMonthText(transaction.getTradeTime()));
        transItemView.setWeekTime(DateUtil.getWeekName(transaction.getTradeTime()));
        transItemView.setTransContent(TransactionDisplayUtils.buildCreatorTitle(this, mainCreator, transaction, false).toString());
        transItemView.setDescription(TransactionDisplayUtils.buildTitleSpannable(this, subtitleCreator, transaction, false).toString(), false);
        transItemView.setAmountMoney(TransactionDisplayUtils.buildAmountSpannable(this, transaction).toString());
        transItemView.setAmountColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
        transItemView.setIcon(TransactionDisplayUtils.createCustomDrawable(this, mainCreator, transaction, false));
	}
	
	public final void setListeners() {
		mainTitleCell.setOnClickListener(this);
		subtitleCell.setOnClickListener(this);
		resetView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int id = v.getId();
		if(id == R.id.main_title_bri) {
			// The label passed here is the same string resource that SettingTransTitleActivity and
			// onActivityResult compare against to tell the main title from the subtitle.
			startTitleEdit(getString(R.string.mymoney_common_res_id_605), mainType.getName());
		} else if(id == R.id.subtitle_bri) {
			startTitleEdit(getString(R.string.mymoney_common_res_id_607), subtitleType.getName());
		} else if(id == R.id.reset_tv) {
		    //重设回默认值
            mainType = UserTitleDefinedType.CATEGORY;
            subtitleType = UserTitleDefinedType.MEMO;

            // Reset saves to preferences right away; the child screen saves its own picks, so both
            // paths leave the stored values in line with the preview.
            BookSharedPreferences.getDefault().setTransUiUserDefinedMainTitle(mainType.getName());
            BookSharedPreferences.getDefault().setTransUiUserDefinedSubtitle(subtitleType.getName());

            //刷新图形界面
            refreshPreview();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 matches startTitleEdit. A cancelled pick, which happens when the user
	    // taps the row that is already selected, leaves the types unchanged.
	    if(requestCode == 1 && resultCode == RESULT_OK && data != null) {
	        String itemTypeId = data.getStringExtra("itemTypeId");
	        String name = data.getStringExtra("name");
	        if(TextUtils.isEmpty(itemTypeId) || TextUtils.isEmpty(name)) {
	            return;
	        }
	        UserTitleDefinedType type = UserTitleDefinedType.getUserTitleDefinedTypeByName(name);
	        // Any label other than the main-title string is treated as the subtitle.
	        if(itemTypeId.equals(getString(R.string.mymoney_common_res_id_605))) {
	            mainType = type;
	        } else {
	            subtitleType = type;
	        }
	        refreshPreview();
	    }
	}
	
	public final void startTitleEdit(String itemTypeId, String name) {
		Intent intent = new Intent();
		intent.setClass(SettingTransUIUserDefinedActivityV12.this, SettingTransTitleActivity.class);
		intent.putExtra("itemTypeId", itemTypeId);
		intent.putExtra("name", name);
        startActivityForResult(intent, 1);
	}
}
