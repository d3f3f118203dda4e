/*
 * Hosts the screen for adding or editing a transaction template. In create mode (state 1) it
 * builds three template pages, of types 0, 1 and 3, behind a tab row and a ViewPager; in edit mode
 * (state 2) it builds a single page and hides the tabs. One lazily inflated digit keypad is shared
 * by all pages, and amountView tracks the current page's cost view. Page changes, focus callbacks
 * and keypad results keep that pointer and its text in step. Pages call back through
 * OnPanelListener and OnEditListener to open or close the keypad, switch the save buttons and
 * trigger saving. A global-layout listener clears memo focus when the soft keyboard closes, and
 * onDestroy removes it.
 */
package com.beltezo.biz.addtrans.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.fragment.NewEditTransTemplateFragmentV12;
import com.beltezo.trans.R;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookPreferences;
import unnamed.AnimationEndListener;
import unnamed.ContextDimensionsKt;
import unnamed.DigitInputCallbacks;
import unnamed.ToastParams;

/**
 * 添加/编辑交易模板（V12）。
 *
 * <p>该页面负责：
 * 1) 搭建“支出/收入/转账”三类模板的 Tab + ViewPager（通过 TemplatePagerAdapter 管理 Fragment）；
 * 2) 统一管理“金额输入区（金额显示 + 数字键盘面板）”的交互状态（开关、动画、与当前页面同步）；
 * 3) 根据当前页面 type 更新 Tab 的选中态与指示器动画；
 * 4) 处理保存按钮（切换保存按钮/日历按钮）。</p>
 */
public class NewEditTransTemplateActivityV12 extends BaseToolBarActivity implements NewEditTransTemplateFragmentV12.OnPanelListener, NewEditTransTemplateFragmentV12.OnEditListener {
    
    /**
     * Pages in ViewPager order: three in create mode, one in edit mode. An index in this list is
     * also the tab index and the keypad tab index.
     */
    private List<NewEditTransTemplateFragmentV12> fragments;
    /**
     * Time the soft keyboard was first seen open, or -1 while it is closed. Only the change back
     * to -1 clears memo focus.
     */
    private long keyboardShowTime = -1;
    private NewEditTransTemplateFragmentV12 currentFragment;
    /**
     * Index of the selected page. It is set by onPageSelected, which also fires when
     * setupFragments selects the starting page.
     */
    private int currentPosition = 0;
    private long templateId;
    /**
     * 1 creates a template with tabs; 2 edits an existing one. readIntentExtras forces 2 whenever
     * the id extra is nonzero.
     */
    private int state = 1;
    /**
     * Requested starting page type. Types 0, 1 and 3 map to pages 0, 1 and 2; any other value
     * leaves page 0.
     */
    private int templateType = 0;
    private String categoryName;

    /**
     * Amount text held when another cost view gained focus. updateAmountForPage writes it to the
     * new page while restoreAmount is false.
     */
    private String savedAmount = "0.00";
    /**
     * True when the next page switch should carry the current amount text across. A focus gain
     * clears it, and it returns to true once used.
     */
    private boolean restoreAmount = true;
    private ViewPager viewPager2;

    private FrameLayout tabContainer;
    private TextView payoutTab;
    private TextView incomeTab;
    private TextView transferTab;
    private View tabIndicator;
    private TextView amountView;
    private NewDigitInputPanelV12 digitPanel;
    private LinearLayout panelContainer;
    private FrameLayout digitPanelFrame;
    private Animation slideUpAnimation;
    /**
     * Whether the keypad frame is visible; it stops repeated show or hide calls from running
     * twice.
     */
    private boolean digitPanelShown;
    private View tabOkButton;
    private LinearLayout saveLayout;
    private Button saveButton;
    private Button saveButton1;
    private Button saveCalendarButton;
    /**
     * Page index the tab indicator was last moved to, used as the start point of the next slide.
     */
    private int indicatorOffset = 0;
    /**
     * Makes shouldInterceptCost one-shot: once a request has been accepted, every later request is
     * refused.
     */
    private boolean focusHandled = false;
    /**
     * Only the page at this index may take the first cost focus. It is 0 and is not reassigned in
     * this class.
     */
    private int initialFocusIndex = 0;
    // 监听软键盘显隐：键盘收起时清除当前页面的备注焦点
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View decorView;
    
