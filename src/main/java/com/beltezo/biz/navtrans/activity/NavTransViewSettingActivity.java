/*
 * Lets the user change one transaction-list template's view settings: standard versus complete
 * view, plus filter, bottom and budget toolbar switches. onCreate reads the template id, the
 * source type and the integer mTransFrom from the launching intent, binds the rows and asks the
 * presenter to load the template. The presenter answers through onTemplateLoaded or
 * onTemplateError. Each click changes the ViewPort held in mCurrentViewConfig, logs a click event
 * chosen by mTransFrom, and then re-syncs the widgets from that ViewPort. On back, the presenter's
 * applyTemplate decides whether the result is RESULT_OK or RESULT_CANCELED.
 */
package com.beltezo.biz.navtrans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertrans.presenter.TemplateConfigPresenter;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.trans.R;
import com.beltezo.widget.CheckRowItemView;
import com.beltezo.widget.GroupTitleRowItemView;
import com.beltezo.widget.SwitchRowItemView;

import unnamed.TemplateApplier;
import unnamed.TemplateCallback;
import unnamed.EventTracker6;

public class NavTransViewSettingActivity extends BaseToolBarActivity
	implements TemplateCallback {
	/**
	 * Created at the end of onCreate, so it stays null when onCreate finishes early; onDestroy
	 * guards against that.
	 */
	public TemplateApplier mpresenter;
	public boolean mTransViewType;
	public boolean mShowFilterToolbar;
	public boolean mShowBottomToolbar;
	public boolean mShowBudgetToolbar;
	public int mTransFrom;
	/**
	 * Null until onTemplateLoaded runs. While it is null, clicks are ignored, updateSwitchView
	 * does nothing and back yields RESULT_CANCELED.
	 */
	public SuperTransTemplateConfig.ViewPort mCurrentViewConfig;
	public SwitchRowItemView mFilterConditionSriv;
	public SwitchRowItemView mBottomToolbarSriv;
	public SwitchRowItemView mBudgetSriv;

	public CheckRowItemView mViewTypeStandard;
	public CheckRowItemView mViewTypeComplete;

	public GroupTitleRowItemView mTransViewSetting;
	public GroupTitleRowItemView mFilterSetting;

	/**
	 * -1 means the launching intent carried no template_id.
	 */
	public long mTemplateId = -1;
	public int mTemplateSourceType;

	/**
	 * Hands the edited ViewPort to the presenter's applyTemplate and returns its boolean, which
	 * onBackPressed turns into the activity result. If the template never loaded, it returns false
	 * without calling the presenter.
	 */
	public final boolean checkTemplateModify() {
		if (mCurrentViewConfig == null) {
			return false;
		}

		return mpresenter.applyTemplate(mTemplateId, mTemplateSourceType, mCurrentViewConfig);
	}

	/**
	 * Copies the ViewPort into the widgets, so the ViewPort stays the single source of truth. The
	 * two view-type rows always get opposite checked states, so they act as one radio choice.
	 */
	public final void updateSwitchView() {
		if (mCurrentViewConfig == null) {
			return;
		}

		mBudgetSriv.setChecked(mCurrentViewConfig.isBudgetToolbarShown());
		mFilterConditionSriv.setChecked(mCurrentViewConfig.isFilterToolbarShown());
		mBottomToolbarSriv.setChecked(mCurrentViewConfig.isBottomToolbarShown());

		mViewTypeStandard.setChecked(!mCurrentViewConfig.isCompleteView());
		mViewTypeComplete.setChecked(mCurrentViewConfig.isCompleteView());
	}

	/**
	 * Any load error closes the screen without calling setResult, so the caller receives Android's
	 * default RESULT_CANCELED.
	 */
	@Override
	public void onTemplateError(Long l, Integer type, Throwable throwable) {
		finish();
	}

	/**
	 * Finishes directly instead of calling super, so the result set here is the one delivered. The
	 * returned Intent carries no extras, only the result code.
	 */
	@Override
	public void onBackPressed() {
		boolean modified = checkTemplateModify();
		Intent data = new Intent();

		if (modified) {
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED, data);
		}

		finish();
	}

	@Override
	public void onClick(View view) {
		SuperTransTemplateConfig.ViewPort config = mCurrentViewConfig;
		if (config == null) {
			return;
		}

		// Each switch id flips its flag. The view-type ids set a fixed value instead, so tapping
		// the mode that is already selected logs its event again without changing anything.
		int vId = view.getId();
		if (vId == R.id.filter_condition_sriv) {
			config.setFilterToolbarShown(!config.isFilterToolbarShown());
			// The trackers read the widget's checked state, not the config, and they run before
			// updateSwitchView re-syncs the widgets. Moving updateSwitchView above them can
			// therefore change which on/off event is logged.
			trackFilterToggle();
		} else if (vId == R.id.bottom_toolbar_sriv) {
			config.setBottomToolbarShown(!config.isBottomToolbarShown());
			trackBottomToolbarToggle();
		} else if (vId == R.id.budget_sriv) {
			config.setBudgetToolbarShown(!config.isBudgetToolbarShown());
			trackBudgetToggle();
		} else if (vId == R.id.view_type_standard) {
			config.setCompleteView(false);
			trackStandardViewMode();
		} else if (vId == R.id.view_type_complete) {
			config.setCompleteView(true);
			trackCompleteViewMode();
		}

		updateSwitchView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_trans_view_setting_activity);
		setBackTitle2(getString(R.string.NavTransViewSettingActivity_res_id_2));

		Intent intent = getIntent();
		// mTransFrom chooses which tracking events are sent and whether the budget row is made
		// visible.
		mTransFrom = intent.getIntExtra("trans_from", 0);
		mShowFilterToolbar = intent.getBooleanExtra("show_filter_toolbar", false);
		mShowBottomToolbar = intent.getBooleanExtra("show_bottom_toolbar", true);
		mShowBudgetToolbar = intent.getBooleanExtra("show_budget_toolbar", false);
		mTransViewType = intent.getBooleanExtra("trans_view_type", false);

		mTemplateSourceType = intent.getIntExtra("template_source_type", -1);
		mTemplateId = intent.getLongExtra("template_id", -1);

		// A missing template id alone does not close the screen; both extras must be absent (-1)
		// for that.
		if (mTemplateId == -1 && mTemplateSourceType == -1) {
			finish();
			return;
		}

		mTransViewSetting = findViewById(R.id.trans_view_setting);
		mViewTypeStandard = findViewById(R.id.view_type_standard);
		mViewTypeComplete = findViewById(R.id.view_type_complete);
		mFilterSetting = findViewById(R.id.filter_setting);
		mBudgetSriv = findViewById(R.id.budget_sriv);
		mFilterConditionSriv = findViewById(R.id.filter_condition_sriv);
		mBottomToolbarSriv = findViewById(R.id.bottom_toolbar_sriv);

		mTransViewSetting.setTitle(getString(R.string.NavTransViewSettingActivity_res_id_3));
		mViewTypeStandard.setTitle(getString(R.string.NavTransViewSettingActivity_res_id_4));
		mViewTypeStandard.setSubTitle(getString(R.string.NavTransViewSettingActivity_res_id_6));
		mViewTypeStandard.setLineType(1);

		mViewTypeComplete.setTitle(getString(R.string.NavTransViewSettingActivity_res_id_5));
		mViewTypeComplete.setSubTitle(getString(R.string.NavTransViewSettingActivity_res_id_7));
		mViewTypeComplete.setLineType(3);

		mFilterSetting.setTitle(getString(R.string.NavTransViewSettingActivity_res_id_1));

		mFilterConditionSriv.setTitle(getString(R.string.trans_common_res_id_727));
		mFilterConditionSriv.setLineType(1);

		mBottomToolbarSriv.setTitle(getString(R.string.trans_common_res_id_728));
		mBottomToolbarSriv.setLineType(3);

		mBudgetSriv.setTitle(getString(R.string.trans_common_res_id_735));
		mBudgetSriv.setLineType(1);

		// All five rows share this activity as their listener, and onClick tells them apart by
		// view id.
		mViewTypeStandard.setOnClickListener(this);
		mViewTypeComplete.setOnClickListener(this);

		mFilterConditionSriv.setOnClickListener(this);
		mBottomToolbarSriv.setOnClickListener(this);
		mBudgetSriv.setOnClickListener(this);

		// The budget switch is only offered for the period transaction lists
		switch (mTransFrom) {
			case 9:
			case 6:
			case 7:
			case 8:
				mBudgetSriv.setVisibility(View.VISIBLE);
				break;
		}

		// Created only after every widget is bound, so any callback that reaches updateSwitchView
		// finds the switches in place.
		mpresenter = new TemplateConfigPresenter(this, false);
		loadTemplateConfig();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early because both template extras were missing.
		if (mpresenter != null) {
			mpresenter.dispose();
		}
	}

	/**
	 * Keeps a reference to the template's ViewPort. Later clicks change that object directly, and
	 * applyTemplate receives the same instance.
	 */
	@Override
	public void onTemplateLoaded(SuperTransTemplateConfig superTransTemplateConfig) {
		mCurrentViewConfig = superTransTemplateConfig.getViewPort();
		updateSwitchView();
	}

	public final void loadTemplateConfig() {
		// The presenter was given this activity as its TemplateCallback, so the results come back
		// through onTemplateLoaded and onTemplateError.
		mpresenter.clearTemplate(mTemplateId, mTemplateSourceType);
	}

	/**
	 * Picks the event from mTransFrom and the switch state. Codes 5 and 9 and any unlisted value
	 * log nothing; for example, with mTransFrom 9 the filter toggles silently.
	 */
	public final void trackFilterToggle() {
		boolean sw = mFilterConditionSriv.isChecked();
		switch (mTransFrom) {
			case 1:
				if (sw) {
					EventTracker6.logClickEvent("账户详情页_更多_视图_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("账户详情页_更多_视图_关闭筛选工具条");
				}
				break;
			case 2:
				if (sw) {
					EventTracker6.logClickEvent("分类详情页_设置_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("分类详情页_设置_关闭筛选工具条");
				}
				break;
			case 3:
				if (sw) {
					EventTracker6.logClickEvent("项目详情页_设置_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("项目详情页_设置_关闭筛选工具条");
				}
				break;
			case 4:
				if (sw) {
					EventTracker6.logClickEvent("成员详情页_设置_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("成员详情页_设置_关闭筛选工具条");
				}
				break;
			case 6: // 本年流水
				if (sw) {
					EventTracker6.logClickEvent("流水详情页_视图_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("流水详情页_视图_关闭筛选工具条");
				}
				break;
			case 7: // 本月流水
				if (sw) {
					EventTracker6.logClickEvent("本月流水_视图_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("本月流水_视图_关闭筛选工具条");
				}
				break;

			case 8: // 本周流水
				if (sw) {
					EventTracker6.logClickEvent("本周流水_视图_打开筛选工具条");
				} else {
					EventTracker6.logClickEvent("本周流水_视图_关闭筛选工具条");
				}
				break;
		}
	}

	/**
	 * Unlike the filter and bottom trackers, codes 6 to 9 share one on/off event pair here. Codes
	 * 1 to 4 get per-screen events, and 5 logs nothing.
	 */
	public final void trackBudgetToggle() {
		boolean sw = mBudgetSriv.isChecked();
		switch (mTransFrom) {
			case 1:
				if (sw) {
					EventTracker6.logClickEvent("账户详情页_更多_视图_打开预算工具条");
				} else {
					EventTracker6.logClickEvent("账户详情页_更多_视图_关闭预算工具条");
				}
				break;
			case 2:
				if (sw) {
					EventTracker6.logClickEvent("分类详情页_设置_打开预算工具条");
				} else {
					EventTracker6.logClickEvent("分类详情页_设置_关闭预算工具条");
				}
				break;
			case 3:
				if (sw) {
					EventTracker6.logClickEvent("项目详情页_设置_打开预算工具条");
				} else {
					EventTracker6.logClickEvent("项目详情页_设置_关闭预算工具条");
				}
				break;
			case 4:
				if (sw) {
					EventTracker6.logClickEvent("成员详情页_设置_打开预算工具条");
				} else {
					EventTracker6.logClickEvent("成员详情页_设置_关闭预算工具条");
				}
				break;
			case 6: // 本年流水
			case 7: // 本月流水
			case 8: // 本周流水
			case 9:
				if (sw) {
					EventTracker6.logClickEvent("视图_开启目标");
				} else {
					EventTracker6.logClickEvent("视图_关闭目标");
				}
				break;
		}
	}

	/**
	 * Uses the same code coverage as trackFilterToggle: codes 1 to 4 and 6 to 8 each have their
	 * own pair, and all other codes log nothing.
	 */
	public final void trackBottomToolbarToggle() {
		boolean sw = mBottomToolbarSriv.isChecked();
		switch (mTransFrom) {
			case 1:
				if (sw) {
					EventTracker6.logClickEvent("账户详情页_更多_视图_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("账户详情页_更多_视图_关闭底部工具条");
				}
				break;
			case 2:
				if (sw) {
					EventTracker6.logClickEvent("分类详情页_设置_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("分类详情页_设置_关闭底部工具条");
				}
				break;
			case 3:
				if (sw) {
					EventTracker6.logClickEvent("项目详情页_设置_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("项目详情页_设置_关闭底部工具条");
				}
				break;
			case 4:
				if (sw) {
					EventTracker6.logClickEvent("成员详情页_设置_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("成员详情页_设置_关闭底部工具条");
				}
				break;
			case 6: // 本年流水
				if (sw) {
					EventTracker6.logClickEvent("流水详情页_视图_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("流水详情页_视图_关闭底部工具条");
				}
				break;
			case 7: // 本月流水
				if (sw) {
					EventTracker6.logClickEvent("本月流水_视图_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("本月流水_视图_关闭底部工具条");
				}
				break;

			case 8: // 本周流水
				if (sw) {
					EventTracker6.logClickEvent("本周流水_视图_打开底部工具条");
				} else {
					EventTracker6.logClickEvent("本周流水_视图_关闭底部工具条");
				}
				break;
		}
	}

	/**
	 * Fires one fixed event for each code from 1 to 8, whether or not standard mode was already
	 * selected. Code 9 and unknown codes log nothing.
	 */
	public final void trackStandardViewMode() {
		switch (mTransFrom) {
			case 1: // 账户详情
				EventTracker6.logClickEvent("账户详情页_视图_标准模式");
				break;
			case 2: // 分类详情页
				EventTracker6.logClickEvent("分类详情页_视图_标准模式");
				break;
			case 3: // 项目详情页
				EventTracker6.logClickEvent("项目详情页_视图_标准模式");
				break;
			case 4: // 成员详情页
				EventTracker6.logClickEvent("成员详情页_视图_标准模式");
				break;
			case 5: // 商家详情页
				EventTracker6.logClickEvent("商家详情页_视图_标准模式");
				break;
			case 6: // 本年流水
				EventTracker6.logClickEvent("本年流水_视图_标准模式");
				break;
			case 7: // 本月流水
				EventTracker6.logClickEvent("本月流水_视图_标准模式");
				break;
			case 8: // 本周流水
				EventTracker6.logClickEvent("本周流水_视图_标准模式");
				break;
		}
	}

	/**
	 * Matches trackStandardViewMode for complete mode, with the same code coverage.
	 */
	public final void trackCompleteViewMode() {
		switch (mTransFrom) {
			case 1: // 账户详情
				EventTracker6.logClickEvent("账户详情页_视图_完整模式");
				break;
			case 2: // 分类详情页
				EventTracker6.logClickEvent("分类详情页_视图_完整模式");
				break;
			case 3: // 项目详情页
				EventTracker6.logClickEvent("项目详情页_视图_完整模式");
				break;
			case 4: // 成员详情页
				EventTracker6.logClickEvent("成员详情页_视图_完整模式");
				break;
			case 5: // 商家详情页
				EventTracker6.logClickEvent("商家详情页_视图_完整模式");
				break;
			case 6: // 本年流水
				EventTracker6.logClickEvent("本年流水_视图_完整模式");
				break;
			case 7: // 本月流水
				EventTracker6.logClickEvent("本月流水_视图_完整模式");
				break;
			case 8: // 本周流水
				EventTracker6.logClickEvent("本周流水_视图_完整模式");
				break;
		}
	}
}
