/*
 * Hosts a tabbed pager of four record-entry fragments (overtime, absence, and two deduction
 * fragments created with transaction types 0 and 1) and routes the toolbar save, bottom save,
 * save-new and back controls to whichever page is current. Each control first logs a click event
 * through trackFragmentAction, keyed by the fragment's class and, for deduction pages, by its
 * getType(). It then calls the fragment's EditableRecord method. The fragments report progress
 * back through the StatusCallback methods, which show, hide, enable or disable the save controls.
 * The fragments list is built once in initViews and shared by the adapter, the page listener and
 * getCurrentFragment.
 */
package com.beltezo.overtimebook.biz.add;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.overtimebook.R;
import com.beltezo.widget.InterceptViewPager;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.EditableRecord;
import unnamed.JsonObjectWrapper;
import unnamed.EventTracker6;
import unnamed.StatusCallback;
import unnamed.AccountBookManager;
import unnamed.ViewThemeHelper;

/**
 * 添加加班记录页面
 */
public class OvertimeAddActivity extends BaseToolBarActivity implements StatusCallback {
    public InterceptViewPager viewPager;
    public SuiMainButton saveButton;
    public SuiMinorButton saveNewButton;
    /**
     * Toolbar save control; it is assigned in onCustomLayoutInflated rather than initViews, and
     * onResult also toggles it.
     */
    public View menuSaveView;

    /**
     * Page order is fixed by createFragments: index 0 overtime, 1 absence, 2 deduction with
     * transaction type 0, 3 deduction with transaction type 1. The adapter, the tab titles and the
     * add_type lookup all index into this list.
     */
    public List<Fragment> fragments;

