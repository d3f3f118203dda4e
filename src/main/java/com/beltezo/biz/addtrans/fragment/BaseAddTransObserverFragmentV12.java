/*
 * Runs the shared base of the add and edit transaction pages. It keeps the form rows (amount
 * button, member, corporation, project, trade time, memo and photos) and builds three two-level
 * wheel panels (member, corporation, project) plus a date picker. Each panel is built once, cached
 * and added to one shared wheel container. onActivityCreated sets things up in a fixed order: bind
 * views, then listeners, adapters and data, restore or default state, read the label config,
 * refresh the rows, and finally load panel data once the page is visible. Panel, keypad and memo
 * changes go out to a host PanelListener and, when present, to a view model whose LiveData also
 * feeds back into the cost button, detail text and memo. Subclasses supply the layout, data
 * loading, cost button selection and state handling through the abstract methods at the end.
 */
package com.beltezo.biz.addtrans.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import coil.request.ImageRequest;
import coil.size.Precision;

import com.beltezo.trans.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.addtrans.activity.CorpDataSearchActivityV12;
import com.beltezo.biz.addtrans.activity.EditTransActivityV12;
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.data.kv.AppKv;
import com.beltezo.helper.ImageHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.CorpProjectSelectWayVo;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.permissionx.PermissionScreenTips;
import com.ixterio.ui.tablayout.SuiTabLayout;
import com.ixterio.voicesdk.ui.RecognizerActivity;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AccountManager;
import unnamed.AddTransUriConsumer;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CameraCaptureHelper;
import unnamed.CollectionUtilsKt;
import unnamed.ConfigSource;
import unnamed.ContextDimensionsKt;
import unnamed.CorpProjectSelectWayAdapter;
import unnamed.NearbyCorporationAdapter;
import unnamed.CorporationDao;
import unnamed.DatePartsUtils;
import unnamed.CommonUtil;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.ExternalStorageUtil;
import unnamed.GuideEntranceCache;
import unnamed.ImageLoaderProvider;
import unnamed.ImagePicker;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.PhotoFileManager;
import unnamed.PickPhotoUtil;
import unnamed.ProjectAdapter;
import unnamed.ProjectDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import unnamed.ServiceRegistry;
import unnamed.PackageGate;
import unnamed.CropPaths;
import unnamed.StringArrayCallback;
import unnamed.TimeUtil;
import unnamed.ViewThemeHelper;
import unnamed.ToastUtils;
import unnamed.ViewAnimations2;
import unnamed.WidgetManager;

/**
 * Registered as the touch listener of the memo field and as the click listener of every row, close
 * icon, panel add link and dialog button wired in bindClickListeners and the create*Panel methods.
 * Being abstract, it leaves layout, data and cost-button handling to its subclasses.
 */
