/*
 * Lists the transaction templates passed in through the intent, as a reminder. Tapping one opens
 * the add-transaction screen prefilled from that template. If the reminder belongs to an account
 * book other than the current one, onCreate switches to it first and shows a message naming that
 * book and the template count. The toolbar's back button opens the main screen instead of the
 * default back action.
 */
package com.beltezo.biz.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.adapter.TransTemplateRemindAdapter;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.List;

import unnamed.AccountBookManager;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import unnamed.LogHelper;

public class TransTemplateRemindActivity extends BaseToolBarActivity
		implements TransTemplateRemindAdapter.OnItemClickListener2 {

	public TextView remindTextView;
	public RecyclerView remindRecyclerView;
	/**
	 * Taken from the intent as-is, and shared by the adapter and onItemClick. A tapped position
	 * indexes directly into this list.
	 */
	public List<TransactionTemplateVo> remindTemplates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans_template_remind_activity);
		setBackTitle2(getString(R.string.trans_template_remind_title));

		initViews();
		remindTemplates = getIntent().getParcelableArrayListExtra("allRemindTemplate");
		TransTemplateRemindAdapter adapter = new TransTemplateRemindAdapter(this, remindTemplates);
		adapter.setOnItemClickListener(this);
		remindRecyclerView.setAdapter(adapter);

		AccountBookVo remindAccountBook = getIntent().getParcelableExtra("auto_trans_template_account_book");
		AccountBookVo currentAccountBook = AccountBookManager.getInstance().getCurrentBook();
		// Account books are compared by folder. The switch and the message happen only when both
		// books are known and the folders differ. Otherwise the text view keeps its layout text.
		if(remindAccountBook != null && currentAccountBook != null && !(remindAccountBook.getAccountBookFolder().equals(currentAccountBook.getAccountBookFolder()))){
			try {
				AccountBookManager.getInstance().switchBook2(remindAccountBook);
				remindTextView.setText(getString(com.beltezo.trans.R.string.TransTemplateAllRemindReceiver_res_id_1, remindAccountBook.getAccountBookName(), remindTemplates.size()));
			} catch (Exception e) {
				// A failed switch is only logged. The list still shows, under whatever book is
				// current.
				LogHelper.logCaught("", "MyMoney", "TransTemplateRemindActivity", e);
			}
		}

	}

	public final void initViews() {
		remindTextView = (TextView) findViewById(R.id.trans_template_remind_tv);
		remindRecyclerView = (RecyclerView) findViewById(R.id.trans_template_remind_rv);
		remindRecyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	public void onItemClick(int position) {
		TransactionTemplateVo templateVo = remindTemplates.get(position);
		Intent intent = null;
		// Type 3 templates open fragmentType 2. Other templates need a category with a parent: a
		// parent of type 1 gives fragmentType 1, any other parent type gives 0.
		if (templateVo.getType() == 3) {
			intent = TransActivityNavHelper.createAddTransIntent(activity);
			intent.putExtra("fragmentType", 2);

			//添加uri参数
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("templateId",String.valueOf(templateVo.getId()));
			// The query carries the template id plus the current time from DateUtil.now().
			builder.appendQueryParameter("t", String.valueOf(DateUtil.now()));
			intent.setData(builder.build());

		} else {
			CategoryVo categoryVo = templateVo.getCategoryVo();
			if (categoryVo != null && categoryVo.getParentCategory() != null) {
				intent = TransActivityNavHelper.createAddTransIntent(activity);
				if (categoryVo.getParentCategory().getType() == 1) {
					intent.putExtra("fragmentType", 1);
				} else {
					intent.putExtra("fragmentType", 0);
				}

				//添加uri参数
				Uri.Builder builder = new Uri.Builder();
				builder.appendQueryParameter("templateId",String.valueOf(templateVo.getId()));
				builder.appendQueryParameter("t", String.valueOf(DateUtil.now()));
				intent.setData(builder.build());
			}
		}

		// A template with no category or no parent category builds no intent, so the tap opens
		// nothing but is still tracked below.
		if (intent != null) {
			intent.putExtra("auto_trans_template_list_is_from_notification", getIntent().getParcelableArrayListExtra("auto_trans_template_list_is_from_notification"));
			intent.putExtra("isStartFromReceiver", true);
			// Clear-top brings an existing add-transaction instance to the front instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}

		EventTracker6.logClickEvent("记账提醒_点击模板");
	}

	@Override
	public void styleToolbar(SuiToolbar toolbar) {
		toolbar.setOnBackClickListener(new SuiToolbar.BackClickListener() {
			@Override
			public void onBackClick(View v) {
				// Back starts the main activity without finishing this one.
				Intent intent = new Intent(TransTemplateRemindActivity.this, MainActivityV12.class);
				startActivity(intent);
			}
		});
	}
}
