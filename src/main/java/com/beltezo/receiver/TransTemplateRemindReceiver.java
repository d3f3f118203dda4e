/*
 * Handles a template reminder broadcast. onReceive stores the context, alarm manager, template id
 * and account book folder in fields, then starts a task that reads them. The task arms the alarm
 * for the next template reminder, loads the triggering template only when the stored folder equals
 * the current account book folder, and fetches the auto template list. On completion, if a
 * template was found and the reminder switch is open, it builds an add-transaction intent for a
 * transfer, income or expense, composes a title with the formatted amount, logs analytics events
 * and posts a notification.
 */
package com.beltezo.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;

import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import unnamed.FlurryHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NotificationHelper;
import unnamed.PendingIntentFactory;
import unnamed.ServiceRegistry;
import com.beltezo.book.db.service.TransactionTemplateService;

/**
 * 记账模板提醒广播接受器。
 */
public class TransTemplateRemindReceiver extends BroadcastReceiver {
	
	public String accountBookFolder;
	/**
	 * Stays 0 when the intent is null or lacks the extra.
	 */
	public long transTemplateId = 0;//模板ID
	/**
	 * Filled by the background task and read on completion, where it is attached to the
	 * notification intent.
	 */
	public ArrayList<TransactionTemplateVo> templateList;
	public Context context;
	public AlarmManager alarmManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		FlurryHelper.startSession(context);
		FlurryHelper.endSession(context);
		this.context = context;
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (null != intent) {
			transTemplateId = intent.getLongExtra("transTemplateId", 0);
			accountBookFolder = intent.getStringExtra("accountBookFolder");
		}
		LogHelper.logDebug("TransTemplateRemindReceiver", "mTransTemplateId:"  + transTemplateId + ",mAccBookFolder:" + accountBookFolder);
		new DataLoanTask().execute();
	}
	
	public class DataLoanTask extends AsyncBackgroundTask<Void, Void, TransactionTemplateVo> {
		
		@Override
		public TransactionTemplateVo doInBackground(Void... params) {
			TransactionTemplateVo templateVo = null;
			TransactionTemplateService service = ServiceRegistry.getDefault().getTransactionTemplateService();
			String currentAccountBookFolder = AppPreferences.getCurrentAccountBookFolder();
			// The next alarm is armed before the folder check, so the reminder chain continues
			// even when this broadcast's template is skipped.
			TransactionTemplateVo nexttemplateVo = service.getNextRemindTemplate();
			if(nexttemplateVo != null) {
				Intent nextIntent = new Intent("com.beltezo.ui.main.TRANS_TEMPLATE_REMIND");
				nextIntent.setPackage(BaseApplication.application.getPackageName());
				nextIntent.putExtra("accountBookFolder", currentAccountBookFolder);
				nextIntent.putExtra("transTemplateId", nexttemplateVo.getId());
				PendingIntent pi = PendingIntentFactory.createBackgroundBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC does not wake a sleeping device; the alarm fires at the first wake after the
				// trigger time.
				alarmManager.set(AlarmManager.RTC, nexttemplateVo.getTriggerTime(), pi);
			}
			// The stored folder is the one that was current when the alarm was set, so after a
			// switch of account book no template is loaded and no notification appears; a null
			// current folder has the same effect.
			if(null != currentAccountBookFolder && currentAccountBookFolder.equals( TransTemplateRemindReceiver.this.accountBookFolder)) {
				templateVo = service.getTemplateById(transTemplateId);
			}
			
			templateList = ServiceRegistry.getDefault().getAutoTransactionTemplateService().getTemplates();
			return templateVo;
		}
		
		@Override
		public void onPostExecute(TransactionTemplateVo result) {
			super.onPostExecute(result);
			//如果没有模板或没有开启模板提醒则不做提醒
			if(result == null || !AccountKvUtils.TemplateRemindSwitch.Companion.isOpen()) {
				return;
			}
			int type = result.getType();
			// Stays 2 for transfers and for templates without a usable category; income sets 0 and
			// expense sets 1 below, matching the cases in logTemplateRemindPush.
			int logType =  2;
			Intent intent = null;
			String title = null;
			if(type == 3) {//转账
				intent = TransActivityNavHelper.createAddTransIntent(context);
				intent.putExtra("fragmentType", 2);
				Uri.Builder builder = new Uri.Builder();
				builder.appendQueryParameter("templateId", String.valueOf(result.getId()));
				// The current time makes the data URI differ from one reminder to the next, even
				// for the same template id.
				builder.appendQueryParameter("t", String.valueOf(DateUtil.now()));
				intent.setData(builder.build());
			}else {
				CategoryVo categoryVo = result.getCategoryVo();
				if((categoryVo == null || categoryVo.getParent()==null)) {//默认分类被删除了或者类别为空的情况下不做提醒
					return;
				}else {
					intent = TransActivityNavHelper.createAddTransIntent(context);
					// Parent type 1 opens fragment 1, any other type opens fragment 0, and
					// transfers use 2.
					if(categoryVo.getParent().getType() == 1) {
						intent.putExtra("fragmentType", 1);
					}else {
						intent.putExtra("fragmentType", 0);
					}
					Uri.Builder builder = new Uri.Builder();
					builder.appendQueryParameter("templateId", String.valueOf(result.getId()));
					builder.appendQueryParameter("t", String.valueOf(DateUtil.now()));
					intent.setData(builder.build());
				}
			}
			
			if(intent != null) {
				CategoryVo categoryVo = result.getCategoryVo();
				// The title and log type follow the template's category, not its type, so a
				// transfer template that has a category with a nonzero id gets an income or
				// expense title.
				if(categoryVo == null || categoryVo.getId() == 0) {//类别为空或者默认分类被删除了,以模板名代替
					// Every title formats getOutMoney in the out account's currency, income
					// templates included.
					title = BaseApplication.application.getString(R.string.TransTemplateRemindReceiver_category_transfer, result.getName(), 
							MoneyFormatUtil.formatWithCurrency(result.getOutMoney(), result.getOutAccountVo().getCurrencyType()));
				}else {
					categoryVo = CategoryVo.getDisplayCategory(categoryVo);
					if(categoryVo.getType() == 1) {
						logType = 0;
						title = BaseApplication.application.getString(R.string.TransTemplateRemindReceiver_category_income,
								categoryVo.getName(), MoneyFormatUtil.formatWithCurrency(result.getOutMoney(), result.getOutAccountVo().getCurrencyType()));
					}else {
						logType = 1;
						title = BaseApplication.application.getString(R.string.TransTemplateRemindReceiver_category_expense,
								categoryVo.getName(), MoneyFormatUtil.formatWithCurrency(result.getOutMoney(), result.getOutAccountVo().getCurrencyType()));
					}
				}
				// A group value of 1 selects the predicted variant of the push event.
				logTemplateRemindPush(logType, result.getGroup());
				//传递提醒的模板
				intent.putExtra("auto_trans_template_list_is_from_notification", templateList);
				intent.putExtra("isStartFromReceiver", true);
				// CLEAR_TOP brings back an existing instance of the target activity and finishes
				// the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				PendingIntent pi = PendingIntentFactory.createActivityForSpecialUse(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// The new Intent's hashCode is the notification id, so reminders usually get
				// different ids and do not replace one another.
				NotificationHelper.notifyWithDefaultsSimple(context, intent.hashCode(), "main", BaseApplication.application.getString(R.string.TransTemplateRemindReceiver_res_id_6), title, pi, -1);
				
			}
			
			
		}
		
		/**
		 * Always logs the view event, then one push event chosen by type (0 income, 1 expense, 2
		 * transfer) and by whether fromMonthTemplateEmpty is 1; any other type logs only the view.
		 */
		public final void logTemplateRemindPush(int type, int fromMonthTemplateEmpty) {
			EventTracker6.logView("记账模板提醒_弹窗展示");
            switch(type) {
            case 0:
                if(fromMonthTemplateEmpty == 1) {
                	EventTracker6.logPush("本地推送_模板记账提醒_预测收入");
                }else {
                	EventTracker6.logPush("本地推送_模板记账提醒_收入");
                }
                break;
            case 1:
                if(fromMonthTemplateEmpty == 1) {
                	EventTracker6.logPush("本地推送_模板记账提醒_预测支出");
                }else {
                	EventTracker6.logPush("本地推送_模板记账提醒_支出");
                }
                break;
            case 2:
                if(fromMonthTemplateEmpty == 1) {
                	EventTracker6.logPush("本地推送_模板记账提醒_预测转账");
                }else {
                	EventTracker6.logPush("本地推送_模板记账提醒_转账");
                }
                break;
            }
		}

    }
}
