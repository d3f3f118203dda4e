/*
 * Shows the new account book screen, which hosts one settings fragment, and forwards the toolbar
 * save action to that fragment. onCreate reads the "id", "dfrom" and "remarks" extras and resolves
 * the id, either numeric or as a template name. It logs a view event with these values and adds
 * AccountBookBasicSettingFragmentV12 to content_fl. The toolbar action asks the fragment to
 * refresh and logs a click. refresh(), called through Refreshable, opens the main task and plays a
 * fade or slide transition.
 */
package com.beltezo.biz.main.accountbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.main.MainScrollOperationBaseActivity;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookPreferences;
import unnamed.AccountBooksManager;
import unnamed.MainActivityNavigator;
import unnamed.EventTracker6;
import unnamed.Refreshable;
import unnamed.SimpleCallback;
import unnamed.StringUtils;
import unnamed.SuiteInfo;
import unnamed.ToastParams;

/**
 * 新建账本Activity
 */

public class AddSuiteActivity extends MainScrollOperationBaseActivity implements Refreshable {

    // filled in by AddSuiteActivity$$ARouter$$Autowired from the "id" extra
    public String accountBookId;

    /**
     * Holds the name, dfrom and remarks values that onCreate fills in; both the view event and the
     * save click event log it as a JSON string.
     */
    public JSONObject logParams = new JSONObject();
    public SuiteInfo accountBookInfo;
    public Fragment contentFragment;

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> arraylist) {
        // Lets the superclass add its items first, then appends the add action with the
        // search-frame icon.
        super.fillToolbarMenu(arraylist);
        ToastParams menuItem = new ToastParams(activity, 0, 1000, 0, getString(com.beltezo.cloud.R.string.action_add));
        menuItem.setIconRes(R.drawable.icon_search_frame_copy_v12);
        arraylist.add(menuItem);
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem) {
        // Only items whose getGravity() is 1000 are handled here; any other item goes to the
        // superclass.
        if (menuItem.getGravity() == 1000) {
            // The fragment is typed as a plain Fragment, so the save action reaches it only if it
            // implements SimpleCallback.
            if (contentFragment instanceof SimpleCallback) {
                ((SimpleCallback) contentFragment).onRefresh();
            }
            EventTracker6.logClickWithExtra("新建账本页_点击右上角保存", logParams.toString());
            return true;
        }
        return super.onMenuItemSelect(menuItem);
    }

    @Override
    public void refresh() {
        goToMainPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beltezo.R.layout.add_suite_activity);
        Intent intent = getIntent();
        String suiteId = intent.getStringExtra("id");
        String dfrom = intent.getStringExtra("dfrom");
        String remarks = intent.getStringExtra("remarks");
        if (TextUtils.isEmpty(suiteId)) {
            // A missing or empty id falls back to this fixed value, which is numeric and so skips
            // the template lookup.
            suiteId = "83";
        }
        // A non-numeric id is taken as a template name, and suiteId is then replaced by that
        // template's summary.
        if (!StringUtils.isNumeric(suiteId)) {
            accountBookInfo = AccountBooksManager.getInstance().findTemplateByName(suiteId);
            suiteId = accountBookInfo.getSummary();
        }
        try {
            logParams.put("name", accountBookInfo == null ? suiteId : accountBookInfo.getRemark());
            logParams.put("dfrom", dfrom == null ? "" : dfrom);
            logParams.put("remarks", remarks == null ? "" : remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker6.logViewWithExtra("新建账本页_浏览", logParams.toString());

        FragmentManager fm = getSupportFragmentManager();
        // For a template the fragment gets the template's title; otherwise it gets the numeric id
        // string.
        contentFragment = AccountBookBasicSettingFragmentV12.newInstance(accountBookInfo == null ? suiteId : accountBookInfo.getTitle(), dfrom, remarks);
        fm.beginTransaction().add(com.beltezo.R.id.content_fl, contentFragment, "AccountBookBasicSettingFragmentV12").commit();
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        // Keeps the action icon added in fillToolbarMenu from being tinted along with the rest of
        // the toolbar.
        toolbar.addUntintedItemId(R.drawable.icon_search_frame_copy_v12);
        toolbar.setToolbarType(0);
        setBackTitleRes(com.beltezo.R.string.choose_acc_book_template_action_bar_res_id_0);
    }

    public final void goToMainPage() {
        EventTracker6.logClickEvent("首页_侧滑_添加账本_成功");
        AccountBookPreferences.getDefault().setUseOldLoanCenter(false);
        startActivity(MainActivityNavigator.createMainTaskIntent(this));
        // Called right after startActivity, so the fade in and slide out apply to this switch.
        overridePendingTransition(android.R.anim.fade_in, MainScrollOperationBaseActivity.slideOutBottomAnim);
    }
}
