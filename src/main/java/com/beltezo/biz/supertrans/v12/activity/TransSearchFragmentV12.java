/*
 * Runs a transaction search screen: a keyword, a time range and a TransFilterVo narrow the
 * transaction list, and the matches are shown in a swipeable RecyclerView. Keyword edits
 * (debounced by 1000 ms through searchRunnable), preset or custom time choices, broadcasts and
 * filter-screen results all end in loadData. loadData cancels the previous subscription, queries
 * the transaction service on the IO scheduler, shapes the list into a FilterTransDataProvider on
 * the computation scheduler, and hands it to the adapter on the main thread. With showMore set it
 * lists one kind of matched item chosen by dataType; otherwise it builds a money summary, the
 * transactions, and matched accounts, categories, members, projects and corporations. filterVo is
 * the shared state: applyTimePeriod writes the range into it, and syncTimeFromFilter copies the
 * range back into the fields and the period label.
 */
package com.beltezo.biz.supertrans.v12.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.supertrans.v12.filter.TransFilterActivityV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.Panel;
import com.beltezo.widget.SwitchRowItemView;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.beltezo.widget.wheelview.NewWheelDatePicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.BaseApplication;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.functions.Function1;
import io.reactivex.disposables.Disposable;
import unnamed.MoneyFormatUtil;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.ContextDimensionsKt;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;
import unnamed.SchedulerProvider;
import unnamed.ItemListAdapter;
import unnamed.DateRangeUtils;
import unnamed.StatusBarUtils;
import unnamed.ViewHolder;
import unnamed.AccountBookRepository;
import unnamed.ProgressDialog2;
import io.reactivex.ObservableEmitter;
import unnamed.DateUtil;
import unnamed.SuperTransNavHelper;
import unnamed.ServiceRegistry;
import unnamed.ThrowingConsumer;
import unnamed.SwipeManager;
import unnamed.SwipeConfig;
import unnamed.TransNavUtils;
import unnamed.ToastUtils;
import unnamed.PinyinConverter;
import unnamed.EventTracker6;
import unnamed.SimpleTextWatcher;
import unnamed.AccountBookManager;
import io.reactivex.functions.Function;
import unnamed.AccountBookPeriodUtils;

/**
 * 流水搜索页面
 *
 */
