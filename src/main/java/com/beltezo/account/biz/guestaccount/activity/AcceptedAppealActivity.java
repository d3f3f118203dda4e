/*
 * Shows a confirmation screen after an appeal is accepted. onCreate inflates the layout, finds the
 * views, points both back controls at finish(), and fills the tips text with a fixed string
 * followed by the masked phone number from the "phone_no" intent extra.
 */
package com.beltezo.account.biz.guestaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.base.ui.BaseActivity;

import unnamed.StatusBarKt;
import unnamed.StringUtils5;

public class AcceptedAppealActivity extends BaseActivity implements View.OnClickListener {
   public View contentLayout;
   public TextView backTv;
   public TextView tipsTv;
   public Button backBtn;

   public final void initViews() {
      this.contentLayout = this.findViewById(R.id.content_layout);
      this.backTv = (TextView)this.findViewById(R.id.back_tv);
      this.tipsTv = (TextView)this.findViewById(R.id.accepted_tips_tv);
      this.backBtn = (Button)this.findViewById(R.id.back_btn);
   }

   public final void bindListeners() {
      this.backTv.setOnClickListener(this);
      this.backBtn.setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      // The text link and the button both just close the screen; no result is returned.
      if(id == R.id.back_tv || id == R.id.back_btn) {
         this.finish();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.accepted_appeal_activity);
      // Views must be found before bindListeners and showTips, because both use the fields set
      // here.
      this.initViews();
      this.bindListeners();
      this.showTips();
   }

   public final void showTips() {
      // Pads the content layout for the status bar.
      StatusBarKt.applyStatusBarPadding(this.contentLayout);
      String phoneNo = this.getIntent().getStringExtra("phone_no");
      // The masked number is appended directly after the localized tips text.
      String tips = this.activity.getResources().getString(R.string.accepted_tips) + StringUtils5.maskPhoneNumber(phoneNo);
      this.tipsTv.setText(tips);
   }
}