public abstract class BaseAddTransObserverFragmentV12 extends BaseAddTransTabFragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * Built on the first call to getDefaultDebtLabels and reused for the life of the fragment, so
     * the seven default strings are resolved only once.
     */
    public ArrayList<String> debtLabelCache;
    public List<ProjectVo> memberWheelItems;
    public LinearLayout addMemberLayout;
    /**
     * The debt label that matchDebtLabel last found in the memo. replaceDebtLabel and
     * updateMemoText both read it and then set it back to null, so a match is used at most once.
     */
    public String matchedLabel;
    /**
     * Each wheel keeps three lists. "All" and "Default" come from the data cache, and the
     * WheelItems list points at one of them: Default when the way index is 0, All otherwise. Wheel
     * positions index into WheelItems.
     */
    public List<ProjectVo> projectListAll;
    public TextView addMemberText;
    public List<ProjectVo> projectListDefault;
    public LinearLayout addCorpLayout;
    public List<ProjectVo> projectWheelItems;
    public TextView addCorpText;
    public ViewGroup bookHintLayout;
    public List<CorporationVo> corpListAll;
    public LinearLayout addProjectLayout;
    public Button firstBottomButton;
    public List<CorporationVo> corpListDefault;
    public TextView addProjectText;
    public Button secondBottomButton;
    public List<CorporationVo> corpWheelItems;
    public LinearLayout timeItemLayout;
    public Button thirdBottomButton;
    public List<CorpProjectSelectWayVo> selectWayList;
    public View timeItemView;
    /**
     * Set from the "is_cross_book" intent extra in setTransIntent. When it is true, bindViews
     * disables the memo field, so setTransIntent must run before onActivityCreated.
     */
    public boolean crossBookMode;
    public List<CorpProjectSelectWayVo> corpSelectWayList;
    public View closeTimeItemView;
    public FrameLayout panelLayout;
    public LinearLayout adTradeTimeLayout;
    public LinearLayout wheelContainer;
    public RelativeLayout panelControlLayout;
    public TextView adTradeTimeText;
    public LinearLayout extraPanelLayout;
    public LinearLayout tabLayout;
    public AddTransItemV12 timeAmountItem;
    public LinearLayout memberPanelLayout;
    public ImageView editIcon;
    public LinearLayout memoLayout;
    public LinearLayout corpPanelLayout;
    public ImageView searchIcon;
    public TextView memoTitleText;
    public LinearLayout projectPanelLayout;
    public ImageView panelDividerView;
    public EditText memoEdit;
    public WheelDatePickerV12 datePicker;
    public Button tabOkButton;
    public ImageView voiceInput;
    public WheelViewV12 memberSubWheel;
    public FrameLayout hookLayout;
    /**
     * viewCreated and userVisible gate maybeLoadPanel in new-transaction mode. panelDataLoaded
     * keeps that mode from loading the panel data more than once.
     */
    public boolean viewCreated;
    public WheelViewV12 memberMainWheel;
    public View hookRedDot;
    public boolean userVisible;
    public LinearLayout memberPanelAddLayout;
    public SuiTabLayout dateTabLayout;
    public boolean panelDataLoaded;
    public TextView memberPanelAddText;
    /**
     * True from an ACTION_UP on the memo until the memo gains focus. While it is set,
     * restoreScroll leaves the scroll position alone, because the memo focus handler moves the
     * scroll itself.
     */
    public boolean memoTouched;
    public WheelViewV12 corpSubWheel;
    public boolean pageResumed;
    public WheelViewV12 corpMainWheel;
    /**
     * The selected*Index fields hold sub-wheel positions, and the selected*WayIndex fields hold
     * main-wheel positions in the select-way lists.
     */
    public int selectedCorpIndex;
    public LinearLayout corpPanelAddLayout;
    public int selectedCorpWayIndex;
    public TextView corpPanelAddText;
    public int selectedProjectIndex;
    public WheelViewV12 projectSubWheel;
    public int selectedProjectWayIndex;
    public WheelViewV12 projectMainWheel;
    public int selectedMemberIndex;
    public double costAmount;
    public int selectedMemberWayIndex;
    public ProjectVo selectedMember;
    /**
     * The id of the cost button now in use. resetCostButton, setCostPanelShown and the visibility
     * observer set it and lastCostButtonId back to the main cost button id.
     */
    public int costButtonId;
    public CorporationVo selectedCorp;
    public int lastCostButtonId;
    public ProjectVo selectedProject;
    public Resources resources;
    /**
     * Trade time in epoch milliseconds. The date picker writes it through
     * DatePartsUtils.combineFields, and the time rows format it as a long or short date depending
     * on the time-enabled preference.
     */
    public long tradeTimeMillis;
    public LayoutInflater layoutInflater;
    public InputMethodManager inputMethodManager;
    public String memoContent;
    public ConditionVariable conditionVariable;
    /**
     * Height of the open panel in pixels. showPanel measures it the first time and falls back to
     * 240 dimension units while layout has not happened yet. scrollToView does nothing while it is
     * 0.
     */
    public int panelHeight;
    /**
     * Negative scroll distance saved by scrollToView when a row would sit under the panel.
     * restoreScroll scrolls back by it and clears it to 0.
     */
    public int scrollOffset;
    public LinearLayout projectPanelAddLayout;
    public Animation slideUpAnimation;
    public PanelListener panelListener;
    public TextView projectPanelAddText;
    public ScrollView contentScroll;
    public AddTransDataCache dataCache;
    public Button pickPhotoButton;
    public View scrollBottomView;
    /**
     * The root view from the first onCreateView. It is kept and handed back on later calls, so the
     * bound views and fields stay valid when the view is rebuilt.
     */
    public View cachedRootView;
    public RelativeLayout photoPreviewLayout;
    public View costLineView;
    public ImageView photoPreviewImage;
    public CostButton costButton;
    public ImageView photoBackgroundImage;
    public TextView costDetailText;
    public TextView photoCountText;
    public CostButton secondCostButton;
    public ConfigSource kvStore;
    public BottomSheetDialog photoDialog;
    public CostButton thirdCostButton;
    public FrameLayout memberItemLayout;
    /**
     * Temporary file passed to the camera capture. The request-code-1 result adds its absolute
     * path to photoPaths.
     */
    public File cameraPhotoFile;
    public AddTransItemV12 memberItemView;
    public ProjectAdapter memberAdapter;
    public View closeMemberItemView;
    public ProjectAdapter projectAdapter;
    public FrameLayout corpItemLayout;
    public NearbyCorporationAdapter nearbyCorpAdapter;
    public AddTransItemV12 corpItemView;
    public CorpProjectSelectWayAdapter selectWayAdapter;
    public View closeCorpItemView;
    public CorpProjectSelectWayAdapter corpSelectWayAdapter;
    public FrameLayout projectItemLayout;
    public List<ProjectVo> memberListAll;
    public AddTransItemV12 projectItemView;
    public List<ProjectVo> memberListDefault;
    public View closeProjectItemView;
    /**
     * 1 means new-transaction mode and 2 means edit mode. isNewTransMode and isEditMode test these
     * exact values, and resetPanelMode returns to 1.
     */
    public int panelMode = 1;
    /**
     * Set only when the listener's handleCostAction returns true. In new-transaction mode,
     * onActivityCreated then posts resetCostButton.
     */
    public boolean costActionPending = false;
    /**
     * Built wheel panels keyed by fixed ints: 4 is the date picker, 5 the project panel, 6 the
     * corporation panel and 7 the member panel. The 10 is only an initial capacity.
     */
    public SparseArray<View> panelViewCache = new SparseArray<>(10);
    /**
     * Local file paths or image URL strings, in display order. Index 0 is used as the thumbnail,
     * and the gallery limit is worked out as 9 minus its size.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Set when a corporation is built from a nearby-corporation name. Any rebuild of the
     * corporation sub wheel clears it again.
     */
    public boolean nearbyCorpPicked = false;
    /**
     * Whether a panel or the cost keypad is open. While it is true, handleKeyCode turns Back into
     * a tap on the OK button.
     */
    public boolean panelVisible = false;
    /**
     * One layout-params object shared by every panel added to wheelContainer, so each panel fills
     * the container.
     */
    public LinearLayout.LayoutParams wheelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Icon flags start as true and are overwritten only by the show_icon values that
     * loadShowIconConfig reads from the asset settings.
     */
    public boolean categoryIconShown = true;
    public boolean accountIconShown = true;
    public boolean projectIconShown = true;
    public boolean memberIconShown = true;
    public boolean corpIconShown = true;
    public TransactionVo transaction = new TransactionVo();
    public String lastMemoText = "";
    /**
     * True when onCreateView handed back the cached root. onActivityCreated then returns early, so
     * views are not bound twice and listeners are not added twice.
     */
    public boolean viewRecreated = false;
    /**
     * When false, the trim methods drop the first select way if its id is 0. Main-wheel position p
     * is then passed on as way p + 1 so that way numbers stay the same. When true, each panel
     * opening forces way 1.
     */
    public boolean includeFirstItem = true;
    /**
     * The memo line the caret was on at the last check. The TextWatcher compares against it to
     * scroll by whole lines as the memo grows.
     */
    public int memoLineCount = 0;
    /**
     * Label modes come from the label config. For member, corporation and project, mode 1 shows
     * the row even when nothing is chosen, and any other value shows the add link. For date, mode
     * 1 shows the time row and other values show the short-date text.
     */
    public int dateLabelMode = 0;
    public int accountLabelMode = 1;
    public int memberLabelMode = 0;
    public int corpLabelMode = 0;
    public int projectLabelMode = 0;
    /**
     * Label values come from the account book's internal config as strings. A value of "0" hides
     * both the row and its add link, whatever the mode says.
     */
    public String dateLabelValue = "1";
    public String accountLabelValue = "1";
    public String memberLabelValue = "1";
    public String corpLabelValue = "1";
    public String projectLabelValue = "1";

    public static void addUriString(List list, Uri uri) {
        list.add(uri.toString());
    }

    /**
     * Tapping the hook logs one of two click extras, depending on whether the red dot is showing.
     * The first tap with the dot showing stores a flag, so the dot stays hidden on later views and
     * in setUserVisibleHint.
     */
    private void onHookClicked(View view) {
        if (hookRedDot.getVisibility() == View.VISIBLE) {
            EventTracker6.logClickWithExtra("\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875_\u66f4\u591a\u6837\u5f0f",
                    "{\"content\": \"\u6709\u7ea2\u70b9\"}");
            AppKv.INSTANCE.setShowedAddTransWheelPanelUpgradeBookHookRedDot(true);
            hookRedDot.setVisibility(View.GONE);
        } else {
            EventTracker6.logClickWithExtra("\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875_\u66f4\u591a\u6837\u5f0f",
                    "{\"content\": \"\u65e0\u7ea2\u70b9\"}");
        }
        // hostActivity can be null once the fragment is detached. In that case the click is only
        // logged and no page opens.
        if (hostActivity != null) {
            WidgetManager.getFinanceApi().startFinanceMarketActivity(hostActivity,
                    "https://books.example/book-detail/index.html?isCloud=true&env=prod&id=784432120096432129&type=0");
        }
    }

    public static void addUri(List list, Uri uri) {
        addUriString(list, uri);
    }

    public static int getMemoLineCount(BaseAddTransObserverFragmentV12 fragment) {
        return fragment.memoLineCount;
    }

    public static void setMemoLineCount(BaseAddTransObserverFragmentV12 fragment, int lineCount) {
        fragment.memoLineCount = lineCount;
    }

    public static int getCursorLineOf(BaseAddTransObserverFragmentV12 fragment, EditText editText) {
        return fragment.getCursorLine(editText);
    }

    public static FragmentActivity getHostActivity(BaseAddTransObserverFragmentV12 fragment) {
        return fragment.hostActivity;
    }

    /**
     * Parses the button's text as a money amount through BigDecimal. A null button, empty text, or
     * a lone "-" or "." returns 0.0 without parsing. A parse failure is logged, shows a toast and
     * also returns 0.0. For example, the text "12.50" gives 12.5.
     */
    public double getCostAmountFromButton(Button button) {
        double amount = 0.0;
        if (button != null && !TextUtils.isEmpty(button.getText())) {
            String text = button.getText().toString();
            if (!TextUtils.isEmpty(text) && !"-".equals(text) && !".".equals(text)) {
                try {
                    amount = MoneyFormatUtil.parseToBigDecimal(text).doubleValue();
                } catch (Exception e) {
                    LogHelper.logCaught("\u6d41\u6c34", "trans", "BaseAddTransObserverFragment", e);
                    ToastUtils.show(getString(R.string.trans_common_res_id_733));
                }
            }
        }
        return amount;
    }

    /**
     * Picks the project for an id. An id of 0, an id not found, or a project with status 1 all
     * fall back to the first wheel item, so projectWheelItems must not be empty. Any other status
     * switches to way 1 and makes sure the project is in projectListAll.
     */
    public void selectProjectById(long projectId) {
        ProjectDao dao = ServiceRegistry.getDefault().getTagService();
        if (projectId != 0L) {
            ProjectVo project = dao.getProjectById(projectId);
            selectedProject = project;
            if (project != null) {
                if (project.getStatus() != 1) {
                    selectedProjectWayIndex = 1;
                    boolean hasProject = false;
                    Iterator<ProjectVo> iterator = projectListAll.iterator();
                    while (iterator.hasNext()) {
                        ProjectVo item = iterator.next();
                        // Matching is by id only. A stored entry with the same id but an older
                        // name is renamed in place rather than added a second time.
                        if (item.getId() != selectedProject.getId()) {
                            continue;
                        }
                        if (!TextUtils.equals(item.getName(), selectedProject.getName())) {
                            item.setName(selectedProject.getName());
                        }
                        hasProject = true;
                        break;
                    }
                    if (!hasProject) {
                        projectListAll.add(selectedProject);
                    }
                } else {
                    selectedProject = projectWheelItems.get(0);
                }
            } else {
                selectedProject = projectWheelItems.get(0);
            }
        } else {
            selectedProject = projectWheelItems.get(0);
        }
        if (projectMainWheel != null) {
            // The way list may have been trimmed to fewer entries than the saved index. For
            // example, a list cut to one entry turns index 1 into 0 before the main wheel is moved
            // without animation.
            if (selectedProjectWayIndex >= selectWayList.size()) {
                selectedProjectWayIndex = 0;
            }
            projectMainWheel.setCurrentItem(selectedProjectWayIndex, false);
        }
    }

    public TextView getCostDetailText() {
        return costDetailText;
    }

    public boolean isEditMode() {
        return panelMode == 2;
    }

    /**
     * Logs the photo count only when photos exist. Then it logs one save event, with a parameter
     * string built by whichever host activity type is running this page.
     */
    public void trackSaveSuccess() {
        if (photoPaths.size() > 0) {
            EventTracker6.logClickWithExtra("\u65b0\u8bb0\u4e00\u7b14_\u62cd\u7167_\u7167\u7247\u6570\u636e", String.valueOf(photoPaths.size()));
        }
        if (getActivity() instanceof AddTransActivityV12) {
            EventTracker6.logClickWithExtra("\u9996\u9875_\u8bb0\u4e00\u7b14_\u6210\u529f\u4fdd\u5b58",
                    ((AddTransActivityV12) getActivity()).buildEventParamsString(true));
        }
        if (getActivity() instanceof EditTransActivityV12) {
            EventTracker6.logClickWithExtra("\u9996\u9875_\u8bb0\u4e00\u7b14_\u6210\u529f\u4fdd\u5b58",
                    ((EditTransActivityV12) getActivity()).buildQueryParams(true));
        }
    }

    /**
     * Turns the selection start into a line number of the memo's text layout. It returns 0 before
     * the field has a layout or when there is no selection (index -1).
     */
    public final int getCursorLine(EditText editText) {
        int index = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();
        if (layout != null && index != -1) {
            return layout.getLineForOffset(index);
        }
        return 0;
    }

    /**
     * Does nothing before bindViews has found the scroll view.
     */
    public void smoothScrollBy(int dx, int dy) {
        ScrollView scrollView = contentScroll;
        if (scrollView != null) {
            scrollView.smoothScrollBy(dx, dy);
        }
    }

    /**
     * Must run after bindViews, because every field used here must already be bound. It adds this
     * fragment as click listener on the rows, close icons, add links, panel icons and photo
     * controls, and also adds a memo TextWatcher, two date tabs and the hook click.
     */
    public void bindClickListeners() {
        costButton.setOnClickListener(this);
        memberItemLayout.setOnClickListener(this);
        corpItemLayout.setOnClickListener(this);
        projectItemLayout.setOnClickListener(this);
        timeItemLayout.setOnClickListener(this);
        voiceInput.setOnClickListener(this);
        closeMemberItemView.setOnClickListener(this);
        closeCorpItemView.setOnClickListener(this);
        closeProjectItemView.setOnClickListener(this);
        closeTimeItemView.setOnClickListener(this);
        // The memo gets both a click listener and the touch listener. onTouch returns false, so
        // the click and the field's own focus handling still run.
        memoEdit.setOnClickListener(this);
        memoEdit.setOnTouchListener(this);
        addMemberText.setOnClickListener(this);
        addCorpText.setOnClickListener(this);
        addProjectText.setOnClickListener(this);
        adTradeTimeText.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        photoPreviewLayout.setOnClickListener(this);
        memoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Reports only in new-transaction mode, and only when the text really differs from
                // the last reported text. Setting the same text again, as the errorMessage
                // observer can do, does not send it back out a second time.
                if (isNewTransMode() && !text.equals(lastMemoText)) {
                    lastMemoText = text;
                    whenMemoChanged(text);
                }
                int cursorLine = getCursorLine(memoEdit);
                if (memoLineCount != cursorLine) {
                    // Keep the caret visible when the memo grows by a line
                    if (cursorLine > memoLineCount) {
                        smoothScrollBy(0, (cursorLine - memoLineCount) * memoEdit.getLineHeight());
                    }
                    memoLineCount = cursorLine;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // Tab position 0 leads to onDateTabChanged(true), which shows the time, and position 1
        // leads to onDateTabChanged(false), which shows the date only.
        dateTabLayout.addTabAt(dateTabLayout.newTab().setText("\u65f6\u523b"), 0, false);
        dateTabLayout.addTabAt(dateTabLayout.newTab().setText("\u65e5\u671f"), 1, false);
        dateTabLayout.addOnTabSelectedListener(new SuiTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(SuiTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(SuiTabLayout.Tab tab) {
                // Selections made while the tab row is hidden are ignored, so the picker and
                // preference change only while the date panel is open.
                if (dateTabLayout.getVisibility() == View.VISIBLE) {
                    if (tab.getPosition() == 0) {
                        onDateTabChanged(true);
                    } else {
                        onDateTabChanged(false);
                    }
                }
            }

            @Override
            public void onTabUnselected(SuiTabLayout.Tab tab) {
            }
        });
        hookLayout.setOnClickListener(view -> onHookClicked(view));
    }

    /**
     * Reads two configs. The first is a JSON map in the book's config store, keyed by
     * getLabelConfigKey(), whose value is itself JSON. The date mode is always read; the other
     * modes are read only in new-transaction mode, so edit mode keeps its defaults. The second is
     * the account book's internal label values. Malformed JSON is logged, and any values already
     * read are kept.
     */
    public final void loadLabelConfig() {
        String configValue = kvStore.getValue("addTransactionLabelConfig");
        if (!TextUtils.isEmpty(configValue)) {
            try {
                // optString returns a stored nested object as its JSON text, so both the string
                // form and the object form that saveLabelConfig writes can be parsed here.
                String innerConfig = new JSONObject(configValue).optString(getLabelConfigKey(), "");
                JSONObject innerObject;
                if (TextUtils.isEmpty(innerConfig)) {
                    innerObject = new JSONObject();
                } else {
                    innerObject = new JSONObject(innerConfig);
                }
                // optInt also turns the string "1" that saveLabelConfig stores into 1. For
                // example, the inner {"date":"1","member":"1"} gives dateLabelMode 1 and
                // memberLabelMode 1, and a missing key keeps the default given.
                dateLabelMode = innerObject.optInt("date", 0);
                if (isNewTransMode()) {
                    accountLabelMode = innerObject.optInt("account", 1);
                    memberLabelMode = innerObject.optInt("member", 0);
                    corpLabelMode = innerObject.optInt("corporation", 0);
                    projectLabelMode = innerObject.optInt("project", 0);
                }
            } catch (JSONException e) {
                LogHelper.logThrowable("trans", "BaseAddTransObserverFragment", "\u8bb0\u4e00\u7b14\u6807\u7b7e\u5f02\u5e38", e);
            }
        }
        String internal = AccountBookPreferences.getDefault().getAddTransactionLabelInternalConfig();
        if (!TextUtils.isEmpty(internal)) {
            try {
                JSONObject innerObject = new JSONObject(internal);
                accountLabelValue = innerObject.optString("account", "1");
                dateLabelValue = innerObject.optString("date", "1");
                memberLabelValue = innerObject.optString("member", "1");
                projectLabelValue = innerObject.optString("project", "1");
                corpLabelValue = innerObject.optString("corporation", "1");
            } catch (JSONException e) {
                LogHelper.logThrowable("trans", "BaseAddTransObserverFragment", "", e);
            }
        }
    }

    /**
     * Returns the view's top edge in screen coordinates, taken from getLocationOnScreen.
     */
    public final int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * The first call inflates the two-level wheel layout, wires both wheels and the add link,
     * caches the panel under key 6 and adds it to wheelContainer. Later calls reuse that panel.
     * Every call then sets the main wheel to the chosen way.
     */
    public View createCorpPanel() {
        if ((corpPanelLayout = (LinearLayout) panelViewCache.get(6)) == null) {
            corpPanelLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            corpMainWheel = (WheelViewV12) corpPanelLayout.findViewById(R.id.first_level_wv);
            corpSubWheel = (WheelViewV12) corpPanelLayout.findViewById(R.id.second_level_wv);
            corpPanelAddLayout = (LinearLayout) corpPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            corpPanelAddText = (TextView) corpPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            corpPanelAddText.setText(getString(R.string.trans_common_res_id_758));
            corpPanelAddLayout.setOnClickListener(this);
            corpMainWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedCorpWayIndex = newValue;
                    // Without the first option the wheel positions are shifted by one
                    if (includeFirstItem) {
                        updateCorpWheel(newValue);
                    } else {
                        // For example, with the id-0 way removed, main-wheel position 0 becomes
                        // way 1. updateCorpWheel treats that as the "all" list.
                        updateCorpWheel(newValue + 1);
                    }
                }
            });
            corpSubWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The add link fades in only when the current way's name contains a fixed text
                    // and the selection is on one of the last two items. For example, with 10
                    // items that means index 8 or 9.
                    if (corpSelectWayList.get(selectedCorpWayIndex).getName().contains("\u6240\u6709")
                            && newValue >= corpWheelItems.size() - 2) {
                        ViewAnimations2.fadeIn(corpPanelAddLayout);
                    } else {
                        corpPanelAddLayout.setVisibility(View.GONE);
                    }
                    selectedCorpIndex = newValue;
                    // The index is checked before reading, so an out-of-range position leaves
                    // selectedCorp and the row text as they were.
                    if (CollectionUtilsKt.isValidIndex(corpWheelItems, newValue)) {
                        selectedCorp = corpWheelItems.get(selectedCorpIndex);
                        corpItemView.setContent(selectedCorp.getName());
                    }
                }
            });
            setupWheelVisibleItems(corpMainWheel);
            setupWheelVisibleItems(corpSubWheel);
            // Trimming happens before the adapter is set, so the main wheel never shows the
            // dropped first way.
            trimCorpSelectWays();
            corpMainWheel.setViewAdapter(corpSelectWayAdapter);
            corpSubWheel.setViewAdapter(nearbyCorpAdapter);
            panelViewCache.put(6, corpPanelLayout);
            wheelContainer.addView(corpPanelLayout, wheelLayoutParams);
        }
        // With the first option kept, each opening starts on way 1. Otherwise the saved index is
        // used, brought back to 0 if it is past the end.
        if (includeFirstItem) {
            selectedCorpWayIndex = 1;
        }
        if (selectedCorpWayIndex >= corpSelectWayList.size()) {
            selectedCorpWayIndex = 0;
        }
        corpMainWheel.setCurrentItem(selectedCorpWayIndex, false);
        return corpPanelLayout;
    }

    /**
     * The line under the amount is drawn 2 dp tall and fully opaque while the keypad or panel is
     * open, and 1 dp tall at 0.38 alpha otherwise.
     */
    public void setDividerEnabled(boolean enabled) {
        if (enabled) {
            ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
            layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 2.0F);
            costLineView.setAlpha(1.0F);
            costLineView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = costLineView.getLayoutParams();
            layoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 1.0F);
            costLineView.setAlpha(0.38F);
            costLineView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same build-once pattern as the corporation panel, cached under key 7. It shares
     * selectWayList and selectWayAdapter with the project panel.
     */
    public View createMemberPanel() {
        if ((memberPanelLayout = (LinearLayout) panelViewCache.get(7)) == null) {
            memberPanelLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            memberMainWheel = (WheelViewV12) memberPanelLayout.findViewById(R.id.first_level_wv);
            memberSubWheel = (WheelViewV12) memberPanelLayout.findViewById(R.id.second_level_wv);
            memberPanelAddLayout = (LinearLayout) memberPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            memberPanelAddText = (TextView) memberPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            memberPanelAddText.setText(getString(R.string.trans_common_res_id_757));
            memberPanelAddLayout.setOnClickListener(this);
            memberMainWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedMemberWayIndex = newValue;
                    if (includeFirstItem) {
                        updateMemberWheel(newValue);
                    } else {
                        updateMemberWheel(newValue + 1);
                    }
                }
            });
            memberSubWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The fade-in rule matches the corporation panel: the way name contains the
                    // fixed text and the position is within the last two items. The selected
                    // member is also written into the transaction right away.
                    if (selectWayList.get(selectedMemberWayIndex).getName().contains("\u6240\u6709")
                            && newValue >= memberWheelItems.size() - 2) {
                        ViewAnimations2.fadeIn(memberPanelAddLayout);
                    } else {
                        memberPanelAddLayout.setVisibility(View.GONE);
                    }
                    selectedMemberIndex = newValue;
                    selectedMember = memberWheelItems.get(newValue);
                    transaction.setMemberVo(selectedMember);
                    memberItemView.setContent(selectedMember.getName());
                }
            });
            setupWheelVisibleItems(memberMainWheel);
            setupWheelVisibleItems(memberSubWheel);
            // Both member and project panel creation call this on the shared list. Because of the
            // id check, the second call removes an entry only if the new first entry also has id
            // 0.
            trimSelectWays();
            memberMainWheel.setViewAdapter(selectWayAdapter);
            memberSubWheel.setViewAdapter(memberAdapter);
            panelViewCache.put(7, memberPanelLayout);
            wheelContainer.addView(memberPanelLayout, wheelLayoutParams);
        }
        if (includeFirstItem) {
            selectedMemberWayIndex = 1;
        }
        if (selectedMemberWayIndex >= selectWayList.size()) {
            selectedMemberWayIndex = 0;
        }
        memberMainWheel.setCurrentItem(selectedMemberWayIndex, false);
        return memberPanelLayout;
    }

    public void setPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    /**
     * Returns an empty string before the memo field is bound, never null.
     */
    public String getMemoText() {
        EditText editText = memoEdit;
        if (editText == null) {
            return "";
        }
        return editText.getText().toString();
    }

    /**
     * Does anything only in new-transaction mode. It reads, changes and writes back the whole
     * config: the mode is stored as a string under labelKey inside this page's entry, and other
     * pages' entries are left alone. Any exception is logged, and nothing is written.
     */
    public void saveLabelConfig(String labelKey, int labelMode) {
        if (isNewTransMode()) {
            try {
                String configValue = kvStore.getValue("addTransactionLabelConfig");
                JSONObject root;
                if (TextUtils.isEmpty(configValue)) {
                    root = new JSONObject();
                } else {
                    root = new JSONObject(configValue);
                }
                String innerConfig = root.optString(getLabelConfigKey(), "");
                JSONObject innerObject;
                if (TextUtils.isEmpty(innerConfig)) {
                    innerObject = new JSONObject();
                } else {
                    innerObject = new JSONObject(innerConfig);
                }
                innerObject.put(labelKey, String.valueOf(labelMode));
                root.put(getLabelConfigKey(), innerObject);
                kvStore.put("addTransactionLabelConfig", root.toString());
            } catch (Exception e) {
                LogHelper.logThrowable("trans", "BaseAddTransObserverFragment", "\u8bb0\u4e00\u7b14\u6807\u7b7e\u4fdd\u5b58\u5f02\u5e38",
                        e);
            }
        }
    }

    /**
     * Builds eight member-specific labels, with the member name formatted into each resource. A
     * null or empty member gives eight generic resources instead. The list is rebuilt on every
     * call.
     */
    public final ArrayList<String> buildDebtLabelList(String member) {
        ArrayList<String> debtLabels = new ArrayList<>();
        if (TextUtils.isEmpty(member)) {
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_21_1));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_5));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_6));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_7));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_8));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_9));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_0_1));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_1_1));
        } else {
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_21_0, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_0, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_10, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_11, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_12, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_20_13, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_0_0, member));
            debtLabels.add(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_1_0, member));
        }
        return debtLabels;
    }

    /**
     * Seven generic labels, built through the fragment's getString, so the first call needs the
     * fragment to be attached.
     */
    public final ArrayList<String> getDefaultDebtLabels() {
        if (debtLabelCache == null) {
            ArrayList<String> debtLabels = new ArrayList<>();
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_21));
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_20));
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_20_1));
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_20_2));
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_20_3));
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_20_4));
            debtLabels.add(getString(R.string.DebtTransFragment_res_id_0));
            debtLabelCache = debtLabels;
        }
        return debtLabelCache;
    }

    /**
     * Same build-once pattern, cached under key 5. Sub-wheel changes write the project into the
     * transaction and into the project row.
     */
    public View createProjectPanel() {
        if ((projectPanelLayout = (LinearLayout) panelViewCache.get(5)) == null) {
            projectPanelLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            projectMainWheel = (WheelViewV12) projectPanelLayout.findViewById(R.id.first_level_wv);
            projectSubWheel = (WheelViewV12) projectPanelLayout.findViewById(R.id.second_level_wv);
            projectPanelAddLayout = (LinearLayout) projectPanelLayout.findViewById(R.id.ll_panel_add_second_level);
            projectPanelAddText = (TextView) projectPanelLayout.findViewById(R.id.tv_panel_add_second_level);
            projectPanelAddText.setText(getString(R.string.trans_common_res_id_759));
            projectPanelAddLayout.setOnClickListener(this);
            projectMainWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedProjectWayIndex = newValue;
                    if (includeFirstItem) {
                        updateProjectWheel(newValue);
                    } else {
                        updateProjectWheel(newValue + 1);
                    }
                }
            });
            projectSubWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (selectWayList.get(selectedProjectWayIndex).getName().contains("\u6240\u6709")
                            && newValue >= projectWheelItems.size() - 2) {
                        ViewAnimations2.fadeIn(projectPanelAddLayout);
                    } else {
                        projectPanelAddLayout.setVisibility(View.GONE);
                    }
                    selectedProjectIndex = newValue;
                    selectedProject = projectWheelItems.get(newValue);
                    transaction.setProjectVo(selectedProject);
                    projectItemView.setContent(selectedProject.getName());
                }
            });
            setupWheelVisibleItems(projectMainWheel);
            setupWheelVisibleItems(projectSubWheel);
            trimSelectWays();
            projectMainWheel.setViewAdapter(selectWayAdapter);
            projectSubWheel.setViewAdapter(projectAdapter);
            panelViewCache.put(5, projectPanelLayout);
            wheelContainer.addView(projectPanelLayout, wheelLayoutParams);
        }
        if (includeFirstItem) {
            selectedProjectWayIndex = 1;
        }
        if (selectedProjectWayIndex >= selectWayList.size()) {
            selectedProjectWayIndex = 0;
        }
        projectMainWheel.setCurrentItem(selectedProjectWayIndex, false);
        return projectPanelLayout;
    }

    public void setMemoText(String content) {
        setMemoTextValue(content);
    }

    /**
     * Built once and cached under key 4. The picker starts from tradeTimeMillis split into fields,
     * and shows time wheels only if the time preference is on when it is built. Later changes to
     * the preference reach it through setTimeVisible.
     */
    public View createDatePicker() {
        if ((datePicker = (WheelDatePickerV12) panelViewCache.get(4)) == null) {
            datePicker = new WheelDatePickerV12(hostActivity, AppPreferences.isTransTimeEnabled());
            WheelDatePickerV12.DateChangedListener listener = new WheelDatePickerV12.DateChangedListener() {
                @Override
                public void onDateChanged(WheelDatePickerV12 picker, int year, int month, int day,
                                          int hour, int minute, int second, int millisecond) {
                    // Each wheel change merges the picked fields into the current millisecond
                    // value, then updates the transaction and both the long or short time row and
                    // the short-date text.
                    tradeTimeMillis = DatePartsUtils.combineFields(tradeTimeMillis, year, month, day, hour, minute, second, millisecond);
                    transaction.setTradeTime(tradeTimeMillis);
                    if (AppPreferences.isTransTimeEnabled()) {
                        timeAmountItem.setContent(TimeUtil.formatLongDate(tradeTimeMillis));
                    } else {
                        timeAmountItem.setContent(TimeUtil.formatShortDate(tradeTimeMillis));
                    }
                    adTradeTimeText.setText(TimeUtil.formatShortDate(tradeTimeMillis));
                }
            };
            DatePartsUtils.DateFields fields = DatePartsUtils.splitFields(tradeTimeMillis);
            datePicker.setDateTime(fields.getYear(), fields.getMonth(), fields.getDay(), fields.getHour(),
                    fields.getMinute(), fields.getSecond(), fields.getMillisecond(), listener);
            panelViewCache.put(4, datePicker);
            wheelContainer.addView(datePicker, wheelLayoutParams);
        }
        return datePicker;
    }

    /**
     * On focus the caret moves to the end, the hint is cleared, and the view scrolls so the caret
     * line sits about 400 dp above the screen's lower edge. On focus loss it scrolls to the top
     * and puts a hint back on a blank memo.
     */
    public void onMemoFocusChanged(boolean focused) {
        if (focused) {
            EditText editText = memoEdit;
            if (editText != null) {
                editText.setSelection(editText.getText().length());
                memoEdit.setHint("");
                selectView(memoLayout);
                memoLineCount = getCursorLine(memoEdit);
                int memoTop = getScreenY(memoEdit);
                smoothScrollBy(0, ContextDimensionsKt.dipToPx(hostActivity, 400.0F)
                        - (ContextDimensionsKt.getScreenLongSide(hostActivity) - memoTop - memoLineCount * memoEdit.getLineHeight()));
                memoTouched = false;
            }
        } else if (memoEdit != null) {
            contentScroll.smoothScrollTo(0, 0);
            deselectView(memoLayout);
            if (TextUtils.isEmpty(memoEdit.getText().toString().trim())) {
                memoEdit.setHint(getString(R.string.symbol_colon));
            }
        }
    }

    /**
     * Refreshes both corporation lists from the data cache, and points the wheel list at the
     * default list when way 0 is chosen, otherwise at the full list.
     */
    public void loadCorpLists() {
        corpListAll = dataCache.getCorporations();
        List<CorporationVo> list = corpListDefault = dataCache.getCorporationsFromIds();
        if (selectedCorpWayIndex == 0) {
            corpWheelItems = list;
        } else {
            corpWheelItems = corpListAll;
        }
    }

    /**
     * A tab reset switches the panel mode with sync on and pending merge off.
     */
    @Override
    public void onTabReset() {
        switchPanelMode(true, false);
    }

    /**
     * Sets the EditText, which fires the TextWatcher, and also keeps the text in memoContent. The
     * debt-label helpers work on memoContent, not on the field.
     */
    public void setMemoTextValue(String content) {
        memoEdit.setText(content);
        this.memoContent = content;
    }

    /**
     * Opens the preview with the current paths, a limit of 9 and photo type 2. The result under
     * request 1002 replaces photoPaths with the list returned.
     */
    public void openPhotoPreview() {
        Intent intent = new Intent(hostActivity, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("extra_path_list", photoPaths);
        intent.putExtra("extra_total_count", 9);
        intent.putExtra("extra_photo_type", 2);
        startActivityForResult(intent, 1002);
    }

    public void loadMemberLists() {
        memberListAll = dataCache.getProjectsBase();
        List<ProjectVo> list = memberListDefault = dataCache.getProjectsFromIds();
        if (selectedMemberWayIndex == 0) {
            memberWheelItems = list;
        } else {
            memberWheelItems = memberListAll;
        }
    }

    public void notifyPanelVisible(boolean visible) {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelVisible(visible);
        }
    }

    /**
     * Request code 10. The select-position extra is sent only while the corporation way is 1.
     */
    public void openCorpSearch() {
        Intent intent = new Intent(hostActivity, CorpDataSearchActivityV12.class);
        if (selectedCorpWayIndex == 1) {
            intent.putExtra("keySelectPosition", 0);
        }
        startActivityForResult(intent, 10);
    }

    public void notifyPanelLocked(boolean locked) {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelLocked(locked);
        }
    }

    /**
     * While a panel is open, Back acts as the OK button and is consumed, so
     * the activity is not closed.
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        // Any other key, or Back while no panel is open, returns false so the host handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && panelVisible) {
            tabOkButton.performClick();
            return true;
        }
        return false;
    }

    /**
     * Reads "keyNearbyCorpName" from the intent. A missing intent or an empty name gives the
     * default corporation. A name gives a new corporation of type 2 with no id set, and marks
     * nearbyCorpPicked.
     */
    public CorporationVo createCorpFromIntent(Intent intent) {
        String corpName;
        if (intent != null) {
            corpName = intent.getStringExtra("keyNearbyCorpName");
        } else {
            corpName = "";
        }
        CorporationVo corp;
        if (TextUtils.isEmpty(corpName)) {
            corp = CorporationVo.createDefault();
        } else {
            nearbyCorpPicked = true;
            corp = new CorporationVo();
            corp.setName(corpName);
            corp.setType(2);
        }
        return corp;
    }

    public void notifyPanelToggled(boolean toggled) {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelToggled(toggled);
        }
    }

    public void loadProjectLists() {
        projectListAll = dataCache.getProjectsSetOne();
        List<ProjectVo> list = projectListDefault = dataCache.getProjectsSetTwo();
        if (selectedProjectWayIndex == 0) {
            projectWheelItems = list;
        } else {
            projectWheelItems = projectListAll;
        }
    }

    @Override
    public void setTransIntent(Intent intent) {
        super.setTransIntent(intent);
        crossBookMode = intent.getBooleanExtra("is_cross_book", false);
    }

    /**
     * showCorpAddLayout and showCorpItem switch at once between the corporation row and its add
     * link. The animate* pairs do the same switch with height and width animations.
     */
    public void showCorpAddLayout() {
        corpItemLayout.setVisibility(View.GONE);
        addCorpLayout.setVisibility(View.VISIBLE);
    }

    public void animateCorpAddIn() {
        ViewAnimations2.animateViewHeight(corpItemLayout, false);
        ViewAnimations2.animateWidth(addCorpLayout, addCorpText, true);
    }

    /**
     * Checks the generic labels first, then the member-specific ones, and stops at the first label
     * found inside the memo. For example, with labels "AB" and "CD", the memo "xx CD yy" stores
     * "CD" and returns true. With no match the stored label is cleared.
     */
    public boolean matchDebtLabel(@NonNull String memoText, String member) {
        for (String debtLabel : getDefaultDebtLabels()) {
            if (memoText.contains(debtLabel)) {
                matchedLabel = debtLabel;
                return true;
            }
        }
        for (String debtLabel : buildDebtLabelList(member)) {
            if (memoText.contains(debtLabel)) {
                matchedLabel = debtLabel;
                return true;
            }
        }
        matchedLabel = null;
        return false;
    }

    public void resetPanelMode() {
        panelMode = 1;
    }

    /**
     * Opens the member panel. The tab row is hidden when the CommonUtil feature flag is on and
     * shown otherwise. The panel must already be created, because memberPanelLayout is used
     * directly.
     */
    public void showMemberPanel() {
        memberPanelLayout.setVisibility(View.VISIBLE);
        selectView(memberItemLayout);
        if (CommonUtil.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        showPanel();
    }

    public void showCorpItem() {
        corpItemLayout.setVisibility(View.VISIBLE);
        addCorpLayout.setVisibility(View.GONE);
    }

    public void showMemberAddLayout() {
        memberItemLayout.setVisibility(View.GONE);
        addMemberLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the shared panel first, which also resets the scroll, then hides this panel's layout
     * and clears the row's selected state.
     */
    public void hideMemberPanel() {
        hidePanel();
        memberPanelLayout.setVisibility(View.GONE);
        deselectView(memberItemLayout);
        tabLayout.setVisibility(View.GONE);
    }

    public void animateCorpItemIn() {
        ViewAnimations2.animateViewHeight(corpItemLayout, true);
        ViewAnimations2.animateWidth(addCorpLayout, addCorpText, false);
    }

    public boolean isMemoSyncEnabled() {
        return true;
    }

    public void animateMemberAddIn() {
        ViewAnimations2.animateViewHeight(memberItemLayout, false);
        ViewAnimations2.animateWidth(addMemberLayout, addMemberText, true);
    }

    /**
     * Tells both the listener and the view model. The panelClosed LiveData gets TRUE each time,
     * even if it already held TRUE.
     */
    public void notifyPanelClosed() {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelClosed();
        }
        if (getViewModel() != null) {
            getViewModel().getPanelClosed().setValue(Boolean.TRUE);
        }
    }

    public void notifyPanelHidden() {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelHidden();
        }
    }

    /**
     * Removes the first corporation way only when the first option is excluded and that way has id
     * 0. Calling it again changes nothing unless the new first way also has id 0.
     */
    public final void trimCorpSelectWays() {
        if (!includeFirstItem && corpSelectWayList.get(0).getId() == 0) {
            corpSelectWayList.remove(0);
        }
    }

    public void showProjectAddLayout() {
        projectItemLayout.setVisibility(View.GONE);
        addProjectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Either path clears panelVisible and narrows the divider. With neither a listener nor a view
     * model, the flag and divider stay as they are.
     */
    public void hideCostKeypad() {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onCostKeypadHidden();
            panelVisible = false;
            setDividerEnabled(false);
        }
        if (getViewModel() != null) {
            getViewModel().getVisible().setValue(Boolean.FALSE);
            panelVisible = false;
            setDividerEnabled(false);
        }
    }

    public void showMemberItem() {
        memberItemLayout.setVisibility(View.VISIBLE);
        addMemberLayout.setVisibility(View.GONE);
    }

    public void animateProjectAddIn() {
        ViewAnimations2.animateViewHeight(projectItemLayout, false);
        ViewAnimations2.animateWidth(addProjectLayout, addProjectText, true);
    }

    public void notifyPanelRefresh() {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelRefresh();
        }
    }

    public void animateMemberItemIn() {
        ViewAnimations2.animateViewHeight(memberItemLayout, true);
        ViewAnimations2.animateWidth(addMemberLayout, addMemberText, false);
    }

    /**
     * Lets the host take over the amount button and detail text. A true return marks the action as
     * pending for onActivityCreated.
     */
    public final void handleCostPanelRequest() {
        PanelListener listener = this.panelListener;
        if (listener != null && listener.handleCostAction(this, costButton, costDetailText)) {
            costActionPending = true;
        }
    }

    /**
     * Shows a toast and stops when CropPaths is unavailable. Stops without a dialog when the
     * storage check has already warned the user. The bottom sheet is built on the first call and
     * reused after that.
     */
    public void showPhotoDialog() {
        if (!CropPaths.isAvailable()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_268));
            return;
        }
        if (ExternalStorageUtil.showStorageWarningIfInsufficient(hostActivity)) {
            return;
        }
        if (photoDialog == null) {
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_trans_photo, null);
            photoDialog = new BottomSheetDialog(hostActivity, 0);
            photoDialog.setOwnerActivity(hostActivity);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.setContentView(view);
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh temp file for every capture. The request-code-1 result reads
                    // cameraPhotoFile, so only the most recent capture's file is added.
                    cameraPhotoFile = PhotoFileManager.getTempFile();
                    CameraCaptureHelper captureHelper = new CameraCaptureHelper(BaseAddTransObserverFragmentV12.this, cameraPhotoFile);
                    captureHelper.setRequestCode(1);
                    ImagePicker.builder(getContext()).addOption(captureHelper).build().show();
                    photoDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the gallery for at most the slots left. For example, with 3 photos
                    // already, up to 6 more under request code 2.
                    PickPhotoUtil.openCameraFromFragment(BaseAddTransObserverFragmentV12.this, 2, 9 - photoPaths.size());
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    public void hideKeyboard() {
        if (inputMethodManager.isActive(memoEdit)) {
            // The keyboard is hidden only if the memo field is the
            // active input.
            inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
        }
    }

    public void showProjectItem() {
        projectItemLayout.setVisibility(View.VISIBLE);
        addProjectLayout.setVisibility(View.GONE);
    }

    public void animateTradeTimeAdd() {
        ViewAnimations2.animateViewHeight(timeItemLayout, false);
        ViewAnimations2.animateWidth(adTradeTimeLayout, adTradeTimeText, true);
    }

    /**
     * Sends the memo to the listener and, when sync is on, through the view model's errorMessage
     * LiveData. The observer of that LiveData ignores text that already matches the field.
     */
    public void whenMemoChanged(String memo) {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onMemoChanged(memo);
        }
        if (isMemoSyncEnabled() && getViewModel() != null) {
            getViewModel().getErrorMessage().setValue(memo);
        }
    }

    public void animateProjectItemIn() {
        ViewAnimations2.animateViewHeight(projectItemLayout, true);
        ViewAnimations2.animateWidth(addProjectLayout, addProjectText, false);
    }

    /**
     * Replaces every occurrence of the matched label in memoContent with debtLabel, then clears
     * the match. For example, memo "AB lunch" with match "AB" and debtLabel "CD" gives "CD lunch".
     * With no match, memoContent is returned unchanged.
     */
    public String replaceDebtLabel(@NonNull String debtLabel) {
        String label = matchedLabel;
        if (label == null) {
            return memoContent;
        }
        String content = memoContent.replace(label, debtLabel);
        matchedLabel = null;
        return content;
    }

    /**
     * Same id-0 trim as trimCorpSelectWays, applied to the list shared by the member and project
     * panels.
     */
    public final void trimSelectWays() {
        if (!includeFirstItem && selectWayList.get(0).getId() == 0) {
            selectWayList.remove(0);
        }
    }

    /**
     * Clears the selected state. The memo layout also hides the caret, and the time row also
     * clears its inner view.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setSelected(false);
            if (view.getId() == R.id.memo_ly) {
                memoEdit.setCursorVisible(false);
            } else if (view.getId() == R.id.time_item_ly) {
                timeItemView.setSelected(false);
            }
        }
    }

    /**
     * The select-way lists are fresh ArrayList copies of the cache's lists. The remove(0) in the
     * trim methods changes only this fragment's lists, and the adapters are given those same list
     * objects.
     */
    public void initAdapters() {
        projectAdapter = new ProjectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_icon_item_left_v12);
        nearbyCorpAdapter = new NearbyCorporationAdapter(hostActivity, R.layout.add_trans_wheelview_nearby_corp_item_v12);
        memberAdapter = new ProjectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_icon_item_left_v12);
        selectWayList = new ArrayList<>();
        selectWayList.addAll(AddTransDataCache.getSelectWays());
        corpSelectWayList = new ArrayList<>();
        corpSelectWayList.addAll(AddTransDataCache.getSelectWaysAlt());
        selectWayAdapter = new CorpProjectSelectWayAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_right_v12);
        selectWayAdapter.setData(selectWayList);
        corpSelectWayAdapter = new CorpProjectSelectWayAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_right_v12);
        corpSelectWayAdapter.setData(corpSelectWayList);
    }

    public void notifyPanelExpanded(boolean expanded) {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onPanelExpanded(expanded);
        }
    }

    public void animateTimeItemIn() {
        ViewAnimations2.animateViewHeight(timeItemLayout, true);
        ViewAnimations2.animateWidth(adTradeTimeLayout, adTradeTimeText, false);
    }

    public void selectView(View view) {
        if (view != null) {
            view.setSelected(true);
            if (view.getId() == R.id.memo_ly) {
                memoEdit.setCursorVisible(true);
            } else if (view.getId() == R.id.time_item_ly) {
                timeItemView.setSelected(true);
            }
        }
    }

    /**
     * Redraws the form from the fields: tinted panel icons, a wider memo touch area, the amount,
     * the photos, the time rows, the four label rows and the voice icon. It then drops memo focus,
     * hides the keyboard and sets the memo text.
     */
    public void refreshPanelViews() {
        FragmentActivity activity = hostActivity;
        editIcon.setImageDrawable(ViewThemeHelper.tintDrawable(activity, ContextCompat.getDrawable(activity, R.drawable.icon_add_trans_panel_edit_v12),
                ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        FragmentActivity activity2 = hostActivity;
        searchIcon.setImageDrawable(ViewThemeHelper.tintDrawable(activity2, ContextCompat.getDrawable(activity2, R.drawable.icon_add_trans_panel_search_v12),
                ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        // Posted so it runs after layout, when the memo's hit rect has real bounds. The rect's
        // left edge is set to 0 so touches between the parent's left edge and the field reach the
        // memo.
        memoLayout.post(new Runnable() {
            @Override
            public void run() {
                // Extend the memo's touch area to the left edge of its parent
                Rect rect = new Rect();
                memoEdit.getHitRect(rect);
                rect.left = 0;
                TouchDelegate touchDelegate = new TouchDelegate(rect, memoEdit);
                ((View) memoEdit.getParent()).setTouchDelegate(touchDelegate);
            }
        });
        costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
        // Appends to photoPaths rather than replacing it, then refreshes the thumbnail.
        loadPhotoPaths();
        if (AppPreferences.isTransTimeEnabled()) {
            timeAmountItem.setContent(TimeUtil.formatLongDate(tradeTimeMillis));
        } else {
            timeAmountItem.setContent(TimeUtil.formatShortDate(tradeTimeMillis));
        }
        adTradeTimeText.setText(TimeUtil.formatShortDate(tradeTimeMillis));
        refreshProjectItem();
        refreshCorpItem();
        refreshMemberItem();
        refreshDateItem();
        // The icon's visibility here follows the memo-mode preference. updateVoiceInputVisibility
        // can only hide it afterwards.
        if (AppPreferences.isNewMemoMode()) {
            voiceInput.setVisibility(View.VISIBLE);
        } else {
            voiceInput.setVisibility(View.GONE);
        }
        memoEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
        setMemoTextValue(memoContent);
    }

    /**
     * Tells the listener the keypad is shown, with the flag false, and that the panel toggled on.
     * Either the listener path or the view-model path marks the panel open and widens the divider.
     */
    public void showCostKeypad() {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onCostKeypadShown(false);
            listener.onPanelToggled(true);
            panelVisible = true;
            setDividerEnabled(true);
        }
        if (getViewModel() != null) {
            getViewModel().getVisible().setValue(Boolean.TRUE);
            panelVisible = true;
            setDividerEnabled(true);
        }
    }

    /**
     * A comma-separated photo list takes precedence over the single photo name. A name starting
     * with "group" that has no local file becomes a resolved image URL; every other name becomes a
     * local path under the current book's photo folder.
     */
    public void loadPhotoPaths() {
        if (!TextUtils.isEmpty(transaction.getPhotos())) {
            String[] photoNames = transaction.getPhotos().split(",");
            for (int index = 0; index < photoNames.length; index++) {
                // Names starting with "group" are uploaded photos; use the remote URL when there is no local copy
                if (photoNames[index].startsWith("group") && !new File(PhotoFileManager.getInstance().getExistingBaseDir(photoNames[index])).exists()) {
                    photoPaths.add(ImageHelper.resolveImageUrl(photoNames[index]));
                } else {
                    photoPaths.add(PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getExistingBaseDir(photoNames[index]));
                }
            }
        } else if (!TextUtils.isEmpty(transaction.getPhotoName())) {
            String photoName = transaction.getPhotoName();
            String fullPath = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getExistingBaseDir(photoName);
            if (photoName.startsWith("group") && !new File(fullPath).exists()) {
                photoPaths.add(ImageHelper.resolveImageUrl(photoName));
            } else {
                photoPaths.add(fullPath);
            }
        }
        refreshPhotoPreview();
    }

    /** Tells the host the page is done with its save: it may take taps on save-and-new again. */
    public void notifyPanelFlag(boolean flag) {
        // Passes the flag straight to onCostKeypadShown. With no listener registered, nothing
        // happens.
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onCostKeypadShown(flag);
        }
    }

    public void notifyLockClick() {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onLockClick();
        }
    }

    /**
     * Makes the main cost button both the current and the last cost button, then lets the subclass
     * select it.
     */
    public void resetCostButton() {
        int costBtnId = R.id.cost_btn;
        costButtonId = costBtnId;
        lastCostButtonId = costBtnId;
        selectCostButton(costBtnId);
    }

    /**
     * Hides the panel and its controls, clears the open flag, then scrolls back if scrollToView
     * had moved the content.
     */
    public void hidePanel() {
        panelControlLayout.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
        panelVisible = false;
        restoreScroll();
    }

    /**
     * Example: scrollToView stored −500, so this scrolls by −500 (back up) and resets the offset
     * to 0. It is skipped while the memo has been touched.
     */
    public void restoreScroll() {
        if (!memoTouched) {
            int offset = this.scrollOffset;
            if (offset != 0) {
                smoothScrollBy(0, offset);
                this.scrollOffset = 0;
            }
        }
    }

    /**
     * A chosen corporation with a non-zero id shows its name in the row. Otherwise the row shows a
     * placeholder, and label mode 1 keeps the row while other modes show the add link. A label
     * value of "0" then hides both.
     */
    public void refreshCorpItem() {
        CorporationVo corp = this.selectedCorp;
        if (corp != null && corp.getId() != 0L) {
            corpItemView.setContent(this.selectedCorp.getName());
            showCorpItem();
        } else {
            corpItemView.setContent(getString(com.beltezo.book.R.string.trans_common_res_id_168));
            if (corpLabelMode == 1) {
                showCorpItem();
            } else {
                showCorpAddLayout();
            }
        }
        if ("0".equals(corpLabelValue)) {
            corpItemLayout.setVisibility(View.GONE);
            addCorpLayout.setVisibility(View.GONE);
        }
    }

    public void notifyCostPanelAction(CostButton button, TextView label, boolean editable) {
        PanelListener listener = this.panelListener;
        if (listener != null) {
            listener.onCostPanelAction(this, button, label, editable);
        }
    }

    /**
     * When showing, the subclass selects the current button only if it is none of the three cost
     * buttons; if either extra button is missing, nothing is selected. When hiding, the current
     * button is always passed on. Then the shown state and divider are updated.
     */
    public void toggleCostPanel(boolean show) {
        if (show) {
            if (costButtonId != R.id.cost_btn) {
                View second = this.secondCostButton;
                if (second != null && second.getId() != costButtonId) {
                    View third = this.thirdCostButton;
                    if (third != null && third.getId() != costButtonId) {
                        setCostButtonSelected(costButtonId);
                    }
                }
            }
        } else {
            setCostButtonSelected(costButtonId);
        }
        setCostPanelShown(show);
    }

    /**
     * Logs a view event, shows the panel, runs the slide-up animation and marks the panel open.
     * The panel height is measured only until a non-zero value is stored.
     */
    public void showPanel() {
        EventTracker6.logView("\u8bb0\u4e00\u7b14\u5f39\u7a97\u9875");
        panelControlLayout.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(slideUpAnimation);
        panelVisible = true;
        // Before layout getHeight() returns 0, so 240 dimension units are used. Once panelHeight
        // is non-zero it is never measured again.
        if (panelHeight == 0 && (panelHeight = panelLayout.getHeight()) == 0) {
            panelHeight = ContextDimensionsKt.dimensionToPx(hostActivity, 240.0F);
        }
    }

    /**
     * A negative offset means the view would end up under the panel. The content then scrolls down
     * by the overlap, and the offset is kept for restoreScroll. Zero or positive offsets do not
     * scroll.
     */
    public void scrollToView(View view) {
        if (panelHeight != 0) {
            int offset = computeScrollOffset(view);
            if (offset < 0) {
                scrollOffset = offset;
                smoothScrollBy(0, -offset);
            }
        }
    }

    /**
     * Same rules as refreshCorpItem, for the member row: name for a non-zero id, placeholder
     * otherwise, row or add link by label mode, and both hidden when the label value is "0".
     */
    public void refreshMemberItem() {
        ProjectVo member = this.selectedMember;
        if (member != null && member.getId() != 0L) {
            memberItemView.setContent(this.selectedMember.getName());
            showMemberItem();
        } else {
            memberItemView.setContent(getString(com.beltezo.book.R.string.trans_common_res_id_236));
            if (memberLabelMode == 1) {
                showMemberItem();
            } else {
                showMemberAddLayout();
            }
        }
        if ("0".equals(memberLabelValue)) {
            memberItemLayout.setVisibility(View.GONE);
            addMemberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Without a view model nothing is observed. Every observer is tied to the view lifecycle, so
     * it stops when the view is destroyed and is not added twice, because onActivityCreated
     * returns early for a reused view.
     */
    public final void observeViewModel() {
        if (getViewModel() != null) {
            getViewModel().getVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean visible) {
                    // Mirrors the host's keypad state into the open flag and divider. When it
                    // becomes visible, the ids fall back to the main cost button unless the
                    // current id belongs to the second or third button.
                    panelVisible = visible;
                    setDividerEnabled(visible);
                    if (visible) {
                        View second = secondCostButton;
                        if (second != null && second.getId() != costButtonId) {
                            View third = thirdCostButton;
                            if (third != null && third.getId() != costButtonId) {
                                lastCostButtonId = costButtonId = R.id.cost_btn;
                            }
                        }
                    }
                }
            });
            getViewModel().getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String text) {
                    costButton.setText(text);
                }
            });
            getViewModel().getHint().observe(getViewLifecycleOwner(), new Observer<CharSequence>() {
                @Override
                public void onChanged(CharSequence detail) {
                    costDetailText.setVisibility(View.VISIBLE);
                    costDetailText.setText(detail);
                }
            });
            getViewModel().getCostDetailVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean visible) {
                    costDetailText.setVisibility(visible.booleanValue() ? View.VISIBLE : View.GONE);
                }
            });
            if (isMemoSyncEnabled()) {
                getViewModel().getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String memo) {
                        // Skips text equal to the field's content. This stops a loop with the
                        // TextWatcher, which sends changes out through the same LiveData.
                        if (memo != null && !memo.equals(memoEdit.getText().toString())) {
                            memoEdit.setText(memo);
                        }
                    }
                });
            }
            getViewModel().getFocused().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean focused) {
                    onMemoFocusChanged(focused);
                }
            });
        }
    }

    public void showCorpPanel() {
        corpPanelLayout.setVisibility(View.VISIBLE);
        selectView(corpItemLayout);
        if (CommonUtil.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        showPanel();
    }

    /**
     * In edit mode the panel data reloads on every call. In new-transaction mode it loads once,
     * after both onCreateView and a visible hint.
     */
    public final void maybeLoadPanel() {
        if (panelMode == 1) {
            // In new-transaction mode wait until the view exists and the page is visible
            if (!viewCreated || !userVisible) {
                return;
            }
            if (!panelDataLoaded) {
                loadPanelConfig();
            }
        } else {
            loadPanelConfig();
        }
    }

    public void hideCorpPanel() {
        hidePanel();
        corpPanelLayout.setVisibility(View.GONE);
        deselectView(corpItemLayout);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Icon flags are read before the subclass loads data, so the adapters set up during loading
     * get the current flags.
     */
    public final void loadPanelConfig() {
        loadShowIconConfig();
        loadPanelData();
        panelDataLoaded = true;
    }

    /**
     * Without a network it only shows a toast. Otherwise it asks for the record-audio permission
     * with an explanation screen. On success, and only if the fragment is still added, it starts
     * the recognizer under request code 1001. On refusal it shows a toast.
     */
    public void startVoiceInput() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_311));
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(requireContext(),
                com.zenlanix.lib.base.R.drawable.ic_permission_common);
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(hostActivity)
                .addPermissionWithTips("android.permission.RECORD_AUDIO",
                        new PermissionScreenTips(DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), null),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips)), false)
                .setCallback(new StringArrayCallback() {
                    @Override
                    public void onFailed(@NonNull String[] permissions) {
                        ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
                    }

                    @Override
                    public void onSucceed(@NonNull String[] permissions) {
                        if (BaseAddTransObserverFragmentV12.this.isAdded()) {
                            Intent intent = new Intent(getHostActivity(BaseAddTransObserverFragmentV12.this),
                                    RecognizerActivity.class);
                            BaseAddTransObserverFragmentV12.this.startActivityForResult(intent, 1001);
                        }
                    }
                }).build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A reused root view already has its bindings, listeners, adapters and observers, so setup
        // is skipped.
        if (viewRecreated) {
            return;
        }
        resources = BaseApplication.application.getResources();
        layoutInflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
        inputMethodManager = (InputMethodManager) hostActivity.getSystemService("input_method");
        conditionVariable = new ConditionVariable();
        slideUpAnimation = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        // A missing data cache finishes the host activity. The setup below still runs during this
        // call.
        if ((dataCache = AddTransDataCache.getCurrentInstance(true)) == null && getActivity() != null) {
            getActivity().finish();
        }
        kvStore = TransDaoFactory.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getConfigSource();
        // bindViews must come before any listener or adapter work, because the later steps use the
        // bound fields.
        bindViews();
        bindExtraViews();
        bindClickListeners();
        bindExtraListeners();
        initAdapters();
        initDataSource();
        // A saved state is restored; otherwise the subclass sets default state. The way indices
        // are then overwritten from the preference either way, so both wheels start from the saved
        // select way.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            initDefaultState();
        }
        selectedProjectWayIndex = selectedCorpWayIndex = AppPreferences.getTransCorpProjectSelectWay();
        // The label config must be read before initLabels and refreshPanelViews, which choose row
        // visibility from the label modes and values.
        loadLabelConfig();
        initLabels();
        refreshPanelViews();
        initPanelState();
        updateVoiceInputVisibility();
        maybeLoadPanel();
        handleCostPanelRequest();
        if (costActionPending && isNewTransMode()) {
            // Posted so the cost button is selected after this setup pass has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resetCostButton();
                }
            });
        }
        observeViewModel();
        if (bookHintLayout != null) {
            // The book hint shows only for a cloud book and only outside edit mode.
            if (!isEditMode() && AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
                bookHintLayout.setVisibility(View.VISIBLE);
            } else {
                bookHintLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything. Request 1 adds the camera file. Request 2
        // appends gallery picks. Request 1002 replaces the list from the preview. Other request
        // codes are passed to super only.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
                    ArrayList<String> resultList = data.getStringArrayListExtra("extra_path_list");
                    photoPaths.clear();
                    photoPaths.addAll(resultList);
                    refreshPhotoPreview();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                List<String> addedPaths;
                // On Android 13 and later the gallery returns content Uris, which the consumer
                // adds to a new string list. Earlier versions return path strings directly. A
                // missing Uri list ends the handling with no refresh.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ArrayList<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
                    if (uris == null) {
                        return;
                    }
                    addedPaths = new ArrayList<>();
                    uris.forEach(new AddTransUriConsumer(addedPaths));
                } else {
                    addedPaths = data.getStringArrayListExtra("extra_result_selection_path");
                }
                if (addedPaths != null && !addedPaths.isEmpty()) {
                    photoPaths.addAll(addedPaths);
                }
                refreshPhotoPreview();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            File photoFile = this.cameraPhotoFile;
            if (photoFile != null) {
                photoPaths.add(photoFile.getAbsolutePath());
                refreshPhotoPreview();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again.
        View rootView = this.cachedRootView;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(this.cachedRootView);
            }
            viewRecreated = true;
        } else {
            this.cachedRootView = inflater.inflate(getLayoutId(), container, false);
            viewRecreated = false;
        }
        // Set on every call, including reuse, so maybeLoadPanel sees the view as ready.
        viewCreated = true;
        return this.cachedRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener here means no callbacks reach the host after destroy; every notify
        // method checks for null.
        panelListener = null;
    }

    @Override
    public void onPause() {
        pageResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageResumed = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP counts as a memo tap. Returning false lets the EditText handle the event
        // as usual.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            memoTouched = true;
            notifyPanelExpanded(true);
            selectView(memoLayout);
            setCostButtonSelected(costButtonId);
            EventTracker6.logClick("\u65b0\u8bb0\u4e00\u7b14_\u5907\u6ce8");
        }
        return false;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Gets the data cache again when restoration left it null.
        if (dataCache == null) {
            dataCache = AddTransDataCache.getCurrentInstance(true);
        }
    }

    /**
     * Showing makes the main cost button current and marks the panel open, while hiding only
     * clears the flag. The divider follows in both cases.
     */
    public void setCostPanelShown(boolean shown) {
        if (shown) {
            lastCostButtonId = costButtonId = R.id.cost_btn;
            panelVisible = true;
        } else {
            panelVisible = false;
        }
        setDividerEnabled(shown);
    }

    /**
     * Makes sure the picker exists, selects the matching tab, writes the long or short date to the
     * row and stores the choice as the time-enabled preference used by later refreshes.
     */
    public void onDateTabChanged(boolean showTime) {
        createDatePicker();
        if (showTime) {
            dateTabLayout.selectTab(0);
            timeAmountItem.setContent(TimeUtil.formatLongDate(tradeTimeMillis));
            AppPreferences.setTransTimeEnabled(true);
        } else {
            dateTabLayout.selectTab(1);
            timeAmountItem.setContent(TimeUtil.formatShortDate(tradeTimeMillis));
            AppPreferences.setTransTimeEnabled(false);
        }
        adTradeTimeText.setText(TimeUtil.formatShortDate(tradeTimeMillis));
        datePicker.setTimeVisible(showTime);
    }

    public void refreshProjectItem() {
        ProjectVo project = this.selectedProject;
        if (project != null && project.getId() != 0L) {
            projectItemView.setContent(this.selectedProject.getName());
            showProjectItem();
        } else {
            projectItemView.setContent(getString(com.beltezo.book.R.string.trans_common_res_id_267));
            if (projectLabelMode == 1) {
                showProjectItem();
            } else {
                showProjectAddLayout();
            }
        }
        if ("0".equals(projectLabelValue)) {
            projectItemLayout.setVisibility(View.GONE);
            addProjectLayout.setVisibility(View.GONE);
        }
    }

    public final void updateVoiceInputVisibility() {
        // This method only ever hides the icon: when the package gate returns false or the page
        // turns voice input off. It never shows it.
        if (!PackageGate.isRestrictedForAdFeature() || !isVoiceInputEnabled()) {
            voiceInput.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the date picker to exist already, because it is hidden without a null check.
     */
    public void hideDatePanel() {
        hidePanel();
        dateTabLayout.setVisibility(View.GONE);
        datePicker.setVisibility(View.GONE);
        deselectView(timeItemLayout);
    }

    /**
     * Mode 1 shows the full time row; any other mode shows the short trade-time text. A label
     * value of "0" hides both.
     */
    public void refreshDateItem() {
        if (dateLabelMode == 1) {
            timeItemLayout.setVisibility(View.VISIBLE);
            adTradeTimeLayout.setVisibility(View.GONE);
        } else {
            timeItemLayout.setVisibility(View.GONE);
            adTradeTimeLayout.setVisibility(View.VISIBLE);
        }
        if ("0".equals(dateLabelValue)) {
            timeItemLayout.setVisibility(View.GONE);
            adTradeTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the member and corporation panels: the project panel is shown, its row selected and
     * the tab row set by the feature flag, then the shared panel opens.
     */
    public void showProjectPanel() {
        projectPanelLayout.setVisibility(View.VISIBLE);
        selectView(projectItemLayout);
        if (CommonUtil.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        showPanel();
    }

    public void showDatePanel() {
        showPanel();
        dateTabLayout.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        // Tab selection runs 100 ms later, when the tab row is visible, so onTabSelected passes it
        // on to onDateTabChanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppPreferences.isTransTimeEnabled()) {
                    dateTabLayout.selectTab(0);
                } else {
                    dateTabLayout.selectTab(1);
                }
            }
        }, 100L);
        selectView(timeItemLayout);
    }

    /**
     * Does nothing before the panel exists. Way 0 shows the default list in style 0, and any other
     * way shows the full list in style 1. The previously selected corporation is found again by
     * equals, with position 0 used when it is absent.
     */
    public void updateCorpWheel(int wayIndex) {
        WheelView wheel = corpSubWheel;
        if (wheel == null) {
            return;
        }
        wheel.invalidateWheel(true);
        nearbyCorpAdapter.setShowIcon(corpIconShown);
        if (wayIndex == 0) {
            nearbyCorpAdapter.setLayoutStyle(0);
            nearbyCorpAdapter.setData(corpListDefault);
            corpWheelItems = corpListDefault;
            nearbyCorpPicked = false;
        } else {
            if (CommonUtil.isFeatureEnabled()) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            nearbyCorpAdapter.setLayoutStyle(1);
            nearbyCorpAdapter.setData(corpListAll);
            corpWheelItems = corpListAll;
            nearbyCorpPicked = false;
        }
        int selectIndex = corpWheelItems.indexOf(selectedCorp);
        if (selectIndex == -1) {
            selectIndex = 0;
        }
        selectedCorpIndex = selectIndex;
        corpSubWheel.setCurrentItem(selectIndex, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back through getUserVisibleHint rather than from the argument, and a
        // visible page tries to load the panel data.
        if (getUserVisibleHint()) {
            userVisible = true;
            maybeLoadPanel();
        } else {
            userVisible = false;
        }
        // The red dot is refreshed on each visible hint once the views are bound, so a flag stored
        // by onHookClicked hides it.
        if (isVisibleToUser && hookRedDot != null) {
            if (!AppKv.INSTANCE.isShowedAddTransWheelPanelUpgradeBookHookRedDot()) {
                hookRedDot.setVisibility(View.VISIBLE);
            } else {
                hookRedDot.setVisibility(View.GONE);
            }
        }
    }

    public void bindViews() {
        contentScroll = (ScrollView) findView(R.id.content_container_scroll_view);
        scrollBottomView = findView(R.id.scroll_view_bottom_empty_view);
        costLineView = findView(R.id.cost_line_view);
        costButton = (CostButton) findView(R.id.cost_btn);
        costDetailText = (TextView) findView(R.id.cost_detail_tv);
        pickPhotoButton = (Button) findView(R.id.pick_photo_btn);
        photoPreviewLayout = (RelativeLayout) findView(R.id.rl_photo_preview);
        photoPreviewImage = (ImageView) findView(R.id.iv_photo_preview);
        photoBackgroundImage = (ImageView) findView(R.id.iv_photo_bg);
        photoCountText = (TextView) findView(R.id.tv_photo_count);
        memberItemLayout = (FrameLayout) findView(R.id.member_item_fl);
        memberItemView = (AddTransItemV12) findView(R.id.member_item_view);
        closeMemberItemView = findView(R.id.close_member_item);
        closeTimeItemView = findView(R.id.close_time_item);
        timeItemLayout = (LinearLayout) findView(R.id.time_item_ly);
        timeItemView = findView(R.id.time_item_view);
        adTradeTimeLayout = (LinearLayout) findView(R.id.ad_trade_time_ll);
        adTradeTimeText = (TextView) findView(R.id.ad_trade_time_tv);
        corpItemLayout = (FrameLayout) findView(R.id.corp_item_ly);
        corpItemView = (AddTransItemV12) findView(R.id.corp_item_view);
        closeCorpItemView = findView(R.id.close_corp_item);
        projectItemLayout = (FrameLayout) findView(R.id.project_item_ly);
        projectItemView = (AddTransItemV12) findView(R.id.project_item_view);
        closeProjectItemView = findView(R.id.close_project_item);
        memoLayout = (LinearLayout) findView(R.id.memo_ly);
        memoTitleText = (TextView) findView(R.id.memoTitleTv);
        memoEdit = (EditText) findView(R.id.memo_et);
        voiceInput = (ImageView) findView(R.id.voice_input_iv);
        timeAmountItem = (AddTransItemV12) findView(R.id.v12_time_item_view);
        addMemberLayout = (LinearLayout) findView(R.id.add_member_ll);
        addMemberText = (TextView) findView(R.id.add_member_tv);
        addCorpLayout = (LinearLayout) findView(R.id.add_corp_ll);
        addCorpText = (TextView) findView(R.id.add_corp_tv);
        addProjectLayout = (LinearLayout) findView(R.id.add_project_ll);
        addProjectText = (TextView) findView(R.id.add_project_tv);
        panelLayout = (FrameLayout) findView(R.id.panel_ly);
        panelControlLayout = (RelativeLayout) findView(R.id.panel_control_rl);
        tabLayout = (LinearLayout) findView(R.id.tab_layout);
        editIcon = (ImageView) findView(R.id.iv_add_trans_panel_edit);
        tabOkButton = (Button) findView(R.id.tab_ok_btn);
        hookLayout = (FrameLayout) findView(R.id.hook_layout);
        hookRedDot = findView(R.id.hook_red_dot);
        searchIcon = (ImageView) findView(R.id.iv_add_trans_panel_search);
        panelDividerView = (ImageView) findView(R.id.panelEditSearchDivideView);
        dateTabLayout = (SuiTabLayout) findView(R.id.tl_date);
        wheelContainer = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);
        // Cross-book entries cannot edit the memo. The flag comes from setTransIntent.
        if (crossBookMode) {
            memoEdit.setEnabled(false);
        }
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        // The hook shows only when the current book can migrate, a user account exists and the
        // book type is not "share", and only when the guide entrance is also enabled.
        int canMigrate = WidgetManager.getBookApi().getBookCanMigrate(String.valueOf(book.getSyncAccountBookID())) && AccountManager.hasUserAccount() && !Objects.equals(book.getType(), "share")
                ? 1 : 0;
        boolean entranceEnabled = GuideEntranceCache.INSTANCE.isGuideEntranceEnabled("add_trans_wheel_panel_button");
        if (canMigrate != 0 && entranceEnabled) {
            hookLayout.setVisibility(View.VISIBLE);
            if (!AppKv.INSTANCE.isShowedAddTransWheelPanelUpgradeBookHookRedDot()) {
                hookRedDot.setVisibility(View.VISIBLE);
            } else {
                hookRedDot.setVisibility(View.GONE);
            }
        } else {
            hookLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the five sections is a JSON string with a show_icon value. An empty value or "true"
     * shows icons; for example, "false" hides them. A missing section leaves its flag as it was,
     * and malformed JSON is logged at debug level.
     */
    public void loadShowIconConfig() {
        String setting = dataCache.getAssetsSetting();
        if (!TextUtils.isEmpty(setting)) {
            try {
                JSONObject settingObject = new JSONObject(setting);
                String account = settingObject.optString("account");
                if (!TextUtils.isEmpty(account)) {
                    String showIcon = new JSONObject(account).optString("show_icon");
                    accountIconShown = TextUtils.isEmpty(showIcon) || TextUtils.equals("true", showIcon);
                }
                String category = settingObject.optString("category");
                if (!TextUtils.isEmpty(category)) {
                    String showIcon = new JSONObject(category).optString("show_icon");
                    categoryIconShown = TextUtils.isEmpty(showIcon) || TextUtils.equals("true", showIcon);
                }
                String project = settingObject.optString("project");
                if (!TextUtils.isEmpty(project)) {
                    String showIcon = new JSONObject(project).optString("show_icon");
                    projectIconShown = TextUtils.isEmpty(showIcon) || TextUtils.equals("true", showIcon);
                }
                String member = settingObject.optString("member");
                if (!TextUtils.isEmpty(member)) {
                    String showIcon = new JSONObject(member).optString("show_icon");
                    memberIconShown = TextUtils.isEmpty(showIcon) || TextUtils.equals("true", showIcon);
                }
                String corporation = settingObject.optString("corporation");
                if (!TextUtils.isEmpty(corporation)) {
                    String showIcon = new JSONObject(corporation).optString("show_icon");
                    corpIconShown = TextUtils.isEmpty(showIcon) || TextUtils.equals("true", showIcon);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("BaseAddTransObserverFragment", e.getMessage());
            }
        }
    }

    public void hideProjectPanel() {
        hidePanel();
        projectPanelLayout.setVisibility(View.GONE);
        deselectView(projectItemLayout);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Same flow as updateCorpWheel, for members. The adapter's icon index offset is 0 for the
     * default list and 1 for the full list.
     */
    public void updateMemberWheel(int wayIndex) {
        WheelView wheel = memberSubWheel;
        if (wheel == null) {
            return;
        }
        wheel.invalidateWheel(true);
        LogHelper.logDebug("BaseAddTransObserverFragment", "init:" + this + "--adapter:" + memberIconShown);
        memberAdapter.setShowIcon(memberIconShown);
        if (wayIndex == 0) {
            memberAdapter.setIconIndexOffset(0);
            memberAdapter.setData(memberListDefault);
            memberWheelItems = memberListDefault;
        } else {
            if (CommonUtil.isFeatureEnabled()) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            memberAdapter.setIconIndexOffset(1);
            memberAdapter.setData(memberListAll);
            memberWheelItems = memberListAll;
        }
        int selectIndex = memberWheelItems.indexOf(selectedMember);
        if (selectIndex == -1) {
            selectIndex = 0;
        }
        selectedMemberIndex = selectIndex;
        memberSubWheel.setCurrentItem(selectIndex, false);
    }

    /**
     * Every wheel in the panels shows five rows.
     */
    public void setupWheelVisibleItems(WheelView wheel) {
        wheel.setVisibleItems(5);
    }

    /**
     * With no corporation, the memo becomes the default resource, or null when that resource id is
     * 0. With a blank memo, it becomes the formatted text. Otherwise the matched debt label inside
     * the memo is replaced with the formatted text. The match is cleared in every case.
     */
    public void updateMemoText(@StringRes int formatRes, @StringRes int defaultRes, @Nullable CorporationVo corp) {
        if (corp == null) {
            if (defaultRes == 0) {
                memoContent = null;
            } else {
                memoContent = getString(defaultRes);
            }
        } else if (TextUtils.isEmpty(memoContent)) {
            memoContent = getString(formatRes, corp.getName());
        } else {
            memoContent = replaceDebtLabel(getString(formatRes, corp.getName()));
        }
        matchedLabel = null;
    }

    /**
     * Same flow as updateMemberWheel, using the project lists and project icon flag.
     */
    public void updateProjectWheel(int wayIndex) {
        WheelView wheel = projectSubWheel;
        if (wheel == null) {
            return;
        }
        wheel.invalidateWheel(true);
        projectAdapter.setShowIcon(projectIconShown);
        if (wayIndex == 0) {
            projectAdapter.setIconIndexOffset(0);
            projectAdapter.setData(projectListDefault);
            projectWheelItems = projectListDefault;
        } else {
            if (CommonUtil.isFeatureEnabled()) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            projectAdapter.setIconIndexOffset(1);
            projectAdapter.setData(projectListAll);
            projectWheelItems = projectListAll;
        }
        int selectIndex = projectWheelItems.indexOf(selectedProject);
        if (selectIndex == -1) {
            selectIndex = 0;
        }
        selectedProjectIndex = selectIndex;
        projectSubWheel.setCurrentItem(selectIndex, false);
    }

    /**
     * Same rules as selectProjectById, using the corporation service and lists: status 1, an id
     * not found or an id of 0 fall back to the first wheel item; any other status switches to way
     * 1 and adds or renames the entry in corpListAll.
     */
    public void selectCorpById(long corpId) {
        CorporationDao dao = ServiceRegistry.getDefault().getCorporationService();
        if (corpId != 0L) {
            CorporationVo corp = dao.findById(corpId);
            selectedCorp = corp;
            if (corp != null) {
                if (corp.getStatus() != 1) {
                    selectedCorpWayIndex = 1;
                    boolean hasCorp = false;
                    Iterator<CorporationVo> iterator = corpListAll.iterator();
                    while (iterator.hasNext()) {
                        CorporationVo item = iterator.next();
                        if (item.getId() != selectedCorp.getId()) {
                            continue;
                        }
                        if (!TextUtils.equals(item.getName(), selectedCorp.getName())) {
                            item.setName(selectedCorp.getName());
                        }
                        hasCorp = true;
                        break;
                    }
                    if (!hasCorp) {
                        corpListAll.add(selectedCorp);
                    }
                } else {
                    selectedCorp = corpWheelItems.get(0);
                }
            } else {
                selectedCorp = corpWheelItems.get(0);
            }
        } else {
            selectedCorp = corpWheelItems.get(0);
        }
        if (corpMainWheel != null) {
            if (selectedCorpWayIndex >= corpSelectWayList.size()) {
                selectedCorpWayIndex = 0;
            }
            corpMainWheel.setCurrentItem(selectedCorpWayIndex, false);
        }
    }

    /**
     * Space left below the view = screen long side − view top − 60 dimension units − panel height.
     * For example, 2000 − 1600 − 180 − 720 = −500, which means the view overlaps the panel by 500
     * px.
     */
    public int computeScrollOffset(View view) {
        int screenY = getScreenY(view);
        int bottomSpace = ContextDimensionsKt.dimensionToPx(hostActivity, 60.0F);
        return ContextDimensionsKt.getScreenLongSide(hostActivity) - screenY - bottomSpace - panelHeight;
    }

    /**
     * Same rules as selectProjectById, applied to the member list and member main wheel.
     */
    public void selectMemberById(long memberId) {
        ProjectDao dao = ServiceRegistry.getDefault().getTagService();
        if (memberId != 0L) {
            ProjectVo member = dao.getProjectById(memberId);
            selectedMember = member;
            if (member != null) {
                if (member.getStatus() != 1) {
                    selectedMemberWayIndex = 1;
                    boolean hasMember = false;
                    Iterator<ProjectVo> iterator = memberListAll.iterator();
                    while (iterator.hasNext()) {
                        ProjectVo item = iterator.next();
                        if (item.getId() != selectedMember.getId()) {
                            continue;
                        }
                        if (!TextUtils.equals(item.getName(), selectedMember.getName())) {
                            item.setName(selectedMember.getName());
                        }
                        hasMember = true;
                        break;
                    }
                    if (!hasMember) {
                        memberListAll.add(selectedMember);
                    }
                } else {
                    selectedMember = memberWheelItems.get(0);
                }
            } else {
                selectedMember = memberWheelItems.get(0);
            }
        } else {
            selectedMember = memberWheelItems.get(0);
        }
        if (memberMainWheel != null) {
            if (selectedMemberWayIndex >= selectWayList.size()) {
                selectedMemberWayIndex = 0;
            }
            memberMainWheel.setCurrentItem(selectedMemberWayIndex, false);
        }
    }

    public boolean isNewTransMode() {
        return panelMode == 1;
    }

    public CostButton getCostButton() {
        return costButton;
    }

    /**
     * With photos, the pick button is replaced by a thumbnail of the first path loaded by Coil at
     * exactly 52×36 dp with hardware bitmaps off. The count is shown, and the stacked background
     * appears for two or more photos. With none, only the pick button shows.
     */
    public final void refreshPhotoPreview() {
        if (photoPaths.size() > 0) {
            pickPhotoButton.setVisibility(View.GONE);
            photoPreviewLayout.setVisibility(View.VISIBLE);
            photoCountText.setText(String.valueOf(photoPaths.size()));
            if (photoPaths.size() == 1) {
                photoBackgroundImage.setVisibility(View.GONE);
            } else {
                photoBackgroundImage.setVisibility(View.VISIBLE);
            }
            ImageLoaderProvider.get(hostActivity).enqueue(new ImageRequest.Builder(hostActivity).data(photoPaths.get(0)).target(photoPreviewImage).allowHardware(false)
                    .size(ContextDimensionsKt.dipToPx(hostActivity, 52.0F), ContextDimensionsKt.dipToPx(hostActivity, 36.0F))
                    .precision(Precision.EXACT).build());
        } else {
            pickPhotoButton.setVisibility(View.VISIBLE);
            photoPreviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Key of this page's entry in the addTransactionLabelConfig JSON, used both when reading and
     * when saving label modes.
     */
    public abstract String getLabelConfigKey();

    public abstract void bindExtraListeners();

    public abstract int getLayoutId();

    public abstract void loadPanelData();

    /**
     * Called with the current cost button id when the memo is touched, when the cost panel is
     * toggled and from the cost-button handling in this class.
     */
    public abstract void setCostButtonSelected(int costButtonId);

    public abstract void initDefaultState();

    public abstract void selectCostButton(int costButtonId);

    public abstract void restoreState(Bundle savedInstanceState);

    /**
     * onTabReset calls it with sync true and pendingMerge false.
     */
    public abstract boolean switchPanelMode(boolean sync, boolean pendingMerge);

    public abstract void resetInput();

    public abstract void initDataSource();

    public abstract void bindExtraViews();

    public abstract void refreshData();

    /** Sets the page's rows from its loaded state once the view is built; pages with more rows override it. */
    public void initPanelState() {
    }

    /** Sets the row labels after the label config is read; pages with their own rows override it. */
    public void initLabels() {
    }

    /** Whether the page offers voice input for its memo. */
    public boolean isVoiceInputEnabled() {
        return true;
    }

    /**
     * Host callbacks. Each notify method in this class calls one of them only when a listener is
     * set. handleCostAction returning true marks a pending cost action.
     */
    public interface PanelListener {
        boolean handleCostAction(BaseAddTransObserverFragmentV12 fragment, CostButton costButton, TextView costDetailText);

        void onPanelHidden();

        void onPanelClosed();

        void onPanelVisible(boolean visible);

        void onPanelToggled(boolean toggled);

        void onMemoChanged(String memo);

        void onCostPanelAction(BaseAddTransObserverFragmentV12 fragment, CostButton costButton, TextView costDetailText, boolean editable);

        void onPanelLocked(boolean locked);

        void onPanelExpanded(boolean expanded);

        void onPanelRefresh();

        void onLockClick();

        void onCostKeypadHidden();

        void onCostKeypadShown(boolean shown);
    }
}
