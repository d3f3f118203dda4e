/*
 * Supplies the add-mode screen of the template editor: it attaches a template fragment built with
 * mode 0 under the tag the base class uses when saving, and returns a title read once from a
 * string resource.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.beltezo.biz.supertransactiontemplate.fragment.SuperTransactionTemplateFragment;
import com.beltezo.trans.R;

import unnamed.BaseApplication;

public class AddSuperTransactionTemplateActivity extends BaseTransactionListTemplateActivity {
    public static final String TITLE_TEXT = BaseApplication.context.getString(R.string.trans_common_res_id_592);

    @Override
    public void setupContent() {
        // An existing tagged fragment, such as one restored after recreation, is kept as is,
        // because adding another would stack two copies in content_fl.
        if (getSupportFragmentManager().findFragmentByTag("SuperTransactionTemplateFragment") != null) {
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putInt("mode", 0);
        SuperTransactionTemplateFragment superTransactionTemplateFragment=SuperTransactionTemplateFragment.newInstance(bundle);
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_fl,superTransactionTemplateFragment,"SuperTransactionTemplateFragment");
        fragmentTransaction.commit();
    }

    @Override
    public String getTitleText() {
        return TITLE_TEXT;
    }

}