    /**
     * ViewPager 适配器：根据 position 返回 fragments 列表中的 Fragment。
     */
    public final class TemplatePagerAdapter extends FragmentStatePagerAdapter {
        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instances instead of new ones, so the pager shows the same
            // objects that currentFragment and the callbacks use.
            return fragments.get(position);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because state decides both the redirect below and the page setup.
        this.readIntentExtras();
        int keyboardType = AccountBookPreferences.getDefault().getAddTransactionKeyboardType();
        // In create mode with keyboard type 1, the same intent and extras are forwarded to
        // AddTemplateMagicKeyboardActivity, and this screen closes before inflating any layout.
        if (keyboardType == 1 && state == 1) {
            startActivity(getIntent().setClass(this, AddTemplateMagicKeyboardActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.travel_edit_trans_template_activity_v12);
        this.getToolbar().setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface));
        this.getToolbar().setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C));
        // Order matters. Views must be found before listeners bind to them, and the page-change
        // listener must exist before setupFragments selects the starting page.
        this.findViews();
        this.bindListeners();
        this.setupFragments(savedInstanceState);
    }
    
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        state = intent.getIntExtra("state", 1);
        templateId = intent.getLongExtra("id", 0L);
        // A nonzero id means an existing template, so edit mode overrides the state extra. For
        // example, state=1 with id=42 gives state 2.
        if (templateId != 0) {
            state = 2;
        }
        templateType = intent.getIntExtra("templateType", 0);
        categoryName = intent.getStringExtra("categoryName");
    }
    
    /**
     * 绑定页面级交互：Tab 点击切页、ViewPager 页面变化监听、保存按钮，以及键盘显隐监听。
     */
    private void bindListeners() {
        payoutTab.setOnClickListener(this);
        incomeTab.setOnClickListener(this);
        transferTab.setOnClickListener(this);
        viewPager2.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentFragment and currentPosition are updated first so the helpers below read
                // the new page.
                currentFragment = fragments.get(position);
                currentPosition = position;
                updateTabColors();
                // Must run while amountView still points at the old page's cost view, so that
                // view's text can be carried over.
                updateAmountForPage(position);
                syncDigitPanelType(position);
                animateIndicator(position);
                notifyFragmentPanelState();
                // Recorded after animateIndicator, which needs the old offset as its start point.
                indicatorOffset = position;
                // Integer.MIN_VALUE from getFirstRepeatType hides the calendar save button; any
                // other value shows it.
                if (currentFragment.getFirstRepeatType() == Integer.MIN_VALUE) {
                    setTimeEnabled(false);
                } else {
                    setTimeEnabled(true);
                }
            }
        });
        saveButton.setOnClickListener(this);
        saveButton1.setOnClickListener(this);
        saveCalendarButton.setOnClickListener(this);
        registerKeyboardListener();
    }
    
    private void findViews() {
        tabContainer = findViewById(R.id.tab_container_fl);
        payoutTab = findViewById(R.id.tab_payout_tv);
        incomeTab = findViewById(R.id.tab_income_tv);
        transferTab = findViewById(R.id.tab_transfer_tv);
        tabIndicator = findViewById(R.id.tab_indicator_v);
        panelContainer = findViewById(R.id.panel_wheel_view_container_ly);
        viewPager2 = findViewById(R.id.template_pager);
        saveLayout = findViewById(R.id.save_ly);
        saveButton = findViewById(R.id.save_btn);
        saveButton1 = findViewById(R.id.save_btn1);
        saveCalendarButton = findViewById(R.id.save_calendar_btn);
    }
    
    private void setupFragments(Bundle savedInstanceState) {
        // One animation object serves every showDigitPanel call, and digitPanel.onPanelHidden runs
        // when it finishes.
        slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideUpAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                digitPanel.onPanelHidden();
            }
        });
        if (state == 1) {
            Bundle expenseBundle = new Bundle();
            expenseBundle.putLong("id", templateId);
            expenseBundle.putInt("templateType", 0);
            expenseBundle.putInt("state", 1);
            expenseBundle.putString("categoryName", categoryName);
            // After recreation, the fragment manager returns the instance saved under this key by
            // onSaveInstanceState. A new fragment with arguments is built only when none was
            // saved.
            NewEditTransTemplateFragmentV12 expenseFragment = savedInstanceState != null ?
                    (NewEditTransTemplateFragmentV12) getSupportFragmentManager().getFragment(savedInstanceState, "V12NewEditTransTemplateActivity_Fragment0")
                    : null;
            if (expenseFragment == null) {
                expenseFragment = new NewEditTransTemplateFragmentV12();
                expenseFragment.setArguments(expenseBundle);
            }

            Bundle incomeBundle = new Bundle();
            incomeBundle.putLong("id", templateId);
            incomeBundle.putInt("templateType", 1);
            incomeBundle.putInt("state", 1);
            incomeBundle.putString("categoryName", categoryName);
            NewEditTransTemplateFragmentV12 incomeFragment = savedInstanceState != null ?
                    (NewEditTransTemplateFragmentV12) getSupportFragmentManager().getFragment(savedInstanceState, "V12NewEditTransTemplateActivity_Fragment1")
                    : null;
            if (incomeFragment == null) {
                incomeFragment = new NewEditTransTemplateFragmentV12();
                incomeFragment.setArguments(incomeBundle);
            }

            Bundle transferBundle = new Bundle();
            transferBundle.putLong("id", templateId);
            // The third page uses type 3, not 2. updateTabColors and the templateType mapping rely
            // on this.
            transferBundle.putInt("templateType", 3);
            transferBundle.putInt("state", 1);
            transferBundle.putString("categoryName", categoryName);
            NewEditTransTemplateFragmentV12 transferFragment = savedInstanceState != null ?
                    (NewEditTransTemplateFragmentV12) getSupportFragmentManager().getFragment(savedInstanceState, "V12NewEditTransTemplateActivity_Fragment2")
                    : null;
            if (transferFragment == null) {
                transferFragment = new NewEditTransTemplateFragmentV12();
                transferFragment.setArguments(transferBundle);
            }

            fragments = new ArrayList<>();
            fragments.add(expenseFragment);
            fragments.add(incomeFragment);
            fragments.add(transferFragment);

            // The indicator is a third of the short screen side minus dimensionToPx(activity, 36).
            // For example, 1080 and 108 give 972 / 3 = 324 px.
            int screenWidth = ContextDimensionsKt.getScreenShortSide(activity) - ContextDimensionsKt.dimensionToPx(activity, 36.0f);
            int indicatorWidth = screenWidth / 3;
            FrameLayout.LayoutParams lineLp = (FrameLayout.LayoutParams) tabIndicator.getLayoutParams();
            lineLp.width = indicatorWidth;
            tabIndicator.setLayoutParams(lineLp);
            viewPager2.setAdapter(new TemplatePagerAdapter(getSupportFragmentManager()));
            // A limit of size - 1 keeps every page alive, so switching never recreates a page or
            // its cost view. With a single page the limit is 0, which ViewPager raises to its
            // minimum of 1.
            viewPager2.setOffscreenPageLimit(fragments.size() - 1);
            //适配打开此页面的入口
            int positionToSet = 0;
            if (templateType == 0) {
                viewPager2.setCurrentItem(0);
                positionToSet = 0;
            } else if (templateType == 1){
                viewPager2.setCurrentItem(1);
                positionToSet = 1;
            } else if (templateType == 3) {
                viewPager2.setCurrentItem(2);
                positionToSet = 2;
            }
            // Set here so currentFragment is valid even if no page-change callback has run.
            currentFragment = fragments.get(positionToSet);
        } else if (state == 2) {
            // With a single page there is nothing to switch, so the tab row is hidden. The saved
            // key ..._Fragment0 is reused for this page.
            tabContainer.setVisibility(View.GONE);
            NewEditTransTemplateFragmentV12 editFragment = savedInstanceState != null ?
                    (NewEditTransTemplateFragmentV12) getSupportFragmentManager().getFragment(savedInstanceState, "V12NewEditTransTemplateActivity_Fragment0")
                    : null;
            if (editFragment == null) {
                // The edit bundle carries no templateType; the page takes its type from the stored
                // template's id.
                Bundle bundle = new Bundle();
                bundle.putLong("id", templateId);
                bundle.putInt("state", 2);
                bundle.putString("categoryName", categoryName);
                editFragment = new NewEditTransTemplateFragmentV12();
                editFragment.setArguments(bundle);
            }
            fragments = new ArrayList<>();
            fragments.add(editFragment);
            viewPager2.setAdapter(new TemplatePagerAdapter(getSupportFragmentManager()));
            viewPager2.setOffscreenPageLimit(fragments.size() - 1);
            currentFragment = fragments.get(0);
        }
        // Reads fragments.get(currentPosition), so it needs fragments to be built already.
        updateTabColors();
        if (currentFragment.getFirstRepeatType() == Integer.MIN_VALUE) {
            setTimeEnabled(false);
        } else {
            setTimeEnabled(true);
        }
    }
    
    /**
     * Repoints the shared keypad at a cost view and, once the keypad exists, loads that view's
     * text into it.
     */
    private void setAmountView(TextView view) {
        amountView = view;
        if (amountView != null && digitPanel != null) {
            digitPanel.restoreInput(amountView.getText().toString(), true, true);
        }
    }
    
    /**
     * 更新 Tab 的选中态：仅改变文字颜色（不负责指示器平移动画）。
     */
    private void updateTabColors() {
        // Colours follow the page's own type, not its index. Type 1 highlights income, 3
        // highlights transfer, and 0 or any other value highlights payout.
        int type = this.fragments.get(currentPosition).getType();
        switch(type) {
            case 0:
            default:
                payoutTab.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
                incomeTab.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
                transferTab.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
                break;
            case 1:
                payoutTab.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
                incomeTab.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
                transferTab.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
                break;
            case 3:
                payoutTab.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
                incomeTab.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
                transferTab.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        }
    }
    
    @Override
    public void onCustomMenuClick(ToastParams item) {
        // The toolbar menu item saves the current template without the timing option, the same as
        // the plain save button.
        setCurrentFragmentEnabled(false);
    }
    
    @Override
    public void onTextFocusChanged(BaseObserverFragment fragment, TextView costView, boolean hasFocus) {
        // Acts only when a different cost view reports. The old view's text is captured before
        // repointing. On focus gain that text goes into savedAmount and restoreAmount is cleared,
        // so the next page switch writes savedAmount. On focus loss the text is copied to the new
        // view unless restoreAmount had been cleared, and the flag returns to true.
        if (amountView != costView) {
            String amountText = amountView.getText().toString();
            setAmountView(costView);
            if (hasFocus) {
                restoreAmount = false;
                savedAmount = amountText;
            } else {
                if (restoreAmount) {
                    amountView.setText(amountText);
                }
                restoreAmount = true;
            }
        }
    }
    
    @Override
    public boolean shouldInterceptCost(BaseObserverFragment triggerFragment, TextView costView) {
        if (focusHandled) {
            return false;
        }
        // indexOf gives -1 for a fragment not in the list, which the >= 0 check rejects.
        int index = fragments.indexOf(triggerFragment);
        if (index >= 0 && index == initialFocusIndex) {
            setAmountView(costView);
            focusHandled = true;
            return true;
        }
        return false;
    }
    
    @Override
    public void onCostExpanded() {
        showDigitPanel();
    }
    
    @Override
    public void onCostCollapsed() {
        hideDigitPanel();
    }
    
    @Override
    public void setTimeEnabled(boolean enable) {
        // Two save bar layouts: the calendar button plus saveButton1 when the page has a repeat
        // type, or saveButton alone otherwise.
        if (enable) {
            saveCalendarButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            saveButton1.setVisibility(View.VISIBLE);
        } else {
            saveCalendarButton.setVisibility(View.GONE);
            saveButton1.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Asks the current page to save its template. isTiming is true only from the calendar save
     * button, and nothing happens while currentFragment is null.
     */
    private void setCurrentFragmentEnabled(boolean isTiming) {
        if (currentFragment != null) {
            currentFragment.trySaveTemplate(isTiming);
        }
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_btn || id == R.id.save_btn1) {
            setCurrentFragmentEnabled(false);
        } else if (id == R.id.tab_payout_tv) {
            this.viewPager2.setCurrentItem(0);
        } else if (id == R.id.tab_income_tv) {
            this.viewPager2.setCurrentItem(1);
        } else if (id == R.id.tab_transfer_tv) {
            this.viewPager2.setCurrentItem(2);
        } else if (id == R.id.save_calendar_btn) {
            setCurrentFragmentEnabled(true);
        }
    }

    @Override
    public void styleToolbar(@NonNull SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setToolbarType(0);
        // The title depends on the mode: state 1 shows the create title, anything else shows the
        // edit title.
        if (state == 1) {
            this.setBackTitle2(getString(R.string.trans_common_res_id_313));
        } else {
            this.setBackTitle2(getString(R.string.trans_common_res_id_353));
        }
        this.setMenuTitle(getString(R.string.trans_common_res_id_201));
        this.setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        toolbar.setRightMenuColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Turns off the base activity's state helper for this screen.
        this.getStateHelper().setEnabled(false);
    }
    
    @Override
    public void onPanelOpen() {
        // The save bar is hidden while a page's panel is open and shown again by onPanelHide.
        saveLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onPanelHide() {
        saveLayout.setVisibility(View.VISIBLE);
    }
    
    private void ensureDigitPanel() {
        // Inflated once, on first show, and kept. Later calls only reload the amount text and the
        // selected keypad tab.
        if (digitPanelFrame == null) {
            // attachToRoot is false so the frame can be added below with explicit MATCH_PARENT
            // params.
            FrameLayout wrapper = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.trans_digit_panel_v12, panelContainer, false);
            digitPanelFrame = wrapper;
            digitPanel = wrapper.findViewById(R.id.cost_digit_keypad);
            tabOkButton = wrapper.findViewById(R.id.tab_ok_btn);
            
            // 编辑模式时完全隐藏 TabLayout
            if (state == 2) {
                // Edit mode has only one page, so the keypad's type tabs would have nothing to
                // switch to.
                digitPanel.hideTabLayout();
            } else {
                digitPanel.showTabLayout();
            }
            
            digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
                @Override
                public void onTabChanged(RadioGroup group, int checkedId, int tabIndex) {
                    // Keypad tab indices map one-to-one onto pages, and other indices are ignored.
                    // The switch then goes through onPageSelected like a tab click.
                    switch (tabIndex) {
                        case 0:
                            viewPager2.setCurrentItem(0);
                            break;
                        case 1:
                            viewPager2.setCurrentItem(1);
                            break;
                        case 2:
                            viewPager2.setCurrentItem(2);
                            break;
                    }
                }

                @Override
                public void onResultChanged(@Nullable String result) {
                    // Live keypad results are written straight into whichever cost view amountView
                    // points at.
                    if (amountView != null) {
                        amountView.setText(result);
                    }
                }

                @Override
                public void onFinish(@Nullable String result) {
                    // Finishing input simulates a click on the current cost view.
                    amountView.performClick();
                }

                @Override public void showMessage(@androidx.annotation.Nullable CharSequence message) {}
                @Override public void onInputStarted() {
                    NewDigitInputPanelV12.DigitPanelListener.super.onInputStarted();
                }
                @Override public void onCalculatingChanged(boolean calculating) {}
                @Override public void onOperatorClicked(int keyId, @Nullable String operatorText) {
                    NewDigitInputPanelV12.DigitPanelListener.super.onOperatorClicked(keyId, operatorText);
                }
                @Override public void onKeyClicked(int keyId, @Nullable String keyText) {
                    NewDigitInputPanelV12.DigitPanelListener.super.onKeyClicked(keyId, keyText);
                }
            });
            // The OK button hides the keypad directly, without a callback from the page.
            tabOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDigitPanel();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            panelContainer.addView(digitPanelFrame, params);
        }
        // Each open reloads the current amount and selects the keypad tab for the current page,
        // since either may have changed while the keypad was hidden.
        if (amountView != null) {
            digitPanel.restoreInput(amountView.getText().toString(), false, false);
        }
        syncDigitPanelType(currentPosition);
    }

    private void showDigitPanel() {
        // Guarded so repeated expand callbacks don't restart the slide animation.
        if (!digitPanelShown) {
            ensureDigitPanel();
            digitPanelFrame.setVisibility(View.VISIBLE);
            digitPanelFrame.startAnimation(slideUpAnimation);
            digitPanelShown = true;
        }
    }

    private void hideDigitPanel() {
        // Nothing to do if the keypad is already hidden, was never created, or there is no current
        // page.
        if (!digitPanelShown || digitPanelFrame == null || currentFragment == null) {
            return;
        }
        // Hidden at once, with no exit animation. The current page's cost button selection and
        // panelOpen flag are cleared so the page also treats the keypad as closed.
        digitPanelFrame.setVisibility(View.GONE);
        View costButton = currentFragment.getCostButton();
        if (costButton != null) {
            costButton.setSelected(false);
        }
        digitPanelShown = false;
        currentFragment.panelOpen = false;
    }

    private void syncDigitPanelType(int position) {
        // Nothing to sync before the keypad exists; ensureDigitPanel repeats this call once it is
        // created.
        if (digitPanel == null) {
            return;
        }
        if (position == 0) {
            digitPanel.setTransTypeCheckedState(0);
        } else if (position == 1) {
            digitPanel.setTransTypeCheckedState(1);
        } else if (position == 2) {
            digitPanel.setTransTypeCheckedState(2);
        } else {
            // Positions outside 0 to 2 pass -1 to the keypad.
            digitPanel.setTransTypeCheckedState(-1);
        }
    }
    
    private void registerKeyboardListener() {
        decorView = getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as open when the visible frame is under 80% of the decor
                // height. For example, 1500 px visible of 2400 gives 0.625, so it is open.
                boolean isKeyboardShown = (double)(rect.bottom - rect.top) / (double)decorView.getHeight() < 0.8;
                if (isKeyboardShown) {
                    // Only the first open frame is stamped, so repeated layout passes while the
                    // keyboard is open don't restart the timing.
                    if (keyboardShowTime == -1) {
                        keyboardShowTime = System.currentTimeMillis();
                    }
                } else if (keyboardShowTime != -1){
                    // Runs once per close, on the first layout pass after the keyboard goes away.
                    keyboardShowTime = -1;
                    // This local shadows the field and reads the page by currentPosition.
                    NewEditTransTemplateFragmentV12 currentFragment = fragments.get(currentPosition);
                    if (currentFragment != null) {
                        currentFragment.clearMemoFocus();
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // layoutListener is null when onCreate redirected before bindListeners ran, and decorView
        // is then unset as well.
        if (layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onBeforeSave() {
        if (digitPanel != null) {
            // Calls getFinalOperationNum on the keypad before the page saves, but only if the
            // keypad was ever opened.
            digitPanel.getFinalOperationNum();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Keys ..._Fragment0 to ..._Fragment2 match the lookups in setupFragments. Edit
                // mode saves its single page under key 0.
                getSupportFragmentManager().putFragment(outState, "V12NewEditTransTemplateActivity_Fragment" + i, fragments.get(i));
            }
        }
    }

    /**
     * 把数字键盘的显示状态同步给当前页面。
     */
    private void notifyFragmentPanelState() {
        // A page selected during onCreate has no view yet, so there is nothing to sync.
        if (currentFragment != null && currentFragment.getView() != null) {
            currentFragment.setPanelVisible(digitPanelShown);
        }
    }
    
    private void animateIndicator(int position) {
        if (position == indicatorOffset) {
            return;
        }
        // RELATIVE_TO_SELF values are multiples of the indicator's own width, one third of the tab
        // row, so page n sits n widths right. For example, going from 0 to 2 slides two widths.
        // fillAfter keeps the indicator at the end point.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float)indicatorOffset, Animation.RELATIVE_TO_SELF, (float)position, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(250L);
        animation.setFillAfter(true);
        tabIndicator.startAnimation(animation);
    }

    /**
     * 切换页面时，把金额输入指向该页面的金额控件，并恢复金额文本。
     */
    private void updateAmountForPage(int position) {
        NewEditTransTemplateFragmentV12 fragment = fragments.get(position);
        if (fragment == null) {
            return;
        }
        // The first switch only points amountView at the new page's cost view; there is no text to
        // carry.
        if (amountView == null) {
            this.setAmountView(fragment.getCostButton());
            return;
        }
        // The previous page's amount is carried to the new page's cost view. For example, 12.50 on
        // page 0 appears on page 1 after the swipe, unless a focus gain left savedAmount to be
        // written instead.
        String temp = amountView.getText().toString();
        TextView v = fragment.getCostButton();
        this.setAmountView(v);
        if (restoreAmount) {
            amountView.setText(temp);
        } else {
            amountView.setText(savedAmount);
            restoreAmount = true;
        }
    }

}
