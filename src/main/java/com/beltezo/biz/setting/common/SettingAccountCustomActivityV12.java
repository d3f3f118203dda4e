package com.beltezo.biz.setting.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.accountbook.theme.ThemeSelectActivityV12;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import com.beltezo.biz.report.activity.ReportSettingActivityV12;
import com.beltezo.biz.setting.SettingAddTransDefaultSetActivity;
import com.beltezo.biz.setting.SettingAddTransKeyboardActivity;
import com.beltezo.biz.setting.SettingAddTransLabel;
import com.beltezo.biz.setting.SettingAddTransTabType;
import com.beltezo.biz.setting.SettingCurrencyRateActivity;
import com.beltezo.biz.setting.SettingCustomToolbarActivityV12;
import com.beltezo.biz.setting.SettingTransUIUserDefinedActivityV12;
import com.beltezo.biz.setting.activity.SettingTimeActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.cloud.ui.currencycode.activity.CloudCurrencyInfoActivity;
import com.beltezo.databinding.ActivityV12SettingAccountCustomBinding;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AccountBookThemeManager;
import unnamed.AccountBookUtils;
import unnamed.CurrencyVo;
import unnamed.DefaultOpenPageTitle;
import unnamed.EventTracker;
import unnamed.EventTracker2;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;

/**
 * The local book's custom page (route /main/account_book_custom_V12): the book's name, its home
 * settings (theme, top board, home page, bottom navigation) and its bookkeeping settings. Each row
 * opens the same screen its row opens on the main and add-trans setting pages; the name is saved
 * on leaving.
 */
public class SettingAccountCustomActivityV12 extends BaseToolBarActivity {

    /** Request code for the top-board editor, matched in onActivityResult. */
    private static final int CODE_TOP_BOARD = 1;
    /** Request code for the default open page, matched in onActivityResult. */
    private static final int CODE_OPEN_PAGE = 2;