public class TransSearchFragmentV12 extends BaseObserverFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /** 搜索搜索框相关变量 **/
    public EditText keywordEdit;
    public ImageView searchCloseIcon;
    public TextView cancelTextView;
    /**
     * Written by KeywordWatcher, doSearch and setKeyword. The mapping step of loadData also reads
     * it on the computation scheduler, so a search uses whatever value the field holds when that
     * step runs.
     */
    public String keyword; // 搜索关键词

    /** 时间筛选相关变量 **/
    public Panel timePanel;
    public ListView timeListView;
    /**
     * 0 means a custom range held in startTime/endTime. 1 to 13 match TimeItem.value in the preset
     * list and the cases of applyTimePeriod. TimeAdapter2 ticks the row whose value equals this
     * field.
     */
    public int timePeriodType; // 当前时间范围类型
    public List<TimeItem> timeItems;
    public TimeAdapter2 timeAdapter;
    /**
     * Lets onClick tell a second tap on the same start or end row, which closes the picker, from a
     * tap on the other row, which switches it.
     */
    public int lastClickedId;      // 上次点击的view的id

    // 自定义时间相关变量
    public View customTimeView;
    public SwitchRowItemView customTimeSwitch;     // 自定义时间开关
    public LinearLayout startEndTimeLayout;        // 开始和结束时间布局
    public TextView startTimeText;                 // 开始时间的文本
    public TextView endTimeText;                   // 结束时间的日期
    /**
     * Epoch millis, or 0 when no bound is chosen. refreshCustomTimeText shows a fixed placeholder
     * string for 0, and the date picker listener then skips its start-after-end check.
     */
    public long startTime;                         // 开始时间
    /**
     * Epoch millis, or 0 when unset. The picker listener accepts an end only if it is not earlier
     * than startTime.
     */
    public long endTime;                           // 结束时间
    /**
     * Tracks whether the wheel date picker is expanded, not the time Panel. onClick uses it to
     * decide whether a tap opens, switches or closes the picker.
     */
    public boolean timePanelExpanded;              // 日期选择器是否展开
    public LinearLayout datePickerContainer;       // 日期选择器的容器
    public Button startTimeTabButton;              // 日期选择器的开始时间tab按钮
    public Button endTimeTabButton;                // 日期选择器的结束时间tab按钮
    public NewWheelDatePicker datePicker;          // 日期选择器
    public Button okButton;                        // 日期选择器确定按钮
    public Animation slideUpAnimation;
    public NewWheelDatePicker.OnDateChangedListener datePickerListener;
    /**
     * Chooses which bound the shared date picker edits. It is set before each showTimePanel call,
     * and the listener created there reads it on every wheel change.
     */
    public boolean startTimeSelecting;
    public TextView startTimeTitleText;        //起始时间title
    public LinearLayout startTimeLayout;       //起始时间layout
    public TextView endTimeTitleText;          //截止时间title
    public LinearLayout endTimeLayout;         //截止时间layout
    public TextView beginArrowText;
    public TextView endArrowText;
    public View emptyView;


    // 筛选项相关变量
    public TextView filterText;
    public ImageView filterIcon;
    public LinearLayout filterSetLayout;
    public FilterCallback callback;
    /**
     * Besides the query mapping, this flag decides whether cancel pops the back stack or finishes
     * the activity, which card decoration rules apply, whether a loading dialog is shown, and
     * whether FilterCallback.onFilterApplied is called.
     */
    public boolean showMore;                          // 是否为查看更多模式

    // 筛选数据相关变量
    public LinearLayout emptyTipsLayout;
    public TextView emptyTipText;
    public RecyclerView recyclerView;
    /**
     * Adapter over filterData. The RecyclerView receives the swipe wrapper in recyclerAdapter, not
     * this adapter directly.
     */
    public FilterTransAdapterV12 filterAdapter;
    /**
     * Replaced with each non-empty search result. Click, action and decoration callbacks all index
     * into this field by adapter position, so it must stay in step with what filterAdapter shows.
     */
    public FilterTransDataProvider filterData;
    /**
     * Wraps filterAdapter into recyclerAdapter and is attached to the RecyclerView after the
     * adapter is set.
     */
    public SwipeManager swipeManager;
    public SwipeConfig touchHelper;
    public RecyclerView.Adapter recyclerAdapter;
    public RecyclerView.LayoutManager layoutManager;

    // 其他
    public TransFilterVo filterVo;                    // 过滤条件
    public ProgressDialog2 loadingDialog;          // 加载框
    /**
     * Set to true by every time-range or filter change. In the shown code only initTimeViews sets
     * it back to false. queryTransactions reads it to decide whether to hit the database.
     */
    public boolean filterActive = false;           // 是否有过滤条件
    /**
     * Used only when showMore is set: 1 accounts, 2 categories, 3 members, 4 projects, 5
     * corporations, and any other value gives a transaction summary.
     */
    public int dataType;                           // 查询数据类型
    public Disposable searchDisposable;            // 搜索的disposable，用于取消搜索请求
    public String bookKey;                         // 账本key
    /**
     * One shared instance, so handler.removeCallbacks can drop a pending debounced search before a
     * new one is posted.
     */
    public SearchRunnable searchRunnable = new SearchRunnable();
    public View rvLayout;
    public View contentFrame;      // 内容布局（listView, timepanel）

    /**
     * 创建查询页，带关键词和数据类型
     */
    public static TransSearchFragmentV12 newInstanceWithKeyword(TransFilterVo filterVo, boolean showMore, String keyword, int dataType) {
        Bundle args = new Bundle();
        args.putParcelable("filterParam", filterVo);
        args.putBoolean("showMore", showMore);
        args.putString("keyword", keyword);
        args.putInt("dataType", dataType);
        TransSearchFragmentV12 fragment = new TransSearchFragmentV12();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建查询页，仅带初始查询条件
     */
    public static TransSearchFragmentV12 newInstance(TransFilterVo filterVo, boolean showMore) {
        Bundle args = new Bundle();
        args.putParcelable("filterParam", filterVo);
        args.putBoolean("showMore", showMore);
        TransSearchFragmentV12 fragment = new TransSearchFragmentV12();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any of the keys from getSupportedKeys triggers a full reload with the current keyword and
     * filter.
     */
    @Override
    public void onReceive2(String action, Bundle extras) {
        loadData();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransaction", "updateTransaction", "deleteTransaction"};
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trans_search_fragment_v12, container, false);
    }

    /**
     * Order matters here. initTimeViews must run before syncTimeFromFilter, because that method
     * writes timePeriodText. filterVo must come from the filterParam argument before either of
     * them dereferences it. buildTimeItems must fill timeItems before the adapter is built on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle localBundle = getArguments();
        if (localBundle != null) {
            filterVo = localBundle.getParcelable("filterParam");
            showMore = localBundle.getBoolean("showMore");
            keyword = localBundle.getString("keyword", "");
            dataType = localBundle.getInt("dataType");
        }
        bindSearchViews();
        initTimeViews();
        syncTimeFromFilter();
        buildTimeItems();

        timeAdapter = new TimeAdapter2(hostActivity, timeItems, R.layout.super_trans_select_time_item_v12);
        timeListView.setAdapter(timeAdapter);
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Applies a preset range. Rows with value -1 are divider blocks and are ignored, so
            // tapping one leaves the panel open.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TimeItem item = (TimeItem) adapterView.getAdapter().getItem(position);
                if (item != null && item.getValue() != -1) {
                    int value = item.getValue();
                    // A preset replaces any custom range, so the switch is turned off and the
                    // start/end rows are hidden.
                    if (customTimeSwitch.isChecked()) {
                        customTimeSwitch.setChecked(false);
                        startEndTimeLayout.setVisibility(View.GONE);
                    }
                    // Requeries only when something differs. The preset list has no value-0 row,
                    // so applyTimePeriod ignores the startTime/endTime passed here and computes
                    // the bounds itself. Example: the current type is 3 and filterVo matches the
                    // fields; tapping the type-3 row again just closes the panel.
                    if (timePeriodType != value || filterVo.getBeginTime() != startTime || filterVo.getEndTime() != endTime) {
                        applyTimePeriod(value, startTime, endTime);
                        syncTimeFromFilter();
                        setFilterActive(true);
                        loadData();
                        if (showMore && callback != null) {
                            callback.onFilterApplied(filterVo);
                        }
                        // Redraws the rows so the checkbox, which is compared with timePeriodType,
                        // moves to the new preset.
                        timeAdapter.notifyDataSetChanged();
                    }
                    timePanel.setOpen(false, true);
                }
            }
        });
        customTimeSwitch.setTitle(getString(com.beltezo.book.R.string.trans_common_res_id_489));
        // A filter arriving with type 0 starts in custom mode, with the switch on and the
        // start/end texts filled from filterVo.
        if (timePeriodType == 0) {
            customTimeSwitch.setChecked(true);
            startEndTimeLayout.setVisibility(View.VISIBLE);
            refreshCustomTimeText();
        } else {
            customTimeSwitch.setChecked(false);
        }
        // Prefills the box in showMore mode or when a keyword was passed, with the cursor at the
        // end. Otherwise the box takes focus for typing. setText also fires KeywordWatcher, which
        // schedules a debounced search.
        if (!TextUtils.isEmpty(keyword) || showMore) {    // 存在关键词或为查看更多模式时，回填关键词
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length() > 0 ? keyword.length() : 0);
        } else {
            keywordEdit.requestFocus();
        }
        // Adds a 4.0 gap, converted through dimensionToPx, below some rows, and never below the
        // first or last position. In showMore mode the gap goes under type-0 rows. Otherwise it
        // goes under any row followed by a type-1 row; for example, if position 5 is followed by a
        // type-1 row, position 5 gets the bottom gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int itemCount = parent.getAdapter().getItemCount();
                int position = parent.getChildAdapterPosition(view);
                if (position >= itemCount-1 || position <= 0) {// 最后一项或第一项
                    return;
                }

                if (showMore) {
                    int type = filterAdapter.getItemViewType(position);
                    if (type == 0) {
                        outRect.bottom = ContextDimensionsKt.dimensionToPx(hostActivity, 4.0F);
                    }
                } else {
                    int nextType = filterAdapter.getItemViewType(position + 1);
                    if (nextType == 1) {
                        outRect.bottom = ContextDimensionsKt.dimensionToPx(hostActivity, 4.0F);
                    }
                }
            }
        });
        // The two predicates mark the first and last row of each card. In showMore mode a card
        // starts at a type-0 row or at a type-2 transaction carrying a date label. Otherwise it
        // starts at each type-1 row.
        CardDecoration decoration = new CardDecoration();
        decoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                int itemCount = filterAdapter.getItemCount();
                if (position >= itemCount || position < 0) {  // 越界
                    return false;
                }

                if (showMore) {
                    int type = filterAdapter.getItemViewType(position);
                    if (type == 0) {
                        return true;
                    } else if (type == 2) {
                        FilterTransDataProvider.FilterTransData item = (FilterTransDataProvider.FilterTransData) filterData.getItem(position);
                        return !TextUtils.isEmpty(item.getDateLabel());
                    }
                    return false;
                } else {
                    int type = filterAdapter.getItemViewType(position);
                    return type == 1;
                }
            }
        });
        // The last row always closes a card. Outside showMore, a row closes a card if it is type 4
        // or the next row is type 1. In showMore mode, a row closes a card if it is type 0 or the
        // next row is a transaction with a date label.
        decoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                int itemCount = filterAdapter.getItemCount();
                if (position == itemCount-1) {     // 最后一项
                    return true;
                } else if (position < itemCount-1) {
                    int curType = filterAdapter.getItemViewType(position);
                    int nextType = filterAdapter.getItemViewType(position + 1);
                    if (!showMore) {
                        if (curType == 4) {
                            return true;
                        }
                        return nextType == 1;
                    } else {
                        if (curType == 0) {
                            return true;
                        } else {
                            FilterTransDataProvider.AbsData item = filterData.getItem(position+1);
                            if (item instanceof FilterTransDataProvider.FilterTransData) {
                                return !TextUtils.isEmpty(((FilterTransDataProvider.FilterTransData) item).getDateLabel());
                            }
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        recyclerView.addItemDecoration(decoration);
        // In summary mode the list stays hidden until loadData gets a non-empty result.
        if (!showMore) {
            rvLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only request code 1, the TransFilterActivityV12 launch from onClick, is handled. The
     * returned filter goes into filterVo through update, then the label is synced, the filter
     * marked active and the data reloaded. The callback receives the returned object, not
     * filterVo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1: // 自定义过滤器
                TransFilterVo tempFilterVo = data.getParcelableExtra("transFilterVo");
                if (tempFilterVo != null) {
                    filterVo.update(tempFilterVo);
                    syncTimeFromFilter();
                    setFilterActive(true);
                    loadData();
                    if (showMore && callback != null) {
                        callback.onFilterApplied(tempFilterVo);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback is set only when the host activity implements FilterCallback. Otherwise it
     * stays null, and the showMore notifications and the type 3 and 4 row clicks do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterCallback) {
            callback = (FilterCallback) context;
        }
    }

    /**
     * Three independent chains run on every click. The first handles toolbar and filter controls.
     * The second handles the custom switch and the tab buttons. The third opens, switches or
     * closes the date picker. lastClickedId is then updated for the next tap.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            if (showMore) {
                getFragmentManager().popBackStack();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        } else if (id == R.id.time_set_ly) { // 设置时间范围
            toggleTimePanel();
        } else if (id == R.id.filter_set_ly) { // 设置过滤条件
            Intent intent = new Intent(hostActivity, TransFilterActivityV12.class);
            intent.putExtra("transFilterVo", filterVo);
            startActivityForResult(intent, 1);
        } else if (id == R.id.search_close_iv) {
            keywordEdit.setText("");
        }

        if (id == R.id.custom_time_switch_view) {
            toggleCustomTime();
        } else if (id == R.id.tab_time_start_btn) {
            // The tab buttons clear their bound to 0 and show the placeholder text, leaving that
            // side of the range open.
            startTime = 0;
            startTimeText.setText(getString(R.string.trans_common_res_id_530));
        } else if (id == R.id.tab_time_end_btn) {
            endTime = 0;
            endTimeText.setText(getString(R.string.trans_common_res_id_530));
        }

        // While the picker is open, a repeat tap on the same row closes it. A tap on the other row
        // closes and reopens it for that bound. Any other click, including the OK button, closes
        // it. Example: the start picker is open and the end row is tapped, so it reopens with
        // startTimeSelecting false.
        if (timePanelExpanded) {
            if (id == R.id.start_time_ly && id == lastClickedId) {
                hideTimePanel();
            } else if (id == R.id.end_time_ly && id == lastClickedId) {
                hideTimePanel();
            } else if (id == R.id.start_time_ly && lastClickedId == R.id.end_time_ly) {
                hideTimePanel();
                startTimeSelecting = true;
                showTimePanel();
            } else {
                if (id == R.id.end_time_ly && lastClickedId == R.id.start_time_ly) {
                    hideTimePanel();
                    startTimeSelecting = false;
                    showTimePanel();
                } else {
                    hideTimePanel();
                }
            }
        } else {
            if (id == R.id.start_time_ly) {
                startTimeSelecting = true;
                showTimePanel();
            } else if (id == R.id.end_time_ly) {
                startTimeSelecting = false;
                showTimePanel();
            }
        }
        lastClickedId = id;
    }

    /**
     * Shows the wheel picker for the bound chosen by startTimeSelecting. The listener is created
     * once and reused, and it checks each wheel change against the other bound. Example: the end
     * is set to the end of 10 March and the start wheel moves to 12 March; a toast appears and
     * startTime keeps its old value.
     */
    public final void showTimePanel() {
        emptyView.setVisibility(View.VISIBLE);

        if (datePickerListener == null) {
            datePickerListener = new NewWheelDatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(NewWheelDatePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int millisecond, int second) {
                    if (startTimeSelecting) { // 开始日期
                        long time = DateUtil.getDayStart(year, monthOfYear, dayOfMonth);
                        if (time > endTime && endTime != 0) { // 开始日期晚于当前结束日期
                            ToastUtils.show(getString(R.string.trans_common_res_id_421));
                        } else {
                            startTime = time;
                            startTimeText.setText(DateUtil.formatDate(startTime, "yyyy年M月d日"));
                        }
                    } else { // 结束日期
                        long time = DateUtil.getDayEnd(year, monthOfYear, dayOfMonth);
                        if (time >= startTime) { // 结束日期晚于等于当前开始日期
                            endTime = time;
                            endTimeText.setText(DateUtil.formatDate(endTime, "yyyy年M月d日"));
                        } else {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421));
                        }
                    }
                }
            };
        }

        datePickerContainer.setVisibility(View.VISIBLE);
        if (startTimeSelecting) {  // 开始时间
            // An unset bound starts the wheel at the current book's month begin (or month end for
            // the end bound), taken from AccountBookPeriodUtils.
            long time = startTime != 0 ? startTime : AccountBookPeriodUtils.getMonthBegin(AccountBookManager.getInstance().getCurrentBook());
            datePicker.setDate(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDayOfMonth(time), datePickerListener);
            // Only the tab for the bound being edited is shown, and tapping it clears that bound
            // through onClick.
            startTimeTabButton.setVisibility(View.VISIBLE);
            endTimeTabButton.setVisibility(View.GONE);
            updateTimeTabs(true, false);
        } else {
            long time = endTime != 0 ? endTime : AccountBookPeriodUtils.getMonthEnd(AccountBookManager.getInstance().getCurrentBook());
            datePicker.setDate(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDayOfMonth(time), datePickerListener);
            startTimeTabButton.setVisibility(View.GONE);
            endTimeTabButton.setVisibility(View.VISIBLE);
            updateTimeTabs(false, true);
        }

        // The slide-up animation is loaded once and replayed on each open.
        if (slideUpAnimation == null) {
            slideUpAnimation = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        }
        datePickerContainer.startAnimation(slideUpAnimation);

        timePanelExpanded = true;
        // Posted so the scroll runs after layout. ListView.getCount includes footers, so the last
        // position is the custom-time footer holding the picker rows.
        timeListView.post(new Runnable() {
            @Override
            public void run() {
                timeListView.smoothScrollToPosition(timeListView.getCount() - 1);
            }
        });
    }

    /**
     * Wires the search bar: Enter or the IME search action goes to onEditorAction, text changes go
     * to KeywordWatcher, and cancel and clear go to onClick.
     */
    public final void bindSearchViews() {
        View actionbarLayout = findView(R.id.actionbar_layout);
        StatusBarUtils.addStatusBarPadding(actionbarLayout);

        keywordEdit = (EditText) findView(R.id.search_keyword_et);
        searchCloseIcon = (ImageView) findView(R.id.search_close_iv);
        cancelTextView = (TextView) findView(R.id.cancel_tv);
        keywordEdit.setOnEditorActionListener(this);
        keywordEdit.addTextChangedListener(new KeywordWatcher());

        cancelTextView.setOnClickListener(this);
        searchCloseIcon.setOnClickListener(this);
    }

    /**
     * IME_NULL with no key event, or with an ACTION_DOWN event, searches once. The matching
     * ACTION_UP is not consumed, so it does not search a second time. IME_ACTION_SEARCH also
     * searches. Any other action returns false and is left to the framework.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent action) {
        if (actionId == EditorInfo.IME_NULL) {
            if (action == null) {
                doSearch();
                return true;
            } else {
                if (action.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch();
                    return true;
                }
            }
        } else {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
                return  true;
            }
        }
        return false;
    }

    /**
     * An empty box only shows a toast. Otherwise any pending debounced search is removed and one
     * is posted at once, so the keyword is not searched twice.
     */
    public final void doSearch() {
        if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
            ToastUtils.show(getString(R.string.SearchNavTransactionActivity_res_id_1));
        } else {
            handler.removeCallbacks(searchRunnable);
            keyword = keywordEdit.getText().toString();
            handler.post(searchRunnable);
        }
    }

    /**
     * Disposing the last subscription keeps a stale result from replacing newer data or touching
     * views after they are gone.
     */
    public final void cancelSearch() {
        if (searchDisposable != null) {
            if (!searchDisposable.isDisposed()) {
                searchDisposable.dispose();
            }
        }
    }

    /**
     * Closing the panel applies a custom range, because custom start and end are edited without
     * touching filterVo, unlike presets, which apply on tap. Opening the panel hides the keyboard
     * first so the panel is not covered.
     */
    public final void toggleTimePanel() {
        if (timePanel.isContentVisible()) {
            timePanel.setOpen(false, true);
            int timePeriodType = this.timePeriodType;
            // 自定义时间在收起面板时生效并重新查询
            if (timePeriodType == 0) {
                applyTimePeriod(timePeriodType, startTime, endTime);
                syncTimeFromFilter();
                setFilterActive(true);
                loadData();
                if (showMore) {
                    if (callback != null) {
                        callback.onFilterApplied(filterVo);
                    }
                }
            }
        } else {
            hideSoftKeyboard();
            timePanel.setOpen(true, true);
        }
    }

    /**
     * Changes only the filter button's look and the flag. The flag matters because
     * queryTransactions returns nothing without it unless a keyword or showMore is present.
     */
    public final void setFilterActive(boolean active) {
        if (active) {
            filterText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
            filterIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_filter_selected);
        } else {
            filterText.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_b));
            filterIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_filter_normal);
        }
        filterActive = active;
    }

    /**
     * Resets both tab looks and hides the picker and its spacer. It leaves startTime and endTime
     * as they are.
     */
    public final void hideTimePanel() {
        updateTimeTabs(false, false);
        datePickerContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        timePanelExpanded = false;
    }

    /**
     * If both flags are true the start side wins. Both false shows neither row as selected.
     */
    public final void updateTimeTabs(boolean isStartSelected, boolean isEndSelected) {
        if (isStartSelected) {
            startTimeTitleText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            startTimeLayout.setSelected(true);
            beginArrowText.setBackgroundResource(R.drawable.report_custom_left_down);

            endTimeTitleText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            endTimeLayout.setSelected(false);
            endArrowText.setBackgroundResource(R.drawable.report_custom_right_nor);
        } else if (isEndSelected) {
            startTimeTitleText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            startTimeLayout.setSelected(false);
            beginArrowText.setBackgroundResource(R.drawable.report_custom_left_nor);

            endTimeTitleText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            endTimeLayout.setSelected(true);
            endArrowText.setBackgroundResource(R.drawable.report_custom_right_down);
        } else {
            startTimeTitleText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            startTimeLayout.setSelected(false);
            beginArrowText.setBackgroundResource(R.drawable.report_custom_left_nor);

            endTimeTitleText.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            endTimeLayout.setSelected(false);
            endArrowText.setBackgroundResource(R.drawable.report_custom_right_nor);
        }
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(hostActivity);
            loadingDialog.setMessage(getString(R.string.trans_common_res_id_190));
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Turning the switch on reloads startTime and endTime from filterVo, discarding unsaved picks,
     * and marks type 0. Turning it off marks type 3 and moves the tick. Neither branch writes
     * filterVo or reloads data. A type-0 range is applied when toggleTimePanel closes the panel.
     */
    public final void toggleCustomTime() {
        customTimeSwitch.toggle();
        if (customTimeSwitch.isChecked()) {
            timePeriodType = 0;
            startEndTimeLayout.setVisibility(View.VISIBLE);
            refreshCustomTimeText();
            timeAdapter.notifyDataSetChanged();
        } else {
            startEndTimeLayout.setVisibility(View.GONE);
            timePeriodType = 3;
            timeAdapter.notifyDataSetChanged();
        }
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the search box's window token. The flag leaves a keyboard that was opened explicitly by
     * the user.
     */
    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Overwrites startTime and endTime from filterVo, so picker choices that were not applied are
     * dropped.
     */
    public final void refreshCustomTimeText() {
        this.startTime = filterVo.getBeginTime();
        this.endTime = filterVo.getEndTime();
        if (startTime == 0) {
            startTimeText.setText(getString(R.string.trans_common_res_id_530));
        } else {
            startTimeText.setText(DateUtil.formatDate(startTime, "yyyy年M月d日"));
        }
        if (endTime == 0) {
            endTimeText.setText(getString(R.string.trans_common_res_id_530));
        } else {
            endTimeText.setText(DateUtil.formatDate(endTime, "yyyy年M月d日"));
        }
    }

    /**
     * The existing list is cleared and refilled rather than replaced, so an adapter already built
     * on it keeps its reference. Each -1 entry draws a gap between groups. In the other entries,
     * the third argument shows the divider line and the fourth picks the background in
     * TimeAdapter2: 0 top corners, 1 plain, 2 bottom corners, 3 all corners.
     */
    public final void buildTimeItems() {
        if (this.timeItems != null) {
            timeItems.clear();
        } else {
            timeItems = new ArrayList<TimeItem>();
        }

        timeItems.add(new TimeItem("", -1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label6, 6, false, 3));
        timeItems.add(new TimeItem("", -1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label5, 5, true, 0));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label7, 7, true, 1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label8, 8, true, 1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label9, 9, false, 2));
        timeItems.add(new TimeItem("", -1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label4, 4, true, 0));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label10, 10, false, 2));
        timeItems.add(new TimeItem("", -1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label3, 3, true, 0));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label11, 11, false, 2));
        timeItems.add(new TimeItem("", -1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label2, 2, true, 0));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label12, 12, false, 2));
        timeItems.add(new TimeItem("", -1));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label1, 1, true, 0));
        timeItems.add(new TimeItem(TransactionListTemplateVo.DefaultLabels.label13, 13, false, 2));
        timeItems.add(new TimeItem("", -1));
    }

    /**
     * Copies the range from filterVo into the fields and the period label. It must run after any
     * change to filterVo, because the click checks compare against these fields.
     */
    public final void syncTimeFromFilter() {
        int timePeriodType = filterVo.getTransFilterDescription().getTimePeriodType();
        long startTime = filterVo.getBeginTime();
        long endTime = filterVo.getEndTime();

        timePeriodText.setText(DateRangeUtils.getPeriodLabel(timePeriodType, startTime, endTime));
        this.timePeriodType = timePeriodType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The custom-time layout is inflated with the ListView as parent but not attached, then added
     * as a footer. Its switch, start/end rows, tab buttons and OK button all route to onClick,
     * which does the dispatching.
     */
    public final void initTimeViews() {
        rvLayout = findView(R.id.rv_layout);
        contentFrame = findView(R.id.content_fl);
        timePanel = (Panel) findView(R.id.time_panel);
        timeListView = (ListView) findView(R.id.time_lv);

        customTimeView = LayoutInflater.from(hostActivity).inflate(
                R.layout.super_trans_custom_time_layout_v12, timeListView, false);
        customTimeSwitch = (SwitchRowItemView) customTimeView.findViewById(R.id.custom_time_switch_view);
        startEndTimeLayout = customTimeView.findViewById(R.id.start_end_time_ly);
        startTimeLayout = customTimeView.findViewById(R.id.start_time_ly);
        startTimeTitleText = customTimeView.findViewById(R.id.start_time_title_tv);
        startTimeText = customTimeView.findViewById(R.id.start_time_tv);
        endTimeLayout = customTimeView.findViewById(R.id.end_time_ly);
        endTimeTitleText = customTimeView.findViewById(R.id.end_time_title_tv);
        endTimeText = customTimeView.findViewById(R.id.end_time_tv);
        beginArrowText = customTimeView.findViewById(R.id.date_choose_custom_item_begin_arrow_tv);
        endArrowText = customTimeView.findViewById(R.id.date_choose_custom_item_end_arrow_tv);
        emptyView = customTimeView.findViewById(R.id.empty_view);

        timeListView.addFooterView(customTimeView);

        datePickerContainer = (LinearLayout) findView(R.id.date_picker_container_ly);
        startTimeTabButton = (Button) findView(R.id.tab_time_start_btn);
        endTimeTabButton = (Button) findView(R.id.tab_time_end_btn);
        okButton = (Button) findView(R.id.ok_btn);
        datePicker = (NewWheelDatePicker) findView(R.id.date_picker);

        customTimeSwitch.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        startTimeTabButton.setOnClickListener(this);
        endTimeTabButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        timeSetLayout = (LinearLayout) findView(R.id.time_set_ly);
        timePeriodText = (TextView) findView(R.id.time_period_tv);

        filterSetLayout = (LinearLayout) findView(R.id.filter_set_ly);
        filterText = (TextView) findView(R.id.filter_tv);
        filterIcon = (ImageView) findView(R.id.filter_iv);

        emptyTipsLayout = (LinearLayout) findView(R.id.list_view_empty_tips_ly);
        emptyTipText = (TextView) findView(R.id.empty_tip_tv);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        filterData = new FilterTransDataProvider();
        filterAdapter = new FilterTransAdapterV12(filterData);
        // Row taps by item type. A checked transaction is unchecked in place. An unchecked one
        // opens its details 200 ms after the keyboard is asked to hide. Type 3 opens the item's
        // detail through openByType. Type 4 asks the host to show more of that type for the
        // current keyword. Types 3 and 4 need a callback.
        filterAdapter.setItemClickListener(new FilterTransAdapterV12.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                FilterTransDataProvider.AbsData item = filterData.getItem(position);
                if (item == null) {
                    return;
                }
                switch (item.getType()) {
                    case 2:
                        final FilterTransDataProvider.FilterTransData transactionItem = (FilterTransDataProvider.FilterTransData) item;
                        if (transactionItem.isChecked()) {
                            transactionItem.setChecked(false);
                            filterAdapter.notifyDataSetChanged();
                        } else {
                            hideSoftKeyboard();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 打开流水详情页
                                    TransNavUtils.openTransaction(hostActivity, transactionItem.getTransaction());
                                }
                            }, 200);
                        }
                        break;
                    case 3:
                        if (callback != null) {
                            final FilterTransDataProvider.BasicData periodItem = (FilterTransDataProvider.BasicData) item;
                            hideSoftKeyboard();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openByType(periodItem.getKind(), periodItem.getItemId());
                                }
                            }, 200);
                        }
                        break;
                    case 4:
                        if (callback != null) {
                            FilterTransDataProvider.MoreData typeItem = (FilterTransDataProvider.MoreData) item;
                            callback.onTypeSelected(typeItem.getMoreType(), keyword);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        // Swipe action buttons. The row at the position is cast to FilterTransData, and the
        // clicked view id picks copy, edit menu or delete for that transaction.
        filterAdapter.setItemActionListener(new FilterTransAdapterV12.ItemActionListener() {
            @Override
            public void onSwipeStarted() {
                swipeManager.cancelSwipe(300);
            }

            @Override
            public void onActionClick(View v, int position) {
                FilterTransDataProvider.FilterTransData transactionItem = (FilterTransDataProvider.FilterTransData) filterData.getItem(position);
                if (transactionItem == null) {
                    return;
                }
                TransactionVo trans = transactionItem.getTransaction();
                final long transId = trans.getId();
                final int type = trans.getType();
                final int loanType = trans.getLoanType();
                if (v.getId() == R.id.item_copy) {
                    TransNavUtils.copyTransaction(hostActivity, transId, type, loanType);
                } else if (v.getId() == R.id.item_edit) {
                    TransNavUtils.showTransactionMenu(hostActivity, transId, type, loanType);
                } else if (v.getId() == R.id.item_delete) {
                    TransNavUtils.deleteTransaction(transId, loanType);
                }
            }
        });

        // The RecyclerView gets the wrapper from createWrappedAdapter, not filterAdapter, so swipe
        // handling sees every bind. Item animations are turned off.
        swipeManager = new SwipeManager();
        touchHelper = new SwipeConfig();
        touchHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchHelper.setEnabled(true);
        recyclerAdapter = swipeManager.createWrappedAdapter(filterAdapter);
        layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        touchHelper.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        timeSetLayout.setOnClickListener(this);
        filterSetLayout.setOnClickListener(this);
        // Starts with the filter button in its normal look and filterActive false, so an empty
        // keyword gives an empty summary until a filter or time choice is made.
        setFilterActive(false);
    }

    /**
     * Called from posted runnables and broadcasts, so the isAdded check skips the work once the
     * fragment is detached. Only the latest subscription is kept, and the previous one is disposed
     * first.
     */
    public final void loadData() {
        if (!isAdded()) return;

        cancelSearch();

        bookKey = AccountBookRepository.getInstance().getBookUuid();
        Observable<FilterTransDataProvider> obs;
        // In showMore mode, dataType picks a single list of matched items, or all transactions
        // when it is not 1 to 5.
        if (showMore) {   //查更多
            obs = queryTransactions(filterVo, keyword)
                    .subscribeOn(SchedulerProvider.getIo())
                    .observeOn(SchedulerProvider.getComputation())
                    .map(new Function<List<TransactionVo>, FilterTransDataProvider>() {
                        @Override
                        public FilterTransDataProvider apply(List<TransactionVo> transactionVos) {
                            FilterTransDataProvider result;
                            if (dataType == 1) {
                                result = getAccountFilter(transactionVos, keyword);
                            } else if (dataType == 2) {
                                result = getCategoryFilter(transactionVos, keyword);
                            } else if (dataType == 3) {
                                result = getMemberFilter(transactionVos, keyword);
                            } else if (dataType == 4) {
                                result = getProjectFilter(transactionVos, keyword);
                            } else if (dataType == 5) {
                                result = getCorporationFilter(transactionVos, keyword);
                            } else {
                                result = getSummaryFilter(transactionVos, true);
                            }

                            return result;
                        }
                    });

        } else {   // 查摘要
            obs = queryTransactions(filterVo, keyword)
                    .subscribeOn(SchedulerProvider.getIo())
                    .observeOn(SchedulerProvider.getComputation())
                    .map(new Function<List<TransactionVo>, FilterTransDataProvider>() {
                        @Override
                        public FilterTransDataProvider apply(List<TransactionVo> transactionVos) {
                            Set<AccountVo> fAccountItems = new HashSet<AccountVo>();
                            Set<CategoryVo> fCategoryItems = new HashSet<CategoryVo>();
                            Set<ProjectVo> fMemberItems = new HashSet<ProjectVo>();
                            Set<ProjectVo> fProjItems = new HashSet<ProjectVo>();
                            Set<CorporationVo> cCorpItems = new HashSet<CorporationVo>();
                            Iterator<TransactionVo> ite = transactionVos.iterator();
                            while (ite.hasNext()) {
                                TransactionVo transactionVo = ite.next();
                                // Type-2 transactions are removed from the list itself, so neither
                                // the totals nor the matched-entity sets see them.
                                if (transactionVo.getType() == 2) {
                                    ite.remove();
                                    continue;
                                }

                                AccountVo accIn = transactionVo.getToAccount();
                                AccountVo accOut = transactionVo.getAccount();
                                CategoryVo categoryVo = transactionVo.getCategory();
                                ProjectVo member = transactionVo.getMember();
                                ProjectVo project = transactionVo.getProject();
                                CorporationVo corporation = transactionVo.getCorporation();

                                matchAccount(fAccountItems, accIn, keyword);
                                matchAccount(fAccountItems, accOut, keyword);
                                matchCategory(fCategoryItems, categoryVo, keyword);
                                matchProjectRelated(fMemberItems, member, keyword);
                                matchProject(fProjItems, project, keyword);
                                matchCorporation(cCorpItems, corporation, keyword);
                            }

                            // The summary header and transactions come first, then the matched
                            // accounts, categories, members, projects and corporations, added in
                            // that call order with false as the second argument.
                            FilterTransDataProvider result = getSummaryFilter(transactionVos, false);
                            result.addAccounts(fAccountItems, false);
                            result.addCategories(fCategoryItems, false);
                            result.addSecondaryProjects(fMemberItems, false);
                            result.addProjects(fProjItems, false);
                            result.addCorporations(cCorpItems, false);
                            return result;
                        }
                    });
        }

        // doOnSubscribe runs on the thread that calls loadData. The loading dialog is shown only
        // in summary mode, and both the success and error handlers dismiss it.
        searchDisposable = obs.observeOn(SchedulerProvider.getMainScheduler()).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (!showMore) {
                    showLoadingDialog();
                }
            }
        }).subscribe(new ThrowingConsumer<FilterTransDataProvider>() {
            // A non-empty result replaces filterData and is shown. An empty one hides the list and
            // shows the empty tip but leaves filterData as it was, so the count passed to
            // recordSearchStat is read from whatever filterData holds.
            @Override
            public void accept(FilterTransDataProvider result) {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }

                if (filterAdapter == null)
                    return;
                // 若有符合条件项，显示结果
                if (result.getItemCount() > 0) {
                    emptyTipsLayout.setVisibility(View.GONE);
                    rvLayout.setVisibility(View.VISIBLE);
                    filterData = result;
                    filterAdapter.setData(filterData);
                } else {
                    rvLayout.setVisibility(View.GONE);
                    emptyTipsLayout.setVisibility(View.VISIBLE);
                    emptyTipText.setText(BaseApplication.application.getString(R.string.super_trans_header_layout_res_id_7));
                }
                if (callback != null) {
                    callback.onKeywordSearch(keyword);
                }
                recordSearchStat(filterData.getTransactionCount(), keyword);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                LogHelper.error("流水", "trans", "TransSearchFragment", throwable);
            }
        });
    }

    /**
     * A root account opens its sub-account list. An account with a parent opens under the parent
     * id, with its own id selected. Any other account opens its transaction page. An unknown id
     * does nothing.
     */
    public final void openAccountDetail(long accountId) {
        AccountVo accountVo = ServiceRegistry.getDefault().getAccountService().getAccountById(accountId, false);
        if (accountVo != null) {
            if (accountVo.isRootAccount()) {
                SuperTransNavHelper.toSubAccount(hostActivity, accountVo.getId(), accountVo.getName());
            } else if (accountVo.hasParent()) {
                SuperTransNavHelper.toSubTransAccount(hostActivity, accountVo.getParentId(), accountVo.getName(), accountVo.getId());
            } else {
                SuperTransNavHelper.toSuperTransSpecial(hostActivity, accountId);
            }
        }
    }

    /**
     * Level-1 categories open the second-level category list. Other levels open the category's
     * transaction page.
     */
    public final void openCategoryDetail(long categoryId) {
        CategoryVo categoryVo = ServiceRegistry.getDefault().getCategoryService().getCategoryById(categoryId);
        if (categoryVo != null) {
            if (categoryVo.getLevel() == 1) {
                TransActivityNavHelper.startSecondCategory(hostActivity, categoryVo.getName(), categoryVo.getType(), categoryVo.getId());
            } else {
                SuperTransNavHelper.toSuperTransCategory(hostActivity, categoryVo.getType(), categoryVo.getId(), categoryVo.getName());
            }
        }
    }

    public final void openCorporationDetail(long corporationId) {
        CorporationVo corporationVo = ServiceRegistry.getDefault().getCorporationService().getCorporationById(corporationId);
        if (corporationVo != null) {
            SuperTransNavHelper.toSuperTransCorp(hostActivity, corporationVo.getId(), corporationVo.getName());
        }
    }

    /**
     * The kind codes follow dataType, except that 3 goes to openProjectSetting and 4 to
     * openProjectDetail. Any other kind is ignored.
     */
    public final void openByType(int type, long id) {
        switch (type) {
            case 1:
                openAccountDetail(id);
                break;
            case 2:
                openCategoryDetail(id);
                break;
            case 3:
                openProjectSetting(id);
                break;
            case 4:
                openProjectDetail(id);
                break;
            case 5:
                openCorporationDetail(id);
                break;
        }
    }

    public final void openProjectDetail(long projectId) {
        ProjectVo projectVo = ServiceRegistry.getDefault().getTagService().getProjectById(projectId);
        if (projectVo != null) {
            SuperTransNavHelper.toSuperTransProject(hostActivity, projectVo.getId(), projectVo.getProjectName());
        }
    }

    public final void openProjectSetting(long projectId) {
        ProjectVo projectVo = ServiceRegistry.getDefault().getTagService().getProjectById(projectId);
        if (projectVo != null) {
            SuperTransNavHelper.toSuperTransProjectList(hostActivity, projectVo.getId(), projectVo.getProjectName());
        }
    }

    /**
     * A cold observable: the query runs on each subscription and emits exactly one list before
     * completing. It returns an empty list without querying unless showMore, filterActive or a
     * non-empty keyword is present. Anything thrown inside reaches the subscriber's error handler
     * through Observable.create.
     */
    public final Observable<List<TransactionVo>> queryTransactions(final TransFilterVo filterVo, final String keyword) {
        Observable<List<TransactionVo>> obs = Observable.create(new ObservableOnSubscribe<List<TransactionVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionVo>> emitter) {
                // 非查看更多、无过滤条件且无关键词时返回空列表
                List<TransactionVo> transactionVoList = new ArrayList<TransactionVo>();
                if (showMore || filterActive || !TextUtils.isEmpty(keyword)) {
                    transactionVoList = ServiceRegistry.getDefault().getTransactionService().queryTransactionsFiltered(filterVo.getBeginTime(), filterVo.getEndTime(),
                            filterVo.getTransTypes(), filterVo.getCategoryIds(), filterVo.getSecondLevelCategoryIds(),
                            filterVo.getAccountIds(), filterVo.getMemberIds(), filterVo.getProjectIds(),
                            filterVo.getCorporationIds(), filterVo.getMemo(), filterVo.getMinAmount(),
                            filterVo.getMaxAmount(), keyword);
                }
                emitter.onNext(transactionVoList);
                emitter.onComplete();
            }
        });
        return obs;
    }

    /**
     * Collects the distinct accounts, on either side of a transaction, whose names match the
     * keyword, and returns them as the only section with true as the second argument.
     */
    public final FilterTransDataProvider getAccountFilter(List<TransactionVo> transactionVos, String keyword) {
        Set<AccountVo> fAccountItems = new HashSet<AccountVo>();
        for (TransactionVo tmpVo : transactionVos) {
            AccountVo accIn = tmpVo.getToAccount();
            AccountVo accOut = tmpVo.getAccount();
            matchAccount(fAccountItems, accIn, keyword);
            matchAccount(fAccountItems, accOut, keyword);
        }

        FilterTransDataProvider result = new FilterTransDataProvider();
        result.addAccounts(fAccountItems, true);

        return result;
    }

    /**
     * Same collection for categories. matchCategory may also add a matching parent category.
     */
    public final FilterTransDataProvider getCategoryFilter(List<TransactionVo> transactionVos, String keyword) {
        Set<CategoryVo> fCategoryItems = new HashSet<CategoryVo>();
        for (TransactionVo tmpVo : transactionVos) {
            CategoryVo c = tmpVo.getCategory();
            matchCategory(fCategoryItems, c, keyword);
        }

        FilterTransDataProvider result = new FilterTransDataProvider();
        result.addCategories(fCategoryItems, true);

        return result;
    }

    /**
     * Same collection for the member field, which also holds ProjectVo values.
     */
    public final FilterTransDataProvider getMemberFilter(List<TransactionVo> transactionVos, String keyword) {
        Set<ProjectVo> fMemberItems = new HashSet<ProjectVo>();
        for (TransactionVo tmpVo : transactionVos) {
            ProjectVo p = tmpVo.getMember();
            matchProjectRelated(fMemberItems, p, keyword);
        }

        FilterTransDataProvider result = new FilterTransDataProvider();
        result.addSecondaryProjects(fMemberItems, true);

        return result;
    }

    /**
     * Same collection for the project field.
     */
    public final FilterTransDataProvider getProjectFilter(List<TransactionVo> transactionVos, String keyword) {
        Set<ProjectVo> fProjItems = new HashSet<ProjectVo>();
        // 从查询结果数据中过滤出数据项
        for (TransactionVo tmpVo : transactionVos) {
            ProjectVo p = tmpVo.getProject();
            matchProject(fProjItems, p, keyword);
        }

        FilterTransDataProvider result = new FilterTransDataProvider();
        result.addProjects(fProjItems, true);

        return result;
    }

    /**
     * Same collection for the corporation field.
     */
    public final FilterTransDataProvider getCorporationFilter(List<TransactionVo> transactionVos, String keyword) {
        Set<CorporationVo> fCorpItems = new HashSet<CorporationVo>();
        // 从查询结果数据中过滤出数据项
        for (TransactionVo tmpVo : transactionVos) {
            CorporationVo p = tmpVo.getCorporation();
            matchCorporation(fCorpItems, p, keyword);
        }

        FilterTransDataProvider result = new FilterTransDataProvider();
        result.addCorporations(fCorpItems, true);

        return result;
    }

    /**
     * Totals by type: 0 adds to sumIn, 1 adds to sumOut, and 2 is removed from the caller's list.
     * Any other type is kept but not counted. currencyCost replaces cost when the flag is set.
     * Example: type 1 costs 30 and 20 plus type 0 cost 100 give label 50, primary 100, and
     * secondary 50 − 100 = −50, each formatted with a sign.
     */
    public final FilterTransDataProvider getSummaryFilter(List<TransactionVo> transactionVos, boolean isMore) {
        double sumOut = 0;
        double sumIn = 0;
        Iterator<TransactionVo> ite = transactionVos.iterator();
        while(ite.hasNext()) {
            TransactionVo transactionVo = ite.next();
            if (transactionVo.getType() == 2) { // 类型2不参与统计
                ite.remove();
                continue;
            }
            double amount = transactionVo.getCost();
            if (transactionVo.isHasCurrencyCost()) {
                amount = transactionVo.getCurrencyCost();
            }
            if (transactionVo.getType() == 0) {
                sumIn += amount;
            } else if (transactionVo.getType() == 1) {
                sumOut += amount;
            }
        }

        FilterTransDataProvider result = new FilterTransDataProvider();
        // With an empty list, no header and no transactions are added, so the result carries no
        // summary.
        if (transactionVos.size() > 0) {
            String money = MoneyFormatUtil.formatMoneySigned(sumOut);
            String moneyDecrease = MoneyFormatUtil.formatMoneySigned(sumIn);
            String moneyIncrease = MoneyFormatUtil.formatMoneySigned(sumOut - sumIn);
            FilterTransDataProvider.FilterTransHeader summary = new FilterTransDataProvider.FilterTransHeader();
            summary.setLabel(money);
            summary.setPrimaryText(moneyDecrease);
            summary.setSecondaryText(moneyIncrease);
            result.addHeader(summary);
            result.addTransactions(transactionVos, isMore);
        }

        return result;
    }

    /**
     * Disposes the running search so its result does not reach views that were destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelSearch();
    }

    /**
     * Implemented by the host activity. It reports searches that completed, filters applied in
     * showMore mode, and requests to show more of one item type for a keyword.
     */
    public interface FilterCallback {

        void onKeywordSearch(String keyword);
        void onFilterApplied(TransFilterVo filterVo);
        void onTypeSelected(int type, String keyword);
    }


    /**
     * Same path as a filter-screen result, but without notifying the callback.
     */
    public void applyFilter(TransFilterVo filter) {
        filterVo.update(filter);
        syncTimeFromFilter();
        setFilterActive(true);
        loadData();
    }

    /**
     * Only a different value is applied. setText fires KeywordWatcher, which schedules the
     * debounced search, and the cursor moves to the end.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.equals(keyword, this.keyword)) {
            this.keyword = keyword;
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(this.keyword.length() > 0 ? this.keyword.length() : 0);
        }
    }

    /**
     * All whitespace is stripped, and a keyword that is then empty is not logged. The book id
     * falls back to 0 if reading the current book throws. Example: book 12, keyword "a b" and
     * count 3 log "12_ab_3". The third value is the transaction count that loadData passes in.
     */
    public final void recordSearchStat(int type, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        keyword = keyword.replaceAll("\\s*", "");
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        long bookId = 0L;
        try {
            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
            bookId = accountBookVo.getSyncAccountBookID();
        } catch (Exception e) {
            LogHelper.error("流水", "trans", "TransSearchFragment", e);
        }

        EventTracker6.logClickWithExtra("流水快速搜索", bookId + "_" + keyword + "_" + type);
    }

    /**
     * A preset row. value is the period type passed to applyTimePeriod, or -1 for a spacer. The
     * two-argument constructor leaves style 0 and showDivider false, and is used only for spacers.
     */
    public static class TimeItem {
        public String title;
        public int value;
        public int style;
        public boolean showDivider;

        public TimeItem(String title, int value, boolean showDivider,int style) {
            this.title = title;
            this.value = value;
            this.style = style;
            this.showDivider = showDivider;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public TimeItem(String title, int value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Inner class, because each bind reads the fragment's timePeriodType to tick the selected
     * preset. notifyDataSetChanged is needed after timePeriodType changes.
     */
    public class TimeAdapter2 extends ItemListAdapter<TimeItem> {

        public TimeAdapter2(Context context, List<TimeItem> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void bindItem(ViewHolder holder, TimeItem item) {
            // Spacer rows show only the block and hide the line and the time row.
            if (item.getValue() == -1) {
                holder.setVisibility(R.id.divider_block, View.VISIBLE);
                holder.setVisibility(com.zenlanix.lib.base.R.id.divider_line, View.GONE);
                holder.setVisibility(R.id.time_ly, View.GONE);
            } else {
                holder.setVisibility(R.id.divider_block, View.GONE);
                holder.setVisibility(R.id.time_ly, View.VISIBLE);
                holder.setText2(R.id.title, item.getTitle());

                // 设置复选框是否选中
                CheckBox checkBox = holder.findView(R.id.checkbox);
                checkBox.setChecked(item.getValue() == timePeriodType);

                View layout = holder.getItemView().findViewById(R.id.time_ly);
                View divider = holder.getItemView().findViewById(com.zenlanix.lib.base.R.id.divider_line);
                if(item.style == 0){
                    layout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_top_corner_selector_v12);
                }else if(item.style == 1){
                    layout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg_v12);
                }else if(item.style == 2){
                    layout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12);
                }else{
                    layout.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_with_corner_selector_v12);
                }
                if(item.showDivider){
                    divider.setVisibility(View.VISIBLE);
                }else{
                    divider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores the type in filterVo's description and in the field, then sets filterVo's bounds. It
     * does not touch the startTime and endTime fields; callers run syncTimeFromFilter afterwards.
     * Book-based periods come from AccountBookPeriodUtils with the current book, and day-based
     * ones from DateUtil or DateRangeUtils.
     */
    public final void applyTimePeriod(int type, long startTime, long endTime) {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        filterVo.getTransFilterDescription().setTimePeriodType(type);
        this.timePeriodType = type;

        switch (type){
            // Only this case uses the startTime and endTime arguments.
            case 0: // 自定义
                filterVo.setBeginTime(startTime);
                filterVo.setEndTime(endTime);
                break;
            case 1:
                filterVo.setBeginTime(AccountBookPeriodUtils.getYearBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getYearEnd(accountBookVo));
                break;
            case 2:
                filterVo.setBeginTime(AccountBookPeriodUtils.getQuarterBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getQuarterEnd(accountBookVo));
                break;
            case 3:
                filterVo.setBeginTime(AccountBookPeriodUtils.getMonthBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getMonthEnd(accountBookVo));
                break;
            case 4:
                filterVo.setBeginTime(AccountBookPeriodUtils.getWeekBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getWeekEnd(accountBookVo));
                break;
            case 5:
                filterVo.setBeginTime(DateUtil.getTodayStart());
                filterVo.setEndTime(DateUtil.getTodayEnd());
                break;
            // Both bounds are set to 0, the same values the default case writes for an unknown
            // type.
            case 6:
                filterVo.setBeginTime(0);
                filterVo.setEndTime(0);
                break;
            case 7:
                filterVo.setBeginTime(DateRangeUtils.getYesterdayStartMillis());
                filterVo.setEndTime(DateRangeUtils.getYesterdayEndMillis());
                break;
            case 8:
                filterVo.setBeginTime(DateRangeUtils.getLast7DaysStartMillis());
                filterVo.setEndTime(DateRangeUtils.getTodayEndMillis());
                break;
            case 9:
                filterVo.setBeginTime(DateRangeUtils.getLast30DaysStartMillis());
                filterVo.setEndTime(DateRangeUtils.getCurrentDayEndMillis());
                break;
            case 10:
                filterVo.setBeginTime(AccountBookPeriodUtils.getLastWeekBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getLastWeekEnd(accountBookVo));
                break;
            case 11:
                filterVo.setBeginTime(AccountBookPeriodUtils.getLastMonthBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getLastMonthEnd(accountBookVo));
                break;
            case 12:
                filterVo.setBeginTime(DateRangeUtils.getPreviousQuarterStartMillis());
                filterVo.setEndTime(DateRangeUtils.getPreviousQuarterEndMillis());
                break;
            case 13:
                filterVo.setBeginTime(AccountBookPeriodUtils.getLastYearBegin(accountBookVo));
                filterVo.setEndTime(AccountBookPeriodUtils.getLastYearEnd(accountBookVo));
                break;
            default:
                filterVo.setBeginTime(0);
                filterVo.setEndTime(0);
                break;
        }
    }

    // 时间布局相关控件
    public LinearLayout timeSetLayout;
    /**
     * Written by syncTimeFromFilter with the label from DateRangeUtils.getPeriodLabel for the
     * current type and bounds.
     */
    public TextView timePeriodText;

    /**
     * Runs loadData on the handler. It is posted at once by doSearch or 1000 ms later by
     * KeywordWatcher.
     */
    public class SearchRunnable implements Runnable {

        @Override
        public void run() {
            loadData();
        }
    }

    /**
     * Adds the account once if its name contains the keyword, or if its pinyin or initial-letter
     * pinyin contains the upper-cased keyword. The raw name test is case-sensitive. A null account
     * or one with an empty name is skipped, and one already in the set returns early.
     */
    public final void matchAccount(Set<AccountVo> accountVoSet, final AccountVo accountVo, final String keyword) {
        if (accountVoSet.contains(accountVo)) {
            return;
        }
        if (accountVo != null && !TextUtils.isEmpty(accountVo.getName())) {
            String name = accountVo.getName();
            String pinyin = PinyinConverter.getInstance().getPinyin(name);
            String headPinyin = PinyinConverter.getInstance().getHeadPinyin(name);

            if ((!TextUtils.isEmpty(keyword) && name.contains(keyword))
                    || pinyin.contains(keyword.toUpperCase())
                    || headPinyin.contains(keyword.toUpperCase())) {
                accountVoSet.add(accountVo);
            }
        }
    }

    /**
     * Matches the category the same way, then looks up its parent by parentId and tests the
     * parent's name too. A transaction can therefore add both a sub-category and its parent to the
     * set.
     */
    public final void matchCategory(Set<CategoryVo> categoryVoSet, final CategoryVo categoryVo, final String keyword) {
        if (categoryVoSet.contains(categoryVo)) {
            return;
        }
        if (categoryVo != null && !TextUtils.isEmpty(categoryVo.getName())) {
            String name = categoryVo.getName();
            String pinyin = PinyinConverter.getInstance().getPinyin(name);
            String headPinyin = PinyinConverter.getInstance().getHeadPinyin(name);
            if ((!TextUtils.isEmpty(keyword) && name.contains(keyword))
                    || pinyin.contains(keyword.toUpperCase())
                    || headPinyin.contains(keyword.toUpperCase())) {
                categoryVoSet.add(categoryVo);
            }

            // 同时匹配父分类
            CategoryVo parentCategoryVo = ServiceRegistry.getDefault().getCategoryService().getCategoryById(categoryVo.getParentId());
            if (!categoryVoSet.contains(parentCategoryVo)) {
                String parentName = parentCategoryVo.getName();
                String parentPinyin = PinyinConverter.getInstance().getPinyin(parentName);
                String parentHeadPinyin = PinyinConverter.getInstance().getHeadPinyin(parentName);
                if ((!TextUtils.isEmpty(keyword) && parentName.contains(keyword))
                        || parentPinyin.contains(keyword.toUpperCase())
                        || parentHeadPinyin.contains(keyword.toUpperCase())) {
                    categoryVoSet.add(parentCategoryVo);
                }
            }
        }
    }

    /**
     * Same name and pinyin test applied to a corporation.
     */
    public final void matchCorporation(Set<CorporationVo> corporationVoSet, final CorporationVo corporationVo, final String keyword) {
        if (corporationVoSet.contains(corporationVo)) {
            return;
        }
        if (corporationVo != null && !TextUtils.isEmpty(corporationVo.getName())) {
            String name = corporationVo.getName();
            String pinyin = PinyinConverter.getInstance().getPinyin(name);
            String headPinyin = PinyinConverter.getInstance().getHeadPinyin(name);

            if ((!TextUtils.isEmpty(keyword) && name.contains(keyword))
                    || pinyin.contains(keyword.toUpperCase())
                    || headPinyin.contains(keyword.toUpperCase())) {
                corporationVoSet.add(corporationVo);
            }
        }
    }

    /**
     * Same test applied to a project's getProjectName.
     */
    public final void matchProject(Set<ProjectVo> projectVoSet, final ProjectVo projectVo, final String keyword) {
        if (projectVoSet.contains(projectVo)) {
            return;
        }
        if (projectVo != null && !TextUtils.isEmpty(projectVo.getProjectName())) {
            String name = projectVo.getProjectName();
            String pinyin = PinyinConverter.getInstance().getPinyin(name);
            String headPinyin = PinyinConverter.getInstance().getHeadPinyin(name);

            if ((!TextUtils.isEmpty(keyword) && name.contains(keyword))
                    || pinyin.contains(keyword.toUpperCase())
                    || headPinyin.contains(keyword.toUpperCase())) {
                projectVoSet.add(projectVo);
            }
        }
    }

    /**
     * Same test as matchProject, used for the member field.
     */
    public final void matchProjectRelated(Set<ProjectVo> projectVoSet, final ProjectVo projectVo, final String keyword) {
        if (projectVoSet.contains(projectVo)) {
            return;
        }
        if (projectVo != null && !TextUtils.isEmpty(projectVo.getProjectName())) {
            String name = projectVo.getProjectName();
            String pinyin = PinyinConverter.getInstance().getPinyin(name);
            String headPinyin = PinyinConverter.getInstance().getHeadPinyin(name);

            if ((!TextUtils.isEmpty(keyword) && name.contains(keyword))
                    || pinyin.contains(keyword.toUpperCase())
                    || headPinyin.contains(keyword.toUpperCase())) {
                projectVoSet.add(projectVo);
            }
        }
    }

    /**
     * Debounces the keyword. Each change first removes the pending search in onTextChanged, then
     * afterTextChanged stores the text and posts a new one 1000 ms out. Example: typing three
     * letters quickly runs a single search one second after the last letter.
     */
    public class KeywordWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            keyword = editable.toString();
            handler.postDelayed(searchRunnable, 1000);
            // The clear icon is shown only while there is text to clear.
            if (TextUtils.isEmpty(keyword)) {
                searchCloseIcon.setVisibility(View.GONE);
            } else {
                searchCloseIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handler.removeCallbacks(searchRunnable);
        }
    }

}
