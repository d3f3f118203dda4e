/*
 * Shows a settings screen with one share-center cell and sends taps on it to a share-center
 * screen, chosen by login state and by whether the current book is bound. onCreate binds the cell
 * with this activity as its click listener, onClick matches the view id and calls openShareCenter,
 * which picks and launches the target activity.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;
import com.beltezo.biz.setting.common.sharecenter.UpgradeForShareCenterActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.EventTracker6;

public class AdvancedCompatibleActivity extends BaseToolBarActivity {
  public GenericTextCell shareCenterCell;
  @Override
  public void onClick(View view) {
    super.onClick(view);
    int res_id = view.getId();
    // The base class sees the click first; only the share-center cell's id leads to navigation and
    // the click event.
    if (res_id == R.id.share_center_briv) {
      openShareCenter();
      EventTracker6.logClickEvent("兼容功能_共享中心");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_advanced_compatible);
    setBackTitle2(getString(R.string.mymoney_common_res_id_441));
    shareCenterCell = findViewById(R.id.share_center_briv);
    shareCenterCell.setOnClickListener(this);
  }
  public final void openShareCenter(){
    AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();

    // There are three outcomes. A signed-in user whose current book is bound goes straight to the
    // share center. A signed-in user without binding goes to the upgrade flow. A user who is not
    // signed in goes to the upgrade flow with the show_login_tips extra set to true.
    if(AccountManager.hasUserAccount()){
      if(bookVo.hasBindAccount()){
        //直接进入共享中心
        launch2(ShareCenterActivity.class);
      }else{
        //升级流程
        launch2(UpgradeForShareCenterActivity.class);
      }
    }else{
      //先登录 然后跳转升级流程。
      Intent intent = new Intent(this,UpgradeForShareCenterActivity.class);
      intent.putExtra("show_login_tips",true);
      startActivity(intent);
    }
  }
}