    private ActivityV12SettingAccountCustomBinding binding;
    private AccountBookVo accountBookVo;
    private MainTopBoardTemplateVo topBoardTemplateVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityV12SettingAccountCustomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        accountBookVo = getIntent().getParcelableExtra("accountBookVo");
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }
        if (accountBookVo == null) {
            finish();
            return;
        }

        setBackTitle2("账本自定义");
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        binding.accountBookNameText.setText(accountBookVo.getAccountBookName());
        binding.homeSettingSc.setTitle("首页设置");
        binding.basicSettingSc.setTitle("记账设置");

        setTitleRes(binding.accountBookTheme, R.string.theme_list_title);
        setTitleRes(binding.topBoard, R.string.account_book_basic_setting_fragment_layout_main_top_board_title_tv_text);
        setTitleRes(binding.bottomNavigation, R.string.setting_toolbar_res_id_1);
        setTitleRes(binding.addTrans, R.string.mymoney_common_res_id_89);
        setTitleRes(binding.addTransTab, com.beltezo.cloud.R.string.trans_common_res_tab_type);
        setTitleRes(binding.addTransLabel, com.beltezo.cloud.R.string.trans_common_res_label);
        setTitleRes(binding.addTransKeyboardType, com.beltezo.cloud.R.string.trans_common_res_keyboard);
        setTitleRes(binding.transShow, R.string.SettingTransUIUserDefinedActivity_res_id_0);
        setTitleRes(binding.accountBookOpenPage, R.string.mymoney_common_res_id_453);
        setTitleRes(binding.currencyRate, R.string.mymoney_common_res_id_456);
        setTitleRes(binding.calTime, com.beltezo.trans.R.string.SettingTimeActivity_res_id_0);
        setTitleRes(binding.reportSetting, com.beltezo.trans.R.string.ReportSettingActivity_res_id_0);
        binding.mainSetting.setPrimaryTitle(null, "首页设置", null, null, null, null);
        binding.mainSetting.refreshViews();

        topBoardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(accountBookVo);
        updateTopBoardView();
        refreshOpenPageCell();
    }

    private void setTitleRes(GenericTextCell cell, int res) {
        cell.setPrimaryTitle(res, null, null, null, null, null);
        cell.refreshViews();
    }

    private void bindClickListeners() {
        binding.writeIcon.setOnClickListener(v -> binding.accountBookNameText.requestFocus());

        binding.accountBookTheme.setOnClickListener(v -> {
            EventTracker2.track("账本设置页_主题");
            Intent intent = new Intent(this, ThemeSelectActivityV12.class);
            intent.putExtra("themeVo", AccountBookThemeManager.getInstance().getThemeForBook(accountBookVo));
            intent.putExtra("isFromEdit", true);
            startActivity(intent);
        });
        binding.topBoard.setOnClickListener(v -> openTopBoardEditor());
        binding.topBoardContentLayout.setOnClickListener(v -> openTopBoardEditor());
        binding.mainSetting.setOnClickListener(v ->
                MRouter.get().build("/setting/main_page_setting").navigation(this));
        binding.bottomNavigation.setOnClickListener(v -> {
            EventTracker2.track("账本自定义页_首页导航");
            launch2(SettingCustomToolbarActivityV12.class);
        });

        binding.addTrans.setOnClickListener(v -> {
            EventTracker.trackClick("账本自定义页_记一笔");
            launch2(SettingAddTransDefaultSetActivity.class);
        });
        binding.addTransTab.setOnClickListener(v -> launch2(SettingAddTransTabType.class));
        binding.addTransLabel.setOnClickListener(v -> launch2(SettingAddTransLabel.class));
        binding.addTransKeyboardType.setOnClickListener(v -> launch2(SettingAddTransKeyboardActivity.class));
        binding.transShow.setOnClickListener(v -> launch2(SettingTransUIUserDefinedActivityV12.class));

        binding.accountBookOpenPage.setOnClickListener(v ->
                startActivityForResult(new Intent(this, SettingDefaultOpenActivity.class), CODE_OPEN_PAGE));
        binding.currencyRate.setOnClickListener(v -> {
            if (AccountBookUtils.isCurrentBookFlag()) {
                launch2(CloudCurrencyInfoActivity.class);
            } else {
                launch2(SettingCurrencyRateActivity.class);
            }
        });
        binding.calTime.setOnClickListener(v -> launch2(SettingTimeActivity.class));
        binding.reportSetting.setOnClickListener(v -> launch2(ReportSettingActivityV12.class));
    }

    private void openTopBoardEditor() {
        EventTracker2.track("账本设置页_上面板");
        MRouter.get().build("/main/edit_main_top_board_V12").navigation(this, CODE_TOP_BOARD);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshThemeCell();
        refreshCurrencyCell();
        refreshKeyboardCell();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CODE_TOP_BOARD) {
            MainTopBoardTemplateVo templateVo = data == null ? null : data.getParcelableExtra("templateVo");
            if (templateVo != null && !templateVo.equals(topBoardTemplateVo)) {
                topBoardTemplateVo = templateVo;
                binding.mainTopBoardLayout.setTemplateId(null);
                updateTopBoardView();
            }
        } else if (requestCode == CODE_OPEN_PAGE) {
            refreshOpenPageCell();
        }
    }

    @Override
    public void onBackPressed() {
        saveBookName();
        super.onBackPressed();
    }

    /** Writes the edited name into the book; an empty or unchanged name writes nothing. */
    private void saveBookName() {
        if (accountBookVo == null) {
            return;
        }
        CharSequence text = binding.accountBookNameText.getText();
        String newName = text == null ? "" : text.toString().trim();
        if (TextUtils.isEmpty(newName) || newName.equals(accountBookVo.getAccountBookName())) {
            return;
        }
        try {
            accountBookVo.setAccountBookName(newName);
            MyMoneyAccountBookManager.getInstance().updateAccountBook(accountBookVo);
            setResult(Activity.RESULT_OK);
        } catch (AccountBookException e) {
            ToastUtils.show(e.getMessage());
        }
    }

    private void updateTopBoardView() {
        // With no template, the preview keeps whatever it already shows.
        if (topBoardTemplateVo == null) {
            return;
        }
        binding.mainTopBoardBackground.applyTemplateVo(topBoardTemplateVo);
        binding.mainTopBoardLayout.updateTemplate(topBoardTemplateVo);
    }

    private void refreshThemeCell() {
        ThemeVo themeVo = AccountBookThemeManager.getInstance().getThemeForBook(accountBookVo);
        binding.accountBookTheme.setSubText2(null, themeVo == null ? null : themeVo.getName(), null, null, null, null, null, null);
        binding.accountBookTheme.refreshViews();
    }

    private void refreshOpenPageCell() {
        binding.accountBookOpenPage.setSubText2(null, DefaultOpenPageTitle.getDefaultOpenTitle(), null, null, null, null, null, null);
        binding.accountBookOpenPage.refreshViews();
    }

    /** The currency cell shows "name(code)", or the fallback string when the code has no row. */
    private void refreshCurrencyCell() {
        String code = ServiceRegistry.getDefault().getSettingService().getBookName();
        CurrencyVo currency = ServiceRegistry.getDefault().getCurrencyCodeService().findByCode(code);
        String text = currency == null
                ? getString(R.string.SettingAccountCustomActivity_res_id_23)
                : currency.getName() + "(" + currency.getCode() + ")";
        binding.currencyRate.setSubText2(null, text, null, null, null, null, null, null);
        binding.currencyRate.refreshViews();
    }

    private void refreshKeyboardCell() {
        // Keyboard type 0 shows the standard label; any other value shows the magic label.
        int res = AccountBookPreferences.getDefault().getAddTransactionKeyboardType() == 0
                ? com.beltezo.cloud.R.string.trans_common_res_keyboard_standard
                : com.beltezo.cloud.R.string.trans_common_res_keyboard_magic;
        binding.addTransKeyboardType.setSubText2(res, null, null, null, null, null, null, null);
        binding.addTransKeyboardType.refreshViews();
    }
}
