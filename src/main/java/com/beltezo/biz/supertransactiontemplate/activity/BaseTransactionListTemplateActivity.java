/*
 * Shared shell for the add and edit template screens. onCreate sets the layout, the title from
 * getTitleText and the menu label, then calls setupContent so the subclass can place its fragment
 * into the inflated container. Tapping the menu item finds that fragment by tag and asks it to
 * save.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.os.Bundle;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertransactiontemplate.fragment.SuperTransactionTemplateFragment;
import com.beltezo.trans.R;

import unnamed.ToastParams;

/**
 * 新增流水模板、编辑流水模板基类
 */
public abstract class BaseTransactionListTemplateActivity extends BaseToolBarActivity {

    /**
     * 设置fragment内容
     */
    public abstract void setupContent();

    /**
     * 获取标题
     * @return
     */
    public abstract String getTitleText();

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        // The tag must match the one the subclasses use when placing the fragment; when no
        // fragment is found the click does nothing.
        SuperTransactionTemplateFragment superTransactionTemplateFragment = (SuperTransactionTemplateFragment) getSupportFragmentManager()
                .findFragmentByTag("SuperTransactionTemplateFragment");
        if (superTransactionTemplateFragment != null) {
            superTransactionTemplateFragment.saveTemplate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_edit_super_transaction_template_activity);
        setBackTitle2(getTitleText());
        setMenuTitle(getString(R.string.trans_common_res_id_201));
        setupContent();
    }
}