    @Nullable
    public final Fragment getCurrentFragment() {
        int position = viewPager.getCurrentItem();
        // The bounds check returns null instead of throwing for an out-of-range position; callers
        // only use the result through instanceof checks, which are false for null, so a null page
        // just skips tracking and saving.
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * 埋点
     */
    public final void trackFragmentAction(Fragment fragment, int action) {
        // Action codes: 0 is the toolbar save (saveCurrent(true)), 1 the bottom save button
        // (saveCurrent(false)), 2 save-new and 3 back. Only the two save actions also log the
        // shared success-save event with a JSON payload naming the record type; an unknown code or
        // fragment class logs nothing.
        if (fragment instanceof AddOvertimeFragment) {
            if (action == 0) {
                EventTracker6.logClickEvent("记加班_右上角保存");
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存", buildEventParams("加班"));
            } else if (action == 1) {
                EventTracker6.logClickEvent("记加班_左下角保存");
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存", buildEventParams("加班"));
            } else if (action == 2) {
                EventTracker6.logClickEvent("记加班_再记一笔");
            } else if (action == 3) {
                EventTracker6.logClickEvent("记加班_返回");
            }
        } else if (fragment instanceof AddAbsenceFragment) {
            if (action == 0) {
                EventTracker6.logClickEvent("记请假_右上角保存");
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存", buildEventParams("请假"));
            } else if (action == 1) {
                EventTracker6.logClickEvent("记请假_左下角保存");
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存", buildEventParams("请假"));
            } else if (action == 2) {
                EventTracker6.logClickEvent("记请假_再记一笔");
            } else if (action == 3) {
                EventTracker6.logClickEvent("记请假_返回");
            }
        } else if (fragment instanceof AddDeductionFragment) {
            // getType() picks the label: 1 is logged as subsidy and every other value as
            // deduction, so the two deduction pages are tracked under different names.
            int type = ((AddDeductionFragment) fragment).getType();
            if (action == 0) {
                EventTracker6.logClickEvent(type == 1 ? "记补贴_右上角保存" : "记扣款_右上角保存");
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存", type == 1 ? buildEventParams("补贴") : buildEventParams("扣款"));
            } else if (action == 1) {
                EventTracker6.logClickEvent(type == 1 ? "记补贴_左下角保存" : "记扣款_左下角保存");
                EventTracker6.logClickWithExtra("首页_记一笔_成功保存", type == 1 ? buildEventParams("补贴"):buildEventParams("扣款"));
            } else if (action == 2) {
                EventTracker6.logClickEvent(type == 1 ? "记补贴_再记一笔" : "记扣款_再记一笔");
            } else if (action == 3) {
                EventTracker6.logClickEvent(type == 1 ? "记补贴_返回" : "记扣款_返回");
            }
        }
    }

    /**
     * Builds the success-save payload from the current account book's name and sync id plus the
     * given type label, serialised as a JSON string.
     */
    public String buildEventParams(String accountType) {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper();
        jsonObjectWrapper.addField("name", accountBookVo.getAccountBookName());
        jsonObjectWrapper.addField("bookid", accountBookVo.getSyncAccountBookID());
        jsonObjectWrapper.addField("type", accountType);
        return jsonObjectWrapper.toJsonString();
    }

    /**
     * isCurrent is true only from the toolbar save view and false from the bottom save button. The
     * click is tracked before save() runs, so it is logged whatever the save outcome; pages that
     * are not EditableRecord are ignored.
     */
    public final void saveCurrent(boolean isCurrent) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof EditableRecord) {
            if (isCurrent) {
                trackFragmentAction(fragment, 0);
            } else {
                trackFragmentAction(fragment, 1);
            }
            ((EditableRecord) fragment).save();
        }
    }

    /**
     * Tracks the save-new click as action 2, then hands over to the current record fragment's
     * cancel().
     */
    public final void handleRecordAgain() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof EditableRecord) {
            trackFragmentAction(fragment, 2);
            ((EditableRecord) fragment).cancel();
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Turns off the base activity's state helper for this screen.
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onStart4() {
        // StatusCallback hook: onStart4 shows both bottom buttons, and onFinish hides them again.
        saveButton.setVisibility(View.VISIBLE);
        saveNewButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.activity_add_custom_toolbar_layout;
    }

    @Override
    public void onFinish() {
        saveButton.setVisibility(View.GONE);
        saveNewButton.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean isBusy) {
        // The flag goes straight to the enabled state of both bottom buttons and the toolbar save
        // view. menuSaveView is only set in onCustomLayoutInflated, so this relies on that call
        // having run.
        saveButton.setEnabled(isBusy);
        saveNewButton.setEnabled(isBusy);
        menuSaveView.setEnabled(isBusy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the pager, buttons and tab
        // layout from it.
        setContentView(R.layout.activity_overtime_add);
        initViews();
    }

    @Override
    public void onCustomLayoutInflated(View toolbar) {
        // The back and save views are found by id through the activity, and their text and icons
        // are tinted with fixed colour resources.
        LinearLayout backLayout = findViewById(R.id.back_ly);
        TextView backTv = findViewById(R.id.back_tv);
        ImageView backIv = findViewById(R.id.back_iv);
        menuSaveView = findViewById(R.id.menu_save);
        TextView menuSaveTv = (TextView) findViewById(R.id.menu_save_tv);
        ImageView menuSaveIv = (ImageView) findViewById(R.id.menu_save_iv);

        //设置返回文字及图标颜色
        backTv.setTextColor(ViewThemeHelper.getTintColorStateList(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_a)));
        backIv.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, com.ixterio.ui.R.drawable.icon_action_bar_back_v12), ContextCompat.getColor(this, com.beltezo.widget.R.color.color_a)));
        //设置保存文字及图标颜色
        menuSaveTv.setTextColor(ViewThemeHelper.getTintColorStateList(ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.color_h)));
        menuSaveIv.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, com.beltezo.trans.R.drawable.icon_add_trans_save), ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.color_h)));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getCurrentFragment();
                // Tracks the back click for the visible page before finishing; with no current
                // page nothing is logged.
                trackFragmentAction(fragment, 3);
                finish();
            }
        });

        menuSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrent(true);
            }
        });
    }

    public final void initViews() {
        viewPager = findViewById(R.id.view_pager);
        saveButton = findViewById(R.id.save_btn);
        saveNewButton = findViewById(R.id.save_new_btn);
        SuiTabLayout suiTabLayout = findViewById(R.id.tab_layout);

        suiTabLayout.setTextColorResource(com.beltezo.widget.R.color.color_b);
        suiTabLayout.setSelectedTextColorResource(com.zenlanix.lib.base.R.color.color_h);
        suiTabLayout.setIndicatorColorResource(com.zenlanix.lib.base.R.color.color_h);
        suiTabLayout.setShouldExpand(true);
        // The 14sp size is converted to pixels before it is handed to the tab layout.
        suiTabLayout.setTextSize(ContextDimensionsKt.applyDimensionToPx(this, TypedValue.COMPLEX_UNIT_SP, 14.0F));
        suiTabLayout.setAllCaps(false);

        createFragments();
        // An off-screen limit of size minus one (3 with four pages) keeps every page's view alive
        // while switching tabs instead of destroying and recreating it.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setPagingEnabled(true);
        viewPager.setAdapter(new OvertimePagerAdapter(getSupportFragmentManager()));
        // Tab titles come from the adapter's getPageTitle, so this has to follow setAdapter.
        suiTabLayout.setupWithViewPager(viewPager);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom save counts as action 1 in tracking.
                saveCurrent(false);
            }
        });

        saveNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRecordAgain();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Logs a view event per record type on each page change, using the same getType()
                // rule as trackFragmentAction.
                if (position >= 0 && position < fragments.size()) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof AddOvertimeFragment) {
                        EventTracker6.logView("记加班_浏览");
                    } else if (fragment instanceof AddAbsenceFragment) {
                        EventTracker6.logView("记请假_浏览");
                    } else if (fragment instanceof AddDeductionFragment) {
                        int type = ((AddDeductionFragment) fragment).getType();
                        if (type == 1) {
                            EventTracker6.logView("记补贴_浏览");
                        } else {
                            EventTracker6.logView("记扣款_浏览");
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll state change, so confirm() can be called several times
                // per swipe, both for the page being left and for the page reached.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof EditableRecord) {
                    ((EditableRecord) fragment).confirm();
                }
            }
        });

        // 展示指定的类型
        int addType = getIntent().getIntExtra("add_type", 0);
        // add_type defaults to 0, which leaves the pager on the first page. A positive value
        // selects the first fragment whose getState() equals it and falls back to position 0 when
        // none matches. For example, add_type 1, which onIntentReceived sets for type "leave",
        // moves to the page whose state is 1.
        if (addType > 0) {
            int currentPosition = 0;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof EditableRecord) {
                    int state = ((EditableRecord) fragment).getState();
                    if (state == addType) {
                        currentPosition = i;
                        break;
                    }
                }
            }

            viewPager.setCurrentItem(currentPosition);
        }

        // 埋点
        if (addType == 0) {
            // The initial view event follows the requested type, not the selected page: 0
            // overtime, 1 absence, 2 deduction, 3 subsidy; any other value logs nothing.
            EventTracker6.logView("记加班_浏览");
        } else if (addType == 1) {
            EventTracker6.logView("记请假_浏览");
        } else if (addType == 3) {
            EventTracker6.logView("记补贴_浏览");
        } else if (addType == 2) {
            EventTracker6.logView("记扣款_浏览");
        }
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // A "leave" value of the string extra type, matched case-insensitively, is turned into
        // add_type 1 on the same intent, which is the extra initViews reads; any other value
        // leaves the intent unchanged.
        String type = intent.getStringExtra("type");
        if ("leave".equalsIgnoreCase(type)) {
            intent.putExtra("add_type", 1);
        }
    }

    public final void createFragments() {
        fragments = new ArrayList<>(5);

        AddOvertimeFragment overtimeFragment = new AddOvertimeFragment();
        // Each fragment reports its state back to this activity as StatusCallback; deduction
        // fragments register through setPanelListener instead of setListener.
        overtimeFragment.setListener(this);
        fragments.add(overtimeFragment);

        AddAbsenceFragment absenceFragment = new AddAbsenceFragment();
        absenceFragment.setListener(this);
        fragments.add(absenceFragment);

        // Each deduction page gets its own Bundle, with transaction_type 0 for the first and 1 for
        // the second; this argument is all that distinguishes the two pages.
        Bundle bundle = new Bundle();
        bundle.putInt("transaction_type", 0);
        AddDeductionFragment deductFragment = new AddDeductionFragment();
        deductFragment.setArguments(bundle);
        deductFragment.setPanelListener(this);
        fragments.add(deductFragment);

        bundle = new Bundle();
        bundle.putInt("transaction_type", 1);
        AddDeductionFragment deductedFragment = new AddDeductionFragment();
        deductedFragment.setArguments(bundle);
        deductedFragment.setPanelListener(this);
        fragments.add(deductedFragment);
    }

    public class OvertimePagerAdapter extends FragmentPagerAdapter {
        public OvertimePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count and items come straight from the shared fragments list, so pages appear in
            // creation order.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are chosen by position modulo the list size; with four pages, positions 0 to
            // 3 map to the overtime, absence, deduction and subsidy strings.
            switch (position % fragments.size()) {
                case 0:  return BaseApplication.getString(R.string.overtime_overtime);
                case 1:  return BaseApplication.getString(R.string.overtime_absence);
                case 2:  return BaseApplication.getString(R.string.overtime_deduction);
                case 3:  return BaseApplication.getString(R.string.overtime_subsidy);
                case 4:  return BaseApplication.getString(R.string.overtime_expense);
                default: return "";
            }
        }
    }
}
