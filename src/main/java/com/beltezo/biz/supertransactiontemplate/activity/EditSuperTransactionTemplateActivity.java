/*
 * Supplies the edit-mode screen: it reads the template id from the launching intent and passes it,
 * with mode 1, to a template fragment placed under the shared tag, and returns a title read once
 * from a string resource.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.beltezo.biz.supertransactiontemplate.fragment.SuperTransactionTemplateFragment;
import com.beltezo.trans.R;

import unnamed.BaseApplication;

public class EditSuperTransactionTemplateActivity extends BaseTransactionListTemplateActivity {
    public static final String TITLE_TEXT = BaseApplication.context.getString(R.string.trans_common_res_id_416);

    @Override
    public String getTitleText() {
        return TITLE_TEXT;
    }


    @Override
    public void setupContent() {
        //获取模板id
        long templateId=getIntent().getLongExtra("templateId",0L);
        // templateId is 0 when the intent carries no templateId extra.
        Bundle bundle=new Bundle();
        bundle.putInt("mode", 1);
        bundle.putLong("templateId",templateId);
        SuperTransactionTemplateFragment superTransactionTemplateFragment=SuperTransactionTemplateFragment.newInstance(bundle);
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so a fragment already under the container after recreation
        // is swapped for a fresh one instead of being duplicated.
        fragmentTransaction.replace(R.id.content_fl,superTransactionTemplateFragment,"SuperTransactionTemplateFragment");
        fragmentTransaction.commit();
    }
}
