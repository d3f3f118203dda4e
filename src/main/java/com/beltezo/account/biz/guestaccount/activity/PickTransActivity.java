/*
 * Lets a guest user recover an account by picking one of their recent transactions.
 * LoadQuestionTask fetches the candidate transactions together with a token, the user selects one
 * row, and CommitQuestionTask sends the token and the selected item id to the login helper. The
 * tasks and the click handlers share selectedId, token, questionList (which the adapter shows
 * directly) and the verify button's label, which decides whether the next click submits or
 * reloads. On success a sync progress dialog opens, and the activity finishes when it receives
 * "syncProgressDialogDismiss". Once the stored count of wrong answers reaches two, the user is
 * sent to VerifyIdentityActivity.
 */
package com.beltezo.account.biz.guestaccount.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.http.ApiError;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.GuestAccountStore;
import unnamed.GuestIdManager;
import unnamed.LogHelper;
import com.beltezo.account.biz.guestaccount.adapter.PickTransAdapter;
import unnamed.ProgressDialog2;
import unnamed.StatusBarKt;
import unnamed.ToastUtils;
import com.beltezo.account.biz.guestsync.model.QuestionTrans;
import unnamed.WidgetManager;

public class PickTransActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
   /**
    * Labels that onClick compares against the verify button text. nextLabel means a question set
    * is loaded and ready to submit, and retryLabel is set after a failure. Both are resolved once
    * from the application context in the static block.
    */
   public static final String nextLabel;
   public static final String retryLabel;
   public Button verifyBtn;
   public TextView cancelTv;
   public ListView listView;
   public PickTransAdapter adapter;
   public TextView switchQuestionTv;
   /**
    * Zero means no row is selected. Otherwise it holds the adapter item id passed to onItemClick.
    */
   public long selectedId = 0L;
   /**
    * Set only after a load succeeds, and reset to null at the start of every load.
    */
   public String token = null;
   public List<QuestionTrans> questionList = new ArrayList<>();
   public View contentLayout;

   static {
      nextLabel = BaseApplication.application.getString(R.string.PickTransActivity_res_id_0);
      retryLabel = BaseApplication.application.getString(R.string.mymoney_common_res_id_106);
   }

   public final void initViews() {
      this.contentLayout = this.findViewById(R.id.content_layout);
      this.cancelTv = (TextView)this.findViewById(R.id.cancel_tv);
      this.verifyBtn = (Button)this.findViewById(R.id.verify_btn);
      this.listView = (ListView)this.findViewById(R.id.pick_trans_lv);
      // The footer is inflated without a parent and added before initAdapter sets the adapter. Its
      // switch link lets the user ask for a new set of questions.
      View footer = LayoutInflater.from(this.activity).inflate(R.layout.pick_trans_footer, null);
      this.listView.addFooterView(footer);
      this.switchQuestionTv = (TextView)footer.findViewById(R.id.switch_question_tv);
   }

   public final void bindListeners() {
      this.verifyBtn.setOnClickListener(this);
      this.cancelTv.setOnClickListener(this);
      this.switchQuestionTv.setOnClickListener(this);
      this.listView.setOnItemClickListener(this);
   }

   @Override
   public void onReceive2(String event, Bundle bundle) {
      if("syncProgressDialogDismiss".equals(event)) {
         this.activity.finish();
      }

   }

   @Override
   public String[] getSupportedKeys() {
      return new String[]{"syncProgressDialogDismiss"};
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if(id == R.id.cancel_tv) {
         this.finish();
      } else if(id == R.id.verify_btn) {
         // The verify button either submits the chosen answer or reloads the questions
         String label = this.verifyBtn.getText().toString();
         // Submits only when the button shows nextLabel and a token exists. Any other state, such
         // as retryLabel after a failure, triggers a fresh load instead.
         if(nextLabel.equals(label) && !TextUtils.isEmpty(this.token)) {
            if(this.selectedId != 0L) {
               (new PickTransActivity.CommitQuestionTask()).execute(new Void[0]);
            } else {
               ToastUtils.show(this.getString(R.string.PickTransActivity_res_id_10));
            }
         } else {
            (new PickTransActivity.LoadQuestionTask()).execute(new Void[0]);
         }
      } else if(id == R.id.switch_question_tv) {
         (new PickTransActivity.LoadQuestionTask()).execute(new Void[0]);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.pick_trans_activity);
      this.initViews();
      this.bindListeners();
      this.initAdapter();
      (new PickTransActivity.LoadQuestionTask()).execute(new Void[0]);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Clicks on the footer are ignored. For example, with 3 questions plus 1 footer the count is
      // 4, so position 3 is the footer and the method returns.
      if(position >= this.listView.getCount() - this.listView.getFooterViewsCount()) {
         return;
      }
      this.selectedId = id;
      this.adapter.setSelectedPosition(position);
      this.adapter.notifyDataSetChanged();
      // The verify button stays disabled after a load until a row is chosen.
      this.verifyBtn.setEnabled(true);
   }

   public final void initAdapter() {
      StatusBarKt.applyStatusBarPadding(this.contentLayout);
      // The footer link stays hidden until a load succeeds.
      this.switchQuestionTv.setVisibility(View.GONE);
      // The adapter holds questionList itself, so the tasks change that list and then call
      // notifyDataSetChanged.
      PickTransAdapter pickTransAdapter = this.adapter = new PickTransAdapter(this.activity, this.questionList);
      this.listView.setAdapter(pickTransAdapter);
   }

   /**
    * Sends the selected answer. doInBackground returns the helper's result, or FALSE after any
    * exception. ServerInterfaceException puts its own message in errorMessage. ApiError puts in
    * the server-suggested or a generic message. Any other exception leaves errorMessage null.
    */
   public class CommitQuestionTask extends IOAsyncTask<Void, Void, Boolean> {
      public ProgressDialog2 progressDialog;
      public String errorMessage;

      public CommitQuestionTask() {
      }

      @Override
      public void onPreExecute() {
         this.progressDialog = new ProgressDialog2(PickTransActivity.this.activity);
         this.progressDialog.setMessage(PickTransActivity.this.getString(R.string.PickTransActivity_res_id_5));
         this.progressDialog.show();
      }

      @Override
      public Boolean doInBackground(Void... params) {
         try {
            return GuestAccountLoginHelper.loginByQuestion(PickTransActivity.this.token, PickTransActivity.this.selectedId);
         } catch (ServerInterfaceException e) {
            this.errorMessage = e.getMessage();
            LogHelper.logException("", "account", "PickTransActivity", "CommitQuestionTask", e);
         } catch (ApiError e) {
            if(e.isApiError()) {
               this.errorMessage = e.getSuggestedMessage(BaseApplication.application.getString(R.string.PickTransActivity_res_id_12));
            } else {
               this.errorMessage = BaseApplication.application.getString(R.string.sycn_common_res_id_12);
            }

            LogHelper.logException("", "account", "PickTransActivity", "CommitQuestionTask", e);
         } catch (Exception e) {
            LogHelper.logException("", "account", "PickTransActivity", "CommitQuestionTask", e);
         }

         return Boolean.FALSE;
      }

      @Override
      public void onPostExecute(Boolean result) {
         // Dismisses the dialog only while it is showing and the activity is not finishing, so a
         // closed window is not touched.
         if(this.progressDialog != null && this.progressDialog.isShowing() && !PickTransActivity.this.activity.isFinishing()) {
            this.progressDialog.dismiss();
         }

         // Success also needs a local guest id before the sync dialog is shown.
         if(result.booleanValue() && GuestIdManager.hasLocalGuestId()) {
            ToastUtils.show(PickTransActivity.this.getString(R.string.PickTransActivity_res_id_6));
            WidgetManager.getInstance().showSyncProgressDialog(PickTransActivity.this.activity);
         } else if(PickTransActivity.this.getString(R.string.PickTransActivity_res_id_7).equals(this.errorMessage)) {
            GuestAccountStore.incrementCommitAnswerTimes();
            if(GuestAccountStore.getCommitAnswerTimes() >= 2) {
               Intent intent = new Intent(PickTransActivity.this.activity, VerifyIdentityActivity.class);
               intent.putExtra("from_pick_trans", true);
               PickTransActivity.this.activity.startActivity(intent);
               PickTransActivity.this.finish();
            } else {
               ToastUtils.show(PickTransActivity.this.getString(R.string.PickTransActivity_res_id_8));
               (new PickTransActivity.LoadQuestionTask()).execute(new Void[0]);
            }
         } else {
            // Any other failure shows the error message, or a fallback text when it is empty.
            ToastUtils.show(TextUtils.isEmpty(this.errorMessage) ? PickTransActivity.this.getString(R.string.PickTransActivity_res_id_9) : this.errorMessage);
            PickTransActivity.this.verifyBtn.setText(PickTransActivity.retryLabel);
            PickTransActivity.this.verifyBtn.setEnabled(false);
         }
      }
   }

   /**
    * Fetches a new question set. The token and questions are held in the task fields until
    * onPostExecute copies them to the activity on the UI thread.
    */
   public class LoadQuestionTask extends IOAsyncTask<Void, Void, Void> {
      public ProgressDialog2 progressDialog;
      public String errorMessage;
      public String token;
      public List<QuestionTrans> questions;

      public LoadQuestionTask() {
      }

      public final void cancelTask() {
         cancelTask(true);
      }

      @Override
      public void onPreExecute() {
         // Clears the list, the selection and the token before loading, so a stale token can never
         // be submitted with a new question set.
         PickTransActivity.this.questionList.clear();
         PickTransActivity.this.adapter.setSelectedPosition(-1);
         PickTransActivity.this.adapter.notifyDataSetChanged();
         PickTransActivity.this.selectedId = 0L;
         PickTransActivity.this.token = null;
         this.progressDialog = new ProgressDialog2(PickTransActivity.this.activity);
         this.progressDialog.setMessage(PickTransActivity.this.getString(R.string.mymoney_common_res_id_205));
         this.progressDialog.setCancelable(true);
         // Cancelling the dialog stops the task and closes the whole screen, not just the dialog.
         this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               ToastUtils.show(PickTransActivity.this.getString(R.string.PickTransActivity_res_id_3));
               LoadQuestionTask.this.cancelTask();
               PickTransActivity.this.activity.finish();
            }
         });
         this.progressDialog.show();
      }

      @Override
      public Void doInBackground(Void... params) {
         try {
            ArrayList<QuestionTrans> list = new ArrayList<>();
            // The helper fills the given list and returns the token that the later commit must
            // send.
            this.token = GuestAccountLoginHelper.fetchLastTransactions(list);
            this.questions = list;
         } catch (ApiError e) {
            // An ApiError that is not an API-level error leaves errorMessage null, so the generic
            // failure toast is shown.
            if(e.isApiError()) {
               this.errorMessage = e.getSuggestedMessage(BaseApplication.application.getString(R.string.PickTransActivity_res_id_11));
            }

            LogHelper.logException("", "account", "PickTransActivity", "LoadQuestionTask", e);
         } catch (Exception e) {
            LogHelper.logException("", "account", "PickTransActivity", "LoadQuestionTask", e);
         }

         return null;
      }

      @Override
      public void onPostExecute(Void result) {
         if(this.progressDialog != null && this.progressDialog.isShowing() && !PickTransActivity.this.activity.isFinishing()) {
            this.progressDialog.dismiss();
         }

         // Both a non-empty list and a token are required. Either one missing counts as a failure.
         if(CollectionUtilsKt.isNotEmptyCollection(this.questions) && !TextUtils.isEmpty(this.token)) {
            PickTransActivity.this.token = this.token;
            PickTransActivity.this.questionList.addAll(this.questions);
            PickTransActivity.this.verifyBtn.setText(PickTransActivity.nextLabel);
            PickTransActivity.this.verifyBtn.setEnabled(false);
            PickTransActivity.this.switchQuestionTv.setVisibility(View.VISIBLE);
         } else {
            if(TextUtils.isEmpty(this.errorMessage)) {
               ToastUtils.show(PickTransActivity.this.getString(R.string.PickTransActivity_res_id_4));
            } else {
               ToastUtils.show(this.errorMessage);
            }

            // After a failure the button is enabled with retryLabel, so the next click goes to the
            // reload branch in onClick.
            PickTransActivity.this.verifyBtn.setText(PickTransActivity.retryLabel);
            PickTransActivity.this.verifyBtn.setEnabled(true);
            PickTransActivity.this.switchQuestionTv.setVisibility(View.GONE);
         }

         // Notifies in both branches, because onPreExecute already cleared the list the adapter
         // shows.
         PickTransActivity.this.adapter.notifyDataSetChanged();
      }
   }
}
