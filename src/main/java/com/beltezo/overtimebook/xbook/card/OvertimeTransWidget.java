/*
 * Shows the home card listing recent overtime items, loading them off the main thread and binding
 * the result into OvertimeTransAdapter. loadData reads up to 10 recent items on the io scheduler
 * and switches to the empty or list state on the main scheduler. When no salary is stored, it adds
 * a tip, either as the first list row or as a view inside the empty layout. Broadcast actions
 * listed in getSupportedKeys reload the card, except the money-hiding action, which only re-binds
 * visibility. The shared state is cardVo (the last loaded card), loadDisposable (the running load)
 * and hideMoneyOverride (a forced money flag that takes precedence over the stored preference).
 */
package com.beltezo.overtimebook.xbook.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.book.xbook.card.BaseListCardWidget;
import com.beltezo.book.xbook.vo.MainCardVo;
import unnamed.OvertimeRecordCard;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.setting.SettingSalaryActivity;
import com.beltezo.vendor.router.MRouter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextDimensionsKt;
import io.reactivex.disposables.Disposable;
import unnamed.EventTracker6;
import unnamed.OvertimeCardItem;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import unnamed.OvertimeRepository;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.AppPreferences;
import unnamed.ThrowingConsumer;

public class OvertimeTransWidget extends BaseListCardWidget {

    public OvertimeTransAdapter adapter;
    public Disposable loadDisposable;
    public Context context;
    public View tipView;
    public View settingView;
    public MainCardVo cardVo;
    /**
     * Null means the stored preference decides whether amounts are hidden; a non-null value, set
     * by bindData, wins until refreshHideMoney clears it.
     */
    private Boolean hideMoneyOverride;

    public OvertimeTransWidget(Context context) {
        super(context);
        initView(context);
    }

    public OvertimeTransWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OvertimeTransWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public String getInitTitle() {
        return "加班流水";
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{
                "overtime_salary_change",
                "overtime_salary_config_change",
                "overtime_record_update",
                "overtime_transaction_update",
                "overtime_cycle_config_change",
                "hide_main_activity_money",
                "syncSuccess"
        };
    }

    @Override
    public void onMoreClick() {
        MRouter.get().build("/overtime/trans_list").navigation(context);
        EventTracker6.logClickEvent("首页_加班记录_查看更多");
    }

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.main_page_overtime_trans_widget_empty_layout;
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing the pending load stops a late result from being bound into a detached view.
        super.onDetachedFromWindow();
        cancelLoad();
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        if ("hide_main_activity_money".equals(action)) {
            refreshHideMoney();
        } else {
            // Reloads only after a card has been loaded once and only outside preview, since
            // loadData needs the card's minimum height for the "more" button.
            if (cardVo != null && !isPreview()) {
                loadData(cardVo);
            }
        }
    }

    /**
     * Every constructor calls this, so the adapter, layout manager and divider exist before any
     * load. The divider's left inset is 16 in preview and 18 otherwise, and it is chosen each time
     * a divider is drawn, so it follows later changes to the preview state.
     */
    public final void initView(Context context) {
        this.context = context;
        adapter = new OvertimeTransAdapter(context);
        widgetItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        widgetItemRecyclerView.setAdapter(adapter);
        widgetItemRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                    @Override
                    public Drawable drawableProvider(int position, RecyclerView parent) {
                        if (isPreview()) {
                            return ContextCompat.getDrawable(context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_16_v12_daynight);
                        } else {
                            return ContextCompat.getDrawable(context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight);
                        }
                    }
                }).build());
    }

    public final void cancelLoad() {
        // Does nothing when no load has started or when the last one has already finished or been
        // disposed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    public void loadData(final MainCardVo cardVo) {
        // Cancelling first means that only the newest request can bind its result, even when loads
        // overlap.
        cancelLoad();
        this.cardVo = cardVo;
        setPreviewMode(false);
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<OvertimeCardItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OvertimeCardItem>> emitter) throws Exception {
                // A capacity of 11 leaves room for the 10 recent items plus a tip inserted at
                // index 0.
                List<OvertimeCardItem> items = new ArrayList<>(11);

                items.addAll(OvertimeRepository.getInstance().getRecentItems(10));

                emitter.onNext(items);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<OvertimeCardItem>>() {

                    @Override
                    public void accept(List<OvertimeCardItem> items) throws Exception {

                        boolean showTip;
                        // A null latest salary means no salary is configured, so the tip prompting
                        // the user to set it up is shown.
                        if (OvertimeRepository.getInstance().getLatestSalary() == null) {
                            showTip = true;
                        } else {
                            showTip = false;
                        }

                        // With no records, the tip lives in the empty layout through updateTip.
                        // With records, it becomes row 0, which getItemViewType maps to the tip
                        // layout.
                        if (items.isEmpty()) {
                            showEmpty();
                            updateTip(showTip);
                        } else {
                            if (showTip) {
                                items.add(0, new OvertimeTransAdapter.TipItem());
                            }
                            showList();
                        }
                        // An empty list is still passed to the adapter, so rows left from an
                        // earlier load are cleared.
                        adapter.setItems(items, false, hideMoneyOverride != null ? hideMoneyOverride : AppPreferences.isMainActivityMoneyHidden());
                        // Posting defers the check until after layout, when getMeasuredHeight
                        // reflects the new rows. For example, a minimum of 300 and a measured
                        // height of 420 show "more", while a minimum of 0 always hides it.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                moreView.setVisibility(cardVo.getWidgetMinHeight() > 0 && getMeasuredHeight() > cardVo.getWidgetMinHeight() ? VISIBLE : GONE);
                            }
                        });
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load shows only the empty state; the tip visibility is not
                        // updated.
                        showEmpty();
                    }
                });
    }

    /**
     * The home flow (and its settings preview) binds the card: the records are loaded for the
     * card's size (the last loaded card's, else none), and hideMoney is applied to the amounts.
     */
    public void bindData(OvertimeRecordCard card, boolean hideMoney) {
        // Setting the override before loading makes the asynchronous result use this flag instead
        // of the preference.
        hideMoneyOverride = hideMoney;
        loadData(cardVo != null ? cardVo : new MainCardVo());
        // Applies the flag right away to rows already in the adapter, without waiting for the
        // reload.
        adapter.setHideMoney(hideMoney);
    }

    public final void refreshHideMoney() {
        boolean hideMoney = AppPreferences.isMainActivityMoneyHidden();
        // Clearing the override lets the preference decide again on later loads.
        hideMoneyOverride = null;
        adapter.setHideMoney(hideMoney);
    }

    public final void updateTip(boolean showTip) {
        // The tip view is inflated and added to the empty layout only once, at 56dp tall; later
        // calls just toggle its visibility.
        if (tipView == null) {
            tipView = LayoutInflater.from(context).inflate(R.layout.over_time_trans_tip_layout, emptyLayout, false);
            settingView = tipView.findViewById(R.id.setting_v);
            settingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SettingSalaryActivity.class);
                    context.startActivity(intent);
                    EventTracker6.logClickEvent("首页_前往设置");
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextDimensionsKt.dipToPx(context, 56.0F));
            emptyLayout.addView(tipView, layoutParams);
        }
        if (!showTip) {
            tipView.setVisibility(GONE);
        } else {
            tipView.setVisibility(VISIBLE);
        }
    }

}
