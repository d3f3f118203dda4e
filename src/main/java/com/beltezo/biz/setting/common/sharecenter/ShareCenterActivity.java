/*
 * Hosts ShareCenterFragment for an account book and sets the toolbar back-title according to
 * whether the user came from the accounter entry.
 */
package com.beltezo.biz.setting.common.sharecenter;

import android.os.Bundle;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.model.AccountBookVo;

import unnamed.AccountBookManager;

public class ShareCenterActivity extends BaseToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_center_activity);
        boolean isFromAccounter = getIntent().getBooleanExtra("from_accounter",
                false);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it itself, and adding it again would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            AccountBookVo accountBookVo = getIntent().getParcelableExtra("accountBook");
            if (accountBookVo == null) {
                // Without a book in the intent, the current book is used, loading it if needed.
                accountBookVo = AccountBookManager.getInstance().getOrLoadCurrentBook();
            }
            boolean isInDeleteMode = getIntent().getBooleanExtra("in_delete_mode",
                    false);
            ShareCenterFragment shareCenterFragment = ShareCenterFragment.newInstance(accountBookVo, false, isFromAccounter, isInDeleteMode);
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, shareCenterFragment, "ShareCenterFragment").commit();
        }
        // The title is set on every creation, including recreation, because toolbar text is not
        // restored along with the fragment.
        if (isFromAccounter) {
            //从算账入口进入
            setBackTitle2(getString(R.string.ShareCenterActivity_res_id_0));
        } else {
            setBackTitle2(getString(R.string.mymoney_common_res_id_442));
        }

    }


}
